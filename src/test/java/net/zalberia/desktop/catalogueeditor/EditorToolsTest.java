/*
 * Drives the running catalogue editor through its Swing components to check cut, copy, paste and
 * remove, the validation message list, data import and Manage Data, the About and Online Help
 * dialogs, and the exit sequence. Before every test, setUp builds a driver on a temporary folder,
 * starts the editor and creates a catalogue named Raiders. tearDown clears the security manager
 * and closes the driver. Component reads and writes go through the statically imported
 * EditorDriver helpers (get, onEdt, click, type, answer, waitFor). The private helpers at the end
 * add top-level entries and read the tree root, list contents and question titles the same way.
 */
package net.zalberia.desktop.catalogueeditor;

import static net.zalberia.desktop.catalogueeditor.EditorDriver.*;
import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.awt.Desktop;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.zalberia.core.io.CatalogueIO;
import net.zalberia.desktop.support.CatalogueNode;
import net.zalberia.model.catalogue.Catalogue;
import net.zalberia.model.catalogue.Entry;

/** Clipboard and remove, the message list, the data and help menus, and exit. */
public class EditorToolsTest {

    /**
     * Each test gets a fresh root folder for the driver, removed afterwards, so imported, saved
     * and settings files never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private EditorDriver driver;

    @Before
    public void setUp() throws Exception {
        // Every test therefore begins with the Raiders root and its folders such as Shared Entries
        // already in the tree.
        driver = new EditorDriver(tmp.getRoot(), true);
        driver.start();
        driver.newCatalogue("Raiders");
    }

    @After
    public void tearDown() throws Exception {
        // Resets any JVM-wide security manager left by the exit test's exit trap, so later tests
        // in the same JVM do not run under it.
        System.setSecurityManager(null);
        driver.close();
    }

    @Test
    public void cutCopyPasteAndRemove() throws Exception {
        // Both entries go in at the top level, so catalogue.getEntries() holds Sergeant then Squad
        // before the clipboard steps.
        Entry sergeant = addEntry("Sergeant");
        Entry squad = addEntry("Squad");
        Catalogue catalogue = catalogue();

        // Copy on Sergeant and Paste on Squad put a child Sergeant under Squad; it is a separate
        // entry with a fresh id, not the same object.
        driver.select("Sergeant");
        driver.popup(driver.tree(), "Copy");
        CatalogueNode squadNode = driver.select("Squad");
        driver.popup(driver.tree(), "Paste");
        assertEquals(Arrays.asList("Sergeant"), driver.children(squadNode));
        Entry copy = get(() -> squad.getEntries().get(0));
        assertEquals("Sergeant", copy.getName());
        assertNotEquals(sergeant.getId(), copy.getId());

        // Cut takes Sergeant out of both the tree and catalogue.getEntries() at once. Pasting into
        // Shared Entries then makes a third Sergeant, whose id differs from both the first entry
        // and the copy.
        driver.select("Sergeant");
        driver.popup(driver.tree(), "Cut");
        assertFalse(driver.children(root()).contains("Sergeant"));
        assertFalse(get(() -> catalogue.getEntries().contains(sergeant)));
        CatalogueNode shared = driver.select("Shared Entries");
        driver.popup(driver.tree(), "Paste");
        assertEquals(Arrays.asList("Sergeant"), driver.children(shared));
        Entry moved = get(() -> catalogue.getSharedEntries().get(0));
        assertEquals("Sergeant", moved.getName());
        assertNotEquals(sergeant.getId(), moved.getId());
        assertNotEquals(copy.getId(), moved.getId());

        // The Remove button acts on the tree selection, so the copy under Squad goes from both the
        // tree node and squad.getEntries().
        driver.select("Squad", "Sergeant");
        click(button(driver.frame.getContentPane(), "Remove"));
        idle();
        assertEquals(0, driver.children(squadNode).size());
        assertTrue(get(() -> squad.getEntries().isEmpty()));

        // A right-click opens the popup on the row under the pointer, and Remove acts on that row.
        CatalogueNode movedNode = get(() -> (CatalogueNode) shared.getChildAt(0));
        // Squad is selected first so the right-clicked row differs from the selection, showing
        // that Remove follows the pointer and not the current selection.
        driver.select("Squad");
        JTree tree = driver.tree();
        Rectangle row = get(() -> tree.getPathBounds(new TreePath(movedNode.getPath())));
        // A press 5 pixels inside the row's bounds lands on that row. The popup-trigger flag is
        // true and button 3 is used, so the tree opens its component popup menu.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, row.x + 5, row.y + 5, 1, true, MouseEvent.BUTTON3));
        JPopupMenu menu = tree.getComponentPopupMenu();
        waitFor(menu::isShowing);
        click(find(menu, JMenuItem.class, i -> "Remove".equals(i.getText())));
        idle();
        onEdt(() -> menu.setVisible(false));
        assertEquals(0, driver.children(shared).size());
        assertTrue(get(() -> catalogue.getSharedEntries().isEmpty()));
        // Only Squad remains at the top level: the cut Sergeant never came back, and the moved one
        // has now left the shared entries.
        assertEquals(Arrays.asList(squad), catalogue.getEntries());
    }

    @Test
    public void messageListShowsAndSelectsValidationMessages() throws Exception {
        // The message list is found by layout, as the view of the scroll pane at the bottom of the
        // vertical split pane.
        JList<?> list = get(() -> {
            JSplitPane main = find(driver.frame.getContentPane(), JSplitPane.class,
                    s -> s.getOrientation() == JSplitPane.VERTICAL_SPLIT);
            return (JList<?>) ((JScrollPane) main.getBottomComponent()).getViewport().getView();
        });
        // With no problems the list holds a single placeholder item.
        assertEquals(Arrays.asList("No Messages..."), items(list));

        Entry sergeant = addEntry("Sergeant");
        Entry trooper = addEntry("Trooper");
        JTextField idField = get(() -> named(driver.detail(), JTextField.class, "idField"));
        // Giving Trooper's id field Sergeant's id makes a duplicate, which yields exactly one
        // message naming Trooper and the duplicated id.
        type(idField, sergeant.getId());
        List<String> messages = items(list);
        assertEquals(1, messages.size());
        assertTrue(messages.get(0), messages.get(0).contains("Trooper") && messages.get(0).contains(sergeant.getId()));

        // Selecting the root first means the list click below is what brings Trooper back into the
        // selection.
        driver.select();
        onEdt(() -> {
            list.setSelectedIndex(0);
            // The selection is set and then a synthetic click is dispatched, so the editor selects
            // the element the message refers to.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1,
                    false, MouseEvent.BUTTON1));
        });
        idle();
        assertSame(trooper, driver.selected().getObject());

        // A distinct id removes the duplicate, and the list falls back to the placeholder.
        type(get(() -> named(driver.detail(), JTextField.class, "idField")), "trooper-1");
        assertEquals(Arrays.asList("No Messages..."), items(list));
    }

    @Test
    public void importManageAboutAndHelp() throws Exception {
        // Two import sources: a one-element game system file with id gs2, and a catalogue saved
        // through CatalogueIO that refers to game system gs1.
        File gst = tmp.newFile("other.gst");
        Files.write(gst.toPath(), "<gameSystem id=\"gs2\" name=\"Other Wars\" revision=\"1\"/>".getBytes("UTF-8"));
        Catalogue cat = new Catalogue();
        cat.setId("c9");
        cat.setName("Imported");
        cat.setGameSystemId("gs1");
        File catFile = new File(tmp.getRoot(), "imported.cat");
        CatalogueIO.save(cat, catFile);

        // Each round opens the chooser, sets the file, approves it through later, and answers the
        // confirmation whose text starts with "Imported " and the file name.
        for (File file : new File[] {gst, catFile}) {
            click(button(driver.frame.getJMenuBar(), "Import Data File..."));
            JFileChooser chooser = inDialog(JFileChooser.class);
            onEdt(() -> chooser.setSelectedFile(file));
            later(chooser::approveSelection);
            assertTrue(answer(JOptionPane.OK_OPTION).startsWith("Imported " + file.getName()));
            waitFor(() -> !chooser.isShowing());
        }
        // Imports land under a data-directory folder named after a game system id: the .gst under
        // its own id gs2, the .cat under the gs1 it references.
        File imported = new File(driver.dataDir, "gs1/imported.cat");
        assertTrue(new File(driver.dataDir, "gs2/other.gst").isFile());
        assertTrue(imported.isFile());

        click(button(driver.frame.getContentPane(), "Manage Data"));
        JDialog manage = dialog("Manage Data");
        JList<?> files = get(() -> named(manage, JList.class, "fileList"));
        // Manage Data lists files as paths relative to the data directory in this order;
        // gs1/skirmish.gst is already there before the imports.
        assertEquals(Arrays.asList("gs1/imported.cat", "gs1/skirmish.gst", "gs2/other.gst"), items(files));
        onEdt(() -> files.setSelectedIndex(0));
        // Removal asks for confirmation. After YES, the file is deleted from disk and the list no
        // longer shows it.
        click(named(manage, JButton.class, "removeButton"));
        answer(JOptionPane.YES_OPTION);
        idle();
        assertFalse(imported.exists());
        assertEquals(Arrays.asList("gs1/skirmish.gst", "gs2/other.gst"), items(files));
        click(named(manage, JButton.class, "closeButton"));
        waitFor(() -> !manage.isShowing());

        click(button(driver.frame.getJMenuBar(), "About..."));
        JDialog about = dialog("About");
        assertEquals("Catalogue Editor 1.15", get(() -> named(about, JLabel.class, "versionLabel").getText()));
        click(named(about, JButton.class, "closeButton"));
        waitFor(() -> !about.isShowing());

        // The help step only runs when no browser can be opened, since the editor then shows an
        // Error dialog; otherwise the assumption skips the rest of the test.
        assumeFalse("a browser is available", Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
        click(button(driver.frame.getJMenuBar(), "Online Help..."));
        JDialog error = dialog("Error");
        JButton ok = named(error, JButton.class, "okButton");
        // The dialog is sized to its message: the whole text and the OK button lie inside it.
        JLabel message = named(error, JLabel.class, "messageLabel");
        // Child bounds are relative to their parent, so both are compared with a rectangle at the
        // origin sized to the button's parent.
        assertTrue(get(() -> new Rectangle(ok.getParent().getSize()).contains(message.getBounds())
                && new Rectangle(ok.getParent().getSize()).contains(ok.getBounds())));
        click(ok);
        waitFor(() -> !error.isShowing());
    }

    @Test
    public void exitAsksRevisionSaveAndRepositoryThenWritesSettings() throws Exception {
        // A new catalogue set back to revision 0 has not been incremented past its saved revision 0.
        JSpinner revision = get(() -> find(driver.detail(), JSpinner.class, s -> true));
        // Writing 0 through the spinner sets the catalogue's revision to 0, so Exit's first
        // question is about the revision.
        onEdt(() -> revision.setValue(0));
        // The returned holder reads null while the program keeps running, and holds the exit
        // status once it exits.
        AtomicReference<Integer> status = trapExit();
        File saved = new File(driver.dataDir, "gs1/raiders.cat");
        File repo = new File(tmp.getRoot(), "repo");
        List<String> titles = new ArrayList<>();

        // First Exit: answering Yes to the revision question brings the unsaved-catalogue
        // question, and Yes to that opens the save chooser.
        click(button(driver.frame.getContentPane(), "Exit"));
        titles.add(question());
        answer(JOptionPane.YES_OPTION);
        titles.add(question());
        answer(JOptionPane.YES_OPTION);
        // Cancelling the Save dialog saves nothing, so the program keeps running.
        JFileChooser chooser = inDialog(JFileChooser.class);
        later(chooser::cancelSelection);
        waitFor(() -> !chooser.isShowing());
        idle();
        // No exit status was recorded and the frame still shows.
        assertNull(status.get());
        assertTrue(get(driver.frame::isShowing));

        // The second Exit goes straight to the unsaved-catalogue question; the revision question
        // is not repeated. The file name "raiders" without an extension is saved as
        // gs1/raiders.cat, and then the repository question follows.
        click(button(driver.frame.getContentPane(), "Exit"));
        titles.add(question());
        answer(JOptionPane.YES_OPTION);
        chooseFile(new File(saved.getParentFile(), "raiders"), "Catalogue File (.cat)");
        titles.add(question());
        // The bounds are set just before the last answer, so they are the values the settings file
        // must hold after exit.
        onEdt(() -> driver.frame.setBounds(60, 50, 1000, 720));
        answer(JOptionPane.YES_OPTION);
        assertEquals(Arrays.asList("Catalogue Revision Not Increased", "Unsaved Catalogue", "Unsaved Catalogue",
                "Repository Not Updated"), titles);

        // Answering Yes to the repository question opens this dialog; the name and target fields
        // create a repository folder under the temp root.
        JDialog update = dialog("Update Data Repository");
        type(named(update, JTextField.class, "nameField"), "Test Repo");
        type(named(update, JTextField.class, "targetField"), repo.getPath());
        click(named(update, JButton.class, "okButton"));
        inDialog(JOptionPane.class); // "Repository created in ...", the program still running
        // index.xml already exists while the confirmation is still open, and no exit has happened
        // yet.
        assertTrue(new File(repo, "index.xml").isFile());
        assertNull(status.get());
        answer(JOptionPane.OK_OPTION);

        // Only after that message is acknowledged does the program exit, with status 0.
        waitFor(() -> status.get() != null);
        assertEquals(0, (int) status.get());
        // The save raised the revision from 0 to 1, and the repository index lists the saved
        // catalogue.
        assertEquals(1, CatalogueIO.load(saved).getRevision());
        assertTrue(new String(Files.readAllBytes(new File(repo, "index.xml").toPath()), "UTF-8").contains("raiders.cat"));
        Properties settings = new Properties();
        // The settings file in the driver's home folder holds the frame's position and size under
        // catalogue-editor-* keys as plain integers.
        try (java.io.InputStream in = Files.newInputStream(new File(driver.home, "settings.properties").toPath())) {
            settings.load(in);
        }
        assertEquals("60", settings.getProperty("catalogue-editor-xpos"));
        assertEquals("50", settings.getProperty("catalogue-editor-ypos"));
        assertEquals("1000", settings.getProperty("catalogue-editor-width"));
        assertEquals("720", settings.getProperty("catalogue-editor-height"));
    }

    /** Adds an entry at the catalogue's top level, names it in its panel and returns it. */
    private Entry addEntry(String name) throws Exception {
        // Selecting the root first puts the entry at the top level whatever was selected before.
        driver.select();
        driver.add("Entry");
        type(get(() -> named(driver.detail(), JTextField.class, "nameField")), name);
        // The new entry stays selected after naming, so the selected node's object is that entry.
        return (Entry) driver.selected().getObject();
    }

    /**
     * The tree model's root node, whose object is the catalogue being edited; catalogue() unwraps
     * it.
     */
    private CatalogueNode root() throws Exception {
        return get(() -> (CatalogueNode) driver.tree().getModel().getRoot());
    }

    private Catalogue catalogue() throws Exception {
        return (Catalogue) root().getObject();
    }

    /**
     * Copies the list model into strings in index order within a single get call, so the size and
     * the elements are read together.
     */
    private static List<String> items(JList<?> list) throws Exception {
        return get(() -> {
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                texts.add(String.valueOf(list.getModel().getElementAt(i)));
            }
            return texts;
        });
    }

    /** The title of the next question the program asks. */
    private static String question() throws Exception {
        // Finds the next option pane inside a dialog and returns that dialog's title, leaving the
        // pane open for the test's answer call.
        JOptionPane pane = inDialog(JOptionPane.class);
        return get(() -> ((JDialog) SwingUtilities.getWindowAncestor(pane)).getTitle());
    }
}
