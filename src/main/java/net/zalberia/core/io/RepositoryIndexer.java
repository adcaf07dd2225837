/*
 * Builds a repository in two passes over the given files. The first pass maps each file to its
 * name in the target folder and rejects the call, before anything is written, if two files would
 * get the same name. The second pass reads each file as a game system or a catalogue to fill an
 * index entry, then copies or zips the file into the target folder. Last, index.xml is written
 * with Simple XML from the private DataIndex and IndexEntry classes.
 */
package net.zalberia.core.io;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalberia.io.files.DataFileUtils;
import net.zalberia.model.catalogue.Catalogue;
import net.zalberia.model.gamesystem.GameSystem;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/** Builds a data repository folder: copies of the data files plus an index.xml describing them. */
public final class RepositoryIndexer {

    private RepositoryIndexer() {
    }

    public static void createRepository(String name, String url, String description, List<File> files,
            File targetDir, boolean compress) throws Exception {
        Map<String, File> sources = new HashMap<>();
        for (File file : files) {
            // put returns the file already stored under that name, so a non-null result means a
            // clash; for example a.cat and a.catz both become a.catz when compress is true.
            File other = sources.put(targetName(file, compress), file);
            if (other != null) {
                throw new IllegalArgumentException("Data files would share one name in the repository: "
                        + other + " and " + file);
            }
        }
        targetDir.mkdirs();
        DataIndex index = new DataIndex();
        index.name = name;
        index.url = emptyToNull(url);
        index.description = emptyToNull(description);

        for (File file : files) {
            IndexEntry entry = new IndexEntry();
            // Any file not ending in .gst or .gstz is read as a catalogue; a file that cannot be
            // parsed ends the call with an exception, possibly after earlier files were already
            // copied.
            if (DataFileUtils.endsWithAny(file.getName(), ".gst", ".gstz")) {
                GameSystem system = GameSystemLoader.load(file);
                entry.dataType = "gamesystem";
                entry.dataId = system.getId();
                entry.dataName = system.getName();
                entry.dataRevision = system.getRevision();
            } else {
                Catalogue catalogue = CatalogueIO.load(file);
                entry.dataType = "catalogue";
                entry.dataId = catalogue.getId();
                entry.dataName = catalogue.getName();
                entry.dataRevision = catalogue.getRevision();
            }

            File target = new File(targetDir, targetName(file, compress));
            // A changed name means targetName added a trailing z, so the bytes are written zipped;
            // otherwise the file is copied as it is, replacing any existing copy.
            if (!target.getName().equals(file.getName())) {
                DataFileUtils.writeZipped(Files.readAllBytes(file.toPath()), target);
            } else {
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            entry.filePath = target.getName();
            index.entries.add(entry);
        }

        new Persister().write(index, new File(targetDir, "index.xml"));
    }

    private static String targetName(File file, boolean compress) {
        // With compress, list.cat becomes list.catz, while names already ending in .catz or .gstz
        // stay the same.
        if (compress && DataFileUtils.endsWithAny(file.getName(), ".gst", ".cat")) {
            return file.getName() + "z";
        }
        return file.getName();
    }

    private static String emptyToNull(String text) {
        return text == null || text.isEmpty() ? null : text;
    }

    @Root(name = "dataIndex")
    private static class DataIndex {
        @Attribute
        private String name;
        @Attribute(required = false)
        private String url;
        @Attribute(required = false)
        private String description;
        @ElementList(inline = true, required = false)
        private List<IndexEntry> entries = new ArrayList<>();
    }

    @Root(name = "dataIndexEntry")
    private static class IndexEntry {
        @Attribute(required = false)
        private String filePath;
        @Attribute(required = false)
        private String dataType;
        @Attribute(required = false)
        private String dataId;
        @Attribute(required = false)
        private String dataName;
        @Attribute
        private int dataRevision;
    }
}
