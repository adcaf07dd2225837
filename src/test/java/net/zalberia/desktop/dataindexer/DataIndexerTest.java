/*
 * Tests both ways of running the data indexer. With three arguments, main copies the data files of
 * a source folder into a target folder, writes an index.xml and reports progress on standard
 * output. With no arguments, main opens a RepositoryUpdateDialog that the test fills in and clicks
 * through Swing. Both paths are checked by parsing index.xml with DOM and comparing its entries,
 * flattened by entries, with an expected map. The dialog test sets the zalberia.home property, and
 * tearDown clears it and disposes all windows so that no property or window leaks into the next
 * test.
 */
package net.zalberia.desktop.dataindexer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import net.zalberia.core.io.CatalogueIO;
import net.zalberia.core.io.GameSystemLoader;
import net.zalberia.desktop.dialogs.RepositoryUpdateDialog;
import net.zalberia.model.catalogue.Catalogue;
import net.zalberia.model.gamesystem.GameSystem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DataIndexerTest {

    /**
     * The assertions expect consecutive output lines to be joined by the platform separator, so
     * they match on any operating system.
     */
    private static final String NL = System.lineSeparator();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Only the dialog test sets this property; clearing a property that was never set does
        // nothing, so it is cleared after every test.
        System.clearProperty("zalberia.home");
        // This also closes an option pane or dialog left showing when an assertion failed before
        // it could be answered.
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
    }

    @Test
    public void commandLineCreatesRepositoryOfTheDataFiles() throws Exception {
        File source = makeSource();
        // Neither out nor repo exists yet; the test expects the run to create both levels.
        File target = new File(tmp.getRoot(), "out/repo");

        String out = run("My Repo", source.getPath(), target.getPath());

        // Both messages must sit on consecutive lines, with the target path exactly as it was
        // passed in.
        assertTrue(out, out.contains("Creating data repository..." + NL + "SUCCESS! Data index created in " + target.getPath()));
        Element index = readIndex(target);
        assertEquals("My Repo", index.getAttribute("name"));
        // With only three arguments, no url or description attribute may be written.
        assertFalse(index.hasAttribute("url") || index.hasAttribute("description"));
        Map<String, String> expected = new HashMap<>();
        // Values follow the entries format, type|id|name|revision. The catalogue read from
        // sub/cat.cat is listed as plain cat.cat because the repository is flat.
        expected.put("game.gst", "gamesystem|gs-1|Test System|3");
        expected.put("cat.cat", "catalogue|cat-1|Test Catalogue|2");
        assertEquals(expected, entries(index));
        // Without compression the files are copied byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(source, "game.gst").toPath()),
                Files.readAllBytes(new File(target, "game.gst").toPath()));
        assertArrayEquals(Files.readAllBytes(new File(source, "sub/cat.cat").toPath()),
                Files.readAllBytes(new File(target, "cat.cat").toPath()));
        // Files without a data extension are neither indexed nor copied.
        assertFalse(new File(target, "notes.txt").exists());
    }

    @Test
    public void commandLineReportsBadArgumentsAndFailures() throws Exception {
        File missing = new File(tmp.getRoot(), "missing");
        String out = run("Repo", missing.getPath(), new File(tmp.getRoot(), "t1").getPath());
        // The source is checked before any work starts, so "Creating" must not be printed.
        assertTrue(out, out.contains("Source directory does not exist or is not a directory (" + missing.getPath() + ")" + NL + "FAILED!"));
        assertFalse(out, out.contains("Creating"));

        // An ordinary file used as the target reaches the "not a directory" branch.
        File notADir = tmp.newFile("plain.txt");
        out = run("Repo", tmp.newFolder("src").getPath(), notADir.getPath());
        assertTrue(out, out.contains("Target directory is not a directory (" + notADir.getPath() + ")" + NL + "FAILED!"));

        File broken = tmp.newFolder("broken");
        // A .cat file whose content is not XML makes loading fail, and the output must end with
        // FAILED! and never report SUCCESS.
        Files.write(new File(broken, "bad.cat").toPath(), "not xml".getBytes(StandardCharsets.UTF_8));
        out = run("Repo", broken.getPath(), new File(tmp.getRoot(), "t2").getPath());
        assertTrue(out, out.contains("An error occurred:") && out.trim().endsWith("FAILED!"));
        assertFalse(out, out.contains("SUCCESS"));

        // Two data files of one name would be one file in the repository: refused, nothing written.
        File twins = tmp.newFolder("twins");
        // Both sub-folders hold a file named New_Catalogue.cat, so flattening would map them to
        // one repository path.
        for (String dir : new String[] {"gs1", "gs2"}) {
            Catalogue twin = new Catalogue();
            twin.setId(dir);
            twin.setName(dir);
            twin.setGameSystemId(dir);
            new File(twins, dir).mkdir();
            CatalogueIO.save(twin, new File(twins, dir + "/New_Catalogue.cat"));
        }
        File t3 = new File(tmp.getRoot(), "t3");
        out = run("Repo", twins.getPath(), t3.getPath());
        // Each clashing file must be named by its path relative to the source, using the platform
        // separator.
        assertTrue(out, out.contains("gs1" + File.separator + "New_Catalogue.cat") && out.contains("gs2" + File.separator
                + "New_Catalogue.cat") && out.trim().endsWith("FAILED!"));
        // list() returns null for a missing folder, so the test expects t3 to be created but left
        // empty.
        assertEquals(0, t3.list().length);

        String usage = "Usage: java -jar DataIndexer.jar <repository name> <source directory> <target directory>";
        // Two or four arguments print the usage line. No arguments would open the dialog instead.
        assertTrue(run("Repo", "only-two").contains(usage));
        assertTrue(run("a", "b", "c", "d").contains(usage));
    }

    @Test
    public void dialogCreatesCompressedRepository() throws Exception {
        File home = tmp.newFolder("home");
        System.setProperty("zalberia.home", home.getPath());
        File source = makeSource();
        File target = new File(tmp.getRoot(), "dialog-repo");

        // main may return before the dialog is visible, so waitFor polls the open windows until it
        // shows.
        DataIndexer.main(new String[0]);
        RepositoryUpdateDialog dialog = waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof RepositoryUpdateDialog && window.isShowing()) {
                    return (RepositoryUpdateDialog) window;
                }
            }
            return null;
        });
        assertEquals("Update Data Repository", dialog.getTitle());
        File missing = new File(tmp.getRoot(), "missing");
        // Component access runs on the event thread. An assertion failing in here comes back
        // wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(new File(home, "repository").getPath(), text(dialog, "targetField").getText());
            text(dialog, "nameField").setText("Dialog Repo");
            text(dialog, "sourceField").setText(missing.getPath());
            text(dialog, "targetField").setText(target.getPath());
        });
        // A source folder that does not exist is refused, and the dialog stays open.
        EventQueue.invokeLater(() -> ((AbstractButton) find(dialog, "okButton")).doClick());
        // The refusal is shown as an option pane while the update dialog stays open.
        JOptionPane refusal = waitFor(DataIndexerTest::optionPane);
        assertEquals("Source directory does not exist or is not a directory (" + missing + ")", refusal.getMessage());
        // Setting the value closes the pane as pressing OK would. The test then waits until the
        // pane is hidden.
        SwingUtilities.invokeAndWait(() -> refusal.setValue(JOptionPane.OK_OPTION));
        waitFor(() -> refusal.isShowing() ? null : Boolean.TRUE);
        assertTrue(dialog.isShowing());
        // A refused source must not create the target folder.
        assertFalse(target.exists());

        SwingUtilities.invokeAndWait(() -> {
            text(dialog, "sourceField").setText(source.getPath());
            text(dialog, "targetField").setText(target.getPath());
            text(dialog, "urlField").setText("http://example.org/repo");
            text(dialog, "descriptionField").setText("Test data");
            ((AbstractButton) find(dialog, "compressBox")).setSelected(true);
        });
        // invokeLater is used because the click opens a modal pane that blocks the event thread
        // until it is answered, so invokeAndWait would hang the test.
        EventQueue.invokeLater(() -> ((AbstractButton) find(dialog, "okButton")).doClick());

        JOptionPane pane = waitFor(DataIndexerTest::optionPane);
        assertEquals("Repository created in " + target, pane.getMessage());
        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
        // Answering the success message must also close the update dialog.
        waitFor(() -> dialog.isShowing() ? null : Boolean.TRUE);

        Element index = readIndex(target);
        assertEquals("Dialog Repo", index.getAttribute("name"));
        assertEquals("http://example.org/repo", index.getAttribute("url"));
        assertEquals("Test data", index.getAttribute("description"));
        Map<String, String> expected = new HashMap<>();
        // With the compress box ticked, file names in the index and on disk take the .gstz and
        // .catz extensions.
        expected.put("game.gstz", "gamesystem|gs-1|Test System|3");
        expected.put("cat.catz", "catalogue|cat-1|Test Catalogue|2");
        assertEquals(expected, entries(index));
        // The compressed files must load back through the usual loaders with their ids intact.
        assertEquals("gs-1", GameSystemLoader.load(new File(target, "game.gstz")).getId());
        assertEquals("cat-1", CatalogueIO.load(new File(target, "cat.catz")).getId());
    }

    /** A source folder: a game system, a catalogue in a sub-folder and a file that is no data file. */
    private File makeSource() throws Exception {
        File source = tmp.newFolder("data");
        GameSystem system = new GameSystem();
        system.setId("gs-1");
        system.setName("Test System");
        system.setRevision(3);
        new Persister().write(system, new File(source, "game.gst"));
        Catalogue catalogue = new Catalogue();
        catalogue.setId("cat-1");
        catalogue.setName("Test Catalogue");
        catalogue.setRevision(2);
        catalogue.setGameSystemId("gs-1");
        File sub = new File(source, "sub");
        sub.mkdir();
        CatalogueIO.save(catalogue, new File(sub, "cat.cat"));
        // notes.txt has no data extension and must be skipped (checked in the first test).
        Files.write(new File(source, "notes.txt").toPath(), "x".getBytes(StandardCharsets.UTF_8));
        return source;
    }

    /**
     * System.out is swapped for an autoflushing buffer and restored in finally even if main
     * throws. Only standard output is captured, and anything other threads print during the run is
     * captured too.
     */
    private static String run(String... args) {
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            DataIndexer.main(args);
        } finally {
            System.setOut(original);
        }
        return buffer.toString();
    }

    /**
     * The index is always read from index.xml at the top of the repository folder.
     */
    private static Element readIndex(File dir) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(dir, "index.xml")).getDocumentElement();
    }

    /** filePath to "dataType|dataId|dataName|dataRevision" for each index entry. */
    private static Map<String, String> entries(Element index) {
        Map<String, String> map = new HashMap<>();
        NodeList list = index.getElementsByTagName("dataIndexEntry");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            // A later entry with the same filePath replaces an earlier one, so the map holds one
            // value per distinct path.
            map.put(e.getAttribute("filePath"), e.getAttribute("dataType") + "|" + e.getAttribute("dataId") + "|"
                    + e.getAttribute("dataName") + "|" + e.getAttribute("dataRevision"));
        }
        return map;
    }

    /** The showing option pane, or null. */
    private static JOptionPane optionPane() {
        // The pane is taken to be the first component of a showing JDialog's content pane. A
        // showing dialog with an empty content pane would throw here.
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()
                    && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                return (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
            }
        }
        return null;
    }

    /**
     * Polls every 50 ms for up to 10 seconds, treating null as not ready. It fails with "timed
     * out" if the probe never returns a value. The probe runs on the calling thread, not the event
     * thread.
     */
    private static <T> T waitFor(Supplier<T> probe) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        T value;
        while ((value = probe.get()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertNotNull("timed out", value);
        return value;
    }

    private static JTextComponent text(Container root, String name) {
        // A null result passes through the cast, while a component that is not a text component
        // throws ClassCastException.
        return (JTextComponent) find(root, name);
    }

    /**
     * Searches depth first in component order and returns the first child with the name. The root
     * itself is never compared, and null means no match.
     */
    private static Component find(Container root, String name) {
        for (Component child : root.getComponents()) {
            if (name.equals(child.getName())) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
