/*
 * Renders catalogue elements in trees and lists with one text and icon scheme: each Swing entry
 * point lets a standard renderer set colours and focus, then replaces its text and icon with
 * getText and getIcon. Both helpers first unwrap tree nodes to their user objects. getText prefers
 * an element's name, then builds descriptive text for links, shared-list folders, validation
 * messages, modifiers, conditions and condition groups. Referenced ids are resolved through the
 * first lookup in DataManager, so links and conditions show target names rather than ids where
 * possible.
 */
package net.zalberia.desktop.support;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import net.zalberia.desktop.resources.Icons;
import net.zalberia.engine.constants.catalogue.ConditionType;
import net.zalberia.engine.constants.catalogue.LinkType;
import net.zalberia.engine.data.CharacteristicLookup;
import net.zalberia.engine.data.DataManager;
import net.zalberia.engine.util.IdUtils;
import net.zalberia.engine.util.ValidationMessage;
import net.zalberia.model.catalogue.Catalogue;
import net.zalberia.model.catalogue.Characteristic;
import net.zalberia.model.catalogue.Condition;
import net.zalberia.model.catalogue.ConditionGroup;
import net.zalberia.model.catalogue.Entry;
import net.zalberia.model.catalogue.EntryGroup;
import net.zalberia.model.catalogue.Link;
import net.zalberia.model.catalogue.Modifier;
import net.zalberia.model.catalogue.Profile;
import net.zalberia.model.catalogue.Rule;
import net.zalberia.model.gamesystem.Category;
import net.zalberia.model.gamesystem.ForceType;
import net.zalberia.model.gamesystem.GameSystem;
import net.zalberia.model.gamesystem.ProfileType;

/** Tree and list cell renderer showing the names and icons of catalogue elements. */
public class NameCellRenderer extends DefaultTreeCellRenderer implements ListCellRenderer<Object> {

    /**
     * An id with this text is treated as having no target and is never looked up.
     */
    private static final String NO_CHILD = "no child";

    /**
     * A separate list renderer supplies the list look, since this object is itself the tree's
     * renderer component.
     */
    private final DefaultListCellRenderer listRenderer = new DefaultListCellRenderer();

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // The super call sets selection colours, font and a default icon; the next lines overwrite
        // text and icon, so the default icon never shows, and a null from getIcon leaves the cell
        // without one.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        setText(getText(value));
        setIcon(getIcon(value));
        // The same component is reused for every tree cell.
        return this;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // DefaultListCellRenderer returns a JLabel, so the cast holds; its text and icon are
        // replaced as in the tree.
        JLabel label = (JLabel) listRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        label.setText(getText(value));
        label.setIcon(getIcon(value));
        return label;
    }

    /** The display text of an element (tree nodes are unwrapped to their user object). */
    public static String getText(Object value) {
        Object object = unwrap(value);
        // A non-null name always wins, so a named element never reaches the type-specific cases
        // below.
        String name = getName(object);
        if (name != null) {
            return name;
        } else if (object == null) {
            // An empty user object renders as an empty string rather than failing further down.
            return "";
        } else if (object instanceof Link) {
            // Example: a link whose target id resolves to an element named "Knight" shows "Link
            // to: Knight"; an id for which no name is found shows "Link to: <NO TARGET>".
            String targetName = getName(find(((Link) object).getTargetId()));
            return "Link to: " + (targetName != null ? targetName : "<NO TARGET>");
        } else if (object == LinkType.SHARED_ENTRIES) {
            return "Shared Entries";
        } else if (object == LinkType.SHARED_ENTRY_GROUPS) {
            return "Shared Entry Groups";
        } else if (object == LinkType.SHARED_PROFILES) {
            return "Shared Profiles";
        } else if (object == LinkType.SHARED_RULES) {
            return "Shared Rules";
        } else if (object instanceof ValidationMessage) {
            return ((ValidationMessage) object).getText();
        } else if (object instanceof Modifier) {
            Modifier modifier = (Modifier) object;
            // The preposition follows the modifier type: "set" reads "to", "append" reads "with",
            // anything else "by"; type increment, field points, value 2 gives "increment points by
            // 2", with " (repeat)" added when isRepeat is true.
            String preposition = "by";
            if ("set".equals(modifier.getType())) {
                preposition = "to";
            } else if ("append".equals(modifier.getType())) {
                preposition = "with";
            }
            String text = modifier.getType() + " " + modifier.getField() + " " + preposition + " " + modifier.getValue();
            return modifier.isRepeat() ? text + " (repeat)" : text;
        } else if (object instanceof Condition) {
            Condition condition = (Condition) object;
            // Ids are shown as element names where they resolve, else as the raw id.
            String parent = nameOrId(condition.getParentId());
            // The "is" type compares against a child element, so it reads "X is Y"; every other
            // type reads like "X has points at least 10", built from field, type and value.
            if (ConditionType.IS.toString().equals(condition.getType())) {
                return parent + " is " + nameOrId(condition.getChildId());
            }
            return parent + " has " + condition.getField() + " " + condition.getType() + " " + condition.getValue();
        } else if (object instanceof ConditionGroup) {
            return ((ConditionGroup) object).getType();
        }
        // Any other object, including enum constants other than the four shared-list ones, falls
        // back to its toString.
        return object.toString();
    }

    /**
     * Returns null for objects of any other type, such as game systems, categories and force
     * types, so those cells show no icon.
     */
    private static Icon getIcon(Object value) {
        Object object = unwrap(value);
        if (object instanceof Catalogue) {
            return Icons.CATALOGUE;
        } else if (object instanceof Entry || object == LinkType.SHARED_ENTRIES) {
            return Icons.ENTRY_ICON;
        } else if (object instanceof EntryGroup || object == LinkType.SHARED_ENTRY_GROUPS) {
            return Icons.ENTRY_GROUP_ICON;
        } else if (object instanceof Profile || object == LinkType.SHARED_PROFILES) {
            return Icons.PROFILE_ICON;
        } else if (object instanceof Rule || object == LinkType.SHARED_RULES) {
            return Icons.RULE_ICON;
        } else if (object instanceof Modifier) {
            return Icons.MODIFIER_ICON;
        } else if (object instanceof Condition) {
            return Icons.CONDITION_ICON;
        } else if (object instanceof ConditionGroup) {
            return Icons.CONDITION_GROUP_ICON;
        } else if (object instanceof Link) {
            return Icons.LINK_ICON;
        }
        return null;
    }

    private static Object unwrap(Object value) {
        // CatalogueNode extends DefaultMutableTreeNode, so catalogue tree nodes are unwrapped here
        // too.
        if (value instanceof DefaultMutableTreeNode) {
            return ((DefaultMutableTreeNode) value).getUserObject();
        }
        return value;
    }

    /** The name of an element that has one, else null. */
    private static String getName(Object object) {
        // The model types tested here are read directly; every other object is passed to
        // CharacteristicLookup.getName.
        if (object instanceof Catalogue) {
            return ((Catalogue) object).getName();
        } else if (object instanceof GameSystem) {
            return ((GameSystem) object).getName();
        } else if (object instanceof Category) {
            return ((Category) object).getName();
        } else if (object instanceof ForceType) {
            return ((ForceType) object).getName();
        } else if (object instanceof ProfileType) {
            return ((ProfileType) object).getName();
        } else if (object instanceof Characteristic) {
            return ((Characteristic) object).getName();
        }
        return CharacteristicLookup.getName(object);
    }

    /** The element with this id in the open catalogue, or null. */
    private static Object find(String id) {
        List<CharacteristicLookup> lookups = DataManager.getLookups();
        // The empty and "no child" checks skip a lookup for ids that cannot match, and the
        // empty-list check keeps get(0) from failing when nothing is loaded.
        if (IdUtils.isEmpty(id) || NO_CHILD.equals(id) || lookups.isEmpty()) {
            return null;
        }
        // Only the first lookup is searched.
        return lookups.get(0).findById(id);
    }

    private static String nameOrId(String id) {
        String name = getName(find(id));
        // Falls back to the id itself so a condition still shows something readable when its
        // referenced element has no name found.
        return name != null ? name : id;
    }
}
