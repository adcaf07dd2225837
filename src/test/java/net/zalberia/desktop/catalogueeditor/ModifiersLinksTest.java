/*
 * Exercises the modifier, condition and condition group editors, the link editors and the
 * shared-element folders through the running editor. Each test builds its own driver and
 * catalogue, adds elements through addNamed or driver.add, then sets detail-panel combos found by
 * position or by their items. It checks both the model object behind each tree node and the text
 * NameCellRenderer gives it. ENTRY_TYPES and TEXT_TYPES are the modifier type lists expected for
 * the two families of owners, and modifierOn checks one owner's modifier editor against them.
 */
package net.zalberia.desktop.catalogueeditor;

import static net.zalberia.desktop.catalogueeditor.EditorDriver.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.zalberia.desktop.support.CatalogueNode;
import net.zalberia.desktop.support.NameCellRenderer;
import net.zalberia.model.catalogue.Catalogue;
import net.zalberia.model.catalogue.Condition;
import net.zalberia.model.catalogue.ConditionGroup;
import net.zalberia.model.catalogue.Entry;
import net.zalberia.model.catalogue.EntryGroup;
import net.zalberia.model.catalogue.Link;
import net.zalberia.model.catalogue.Modifier;
import net.zalberia.model.catalogue.Profile;
import net.zalberia.model.gamesystem.Category;

/** Modifiers with conditions, links to shared elements, and the shared elements themselves. */
public class ModifiersLinksTest {

    /**
     * Modifier types offered for entries and entry groups, in combo order.
     */
    private static final List<String> ENTRY_TYPES = Arrays.asList("decrement", "hide", "increment", "set", "show");
    /**
     * Modifier types offered for profiles, rules and profile links, in combo order: they include
     * append and have no increment or decrement.
     */
    private static final List<String> TEXT_TYPES = Arrays.asList("append", "hide", "set", "show");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private EditorDriver driver;

    @After
    public void tearDown() throws Exception {
        // Clears any JVM-wide security manager before closing the driver, so none carries into the
        // next test.
        System.setSecurityManager(null);
        driver.close();
    }

    @Test
    public void modifiersOnEachOwnerWithConditionsAndGroups() throws Exception {
        // There is no setUp here, so each test builds and starts its own driver.
        driver = new EditorDriver(tmp.getRoot(), true);
        driver.start();
        driver.newCatalogue("Mods");
        // The shared profile gives a later step an id that lies outside Squad.
        driver.select("Shared Profiles");
        driver.add("Shared Profile");
        Profile sharedProfile = (Profile) driver.selected().getObject();
        driver.select();
        // Squad is added at the root and Sergeant while Squad is selected, so Sergeant is Squad's
        // child.
        CatalogueNode squad = addNamed("Entry", "Squad");
        Entry sergeant = (Entry) addNamed("Entry", "Sergeant").getObject();
        // modifierOn leaves the new modifier selected, so the condition added next goes under it.
        CatalogueNode modifierNode = modifierOn(squad, ENTRY_TYPES);
        Modifier modifier = (Modifier) modifierNode.getObject();

        // A condition takes the child chosen in its child combo (the panel's fourth combo).
        driver.add("Condition");
        CatalogueNode conditionNode = driver.selected();
        Condition condition = (Condition) conditionNode.getObject();
        JComboBox<?> childCombo = combo(3);
        onEdt(() -> childCombo.setSelectedItem(sergeant));
        assertEquals(sergeant.getId(), condition.getChildId());
        // With an entry as parent, a typed id is taken only for an element below it.
        JComboBox<?> parentCombo = combo(0);
        onEdt(() -> parentCombo.setSelectedItem(squad.getObject()));
        // Matching the exact class JTextField leaves out subclasses such as the formatted text
        // fields inside spinners.
        JTextField idField = get(() -> find(driver.detail(), JTextField.class, f -> f.getClass() == JTextField.class));
        type(idField, sergeant.getId());
        assertEquals(sergeant.getId(), condition.getChildId());
        // The shared profile is not below Squad, so its id is refused and the condition's child id
        // reads "no child".
        type(idField, sharedProfile.getId());
        assertEquals("no child", condition.getChildId());
        // The modifier is selected again so the condition group goes under it and not under the
        // condition.
        selectNode(modifierNode);
        driver.add("Condition Group");
        CatalogueNode groupNode = driver.selected();
        ConditionGroup group = (ConditionGroup) groupNode.getObject();
        JComboBox<?> groupCombo = combo(0);
        // The group type combo offers "and" and "or"; choosing "or" sets the model, and the node's
        // label is the group's type.
        assertEquals(Arrays.asList("and", "or"), items(groupCombo));
        onEdt(() -> groupCombo.setSelectedItem("or"));
        assertEquals("or", group.getType());
        assertEquals("or", label(driver.selected()));
        // A group read with an empty type takes the type its panel shows.
        onEdt(() -> group.setType(""));
        // Selecting away and back rebuilds the group's panel, which then stores the type it shows,
        // "and", in the model.
        selectNode(modifierNode);
        selectNode(groupNode);
        assertEquals("and", group.getType());
        // The modifier holds exactly this one condition and one group, and its node has those two
        // children.
        assertEquals(Arrays.asList(condition), modifier.getConditions());
        assertEquals(Arrays.asList(group), modifier.getConditionGroups());
        assertEquals(2, (int) get(modifierNode::getChildCount));

        // Entry groups take the entry types; profiles, rules and profile links the text types with "append".
        Object[][] owners = {{"Entry Group", ENTRY_TYPES}, {"Profile", TEXT_TYPES}, {"Rule", TEXT_TYPES},
                {"Link", TEXT_TYPES}};
        // Keeps the Link node made in the loop for the saved-state check at the end.
        CatalogueNode profileLink = null;
        for (Object[] owner : owners) {
            selectNode(squad);
            // Each owner is added under Squad. The Link is first pointed at the shared profile,
            // and its modifier is then expected to offer the text types.
            driver.add((String) owner[0]);
            if (owner[0].equals("Link")) {
                profileLink = driver.selected();
                link(profileLink, "profile", sharedProfile);
            }
            modifierOn(driver.selected(), (List<?>) owner[1]);
        }

        // A profile link still without a target.
        selectNode(squad);
        driver.add("Link");
        // With a null target only the link type is set; a modifier can still be added under the
        // untargeted link and shows its editor.
        link(driver.selected(), "profile", null);
        driver.add("Modifier");
        assertTrue("modifier editor shown", get(() -> driver.detail() instanceof ModifierEditorPanel));

        // Showing an element is no edit: the catalogue stays saved.
        onEdt(() -> driver.frame.setSaved(true));
        // Selecting each node must leave the saved flag set, and each node's label names the
        // failing one in the message.
        for (CatalogueNode shown : Arrays.asList(modifierNode, conditionNode, groupNode, profileLink)) {
            selectNode(shown);
            assertTrue(label(shown), get(driver.frame::isSaved));
        }
    }

    @Test
    public void linksToSharedElementsFollowRenamesAndTakeCategoryAtTopLevel() throws Exception {
        driver = new EditorDriver(tmp.getRoot(), true);
        driver.start();
        driver.newCatalogue("Links");
        driver.select("Shared Entries");
        // One element of each shared kind is made; only Sergeant is renamed, the others keep their
        // default names.
        Entry sergeant = (Entry) addNamed("Shared Entry", "Sergeant").getObject();
        driver.select("Shared Entry Groups");
        driver.add("Shared Entry Group");
        EntryGroup group = (EntryGroup) driver.selected().getObject();
        driver.select("Shared Profiles");
        driver.add("Shared Profile");
        Profile profile = (Profile) driver.selected().getObject();
        driver.select("Shared Rules");
        driver.add("Shared Rule");
        net.zalberia.model.catalogue.Rule rule = (net.zalberia.model.catalogue.Rule) driver.selected().getObject();

        // Top level: entry and rule targets only; an entry link gets a category.
        driver.select();
        driver.add("Link");
        CatalogueNode topLink = driver.selected();
        // A new link renders as "Link to: <NO TARGET>" until a target is chosen, then as "Link to:
        // " and the target's name.
        assertEquals("Link to: <NO TARGET>", label(topLink));
        assertEquals(Arrays.asList("entry", "rule"), items(linkTypeCombo()));
        Link link = link(topLink, "entry", sergeant);
        assertEquals("Link to: Sergeant", label(topLink));
        // The saved flag is set so the id edit below can be shown to clear it.
        onEdt(() -> driver.frame.setSaved(true));
        // The id field is the one whose text equals the link's current id.
        type(get(() -> find(driver.detail(), JTextField.class, f -> link.getId().equals(f.getText()))), "top-link");
        assertEquals("top-link", link.getId());
        assertFalse(get(driver.frame::isSaved));
        // At the top level the first combo is the category combo and is enabled. Troops stores
        // cat-troops, and "(No Category)" clears it to null.
        JComboBox<?> categoryCombo = combo(0);
        assertTrue(get(categoryCombo::isEnabled));
        Category troops = (Category) items(categoryCombo).stream()
                .filter(c -> c instanceof Category && ((Category) c).getName().equals("Troops")).findFirst().get();
        onEdt(() -> categoryCombo.setSelectedItem(troops));
        assertEquals("cat-troops", link.getCategoryId());
        onEdt(() -> categoryCombo.setSelectedItem("(No Category)"));
        assertNull(link.getCategoryId());
        driver.select();
        driver.add("Link");
        // A rule link takes the shared rule's default name, "New Rule", in its label.
        link(driver.selected(), "rule", rule);
        assertEquals("Link to: New Rule", label(driver.selected()));

        // Inside an entry: all four types, and no category.
        driver.select();
        CatalogueNode squad = addNamed("Entry", "Squad");
        driver.add("Link");
        CatalogueNode innerLink = driver.selected();
        assertEquals(Arrays.asList("entry", "entry group", "profile", "rule"), items(linkTypeCombo()));
        link(innerLink, "entry", sergeant);
        // Inside an entry the first combo is disabled, so an entry link there takes no category.
        assertFalse(get(combo(0)::isEnabled));
        selectNode(squad);
        driver.add("Link");
        link(driver.selected(), "entry group", group);
        assertEquals("Link to: New Entry Group", label(driver.selected()));
        selectNode(squad);
        driver.add("Link");
        link(driver.selected(), "profile", profile);
        assertEquals("Link to: New Profile", label(driver.selected()));

        // Renaming the shared entry relabels both links to it.
        driver.select("Shared Entries", "Sergeant");
        type(named(driver.detail(), JTextField.class, "nameField"), "Sergeant Major of the Watch");
        // shownLabel also checks the row width, so the tree must have laid out both links' rows
        // again after the rename.
        assertEquals("Link to: Sergeant Major of the Watch", shownLabel(topLink));
        assertEquals("Link to: Sergeant Major of the Watch", shownLabel(innerLink));
    }

    @Test
    public void linkChildWhoseTargetIsRemovedStillShows() throws Exception {
        driver = new EditorDriver(tmp.getRoot(), true);
        driver.start();
        driver.newCatalogue("Removed");
        driver.select("Shared Entries");
        Entry sergeant = (Entry) addNamed("Shared Entry", "Sergeant").getObject();
        driver.select();
        CatalogueNode squad = addNamed("Entry", "Squad");
        driver.add("Link");
        // The link under Squad points at the shared Sergeant that is removed later.
        Link link = link(driver.selected(), "entry", sergeant);
        selectNode(squad);
        driver.add("Modifier");
        CatalogueNode modifierNode = driver.selected();
        Modifier modifier = (Modifier) modifierNode.getObject();
        driver.add("Condition");
        CatalogueNode conditionNode = driver.selected();
        // The condition's child combo takes the link itself as the child.
        JComboBox<?> childCombo = combo(3);
        onEdt(() -> childCombo.setSelectedItem(link));
        // The modifier's increment parent and child ids are set directly on the model: Squad's id
        // and the link's id.
        onEdt(() -> {
            modifier.setIncrementParentId(((Entry) squad.getObject()).getId());
            modifier.setIncrementChildId(link.getId());
        });

        // Removing the shared Sergeant leaves the link without a target. The condition and
        // modifier panels must still open and show it as "Link to: <NO TARGET>".
        driver.select("Shared Entries", "Sergeant");
        click(button(driver.frame.getContentPane(), "Remove"));
        idle();
        selectNode(conditionNode);
        assertTrue(get(() -> driver.detail() instanceof ConditionEditorPanel));
        assertNotNull(get(() -> find(driver.detail(), JLabel.class, l -> "Link to: <NO TARGET>".equals(l.getText()))));
        selectNode(modifierNode);
        assertTrue(get(() -> driver.detail() instanceof ModifierEditorPanel));
        // The child combo draws the link, its selected row in the list's selection colours.
        JComboBox<?> repeatChild = repeatChildCombo();
        // A fresh JList supplies the selection colours the renderer should use for a selected row
        // at index 1.
        JList<Object> list = new JList<>();
        JLabel row = get(() -> (JLabel) ((ListCellRenderer<Object>) repeatChild.getRenderer())
                .getListCellRendererComponent(list, link, 1, true, false));
        assertEquals("Link to: <NO TARGET>", row.getText());
        assertEquals(list.getSelectionBackground(), row.getBackground());
    }

    @Test
    public void sharedElementsAddedUnderTheirFolders() throws Exception {
        driver = new EditorDriver(tmp.getRoot(), true);
        driver.start();
        driver.newCatalogue("Shared");
        Catalogue catalogue = (Catalogue) driver.select().getObject();
        // Each row holds the folder label, the Add New... item, and the default name the added
        // element gets.
        String[][] kinds = {{"Shared Entries", "Shared Entry", "New Entry"},
                {"Shared Entry Groups", "Shared Entry Group", "New Entry Group"},
                {"Shared Profiles", "Shared Profile", "New Profile"}, {"Shared Rules", "Shared Rule", "New Rule"}};
        // The model lists follow the same order as kinds, so index i pairs each folder with its
        // list.
        List<List<?>> shared = Arrays.asList(catalogue.getSharedEntries(), catalogue.getSharedEntryGroups(),
                catalogue.getSharedProfiles(), catalogue.getSharedRules());
        for (int i = 0; i < kinds.length; i++) {
            CatalogueNode folder = driver.select(kinds[i][0]);
            driver.add(kinds[i][1]);
            CatalogueNode added = driver.selected();
            // The folder name is the message. The added node's parent must be that very folder
            // node, and the folder then holds only the new element, both in the tree and in the
            // model.
            assertSame(kinds[i][0], folder, get(added::getParent));
            assertEquals(kinds[i][0], Arrays.asList(kinds[i][2]), driver.children(folder));
            assertEquals(kinds[i][0], Arrays.asList(added.getObject()), shared.get(i));
        }
    }

    // ---- Helpers

    /** Adds an element through Add New... and names it in its editor's name field. */
    private CatalogueNode addNamed(String item, String name) throws Exception {
        // The added element stays selected, which the returned node relies on.
        driver.add(item);
        type(named(driver.detail(), JTextField.class, "nameField"), name);
        return driver.selected();
    }

    /**
     * Adds a modifier to the owner and checks its editor: the type choices, the shown type is the modifier's,
     * and choosing "set" lands in the modifier. Leaves the modifier selected.
     */
    private CatalogueNode modifierOn(CatalogueNode owner, List<?> types) throws Exception {
        selectNode(owner);
        driver.add("Modifier");
        CatalogueNode node = driver.selected();
        Modifier modifier = (Modifier) node.getObject();
        // The owner's label becomes the assertion message, naming the owner whose check failed.
        String kind = label(owner);
        assertSame(kind, owner, get(node::getParent));
        JComboBox<?> typeCombo = combo(0);
        assertEquals(kind, types, items(typeCombo));
        // The type shown first must equal the type stored in the new modifier.
        assertEquals(kind + ": type shown", get(typeCombo::getSelectedItem), modifier.getType());
        onEdt(() -> typeCombo.setSelectedItem("set"));
        assertEquals(kind, "set", modifier.getType());
        return node;
    }

    private void selectNode(CatalogueNode node) throws Exception {
        // Selects by the node's exact path rather than by name, which copes with labels that
        // repeat or change; idle runs before the detail panel is read.
        onEdt(() -> driver.tree().setSelectionPath(new TreePath(node.getPath())));
        idle();
    }

    /** The n-th combo box of the detail panel (the first-commit panels have no component names). */
    private JComboBox<?> combo(int n) throws Exception {
        // The index follows findAll's order; an n past the last combo makes List.get throw
        // IndexOutOfBoundsException.
        return get(() -> findAll(driver.detail(), JComboBox.class, c -> true).get(n));
    }

    /** The modifier editor's repeat child combo: the one offering the shared entries. */
    private JComboBox<?> repeatChildCombo() throws Exception {
        // The only combo holding the string item "Shared Entries:" is taken as the repeat child
        // combo.
        return get(() -> find(driver.detail(), JComboBox.class, c -> items(c).contains("Shared Entries:")));
    }

    /** The link editor's link type combo: the one offering "rule". */
    private JComboBox<?> linkTypeCombo() throws Exception {
        // The only combo holding the string item "rule" is taken as the link type combo.
        return get(() -> find(driver.detail(), JComboBox.class, c -> items(c).contains("rule")));
    }

    /**
     * Collects the raw items, not their rendered text, so tests can compare them with model
     * objects such as an Entry or a Category.
     */
    private static List<Object> items(JComboBox<?> combo) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.add(combo.getItemAt(i));
        }
        return items;
    }

    /** Sets the selected link's type and target in its LinkEditorPanel. */
    private Link link(CatalogueNode node, String type, Object target) throws Exception {
        JComboBox<?> typeCombo = linkTypeCombo();
        onEdt(() -> typeCombo.setSelectedItem(type));
        if (target != null) {
            // The target combo is looked up only after the type is set, as it is identified by
            // having target among its items.
            JComboBox<?> targetCombo = get(() -> find(driver.detail(), JComboBox.class, c -> items(c).contains(target)));
            onEdt(() -> targetCombo.setSelectedItem(target));
        }
        // The link is read from the node and checked to have taken the chosen type.
        Link link = (Link) node.getObject();
        assertEquals(type, link.getLinkType());
        return link;
    }

    private static String label(CatalogueNode node) throws Exception {
        // The text NameCellRenderer gives the node's object, with no check against the tree's
        // layout.
        return get(() -> NameCellRenderer.getText(node.getObject()));
    }

    /** The label the tree paints for a node, checked to fit the row the tree laid out for it. */
    private String shownLabel(CatalogueNode node) throws Exception {
        JTree tree = driver.tree();
        TreePath path = new TreePath(node.getPath());
        Rectangle row = get(() -> tree.getPathBounds(path));
        JLabel renderer = get(() -> (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false,
                tree.isExpanded(path), node.isLeaf(), tree.getRowForPath(path), false));
        String text = get(renderer::getText);
        // Fails outright, naming the text, when the renderer's preferred width exceeds the row's
        // laid-out width, rather than returning a placeholder.
        assertTrue(text + " is cut off in the tree", row.width >= get(renderer::getPreferredSize).width);
        return text;
    }
}
