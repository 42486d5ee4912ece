/*
 * Drives the app's screens. startMainApp() shows two splash screens and then the language picker.
 * The chosen language sets the localized Commands and opens the menu. The menu opens the camera,
 * and a capture leads to the result canvas. Screens call back into the public notify methods,
 * while commandAction() routes the localized Commands. display is assigned only in startMainApp(),
 * so every screen change needs that call to have run first.
 */
package ZenviZa;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;

import unnamed.AdLauncher;
import unnamed.AppRegistration;

public class ZenviZa_2
extends MIDlet
implements CommandListener {
    //Language Constants
    public int language = 0;
    /**
     * Codes 0..4, used as the switch cases in notifyLangSelected() and as indexes into languages;
     * language holds one of them.
     */
    public final int LANG_EN = 0;
    public final int LANG_FR = 1;
    public final int LANG_IT = 2;
    public final int LANG_SP = 3;
    public final int LANG_DE = 4;
    /**
     * Set by the menu's exit item, so resumeMainApp() ends the app instead of rebuilding the menu.
     */
    private boolean exitRequested = false;
    /**
     * Guards startMainApp() so the splashes and the language screen are shown only once.
     */
    private boolean splashShown = false;
    //Language codes, aligned with the above lang types
    public final String[] languages = new String[] { "en", "fr", "it", "sp", "de" };
    private MenuCanvas mainMenu;
    private LanguageCanvas languageScreen;
    private Command exitCommand;
    private Command backCommand;
    public Command backToCamCommand;
    public Command tattooCommand;
    public Command saveCommand;
    private Command captureCommand;
    private Display display = null;
    private ZenviZaCanvas resultCanvas;
    private CameraCanvas cameraCanvas;
    private SplashCanvas splashCanvas;
    /**
     * Set to the main menu just before each mid ad launch.
     */
    public Displayable vservDisplayable;
    
    public ZenviZa_2() {
        Hashtable hashtable = new Hashtable();
        hashtable.put("propId", "YOUR_PROP_ID");
        new AppRegistration(this, hashtable);
    }
    
    public void setCurrent(Displayable nextDisplayable) {
        display.setCurrent(nextDisplayable);
    }
    
    public void startApp() {
        //Shows the sponsor screen at start
        Hashtable hashtable = new Hashtable();
        hashtable.put("fetchDataMessage", "Please wait");
        hashtable.put("adTitle", "Our sponsors");
        hashtable.put("viewMandatory", "true");
        hashtable.put("showAt", "start");
        hashtable.put("appId", "YOUR_APP_ID");
        new AdLauncher(this, hashtable);
    }
    
    public void pauseApp() {
    }
    
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
    
    /**
     * Commands are matched by reference, so backCommand and backToCamCommand can share a label yet
     * trigger different actions. The objects compared are the ones built by the latest
     * notifyLangSelected().
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == this.captureCommand) {
            try {
                this.cameraCanvas.capture();
                return;
            }
            catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        if (command == this.backCommand) {
            // The camera is released before the menu is shown, so the capture device is not held
            // behind it.
            this.cameraCanvas.stopCamera();
            this.backToMain();
            return;
        }
        // The tattoo command is consumed with no action.
        if (command == this.tattooCommand) {
            return;
        }
        if (command == this.saveCommand) {
            this.resultCanvas.applyEffects();
            return;
        }
        if (command == this.backToCamCommand) {
            this.viewCamera();
            return;
        }
        if (command == this.exitCommand) {
            this.destroyApp(true);
        }
    }
    
    /**
     * The menu is set current before the ad launch, and showMidAd() records that same menu in
     * vservDisplayable.
     */
    public void backToMain() {
        try {
            this.mainMenu = new MenuCanvas();
            this.mainMenu.loadImages(this);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        this.display.setCurrent(this.mainMenu);
        // Dropping the camera reference before System.gc() makes the closed player and canvas
        // eligible for collection.
        this.cameraCanvas = null;
        System.gc();
        //Show mid ad
        showMidAd();
    }
    
    /**
     * Must be called while cameraCanvas still holds the capturing canvas, since the snapshot is
     * read from it; CameraCanvas.capture() calls this right after storing the bytes.
     */
    public void notifyCaptured() throws IOException {
        this.resultCanvas = new ZenviZaCanvas();
        this.resultCanvas.setMidlet(this);
        this.resultCanvas.loadSource(this.cameraCanvas.snapshot);
        this.resultCanvas.setCommandListener(this);
        this.display.setCurrent(this.resultCanvas);
    }
    
    /**
     * selection runs 1..5 from LanguageCanvas (EN, FR, IT, SP, DE), giving language 0..4. Any
     * other value keeps the previous Commands (null on the first call). All are at priority 1.
     */
    public void notifyLangSelected(int selection) {
        // Example: the third row (Italian) gives selection 3 and language 2, matching LANG_IT and
        // languages[2] = "it".
        this.language = selection - 1;
        switch (this.language) {
            case LANG_EN: {
                this.exitCommand = new Command("Exit", Command.EXIT, 1);
                this.backCommand = new Command("Back", Command.BACK, 1);
                this.backToCamCommand = new Command("Back", Command.BACK, 1);
                this.tattooCommand = new Command("Tattoo", Command.OK, 1);
                this.saveCommand = new Command("Save", Command.OK, 1);
                this.captureCommand = new Command("Capture", Command.OK, 1);
                break;
            }
            case LANG_FR: {
                this.exitCommand = new Command("Sortir", Command.EXIT, 1);
                this.backCommand = new Command("Retour", Command.BACK, 1);
                this.backToCamCommand = new Command("Retour", Command.BACK, 1);
                this.tattooCommand = new Command("Tatouer", Command.OK, 1);
                this.saveCommand = new Command("Enregistrer", Command.OK, 1);
                this.captureCommand = new Command("Capturer", Command.OK, 1);
                break;
            }
            case LANG_IT: {
                this.exitCommand = new Command("Esci", Command.EXIT, 1);
                this.backCommand = new Command("Indietro", Command.BACK, 1);
                this.backToCamCommand = new Command("Indietro", Command.BACK, 1);
                this.tattooCommand = new Command("Tatuare", Command.OK, 1);
                this.saveCommand = new Command("Salva", Command.OK, 1);
                this.captureCommand = new Command("Cattura", Command.OK, 1);
                break;
            }
            case LANG_SP: {
                this.exitCommand = new Command("Salir", Command.EXIT, 1);
                this.backCommand = new Command("Atras", Command.BACK, 1);
                this.backToCamCommand = new Command("Atras", Command.BACK, 1);
                this.tattooCommand = new Command("Tatuar", Command.OK, 1);
                this.saveCommand = new Command("Guardar", Command.OK, 1);
                this.captureCommand = new Command("Capturar", Command.OK, 1);
                break;
            }
            case LANG_DE: {
                this.exitCommand = new Command("Beeden", Command.EXIT, 1);
                this.backCommand = new Command("Zur\u00fcck", Command.BACK, 1);
                this.backToCamCommand = new Command("Zur\u00fcck", Command.BACK, 1);
                this.tattooCommand = new Command("T\u00e4towieren", Command.OK, 1);
                this.saveCommand = new Command("Speichern", Command.OK, 1);
                this.captureCommand = new Command("Erfassen", Command.OK, 1);
            }
        }
        // A new menu is built on each selection, and loadImages() receives this MIDlet, whose
        // language was just set.
        try {
            this.mainMenu = new MenuCanvas();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        try {
            this.mainMenu.loadImages(this);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        this.display.setCurrent(this.mainMenu);
    }
    
    /**
     * Only items 1 and 5 act. Item 1 opens the camera; item 5 marks the exit and shows the mid ad,
     * so a later resumeMainApp() ends the app.
     */
    public void notifyMainMenuSelected(int item) {
        if (item == 5) {
            this.exitRequested = true;
            this.showMidAd();
        }
        if (item == 1) {
        	this.viewCamera();
        }
    }
    
    private void showMidAd() {
    	this.vservDisplayable = this.mainMenu;
        Hashtable hashtable = new Hashtable();
        hashtable.put("fetchDataMessage", "Please wait");
        hashtable.put("adTitle", "Our sponsors");
        hashtable.put("viewMandatory", "true");
        // Same settings as the start ad in startApp(), except that showAt is "mid".
        hashtable.put("showAt", "mid");
        hashtable.put("appId", "YOUR_APP_ID");
        new AdLauncher(this, hashtable);
    }
    
    /**
     * Each call builds a new CameraCanvas and so opens a new capture player, with the back and
     * capture Commands of the current language. On a load or media error the trace is printed and
     * the current screen stays as it was.
     */
    public void viewCamera() {
        try {
            this.cameraCanvas = new CameraCanvas(this);
            this.cameraCanvas.addCommand(this.backCommand);
            this.cameraCanvas.addCommand(this.captureCommand);
            this.cameraCanvas.setCommandListener(this);
            this.display.setCurrent(this.cameraCanvas);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (MediaException e) {
        	e.printStackTrace();
        }
    }
    
    public void constructorMainApp() {
    	
    }
    
    /**
     * Runs its body once. It blocks the calling thread for about 4 s (two 2000 ms sleeps), so each
     * splash must be set current and repainted before its sleep. A splash that fails to load is
     * not shown.
     */
    public void startMainApp() {
        if (!this.splashShown) {
            this.display = Display.getDisplay(this);
            try {
                this.splashCanvas = new SplashCanvas("mumblefish.png", 0);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (MediaException e) {
                e.printStackTrace();
            }
            if (this.splashCanvas != null) {
                this.display.setCurrent(this.splashCanvas);
                this.splashCanvas.repaint();
            }
            System.gc();
            try {
                Thread.sleep(2000);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                this.splashCanvas = new SplashCanvas("splash.jpg", 0);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (MediaException e) {
                e.printStackTrace();
            }
            // If the second image fails to load, splashCanvas still holds the first splash, which
            // is shown again for the second wait.
            if (this.splashCanvas != null) {
                this.display.setCurrent(this.splashCanvas);
                this.splashCanvas.repaint();
            }
            System.gc();
            try {
                Thread.sleep(2000);
            }
            catch (InterruptedException e) {
            	e.printStackTrace();
            }
            // The flag is set before the language screen is built, so a failure there cannot make
            // the splashes run again.
            this.splashShown = true;
            try {
                this.languageScreen = new LanguageCanvas();
            }
            catch (IOException e) {
            	e.printStackTrace();
            }
            this.languageScreen.setApp(this);
            this.display.setCurrent(this.languageScreen);
        }
    }
    
    public void resumeMainApp() {
        // After an exit request the app ends. Otherwise a fresh menu is built and shown and the
        // camera canvas is released, as in backToMain() but without launching another ad.
        if (this.exitRequested) {
            this.destroyApp(true);
            this.notifyDestroyed();
        } else {
            try {
                this.mainMenu = new MenuCanvas();
                this.mainMenu.loadImages(this);
            }
            catch (IOException e) {
            	e.printStackTrace();
            }
            this.display.setCurrent(this.mainMenu);
            this.cameraCanvas = null;
            System.gc();
        }
    }

}
