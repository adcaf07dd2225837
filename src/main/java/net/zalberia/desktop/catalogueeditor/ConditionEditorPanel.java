/*
 * Edits one Condition in place through linked controls: a parent choice (a scope, or an ancestor
 * entry or group), a type, a numeric value, a field, and a child chosen from a combo box or typed
 * as an id. The constructor loads the condition into the controls with handleEvents cleared, so
 * the parent, child and id handlers ignore the programmatic selections. Later changes write
 * straight into the condition and call markChanged on the editor frame. Child options depend on
 * both the selected parent and the selected type, so the type list must be populated before the
 * child list is built. applyChild keeps the condition's child id, the child combo, the id field
 * and the child label in agreement.
 */
package net.zalberia.desktop.catalogueeditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import net.zalberia.desktop.resources.Icons;
import net.zalberia.engine.constants.catalogue.ConditionField;
import net.zalberia.engine.constants.catalogue.ConditionScope;
import net.zalberia.engine.constants.catalogue.ConditionType;
import net.zalberia.engine.constants.catalogue.LinkType;
import net.zalberia.engine.constants.catalogue.RosterField;
import net.zalberia.engine.data.CharacteristicLookup;
import net.zalberia.engine.data.DataManager;
import net.zalberia.engine.data.GameSystemStore;
import net.zalberia.engine.util.IdUtils;
import net.zalberia.model.catalogue.Condition;
import net.zalberia.model.catalogue.Entry;
import net.zalberia.model.catalogue.EntryGroup;
import net.zalberia.model.catalogue.Link;
import net.zalberia.model.gamesystem.Category;
import net.zalberia.model.gamesystem.ForceType;

public class ConditionEditorPanel extends JPanel {

    /**
     * First item of every child list, at index 0; applyChild(null) selects it to show "nothing
     * chosen".
     */
    private static final String PLACEHOLDER = "Select one...";
    private CharacteristicLookup engine;
    /**
     * The condition passed in is mutated directly by every handler; nothing is copied.
     */
    private Condition condition;
    /**
     * While false, onParentChanged, onChildChanged and onIdKeyReleased return at once. This stops
     * selection changes made in code from re-entering those handlers.
     */
    private boolean handleEvents = true;
    private JComboBox childCombo;
    private JComboBox fieldCombo;
    private JComboBox parentCombo;
    private JComboBox typeCombo;
    private javax.swing.JTextField idField;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JLabel enterIdLabel;
    private javax.swing.JLabel hasLabel;
    private javax.swing.JLabel ifLabel;
    private javax.swing.JLabel ofLabel;
    private javax.swing.JLabel selectLabel;
    private javax.swing.JLabel childLabel;
    private javax.swing.JSpinner valueSpinner;

    /**
     * Creates new form ConditionEditorPanel
     */
    public ConditionEditorPanel(Condition condition) {
        this.condition = condition;
        // Same first lookup that ChoiceCellRenderer uses, so ancestors and descendants come from
        // one source.
        this.engine = DataManager.getLookups().get(0);
        initComponents();

        // update fields with this constraint's data
        handleEvents = false;
        valueSpinner.setValue(condition.getValue());

        // populate scopes/parents
        Object parent = engine.getParent(condition);
        // Parent choices are the four scopes followed by the ancestors of the condition's own
        // parent, nearest order as returned by getAncestors.
        List choices = new ArrayList<>();
        choices.addAll(Arrays.asList(ConditionScope.values()));
        if (parent != null) {
            choices.addAll(engine.getAncestors(parent));
        }
        parentCombo.setModel(new DefaultComboBoxModel<>(choices.toArray()));
        parentCombo.setRenderer(new ChoiceCellRenderer());
        // The stored parentId is tried as an entry id, then as an entry-group id, then as a scope
        // name. Anything unrecognised falls back to ROSTER.
        Entry parentEntry = engine.getEntry(condition.getParentId());
        EntryGroup parentEntryGroup = engine.getEntryGroup(condition.getParentId());

        if (parentEntry != null && choices.contains(parentEntry)) {
            parentCombo.setSelectedItem(parentEntry);
            // Type choices are refreshed before child choices because buildChildOptions and
            // selectChildById read typeCombo's current selection.
            refreshTypeChoices(parentEntry);
            refreshChildChoices(parentEntry);
            refreshFieldChoices(parentEntry);
        } else if (parentEntryGroup != null && choices.contains(parentEntryGroup)) {
            parentCombo.setSelectedItem(parentEntryGroup);
            refreshTypeChoices(parentEntryGroup);
            refreshChildChoices(parentEntryGroup);
            refreshFieldChoices(parentEntryGroup);
        } else {
            ConditionScope scope = ConditionScope.fromString(condition.getParentId());
            if (scope != null) {
                parentCombo.setSelectedItem(scope);
                refreshTypeChoices(scope);
                refreshChildChoices(scope);
                refreshFieldChoices(scope);
            } else {
                // parent is roster... we use this as the default case
                parentCombo.setSelectedItem(ConditionScope.ROSTER);
                refreshTypeChoices(ConditionScope.ROSTER);
                refreshChildChoices(ConditionScope.ROSTER);
                refreshFieldChoices(ConditionScope.ROSTER);
            }
        }

        handleEvents = true;
    }

    private void refreshFieldChoices(Object parent) {
        // The roster scope also offers the roster fields. The merged list is sorted
        // alphabetically, so field order does not follow declaration order.
        List fields = ConditionField.names();
        if (parent instanceof ConditionScope && parent == ConditionScope.ROSTER) {
            fields.addAll(RosterField.names());
        }
        Collections.sort(fields);

        // populate the fields. For scopes other than ROSTER, we exclude additional fields
        fieldCombo.setModel(new DefaultComboBoxModel(fields.toArray()));

        // select the field that matches this constraint's data
        String field = condition.getField();
        // The condition's saved field is kept when it is still offered; otherwise the first sorted
        // field is selected.
        if (!IdUtils.isEmpty(field) && fields.contains(field)) {
            fieldCombo.setSelectedItem(field);
        } else {
            fieldCombo.setSelectedIndex(0);
        }
    }

    private void refreshTypeChoices(Object parent) {
        List types = ConditionType.names();

        // "is" is removed for entry and entry-group parents and for ROSTER. It is therefore
        // offered only for the parent-force, parent-category and direct-parent scopes.
        if (!(parent instanceof ConditionScope)) {
            types.remove(ConditionType.IS.toString());
        } else if (parent == ConditionScope.ROSTER) {
            // for scope of roster, we don't allow "is"
            types.remove(ConditionType.IS.toString());
        }

        typeCombo.setModel(new DefaultComboBoxModel(types.toArray()));
        String type = condition.getType();
        // The saved type is restored if offered; otherwise index 0 is chosen, but the condition's
        // type is not written here.
        if (!IdUtils.isEmpty(type) && types.contains(type)) {
            typeCombo.setSelectedItem(type);
        } else {
            typeCombo.setSelectedIndex(0);
        }
    }

    private void refreshChildChoices(Object parent) {

        List children = buildChildOptions(parent);

        // The placeholder is added after building the options so it sits at index 0 regardless of
        // what the parent yields.
        children.add(0, PLACEHOLDER);
        childCombo.setModel(new DefaultComboBoxModel(children.toArray()));
        childCombo.setRenderer(new ChoiceCellRenderer());

        // select the child that matches the current constraint
        if (!selectChildById(condition.getChildId())) {
            applyChild(null);
        }
    }

    private List<Object> buildChildOptions(Object parent) {
        // populate children. If the type is ****is****, we exclude certain object types
        // depending on the scope
        List options = new ArrayList<>();
        // Header strings separate descendants, shared entries and shared entry groups. Because
        // they are plain Strings, onChildChanged treats picking one as clearing the child.
        if (parent instanceof Entry || parent instanceof EntryGroup) {
            options.addAll(engine.getDescendants(parent));
            options.add("Shared Entries:");
            options.addAll(engine.getSharedEntries());
            options.add("Shared Entry Groups:");
            options.addAll(engine.getSharedEntryGroups());
        } else if (parent instanceof ConditionScope) {
            ConditionScope scope = (ConditionScope)parent;
            if (scope == ConditionScope.ROSTER) {
                // roster
                options.addAll(engine.getDescendants("roster"));
                options.add("Shared Entries:");
                options.addAll(engine.getSharedEntries());
                options.add("Shared Entry Groups:");
                options.addAll(engine.getSharedEntryGroups());
            } else {
                // For the non-roster scopes, the option set depends on whether "is" is the
                // selected type, so typeCombo must already have a selection.
                if (typeCombo.getSelectedItem().toString().equals(ConditionType.IS.toString())) {
                    // the only possible valid values for "is" are things in the game System
                    GameSystemStore store = DataManager.getStore();

                    switch (scope) {
                        case PARENT_FORCE:
                            options.addAll(store.getForceTypes());
                            break;
                        case PARENT_CATEGORY:
                            options.addAll(store.getCategories());
                            break;
                        case DIRECT_PARENT:
                            // Under direct parent with "is", the literal "roster" is itself a
                            // valid child and comes first, ahead of the roster's descendants.
                            options.add("roster");
                            options.addAll(engine.getDescendants("roster"));
                            options.add("Shared Entries:");
                            options.addAll(engine.getSharedEntries());
                            options.add("Shared Entry Groups:");
                            options.addAll(engine.getSharedEntryGroups());
                            break;
                    }
                } else {
                    options.addAll(engine.getDescendants("roster"));
                    options.add("Shared Entries:");
                    options.addAll(engine.getSharedEntries());
                    options.add("Shared Entry Groups:");
                    options.addAll(engine.getSharedEntryGroups());
                }
            }
        }
        return options;
    }

    private boolean selectChildById(String id) {
        Object scope = parentCombo.getSelectedItem();
        String type = typeCombo.getSelectedItem().toString();
        // The options are rebuilt here to test membership, so an id is accepted only if it belongs
        // to the current parent and type. For example, a real entry id that is not a descendant
        // returns false.
        List children = buildChildOptions(scope);
        if (scope instanceof ConditionScope && type.equals(ConditionType.IS.toString())) {
            ConditionScope reqScope = (ConditionScope) scope;
            GameSystemStore store = DataManager.getStore();
            if (reqScope == ConditionScope.PARENT_FORCE) {
                ForceType forceType = store.getForceType(id);
                if (forceType != null && children.contains(forceType)) {
                    applyChild(forceType);
                } else {
                    return false;
                }
            } else if (reqScope == ConditionScope.PARENT_CATEGORY) {
                Category category = store.getCategory(id);
                if (category != null && children.contains(category)) {
                    applyChild(category);
                } else {
                    return false;
                }
            } else if (reqScope == ConditionScope.DIRECT_PARENT) {
                // For direct parent, the literal "roster" is accepted as is. Any other id only
                // needs to resolve through findById; membership in the rebuilt list is not checked
                // on this path.
                if (id.equals("roster")) {
                    applyChild(id);
                } else {
                    Object entry = engine.findById(id);
                    if (entry != null) {
                        applyChild(entry);
                    } else {
                        return false;
                    }
                }
            }
        } else {
            Object entry = engine.findById(id);
            if (entry != null && children.contains(entry)) {
                applyChild(entry);
            } else {
                return false;
            }
        }
        // Reached only when a child was applied, or when the scope and type combination matched
        // none of the branches above.
        return true;
    }

    /**
     * Keeps four things in step: the condition's child id, the combo selection, the id field text
     * and the label. Null stores "no child", the same sentinel ChoiceCellRenderer checks for.
     */
    private void applyChild(Object selectedObject) {
        if (selectedObject == null) {
            condition.setChildId("no child");
            childCombo.setSelectedIndex(0);
            idField.setText("");
            childLabel.setText("No child selected");
            childLabel.setIcon(Icons.NO_CHILD);
        } else if (selectedObject instanceof String && selectedObject.toString().equals("roster")) {
            condition.setChildId("roster");
            childCombo.setSelectedItem("roster");
            idField.setText("roster");
            childLabel.setText("Roster");
            childLabel.setIcon(Icons.ROSTER);
        } else if (selectedObject instanceof Entry) {
            Entry entry = (Entry) selectedObject;
            condition.setChildId(entry.getId());
            childCombo.setSelectedItem(entry);
            idField.setText(entry.getId());
            childLabel.setText(entry.getName());
            childLabel.setIcon(Icons.ENTRY_ICON);
        } else if (selectedObject instanceof EntryGroup) {
            EntryGroup entryGroup = (EntryGroup) selectedObject;
            condition.setChildId(entryGroup.getId());
            childCombo.setSelectedItem(entryGroup);
            idField.setText(entryGroup.getId());
            childLabel.setText(entryGroup.getName());
            childLabel.setIcon(Icons.ENTRY_GROUP_ICON);
        } else if (selectedObject instanceof ForceType) {
            ForceType forceType = (ForceType) selectedObject;
            condition.setChildId(forceType.getId());
            childCombo.setSelectedItem(forceType);
            idField.setText(forceType.getId());
            childLabel.setText(forceType.getName());
            childLabel.setIcon(Icons.FORCE_TYPE);
        } else if (selectedObject instanceof Category) {
            Category category = (Category) selectedObject;
            condition.setChildId(category.getId());
            childCombo.setSelectedItem(category);
            idField.setText(category.getId());
            childLabel.setText(category.getName());
            childLabel.setIcon(Icons.CATEGORY);
        } else if (selectedObject instanceof Link) {
            Link link = (Link) selectedObject;
            condition.setChildId(link.getId());
            childCombo.setSelectedItem(link);
            idField.setText(link.getId());
            StringBuilder linkText = new StringBuilder();
            linkText.append("Link to: ");
            Object targetObj;
            // The link label mirrors ChoiceCellRenderer but resolves only entry and entry-group
            // targets. Other link types leave just "Link to: ".
            if (IdUtils.isEmpty(link.getTargetId()) || "no child".equals(link.getTargetId())) {
                linkText.append("<NO TARGET>");
            } else {
                LinkType linkType = LinkType.fromString(link.getLinkType());
                if (linkType == LinkType.ENTRY) {
                    // targetting an entry
                    targetObj = engine.getEntry(link.getTargetId());
                    linkText.append(targetObj != null ? ((Entry) targetObj).getName() : "<NO TARGET>");
                } else if (linkType == LinkType.ENTRY_GROUP) {
                    // targetting an entry group
                    targetObj = engine.getEntryGroup(link.getTargetId());
                    linkText.append(targetObj != null ? ((EntryGroup) targetObj).getName() : "<NO TARGET>");
                }
            }
            childLabel.setText(linkText.toString());
            childLabel.setIcon(Icons.LINK_ICON);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        parentCombo = new javax.swing.JComboBox<>();
        typeCombo = new javax.swing.JComboBox<>();
        valueSpinner = new javax.swing.JSpinner();
        fieldCombo = new javax.swing.JComboBox<>();
        childCombo = new javax.swing.JComboBox<>();
        idField = new javax.swing.JTextField();
        childLabel = new javax.swing.JLabel();
        hasLabel = new javax.swing.JLabel();
        ofLabel = new javax.swing.JLabel();
        selectLabel = new javax.swing.JLabel();
        enterIdLabel = new javax.swing.JLabel();
        ifLabel = new javax.swing.JLabel();

        // Focus given to the panel itself is passed on to the parent combo.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                onFocusGained(evt);
            }
        });

        parentCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onParentChanged(evt);
            }
        });

        typeCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onTypeChanged(evt);
            }
        });

        // The spinner has no bounds and steps by 1.0, and its values are Doubles, which is what
        // the cast in onValueChanged relies on.
        valueSpinner.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(1.0d)));
        valueSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onValueChanged(evt);
            }
        });

        fieldCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onFieldChanged(evt);
            }
        });

        childCombo.setMaximumRowCount(12);
        childCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onChildChanged(evt);
            }
        });

        idField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                onIdKeyReleased(evt);
            }
        });

        hasLabel.setText("has");

        ofLabel.setText("of");

        selectLabel.setText("(select)");

        enterIdLabel.setText("(enter id)");

        ifLabel.setText("if");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(selectLabel)
                    .addComponent(enterIdLabel)
                    .addComponent(ofLabel)
                    .addComponent(hasLabel)
                    .addComponent(ifLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(parentCombo, javax.swing.GroupLayout.Alignment.LEADING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(idField)
                    .addComponent(childLabel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(typeCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 103, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(valueSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 64, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fieldCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 103, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(childCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(parentCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ifLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(typeCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(valueSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(fieldCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(hasLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(childLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ofLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(childCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(selectLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(idField, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(enterIdLabel))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives every control and label the same height so the rows line up.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {childCombo, fieldCombo, parentCombo, typeCombo, idField, enterIdLabel, hasLabel, ifLabel, ofLabel, selectLabel, childLabel, valueSpinner});

    }// </editor-fold>

    private void onValueChanged(javax.swing.event.ChangeEvent evt) {
        // This handler has no handleEvents check, so setting the spinner from code also writes the
        // condition and marks the editor changed.
        condition.setValue((Double) valueSpinner.getValue());
        CatalogueEditorFrame.getInstance().markChanged(false);
    }

    /**
     * Runs after every key release. Empty text clears the child, and text equal to the current
     * child id returns early without marking a change.
     */
    private void onIdKeyReleased(java.awt.event.KeyEvent evt) {
        if (!handleEvents) {
            return;
        }

        String id = idField.getText();
        if (IdUtils.isEmpty(id)) {
            applyChild(null);
            return;
        } else {
            // check if text has changed. If so, update field
            if (id.equals(condition.getChildId())) {
                return;
            }

            // The flag is cleared so that the combo selections made by applyChild do not trigger
            // onChildChanged.
            handleEvents = false;
            if (!selectChildById(id)) {
                // if we couldn't select anything, set current child to none
                condition.setChildId("no child");
                childCombo.setSelectedIndex(0);
                // Unlike applyChild(null), the id field keeps the typed text, so the user can go
                // on editing it.
                childLabel.setText("Unique id does not exist, or is not a decendant of the parent");
                childLabel.setIcon(Icons.NO_CHILD);
            }
            handleEvents = true;
        }

        CatalogueEditorFrame.getInstance().markChanged(false);
    }

    private void onParentChanged(java.awt.event.ActionEvent evt) {
        if (!handleEvents) {
            return;
        }

        handleEvents = false;

        Object selectedObj = parentCombo.getSelectedItem();
        if (selectedObj instanceof ConditionScope) {
            ConditionScope scope = (ConditionScope) selectedObj;
            // A scope is stored by its string form, which the constructor reads back through
            // ConditionScope.fromString. Any other selected type leaves parentId unchanged.
            condition.setParentId(scope.toString());
        } else if (selectedObj instanceof Entry) {
            Entry entry = (Entry) selectedObj;
            condition.setParentId(entry.getId());
        } else if (selectedObj instanceof EntryGroup) {
            EntryGroup entryGroup = (EntryGroup) selectedObj;
            condition.setParentId(entryGroup.getId());
        }

        // Child options are rebuilt here using the type still selected before the type list is
        // refreshed on the next line.
        refreshChildChoices(selectedObj);
        refreshTypeChoices(selectedObj);
        refreshFieldChoices(selectedObj);

        handleEvents = true;
        CatalogueEditorFrame.getInstance().markChanged(false);
    }

    private void onTypeChanged(java.awt.event.ActionEvent evt) {
        // if this is an ***is*** then we don't require a value or a field
        String type = typeCombo.getSelectedItem().toString();

        // "is" compares the child itself, so the value spinner and the field combo are disabled
        // and the connecting word changes to "is".
        if (type.equals(ConditionType.IS.toString())) {
            valueSpinner.setEnabled(false);
            fieldCombo.setEnabled(false);
            hasLabel.setText("is");
        } else {
            valueSpinner.setEnabled(true);
            fieldCombo.setEnabled(true);
            hasLabel.setText("has");
        }

        condition.setType(type);
        // Child options differ between "is" and other types for the non-roster scopes, so they are
        // rebuilt on every type change.
        refreshChildChoices(parentCombo.getSelectedItem());

        CatalogueEditorFrame.getInstance().markChanged(false);
    }

    private void onFieldChanged(java.awt.event.ActionEvent evt) {
        // deselect the child combo box and disable it if appropriate
        String field = fieldCombo.getSelectedItem().toString();
        // Roster fields take no child. The child controls are disabled and the child is cleared to
        // the "no child" sentinel.
        if (RosterField.names().contains(field)) {
            childCombo.setEnabled(false);
            idField.setEnabled(false);
            childLabel.setEnabled(false);
            applyChild(null);
        } else {
            childCombo.setEnabled(true);
            idField.setEnabled(true);
            childLabel.setEnabled(true);
        }

        condition.setField(field);
        CatalogueEditorFrame.getInstance().markChanged(false);
    }

    private void onChildChanged(java.awt.event.ActionEvent evt) {
        if (!handleEvents) {
            return;
        }

        handleEvents = false;
        Object selectedObj = childCombo.getSelectedItem();
        // Any String other than "roster" is the placeholder or a section header, so it clears the
        // child instead of being stored as an id.
        if (selectedObj instanceof String && !selectedObj.toString().equals("roster")) {
            // a placeholder or section header was selected
            applyChild(null);
        } else {
            applyChild(selectedObj);
        }

        handleEvents = true;
        CatalogueEditorFrame.getInstance().markChanged(false);
    }

    private void onFocusGained(java.awt.event.FocusEvent evt) {
        parentCombo.requestFocusInWindow();
    }
}
