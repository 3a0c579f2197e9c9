/*
 * Static helpers: isMac tests the os.name property for "Mac", and getProperty reads a key from the
 * "application" bundle, throwing MissingResourceException if the key is absent.
 */
package talnolia.util;

import java.util.ResourceBundle;

public class Util {

    public static boolean isMac() {
        String os = System.getProperty("os.name");

        if (os.contains("Mac")) {
            return true;
        }else{
            return false;
        }
    }

    public static String getProperty( String name ) {

        ResourceBundle mainRb = ResourceBundle.getBundle("application");

        return mainRb.getString(name);
    }
}
