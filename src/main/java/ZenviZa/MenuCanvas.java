package ZenviZa;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Main menu screen, with the instructions and about screens.
 *
 */
public final class MenuCanvas extends GameCanvas {

	/**
	 * Which view is showing: 1 is the menu, 2 and 3 are the two instruction pages, and 4 is the
	 * about page. The key and pointer handlers change it, and paint switches on it.
	 */
	private int screen = 1;
    /**
     * The highlighted menu item, from 1 to 5, counted from the top. The key handler wraps it at
     * both ends. Pointer input only sets it inside a row band, so it never leaves that range.
     */
    private int selection = 1;
    /**
     * The y of the first menu row. It is recomputed on every paint of the menu and read by the
     * pointer handlers. Before the first paint it is 0, so early taps are matched against rows
     * starting at the top edge.
     */
    private int menuTop;    
    /**
     * The vertical step between menu rows, in pixels. The same value is used for drawing rows and
     * for hit-testing taps, so changing it moves both together.
     */
    private int itemSpacing = 35;
    
    private Image titleImage;
    private Image steelTitleImage;
    private Image steelBottomImage;
    private Image backgroundImage;
    
    /**
     * Each menu entry has a colour image, drawn when that entry is selected, and a "Bw" image,
     * drawn otherwise.
     */
    private Image startCamImage;
    private Image startCamBwImage;
    private Image instructionsImage;
    private Image instructionsBwImage;
    private Image aboutImage;
    private Image aboutBwImage;
    private Image exitImage;
    private Image exitBwImage;
    private Image moreAppsImage;
    private Image moreAppsBwImage;
    private Image whatToDo1Image;
    private Image whatToDoWide1Image;
    private Image whatToDo2Image;
    private Image whatToDoWide2Image;
    private Image aboutScreenImage;
    
    private ZenviZa_2 midlet;
           
    /**
     * Creates a new full-screen Canvas and loads the background and frame images.
     */
    public MenuCanvas() throws IOException {
    	// Passing false keeps key events delivered to keyPressed instead of suppressing them for
    	// polling.
    	super(false);
    	setFullScreenMode(true);

    	// Only the background and frame images are loaded here. The title, menu and page images
    	// come from loadImages, which must run before the first paint or paint fails on null
    	// images.
    	backgroundImage = Image.createImage("/images/blueBackground.jpg");
    	steelTitleImage = Image.createImage("/images/steelTitle.png");
    	steelBottomImage = Image.createImage("/images/steelBottom.png");
     }
    
    protected final void keyPressed(int keyCode) {
    	int gameAction;
    	
    	// Key codes are mapped to game actions, so UP, DOWN and FIRE work on any key layout the
    	// device assigns to them.
    	gameAction = getGameAction(keyCode);

    	// On the menu each branch returns after its own repaint. The other screens break to the
    	// shared repaint at the end.
    	switch (screen) {
		case 1:
	    	switch (gameAction) {
	    	case UP:	    		
	    		selection--;	    		
	    		// Moving up from item 1 wraps to item 5.
	    		if(selection == 0 ){
	    			selection=5;
	    		}	    		
	    		repaint();
	    		return;	    		
	    	case DOWN:	    		
	    		selection++;
	    		// Moving down from item 5 wraps back to item 1.
	    		if(selection == 6 ){
	    			selection=1;
	    		}	    		
	    		
	    		repaint();
	    		return;
	    	case FIRE:
	    		// Items 1 and 5 are handed to the midlet, which must already be set by loadImages.
	    		// Items 2 and 4 only switch screens inside this canvas.
	    		if (selection == 1 || selection == 5) {
	    			midlet.notifyMainMenuSelected(selection);
	    		}
	    		if (selection == 2) {
	    			screen = 2;
	    		}
	    		if (selection == 3) { //more apps
	    			try {
						// If the platform cannot handle the request, the exception is only printed
						// and the menu stays as it was.
						this.midlet.platformRequest("http://www.mobilerated.com/consumer/developer.html?cp_id=DEVELOPER_ID");
					} catch (ConnectionNotFoundException e) {
						e.printStackTrace();
					}
	    		}
	    		if (selection == 4) { //about screen
	    			screen = 4;
	    		}
	    		
	    		repaint();
	    		return;
	    	default:
	    		repaint();
		    	return;
	    	}
	    	
		case 2:   //WHAT TO DO SCREEN 1
	    	// FIRE on the first instruction page moves to the second. Any other key leaves it
	    	// unchanged.
	    	if (gameAction == FIRE) {
	    		screen=3;
	    	}
			break;
		case 3: 
	    case 4:
	    	// FIRE on the second instruction page or the about page returns to the menu.
	    	if (gameAction == FIRE) {
	    		screen = 1;
	    	}
			break;
		default:
	        break;	    	
    	}
    	
    	repaint();

   }   

    /**
     * Load images in memory.
     * @param midlet
     */
    public final void loadImages(ZenviZa_2 midlet) throws IOException {
        // The midlet reference is stored first, because every localized path below reads its
        // languages array at the language index.
        this.midlet = midlet;
    	titleImage = Image.createImage("/images/title.png");
    	
    	// Each localized image lives in a folder named by the selected language entry, so all
    	// fourteen must exist in that folder or a load throws IOException.
    	startCamImage = Image.createImage("/images/" + this.midlet.languages[this.midlet.language] + "/startcam.png");
    	startCamBwImage = Image.createImage("/images/" + this.midlet.languages[this.midlet.language] + "/startcambw.png");
    	instructionsImage = Image.createImage("/images/" + this.midlet.languages[this.midlet.language] + "/instructions.png");
    	instructionsBwImage = Image.createImage("/images/" + this.midlet.languages[this.midlet.language] + "/instructionsbw.png");
    	aboutImage = Image.createImage("/images/" + this.midlet.languages[this.midlet.language] + "/about.png");
    	aboutBwImage = Image.createImage("/images/" + this.midlet.languages[this.midlet.language] + "/aboutbw.png");
    	exitImage = Image.createImage("/images/" + this.midlet.languages[this.midlet.language] + "/exit.png");
    	exitBwImage = Image.createImage("/images/" + this.midlet.languages[this.midlet.language] + "/exitbw.png");
    	moreAppsImage = Image.createImage("/images/" + this.midlet.languages[this.midlet.language] + "/moreapps.png");
    	moreAppsBwImage = Image.createImage("/images/" + this.midlet.languages[this.midlet.language] + "/moreappsbw.png");
    	
    	aboutScreenImage = Image.createImage("/images/" + this.midlet.languages[this.midlet.language] + "/about_mumblefish.png");
    	
    	whatToDo1Image = Image.createImage("/images/" + this.midlet.languages[this.midlet.language] + "/whattodo1.png");    	
    	whatToDoWide1Image = Image.createImage("/images/" + this.midlet.languages[this.midlet.language] + "/whattodo_wide1.png");
    	whatToDo2Image = Image.createImage("/images/" + this.midlet.languages[this.midlet.language] + "/whattodo2.png");    	
    	whatToDoWide2Image = Image.createImage("/images/" + this.midlet.languages[this.midlet.language] + "/whattodo_wide2.png");
    }
    
    public final void pointerPressed(int x, int y) {
      	// A tap only changes the selection while the menu is showing. Row n covers y strictly
      	// between menuTop + (n-1)*itemSpacing and menuTop + n*itemSpacing. With menuTop 77, y 100
      	// picks row 1, y 130 picks row 2, and y 112, exactly on a boundary, matches no row and
      	// keeps the previous selection.
      	if (screen == 1) {
    		if (y > menuTop & y < menuTop + itemSpacing) 						selection = 1;
    		if (y > menuTop + itemSpacing & y < menuTop + (itemSpacing * 2)) 	selection = 2;
    		if (y > menuTop + (itemSpacing * 2) & y < menuTop + (itemSpacing * 3)) selection = 3;
    		if (y > menuTop + (itemSpacing * 3) & y < menuTop + (itemSpacing * 4)) selection = 4;
    		if (y > menuTop + (itemSpacing * 4) & y < menuTop + (itemSpacing * 5)) selection = 5;
    	}
    	
        repaint();
    }
    
    public final void pointerDragged(int x, int y) {
      	// Dragging applies the same row bands as a tap, so the highlight follows the finger.
      	if (screen == 1) {
    		if (y > menuTop & y < menuTop + itemSpacing) 						selection = 1;
    		if (y > menuTop + itemSpacing & y < menuTop + (itemSpacing * 2)) 	selection = 2;
    		if (y > menuTop + (itemSpacing * 2) & y < menuTop + (itemSpacing * 3)) selection = 3;
    		if (y > menuTop + (itemSpacing * 3) & y < menuTop + (itemSpacing * 4)) selection = 4;
    		if (y > menuTop + (itemSpacing * 4) & y < menuTop + (itemSpacing * 5)) selection = 5;
    	}
    	
    	
        repaint();
    }
    
    public final void pointerReleased(int x, int y) {
    	// The release triggers whatever selection is current, not the row under the finger. A
    	// release below or between rows therefore activates the last highlighted item. On screen 2
    	// a release anywhere advances to page 3.
    	switch (screen) {
    	case 1:
    		if (selection == 1 || selection == 5) {
    			midlet.notifyMainMenuSelected(selection);
    		}
    		if (selection == 2) {
    			screen = 2;
    		}
			if (selection == 3) { //more apps
				try {
					this.midlet.platformRequest("http://www.mobilerated.com/consumer/developer.html?cp_id=DEVELOPER_ID");
				} catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (selection == 4) { //about screen
				screen = 4;
			}
    		break;
    	case 2: 
    		screen = 3;
    		break;
    	case 3:
    	case 4:
    		screen = 1;
    		break;
    	}
    	
    	repaint();

    }
    
    public final void paint(Graphics g) {
    	// Centres the background. If the image is larger than the screen, the offsets go negative
    	// and it is cropped evenly on both sides.
    	int backgroundY = (getHeight() - backgroundImage.getHeight()) / 2;
    	int backgroundX = (getWidth() - backgroundImage.getWidth()) / 2;
    	
    	// An anchor of 0 is treated as TOP|LEFT, so every x and y in this method is an image's
    	// top-left corner.
    	g.drawImage(backgroundImage, backgroundX, backgroundY, 0); 

    	g.drawImage(steelTitleImage, (getWidth() - steelTitleImage.getWidth()) / 2, 0, 0);
    	// The title sits 3 pixels below the top of the steel strip drawn just before it, and the
    	// bottom strip is aligned to the screen's lower edge.
    	g.drawImage(titleImage, (getWidth() - titleImage.getWidth()) / 2, 3, 0);
    	g.drawImage(steelBottomImage, (getWidth() - steelBottomImage.getWidth()) / 2, getHeight() - steelBottomImage.getHeight(), 0);

    	switch (screen) {
    	case 1:
    		// Centres the block of five menu rows vertically, using the start image's height as
    		// the row height plus 15 pixels. With a 320-pixel screen and 30-pixel rows, menuTop =
    		// (320 - 165) / 2 = 77, and the rows are then drawn 35 apart at 77, 112, 147, 182 and
    		// 217.
    		menuTop = (getHeight() - ((startCamImage.getHeight() * 5) + 15)) / 2;
    		
    		// Each case draws all five rows and uses the colour image only for the selected one.
    		// The highlighted image is centred by the width of its black-and-white counterpart.
    		switch (selection) {
    		case 1:
    			g.drawImage(startCamImage, (getWidth() - startCamBwImage.getWidth()) / 2, menuTop , 0); 
    			g.drawImage(instructionsBwImage, (getWidth() - instructionsBwImage.getWidth()) / 2, menuTop + itemSpacing, 0);
    			g.drawImage(moreAppsBwImage, (getWidth() - moreAppsBwImage.getWidth()) / 2, menuTop + (itemSpacing * 2), 0);
    			g.drawImage(aboutBwImage, (getWidth() - aboutBwImage.getWidth()) / 2, menuTop + (itemSpacing * 3), 0);
    			g.drawImage(exitBwImage, (getWidth() - exitBwImage.getWidth()) / 2, menuTop + (itemSpacing * 4), 0);    			
	 			break;
    		case 2:
    			g.drawImage(startCamBwImage, (getWidth() - startCamBwImage.getWidth()) / 2, menuTop , 0); 
    			g.drawImage(instructionsImage, (getWidth() - instructionsBwImage.getWidth()) / 2, menuTop + itemSpacing, 0); 
    			g.drawImage(moreAppsBwImage, (getWidth() - moreAppsBwImage.getWidth()) / 2, menuTop + (itemSpacing * 2), 0);
    			g.drawImage(aboutBwImage, (getWidth() - aboutBwImage.getWidth()) / 2, menuTop + (itemSpacing * 3), 0);
    			g.drawImage(exitBwImage, (getWidth() - exitBwImage.getWidth()) / 2, menuTop + (itemSpacing * 4), 0);
    			break;    			
    		case 3:
    			g.drawImage(startCamBwImage, (getWidth() - startCamBwImage.getWidth()) / 2, menuTop , 0); 
    			g.drawImage(instructionsBwImage, (getWidth() - instructionsBwImage.getWidth()) / 2, menuTop + itemSpacing, 0);
    			g.drawImage(moreAppsImage, (getWidth() - moreAppsBwImage.getWidth()) / 2, menuTop + (itemSpacing * 2), 0);
    			g.drawImage(aboutBwImage, (getWidth() - aboutBwImage.getWidth()) / 2, menuTop + (itemSpacing * 3), 0);
    			g.drawImage(exitBwImage, (getWidth() - exitBwImage.getWidth()) / 2, menuTop + (itemSpacing * 4), 0);
    			break;
    		case 4:
    			g.drawImage(startCamBwImage, (getWidth() - startCamBwImage.getWidth()) / 2, menuTop , 0); 
    			g.drawImage(instructionsBwImage, (getWidth() - instructionsBwImage.getWidth()) / 2, menuTop + itemSpacing, 0);
    			g.drawImage(moreAppsBwImage, (getWidth() - moreAppsBwImage.getWidth()) / 2, menuTop + (itemSpacing * 2), 0);
    			g.drawImage(aboutImage, (getWidth() - aboutBwImage.getWidth()) / 2, menuTop + (itemSpacing * 3), 0);
    			g.drawImage(exitBwImage, (getWidth() - exitBwImage.getWidth()) / 2, menuTop + (itemSpacing * 4), 0);
    			break;
    		case 5:
                g.drawImage(startCamBwImage, (getWidth() - startCamBwImage.getWidth()) / 2, menuTop , 0); 
	 			g.drawImage(instructionsBwImage, (getWidth() - instructionsBwImage.getWidth()) / 2, menuTop + itemSpacing, 0);
				g.drawImage(moreAppsBwImage, (getWidth() - moreAppsBwImage.getWidth()) / 2, menuTop + (itemSpacing * 2), 0);
				g.drawImage(aboutBwImage, (getWidth() - aboutBwImage.getWidth()) / 2, menuTop + (itemSpacing * 3), 0);
	 			g.drawImage(exitImage, (getWidth() - exitBwImage.getWidth()) / 2, menuTop + (itemSpacing * 4), 0);
	 			break;
    		}

    		break;
    	case 2:
    		// A landscape screen gets the wide page. A square or portrait screen gets the tall
    		// one.
    		if (getWidth() > getHeight()) {     			
     			g.drawImage(whatToDoWide1Image, (getWidth() - whatToDoWide1Image.getWidth()) / 2, (getHeight() - whatToDoWide1Image.getHeight()) / 2, 0);
     		} else {
     			g.drawImage(whatToDo1Image, (getWidth() - whatToDo1Image.getWidth()) / 2, (getHeight() - whatToDo1Image.getHeight()) / 2, 0);
     		}
    		break;

    	case 3:  //WHAT TO DO SCREEN 2
    		if (getWidth() > getHeight()) {     			
     			g.drawImage(whatToDoWide2Image, (getWidth() - whatToDoWide2Image.getWidth()) / 2, (getHeight() - whatToDoWide2Image.getHeight()) / 2, 0);
     		} else {
     			g.drawImage(whatToDo2Image, (getWidth() - whatToDo2Image.getWidth()) / 2, (getHeight() - whatToDo2Image.getHeight()) / 2, 0);
     		}
    		break;
    	case 4: //ABOUT SCREEN
    		// The about page is centred on both axes over the background and frames drawn above.
    		g.drawImage(aboutScreenImage, (getWidth() - aboutScreenImage.getWidth()) / 2, (getHeight() - aboutScreenImage.getHeight()) / 2, 0);
   
    		break;    		
    	default:
            break;
    	}
    }    
}
