/*
 * Swing form that shows one catalogue Entry and writes each user edit straight back into that
 * entry. The constructor reads a lookup from DataManager, builds the widgets in initComponents,
 * and then populateFields loads the entry's values and registers a single EntryListener on the
 * inputs. The listener picks the Entry setter by the event's source component and then calls
 * markChanged(false) on the CatalogueEditorFrame instance; the Generate Id button does the same
 * after setting a new id. Category choices come from the shared DataManager store, and the
 * category box is enabled only when the entry sits directly in the lookup's catalogue entry list.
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
import net.zalberia.model.gamesystem.Category;

/** Panel that edits the details of a single catalogue entry. */
public class EntryEditorPanel extends JPanel {

    /**
     * First combo item, standing for no category; because it is a String and not a Category,
     * choosing it makes actionPerformed store a null category id.
     */
    private static final String NO_CATEGORY_TEXT = "(No Category)";

    /**
     * The entry being edited; listeners write into this object directly, with no separate apply or
     * cancel step.
     */
    private Entry entry;
    /**
     * First lookup taken from DataManager, read once in the constructor; its catalogue's top-level
     * entries decide whether the category box is enabled.
     */
    private CharacteristicLookup catalogueIndex;

    public EntryEditorPanel(Entry entry) {
        this.entry = entry;
        // Must be set before populateFields, which reads its catalogue to enable or disable the
        // category box.
        this.catalogueIndex = DataManager.getLookups().get(0);
        // The widget fields are null until this runs, so it has to come before populateFields
        // fills them.
        initComponents();
        populateFields();
    }

    private void populateFields() {
        // Text fields are filled first; setText fires no key event, so none of this is written
        // back to the entry.
        idField.setText(entry.getId());
        nameField.setText(entry.getName());
        typeField.setText(entry.getType());
        bookField.setText(entry.getBook());
        pageField.setText(entry.getPage());

        // Each spinner takes the value boxed in its getter's type, and SpinnerNumberModel keeps
        // that type as the user steps; stateChanged casts points, min points and max points back
        // to Double and the other spinners to Integer, so the getters must return those types.
        pointsSpinner.setValue(entry.getPoints());
        minSelectionsSpinner.setValue(entry.getMinSelections());
        maxSelectionsSpinner.setValue(entry.getMaxSelections());
        minInForceSpinner.setValue(entry.getMinInForce());
        maxInForceSpinner.setValue(entry.getMaxInForce());
        minInRosterSpinner.setValue(entry.getMinInRoster());
        maxInRosterSpinner.setValue(entry.getMaxInRoster());
        minPointsSpinner.setValue(entry.getMinPoints());
        maxPointsSpinner.setValue(entry.getMaxPoints());

        // setSelected fires no action event, so these two calls never reach the listener.
        collectiveBox.setSelected(entry.isCollective());
        hiddenBox.setSelected(entry.isHidden());

        // The renderer draws both kinds of item the model holds: the placeholder String and the
        // Category objects.
        categoryCombo.setRenderer(new NameCellRenderer());
        // Index 0 is the placeholder, followed by the store's categories in store order; the
        // categories come from the global store, not from the entry's own catalogue.
        ArrayList<Object> comboBoxItems = new ArrayList<>();
        comboBoxItems.add(NO_CATEGORY_TEXT);
        comboBoxItems.addAll(DataManager.getStore().getCategories());
        categoryCombo.setModel(new DefaultComboBoxModel(comboBoxItems.toArray()));

        // Defaults to the placeholder; the loop then selects the category with the matching id, so
        // an id that IdUtils.isEmpty accepts, or one that matches no category, leaves No Category
        // shown while the entry keeps its stored id.
        categoryCombo.setSelectedIndex(0);
        if(!IdUtils.isEmpty(entry.getCategoryId())) {
            for(Category category : DataManager.getStore().getCategories()) {
                // If several categories share an id, the first one in store order is selected.
                if(entry.getCategoryId().equals(category.getId())) {
                    // setSelectedItem fires an action event, which has no effect here only because
                    // EntryListener is attached after this point.
                    categoryCombo.setSelectedItem(category);
                    break;
                }
            }
        }

        // Category only at the top level
        categoryCombo.setEnabled(catalogueIndex.getCatalogue().getEntries().contains(entry));

        // One listener object serves every input and tells them apart by event source; because it
        // is registered only after every value above has been set, loading the form neither writes
        // to the entry nor marks the frame changed.
        EntryListener listener = new EntryListener();
        idField.addKeyListener(listener);
        nameField.addKeyListener(listener);
        typeField.addKeyListener(listener);
        bookField.addKeyListener(listener);
        pageField.addKeyListener(listener);
        pointsSpinner.addChangeListener(listener);
        minSelectionsSpinner.addChangeListener(listener);
        maxSelectionsSpinner.addChangeListener(listener);
        minInForceSpinner.addChangeListener(listener);
        maxInForceSpinner.addChangeListener(listener);
        minInRosterSpinner.addChangeListener(listener);
        maxInRosterSpinner.addChangeListener(listener);
        minPointsSpinner.addChangeListener(listener);
        maxPointsSpinner.addChangeListener(listener);
        collectiveBox.addActionListener(listener);
        hiddenBox.addActionListener(listener);
        categoryCombo.addActionListener(listener);
    }

    /**
     * Single handler for key, change and action events: each method compares the event source with
     * the panel's widgets, writes the one matching value into the entry, and then marks the editor
     * frame changed, even when the source matched none of them.
     */
    private class EntryListener extends KeyAdapter implements ActionListener, ChangeListener {
        @Override
        public void stateChanged(ChangeEvent e) {
            // The cast holds because only spinners register this object as a change listener.
            JSpinner spinner = (JSpinner) e.getSource();
            if(spinner.equals(pointsSpinner)) {
                // For example, stepping the points spinner up once from 10.0 gives 11.0, which is
                // written into the entry straight away.
                Double value = (Double) spinner.getValue();
                entry.setPoints(value);
            } else if(spinner.equals(minSelectionsSpinner)) {
                Integer value = (Integer) spinner.getValue();
                entry.setMinSelections(value);
            } else if(spinner.equals(maxSelectionsSpinner)) {
                Integer value = (Integer) spinner.getValue();
                entry.setMaxSelections(value);
            } else if(spinner.equals(minInForceSpinner)) {
                Integer value = (Integer) spinner.getValue();
                entry.setMinInForce(value);
            } else if(spinner.equals(maxInForceSpinner)) {
                Integer value = (Integer) spinner.getValue();
                entry.setMaxInForce(value);
            } else if(spinner.equals(minInRosterSpinner)) {
                Integer value = (Integer) spinner.getValue();
                entry.setMinInRoster(value);
            } else if(spinner.equals(maxInRosterSpinner)) {
                Integer value = (Integer) spinner.getValue();
                entry.setMaxInRoster(value);
            } else if(spinner.equals(minPointsSpinner)) {
                Double value = (Double) spinner.getValue();
                entry.setMinPoints(value);
            } else if(spinner.equals(maxPointsSpinner)) {
                Double value = (Double) spinner.getValue();
                entry.setMaxPoints(value);
            }

            // Runs for every change event, so each click on a spinner arrow marks the frame again.
            CatalogueEditorFrame.getInstance().markChanged(false);
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // Only the five text fields register key listeners, so the cast holds; the whole text
            // is copied on each release, so typing Orc writes O, then Or, then Orc, and keys that
            // change nothing, such as arrows, rewrite the same text and still mark the frame
            // changed.
            JTextField field = (JTextField) e.getSource();
            if(field.equals(idField)) {
                entry.setId(idField.getText());
            } else if(field.equals(nameField)) {
                entry.setName(nameField.getText());
            } else if(field.equals(typeField)) {
                entry.setType(typeField.getText());
            } else if(field.equals(bookField)) {
                entry.setBook(bookField.getText());
            } else if(field.equals(pageField)) {
                entry.setPage(pageField.getText());
            }

            CatalogueEditorFrame.getInstance().markChanged(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The sources here are the category combo and the two check boxes; the Generate Id
            // button has its own listener in initComponents.
            Object o = e.getSource();
            if(o.equals(categoryCombo)) {
                Object value = categoryCombo.getSelectedItem();
                // The placeholder at index 0 is a String, so selecting it clears the category id.
                if(value instanceof Category) {
                    entry.setCategoryId(((Category) value).getId());
                } else entry.setCategoryId(null);
            }
            else if(o.equals(collectiveBox)) {
                // Check boxes fire action events only when the user toggles them, so the stored
                // flag follows the box on each click.
                entry.setCollective(collectiveBox.isSelected());
            }
            else if(o.equals(hiddenBox)) {
                entry.setHidden(hiddenBox.isSelected());
            }
            CatalogueEditorFrame.getInstance().markChanged(false);
        }
    }

    /**
     * Creates every widget, sets its name, text and spinner model, and lays it out with
     * GroupLayout; the only listeners attached here are for panel focus and the Generate Id
     * button, while populateFields attaches the rest.
     */
    private void initComponents() {
        idLabel = new JLabel();
        idField = new JTextField();
        generateIdButton = new JButton();
        nameLabel = new JLabel();
        nameField = new JTextField();
        typeLabel = new JLabel();
        typeField = new JTextField();
        pointsLabel = new JLabel();
        pointsSpinner = new JSpinner();
        collectiveBox = new JCheckBox();
        hiddenBox = new JCheckBox();
        minSelectionsLabel = new JLabel();
        minSelectionsSpinner = new JSpinner();
        maxSelectionsLabel = new JLabel();
        maxSelectionsSpinner = new JSpinner();
        maxSelectionsHint = new JLabel();
        minInForceLabel = new JLabel();
        minInForceSpinner = new JSpinner();
        maxInForceLabel = new JLabel();
        maxInForceSpinner = new JSpinner();
        maxInForceHint = new JLabel();
        minInRosterLabel = new JLabel();
        minInRosterSpinner = new JSpinner();
        maxInRosterLabel = new JLabel();
        maxInRosterSpinner = new JSpinner();
        maxInRosterHint = new JLabel();
        minPointsLabel = new JLabel();
        minPointsSpinner = new JSpinner();
        maxPointsLabel = new JLabel();
        maxPointsSpinner = new JSpinner();
        maxPointsHint = new JLabel();
        categoryLabel = new JLabel();
        categoryCombo = new JComboBox<>();
        bookLabel = new JLabel();
        bookField = new JTextField();
        pageLabel = new JLabel();
        pageField = new JTextField();

        idField.setName("idField");
        generateIdButton.setName("generateIdButton");
        nameField.setName("nameField");
        typeField.setName("typeField");
        pointsSpinner.setName("pointsSpinner");
        collectiveBox.setName("collectiveBox");
        hiddenBox.setName("hiddenBox");
        minSelectionsSpinner.setName("minSelectionsSpinner");
        maxSelectionsSpinner.setName("maxSelectionsSpinner");
        minInForceSpinner.setName("minInForceSpinner");
        maxInForceSpinner.setName("maxInForceSpinner");
        minInRosterSpinner.setName("minInRosterSpinner");
        maxInRosterSpinner.setName("maxInRosterSpinner");
        minPointsSpinner.setName("minPointsSpinner");
        maxPointsSpinner.setName("maxPointsSpinner");
        categoryCombo.setName("categoryCombo");
        bookField.setName("bookField");
        pageField.setName("pageField");

        // The focus listener sits on the panel itself, not on the name field, and hands the work
        // to onNameFocusGained.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                onNameFocusGained(evt);
            }
        });

        idLabel.setText("Unique Id:");

        generateIdButton.setText("Generate Id");
        // The button has its own listener because it writes a generated value rather than reading
        // one from a widget.
        generateIdButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onGenerateId(evt);
            }
        });

        nameLabel.setText("Name:");

        typeLabel.setText("Type:");

        pointsLabel.setText("Points:");

        // Unbounded in both directions, stepping by 1.0; the 0.0 start value is replaced by
        // populateFields.
        pointsSpinner.setModel(new SpinnerNumberModel(0.0, null, null, 1.0));

        collectiveBox.setText("Collective?");

        hiddenBox.setText("Hidden?");

        minSelectionsLabel.setText("Min Selections:");

        // Minimum counts start at 0 and cannot be stepped below it.
        minSelectionsSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));

        maxSelectionsLabel.setText("Max Selections:");

        // Maximum counts go down to -1, the value the hint label describes as no maximum; stepping
        // down from 0 gives -1 and stops there.
        maxSelectionsSpinner.setModel(new SpinnerNumberModel(0, -1, null, 1));

        maxSelectionsHint.setText("(-1 = no maximum)");

        minInForceLabel.setText("Min in Force:");

        minInForceSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));

        maxInForceLabel.setText("Max in Force:");

        maxInForceSpinner.setModel(new SpinnerNumberModel(0, -1, null, 1));

        maxInForceHint.setText("(-1 = no maximum)");

        minInRosterLabel.setText("Min in Roster:");

        minInRosterSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));

        maxInRosterLabel.setText("Max in Roster:");

        maxInRosterSpinner.setModel(new SpinnerNumberModel(0, -1, null, 1));

        maxInRosterHint.setText("(-1 = no maximum)");

        minPointsLabel.setText("Min Points:");

        // Like points, min points has no bounds, so unlike the count minimums it can be stepped
        // below 0.
        minPointsSpinner.setModel(new SpinnerNumberModel(0.0, null, null, 1.0));

        maxPointsLabel.setText("Max Points:");

        // Max points follows the count maximums, with -1.0 as its floor.
        maxPointsSpinner.setModel(new SpinnerNumberModel(0.0, -1.0, null, 1.0));

        maxPointsHint.setText("(-1 = no maximum)");

        categoryLabel.setText("Category:");

        bookLabel.setText("Book:");

        pageLabel.setText("Page:");

        // GroupLayout needs every component placed in both the horizontal and the vertical group,
        // so a widget added to one must also be added to the other.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, right-aligned labels form one column and the inputs another; idField's
        // preferred width of 272 sets the input column's starting width, the spinners sit in a
        // non-resizable band led by pointsSpinner's preferred width of 107 with the hint labels to
        // their right, and a flexible gap pushes the Generate Id button to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(idLabel)
                            .addComponent(nameLabel)
                            .addComponent(typeLabel)
                            .addComponent(pointsLabel)
                            .addComponent(minSelectionsLabel)
                            .addComponent(maxSelectionsLabel)
                            .addComponent(minInForceLabel)
                            .addComponent(maxInForceLabel)
                            .addComponent(minInRosterLabel)
                            .addComponent(maxInRosterLabel)
                            .addComponent(minPointsLabel)
                            .addComponent(maxPointsLabel)
                            .addComponent(categoryLabel)
                            .addComponent(bookLabel)
                            .addComponent(pageLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(idField, GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
                            .addComponent(nameField)
                            .addComponent(typeField)
                            .addComponent(categoryCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(bookField)
                            .addComponent(pageField)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(collectiveBox)
                                        .addGap(18, 18, 18)
                                        .addComponent(hiddenBox))
                                    .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                            .addComponent(pointsSpinner, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
                                            .addComponent(minSelectionsSpinner, GroupLayout.Alignment.LEADING)
                                            .addComponent(maxSelectionsSpinner, GroupLayout.Alignment.LEADING)
                                            .addComponent(minInForceSpinner, GroupLayout.Alignment.LEADING)
                                            .addComponent(maxInForceSpinner, GroupLayout.Alignment.LEADING)
                                            .addComponent(minInRosterSpinner, GroupLayout.Alignment.LEADING)
                                            .addComponent(maxInRosterSpinner, GroupLayout.Alignment.LEADING)
                                            .addComponent(minPointsSpinner, GroupLayout.Alignment.LEADING)
                                            .addComponent(maxPointsSpinner, GroupLayout.Alignment.LEADING))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(maxSelectionsHint)
                                            .addComponent(maxInForceHint)
                                            .addComponent(maxInRosterHint)
                                            .addComponent(maxPointsHint))))
                                .addGap(0, 0, Short.MAX_VALUE))))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(generateIdButton)))
                .addContainerGap())
        );
        // Vertically, each row pairs an input and its label on a shared baseline, with the
        // Generate Id button on its own row under the id field and both check boxes on one row
        // after points; the final stretchable gap takes up extra height so the rows stay at the
        // top.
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
                    .addComponent(typeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(typeLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pointsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pointsLabel))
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
                    .addComponent(maxInRosterHint)
                    .addComponent(maxInRosterLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(minPointsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(minPointsLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(maxPointsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(maxPointsHint)
                    .addComponent(maxPointsLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(categoryCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(categoryLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bookField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bookLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pageField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pageLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Makes all listed widgets as tall as the tallest of them, so the text fields, spinners,
        // combo and collective box form rows of equal height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {idField, nameField, typeField, bookField, pageField, categoryCombo, collectiveBox, pointsSpinner, minSelectionsSpinner, maxSelectionsSpinner, minInForceSpinner, maxInForceSpinner, minInRosterSpinner, maxInRosterSpinner, minPointsSpinner, maxPointsSpinner});
    }

    /**
     * Widget fields are assigned in initComponents and stay null until it runs.
     */
    private JButton generateIdButton;
    private JCheckBox collectiveBox;
    private JCheckBox hiddenBox;
    /**
     * Holds the placeholder String and Category objects side by side; actionPerformed reads the
     * selection back as Object and checks its type.
     */
    private JComboBox categoryCombo;
    private JTextField idField;
    private JTextField nameField;
    private JTextField typeField;
    private JTextField bookField;
    private JTextField pageField;
    private JLabel idLabel;
    private JLabel nameLabel;
    private JLabel typeLabel;
    private JLabel pointsLabel;
    private JLabel minSelectionsLabel;
    private JLabel maxSelectionsLabel;
    /**
     * Hint labels sit to the right of the maximum spinners and only display text.
     */
    private JLabel maxSelectionsHint;
    private JLabel minInForceLabel;
    private JLabel maxInForceLabel;
    private JLabel maxInForceHint;
    private JLabel minInRosterLabel;
    private JLabel maxInRosterLabel;
    private JLabel maxInRosterHint;
    private JLabel minPointsLabel;
    private JLabel maxPointsLabel;
    private JLabel maxPointsHint;
    private JLabel categoryLabel;
    private JLabel bookLabel;
    private JLabel pageLabel;
    private JSpinner pointsSpinner;
    private JSpinner minSelectionsSpinner;
    private JSpinner maxSelectionsSpinner;
    private JSpinner minInForceSpinner;
    private JSpinner maxInForceSpinner;
    private JSpinner minInRosterSpinner;
    private JSpinner maxInRosterSpinner;
    private JSpinner minPointsSpinner;
    private JSpinner maxPointsSpinner;

    /**
     * Writes a fresh id into the entry first, then shows it in idField; setText fires no key
     * event, so EntryListener does not write the id a second time.
     */
    private void onGenerateId(ActionEvent evt) {
        entry.setId(IdUtils.generateId());
        idField.setText(entry.getId());
        CatalogueEditorFrame.getInstance().markChanged(false);
    }

    /**
     * Runs whenever the panel gains focus: selects the whole name so that typing replaces it, then
     * asks for focus on the name field within the window.
     */
    private void onNameFocusGained(FocusEvent evt) {
        nameField.selectAll();
        nameField.requestFocusInWindow();
    }
}
