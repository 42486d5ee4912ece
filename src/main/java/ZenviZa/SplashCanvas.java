/*
 * Full-screen canvas that paints a black background with one bundled image centered on it; the
 * MIDlet uses it for its timed splash screens.
 */
package ZenviZa;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

final class SplashCanvas
extends Canvas {
    private Image image;
    /**
     * Fill color for paint(); the constructor always sets it to 0.
     */
    private int color;

    /**
     * Fills with black whatever the color argument. Load errors are printed, then thrown to the
     * caller.
     */
    public SplashCanvas(String fileName, int color) throws IOException, MediaException {
        try {
            // The file name is resolved under /images/ in the application's resources.
            this.image = Image.createImage("/images/" +fileName);
            this.color = 0;
        }
        catch (Exception e) {
            System.err.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! Exception Details !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            e.printStackTrace();
            System.err.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! Exception End Details !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            throw e;
        }
        this.setFullScreenMode(true);
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(this.color);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        // Centering uses integer halves, so an image larger than the screen gets negative offsets
        // and is clipped on both sides.
        graphics.drawImage(this.image, (this.getWidth() - this.image.getWidth()) / 2, (this.getHeight() - this.image.getHeight()) / 2, 0);
    }
}
