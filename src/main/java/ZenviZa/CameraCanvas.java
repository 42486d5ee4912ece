/*
 * Shows a live camera preview on top of a centered background image and turns a fire press into a
 * still snapshot. The constructor opens the capture player and attaches its video to this canvas.
 * capture() stores the snapshot bytes in the public field, releases the camera through
 * stopCamera(), then calls the MIDlet's notifyCaptured(), which reads that field.
 */
package ZenviZa;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class CameraCanvas
extends Canvas {
    private Image background;
    private ZenviZa_2 app = null;
    /**
     * Encoded bytes of the last snapshot; null until capture() succeeds.
     */
    public byte[] snapshot;
    private Player player = null;
    private VideoControl videoControl = null;

    public CameraCanvas(ZenviZa_2 midlet) throws IOException, MediaException {
        this.app = midlet;
        //Set our background
        this.background = Image.createImage("/images/blueBackground.jpg");
        this.repaint();
        //Set up our camera, do mobile media API stuff
        if (this.player == null) {
            this.player = Manager.createPlayer("capture://video");
        }
        // If a step throws, the player is closed so the capture device is released.
        try {
            this.player.realize();
            this.videoControl = (VideoControl)this.player.getControl("VideoControl");
            // Direct video draws the preview straight onto this canvas, above whatever paint()
            // draws.
            this.videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
            try {
                int displayWidth = this.videoControl.getDisplayWidth();
                // A reported width of 0 puts the preview at the top-left; otherwise it is centered
                // horizontally 10 pixels down, e.g. a 176-wide preview on a 240-wide canvas sits
                // at x = 32.
                if (displayWidth == 0) {
                    this.videoControl.setDisplayLocation(0, 0);
                } else {
                    this.videoControl.setDisplayLocation((this.getWidth() - displayWidth) / 2, 10);
                }
            }
            catch (Exception e) {
            }
            this.videoControl.setVisible(true);
            this.player.start();
        }
        catch (Exception e) {
            this.stopCamera();
            throw e;
        }
    }

    /**
     * Nulling both fields after close makes a repeat call skip the close.
     */
    public final void stopCamera() {
        if (this.player != null) {
            this.player.close();
            this.player = null;
        }
        this.videoControl = null;
    }
    
    public final void capture() throws IOException {
        try {
            // Null requests the default snapshot format. After stopCamera() below, videoControl is
            // null, so another capture needs a newly built canvas.
            this.snapshot = this.videoControl.getSnapshot(null);
            this.stopCamera();
            this.app.notifyCaptured();
        }
        catch (MediaException e) {
            // Snapshot errors appear in the ticker and leave the preview running, since
            // stopCamera() is not reached.
            this.setTicker(new Ticker(e.toString()));
        }
    }
    
    public final void paint(Graphics graphics) {
        int y = (this.getHeight() - this.background.getHeight()) / 2;
        int x = (this.getWidth() - this.background.getWidth()) / 2;
        graphics.drawImage(this.background, x, y, 0);
    }
    
    public final void keyPressed(int keyCode) {
        switch (this.getGameAction(keyCode)) {
            case FIRE: {
                try {
                    this.capture();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
