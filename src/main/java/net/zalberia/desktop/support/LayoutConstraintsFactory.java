/*
 * Static helpers for the desktop application: setting the system look and feel, holding one lazily
 * created Settings object kept in the home directory, resolving the home and data directories, and
 * opening a URL in the browser. The home directory comes from the zalberia.home system property
 * when it is set, otherwise from .zalberia under the user's home; the data directory and
 * settings.properties both sit beneath it.
 */
package net.zalberia.desktop.support;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

import javax.swing.UIManager;

import net.zalberia.core.settings.Settings;

/** Application-wide desktop helpers: look and feel, settings, directories and version. */
public final class LayoutConstraintsFactory {

    /**
     * Created on the first loadSettings call and reused afterwards.
     */
    private static Settings settings;

    private LayoutConstraintsFactory() {
    }

    public static void initLookAndFeel() {
        try {
            // Any failure leaves Swing's default look and feel in place.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            // Keep the default look and feel.
        }
    }

    /**
     * Synchronised so two threads calling it at once cannot create two Settings objects.
     */
    public static synchronized Settings loadSettings() {
        if (settings == null) {
            settings = new Settings(new File(getHomeDirectory(), "settings.properties"));
        }
        return settings;
    }

    public static void saveSettings() {
        try {
            loadSettings().save();
        } catch (IOException ex) {
            // A failed save is only printed, so shutdown carries on.
            System.out.println("Could not save settings: " + ex.getMessage());
        }
    }

    public static void shutdown() {
        saveSettings();
    }

    public static void ensureDirectories() {
        getHomeDirectory().mkdirs();
        // The data directory lies inside home, so its mkdirs would create home as well.
        getDataDirectory().mkdirs();
    }

    public static File getHomeDirectory() {
        String home = System.getProperty("zalberia.home");
        // A blank or whitespace-only property counts as unset.
        if (home != null && !home.trim().isEmpty()) {
            return new File(home);
        }
        return new File(System.getProperty("user.home"), ".zalberia");
    }

    public static File getDataDirectory() {
        return new File(getHomeDirectory(), "data");
    }

    public static String getVersion() {
        return "1.15";
    }

    public static void openUrl(String url) throws Exception {
        // Fails early with an exception naming the URL when the platform cannot browse.
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            throw new Exception("Cannot open " + url + ": no web browser is available on this desktop.");
        }
        Desktop.getDesktop().browse(new URI(url));
    }
}
