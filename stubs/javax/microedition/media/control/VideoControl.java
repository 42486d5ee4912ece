/*
 * Stand-in for MMAPI's VideoControl, which MicroEmulator does not carry: only the members that
 * CameraCanvas uses. CapturePlayer, the camera stand-in, implements it.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    int getDisplayWidth();

    void setDisplayLocation(int x, int y) throws MediaException;

    void setVisible(boolean visible);

    byte[] getSnapshot(String imageType) throws MediaException;
}
