/*
 * Checks how GameSystemLoader finds game system files in the subfolders of a data folder, plain
 * .gst or zipped .gstz, and how RepositoryIndexer turns a list of data files into a folder of
 * copies described by an index.xml. Each test builds its files in the temporary folder with the
 * write and zip helpers and the gst template. It then reads the results back through the loaders,
 * or by parsing index.xml with readIndex and entries. The tests share no state beyond their own
 * per-test folder.
 */
package net.zalberia.core.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import net.zalberia.io.files.DataFileUtils;
import net.zalberia.model.catalogue.Catalogue;
import net.zalberia.model.gamesystem.GameSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Game systems in the data folder and the repository index built from a folder of data files. */
public class DataFolderTest {

    /**
     * The rule gives each test an empty folder and deletes it afterwards, so every test can call
     * newFolder("data") without clashing.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void gameSystemsInSubFoldersAreListedResolvedAndLoadedById() throws Exception {
        File data = tmp.newFolder("data");
        // One system is stored plain under gs1 and one zipped under gs2, and a catalogue sits
        // beside the first. The expected id list holds only gs1 and gs2, so the .cat file must not
        // be listed as a game system.
        write(new File(data, "gs1/skirmish.gst"), gst("gs1", "Skirmish", 3));
        File zipped = new File(data, "gs2/big.gstz");
        zip(gst("gs2", "Big Battles", 1), zipped);
        CatalogueIO.save(new Catalogue(), new File(data, "gs1/army.cat"));

        List<String> ids = new ArrayList<>();
        for (GameSystem system : GameSystemLoader.listAvailable(data, true)) {
            ids.add(system.getId());
        }
        // The list must come back in exactly this order, gs1 then gs2.
        assertEquals(List.of("gs1", "gs2"), ids);
        // Both systems sit in subfolders, and with false the list comes back empty.
        assertTrue(GameSystemLoader.listAvailable(data, false).isEmpty());
        // resolve returns the file holding the system, here the zipped one.
        assertEquals(zipped, GameSystemLoader.resolve(data, "gs2", true));

        GameSystem skirmish = GameSystemLoader.load(data, "gs1", true);
        assertEquals("Skirmish 3", skirmish.getName() + " " + skirmish.getRevision());
        // Index 1 is the second category in the gst template, cat-troops. Likewise characteristic
        // 1 is Save.
        assertEquals("cat-troops", skirmish.getCategories().get(1).getId());
        assertEquals("ft1", skirmish.getForceTypes().get(0).getId());
        assertEquals("Save", skirmish.getProfileTypes().get(0).getCharacteristics().get(1).getName());
        assertEquals("Big Battles", GameSystemLoader.load(data, "gs2", true).getName());
        // An unknown id gives null, not an exception.
        assertNull(GameSystemLoader.load(data, "gs9", true));
    }

    @Test
    public void aBrokenGameSystemFileIsSkippedButLoadingItFails() throws Exception {
        File data = tmp.newFolder("data");
        File broken = new File(data, "a/broken.gst");
        // The tag is never closed, so this file cannot be parsed, and the empty .gstz holds no zip
        // entry at all.
        write(broken, "<gameSystem id=\"bad\"");
        write(new File(data, "b/empty.gstz"), "");
        write(new File(data, "c/good.gst"), gst("good", "Good", 1));

        List<GameSystem> systems = GameSystemLoader.listAvailable(data, true);
        assertEquals(1, systems.size());
        assertEquals("good", systems.get(0).getId());
        // A file that fails to parse adds nothing, so its id "bad" resolves to nothing.
        assertNull(GameSystemLoader.resolve(data, "bad", true));
        try {
            // Loading the broken file directly must throw, and the message must name the file.
            GameSystemLoader.load(broken);
            fail("a broken file must not load");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("broken.gst"));
        }
    }

    @Test
    public void repositoryIndexNamesEachFileAndCompressZipsTheCopies() throws Exception {
        File source = tmp.newFolder("source");
        write(new File(source, "skirmish.gst"), gst("gs1", "Skirmish", 3));
        Catalogue catalogue = new Catalogue();
        catalogue.setId("c1");
        catalogue.setName("Raiders");
        catalogue.setRevision(5);
        catalogue.setGameSystemId("gs1");
        new File(source, "sub").mkdir();
        CatalogueIO.save(catalogue, new File(source, "sub/raiders.cat"));
        // The file list takes in the .gst at the top and the .cat one folder down.
        List<File> files = DataFileUtils.listDataFiles(source);

        File plain = new File(tmp.getRoot(), "repo");
        // With false, the files are copied as they are into the repo folder, and the three strings
        // become attributes of the index root.
        RepositoryIndexer.createRepository("Repo", "http://example.org/repo", "Test data", files, plain, false);
        Element index = readIndex(plain);
        assertEquals("Repo http://example.org/repo Test data",
                index.getAttribute("name") + " " + index.getAttribute("url") + " " + index.getAttribute("description"));
        // filePath is the bare file name, without the sub/ folder. The copy of raiders.cat
        // likewise lands at the top of the repository.
        assertEquals(List.of("skirmish.gst gamesystem gs1 Skirmish 3", "raiders.cat catalogue c1 Raiders 5"),
                entries(index));
        assertTrue(new File(plain, "raiders.cat").isFile());

        File packed = new File(tmp.getRoot(), "packed");
        // With true, an empty url stays an empty attribute and each name gets a trailing z. Each
        // copy is a zip with one entry that the loaders can still read.
        RepositoryIndexer.createRepository("Repo", "", "", files, packed, true);
        Element packedIndex = readIndex(packed);
        assertEquals("", packedIndex.getAttribute("url"));
        assertEquals(List.of("skirmish.gstz gamesystem gs1 Skirmish 3", "raiders.catz catalogue c1 Raiders 5"),
                entries(packedIndex));
        for (String name : new String[] {"skirmish.gstz", "raiders.catz"}) {
            try (ZipFile zip = new ZipFile(new File(packed, name))) {
                assertEquals(1, zip.size());
            }
        }
        assertEquals("Skirmish", GameSystemLoader.load(new File(packed, "skirmish.gstz")).getName());
        assertEquals("Raiders", CatalogueIO.load(new File(packed, "raiders.catz")).getName());
    }

    /**
     * Parses the repository's index.xml and returns its root element, throwing if the file is
     * missing or not well-formed.
     */
    private static Element readIndex(File repository) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(repository, "index.xml")).getDocumentElement();
    }

    /**
     * Joins five attributes of each dataIndexEntry with spaces, for example "skirmish.gst
     * gamesystem gs1 Skirmish 3". An absent attribute comes back from DOM as an empty string.
     */
    private static List<String> entries(Element index) {
        assertEquals("dataIndex", index.getTagName());
        List<String> entries = new ArrayList<>();
        NodeList nodes = index.getElementsByTagName("dataIndexEntry");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            entries.add(String.join(" ", e.getAttribute("filePath"), e.getAttribute("dataType"),
                    e.getAttribute("dataId"), e.getAttribute("dataName"), e.getAttribute("dataRevision")));
        }
        return entries;
    }

    /**
     * Builds a small game system with one force type, two categories and one profile type with two
     * characteristics, which the first test indexes into. The values are concatenated unescaped,
     * so they must not contain quotes or angle brackets.
     */
    private static String gst(String id, String name, int revision) {
        return "<gameSystem id=\"" + id + "\" name=\"" + name + "\" revision=\"" + revision + "\">"
                + "<forceTypes><forceType id=\"ft1\" name=\"Patrol\"/></forceTypes>"
                + "<categories><category id=\"cat-hq\" name=\"HQ\"/><category id=\"cat-troops\" name=\"Troops\"/></categories>"
                + "<profileTypes><profileType id=\"pt-unit\" name=\"Unit\"><characteristics>"
                + "<characteristic id=\"c-move\" name=\"Move\"/><characteristic id=\"c-save\" name=\"Save\"/>"
                + "</characteristics></profileType></profileTypes></gameSystem>";
    }

    /**
     * The parent folders are created first so that paths such as gs1/skirmish.gst work in an empty
     * folder.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes a zip holding one entry named after the file with .gstz turned into .gst, so big.gstz
     * holds big.gst.
     */
    private static void zip(String text, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(file.getName().replace(".gstz", ".gst")));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
