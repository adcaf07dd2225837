/*
 * Swing panel that edits one EntryGroup in place. It builds labelled text fields, number spinners,
 * two check boxes and a default-selection combo box, fills them from the group, then writes each
 * user change straight back to that same group object. The constructor must run initComponents
 * before populateFields, and populateFields attaches the shared EntryGroupListener only after all
 * initial values are set. Each listener path, and the Generate Id button, ends by calling
 * markChanged(false) on the CatalogueEditorFrame instance. The first lookup from DataManager is
 * used to find the group's parent and to resolve its stored default entry id.
 */
package net.zalberia.desktop.catalogueeditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.zalberia.desktop.support.NameCellRenderer;
import net.zalberia.engine.data.CharacteristicLookup;
import net.zalberia.engine.data.DataManager;
import net.zalberia.engine.util.IdUtils;
import net.zalberia.model.catalogue.Entry;
import net.zalberia.model.catalogue.EntryGroup;
import net.zalberia.model.catalogue.Link;

public class EntryGroupEditor extends JPanel {

    /**
     * The group under edit. The listeners call its setters directly, so every keystroke, spinner
     * step or click changes this object as soon as it happens.
     */
    private EntryGroup entryGroup;
    /**
     * First element of DataManager.getLookups(), fixed at construction. It is used only in
     * populateFields, for the parent check and to turn the default entry id back into an Entry or
     * Link.
     */
    private CharacteristicLookup catalogueIndex;

    public EntryGroupEditor(EntryGroup entryGroup) {
        this.entryGroup = entryGroup;
        this.catalogueIndex = DataManager.getLookups().get(0);
        // initComponents assigns every component field, so it must come first; populateFields
        // dereferences those fields and would fail on nulls otherwise.
        initComponents();
        populateFields();
    }

    /**
     * Copies the group's values into the controls, builds the default-selection list, then wires
     * the listener. Spinner setValue fires change events and combo selection fires action events.
     * Because no EntryGroupListener is attached yet, filling the form neither writes values back
     * nor marks the catalogue changed.
     */
    private void populateFields() {
        // setText fires no key events, so even with a listener present the text fields would not
        // echo these values back.
        idField.setText(entryGroup.getId());
        nameField.setText(entryGroup.getName());

        // Spinner bounds come from the models built in initComponents. The min spinners floor at 0
        // (min points has no floor), the max spinners at -1, and none has an upper bound.
        minSelectionsSpinner.setValue(entryGroup.getMinSelections());
        maxSelectionsSpinner.setValue(entryGroup.getMaxSelections());
        minPointsSpinner.setValue(entryGroup.getMinPoints());
        maxPointsSpinner.setValue(entryGroup.getMaxPoints());
        minInRosterSpinner.setValue(entryGroup.getMinInRoster());
        maxInRosterSpinner.setValue(entryGroup.getMaxInRoster());
        minInForceSpinner.setValue(entryGroup.getMinInForce());
        maxInForceSpinner.setValue(entryGroup.getMaxInForce());

        // setSelected on a JCheckBox fires no action event, so restoring these flags writes
        // nothing back.
        collectiveBox.setSelected(entryGroup.isCollective());
        hiddenBox.setSelected(entryGroup.isHidden());

        //Don't allow being set as collective if you're inside another entrygroup
        if(!entryGroup.isCollective() && catalogueIndex.getParent(entryGroup) instanceof EntryGroup)
            collectiveBox.setEnabled(false);

        // The combo mixes three item types (a plain String, Entry objects and Link objects), and
        // this renderer receives all of them.
        defaultEntryBox.setRenderer(new NameCellRenderer());
        // Entries are added before links, so after the insert below the list reads "No Default",
        // then the group's entries, then its links.
        ArrayList<Object> comboBoxItems = new ArrayList<>();
        comboBoxItems.addAll(entryGroup.getEntries());
        comboBoxItems.addAll(entryGroup.getLinks());
        // A DefaultComboBoxModel built from a non-empty array starts with its first element
        // selected. Inserting at index 0 afterwards does not move that selection, so the try block
        // below sets it explicitly.
        DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(comboBoxItems.toArray());
        // The placeholder is neither an Entry nor a Link. Choosing it therefore makes
        // actionPerformed clear the group's default id to null.
        comboBoxModel.insertElementAt("No Default", 0);
        defaultEntryBox.setModel(comboBoxModel);

        // Any exception from the lookups is shown through showError and then dropped. The listener
        // wiring after this block still runs, and the panel stays usable.
        try {
            // Set selected entry, if a default entry is selected
            if(!IdUtils.isEmpty(entryGroup.getDefaultEntryId())) {
                // One id is looked up both as an entry and as a link. If both resolve, the entry
                // wins. If neither resolves, no selection call is made and the combo keeps
                // whatever it already had selected.
                Entry entry = catalogueIndex.getEntry(entryGroup.getDefaultEntryId());
                Link link = catalogueIndex.getLink(entryGroup.getDefaultEntryId());
                if(entry != null)
                    defaultEntryBox.setSelectedItem(entry);
                else if(link != null)
                    defaultEntryBox.setSelectedItem(link);
            }
            else
                defaultEntryBox.setSelectedIndex(0);
        } catch(Exception ex) {
            // Reports the failure but does not rethrow, so construction of the panel completes.
            CatalogueEditorFrame.showError(ex);
        }

        // One listener instance serves all thirteen controls. The two text fields use its key
        // handler, the eight spinners its change handler, and the combo and both check boxes its
        // action handler.
        EntryGroupListener listener = new EntryGroupListener();
        nameField.addKeyListener(listener);
        idField.addKeyListener(listener);
        minSelectionsSpinner.addChangeListener(listener);
        maxSelectionsSpinner.addChangeListener(listener);
        minPointsSpinner.addChangeListener(listener);
        maxPointsSpinner.addChangeListener(listener);
        minInRosterSpinner.addChangeListener(listener);
        maxInRosterSpinner.addChangeListener(listener);
        minInForceSpinner.addChangeListener(listener);
        maxInForceSpinner.addChangeListener(listener);
        defaultEntryBox.addActionListener(listener);
        collectiveBox.addActionListener(listener);
        hiddenBox.addActionListener(listener);
    }

    /**
     * Dispatches on the event source, comparing it with equals against the component fields. Swing
     * components keep Object's identity equals, so a branch matches only its own control. Each
     * handler calls markChanged(false) after its branch chain, even when no branch matched.
     */
    private class EntryGroupListener extends KeyAdapter implements ActionListener, ChangeListener {
        @Override
        public void stateChanged(ChangeEvent e) {
            // The cast holds because only the eight JSpinners are registered for change events.
            JSpinner spinner = (JSpinner) e.getSource();
            if(spinner.equals(minSelectionsSpinner)) {
                // The casts expect Integer for the selection, roster and force spinners and Double
                // for the two points spinners. These match the int and double arguments their
                // models were built with in initComponents.
                Integer value = (Integer) spinner.getValue();
                entryGroup.setMinSelections(value);
            } else if(spinner.equals(maxSelectionsSpinner)) {
                Integer value = (Integer) spinner.getValue();
                entryGroup.setMaxSelections(value);
            } else if(spinner.equals(minPointsSpinner)) {
                // Min points alone has no lower bound. Stepping down from 0.0 gives -1.0, then
                // -2.0, and each step arrives here as a Double.
                Double value = (Double) spinner.getValue();
                entryGroup.setMinPoints(value);
            } else if(spinner.equals(maxPointsSpinner)) {
                Double value = (Double) spinner.getValue();
                // Max points stops at -1.0, which its hint label reads as no maximum.
                entryGroup.setMaxPoints(value);
            } else if(spinner.equals(maxInRosterSpinner)) {
                Integer value = (Integer) spinner.getValue();
                entryGroup.setMaxInRoster(value);
            }   else if(spinner.equals(minInRosterSpinner)) {
                Integer value = (Integer) spinner.getValue();
                entryGroup.setMinInRoster(value);
            } else if(spinner.equals(maxInForceSpinner)) {
                Integer value = (Integer) spinner.getValue();
                entryGroup.setMaxInForce(value);
            } else if(spinner.equals(minInForceSpinner)) {
                Integer value = (Integer) spinner.getValue();
                entryGroup.setMinInForce(value);
            }

            // Runs for every spinner step after the matching setter, so each single increment
            // counts as a change.
            CatalogueEditorFrame.getInstance().markChanged(false);
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // Only nameField and idField carry this listener, so the cast holds. The handler runs
            // on every key release, including keys that change no text such as arrows or Shift,
            // and simply copies the whole current text into the group again.
            JTextField field = (JTextField) e.getSource();
            if(field.equals(nameField)) {
                entryGroup.setName(nameField.getText());
            } else if(field.equals(idField)) {
                // The typed id is copied as is, one key release at a time. onGenerateId is the
                // other path that replaces it.
                entryGroup.setId(idField.getText());
            }

            CatalogueEditorFrame.getInstance().markChanged(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The combo and both check boxes share this handler, so the source decides which field
            // of the group is updated.
            Object o = e.getSource();
            if(o.equals(defaultEntryBox)) {
                // A JComboBox fires its action event when the user picks an item. That is the only
                // route by which a new default reaches the group after setup.
                Object value = defaultEntryBox.getSelectedItem();
                // Entries and links both store their own id as the default. Anything else, here
                // the "No Default" string or a null selection, clears the default id to null.
                if(value instanceof Entry) {
                    Entry entry = (Entry) value;
                    entryGroup.setDefaultEntryId(entry.getId());
                } else if(value instanceof Link) {
                    Link link = (Link) value;
                    entryGroup.setDefaultEntryId(link.getId());
                } else entryGroup.setDefaultEntryId(null);
            }
            else if(o.equals(collectiveBox)) {
                // A check box fires its action event after toggling, so isSelected already reports
                // the new state.
                entryGroup.setCollective(collectiveBox.isSelected());
            }
            else if(o.equals(hiddenBox)) {
                entryGroup.setHidden(hiddenBox.isSelected());
            }
            // Reached for all three sources, after the matching setter has run.
            CatalogueEditorFrame.getInstance().markChanged(false);
        }
    }

    /**
     * Creates every component, sets the spinner models and label texts, then arranges them with
     * GroupLayout. The only listeners added here are the panel focus handler and the Generate Id
     * button handler; model listeners come later in populateFields.
     */
    private void initComponents() {
        idField = new JTextField();
        nameField = new JTextField();
        minSelectionsSpinner = new JSpinner();
        maxSelectionsSpinner = new JSpinner();
        idLabel = new JLabel();
        nameLabel = new JLabel();
        minSelectionsLabel = new JLabel();
        maxSelectionsLabel = new JLabel();
        defaultSelectionLabel = new JLabel();
        defaultEntryBox = new JComboBox<>();
        collectiveBox = new JCheckBox();
        maxSelectionsHint = new JLabel();
        maxPointsHint = new JLabel();
        minPointsLabel = new JLabel();
        minPointsSpinner = new JSpinner();
        maxPointsSpinner = new JSpinner();
        maxPointsLabel = new JLabel();
        maxInRosterHint = new JLabel();
        maxInRosterLabel = new JLabel();
        minInRosterLabel = new JLabel();
        minInRosterSpinner = new JSpinner();
        maxInRosterSpinner = new JSpinner();
        generateIdButton = new JButton();
        hiddenBox = new JCheckBox();
        maxInForceHint = new JLabel();
        maxInForceLabel = new JLabel();
        maxInForceSpinner = new JSpinner();
        minInForceSpinner = new JSpinner();
        minInForceLabel = new JLabel();

        // When the panel itself gains focus, focus moves on to the name field with its text
        // selected, so typing replaces the name at once.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                onNameFocusGained(evt);
            }
        });

        // SpinnerNumberModel takes value, minimum, maximum and step, and a null maximum means no
        // upper bound. Min selections floors at 0.
        minSelectionsSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));

        // Max spinners floor at -1, which the hint labels read as no maximum. For example,
        // stepping max selections down from 0 stops at -1, because the next value would fall below
        // the model's minimum.
        maxSelectionsSpinner.setModel(new SpinnerNumberModel(0, -1, null, 1));

        idLabel.setText("Unique Id:");

        nameLabel.setText("Name:");

        minSelectionsLabel.setText("Min Selections:");

        maxSelectionsLabel.setText("Max Selections:");

        defaultSelectionLabel.setText("Default Selection:");

        collectiveBox.setText("Collective?");

        maxSelectionsHint.setText("(-1 = no maximum)");

        maxPointsHint.setText("(-1 = no maximum)");

        minPointsLabel.setText("Min Points:");

        // Points models use doubles with a step of 1.0. A null minimum lets min points go
        // negative.
        minPointsSpinner.setModel(new SpinnerNumberModel(0.0, null, null, 1.0));

        maxPointsSpinner.setModel(new SpinnerNumberModel(0.0, -1.0, null, 1.0));

        maxPointsLabel.setText("Max Points:");

        maxInRosterHint.setText("(-1 = no maximum)");

        maxInRosterLabel.setText("Max in Roster:");

        minInRosterLabel.setText("Min in Roster:");

        minInRosterSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));

        maxInRosterSpinner.setModel(new SpinnerNumberModel(0, -1, null, 1));

        generateIdButton.setText("Generate Id");
        // The button writes a generated id to the group and shows it in idField through
        // onGenerateId.
        generateIdButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onGenerateId(evt);
            }
        });

        hiddenBox.setText("Hidden?");

        maxInForceHint.setText("(-1 = no maximum)");

        maxInForceLabel.setText("Max in Force:");

        maxInForceSpinner.setModel(new SpinnerNumberModel(0, -1, null, 1));

        minInForceSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));

        minInForceLabel.setText("Min in Force:");

        // Horizontally, a right-aligned column of labels sits beside an unrelated gap and then a
        // column of inputs. The spinners share a sub-column capped at 107 pixels' preferred width,
        // with the -1 hints to their right. A flexible gap pushes the Generate Id button to the
        // right edge.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(idLabel)
                            .addComponent(nameLabel)
                            .addComponent(minSelectionsLabel)
                            .addComponent(maxSelectionsLabel)
                            .addComponent(minInRosterLabel)
                            .addComponent(maxInRosterLabel)
                            .addComponent(minPointsLabel)
                            .addComponent(maxPointsLabel)
                            .addComponent(defaultSelectionLabel)
                            .addComponent(minInForceLabel)
                            .addComponent(maxInForceLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(defaultEntryBox, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(nameField)
                            .addComponent(idField, GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(collectiveBox)
                                        .addGap(18, 18, 18)
                                        .addComponent(hiddenBox))
                                    .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                            .addComponent(maxSelectionsSpinner, GroupLayout.Alignment.LEADING)
                                            .addComponent(minSelectionsSpinner, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
                                            .addComponent(minInRosterSpinner, GroupLayout.Alignment.LEADING)
                                            .addComponent(maxInRosterSpinner, GroupLayout.Alignment.LEADING)
                                            .addComponent(minPointsSpinner, GroupLayout.Alignment.LEADING)
                                            .addComponent(maxPointsSpinner, GroupLayout.Alignment.LEADING))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(maxPointsHint)
                                            .addComponent(maxInRosterHint)
                                            .addComponent(maxSelectionsHint)))
                                    .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                            .addComponent(maxInForceSpinner, GroupLayout.Alignment.LEADING)
                                            .addComponent(minInForceSpinner, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(maxInForceHint)))
                                .addGap(0, 0, Short.MAX_VALUE))))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(generateIdButton)))
                .addContainerGap())
        );
        // Vertically, rows run top to bottom: id, Generate Id button, name, the two check boxes,
        // selections, in force, in roster, points, then default selection. Each row is
        // baseline-aligned, and the final container gap absorbs any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(idLabel)
                    .addComponent(idField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(generateIdButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(nameLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(collectiveBox)
                    .addComponent(hiddenBox))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(minSelectionsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(minSelectionsLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(maxSelectionsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(maxSelectionsHint)
                    .addComponent(maxSelectionsLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(minInForceSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(minInForceLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(maxInForceSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(maxInForceHint)
                    .addComponent(maxInForceLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(minInRosterSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(minInRosterLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(maxInRosterSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(maxInRosterLabel)
                                                        .addComponent(maxInRosterHint, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(minPointsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(minPointsLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(maxPointsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(maxPointsLabel)
                    .addComponent(maxPointsHint))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(defaultEntryBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(defaultSelectionLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives every listed component the same height, the largest preferred height among them.
        // generateIdButton, hiddenBox, idLabel and nameLabel are not listed and keep their own
        // heights.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {collectiveBox, defaultEntryBox, nameField, idField, maxSelectionsHint, maxPointsHint, maxInRosterHint, maxInForceHint, defaultSelectionLabel, maxInRosterLabel, maxPointsLabel, maxSelectionsLabel, maxInForceLabel, minInRosterLabel, minPointsLabel, minSelectionsLabel, minInForceLabel, maxInForceSpinner, maxInRosterSpinner, maxPointsSpinner, maxSelectionsSpinner, minInForceSpinner, minInRosterSpinner, minPointsSpinner, minSelectionsSpinner});

    }

    /**
     * Component fields are assigned once in initComponents and read by populateFields,
     * EntryGroupListener and the two handlers below.
     */
    private JButton generateIdButton;
    private JCheckBox collectiveBox;
    private JCheckBox hiddenBox;
    /**
     * Holds mixed item types: the "No Default" String at index 0 plus the group's Entry and Link
     * objects.
     */
    private JComboBox defaultEntryBox;
    private JTextField nameField;
    private JTextField idField;
    private JLabel maxSelectionsHint;
    private JLabel maxPointsHint;
    private JLabel maxInRosterHint;
    private JLabel maxInForceHint;
    private JLabel defaultSelectionLabel;
    private JLabel maxInRosterLabel;
    private JLabel maxPointsLabel;
    private JLabel maxSelectionsLabel;
    private JLabel maxInForceLabel;
    private JLabel minInRosterLabel;
    private JLabel minPointsLabel;
    private JLabel minSelectionsLabel;
    private JLabel minInForceLabel;
    private JLabel nameLabel;
    private JLabel idLabel;
    private JSpinner maxInForceSpinner;
    private JSpinner maxInRosterSpinner;
    private JSpinner maxPointsSpinner;
    private JSpinner maxSelectionsSpinner;
    private JSpinner minInForceSpinner;
    private JSpinner minInRosterSpinner;
    private JSpinner minPointsSpinner;
    private JSpinner minSelectionsSpinner;

    /**
     * Writes a fresh id into the group first, then shows it by reading it back. setText fires no
     * key event, so keyReleased does not run and the id is not written a second time. The change
     * is then marked as the other handlers do.
     */
    private void onGenerateId(ActionEvent evt) {
        entryGroup.setId(IdUtils.generateId());
        idField.setText(entryGroup.getId());
        CatalogueEditorFrame.getInstance().markChanged(false);
    }

    /**
     * Registered on the panel in initComponents, not on nameField. It selects the name text and
     * then requests focus for nameField within the window.
     */
    private void onNameFocusGained(FocusEvent evt) {
        nameField.selectAll();
        nameField.requestFocusInWindow();
    }
}
