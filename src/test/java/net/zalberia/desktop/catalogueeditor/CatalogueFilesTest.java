/*
 * Drives the real Catalogue Editor window through EditorDriver to check New Catalogue, Load
 * Catalogue, Save and Save As from end to end. Each test builds a driver over its own temporary
 * home, with or without the test game system, and calls start. It then clicks buttons and answers
 * dialogs and file choosers from the test thread, while reading component state on the event
 * thread through get. The checks cover the editor's tree, its status label and the files written,
 * which are read back with CatalogueIO.
 */
package net.zalberia.desktop.catalogueeditor;

import static net.zalberia.desktop.catalogueeditor.EditorDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipFile;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.zalberia.core.io.CatalogueIO;
import net.zalberia.desktop.support.CatalogueNode;
import net.zalberia.desktop.support.NameCellRenderer;
import net.zalberia.model.catalogue.Catalogue;
import net.zalberia.model.catalogue.Entry;

/** New Catalogue, Load Catalogue, Save and Save As. */
public class CatalogueFilesTest {

    /**
     * These are the four group nodes shown under a new catalogue's root, in this order.
     */
    private static final String[] SHARED =
            {"Shared Entries", "Shared Entry Groups", "Shared Profiles", "Shared Rules"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private EditorDriver driver;

    /**
     * Runs after every test: removing the security manager undoes any exit trap, and close
     * disposes every open window.
     */
    @After
    public void tearDown() throws Exception {
        System.setSecurityManager(null);
        driver.close();
    }

    @Test
    public void newCatalogue() throws Exception {
        // With false, the data folder starts empty.
        driver = new EditorDriver(tmp.getRoot(), false);
        driver.start();
        // No game system in the data folder: the list says so and OK opens nothing.
        JDialog d = openNewDialog("No game systems...");
        click(button(d, "OK"));
        waitFor(() -> !d.isShowing());
        idle();
        // With nothing opened, the tree has no model, the title is unchanged and Save stays
        // disabled.
        assertNull(get(() -> driver.tree().getModel()));
        assertEquals("Catalogue Editor 1.15", get(driver.frame::getTitle));
        assertFalse(get(() -> button(driver.frame.getContentPane(), "Save Catalogue").isEnabled()));

        // The game system is added after the program has started, yet the next New Catalogue
        // dialog must list it.
        File dir = new File(driver.dataDir, "gs1");
        dir.mkdirs();
        EditorDriver.copyResource("skirmish.gst", new File(dir, "skirmish.gst"));
        JDialog d2 = openNewDialog("Skirmish Wars");
        // The dialog's only text field takes the catalogue name.
        type(find(d2, JTextField.class, f -> true), "Raiders");
        click(button(d2, "OK"));
        waitFor(() -> !d2.isShowing());
        idle();
        CatalogueNode root = get(() -> (CatalogueNode) driver.tree().getModel().getRoot());
        assertEquals("Raiders", NameCellRenderer.getText(root.getObject()));
        assertEquals("gs1", ((Catalogue) root.getObject()).getGameSystemId());
        assertEquals(Arrays.asList(SHARED), driver.children(root));
        assertTrue(get(() -> button(driver.frame.getContentPane(), "Save Catalogue").isEnabled()));
    }

    @Test
    public void loadCatalogue() throws Exception {
        driver = new EditorDriver(tmp.getRoot(), true);
        // The three catalogues differ only in id, name and file name. The .cat, .catz and .cat.zip
        // names must all load.
        File cat = write("a.cat", "Raiders Cat", "gs1");
        File catz = write("b.catz", "Raiders Catz", "gs1");
        File catZip = write("c.cat.zip", "Raiders Zip", "gs1");
        // This catalogue points to a game system that is not in the data folder.
        File orphan = write("d.cat", "Orphans", "gs-missing");
        driver.start();

        // From the second file on, a catalogue is already open, so load answers the revision
        // prompt with No.
        for (File file : new File[] {cat, catz, catZip}) {
            load(file);
            CatalogueNode root = get(() -> (CatalogueNode) driver.tree().getModel().getRoot());
            assertEquals(CatalogueIO.load(file).getName(), NameCellRenderer.getText(root.getObject()));
            assertTrue(file.getName(), driver.children(root).contains("Boss"));
            assertEquals(Arrays.asList("Fearless"), driver.children(driver.select("Shared Rules")));
            // Stubborn is a top-level rule carrying one modifier, so its node has exactly one
            // child.
            assertEquals(1, (int) get(driver.select("Stubborn")::getChildCount)); // the rule's modifier
            assertEquals("Revision number not incremented | Saved", status());
        }

        // Loading the orphan shows a message naming the missing id.
        load(orphan);
        dialog("Can't Find Game System");
        assertTrue(answer(JOptionPane.OK_OPTION).contains("gs-missing"));
        idle();
        // Nothing opens: the open catalogue and its file stay as they were.
        CatalogueNode root = get(() -> (CatalogueNode) driver.tree().getModel().getRoot());
        assertEquals("Raiders Zip", NameCellRenderer.getText(root.getObject()));
        // catZip was the last file loaded, so it is still the current file.
        assertEquals(catZip, get(driver.frame::getCurrentFile));
        // Viewing the catalogue's details is no edit: it stays Saved.
        driver.select();
        assertEquals("Revision number not incremented | Saved", status());
    }

    @Test
    public void saveAndSaveAs() throws Exception {
        driver = new EditorDriver(tmp.getRoot(), true);
        File out = tmp.newFolder("out");
        driver.start();
        // newCatalogue takes the first and only game system, gs1, so the saved file must name gs1.
        driver.newCatalogue("Raiders");
        // One entry is added through the Add New popup, which is why checkSaved expects exactly
        // one entry.
        driver.add("Entry");
        // A new catalogue has revision 1, above the 0 it started from.
        assertEquals("Revision number incremented | Unsaved", status());

        click(button(driver.frame.getContentPane(), "Save Catalogue"));
        // The name is chosen without an extension, and the .catz filter decides that the file
        // written is raiders.catz.
        chooseFile(new File(out, "raiders"), "Catalogue File (.catz)");
        idle();
        File catz = new File(out, "raiders.catz");
        // A .catz file is a zip with exactly one entry.
        try (ZipFile zip = new ZipFile(catz)) {
            assertEquals(1, zip.size());
        }
        checkSaved(catz);
        assertEquals("Revision number incremented | Saved", status());

        // Save As lives in the menu bar. findAll reaches it through the menu's popup.
        click(button(driver.frame.getJMenuBar(), "Save Catalogue As..."));
        chooseFile(new File(out, "raiders"), "Catalogue File (.cat)");
        idle();
        File cat = new File(out, "raiders.cat");
        // A .cat file is plain XML starting with the catalogue element.
        assertTrue(new String(Files.readAllBytes(cat.toPath()), "UTF-8").trim().startsWith("<catalogue"));
        checkSaved(cat);

        // A blank id is a validation message, and saving is refused while it is there.
        byte[] before = Files.readAllBytes(cat.toPath());
        driver.select("New Entry");
        // The id field is found by its component name. Clearing it with a key release makes the
        // editor validate it again.
        type(named(driver.detail(), JTextField.class, "idField"), "");
        assertEquals("Revision number incremented | Unsaved", status());
        // The first JList in the window holds the validation messages.
        JList<?> messages = find(driver.frame.getContentPane(), JList.class, l -> true);
        assertEquals("Entry 'New Entry' has no id", get(() -> NameCellRenderer.getText(messages.getModel().getElementAt(0))));
        click(button(driver.frame.getContentPane(), "Save Catalogue"));
        dialog("Invalid Catalogue");
        // The dialog lists each message prefixed with "> ".
        assertTrue(answer(JOptionPane.OK_OPTION).contains("> Entry 'New Entry' has no id"));
        idle();
        assertArrayEquals(before, Files.readAllBytes(cat.toPath()));
        // Only raiders.catz and raiders.cat exist, so the refused save wrote no other file either.
        assertEquals(2, out.list().length);
        assertEquals("Revision number incremented | Unsaved", status());
    }

    // ---- Helpers

    /** New Catalogue; the game system list holds just this one item. */
    private JDialog openNewDialog(String onlyItem) throws Exception {
        // Opening the dialog returns at once because click queues the action. dialog then waits
        // for the window to show.
        click(button(driver.frame.getContentPane(), "New Catalogue"));
        JDialog d = dialog("New Catalogue");
        JComboBox<?> systems = find(d, JComboBox.class, c -> true);
        assertEquals(1, (int) get(systems::getItemCount));
        assertEquals(onlyItem, get(() -> NameCellRenderer.getText(systems.getItemAt(0))));
        return d;
    }

    /**
     * Builds a catalogue with entry Boss, shared rule Fearless and top-level rule Stubborn holding
     * one empty modifier. It saves the catalogue in the temporary root, outside the data folder,
     * with an id taken from the file name, for example cat-a.cat.
     */
    private File write(String fileName, String name, String gameSystemId) throws Exception {
        Catalogue catalogue = new Catalogue();
        catalogue.setId("cat-" + fileName);
        catalogue.setName(name);
        catalogue.setGameSystemId(gameSystemId);
        Entry entry = new Entry();
        entry.setId("e1");
        entry.setName("Boss");
        catalogue.getEntries().add(entry);
        net.zalberia.model.catalogue.Rule rule = new net.zalberia.model.catalogue.Rule();
        rule.setId("r1");
        rule.setName("Fearless");
        catalogue.getSharedRules().add(rule);
        net.zalberia.model.catalogue.Rule topRule = new net.zalberia.model.catalogue.Rule();
        topRule.setId("r2");
        topRule.setName("Stubborn");
        topRule.getModifiers().add(new net.zalberia.model.catalogue.Modifier());
        catalogue.getRules().add(topRule);
        File file = new File(tmp.getRoot(), fileName);
        CatalogueIO.save(catalogue, file);
        return file;
    }

    /** Load Catalogue, declining the revision prompt when a catalogue is open. */
    private void load(File file) throws Exception {
        // Whether a catalogue is open is read before the click, because only then does the
        // revision prompt appear and need a No.
        boolean open = get(() -> driver.tree().getModel() != null);
        click(button(driver.frame.getContentPane(), "Load Catalogue"));
        if (open) {
            dialog("Catalogue Revision Not Increased");
            answer(JOptionPane.NO_OPTION);
        }
        chooseFile(file, null);
        idle();
    }

    /**
     * Checks the fields this test set: name Raiders, game system gs1, revision 1 and a single
     * entry.
     */
    private void checkSaved(File file) throws Exception {
        Catalogue saved = CatalogueIO.load(file);
        assertEquals("Raiders", saved.getName());
        assertEquals("gs1", saved.getGameSystemId());
        assertEquals(1, saved.getRevision());
        assertEquals(1, saved.getEntries().size());
    }

    /**
     * The status label is the first JLabel whose parent is the content pane itself.
     */
    private String status() throws Exception {
        return get(() -> find(driver.frame.getContentPane(), JLabel.class,
                l -> l.getParent() == driver.frame.getContentPane()).getText());
    }
}
