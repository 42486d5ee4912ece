/*
 * Stand-in for the ad network SDK's ad launcher (the SDK is not part of this project). It shows
 * no ad, then, on a thread of its own, does what the app waits for after an ad: showAt "start"
 * calls startMainApp, "mid" calls resumeMainApp.
 */
package unnamed;

import java.util.Hashtable;

import ZenviZa.ZenviZa_2;

public class AdLauncher {
    public AdLauncher(final ZenviZa_2 midlet, Hashtable config) {
        final boolean start = "start".equals(config.get("showAt"));
        new Thread() {
            public void run() {
                if (start) {
                    midlet.startMainApp();
                } else {
                    midlet.resumeMainApp();
                }
            }
        }.start();
    }
}
