package net.zalberia.io.files;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.zalberia.engine.util.EngineException;

/** File name, folder and zip helpers for game system and catalogue data files. */
public final class DataFileUtils {

    private static final String[] DATA_EXTENSIONS = {".gst", ".gstz", ".cat", ".catz", ".cat.zip"};
    private static final String[] ZIP_EXTENSIONS = {".gstz", ".catz", ".zip"};

    private DataFileUtils() {
    }

    public static File getGameSystemDirectory(File root, String gameSystemId, boolean create) throws EngineException {
        File dir = new File(root, toFileName(gameSystemId, null));
        if (create && !dir.isDirectory() && !dir.mkdirs()) {
            throw new EngineException("Could not create directory " + dir.getPath());
        }
        return dir;
    }

    public static String toFileName(String name, String extension) {
        String result = (name == null ? "" : name).replaceAll("[^\\p{IsLetter}\\p{IsDigit} ._-]", "_").trim();
        if (extension != null && !lower(result).endsWith(lower(extension))) {
            result += extension;
        }
        return result;
    }

    public static List<File> listDataFiles(File dir) {
        List<File> files = new ArrayList<>();
        collect(dir, files);
        files.sort(Comparator.comparing(File::getPath));
        return files;
    }

    /** True when the file is a zipped data file (.gstz, .catz, .cat.zip). */
    public static boolean isZipped(File file) {
        return endsWithAny(file.getName(), ZIP_EXTENSIONS);
    }

    /** Opens a data file as a stream of its XML, unzipping the first entry of a zipped file. */
    public static InputStream openXml(File file) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        if (!isZipped(file)) {
            return in;
        }
        ZipInputStream zip = new ZipInputStream(in);
        if (zip.getNextEntry() == null) {
            zip.close();
            throw new IOException("Empty archive: " + file.getPath());
        }
        return zip;
    }

    /** Writes the bytes to the file as a zip archive with one entry named after the file (".catz" gives ".cat"). */
    public static void writeZipped(byte[] data, File file) throws IOException {
        String name = file.getName();
        String entryName = lower(name).endsWith(".zip") ? name.substring(0, name.length() - 4) : name.substring(0, name.length() - 1);
        try (ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            zip.putNextEntry(new ZipEntry(entryName));
            zip.write(data);
            zip.closeEntry();
        }
    }

    /** Writes the bytes to the file, zipped when its extension asks for it. */
    public static void write(byte[] data, File file) throws IOException {
        if (isZipped(file)) {
            writeZipped(data, file);
        } else {
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
        }
    }

    /** True when the file name ends with one of the extensions (case-insensitive). */
    public static boolean endsWithAny(String name, String... extensions) {
        for (String extension : extensions) {
            if (lower(name).endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else if (endsWithAny(child.getName(), DATA_EXTENSIONS)) {
                files.add(child);
            }
        }
    }

    private static String lower(String text) {
        return text.toLowerCase(Locale.ROOT);
    }
}
