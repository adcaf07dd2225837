/*
 * Lets the user choose a condition group's type from the names in ConditionGroupTypes, listed
 * alphabetically. The constructor fills the combo and selects the group's current type, or the
 * first name when the type is empty, and stores that name in the group. From then on every item
 * event writes the selected name into the group and marks the catalogue unsaved in the editor frame.
 */
package net.zalberia.desktop.catalogueeditor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import net.zalberia.engine.constants.conditions.ConditionGroupTypes;
import net.zalberia.engine.util.IdUtils;
import net.zalberia.model.catalogue.ConditionGroup;

/**
 * This panel allows for editing of the type of a condition group.
 *
 */
@SuppressWarnings("serial")
public class ConditionTypePanel extends JPanel {
	private ConditionGroup conditionGroup;
	private JComboBox<Object> typeCombo;

	public ConditionTypePanel(ConditionGroup conditionGroup) {
		this.conditionGroup = conditionGroup;

		initComponents();

		List<String> names = ConditionGroupTypes.getNames();
		// Sorts in place the list object returned by getNames.
		Collections.sort(names);

		typeCombo.setModel(new DefaultComboBoxModel<Object>(names.toArray()));

		final String type = conditionGroup.getType();

		// A non-editable JComboBox ignores an item it does not contain, so an unknown type leaves
		// the earlier selection in place. The empty-type branch needs at least one name, since
		// setSelectedIndex(0) throws on an empty model.
		if (!IdUtils.isEmpty(type))
			typeCombo.setSelectedItem(type);
		else {
			typeCombo.setSelectedIndex(0);
			conditionGroup.setType(names.get(0));
		}
	}

	private void initComponents() { // GEN-BEGIN:initComponents
		typeCombo = new JComboBox<>();

		//======== this ========
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				onFocusGained(e);
			}
		});
		//---- typeCombo ----
		typeCombo.addItemListener(new ItemListener() { public void itemStateChanged(ItemEvent e) {
			onTypeChanged(e);
		}});

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup()
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(typeCombo, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(35, Short.MAX_VALUE))
				);
		layout.setVerticalGroup(
				layout.createParallelGroup()
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(typeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(31, Short.MAX_VALUE))
				);
	} // GEN-END:initComponents

	// Changes the type of the condition group.
	private void onTypeChanged(ItemEvent e) {
		// Swing sends an item event for both the deselected and the selected item on each change.
		// Both runs store the current selection, so the group ends with the new name and the frame
		// is told of the change twice.
		conditionGroup.setType(typeCombo.getSelectedItem().toString());
		CatalogueEditorFrame.getInstance().markChanged(false);
	}

	private void onFocusGained(FocusEvent e) {
		// Focus reaching the panel is handed on to the combo box.
		typeCombo.requestFocusInWindow();
	}
}
