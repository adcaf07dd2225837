/*
 * Keeps settings in a Properties table that the constructor fills from the file when it exists and
 * that save writes back to the same file; setValue changes stay in memory until save runs.
 */
package net.zalberia.core.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** Key/value settings kept in a properties file. */
public class Settings {

    private final File file;
    private final Properties properties = new Properties();

    public Settings(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException ex) {
                // An unreadable file leaves the settings empty.
                properties.clear();
            }
        }
    }

    public String getValue(String key) {
        return properties.getProperty(key);
    }

    public void setValue(String key, String value) {
        // A null value removes the key, since Properties rejects null values; getValue then
        // returns null for it.
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
    }

    public void save() throws IOException {
        // The absolute form yields a parent even for a bare file name, so its folder can be
        // created before writing.
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
    }
}
