/*
 * Saves the result through menu row 5 and reads the PNG back from the emulator's file-system
 * folder, counting its files to detect each new save. over() redoes alpha compositing, so the
 * saved pixel can be checked against the gray photo with the texture and then the frame laid over
 * it.
 */
package ZenviZa;

import static ZenviZa.Phone.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Result-menu row 5 saves into fileconn.dir.photos, here the JSR-75 root c/ under user.home. */
public class SaveTest {
    static final File PHOTOS = new File(System.getProperty("user.home"), ".microemulator/filesystem/c");

    /** src over dst, per channel, src's alpha being the top byte. */
    static int over(int src, int dst) {
        int a = src >>> 24, out = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            out |= ((src >> shift & 0xFF) * a + (dst >> shift & 0xFF) * (255 - a)) / 255 << shift;
        }
        return out;
    }

    static int saved() {
        String[] files = PHOTOS.list();
        // A folder that does not exist yet counts as zero files.
        return files == null ? 0 : files.length;
    }

    @Test
    public void saveWritesTheFullSizeResultAsANewPng() throws Exception {
        System.setProperty("fileconn.dir.photos", "file:///c/");
        int before = saved();
        ZenviZaCanvas canvas = ResultTest.openAt(2);
        // Sets gray, texture 1 on row 4 and frame 1 on row 3, then moves down to save on row 5.
        keys(FIRE, FIRE, FIRE, DOWN, DOWN, FIRE, UP, FIRE, DOWN, DOWN, FIRE);
        waitFor(() -> saved() == before + 1);
        assertTrue(field(canvas, "savedVisible"));
        BufferedImage png = ImageIO.read(new File(PHOTOS, "ZenviZa" + (before + 1) + ".png"));
        // The file holds the full 80x60 photo, not the 116x87 preview.
        assertEquals(80, png.getWidth());
        assertEquals(60, png.getHeight());
        int gray = new GrayFilter(null).filter(ResultTest.DARK);
        int texture = art("textures/1.png");
        int frame = art("frames/1.png");
        // 70, 30 lies in the dark half, so the expected colour is gray DARK with the texture over
        // it and the frame over that.
        assertNear(over(frame, over(texture, gray)), png.getRGB(70, 30));
        // A second save adds a file, because ImagePreview.save takes the first unused number.
        keys(FIRE);
        waitFor(() -> saved() == before + 2);
        keys(UP);
        assertFalse(field(canvas, "savedVisible"));
    }

    @Test
    public void saveWithoutAPhotosFolderShowsTheErrorAndGoesOn() throws Exception {
        // Without the property ImagePreview.save throws. The message ends up in the ticker, and
        // the screen still leaves normally.
        System.clearProperty("fileconn.dir.photos");
        ZenviZaCanvas canvas = ResultTest.openAt(5);
        keys(FIRE);
        assertTrue(canvas.getTicker().getString().contains("fileconn.dir.photos"));
        assertFalse(field(canvas, "savedVisible"));
        keys(RIGHT_SOFT);
        waitFor(() -> display().getCurrent() instanceof MenuCanvas);
    }
}
