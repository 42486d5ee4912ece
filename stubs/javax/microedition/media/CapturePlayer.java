/*
 * Stand-in for the phone's camera: a "capture://video" player that is its own VideoControl. It
 * shows no preview; a snapshot is the bytes of the picture file (PNG or JPEG) that the system
 * property camera.image names.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VideoControl;

final class CapturePlayer implements Player, VideoControl {
    private int state = UNREALIZED;

    /**
     * This stub ignores imageType and returns the file in its own format, whereas MMAPI's
     * getSnapshot encodes the snapshot in the requested type.
     */
    public byte[] getSnapshot(String imageType) throws MediaException {
        String path = System.getProperty("camera.image");
        if (path == null) {
            throw new MediaException("camera.image is not set");
        }
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
    }

    public Control getControl(String type) {
        return type.endsWith("VideoControl") ? this : null;
    }

    public Control[] getControls() {
        return new Control[] { this };
    }

    /**
     * These lifecycle setters never check the current state, so calls after close still go
     * through; MMAPI's Player throws IllegalStateException instead.
     */
    public void realize() {
        state = REALIZED;
    }

    public void prefetch() {
        state = PREFETCHED;
    }

    public void start() {
        state = STARTED;
    }

    public void stop() {
        state = PREFETCHED;
    }

    public void deallocate() {
        state = REALIZED;
    }

    public void close() {
        state = CLOSED;
    }

    public int getState() {
        return state;
    }

    public Object initDisplayMode(int mode, Object arg) {
        return null;
    }

    public int getDisplayWidth() {
        return 0;
    }

    public void setDisplayLocation(int x, int y) {
    }

    public void setVisible(boolean visible) {
    }

    public long setMediaTime(long now) {
        return TIME_UNKNOWN;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return "video";
    }

    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }
}
