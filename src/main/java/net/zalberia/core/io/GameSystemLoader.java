/*
 * Finds game system files in a folder and reads them with a non-strict Simple XML Persister.
 * listAvailable and resolve both walk the list built by gameSystemFiles and read every file
 * through tryLoad, which turns a failed read into null, so one unreadable file is skipped instead
 * of ending the scan. resolve stops at the first file whose parsed id equals the requested one.
 * load(dir, id, ...) then parses that file a second time to return its system.
 */
package net.zalberia.core.io;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.zalberia.io.files.DataFileUtils;
import net.zalberia.model.gamesystem.GameSystem;

import org.simpleframework.xml.core.Persister;

/** Finds and reads game system files (.gst plain XML, .gstz zipped). */
public final class GameSystemLoader {

    private GameSystemLoader() {
    }

    public static List<GameSystem> listAvailable(File dir, boolean searchSubfolders) {
        List<GameSystem> systems = new ArrayList<>();
        for (File file : gameSystemFiles(dir, searchSubfolders)) {
            GameSystem system = tryLoad(file);
            if (system != null) {
                systems.add(system);
            }
        }
        return systems;
    }

    public static File resolve(File dir, String id, boolean searchSubfolders) {
        for (File file : gameSystemFiles(dir, searchSubfolders)) {
            GameSystem system = tryLoad(file);
            // A null id never matches, so every file is still read and null is returned.
            if (system != null && id != null && id.equals(system.getId())) {
                return file;
            }
        }
        return null;
    }

    /** Reads a game system file; a file that cannot be read gives an IllegalStateException. */
    public static GameSystem load(File file) {
        try (InputStream in = DataFileUtils.openXml(file)) {
            return new Persister().read(GameSystem.class, in, false);
        } catch (Exception ex) {
            throw new IllegalStateException("Could not load game system " + file.getPath() + ": " + ex.getMessage(), ex);
        }
    }

    public static GameSystem load(File dir, String id, boolean searchSubfolders) {
        File file = resolve(dir, id, searchSubfolders);
        return file == null ? null : load(file);
    }

    private static GameSystem tryLoad(File file) {
        try {
            return load(file);
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static List<File> gameSystemFiles(File dir, boolean searchSubfolders) {
        List<File> files = new ArrayList<>();
        for (File file : DataFileUtils.listDataFiles(dir)) {
            // A file directly in dir has dir as its parent, so with searchSubfolders false a
            // listed dir/sub/b.gst is dropped while dir/a.gst is kept.
            boolean inDir = file.getParentFile().equals(dir);
            if ((searchSubfolders || inDir) && DataFileUtils.endsWithAny(file.getName(), ".gst", ".gstz")) {
                files.add(file);
            }
        }
        return files;
    }
}
