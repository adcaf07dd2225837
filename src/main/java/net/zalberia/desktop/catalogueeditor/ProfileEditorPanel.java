/*
 * Edits one Profile in place. The constructor builds the widgets and copies the profile's values
 * into them. Only after that does it attach a shared ProfileListener, which writes each keystroke
 * or selection straight back into the profile and reports it through
 * CatalogueEditorFrame.markChanged(false). The profile type combo lists the types of the store's
 * current game system, and picking a different type calls changeProfileType and rebuilds the
 * characteristic rows. characteristicFields links each generated text field to its Characteristic,
 * so the listener can route edits that do not come from the fixed fields.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import net.zalberia.desktop.support.NameCellRenderer;
import net.zalberia.engine.data.DataManager;
import net.zalberia.engine.util.IdUtils;
import net.zalberia.model.catalogue.Characteristic;
import net.zalberia.model.catalogue.Profile;
import net.zalberia.model.gamesystem.GameSystem;
import net.zalberia.model.gamesystem.ProfileType;

/** Panel that edits the details and characteristic values of a single catalogue profile. */
public class ProfileEditorPanel extends JPanel {

    /**
     * The profile that every listener and button handler changes directly, so edits land in it as
     * they are typed.
     */
    private Profile profile;
    /**
     * Shared by the fixed fields and by every characteristic field. It must exist before
     * buildCharacteristicRows runs, because that method attaches it to each new field.
     */
    private ProfileListener listener;
    /**
     * Keyed by field instance, so two characteristics with the same name still get separate
     * entries. It is cleared and refilled on every rebuild, so fields from a previous profile type
     * never receive edits.
     */
    private Map<JTextField, Characteristic> characteristicFields = new HashMap<>();

    public ProfileEditorPanel(Profile profile) {
        this.profile = profile;
        // initComponents must come first because populateFields writes into the widgets it
        // creates.
        initComponents();
        populateFields();
    }

    private void populateFields() {
        idField.setText(profile.getId());
        nameField.setText(profile.getName());
        bookField.setText(profile.getBook());
        pageField.setText(profile.getPage());

        hiddenBox.setSelected(profile.isHidden());

        profileTypeCombo.setRenderer(new NameCellRenderer());
        List<ProfileType> profileTypes = new ArrayList<>();
        // With no game system loaded the list stays empty and the combo offers nothing to pick.
        GameSystem gameSystem = DataManager.getStore().getGameSystem();
        if(gameSystem != null)
            profileTypes.addAll(gameSystem.getProfileTypes());
        profileTypeCombo.setModel(new DefaultComboBoxModel(profileTypes.toArray()));

        // DefaultComboBoxModel selects the first element of a non-empty array, so the selection is
        // cleared here. If no type id matches the profile's, for example when the profile's type
        // id is null, the combo stays blank instead of showing an unrelated first type.
        profileTypeCombo.setSelectedItem(null);
        for(ProfileType profileType : profileTypes) {
            if(profileType.getId().equals(profile.getProfileTypeId())) {
                profileTypeCombo.setSelectedItem(profileType);
                break;
            }
        }

        // Listeners are attached only after all values are set. setSelectedItem on the combo fires
        // an ActionEvent, so registering earlier would run actionPerformed during setup and report
        // a change the user never made.
        listener = new ProfileListener();
        buildCharacteristicRows();

        idField.addKeyListener(listener);
        nameField.addKeyListener(listener);
        bookField.addKeyListener(listener);
        pageField.addKeyListener(listener);
        hiddenBox.addActionListener(listener);
        profileTypeCombo.addActionListener(listener);
    }

    /** Fills the characteristics panel with one label and text field per characteristic of the profile. */
    private void buildCharacteristicRows() {
        // Clearing the old rows and map entries first matters when this runs again after a profile
        // type change. Without it, fields for the previous type's characteristics would stay
        // visible and keep writing into their Characteristic objects.
        characteristicsPanel.removeAll();
        characteristicFields.clear();

        // A fresh GroupLayout is made each time because the previous one still holds the removed
        // components in its groups.
        GroupLayout rowsLayout = new GroupLayout(characteristicsPanel);
        characteristicsPanel.setLayout(rowsLayout);
        rowsLayout.setAutoCreateGaps(true);
        rowsLayout.setAutoCreateContainerGaps(true);

        // Labels share a right-aligned column and fields a left-aligned one, so the colons line
        // up. Each row is then added as a baseline-aligned pair to the vertical sequence.
        GroupLayout.ParallelGroup labelColumn = rowsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING);
        GroupLayout.ParallelGroup fieldColumn = rowsLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup rows = rowsLayout.createSequentialGroup();

        // With no characteristics all three groups stay empty and the titled panel shows no rows.
        for(Characteristic characteristic : profile.getCharacteristics()) {
            JLabel label = new JLabel(characteristic.getName() + ":");
            JTextField field = new JTextField();
            // The component name carries the characteristic name: a characteristic named Strength
            // gives "characteristic:Strength".
            field.setName("characteristic:" + characteristic.getName());
            field.setText(characteristic.getValue());
            field.addKeyListener(listener);
            characteristicFields.put(field, characteristic);

            labelColumn.addComponent(label);
            // Horizontally a field prefers 200 pixels and may stretch without limit; vertically it
            // stays at its preferred height.
            fieldColumn.addComponent(field, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE);
            rows.addGroup(rowsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(label)
                .addComponent(field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        }

        rowsLayout.setHorizontalGroup(rowsLayout.createSequentialGroup()
            .addGroup(labelColumn)
            .addGroup(fieldColumn));
        rowsLayout.setVerticalGroup(rows);

        // revalidate and repaint are needed because the children can change after the panel is
        // already on screen.
        revalidate();
        repaint();
    }

    /**
     * One instance handles key releases from the text fields and action events from the check box
     * and combo. It copies the changed control's value into the profile and then reports the
     * change.
     */
    private class ProfileListener extends KeyAdapter implements ActionListener {
        @Override
        public void keyReleased(KeyEvent e) {
            // Key listeners are registered only on text fields, so the cast holds for every event
            // this method receives.
            JTextField field = (JTextField) e.getSource();
            // Runs on every key release, so the profile value is replaced with the field's whole
            // current text each time. A release that leaves the text unchanged still reaches
            // markChanged.
            if(field.equals(idField)) {
                profile.setId(idField.getText());
            } else if(field.equals(nameField)) {
                profile.setName(nameField.getText());
            } else if(field.equals(bookField)) {
                profile.setBook(bookField.getText());
            } else if(field.equals(pageField)) {
                profile.setPage(pageField.getText());
            } else if(characteristicFields.containsKey(field)) {
                characteristicFields.get(field).setValue(field.getText());
            }

            CatalogueEditorFrame.getInstance().markChanged(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Object o = e.getSource();
            if(o.equals(profileTypeCombo)) {
                Object value = profileTypeCombo.getSelectedItem();
                // A null selection, such as the blank state set in populateFields, returns without
                // reporting a change.
                if(!(value instanceof ProfileType))
                    return;
                ProfileType profileType = (ProfileType) value;
                // Reselecting the type the profile already has returns early, so its
                // characteristic rows are not rebuilt and no change is reported.
                if(profileType.getId().equals(profile.getProfileTypeId()))
                    return;
                // The type must change before the rebuild, because buildCharacteristicRows reads
                // profile.getCharacteristics() and shows whatever the new type produced.
                profile.changeProfileType(profileType);
                buildCharacteristicRows();
            }
            else if(o.equals(hiddenBox)) {
                profile.setHidden(hiddenBox.isSelected());
            }
            CatalogueEditorFrame.getInstance().markChanged(false);
        }
    }

    /**
     * Creates the fixed widgets and lays them out in two columns, with labels right-aligned beside
     * their fields. The generate button sits right-aligned under the id row, and the
     * characteristics panel spans the full width below.
     */
    private void initComponents() {
        idLabel = new JLabel();
        idField = new JTextField();
        generateIdButton = new JButton();
        nameLabel = new JLabel();
        nameField = new JTextField();
        hiddenBox = new JCheckBox();
        profileTypeLabel = new JLabel();
        profileTypeCombo = new JComboBox<>();
        bookLabel = new JLabel();
        bookField = new JTextField();
        pageLabel = new JLabel();
        pageField = new JTextField();
        characteristicsPanel = new JPanel();

        idField.setName("idField");
        generateIdButton.setName("generateIdButton");
        nameField.setName("nameField");
        hiddenBox.setName("hiddenBox");
        profileTypeCombo.setName("profileTypeCombo");
        bookField.setName("bookField");
        pageField.setName("pageField");
        characteristicsPanel.setName("characteristicsPanel");

        // The listener is on the panel itself, so whenever the panel gains focus, focus is passed
        // on to the name field with its text selected.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                onNameFocusGained(evt);
            }
        });

        idLabel.setText("Unique Id:");

        generateIdButton.setText("Generate Id");
        generateIdButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onGenerateId(evt);
            }
        });

        nameLabel.setText("Name:");

        hiddenBox.setText("Hidden?");

        profileTypeLabel.setText("Profile Type:");

        bookLabel.setText("Book:");

        pageLabel.setText("Page:");

        characteristicsPanel.setBorder(BorderFactory.createTitledBorder("Characteristics"));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The id field's preferred width of 272 sets the width of the field column. The combo's
        // minimum of 0 lets it shrink below its content width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(idLabel)
                            .addComponent(nameLabel)
                            .addComponent(profileTypeLabel)
                            .addComponent(bookLabel)
                            .addComponent(pageLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(idField, GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
                            .addComponent(nameField)
                            .addComponent(hiddenBox)
                            .addComponent(profileTypeCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(bookField)
                            .addComponent(pageField)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(generateIdButton))
                    .addComponent(characteristicsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The characteristics panel keeps its preferred height and the closing container gap
        // absorbs any extra height, so the rows stay packed at the top.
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
                .addComponent(hiddenBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(profileTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(profileTypeLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bookField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bookLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pageField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pageLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(characteristicsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives the text fields and the combo the same height so the rows line up evenly whatever
        // each component's natural height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {idField, nameField, profileTypeCombo, bookField, pageField});
    }

    private JButton generateIdButton;
    private JCheckBox hiddenBox;
    private JComboBox profileTypeCombo;
    private JTextField idField;
    private JTextField nameField;
    private JTextField bookField;
    private JTextField pageField;
    private JLabel idLabel;
    private JLabel nameLabel;
    private JLabel profileTypeLabel;
    private JLabel bookLabel;
    private JLabel pageLabel;
    private JPanel characteristicsPanel;

    private void onGenerateId(ActionEvent evt) {
        profile.setId(IdUtils.generateId());
        // setText raises no key event, so the listener does not run here; the profile is already
        // updated and the change is reported on the next line.
        idField.setText(profile.getId());
        CatalogueEditorFrame.getInstance().markChanged(false);
    }

    private void onNameFocusGained(FocusEvent evt) {
        // Selecting before requesting focus means typing replaces the whole name once focus
        // arrives.
        nameField.selectAll();
        nameField.requestFocusInWindow();
    }
}
