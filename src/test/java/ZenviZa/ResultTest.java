/*
 * Brings up the result screen with a two-tone photo and drives its sliding menu with the soft
 * keys, arrows and FIRE. It checks the canvas's private fields and the pixels of displayImage or
 * of the screen. state 3 means the menu is open and state 1 that it is closed; openAt waits for
 * the first after LEFT_SOFT. In the 116-wide displayImage, x 10 reads the LIGHT half and x 105 the
 * DARK half.
 */
package ZenviZa;

import static ZenviZa.Phone.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The result screen and its sliding menu, rows 1 to 7: plus, fx, frames, textures, save, reset,
 * close. The photo's left half is (200, 200, 200) and its right half (0, 100, 64); on the 176x220
 * screen it is scaled to 116x87 and shown at 30, 66.
 */
public class ResultTest {
    static final int LIGHT = 0xC8C8C8, DARK = 0x006440;

    static BufferedImage photo() {
        BufferedImage photo = picture(80, 60, LIGHT);
        // Columns 40 to 79, the right half, become DARK.
        for (int y = 0; y < 60; y++) for (int x = 40; x < 80; x++) photo.setRGB(x, y, DARK);
        return photo;
    }

    /** The result screen with its menu open at the given row. */
    static ZenviZaCanvas openAt(int row) throws Exception {
        ZenviZaCanvas canvas = result(photo());
        keys(LEFT_SOFT);
        waitFor(() -> (int) field(canvas, "state") == 3);
        // Each DOWN moves menuIndex one row, so row 2 lands on fx.
        for (int i = 0; i < row; i++) keys(DOWN);
        return canvas;
    }

    static int shown(ZenviZaCanvas canvas, int x) throws Exception {
        // Reads displayImage, the image the effects are drawn into, so the check does not depend
        // on its place on screen.
        return pixel((Image) field(canvas, "displayImage"), x, 40);
    }

    @Test
    public void photoIsScaledAndTheMenuOpensMovesAndCloses() throws Exception {
        ZenviZaCanvas canvas = result(photo());
        Image scaled = field(canvas, "scaledImage");
        // ImagePreview.scale to width 116 gives a height of 60 * 116 / 80 = 87.
        assertEquals(116, scaled.getWidth());
        assertEquals(87, scaled.getHeight());
        // With the photo at 30, 66, the point 40, 110 falls in its light left half.
        assertNear(LIGHT, screen(40, 110));
        keys(LEFT_SOFT);
        waitFor(() -> (int) field(canvas, "state") == 3);
        keys(DOWN);
        assertEquals(1, (int) field(canvas, "menuIndex"));
        // UP from row 1 wraps to row 7, and the second UP reaches row 6.
        keys(UP, UP);
        assertEquals(6, (int) field(canvas, "menuIndex"));
        keys(LEFT_SOFT);
        waitFor(() -> (int) field(canvas, "state") == 1);
        // Closing with LEFT_SOFT leaves menuIndex on row 7, the close row.
        assertEquals(7, (int) field(canvas, "menuIndex"));
        keys(LEFT_SOFT);
        waitFor(() -> (int) field(canvas, "state") == 3);
        // FIRE on row 7 also closes the menu; RIGHT_SOFT then returns to the main menu.
        keys(FIRE);
        waitFor(() -> (int) field(canvas, "state") == 1);
        keys(RIGHT_SOFT);
        waitFor(() -> display().getCurrent() instanceof MenuCanvas);
    }

    @Test
    public void photoOnAWideScreenIsScreenWidthLess80() throws Exception {
        camera(photo());
        menu(0);
        // Set after the main menu is showing, so only the result screen sees the wide size: 220 -
        // 80 = 140.
        screenSize(220, 176);
        try {
            keys(FIRE, FIRE);
            waitFor(() -> display().getCurrent() instanceof ZenviZaCanvas);
            assertEquals(140, ((Image) field(display().getCurrent(), "scaledImage")).getWidth());
        } finally {
            screenSize(176, 220);
        }
    }

    @Test
    public void fxCyclesCurvesNoiseGrayTintAndNone() throws Exception {
        ZenviZaCanvas canvas = openAt(2);
        keys(FIRE);
        // curves: red kept, green 200 to 227 and 100 to 86, blue 200 to 177 and 64 to 84
        assertEquals(0xC8E3B1, shown(canvas, 10));
        assertEquals(0x005654, shown(canvas, 105));
        // The second FIRE selects noise, whose output is not fixed, so the test checks only that
        // LIGHT changed.
        keys(FIRE);
        assertNotEquals(LIGHT, shown(canvas, 10));
        keys(FIRE);
        assertEquals(new GrayFilter(null).filter(DARK) & 0xFFFFFF, shown(canvas, 105));
        keys(FIRE);
        assertEquals(new TintFilter(null).filter(DARK) & 0xFFFFFF, shown(canvas, 105));
        keys(FIRE);
        // The fifth FIRE turns effects off. displayImage is then the same object as scaledImage,
        // not a copy.
        assertSame(field(canvas, "scaledImage"), field(canvas, "displayImage"));
    }

    /** Each FIRE on the row shows the next overlay, resized to the photo, then none. */
    static void cycles(int row, String index, String overlay, String folder, int count) throws Exception {
        ZenviZaCanvas canvas = openAt(row);
        for (int i = 1; i <= count; i++) {
            keys(FIRE);
            // The index counts up from 1 with each FIRE.
            assertEquals(i, (int) field(canvas, index));
            Image image = field(canvas, overlay);
            assertEquals(116, image.getWidth());
            assertEquals(87, image.getHeight());
            // The overlay's centre is compared with the art's top-left colour, which the test
            // takes as the placeholder's colour.
            assertNear(art(folder + i + ".png"), pixel(image, 58, 43));
        }
        // On the photo's light half, an overlay changes the colour; once the index wraps to 0,
        // LIGHT shows again.
        assertNotEquals(LIGHT, screen(60, 110));
        keys(FIRE);
        assertEquals(0, (int) field(canvas, index));
        assertNear(LIGHT, screen(60, 110));
    }

    @Test
    public void framesCycleOneToTwelveThenNone() throws Exception {
        cycles(3, "frameIndex", "frameImage", "frames/", 12);
    }

    @Test
    public void texturesCycleOneToTenThenNone() throws Exception {
        cycles(4, "textureIndex", "textureImage", "textures/", 10);
    }

    @Test
    public void resetShowsThePlainPhoto() throws Exception {
        ZenviZaCanvas canvas = openAt(2);
        // From fx the keys set curves, then frame 1 on row 3 and texture 1 on row 4, and then go
        // down past save to reset on row 6.
        keys(FIRE, DOWN, FIRE, DOWN, FIRE, DOWN, DOWN, FIRE);
        assertEquals(0, (int) field(canvas, "fxMode"));
        assertEquals(0, (int) field(canvas, "frameIndex"));
        assertEquals(0, (int) field(canvas, "textureIndex"));
        assertSame(field(canvas, "scaledImage"), field(canvas, "displayImage"));
        assertNear(LIGHT, screen(60, 110));
    }

    @Test
    public void plusAsksTheHostForTheStoreAndDrawsTheEffectAgain() throws Exception {
        ZenviZaCanvas canvas = openAt(2);
        // Three FIREs on fx step through curves and noise to gray.
        keys(FIRE, FIRE, FIRE);
        Object gray = field(canvas, "displayImage");
        // UP goes to row 1, plus. Its store URL goes to the log, and the gray effect is drawn
        // again into a new displayImage.
        keys(UP, FIRE);
        logged("http://store.ovi.com/content/250752");
        assertNotSame(gray, field(canvas, "displayImage"));
        assertEquals(new GrayFilter(null).filter(DARK) & 0xFFFFFF, shown(canvas, 105));
    }
}
