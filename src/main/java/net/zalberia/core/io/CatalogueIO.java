/*
 * Loads a catalogue by deserializing the stream from DataFileUtils.openXml with a Simple XML
 * Persister, and saves one by serializing it to a byte buffer that is then passed to
 * DataFileUtils.write.
 */
package net.zalberia.core.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import net.zalberia.io.files.DataFileUtils;
import net.zalberia.model.catalogue.Catalogue;

import org.simpleframework.xml.core.Persister;

/** Reads and writes catalogue files (.cat plain XML, .catz and .cat.zip zipped). */
public final class CatalogueIO {

    private CatalogueIO() {
    }

    public static Catalogue load(File file) throws Exception {
        try (InputStream in = DataFileUtils.openXml(file)) {
            // Non-strict read: XML content with no matching field is skipped instead of failing
            // the load.
            return new Persister().read(Catalogue.class, in, false);
        }
    }

    public static void save(Catalogue catalogue, File file) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Serialization errors throw here, before DataFileUtils.write is reached.
        new Persister().write(catalogue, out);
        DataFileUtils.write(out.toByteArray(), file);
    }
}
