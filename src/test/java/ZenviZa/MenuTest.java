/*
 * Starts the MIDlet through Phone for each test and walks the splash, language and main-menu
 * screens by keys and touches. It checks what appears by comparing screen pixels with the
 * placeholder art's colour, and by reading private fields. wrapsAndTouches holds the row checks
 * that both row screens share; it takes that screen's selection field name and its row top.
 */
package ZenviZa;

import static ZenviZa.Phone.*;
import static org.junit.Assert.*;

import java.io.IOException;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Start, language choice and the main menu's jobs. The 176x220 screen puts the language rows at
 * 35 + 35n and the menu rows at 27 + 35n.
 */
public class MenuTest {
    @Test
    public void startShowsTwoSplashesOfTwoSecondsThenLanguages() throws Exception {
        // Uses launch rather than start, so the first splash is caught before the language screen
        // replaces it.
        launch();
        waitFor(() -> display().getCurrent() instanceof SplashCanvas);
        long shown = System.currentTimeMillis();
        shows("mumblefish.png", 88, 110);
        Thread.sleep(2000);
        shows("splash.jpg", 88, 110);
        waitFor(() -> display().getCurrent() instanceof LanguageCanvas);
        // Over 3.8 s from the first splash to the languages fits two splashes of about 2 s each.
        assertTrue(System.currentTimeMillis() - shown > 3800);
    }

    @Test(expected = IOException.class)
    public void missingSplashImageIsThrownToTheCaller() throws Exception {
        launch();
        // Building the canvas directly, right after launch, lets the IOException for the missing
        // image reach the test.
        new SplashCanvas("no-such-splash.png", 0);
    }

    @Test
    public void languagePickedBuildsItsMenuAndCommands() throws Exception {
        ZenviZa_2 midlet = start();
        // UP from row 1 wraps to row 5, which is language 4, whose art comes from de/.
        keys(UP, FIRE);
        waitFor(() -> display().getCurrent() instanceof MenuCanvas);
        assertEquals(4, midlet.language);
        shows("de/startcam.png", 88, 42);
        shows("de/exitbw.png", 88, 182);
        assertEquals("Erfassen", ((Command) field(midlet, "captureCommand")).getLabel());
    }

    @Test
    public void instructionsTwoPagesThenMenu() throws Exception {
        menu(0);
        // DOWN goes to row 2, instructions; each FIRE then turns a page, and the last one returns
        // to the menu.
        keys(DOWN, FIRE);
        shows("en/whattodo1.png", 88, 110);
        keys(FIRE);
        shows("en/whattodo2.png", 88, 110);
        keys(FIRE);
        shows("en/instructions.png", 88, 77);
    }

    @Test
    public void instructionsAreWideOnAWideScreen() throws Exception {
        start();
        // The new size affects only screens shown later, so it is set after start and before the
        // instructions open. The finally block restores 176x220 for the other tests.
        screenSize(220, 176);
        try {
            // FIRE picks language row 1, then DOWN and FIRE open instructions.
            keys(FIRE, DOWN, FIRE);
            shows("en/whattodo_wide1.png", 15, 100);
            keys(FIRE);
            shows("en/whattodo_wide2.png", 15, 100);
        } finally {
            screenSize(176, 220);
        }
    }

    @Test
    public void aboutPageThenMenu() throws Exception {
        menu(0);
        // Row 4 is about.
        keys(DOWN, DOWN, DOWN, FIRE);
        shows("en/about_mumblefish.png", 88, 110);
        keys(FIRE);
        shows("en/about.png", 88, 147);
    }

    @Test
    public void moreAppsAsksTheHostForTheDeveloperPage() throws Exception {
        menu(0);
        // Row 3 is more apps. Its URL is found in the logger output, where Phone collects
        // platformRequest's URLs.
        keys(DOWN, DOWN, FIRE);
        logged("http://www.mobilerated.com/consumer/developer.html?cp_id=DEVELOPER_ID");
    }

    @Test
    public void exitEndsTheMidletAfterTheMidAd() throws Exception {
        menu(0);
        // UP wraps to row 5, exit.
        keys(UP, FIRE);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() == null);
    }

    /**
     * UP on row 1 wraps to row 5 and DOWN back; a touch exactly on a row's edge, or below row 5,
     * changes nothing; a release outside every row picks the row highlighted, here row 2.
     */
    static void wrapsAndTouches(String selection, int top) throws Exception {
        Object canvas = display().getCurrent();
        keys(UP);
        assertEquals(5, (int) field(canvas, selection));
        keys(DOWN);
        assertEquals(1, (int) field(canvas, selection));
        // top + 35 is the edge between rows 1 and 2, so the selection stays on row 1.
        press(88, top + 35);
        assertEquals(1, (int) field(canvas, selection));
        drag(88, top + 36);
        assertEquals(2, (int) field(canvas, selection));
        // top + 175 lies past row 5.
        press(88, top + 175);
        assertEquals(2, (int) field(canvas, selection));
        release(88, 0);
    }

    @Test
    public void languageRowsWrapAndTouchBoundsAreStrict() throws Exception {
        ZenviZa_2 midlet = start();
        wrapsAndTouches("selectedIndex", 35);
        // The release picked row 2, which is language 1.
        waitFor(() -> display().getCurrent() instanceof MenuCanvas);
        assertEquals(1, midlet.language);
    }

    @Test
    public void menuRowsWrapAndTouchBoundsAreStrict() throws Exception {
        menu(0);
        wrapsAndTouches("selection", 27);
        // On the menu, row 2 is instructions, so the release opens its first page.
        shows("en/whattodo1.png", 88, 110);
    }
}
