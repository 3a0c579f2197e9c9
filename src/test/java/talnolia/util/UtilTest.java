/*
 * Checks that Util.getProperty returns the values in the application.properties resource and
 * throws MissingResourceException naming an unknown key. It also checks that Util.isMac follows
 * the os.name system property.
 */
package talnolia.util;

import static org.junit.Assert.*;

import java.util.MissingResourceException;
import java.util.Properties;

import org.junit.Test;

public class UtilTest {

    @Test
    public void getProperty() throws Exception {
        Properties impostazioni = new Properties();
        impostazioni.load(UtilTest.class.getResourceAsStream("/application.properties"));
        assertEquals(impostazioni.getProperty("nomeDB"), Util.getProperty("nomeDB"));
        try {
            Util.getProperty("chiaveInesistente");
            fail("MissingResourceException attesa");
        } catch (MissingResourceException ex) {
            assertEquals("chiaveInesistente", ex.getKey());
        }
    }

    @Test
    public void isMac() {
        String os = System.getProperty("os.name");
        try {
            // Each call to isMac reflects the os.name value set just before it.
            System.setProperty("os.name", "Mac OS X");
            assertTrue(Util.isMac());
            System.setProperty("os.name", "Linux");
            assertFalse(Util.isMac());
        } finally {
            // Puts back the real os.name, so later tests see the actual system.
            System.setProperty("os.name", os);
        }
    }
}
