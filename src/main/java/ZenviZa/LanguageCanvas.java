/*
 * Language picker with five stacked rows, one per language; the selected row is drawn from its
 * color image and the others from their black-and-white ones. Keys move the selection with
 * wrap-around and fire confirms. Touch or drag picks the row under the finger and release
 * confirms. Each confirm calls notifyLangSelected() on the MIDlet with a 1-based index. paint()
 * computes top, the y of the first row, and the pointer handlers read it, so touch hit-testing
 * follows the most recent paint. setApp() must run before any confirm, since app starts unset.
 */
package ZenviZa;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class LanguageCanvas
extends GameCanvas {
    private ZenviZa_2 app;
    /**
     * 1-based row index from 1 (English) to 5 (German), in the same order as the cases in paint();
     * the MIDlet subtracts 1 to get its language code.
     */
    private int selectedIndex = 1;
    /**
     * Y of the first row; 0 until the first paint(), then recomputed on every paint from the
     * screen height.
     */
    private int top;
    /**
     * Fixed spacing between rows; the pointer handlers use the same value, so the drawn rows and
     * the touch bands stay aligned.
     */
    private int rowHeight = 35;
    private Image selectLangImage;
    private Image steelTitleImage;
    private Image steelBottomImage;
    private Image backgroundImage;
    private Image englishImage;
    private Image englishBwImage;
    private Image frenchImage;
    private Image frenchBwImage;
    private Image italianImage;
    private Image italianBwImage;
    private Image spanishImage;
    private Image spanishBwImage;
    private Image germanImage;
    private Image germanBwImage;

    /**
     * Loads language selection screen images
     */
    public LanguageCanvas()
    throws IOException {
        // Passing false keeps key events flowing to keyPressed() rather than only to key-state
        // polling.
        super(false);
        // Full-screen mode is set before any paint, so the height used to compute top covers the
        // whole screen.
        this.setFullScreenMode(true);
        this.backgroundImage = Image.createImage("/images/blueBackground.jpg");
        this.steelTitleImage = Image.createImage("/images/steelTitle.png");
        this.steelBottomImage = Image.createImage("/images/steelBottom.png");
        this.selectLangImage = Image.createImage("/images/selectlang.png");
        this.englishImage = Image.createImage("/images/english.png");
        this.englishBwImage = Image.createImage("/images/englishbw.png");
        this.frenchImage = Image.createImage("/images/french.png");
        this.frenchBwImage = Image.createImage("/images/frenchbw.png");
        this.italianImage = Image.createImage("/images/italian.png");
        this.italianBwImage = Image.createImage("/images/italianbw.png");
        this.spanishImage = Image.createImage("/images/spanish.png");
        this.spanishBwImage = Image.createImage("/images/spanishbw.png");
        this.germanImage = Image.createImage("/images/german.png");
        this.germanBwImage = Image.createImage("/images/germanbw.png");
    }

    /*
     * Handles interaction with keypad
     */
    protected final void keyPressed(int keyCode) {
        // UP and DOWN wrap between 1 and 5.
        switch (this.getGameAction(keyCode)) {
            case UP: {
                // Example: UP from 1 (English) gives 0, which wraps to 5 (German).
                --this.selectedIndex;
                if (this.selectedIndex == 0) {
                    this.selectedIndex = 5;
                }
                this.repaint();
                break;
            }
            case DOWN: {
                ++this.selectedIndex;
                if (this.selectedIndex == 6) {
                    this.selectedIndex = 1;
                }
                this.repaint();
                break;
            }
            // Confirm has no break, so it falls out of the switch to the repaint below.
            case FIRE: {
                this.app.notifyLangSelected(this.selectedIndex);
            }
        }
        // This repaint also runs for keys that map to no handled action.
        this.repaint();
    }

    /**
     * Must be called before the user can confirm, because both FIRE and pointer release call into
     * app.
     */
    public final void setApp(ZenviZa_2 midlet) {
        this.app = midlet;
    }
    //Handles interaction with touch gestures
    public final void pointerPressed(int x, int y) {
        // Bounds are strict, so a touch exactly on a row edge changes nothing.
        if (y > this.top & y < this.top + this.rowHeight) {
            this.selectedIndex = 1;
            this.repaint();
        }
        if (y > this.top + this.rowHeight & y < this.top + this.rowHeight * 2) {
            this.selectedIndex = 2;
            this.repaint();
        }
        if (y > this.top + this.rowHeight * 2 & y < this.top + this.rowHeight * 3) {
            this.selectedIndex = 3;
            this.repaint();
        }
        if (y > this.top + this.rowHeight * 3 & y < this.top + this.rowHeight * 4) {
            this.selectedIndex = 4;
            this.repaint();
        }
        if (y > this.top + this.rowHeight * 4 & y < this.top + this.rowHeight * 5) {
            this.selectedIndex = 5;
            this.repaint();
        }
    }

    /**
     * Dragging uses the same bands as pressing, so the highlight follows the finger across rows
     * without confirming.
     */
    public final void pointerDragged(int x, int y) {
        if (y > this.top & y < this.top + this.rowHeight) {
            this.selectedIndex = 1;
            this.repaint();
        }
        if (y > this.top + this.rowHeight & y < this.top + this.rowHeight * 2) {
            this.selectedIndex = 2;
            this.repaint();
        }
        if (y > this.top + this.rowHeight * 2 & y < this.top + this.rowHeight * 3) {
            this.selectedIndex = 3;
            this.repaint();
        }
        if (y > this.top + this.rowHeight * 3 & y < this.top + this.rowHeight * 4) {
            this.selectedIndex = 4;
            this.repaint();
        }
        if (y > this.top + this.rowHeight * 4 & y < this.top + this.rowHeight * 5) {
            this.selectedIndex = 5;
            this.repaint();
        }
    }

    /**
     * Release always confirms the current selection, even when the touch fell outside every row
     * and left the selection unchanged.
     */
    public final void pointerReleased(int x, int y) {
        this.app.notifyLangSelected(this.selectedIndex);
    }

   /**
    * Renders images
    */
    public final void paint(Graphics graphics) {
        // The background is centered both ways, so a smaller image leaves margins that this call
        // does not draw.
        int y = (this.getHeight() - this.backgroundImage.getHeight()) / 2;
        int x = (this.getWidth() - this.backgroundImage.getWidth()) / 2;
        graphics.drawImage(this.backgroundImage, x, y, 0);
        graphics.drawImage(this.steelTitleImage, (this.getWidth() - this.steelTitleImage.getWidth()) / 2, 0, 0);
        // The prompt is drawn at y = 3, after the title strip, so it sits on top of it.
        graphics.drawImage(this.selectLangImage, (this.getWidth() - this.selectLangImage.getWidth()) / 2, 3, 0);
        graphics.drawImage(this.steelBottomImage, (this.getWidth() - this.steelBottomImage.getWidth()) / 2, this.getHeight() - this.steelBottomImage.getHeight(), 0);
        // top centers a block five English-image heights tall. For example, height 320 and image
        // height 30 give top = (320 - 150) / 2 = 85, and the rows are then drawn at 85, 120, 155,
        // 190 and 225 because they are spaced by rowHeight.
        this.top = (this.getHeight() - this.englishImage.getHeight() * 5) / 2;
        // Each case draws in color only the row equal to selectedIndex. A value outside 1..5 would
        // draw no rows, but the key and touch handlers keep it within that range.
        switch (this.selectedIndex) {
            case 1: {
                // Each row image is centered horizontally by its own width.
                graphics.drawImage(this.englishImage, (this.getWidth() - this.englishImage.getWidth()) / 2, this.top, 0);
                graphics.drawImage(this.frenchBwImage, (this.getWidth() - this.frenchBwImage.getWidth()) / 2, this.top + this.rowHeight, 0);
                graphics.drawImage(this.italianBwImage, (this.getWidth() - this.italianBwImage.getWidth()) / 2, this.top + this.rowHeight * 2, 0);
                graphics.drawImage(this.spanishBwImage, (this.getWidth() - this.spanishBwImage.getWidth()) / 2, this.top + this.rowHeight * 3, 0);
                graphics.drawImage(this.germanBwImage, (this.getWidth() - this.germanBwImage.getWidth()) / 2, this.top + this.rowHeight * 4, 0);
                return;
            }
            case 2: {
                graphics.drawImage(this.englishBwImage, (this.getWidth() - this.englishBwImage.getWidth()) / 2, this.top, 0);
                graphics.drawImage(this.frenchImage, (this.getWidth() - this.frenchImage.getWidth()) / 2, this.top + this.rowHeight, 0);
                graphics.drawImage(this.italianBwImage, (this.getWidth() - this.italianBwImage.getWidth()) / 2, this.top + this.rowHeight * 2, 0);
                graphics.drawImage(this.spanishBwImage, (this.getWidth() - this.spanishBwImage.getWidth()) / 2, this.top + this.rowHeight * 3, 0);
                graphics.drawImage(this.germanBwImage, (this.getWidth() - this.germanBwImage.getWidth()) / 2, this.top + this.rowHeight * 4, 0);
                return;
            }
            case 3: {
                graphics.drawImage(this.englishBwImage, (this.getWidth() - this.englishBwImage.getWidth()) / 2, this.top, 0);
                graphics.drawImage(this.frenchBwImage, (this.getWidth() - this.frenchBwImage.getWidth()) / 2, this.top + this.rowHeight, 0);
                graphics.drawImage(this.italianImage, (this.getWidth() - this.italianImage.getWidth()) / 2, this.top + this.rowHeight * 2, 0);
                graphics.drawImage(this.spanishBwImage, (this.getWidth() - this.spanishBwImage.getWidth()) / 2, this.top + this.rowHeight * 3, 0);
                graphics.drawImage(this.germanBwImage, (this.getWidth() - this.germanBwImage.getWidth()) / 2, this.top + this.rowHeight * 4, 0);
                return;
            }
            case 4: {
                graphics.drawImage(this.englishBwImage, (this.getWidth() - this.englishBwImage.getWidth()) / 2, this.top, 0);
                graphics.drawImage(this.frenchBwImage, (this.getWidth() - this.frenchBwImage.getWidth()) / 2, this.top + this.rowHeight, 0);
                graphics.drawImage(this.italianBwImage, (this.getWidth() - this.italianBwImage.getWidth()) / 2, this.top + this.rowHeight * 2, 0);
                graphics.drawImage(this.spanishImage, (this.getWidth() - this.spanishImage.getWidth()) / 2, this.top + this.rowHeight * 3, 0);
                graphics.drawImage(this.germanBwImage, (this.getWidth() - this.germanBwImage.getWidth()) / 2, this.top + this.rowHeight * 4, 0);
                return;
            }
            case 5: {
                graphics.drawImage(this.englishBwImage, (this.getWidth() - this.englishBwImage.getWidth()) / 2, this.top, 0);
                graphics.drawImage(this.frenchBwImage, (this.getWidth() - this.frenchBwImage.getWidth()) / 2, this.top + this.rowHeight, 0);
                graphics.drawImage(this.italianBwImage, (this.getWidth() - this.italianBwImage.getWidth()) / 2, this.top + this.rowHeight * 2, 0);
                graphics.drawImage(this.spanishBwImage, (this.getWidth() - this.spanishBwImage.getWidth()) / 2, this.top + this.rowHeight * 3, 0);
                graphics.drawImage(this.germanImage, (this.getWidth() - this.germanImage.getWidth()) / 2, this.top + this.rowHeight * 4, 0);
                return;
            }
        }
    }
}
