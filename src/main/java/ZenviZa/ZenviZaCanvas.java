/*
 * A full-screen photo editor canvas. loadSource decodes a picture into a screen-sized preview. A
 * menu that slides up picks a colour effect, a frame or a texture, and Save applies those choices
 * to the full-size picture and passes it to ImagePreview.save. keyPressed changes state, menuIndex
 * and the effect indices; paint draws the layered scene from those fields and drives the menu
 * animation by calling repaint from inside itself. The state moves 1 (closed) to 2 (opening) to 3
 * (open) to 4 (closing) and back to 1. setMidlet and loadSource must both run before the first
 * paint, because paint draws displayImage and the menu actions size their overlays from
 * scaledImage.
 */
package ZenviZa;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;
import javax.microedition.lcdui.game.GameCanvas;

public final class ZenviZaCanvas extends GameCanvas
{
	
	/**
	 * Owner MIDlet, used for the language folder of savedImage, for platformRequest and for
	 * backToMain.
	 */
	private ZenviZa_2 midlet;
	
	/**
	 * Set only by a completed save and cleared by the next key press; while it is true, paint
	 * overlays savedImage near the bottom.
	 */
	private boolean savedVisible=false;
	
    private Font titleFont;

    /**
     * 1 means closed, 2 the opening animation, 3 open and navigable, 4 the closing animation; only
     * state 3 reacts to fire and up/down.
     */
    private int state=1;
    /**
     * Pixel offsets for each animation frame; the 30 entries sum to 206, so opening moves
     * menuScrollY from getHeight() to getHeight()-206 and closing adds the same 206 back, slow at
     * both ends and 17 pixels at the fastest.
     */
    private int[] scrollSteps={1,1,1,2,2,3,3,4,5,8,10,12,14,15,16,17,16,15,14,12,10,8,4,3,3,2,2,1,1,1};
    /**
     * Selected row from 1 to 7 (plus, fx, frames, textures, save, reset, close); it is set back to
     * 7 whenever the menu closes, so the menu reopens on the close row.
     */
    private int menuIndex=7;
    private ImagePreview preview=new ImagePreview();
    private Image resultImage;
    private Image workImage;
    /**
     * Colour effect for applyEffect, cycling 0 to 4; 0 leaves the picture unchanged.
     */
    private int fxMode=0;
    private int tintMode=0;
    /**
     * 0 means no frame; 1 to 12 pick /images/frames/N.png, which is kept scaled in frameImage, and
     * textureIndex does the same with 1 to 10.
     */
    private int frameIndex=0;
	private int textureIndex=0;
    private Image frameImage;
	private Image textureImage;
    private Image titleImage;

    private Image backImage;
	private Image savedImage;
    private Image titleBannerImage;
    private Image rightCommandImage;
    private Image leftCommandImage;
    private Image backgroundImage;
    private Image menuImage;
	private Image menuDisabledImage;
	private Image framesMenuImage;
	private Image framesMenuDisabledImage;
    private Image fxMenuImage;
    private Image fxMenuDisabledImage;
    private Image resetMenuImage;
    private Image resetMenuDisabledImage;
	private Image saveMenuImage;
	private Image saveMenuDisabledImage;
	
    private Image plusMenuImage;
    private Image plusMenuDisabledImage;
    private Image buyTextImage;
	private Image texturesMenuImage;
	private Image texturesMenuDisabledImage;
	/**
	 * sourceImage is the full decoded picture used for saving, scaledImage the plain preview,
	 * displayImage what paint shows (scaledImage or its effected copy), and effectImage the
	 * full-size effect result of the last save.
	 */
	private Image sourceImage=null;
	private Image scaledImage=null;
	private Image displayImage=null;
	private Image effectImage=null;
	
	/**
	 * Top y of the first menu row; row k is drawn at menuScrollY + k*itemHeight.
	 */
	private int menuScrollY = 0;
    //animation
    private int stepValue=0;
    /**
     * Number of frames drawn in the running animation; reaching scrollSteps.length ends it.
     */
    private int stepIndex=0;
    /**
     * Seven rows span 180 of the 206 pixels the menu rises, so when the menu is open its close row
     * sits 26 pixels above the bottom edge.
     */
    private int itemHeight=30;
	
    public ZenviZaCanvas() {
    	// false keeps normal key events flowing to keyPressed and keyRepeated.
    	super(false);
    	
		setFullScreenMode(true);

		// If a resource fails to load, that image and every later one in this block stay null and
		// the error is only printed.
		try{
			backgroundImage = Image.createImage("/images/blueBackground.jpg");
			
			titleBannerImage = Image.createImage("/images/steelTitle.png");
			rightCommandImage = Image.createImage("/images/rightCommand.png");
			leftCommandImage = Image.createImage("/images/leftCommand.png");
			backImage = Image.createImage("/images/back.png");
			
			menuImage = Image.createImage("/images/menu.png");
			titleImage = Image.createImage("/images/title.png");
			menuDisabledImage = Image.createImage("/images/menubw.png");
			framesMenuImage = Image.createImage("/images/menu-frames.png");
			framesMenuDisabledImage = Image.createImage("/images/menu-framesbw.png");
				fxMenuImage = Image.createImage("/images/menu-fx.png");
				fxMenuDisabledImage = Image.createImage("/images/menu-fxbw.png");
			resetMenuImage = Image.createImage("/images/menu-reset.png");
			resetMenuDisabledImage = Image.createImage("/images/menu-resetbw.png");
			saveMenuImage = Image.createImage("/images/menu-save.png");
			saveMenuDisabledImage = Image.createImage("/images/menu-savebw.png");

			System.out.println("1");
			plusMenuImage = Image.createImage("/images/menu-plus.png");
			System.out.println("2");
			plusMenuDisabledImage = Image.createImage("/images/menu-plusbw.png");		
			System.out.println("3");
			buyTextImage = Image.createImage("/images/buy-text.png");
			System.out.println("4");
				texturesMenuImage = Image.createImage("/images/menu-textures.png");
				texturesMenuDisabledImage = Image.createImage("/images/menu-texturesbw.png");
			
		}
		catch(IOException err){
			err.printStackTrace();
			}
	
		titleFont = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
	}
	
	public final void setMidlet(ZenviZa_2 midlet) throws IOException {
		this.midlet=midlet;
		// The notice is loaded from the folder named midlet.languages[midlet.language]; a missing
		// resource makes this throw IOException.
		savedImage=Image.createImage("/images/"+this.midlet.languages[this.midlet.language]+"/saved.png");
	}
 
	/**
	 * Four independent checks run in order for each press: fire acts on the selected row, up/down
	 * moves the selection, one key group leaves to the main screen, and another opens or closes
	 * the menu.
	 */
	protected final void keyPressed(int keyCode) {
	    
		savedVisible=false;
		
// Fire means game action FIRE or 256, or raw code 8 or 256; rows act only in state 3, but repaint
// runs for any of these keys.
if (	     getGameAction(keyCode)==256 ||
			 getGameAction(keyCode)==Canvas.FIRE ||
		     keyCode==8 ||
		     keyCode==256  )
	    	 {
			savedVisible=false;
	    if (state==3){
	    	 switch(menuIndex){
	    	 // The external request is attempted and its failure ignored, then the preview effect
	    	 // is recomputed from scaledImage.
	    	 case 1: // buy plus 
				 System.out.println("Star");
				 
				 try {
		                  midlet.platformRequest("http://store.ovi.com/content/250752");
		              } catch (ConnectionNotFoundException confe) { }
	             
				 displayImage = applyEffect(scaledImage);
				 displayImage = collectGarbage(displayImage);
	    		 
	    		 break;
	    	 case 2: // fx
	    		 System.out.println("FX");
	             // Wraps after 4, so five presses bring the effect back to where it started, for
	             // example 4 becomes 5 and then 0.
	             fxMode++;
	             if (fxMode>4) fxMode=0;
	             displayImage = applyEffect(scaledImage);
	             displayImage = collectGarbage(displayImage);
	    		 break;
	    	 case 3: // Frames

	    		 System.out.println("Frames");
	   
	    		 frameIndex++;
	    		 // 12 goes to 13 and then to 0, which removes the frame; any other value loads the
	    		 // numbered image and resizes it to the preview size, so scaledImage must already
	    		 // exist.
	    		 if (frameIndex>12) frameIndex=0;
	    		 if (frameIndex>0) {
								try {
									frameImage=Image.createImage("/images/frames/"+frameIndex+".png");
									frameImage=unnamed.ImageUtil.resize(frameImage,scaledImage.getWidth(),scaledImage.getHeight(),true,true);
								} catch (IOException e) {	e.printStackTrace();}
	    		 }
				
	    		 break;
			case 4: // Texture
				System.out.println("Texture");
				textureIndex++;
				if (textureIndex>10) textureIndex=0;
				if (textureIndex>0) {
					try {
						textureImage=Image.createImage("/images/textures/"+textureIndex+".png");
						textureImage=unnamed.ImageUtil.resize(textureImage,scaledImage.getWidth(),scaledImage.getHeight(),true,true);
					} catch (IOException e) {	e.printStackTrace();}
				}
				break;
	    	 case 5: // Save
	    		 // Save reapplies everything at full resolution and raises savedVisible on
	    		 // success.
	    		 applyEffects();
	    		 break;
	    	 case 6: // reset
	    		// The overlay images stay loaded but are hidden, because paint draws them only
	    		// when their index is above 0.
	    		fxMode=0;
	    		tintMode=0;
	    		frameIndex=0;
				textureIndex=0;
				displayImage = scaledImage;
	    		break;
	    	 case 7: // back
	    		 // Acts like the menu key in state 3: the closing animation starts from its first
	    		 // step at the current open position.
	    		 state=4;
	    		 menuIndex=7;
	    		 stepValue=scrollSteps[0];
	    		 stepIndex=0;
	    		 
	    		 break;
	    	 }
	    	 
	    }
	    
	    
	    
		repaint();
	}
		
		// Only in state 3; the selection wraps, so up from row 1 goes to 7 and down from row 7
		// goes to 1.
		if (
				(  (  getGameAction(keyCode)==Canvas.UP ) || 
								(  getGameAction(keyCode)==Canvas.DOWN) )
				  && state==3
				)
	   {
	       
	     
			    switch ( getGameAction(keyCode) )
			    {
			    case Canvas.UP:
			    	

				    	menuIndex--;
				    	if (menuIndex==0) menuIndex=7;
				    	repaint();

			      break;

			    case Canvas.DOWN:
			    	

				    	menuIndex++;
				    	if (menuIndex==8) menuIndex=1;

				    	repaint();
				    	

			      break;

			     

			    }
	    
	     }
	
		// These codes call backToMain whatever the state.
		if (
			keyCode==-22  ||
			keyCode==-7  ||
			keyCode==22
			) 
		{
			midlet.backToMain();
		}
		if (
				keyCode==-21  ||
				keyCode==-6  ||
				keyCode==21
				) // menu clicked 
		{
			// Opening starts at y = getHeight(), just below the visible area; because the state
			// becomes 2 rather than 3, the closing test below cannot fire on the same press.
			if (state==1){
				System.out.println("menu clicked");
				state=2; // show menu
				
				menuScrollY=getHeight();
				stepValue=scrollSteps[0];
				stepIndex=0;
				repaint();
			}
			
				// Presses during an animation (state 2 or 4) fall through both tests and are
				// ignored.
				if (state==3)  // close menu
								{
				state=4; // hide menu
				menuIndex=7;
				stepValue=scrollSteps[0];
				stepIndex=0;
				repaint();
									return;
								}
				
			
		}
	}
	/**
	 * Held keys only repaint; the selection moves once per press because only keyPressed changes
	 * menuIndex.
	 */
	protected final void keyRepeated(int keyCode){
	    switch ( getGameAction(keyCode) )
	    {
	    case Canvas.UP:
	    	repaint();
	      break;
         case Canvas.DOWN:
	    	repaint();
	      break;
	    case Canvas.RIGHT: 
	    	repaint();
	      break;
	    case Canvas.LEFT: 
	    	repaint();
	      break;

	    }
	}
    public final void paint(Graphics g) {
		g.setFont(titleFont); 
		g.setColor(0xffffff);
        g.fillRect(0,0,getWidth(),getHeight());
        // Centring uses (screen - image)/2, which goes negative when the image is larger, so it is
        // cropped equally on both sides.
        int bgY=(getHeight()-backgroundImage.getHeight())/2;
        int bgX=(getWidth()- backgroundImage.getWidth())/2;
        g.drawImage(backgroundImage,bgX,bgY,0);

        
        g.drawImage(titleBannerImage,(getWidth()-titleBannerImage.getWidth())/2,0,0);            
        		g.drawImage(titleImage,(getWidth()-titleImage.getWidth())/2,3,0);
        		
        		
        		
        		g.drawImage(leftCommandImage,0,(getHeight()-leftCommandImage.getHeight()),0);
        		g.drawImage(rightCommandImage,getWidth()-rightCommandImage.getWidth(),(getHeight()-rightCommandImage.getHeight()),0);
        		
        		
        		// Drawn without a null check, so loadSource must have run; the texture and then
        		// the frame are centred over it, leaving the frame on top.
        		g.drawImage(displayImage,
        				(getWidth()-displayImage.getWidth())/2,
        				(getHeight()-displayImage.getHeight())/2,
        				0);
        		
        		if (textureIndex>0){
        		g.drawImage(textureImage,
        				(getWidth()-textureImage.getWidth())/2,
        				(getHeight()-textureImage.getHeight())/2,
        				0);
        		}
        		if (frameIndex>0){
            		g.drawImage(frameImage,
            				(getWidth()-frameImage.getWidth())/2,
            				(getHeight()-frameImage.getHeight())/2,
            				0);
            		}
        		
        		
        		
        		
        		// The back image is drawn in every state, 2 pixels in from the bottom-right
        		// corner.
        		g.drawImage(backImage,getWidth() -(backImage.getWidth()+2),getHeight()-(backImage.getHeight()+2),0);

        		switch (state){
        		case 1: // main
        			g.drawImage(menuImage,2,getHeight()-(menuImage.getHeight()+2),0);
        			break;
        		case 2: // open animation
        			
        			// Each frame sleeps 5 ms, moves the rows up by the next step, draws them all
        			// greyed and repaints; on a 320-pixel screen y goes 320, 319, 318 and so on
        			// down to 114. The frame after the last step only switches to state 3 and
        			// draws no menu.
        			if(stepIndex<scrollSteps.length){
        				try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

                        stepValue=scrollSteps[stepIndex];
        				menuScrollY-=stepValue;
        				
        				//plus								
						g.drawImage(plusMenuDisabledImage,2,menuScrollY,0);						
						//fx	
        				g.drawImage(fxMenuDisabledImage,2,(menuScrollY+itemHeight),0);
						// Frames
						
        				g.drawImage(framesMenuDisabledImage,2,(menuScrollY+itemHeight*2),0);

						// Textures
						g.drawImage(texturesMenuDisabledImage,2,(menuScrollY+itemHeight*3),0);

        				//save
        				g.drawImage(saveMenuDisabledImage,2,(menuScrollY+itemHeight*4),0);
        				//reset
        				
        				g.drawImage(resetMenuDisabledImage,2,(menuScrollY+itemHeight*5),0);        				
        				// menu close
        				g.drawImage(menuImage,2,getHeight()-(menuImage.getHeight()+2),0);
        				stepIndex++;	
        			}
        			else {
        				state=3;
        			}
        			repaint();
        			break;
        		case 3: // menu
        			// The selected row uses its coloured image and the others use the greyed
        			// images; in this state the close row moves to menuScrollY+180, while during
        			// the animations it stays fixed at the bottom left.
        			switch(menuIndex){
				    	 case 1: // plus
				    		 //plus
								g.drawImage(plusMenuImage,2,menuScrollY,0);						
								// Only the plus row adds the buy text, centred on the screen at
								// that row's height.
								g.drawImage(buyTextImage,(getWidth()-buyTextImage.getWidth())/2,menuScrollY,0);
									
				    		//fx	
		        				g.drawImage(fxMenuDisabledImage,2,(menuScrollY+itemHeight),0);
		        				// Frames
		        				g.drawImage(framesMenuDisabledImage,2,(menuScrollY+itemHeight*2),0);
								// Textures
								g.drawImage(texturesMenuDisabledImage,2,(menuScrollY+itemHeight*3),0);
		        				//save
		        				g.drawImage(saveMenuDisabledImage,2,(menuScrollY+itemHeight*4),0);
		        				//reset
		        				g.drawImage(resetMenuDisabledImage,2,(menuScrollY+itemHeight*5),0);        				
		        				// menu close
		        				g.drawImage(menuDisabledImage,2,(menuScrollY+itemHeight*6),0);
		        				break;
				    	 case 2:
				    		 //plus
								g.drawImage(plusMenuDisabledImage,2,menuScrollY,0);						
								
									
				    		//fx	
		        				g.drawImage(fxMenuImage,2,(menuScrollY+itemHeight),0);
		        				// Frames
		        				g.drawImage(framesMenuDisabledImage,2,(menuScrollY+itemHeight*2),0);
								// Textures
								g.drawImage(texturesMenuDisabledImage,2,(menuScrollY+itemHeight*3),0);
		        				//save
		        				g.drawImage(saveMenuDisabledImage,2,(menuScrollY+itemHeight*4),0);
		        				//reset
		        				g.drawImage(resetMenuDisabledImage,2,(menuScrollY+itemHeight*5),0);        				
		        				// menu close
		        				g.drawImage(menuDisabledImage,2,(menuScrollY+itemHeight*6),0);
		        				break;
				    	 case 3 :
				    		 //plus
								g.drawImage(plusMenuDisabledImage,2,menuScrollY,0);						
								
									
				    		//fx	
		        				g.drawImage(fxMenuDisabledImage,2,(menuScrollY+itemHeight),0);
		        				// Frames
		        				g.drawImage(framesMenuImage,2,(menuScrollY+itemHeight*2),0);
								// Textures
								g.drawImage(texturesMenuDisabledImage,2,(menuScrollY+itemHeight*3),0);
		        				//save
		        				g.drawImage(saveMenuDisabledImage,2,(menuScrollY+itemHeight*4),0);
		        				//reset
		        				g.drawImage(resetMenuDisabledImage,2,(menuScrollY+itemHeight*5),0);        				
		        				// menu close
		        				g.drawImage(menuDisabledImage,2,(menuScrollY+itemHeight*6),0);
		        				break;
					case 4 :
						//plus
						g.drawImage(plusMenuDisabledImage,2,menuScrollY,0);

						//Fx
						g.drawImage(fxMenuDisabledImage,2,(menuScrollY+itemHeight),0);
						// Frames
						g.drawImage(framesMenuDisabledImage,2,(menuScrollY+itemHeight*2),0);
						// Textures
						g.drawImage(texturesMenuImage,2,(menuScrollY+itemHeight*3),0);
						//save
						g.drawImage(saveMenuDisabledImage,2,(menuScrollY+itemHeight*4),0);
						//reset
						g.drawImage(resetMenuDisabledImage,2,(menuScrollY+itemHeight*5),0);
						// menu close
						g.drawImage(menuDisabledImage,2,(menuScrollY+itemHeight*6),0);
						break;
				    	 case 5 :
				    		 //plus
								g.drawImage(plusMenuDisabledImage,2,menuScrollY,0);						
								
									
				    		//fx	
		        				g.drawImage(fxMenuDisabledImage,2,(menuScrollY+itemHeight),0);
		        				// Frames
		        				g.drawImage(framesMenuDisabledImage,2,(menuScrollY+itemHeight*2),0);
								// Textures
								g.drawImage(texturesMenuDisabledImage,2,(menuScrollY+itemHeight*3),0);
		        				//save
		        				g.drawImage(saveMenuImage,2,(menuScrollY+itemHeight*4),0);		        				
		        				//reset
		        				g.drawImage(resetMenuDisabledImage,2,(menuScrollY+itemHeight*5),0);        				
		        				// menu close
		        				g.drawImage(menuDisabledImage,2,(menuScrollY+itemHeight*6),0);
		        				break;
				    	 case 6 :
				    		 //plus
								g.drawImage(plusMenuDisabledImage,2,menuScrollY,0);						
								
									
				    		//fx	
		        				g.drawImage(fxMenuDisabledImage,2,(menuScrollY+itemHeight),0);
		        				// Frames
		        				g.drawImage(framesMenuDisabledImage,2,(menuScrollY+itemHeight*2),0);
								// Textures
								g.drawImage(texturesMenuDisabledImage,2,(menuScrollY+itemHeight*3),0);
		        				//save
		        				g.drawImage(saveMenuDisabledImage,2,(menuScrollY+itemHeight*4),0);		        				
		        				//reset
		        				g.drawImage(resetMenuImage,2,(menuScrollY+itemHeight*5),0);        				
		        				// menu close
		        				g.drawImage(menuDisabledImage,2,(menuScrollY+itemHeight*6),0);
		        				break;
				    	 case 7 :
				    		 //plus
								g.drawImage(plusMenuDisabledImage,2,menuScrollY,0);	
								
							
				    		//fx	
		        				g.drawImage(fxMenuDisabledImage,2,(menuScrollY+itemHeight),0);
		        				// Frames
		        				g.drawImage(framesMenuDisabledImage,2,(menuScrollY+itemHeight*2),0);
								// Textures
								g.drawImage(texturesMenuDisabledImage,2,(menuScrollY+itemHeight*3),0);
		        				//save
		        				g.drawImage(saveMenuDisabledImage,2,(menuScrollY+itemHeight*4),0);		        				
		        				//reset
		        				g.drawImage(resetMenuDisabledImage,2,(menuScrollY+itemHeight*5),0);        				
		        				// menu close
		        				g.drawImage(menuImage,2,(menuScrollY+itemHeight*6),0);
		        				break;		        				
		        	}
        			break;
        		case 4: // close animation
        			// Mirrors the opening animation by adding each step; afterwards menuScrollY is
        			// back at its starting value and the state returns to 1.
        			if(stepIndex<scrollSteps.length){
        				try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

                        stepValue=scrollSteps[stepIndex];
        				menuScrollY+=stepValue;
        				
        				//plus								
						g.drawImage(plusMenuDisabledImage,2,menuScrollY,0);						
						//fx	
        				g.drawImage(fxMenuDisabledImage,2,(menuScrollY+itemHeight),0);
						// Frames
        				g.drawImage(framesMenuDisabledImage,2,(menuScrollY+itemHeight*2),0);
						// Textures
						g.drawImage(texturesMenuDisabledImage,2,(menuScrollY+itemHeight*3),0);
        				//save
        				g.drawImage(saveMenuDisabledImage,2,(menuScrollY+itemHeight*4),0);
        				//reset
        				
        				g.drawImage(resetMenuDisabledImage,2,(menuScrollY+itemHeight*5),0);        				
        				// menu close
        				g.drawImage(menuImage,2,getHeight()-(menuImage.getHeight()+2),0);
        				stepIndex++;	
        			}
        			else {
        				state=1;
        			}
        			repaint();
        			break;
        		
        		
        		
        		}
        		
        		if (savedVisible==true){
        		// Centred horizontally, with its bottom edge 35 pixels above the screen bottom.
        		g.drawImage(savedImage,
				(getWidth()-savedImage.getWidth())/2,
				getHeight()-savedImage.getHeight()-35,
				0);	 
        		
        		}
	}
	
	/**
	 * Runs the collector and returns its argument unchanged so it can be chained in assignments.
	 */
	private Image collectGarbage(Image img){
		System.gc();
		return img;
	}
	/**
	 * Modes 1 to 4 return a new image and mode 0 returns the same instance, so callers must not
	 * assume a copy.
	 */
	private Image applyEffect(Image img){
		Image retImg=img;

		switch(fxMode){
			case 0: // normal collect garbage
				System.gc();
				break;
			case 1:
				
				// Lookup curves: red is the identity, green is stretched around 128 and blue
				// compressed, each averaged with the input. Green at 200 gives 2*200-128=272,
				// clamped to 255, then (255+200)/2=227; at 64 it gives 0 and then 32. Blue at 200
				// gives 200-45=155 and then 177; at 64 it gives 104 and then 84.
				byte[][] curve = new byte[4][];

		        for (int i = 0; i < curve.length; ++i) {
		            curve[i] = new byte[256];
		        }

		        for (int i = 0; i < 256; ++i)
		        {
		            // The byte cast stores 128 to 255 as negatives; the readers mask with 0xff to
		            // get 0 to 255 back.
		            curve[1][i] = (byte)i; // Red
		            curve[2][i] = (byte)((Math.max(0, Math.min(255, i + ((((i - 128) << 3) / 8)))) + i ) / 2); // GREEN

		            curve[3][i] = (byte)((Math.max(0, Math.min(255, i + ((((i - 128) * -5) / 8)))) + i ) / 2); // Blue
		        }

				 
		        byte[] r = curve[1];
		        byte[] g = curve[2];
		        byte[] b = curve[3];
					 
			        int width = img.getWidth();
			        int height = img.getHeight();
			        int[] rgb = new int[width*height];
			        // ARGB pixels in row-major order, with scan length equal to the width.
			        img.getRGB(rgb, 0, width,  0,  0,  width, height );

			        int[] transform = new int[256];

			        if (r != null) {
			            for (int i = 0; i < 256; ++i) {
			                // Each pass rebuilds transform for one channel already shifted into
			                // place, then swaps only that channel through the mask, keeping alpha
			                // and the other channels; the passes do not affect each other.
			                transform[i] = (0xff & r[i]) << 16;
			            }

			            for (int i = 0; i < rgb.length; ++i) {
			                rgb[i] = (rgb[i] & 0xff00ffff) | transform[(rgb[i] >> 16) & 0xff];
			            }
			        }

			        if (g != null) {
			            for (int i = 0; i < 256; ++i) {
			                transform[i] = (0xff & g[i]) << 8;
			            }

			            for (int i = 0; i < rgb.length; ++i) {
			                rgb[i] = (rgb[i] & 0xffff00ff) | transform[(rgb[i] >> 8) & 0xff];
			            }
			        }

			        if (b != null) {
			            for (int i = 0; i < 256; ++i) {
			                transform[i] = 0xff & b[i];
			            }

			            for (int i = 0; i < rgb.length; ++i) {
			                rgb[i] = (rgb[i] & 0xffffff00) | transform[rgb[i] & 0xff];
			            }
			        }

			       
			        // true keeps the source alpha in the new image.
			        retImg = Image.createRGBImage(rgb, width, height, true);
				
				break;
			case 2:
				
				// The filter gets a copy made by unnamed.ImageUtil.copy and the copy is returned,
				// so the input (scaledImage or workImage) is left as it was; the filter is built
				// with this canvas.
				unnamed.ImageProcessor.apply(
						retImg=unnamed.ImageUtil.copy(img),new NoiseFilter(this),
				true);
				break;
			case 3:
				
				unnamed.ImageProcessor.apply(
						retImg=unnamed.ImageUtil.copy(img),new GrayFilter(this),
				true);
				break;
			case 4:
				
				unnamed.ImageProcessor.apply(retImg=unnamed.ImageUtil.copy(img),new TintFilter(this),
				true);
				
				break;
				
		}
		
		return retImg;
	}
/**
 * A landscape screen passes width-80 to ImagePreview.scale and a portrait one width-60, so 240x320
 * gives 180 and 320x240 gives 240. The effect indices are kept, but displayImage shows the new
 * picture without the effect until the next effect change.
 */
public final void loadSource(byte[] buf){

	sourceImage=Image.createImage(buf,0,buf.length);
    
	if ( getWidth()> getHeight() )
			// horizontal
		{
		scaledImage= ImagePreview.scale(sourceImage,(getWidth()-80));	
		}
	else {
		//vertical
		scaledImage= ImagePreview.scale(sourceImage,(getWidth()-60));
		
	}
	displayImage =  scaledImage;
}
 /**
  * Full-resolution save: an effect applied to the full source is drawn into a blank mutable image
  * of the same size, the overlays are drawn on top, and the result goes to preview.save. Any
  * Exception is shown in a Ticker and printed, leaving savedVisible false.
  */
 public final void applyEffects(){

	 
	 try{
		 System.out.println("1");
			 resultImage = Image.createImage(sourceImage.getWidth(),sourceImage.getHeight());
			 System.out.println("2");
			workImage = Image.createImage(sourceImage.getWidth(),sourceImage.getHeight());
			System.out.println("3");
 		 workImage= unnamed.ImageUtil.resize(sourceImage,sourceImage.getWidth(),sourceImage.getHeight(),true,true);
		System.out.println("4");
		 effectImage = applyEffect(workImage);
		 effectImage = collectGarbage(effectImage);
 		 System.out.println("5");
 		// In mode 0 effectImage is this same instance, so it stays reachable despite the null
 		// here.
 		workImage=null;	 
 		System.out.println("6");
 		System.gc();
 		
 		System.out.println("7");
 		Graphics g=resultImage.getGraphics();
 		
 		System.out.println("8");
 		g.drawImage(effectImage,0,0,0);
 		 // The overlays are resized from their preview-sized copies up to the full size and drawn
 		 // texture first, then frame, the same order paint uses.
 		 if (textureIndex>0) g.drawImage(unnamed.ImageUtil.resize(textureImage,effectImage.getWidth(),effectImage.getHeight(),true,true),0,0,0);
 		 if (frameIndex>0) g.drawImage(unnamed.ImageUtil.resize(frameImage,effectImage.getWidth(),effectImage.getHeight(),true,true),0,0,0);
 		System.out.println("9");
 		preview.save(resultImage);
 			
 		System.out.println("10");
 		// Shows the saved notice on the next paint until any key is pressed.
 		savedVisible=true;
 		
	}
	catch (Exception e){
		
		setTicker(new Ticker(e.toString()));
		    System.out.println(e.toString());		
	}
	
 }
}
