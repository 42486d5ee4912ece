/*
 * Stand-in for the ad network SDK's app registration (the SDK is not part of this project).
 * It registers nothing.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class AppRegistration {
    public AppRegistration(MIDlet midlet, Hashtable config) {
    }
}
