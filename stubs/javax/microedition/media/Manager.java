/*
 * Stand-in for MMAPI's Manager, in place of MicroEmulator's (whose createPlayer answers null):
 * "capture://video" answers the camera stand-in, CapturePlayer; any other locator is refused.
 */
package javax.microedition.media;

import java.io.IOException;

public final class Manager {
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if ("capture://video".equals(locator)) {
            return new CapturePlayer();
        }
        throw new MediaException("No player for " + locator);
    }
}
