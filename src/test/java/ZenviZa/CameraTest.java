/*
 * Drives the camera screen in the emulator. The tests open it by key or by touch, check its
 * localized commands, check that Back drops the player, and check that Capture turns the
 * camera.image file into the result screen. Every test starts a fresh MIDlet through Phone.menu,
 * so no test depends on another's state. open and command are the steps the tests share.
 */
package ZenviZa;

import static ZenviZa.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.device.ui.CommandUI;

/** The camera stand-in answers the picture that camera.image names. */
public class CameraTest {
    /**
     * Searches only the commands that the current screen's UI shows. It throws when no label
     * matches, so every lookup also asserts that the command is there.
     */
    static Command command(String label) {
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals(label)) return command;
        }
        throw new AssertionError("no command " + label);
    }

    /**
     * Picks language row 1, then FIRE on the first menu row starts the camera.
     */
    static CameraCanvas open() throws Exception {
        menu(0);
        keys(FIRE);
        waitFor(() -> display().getCurrent() instanceof CameraCanvas);
        return (CameraCanvas) display().getCurrent();
    }

    @Test
    public void touchOnStartCameraShowsTheCameraWithLanguageCommands() throws Exception {
        // Picks language row 2, whose commands carry the labels checked below.
        menu(1);
        // With menu rows at 27 + 35n, y 40 lies on the first row, the start-camera row.
        press(88, 40);
        release(88, 40);
        waitFor(() -> display().getCurrent() instanceof CameraCanvas);
        assertEquals(2, display().getCurrentUI().getCommandsUI().size());
        command("Retour");
        command("Capturer");
    }

    @Test
    public void backClosesThePlayerAndShowsTheMenu() throws Exception {
        CameraCanvas camera = open();
        display().commandAction(command("Back"), camera);
        waitFor(() -> display().getCurrent() instanceof MenuCanvas);
        assertNull(field(camera, "player"));
        Thread.sleep(500); // backToMain's menu, then the one resumeMainApp builds after the mid ad
        keys(DOWN);
        shows("en/instructions.png", 88, 77);
    }

    @Test
    public void captureShowsThePictureScaled() throws Exception {
        // ImagePreview.scale to width 116 makes this 58x40 picture 40 * 116 / 58 = 80 high.
        // Because the picture is one colour, the centre pixel can be checked without knowing where
        // it is placed.
        camera(picture(58, 40, 0x3070B0));
        CameraCanvas camera = open();
        display().commandAction(command("Capture"), camera);
        waitFor(() -> display().getCurrent() instanceof ZenviZaCanvas);
        assertNull(field(camera, "player"));
        Image scaled = field(display().getCurrent(), "scaledImage");
        assertEquals(80, scaled.getHeight());
        assertNear(0x3070B0, screen(88, 110));
    }

    @Test
    public void missingPictureLeavesTheCameraUp() throws Exception {
        // A path that does not exist makes the stub's getSnapshot throw MediaException instead of
        // returning bytes.
        System.setProperty("camera.image", "/no/such/picture.png");
        menu(0);
        // The first FIRE opens the camera and the second tries to capture. The cast below then
        // proves the camera screen is still current.
        keys(FIRE, FIRE);
        Thread.sleep(500);
        CameraCanvas camera = (CameraCanvas) display().getCurrent();
        display().commandAction(command("Back"), camera);
        waitFor(() -> display().getCurrent() instanceof MenuCanvas);
    }
}
