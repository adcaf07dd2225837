/*
 * Draws each combo-box or list item as a JLabel whose icon and text depend on the value's runtime
 * type, with a fallback to toString for anything else. Entries, entry groups and links are
 * indented by widening the icon-text gap in proportion to their ancestor count. A link is shown as
 * "Link to: " plus its target's name, resolved according to its link type. Selected rows take the
 * list's selection colours.
 */
package net.zalberia.desktop.catalogueeditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import net.zalberia.desktop.resources.Icons;
import net.zalberia.engine.constants.catalogue.ConditionScope;
import net.zalberia.engine.constants.catalogue.LinkType;
import net.zalberia.engine.data.CharacteristicLookup;
import net.zalberia.engine.data.DataManager;
import net.zalberia.engine.util.IdUtils;
import net.zalberia.model.catalogue.Catalogue;
import net.zalberia.model.catalogue.Entry;
import net.zalberia.model.catalogue.EntryGroup;
import net.zalberia.model.catalogue.Link;
import net.zalberia.model.gamesystem.Category;
import net.zalberia.model.gamesystem.ForceType;

public class ChoiceCellRenderer implements ListCellRenderer {

    /**
     * Lookup used to find ancestors and link targets; the first registered lookup is taken once,
     * at construction.
     */
    private CharacteristicLookup engine;

    public ChoiceCellRenderer() {
        this.engine = DataManager.getLookups().get(0);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel label = new JLabel();

        StringBuilder text = new StringBuilder();
        int parentCount = 0;

        // for certain combo boxes, indent the text depending on the parents
        if (value != null && (value instanceof Entry || value instanceof EntryGroup || value instanceof Link)) {
            // Only these three model types are indented; every other value starts with a gap of 0
            // here, and some later branches override it.
            List parents = engine.getAncestors(value);
            parentCount = parents.size();
        }
        // Each ancestor adds 8 pixels between icon and text. For example, an entry with 3
        // ancestors gets a gap of 4 * 2 * 3 = 24, so deeper items appear further right.
        label.setIconTextGap(4 * 2 * parentCount);

        if (value instanceof Catalogue) {
            Catalogue cat = (Catalogue) value;
            label.setIcon(Icons.CATALOGUE);
            text.append(cat.getName());
        } else if (value instanceof Entry) {
            Entry entry = (Entry) value;
            label.setIcon(Icons.ENTRY_ICON);
            text.append(entry.getName());
            if (entry.isCollective()) {
                text.append(" (Collective)");
            }
        } else if (value instanceof EntryGroup) {
            EntryGroup entryGroup = (EntryGroup) value;
            label.setIcon(Icons.ENTRY_GROUP_ICON);
            text.append(entryGroup.getName());
            if (entryGroup.isCollective()) {
                text.append(" (Collective)");
            }
        } else if (value instanceof Link) {
            label.setIcon(Icons.LINK_ICON);

            // Link scope
            // set the text to the target
            Link link = (Link) value;
            text.append("Link to: ");
            // An empty target id or the "no child" sentinel (the value
            // ConditionEditorPanel.applyChild stores) shows "<NO TARGET>". The method returns
            // here, before the selection colours are applied.
            if (IdUtils.isEmpty(link.getTargetId()) || "no child".equals(link.getTargetId())) {
                text.append("<NO TARGET>");
                label.setText(text.toString());
                return label;
            }
            // Only entry, entry group, force type and category links append a name. Any other link
            // type leaves the text as "Link to: ".
            LinkType linkType = LinkType.fromString(link.getLinkType());
            if (linkType == LinkType.ENTRY) {
                // targetting an entry
                Entry target = engine.getEntry(link.getTargetId());
                text.append(target != null ? target.getName() : "<NO TARGET>");
            } else if (linkType == LinkType.ENTRY_GROUP) {
                // targetting an entry group
                EntryGroup target = engine.getEntryGroup(link.getTargetId());
                text.append(target != null ? target.getName() : "<NO TARGET>");
            } else if (linkType == LinkType.FORCE_TYPE) {
                // targetting force type
                ForceType targetForceType = DataManager.getStore().getForceType(link.getTargetId());
                text.append(targetForceType.getName());
            } else if (linkType == LinkType.CATEGORY) {
                // targetting category type
                Category cat = DataManager.getStore().getCategory(link.getTargetId());
                text.append(cat.getName());
            }
            label.setText(text.toString());
        } else if (value instanceof ConditionScope) {
            ConditionScope scope = (ConditionScope) value;
            // Scope choices always use a fixed gap of 4, whatever was computed from ancestors
            // above.
            label.setIconTextGap(4);
            switch (scope) {
                case ROSTER:
                    label.setIcon(Icons.CATALOGUE);
                    text.append("Roster");
                    break;
                case PARENT_FORCE:
                    label.setIcon(Icons.FORCE_TYPE);
                    text.append("Parent Force");
                    break;
                case PARENT_CATEGORY:
                    label.setIcon(Icons.CATEGORY);
                    text.append("Parent Category");
                    break;
                case DIRECT_PARENT:
                    label.setIcon(Icons.ENTRY_ICON);
                    text.append("Direct Parent");
                    break;
            }
        } else if (value instanceof ForceType) {
            label.setIconTextGap(4);
            label.setIcon(Icons.FORCE_TYPE);
            ForceType forceType = (ForceType) value;
            text.append(forceType.getName());
        } else if (value instanceof Category) {
            label.setIconTextGap(4);
            label.setIcon(Icons.CATEGORY);
            Category category = (Category) value;
            // A category whose id is the literal "(No Category)" is labelled with that text
            // instead of its name.
            if (category.getId().equals("(No Category)")) {
                text.append("(No Category)");
            } else {
                text.append(category.getName());
            }
            label.setText(text.toString());
        } else if (value instanceof String && value.toString().equals("roster")) {
            label.setIconTextGap(4);
            label.setIcon(Icons.ROSTER);
            text.append("Roster");
        } else if (value != null) {
            text.append(value.toString());
        }

        label.setText(text.toString());

        // The label is not opaque otherwise, so unselected rows show the list's own background.
        if (isSelected) {
            label.setOpaque(true);
            label.setBackground(list.getSelectionBackground());
            label.setForeground(list.getSelectionForeground());
        }

        return label;
    }
}
