package ZenviZa;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.log.Logger;

/**
 * Test helper: runs ZenviZa_2 in MicroEmulator's headless mode and presses its keys.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    /** What MicroEmulator's logger printed, platformRequest's URLs among it. */
    static final List<String> log = new Vector<String>();

    static {
        Logger.addAppender(event -> log.add(event.getMessage()));
    }

    /** A new MIDlet, as the README's start command runs it; the one before ends. */
    static void launch() {
        log.clear();
        Headless.main(new String[] {"--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem",
            "ZenviZa.ZenviZa_2"});
    }

    /** Launched, through the sponsor stand-in and both splashes to the language screen. */
    static ZenviZa_2 start() throws Exception {
        launch();
        waitFor(() -> display().getCurrent() instanceof LanguageCanvas);
        return (ZenviZa_2) MIDletBridge.getCurrentMIDlet();
    }

    /** Started, the language of row 1 + language picked, at the main menu. */
    static ZenviZa_2 menu(int language) throws Exception {
        ZenviZa_2 midlet = start();
        for (int i = 0; i < language; i++) keys(DOWN);
        keys(FIRE);
        waitFor(() -> display().getCurrent() instanceof MenuCanvas);
        return midlet;
    }

    /** At the result screen, with the picture given to the camera stand-in. */
    static ZenviZaCanvas result(BufferedImage picture) throws Exception {
        camera(picture);
        menu(0);
        keys(FIRE, FIRE);
        waitFor(() -> display().getCurrent() instanceof ZenviZaCanvas);
        return (ZenviZaCanvas) display().getCurrent();
    }

    static void camera(BufferedImage picture) throws Exception {
        File file = File.createTempFile("camera", ".png");
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        System.setProperty("camera.image", file.getPath());
    }

    static BufferedImage picture(int width, int height, int rgb) {
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) picture.setRGB(x, y, rgb);
        return picture;
    }

    /** The emulated screen's size, as screens shown from now on see it. */
    static void screenSize(int width, int height) {
        ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void keys(int... codes) throws InterruptedException {
        for (int code : codes) {
            display().keyPressed(code);
            Thread.sleep(150);
        }
    }

    static void press(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        Thread.sleep(150);
    }

    static void drag(int x, int y) throws InterruptedException {
        display().pointerDragged(x, y);
        Thread.sleep(150);
    }

    static void release(int x, int y) throws InterruptedException {
        display().pointerReleased(x, y);
        Thread.sleep(150);
    }

    /** Polls the condition for up to 10 s; while the MIDlet starts, a failing call counts as false. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    private static boolean holds(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            return false;
        }
    }

    /** The pixel on screen, once painting has settled. */
    static int screen(int x, int y) throws InterruptedException {
        Thread.sleep(300);
        return pixel(DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage(), x, y);
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** The colour of a placeholder image, alpha included, read from the app's resources. */
    static int art(String path) throws Exception {
        return ImageIO.read(Phone.class.getResource("/images/" + path)).getRGB(0, 0);
    }

    /** Asserts that the screen shows that placeholder image at x, y. */
    static void shows(String path, int x, int y) throws Exception {
        assertNear(art(path), screen(x, y));
    }

    /** Each channel within 6, as the screen rounds colours. */
    static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) > 6) {
                throw new AssertionError(String.format("expected %06x but was %06x", expected & 0xFFFFFF, actual & 0xFFFFFF));
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static String logged(String text) throws Exception {
        waitFor(() -> log.stream().anyMatch(line -> line != null && line.contains(text)));
        return text;
    }
}
