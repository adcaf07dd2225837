/*
 * Checks the detail panels by editing through their fields and then reading the model objects: the
 * catalogue details panel, entry editors at several depths, entry groups with a default entry,
 * profiles whose characteristics follow the chosen profile type, and rules at catalogue and entry
 * level. setUp only builds the driver, so each test starts the editor and creates its own Orks
 * catalogue. Fields without component names are found by layout through beside. choose picks combo
 * items by their rendered text. rowLabel reports a label only when the tree row is wide enough to
 * show it.
 */
package net.zalberia.desktop.catalogueeditor;

import static net.zalberia.desktop.catalogueeditor.EditorDriver.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.zalberia.desktop.support.CatalogueNode;
import net.zalberia.desktop.support.NameCellRenderer;
import net.zalberia.engine.data.DataManager;
import net.zalberia.model.catalogue.Catalogue;
import net.zalberia.model.catalogue.Entry;
import net.zalberia.model.catalogue.EntryGroup;
import net.zalberia.model.catalogue.Profile;

/** The detail panels of the catalogue, entries, entry groups, profiles and rules. */
public class ElementPanelsTest {

    /**
     * A fresh root folder per test for the driver, removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private EditorDriver driver;

    @Before
    public void setUp() throws Exception {
        // The editor is not started here; each test calls start and newCatalogue itself.
        driver = new EditorDriver(tmp.getRoot(), true);
    }

    @After
    public void tearDown() throws Exception {
        // Clears any JVM-wide security manager before closing the driver, so none carries into the
        // next test.
        System.setSecurityManager(null);
        driver.close();
    }

    @Test
    public void catalogueDetailsPanelEditsTheCatalogue() throws Exception {
        driver.start();
        driver.newCatalogue("Orks");
        CatalogueNode root = driver.select();
        Container panel = driver.detail();
        // Selecting the root shows a CatalogueDetailsPanel.
        assertTrue(panel instanceof CatalogueDetailsPanel);
        Catalogue catalogue = catalogue();

        String oldId = catalogue.getId();
        // Generate Id replaces the catalogue id and the field shows the new value; typing in the
        // field then writes the catalogue id directly.
        click(button(panel, "Generate Id"));
        idle();
        JTextField idField = beside(panel, "Unique Id:");
        assertNotEquals(oldId, catalogue.getId());
        assertEquals(catalogue.getId(), get(idField::getText));
        type(idField, "orks-1");
        assertEquals("orks-1", catalogue.getId());

        // The new name reaches the model, the tree row and the frame title, which is the version
        // string, " - " and the catalogue name.
        type(beside(panel, "Name:"), "Orks of the Long Red Moon");
        assertEquals("Orks of the Long Red Moon", catalogue.getName());
        assertEquals("Orks of the Long Red Moon", rowLabel(root));
        assertEquals("Catalogue Editor 1.15 - Orks of the Long Red Moon", get(driver.frame::getTitle));

        // The first spinner found in the panel is the revision spinner.
        JSpinner revision = find(panel, JSpinner.class, s -> true);
        onEdt(() -> revision.setValue(4));
        assertEquals(4, catalogue.getRevision());
        type(beside(panel, "Book(s):"), "Codex");
        assertEquals("Codex", catalogue.getBooks());

        // The author fields sit in a sub-panel with this titled border. Its "Name:" is looked up
        // within that panel, so it is not confused with the catalogue's own "Name:" row.
        Container author = find(panel, JPanel.class, p -> p.getBorder() instanceof TitledBorder
                && "Author details (Optional)".equals(((TitledBorder) p.getBorder()).getTitle()));
        type(beside(author, "Name:"), "Grot");
        type(beside(author, "Contact:"), "grot@example.org");
        type(beside(author, "Website:"), "example.org");
        assertEquals("Grot", catalogue.getAuthorName());
        assertEquals("grot@example.org", catalogue.getAuthorContact());
        assertEquals("http://example.org", catalogue.getAuthorUrl());
        assertEquals("Orks of the Long Red Moon", catalogue.getName());
    }

    @Test
    public void viewingCatalogueDetailsKeepsTheCatalogueSaved() throws Exception {
        driver.start();
        driver.newCatalogue("Orks");
        // Saving through the chooser raises the revision. The status label, found by its " | "
        // separator, reports both the increment and the save.
        click(button(driver.frame.getContentPane(), "Save Catalogue"));
        chooseFile(new File(tmp.getRoot(), "orks.cat"), "Catalogue File (.cat)");
        idle();
        JLabel status = find(driver.frame.getContentPane(), JLabel.class, l -> l.getText().contains(" | "));
        assertEquals("Revision number incremented | Saved", get(status::getText));

        // Moving to a folder and back rebuilds the catalogue details panel; the unchanged status
        // text shows that showing it marked nothing as edited.
        driver.select("Shared Entries");
        driver.select();
        assertTrue(driver.detail() instanceof CatalogueDetailsPanel);
        assertEquals("Revision number incremented | Saved", get(status::getText));
    }

    @Test
    public void entryPanelEditsEntriesAtTopLevelInEntriesAndInGroups() throws Exception {
        driver.start();
        driver.newCatalogue("Orks");
        driver.add("Entry");
        CatalogueNode bossNode = driver.selected();
        assertTrue(driver.detail() instanceof EntryEditorPanel);
        type(named(driver.detail(), JTextField.class, "nameField"), "Warboss");
        JSpinner points = named(driver.detail(), JSpinner.class, "pointsSpinner");
        // Points are held as a double, so the spinner is given 60.0.
        onEdt(() -> points.setValue(60.0));
        JComboBox<?> category = named(driver.detail(), JComboBox.class, "categoryCombo");
        // For a top-level entry the category combo is enabled, and choosing HQ stores the category
        // id cat-hq.
        assertTrue(get(category::isEnabled));
        choose(category, "HQ");

        Entry boss = catalogue().getEntries().get(0);
        assertEquals("Warboss", boss.getName());
        assertEquals("Warboss", rowLabel(bossNode));
        assertEquals(60.0, boss.getPoints(), 0);
        assertEquals("cat-hq", boss.getCategoryId());

        // With Warboss selected, Add nests the new entry inside it, and there the category combo
        // is disabled.
        driver.add("Entry");
        type(named(driver.detail(), JTextField.class, "nameField"), "Grot Oiler");
        assertFalse(get(named(driver.detail(), JComboBox.class, "categoryCombo")::isEnabled));
        assertEquals("Grot Oiler", boss.getEntries().get(0).getName());
        assertEquals("Grot Oiler", rowLabel(driver.selected()));

        // Inside an entry group the combo is disabled too, and the tree shows the entry under the
        // group's default name "New Entry Group".
        driver.select("Warboss");
        driver.add("Entry Group");
        driver.add("Entry");
        type(named(driver.detail(), JTextField.class, "nameField"), "Attack Squig");
        assertFalse(get(named(driver.detail(), JComboBox.class, "categoryCombo")::isEnabled));
        assertEquals("Attack Squig", boss.getEntryGroups().get(0).getEntries().get(0).getName());
        assertEquals(Arrays.asList("Attack Squig"), driver.children(driver.select("Warboss", "New Entry Group")));

        // A shared entry is not at the top level either.
        driver.select("Shared Entries");
        // A shared entry added under the Shared Entries folder takes the default name "New Entry",
        // which the next select uses.
        driver.add("Shared Entry");
        driver.select("Shared Entries", "New Entry");
        assertFalse(get(named(driver.detail(), JComboBox.class, "categoryCombo")::isEnabled));
    }

    @Test
    public void groupDefaultEntryProfilesAndRules() throws Exception {
        driver.start();
        driver.newCatalogue("Orks");
        driver.add("Entry");
        type(named(driver.detail(), JTextField.class, "nameField"), "Boyz");
        driver.add("Entry Group");
        type(beside(driver.detail(), "Name:"), "Weapons");
        // Each added entry stays selected, so the group is selected again before the next Add;
        // otherwise Slugga would nest inside Choppa.
        for (String name : new String[] {"Choppa", "Slugga"}) {
            driver.select("Boyz", "Weapons");
            driver.add("Entry");
            type(named(driver.detail(), JTextField.class, "nameField"), name);
        }
        Entry boyz = catalogue().getEntries().get(0);
        EntryGroup weapons = boyz.getEntryGroups().get(0);

        // The group's entries are offered as its default selection; the chosen one is shown again later.
        driver.select("Boyz", "Weapons");
        // The panel's only combo lists the group's entries. Choosing Slugga, the second, stores
        // its id as the default entry id.
        choose(find(driver.detail(), JComboBox.class, c -> true), "Slugga");
        assertEquals(weapons.getEntries().get(1).getId(), weapons.getDefaultEntryId());
        // Leaving and returning rebuilds the panel, which must show the stored default again.
        driver.select("Boyz");
        driver.select("Boyz", "Weapons");
        assertEquals("Slugga", get(() -> NameCellRenderer.getText(
                find(driver.detail(), JComboBox.class, c -> true).getSelectedItem())));

        driver.select("Boyz");
        // A new profile starts as type Unit, whose fields include characteristic:Move. Switching
        // to Weapon replaces the characteristics with one, Range, and removes the Move field.
        driver.add("Profile");
        Container panel = driver.detail();
        assertTrue(panel instanceof ProfileEditorPanel);
        JComboBox<?> types = named(panel, JComboBox.class, "profileTypeCombo");
        assertEquals("Unit", get(() -> NameCellRenderer.getText(types.getSelectedItem())));
        assertNotNull(named(panel, JTextField.class, "characteristic:Move"));
        choose(types, "Weapon");
        Profile profile = boyz.getProfiles().get(0);
        assertEquals("pt-weapon", profile.getProfileTypeId());
        assertEquals(1, profile.getCharacteristics().size());
        assertTrue(findAll(panel, JTextField.class, f -> "characteristic:Move".equals(f.getName())).isEmpty());
        // Characteristic fields are named "characteristic:" plus the characteristic name, and
        // typing writes that characteristic's value.
        type(named(panel, JTextField.class, "characteristic:Range"), "12\"");
        assertEquals("Range", profile.getCharacteristics().get(0).getName());
        assertEquals("12\"", profile.getCharacteristics().get(0).getValue());

        // A rule added at the root goes into catalogue.getRules(); added under Boyz, it goes into
        // the entry's own rule list.
        driver.select();
        driver.add("Rule");
        CatalogueNode ruleNode = driver.selected();
        type(named(driver.detail(), JTextField.class, "nameField"), "Waaagh!");
        type(named(driver.detail(), JTextArea.class, "descriptionArea"), "Once per game, charge.");
        assertEquals("Waaagh!", catalogue().getRules().get(0).getName());
        assertEquals("Once per game, charge.", catalogue().getRules().get(0).getDescription());
        assertEquals("Waaagh!", rowLabel(ruleNode));

        driver.select("Boyz");
        driver.add("Rule");
        type(named(driver.detail(), JTextField.class, "nameField"), "Mob Rule");
        assertEquals("Mob Rule", boyz.getRules().get(0).getName());
        assertEquals("Mob Rule", rowLabel(driver.selected()));
    }

    /**
     * The edited catalogue as held by the first DataManager lookup, a route to the model that does
     * not pass through the tree.
     */
    private static Catalogue catalogue() {
        return DataManager.getLookups().get(0).getCatalogue();
    }

    /** The text field in the row of this label (a direct child of box): first-commit panels have no names. */
    private static JTextField beside(Container box, String label) throws Exception {
        return get(() -> {
            // Validate first, so the label and field coordinates come from a current layout.
            box.validate();
            // Only direct children of box count, so a label with the same text in a nested panel,
            // such as the author panel, is ignored.
            JLabel l = find(box, JLabel.class, c -> label.equals(c.getText()) && c.getParent() == box);
            // Picks the field whose vertical centre is nearest the label's centre: a label centred
            // at y=40 takes a field centred at 42 over one centred at 70.
            int y = l.getY() + l.getHeight() / 2;
            return findAll(box, JTextField.class, f -> f.getParent() == box).stream()
                    .min(Comparator.comparingInt(f -> Math.abs(f.getY() + f.getHeight() / 2 - y))).get();
        });
    }

    /** Selects the combo item shown with this label. */
    private static void choose(JComboBox<?> combo, String label) throws Exception {
        // Compares each item's NameCellRenderer text with the label and selects the first match;
        // with no match it throws an AssertionError naming the label.
        onEdt(() -> {
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (label.equals(NameCellRenderer.getText(combo.getItemAt(i)))) {
                    combo.setSelectedIndex(i);
                    return;
                }
            }
            throw new AssertionError("No item " + label);
        });
    }

    /** The label the tree shows for the node, or "<clipped>" when its row is too narrow for it. */
    private String rowLabel(CatalogueNode node) throws Exception {
        // Renders the node unselected and unfocused, then compares the path's laid-out width with
        // the renderer's preferred width. A narrower row yields "<clipped>", so a name check also
        // fails when the tree did not widen the row after a rename.
        return get(() -> {
            JTree tree = driver.tree();
            TreePath path = new TreePath(node.getPath());
            JLabel shown = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false,
                    tree.isExpanded(path), node.isLeaf(), tree.getRowForPath(path), false);
            return tree.getPathBounds(path).width >= shown.getPreferredSize().width ? shown.getText() : "<clipped>";
        });
    }
}
