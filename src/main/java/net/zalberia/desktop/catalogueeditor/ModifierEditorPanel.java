/*
 * Edits one catalogue Modifier through a form that reads as a sentence: a type, a target field and
 * a value, then an optional repeat that counts an increment field of a chosen child within a
 * chosen parent. The constructor finds the object that owns the modifier through the first
 * CharacteristicLookup engine. It uses that owner to pick the type and field choices and a numeric
 * or text value editor, then preselects every control from the modifier's stored strings. After
 * that, each event handler writes its control straight back into the modifier and tells the
 * CatalogueEditorFrame instance that the catalogue changed. The handleEvents flag and selectChild keep
 * the parent combo, child combo and child id field in step, so the selections they set on each
 * other do not run their handlers again.
 */
package net.zalberia.desktop.catalogueeditor;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.zalberia.desktop.support.NameCellRenderer;
import net.zalberia.desktop.resources.Icons;
import net.zalberia.engine.constants.catalogue.EntryModifierType;
import net.zalberia.engine.constants.catalogue.IncrementField;
import net.zalberia.engine.constants.catalogue.IncrementParentType;
import net.zalberia.engine.constants.catalogue.LinkType;
import net.zalberia.engine.constants.catalogue.ModifierEntryField;
import net.zalberia.engine.constants.catalogue.ModifierEntryGroupField;
import net.zalberia.engine.constants.catalogue.ModifierRuleField;
import net.zalberia.engine.constants.catalogue.ProfileModifierType;
import net.zalberia.engine.constants.catalogue.RosterIncrementField;
import net.zalberia.engine.constants.catalogue.RuleModifierType;
import net.zalberia.engine.data.CharacteristicLookup;
import net.zalberia.engine.data.DataManager;
import net.zalberia.engine.util.IdUtils;
import net.zalberia.model.catalogue.Characteristic;
import net.zalberia.model.catalogue.Entry;
import net.zalberia.model.catalogue.EntryGroup;
import net.zalberia.model.catalogue.Link;
import net.zalberia.model.catalogue.Modifier;
import net.zalberia.model.catalogue.Profile;
import net.zalberia.model.catalogue.Rule;

public class ModifierEditorPanel extends JPanel
{
    /**
     * Used for owners, roots, parents, children, shared items, profiles and characteristics. The
     * constructor always takes the first engine DataManager lists.
     */
    private CharacteristicLookup engine;
    /**
     * The modifier being edited; handlers call its setters directly, so each change is in the
     * model as soon as the handler returns.
     */
    private Modifier modifier;
    /**
     * Kept at index 0 of the child combo. onChildSelected treats it, like the two section header
     * strings, as choosing no child.
     */
    private static final String SELECT_ONE_TEXT = "Select one...";
    /**
     * Only the parent, child and child id handlers read this, and they run only while it is true.
     * It is false while the constructor fills the controls. Each of those handlers sets it false
     * around its own selectChild call, so the combo selections made there return early instead of
     * re-entering the handler.
     */
    boolean handleEvents = true;
    
    public ModifierEditorPanel(Modifier m)
    {
        engine = DataManager.getLookups().get(0);
        this.modifier = m;
        
        // Listeners are attached inside initComponents, so every setter below already reaches the
        // handlers.
        this.initComponents();
        
        // From here to the end of the constructor, the guarded handlers return at once; handlers
        // without the check still run as values are loaded.
        handleEvents = false;
    
        // The owner decides the editor: an Entry, EntryGroup, Profile or Rule, or a Link whose
        // link type names one of those.
        Object parent = engine.getParent(m);
        List<Object> fieldChoices = new ArrayList<>();
        List<String> typeChoices = new ArrayList<>();
        // Stays null unless the owner is a Link, so the lt tests below match links only.
        LinkType lt = null;
        
        if(parent instanceof Link)
            lt = LinkType.fromString(((Link) parent).getLinkType());
        
        if(parent instanceof Entry || (lt != null && lt == LinkType.ENTRY))
        {
            // Entries and entry groups take numeric values, so only the spinner shows. A stored
            // value such as "3" is shown as 3.0, and one that isNumeric rejects is shown as 0.0.
            valueField.setVisible(false);
            if(IdUtils.isNumeric(m.getValue()))
                valueSpinner.setValue(Double.valueOf(m.getValue()));
            else
                valueSpinner.setValue(0.0);
            
            typeChoices = EntryModifierType.stringValues();
            fieldChoices.addAll(Arrays.asList(ModifierEntryField.values()));
        }
        else if(parent instanceof EntryGroup || (lt != null && lt == LinkType.ENTRY_GROUP))
        {
            valueField.setVisible(false);
            if(IdUtils.isNumeric(m.getValue()))
                valueSpinner.setValue(Double.valueOf(m.getValue()));
            else
                valueSpinner.setValue(0.0);
            
            typeChoices = EntryModifierType.stringValues();
            fieldChoices.addAll(Arrays.asList(ModifierEntryGroupField.values()));
        }
        else if(parent instanceof Profile || (lt != null && lt == LinkType.PROFILE))
        {
            // Profiles and rules take free text, so only the text field shows, holding the stored
            // value unchanged.
            valueSpinner.setVisible(false);
            valueField.setText(m.getValue());
        
            typeChoices = ProfileModifierType.stringValues();
            
            // A profile link has no characteristics of its own, so the choices come from the
            // profile named by its target id.
            Profile p;
            
            if(parent instanceof Profile)
                p = (Profile) parent;
            else
            {
                Link link = (Link) parent;
                p = engine.getProfile(link.getTargetId());
            }
            
            // Characteristic objects are offered rather than strings; onFieldChanged later stores
            // their ids. A link with no target yet offers none.
            if(p != null)
                fieldChoices.addAll(p.getCharacteristics());
        } 
        else if(parent instanceof Rule || (lt != null && lt == LinkType.RULE))
        {
            valueSpinner.setVisible(false);
            valueField.setText(m.getValue());
            
            typeChoices = RuleModifierType.stringValues();
            fieldChoices.addAll(Arrays.asList(ModifierRuleField.values()));
        }
        
        // Sorted as strings, so the combo order is alphabetical, not the order of the enum
        // constants.
        Collections.sort(typeChoices);
        
        typeCombo.setModel(new DefaultComboBoxModel(typeChoices.toArray()));
        
        String type = m.getType();
        // A stored type that this owner kind does not offer is not added; the first sorted choice
        // is selected and stored instead, so the modifier holds the type the combo shows.
        if(!IdUtils.isEmpty(type) && typeChoices.contains(type))
        {
            typeCombo.setSelectedItem(type);
            
            // Same word choice as onTypeChanged, so the label is right before the user changes
            // anything.
            if(type.equals(EntryModifierType.SET.toString()))
                connectorLabel.setText("to");
            else if(type.equals(ProfileModifierType.APPEND.toString()))
                connectorLabel.setText("with");
            else
                connectorLabel.setText("by");
        }
        else
        {
            typeCombo.setSelectedIndex(0);
            type = typeCombo.getSelectedItem().toString();
            m.setType(type);
        }
        
        // Hide and show use no field or value. This reads the stored type, which matches the
        // combo.
        if(type.equals(RuleModifierType.HIDE.toString()) || type.equals(RuleModifierType.SHOW.toString()))
            disableFieldControls();
        else
            enableFieldControls();
        
        // The stored field string is turned back into the object the combo holds, so that
        // setSelectedItem can match it by equality. That object is an enum constant, or for
        // profiles the Characteristic with that id.
        String fieldId = m.getField();
        Object selFieldChoice = null;
        if(!IdUtils.isEmpty(fieldId))
        {
            if(parent instanceof Entry || (lt != null && lt == LinkType.ENTRY))
            {
                selFieldChoice = ModifierEntryField.fromString(fieldId);
            }
            else if(parent instanceof EntryGroup || (lt != null && lt == LinkType.ENTRY_GROUP))
            {
               selFieldChoice = ModifierEntryGroupField.fromString(fieldId);
            }
            else if(parent instanceof Profile)
            {
                // A direct Profile owner is searched itself, while a profile link in the next
                // branch is first resolved to its target.
                selFieldChoice = engine.getCharacteristic((Profile) parent, fieldId);
            }
            else if(lt != null && lt == LinkType.PROFILE)
            {
                Link link = (Link) parent;
                Profile p = engine.getProfile(link.getTargetId());
                selFieldChoice = engine.getCharacteristic(p, fieldId);
            }
            else if(parent instanceof Rule || (lt != null && lt == LinkType.RULE))
            {
                selFieldChoice = ModifierRuleField.fromString(fieldId);
            }
        }
        
        // When the stored field cannot be matched, a None item is placed first and selected rather
        // than a real field being chosen silently. Picking it later stores the text None as the
        // field.
        fieldCombo.setModel(new DefaultComboBoxModel(fieldChoices.toArray()));
        if(selFieldChoice != null)
            fieldCombo.setSelectedItem(selFieldChoice);
        else
        {
            ((DefaultComboBoxModel) fieldCombo.getModel()).insertElementAt("None", 0);
            fieldCombo.setSelectedIndex(0);
        }
        
        fieldCombo.setRenderer(new NameCellRenderer());
        
        // setSelected does not fire the checkbox's action listener, so the repeat controls are
        // enabled or disabled here by hand.
        repeatCheckBox.setSelected(m.isRepeat());
        if(m.isRepeat())
            enableRepeatControls();
        else
            disableRepeatControls();
        
        repeatSpinner.setValue(m.getNumRepeats());
        
        incrementSpinner.setValue(m.getIncrementValue());
        
        // Now set up parent/child stuff
        Object top = engine.getModifierRoot(m);
        
        // The fixed IncrementParentType constants come first, then the parents the engine finds
        // under the modifier's root. Without a root only the constants appear.
        List<Object> parents = new ArrayList<>();
        parents.addAll(Arrays.asList(IncrementParentType.values()));
        if(top != null)
            parents.addAll(engine.getIncrementParents(top));
	
        parentCombo.setModel(new DefaultComboBoxModel(parents.toArray()));
        parentCombo.setRenderer(new net.zalberia.desktop.catalogueeditor.ChoiceCellRenderer());
        
        // The stored parent id is tried as an entry, then as an entry group, then as an
        // IncrementParentType name. A parent that is missing from the list falls to the last
        // branch.
        Entry parentEntry = engine.getEntry(m.getIncrementParentId());
        EntryGroup parentGroup = engine.getEntryGroup(m.getIncrementParentId());
        IncrementParentType parentRoster = IncrementParentType.fromString(m.getIncrementParentId());
        
        if(parentEntry != null && parents.contains(parentEntry))
        {
            // Children are refreshed before the parent is selected. The selection fires
            // onParentSelected, which returns early here because handleEvents is false.
            this.refreshChildChoices(parentEntry);
            parentCombo.setSelectedItem(parentEntry);
            this.refreshIncrementFields(parentEntry);
        }
        else if(parentGroup != null && parents.contains(parentGroup))
        {
            this.refreshChildChoices(parentGroup);
            parentCombo.setSelectedItem(parentGroup);
            this.refreshIncrementFields(parentGroup);
        }
        else
        {
            this.refreshChildChoices(parentRoster);
            parentCombo.setSelectedItem(parentRoster);
            this.refreshIncrementFields(parentRoster);
        }
        
        // Re-arms the guarded handlers for user input.
        handleEvents = true;
    }
    
    /**
     * Offers the common IncrementField names, plus the roster-only names when the parent is the
     * ROSTER constant, sorted together. The stored increment field is kept if it is still offered,
     * otherwise the first name is selected. Selecting fires onIncrementFieldSelected, which has no
     * guard, so the selected field is written to the modifier, and a roster-only field also clears
     * the increment child.
     */
    private void refreshIncrementFields(Object parent)
    {
        List fieldChoices = IncrementField.stringValues();
        
        if(parent instanceof IncrementParentType && parent == IncrementParentType.ROSTER)
            fieldChoices.addAll(RosterIncrementField.stringValues());
        
        Collections.sort(fieldChoices);
        
        incrementFieldCombo.setModel(new DefaultComboBoxModel(fieldChoices.toArray()));
        
        String selected = modifier.getIncrementField();
        if(!IdUtils.isEmpty(selected) && fieldChoices.contains(selected))
            incrementFieldCombo.setSelectedItem(selected);
        else
            incrementFieldCombo.setSelectedIndex(0);
    }
    
    /**
     * Builds one flat list: the placeholder, the parent's own children, the header Shared Entries:
     * with all shared entries, and the header Shared Entry Groups: with all shared groups. Any
     * IncrementParentType counts as the roster here, and a parent of any other kind, such as null,
     * adds no children of its own. The stored child id is then matched as an entry, a group or a
     * link, in that order. Anything outside the list goes through selectChild(null), which also
     * overwrites the stored id with the no child marker.
     */
    private void refreshChildChoices(Object parent)
    {
        List<Object> childChoices = new ArrayList<>();
        
        if(parent instanceof Entry || parent instanceof EntryGroup)
            childChoices.addAll(engine.getChildren(parent));
        else if(parent instanceof IncrementParentType)
            // It's a roster
            childChoices.addAll(engine.getChildren("roster"));
        
        childChoices.add("Shared Entries:");
        childChoices.addAll(engine.getSharedEntries());
        
        childChoices.add("Shared Entry Groups:");
        childChoices.addAll(engine.getSharedEntryGroups());
        
        // Add dummy option at beginning
        childChoices.add(0, SELECT_ONE_TEXT);

        childCombo.setModel(new DefaultComboBoxModel(childChoices.toArray()));
        childCombo.setRenderer(new net.zalberia.desktop.catalogueeditor.ChoiceCellRenderer());
        
        // Get the child currently associated with the modifier
        Entry e = engine.getEntry(modifier.getIncrementChildId());
        EntryGroup g = engine.getEntryGroup(modifier.getIncrementChildId());
        Link l = engine.getLink(modifier.getIncrementChildId());
        
        if(e != null && childChoices.contains(e))
            this.selectChild(e);
        else if(g != null && childChoices.contains(g))
            this.selectChild(g);
        else if(l != null && childChoices.contains(l))
            this.selectChild(l);
        else
            this.selectChild(null);
    }
    
    /**
     * Keeps the modifier's increment child id, the combo selection, the id field and the name
     * label in agreement. null stores the literal no child marker, selects the placeholder and
     * clears the id field. An Entry, EntryGroup or Link stores its own id, never a link's target
     * id. The combo selection fires onChildSelected, so callers that must not retrigger it clear
     * handleEvents first.
     */
    private void selectChild(Object c)
    {
        if(c == null)
        {
            // The Link branch below also treats this marker as a missing target.
            modifier.setIncrementChildId("no child");
            
            childCombo.setSelectedIndex(0);
            childIdField.setText("");
            
            childNameLabel.setText("No child selected");
            childNameLabel.setIcon(Icons.NO_CHILD);
        }
        else if(c instanceof Entry)
        {
            Entry child = (Entry) c;
            modifier.setIncrementChildId(child.getId());
            
            childCombo.setSelectedItem(child);
            childIdField.setText(child.getId());
            
            childNameLabel.setText(child.getName());
            childNameLabel.setIcon(Icons.ENTRY_ICON);
        }
        else if(c instanceof EntryGroup)
        {
            EntryGroup child = (EntryGroup) c;
            modifier.setIncrementChildId(child.getId());
            
            childCombo.setSelectedItem(child);
            childIdField.setText(child.getId());
            
            childNameLabel.setText(child.getName());
            childNameLabel.setIcon(Icons.ENTRY_GROUP_ICON);
        }
        else if(c instanceof Link)
        {
            Link link = (Link) c;
            modifier.setIncrementChildId(link.getId());
            
            childCombo.setSelectedItem(link);
            childIdField.setText(link.getId());
            
            // A link's label names its target. A link whose target entry is called Sergeant reads
            // "Link to: Sergeant", and an empty, no child or vanished target reads
            // "Link to: <NO TARGET>". Link types other than entry and entry group leave just
            // "Link to: ".
            StringBuilder sb = new StringBuilder();
            
            sb.append("Link to: ");
            if(IdUtils.isEmpty(link.getTargetId()) || "no child".equals(link.getTargetId()))
                sb.append("<NO TARGET>");
            else
            {
                LinkType lt = LinkType.fromString(link.getLinkType());
                if(lt == LinkType.ENTRY)
                {
                    // Entry
                    Entry target = engine.getEntry(link.getTargetId());
                    sb.append(target != null ? target.getName() : "<NO TARGET>");
                }
                else if(lt == LinkType.ENTRY_GROUP)
                {
                    // Entry Group
                    EntryGroup target = engine.getEntryGroup(link.getTargetId());
                    sb.append(target != null ? target.getName() : "<NO TARGET>");
                }
            }
            
            childNameLabel.setText(sb.toString());
            childNameLabel.setIcon(Icons.LINK_ICON);
        }
    }
    
    /**
     * Used for the hide and show types. Disabling the checkbox leaves the repeat controls below it
     * in whatever state the checkbox last gave them.
     */
    private void disableFieldControls()
    {
        fieldCombo.setEnabled(false);
        valueSpinner.setEnabled(false);
        valueField.setEnabled(false);
        repeatCheckBox.setEnabled(false);
    }
    
    /**
     * Re-enables the same four controls; the repeat controls still follow the checkbox state.
     */
    private void enableFieldControls()
    {
        fieldCombo.setEnabled(true);
        valueSpinner.setEnabled(true);
        valueField.setEnabled(true);
        repeatCheckBox.setEnabled(true);
    }
    
    /**
     * The checkbox itself stays enabled here, so repeat can be switched back on.
     */
    private void disableRepeatControls()
    {
        repeatSpinner.setEnabled(false);
        incrementFieldCombo.setEnabled(false);
        incrementSpinner.setEnabled(false);
        parentCombo.setEnabled(false);
        childCombo.setEnabled(false);
        childIdField.setEnabled(false);
        childNameLabel.setEnabled(false);
    }
    
    private void enableRepeatControls()
    {
        repeatSpinner.setEnabled(true);
        incrementFieldCombo.setEnabled(true);
        incrementSpinner.setEnabled(true);
        parentCombo.setEnabled(true);
        childCombo.setEnabled(true);
        childIdField.setEnabled(true);
        childNameLabel.setEnabled(true);
    }
    
    /**
     * The vertical layout reads from the top: type, field, connector and value; a separator;
     * Repeat N times; for every amount and increment field; in parent; of child name. The child is
     * either picked in the (select) combo or typed into the (enter id) field.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        typeCombo = new JComboBox<>();
        fieldCombo = new JComboBox<>();
        repeatCheckBox = new JCheckBox();
        repeatSpinner = new JSpinner();
        parentCombo = new JComboBox<>();
        incrementSpinner = new JSpinner();
        incrementFieldCombo = new JComboBox<>();
        childCombo = new JComboBox<>();
        childIdField = new JTextField();
        childNameLabel = new JLabel();
        forEveryLabel = new JLabel();
        ofLabel = new JLabel();
        inLabel = new JLabel();
        selectLabel = new JLabel();
        enterIdLabel = new JLabel();
        connectorLabel = new JLabel();
        timesLabel = new JLabel();
        separator = new JSeparator();
        valuePanel = new JPanel();
        valueSpinner = new JSpinner();
        valueField = new JTextField();

        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                onFocusGained(evt);
            }
        });

        typeCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                onTypeChanged(evt);
            }
        });

        fieldCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                onFieldChanged(evt);
            }
        });

        repeatCheckBox.setText("Repeat");
        repeatCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
        repeatCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onRepeatToggled(evt);
            }
        });

        // Integer model starting at 1 with minimum 1; onRepeatCountChanged casts its value to
        // Integer.
        repeatSpinner.setModel(new SpinnerNumberModel(1, 1, null, 1));
        repeatSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                onRepeatCountChanged(evt);
            }
        });

        parentCombo.setMaximumRowCount(15);
        // Action listeners also fire on selections made by code, which is why onParentSelected and
        // onChildSelected check handleEvents.
        parentCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onParentSelected(evt);
            }
        });

        // Double model, because onIncrementValueChanged casts the spinner value to Double.
        incrementSpinner.setModel(new SpinnerNumberModel(0.0, null, null, 1.0));
        incrementSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                onIncrementValueChanged(evt);
            }
        });

        incrementFieldCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onIncrementFieldSelected(evt);
            }
        });

        childCombo.setMaximumRowCount(15);
        childCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onChildSelected(evt);
            }
        });

        // Runs after every keystroke; text set by code does not trigger it.
        childIdField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                onChildIdTyped(evt);
            }
        });

        forEveryLabel.setText("for every");

        ofLabel.setText("of");

        inLabel.setText("in");

        selectLabel.setText("(select)");

        enterIdLabel.setText("(enter id)");

        // Only the first word shown; the constructor and onTypeChanged replace it to suit the
        // type.
        connectorLabel.setText("to");

        timesLabel.setText("times");

        // Double model, because onValueChanged casts the spinner value to Double.
        valueSpinner.setModel(new SpinnerNumberModel(0.0, null, null, 1.0));
        valueSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                onValueChanged(evt);
            }
        });

        valueField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                onValueTyped(evt);
            }
        });

        // Spinner and text field share one slot and the same height. The constructor hides the one
        // the owner kind does not use.
        GroupLayout valuePanelLayout = new GroupLayout(valuePanel);
        valuePanel.setLayout(valuePanelLayout);
        valuePanelLayout.setHorizontalGroup(
            valuePanelLayout.createParallelGroup(Alignment.LEADING)
                .addComponent(valueField, DEFAULT_SIZE, 93, Short.MAX_VALUE)
                .addComponent(valueSpinner, DEFAULT_SIZE, 93, Short.MAX_VALUE)
        );
        valuePanelLayout.setVerticalGroup(
            valuePanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, valuePanelLayout.createSequentialGroup()
                    .addComponent(valueSpinner, PREFERRED_SIZE, 22, PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED, DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(valueField, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
        );
        valuePanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {valueSpinner, valueField});

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(10, 10, 10)
                            .addComponent(typeCombo, PREFERRED_SIZE, 111, PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(fieldCombo, 0, 111, Short.MAX_VALUE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(connectorLabel)
                            .addGap(4, 4, 4)
                            .addComponent(valuePanel, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                        .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                    .addComponent(repeatCheckBox)
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(repeatSpinner, PREFERRED_SIZE, 65, PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(timesLabel, PREFERRED_SIZE, 25, PREFERRED_SIZE))
                                .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                    .addGap(14, 14, 14)
                                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                        .addComponent(inLabel)
                                        .addComponent(forEveryLabel)
                                        .addComponent(ofLabel)
                                        .addComponent(selectLabel)
                                        .addComponent(enterIdLabel))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(childIdField)
                                        .addComponent(childCombo, 0, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(childNameLabel, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                            .addComponent(incrementSpinner, PREFERRED_SIZE, 65, PREFERRED_SIZE)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(incrementFieldCombo, PREFERRED_SIZE, 111, PREFERRED_SIZE)
                                            .addGap(74, 74, 74))
                                        .addComponent(parentCombo, 0, DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addComponent(separator, Alignment.LEADING))))
                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Type and field combos are kept the same width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fieldCombo, typeCombo});
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(typeCombo, PREFERRED_SIZE, 22, PREFERRED_SIZE)
                            .addComponent(fieldCombo, PREFERRED_SIZE, 22, PREFERRED_SIZE)
                            .addComponent(connectorLabel))
                        .addComponent(valuePanel, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(separator, PREFERRED_SIZE, 10, PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(repeatCheckBox, PREFERRED_SIZE, 23, PREFERRED_SIZE)
                        .addComponent(repeatSpinner, PREFERRED_SIZE, 22, PREFERRED_SIZE)
                        .addComponent(timesLabel))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(incrementSpinner, PREFERRED_SIZE, 21, PREFERRED_SIZE)
                        .addComponent(forEveryLabel)
                        .addComponent(incrementFieldCombo, PREFERRED_SIZE, 22, PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(inLabel)
                        .addComponent(parentCombo, PREFERRED_SIZE, 22, PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(childNameLabel, PREFERRED_SIZE, 19, PREFERRED_SIZE)
                        .addComponent(ofLabel))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(childCombo, PREFERRED_SIZE, 22, PREFERRED_SIZE)
                        .addComponent(selectLabel))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(enterIdLabel)
                        .addComponent(childIdField, PREFERRED_SIZE, 20, PREFERRED_SIZE))
                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>                        

    // Variables declaration - do not modify                     
    private ButtonGroup buttonGroup;
    /**
     * Mixed items: placeholder and header Strings, Entries, EntryGroups and Links.
     */
    private JComboBox<Object> childCombo;
    private JTextField childIdField;
    private JLabel childNameLabel;
    private JLabel connectorLabel;
    /**
     * Enum constants or Characteristics, plus the None string when the stored field was not
     * matched.
     */
    private JComboBox<Object> fieldCombo;
    private JLabel forEveryLabel;
    private JComboBox<Object> incrementFieldCombo;
    private JSpinner incrementSpinner;
    private JLabel inLabel;
    private JLabel enterIdLabel;
    /**
     * IncrementParentType constants followed by the parents the engine returned.
     */
    private JComboBox<Object> parentCombo;
    private JCheckBox repeatCheckBox;
    private JSpinner repeatSpinner;
    private JLabel ofLabel;
    private JLabel selectLabel;
    private JSeparator separator;
    private JLabel timesLabel;
    private JComboBox<String> typeCombo;
    private JPanel valuePanel;
    private JTextField valueField;
    private JSpinner valueSpinner;
    // End of variables declaration                   
    
    private void onTypeChanged(ItemEvent evt)                             
    {                                                  
        // Reads the combo's current item rather than the event's item, so the deselect and select
        // events of one change both store the new type, and each one marks the change. The word is decided by
        // text alone: SET gives to, APPEND gives with, and every other type gives by.
        String selChoice = typeCombo.getSelectedItem().toString();
        
        if(selChoice.equals(EntryModifierType.SET.toString()))
            connectorLabel.setText("to");
        else if(selChoice.equals(ProfileModifierType.APPEND.toString()))
            connectorLabel.setText("with");
        else
            connectorLabel.setText("by");
        
        modifier.setType(selChoice);
        
        // Switching to hide or show disables the field, value and repeat checkbox; switching to
        // any other type re-enables them.
        if(selChoice.equals(RuleModifierType.HIDE.toString()) || selChoice.equals(RuleModifierType.SHOW.toString()))
            disableFieldControls();
        else
            enableFieldControls();
        
        // Every handler ends by telling the frame's single instance that the catalogue changed, so
        // the status shows it unsaved as each edit is made.
        CatalogueEditorFrame.getInstance().markChanged(false);
    }                                                 

    private void onFieldChanged(ItemEvent evt)                             
    {                                               
        // A Characteristic is stored by its characteristic id, which the constructor passes back
        // to getCharacteristic. Enum constants and the None item are stored by their text.
        Object selChoice = fieldCombo.getSelectedItem();
        if(selChoice instanceof Characteristic)
        {
            Characteristic ch = (Characteristic) selChoice;
            modifier.setField(ch.getCharacteristicId());
        }
        else
            modifier.setField(selChoice.toString());
        
        CatalogueEditorFrame.getInstance().markChanged(false);
    }                                              

    private void onValueChanged(ChangeEvent evt)                             
    {                                                 
        // Stored as text through Double.toString, so a spinner value of 2 is written as 2.0. The
        // constructor reads it back only when isNumeric accepts it.
        modifier.setValue(Double.toString((Double) valueSpinner.getValue()));
        CatalogueEditorFrame.getInstance().markChanged(false);
    }                                                

    private void onRepeatCountChanged(ChangeEvent evt)                                           
    {                                                 
        modifier.setNumRepeats((Integer) repeatSpinner.getValue());
        CatalogueEditorFrame.getInstance().markChanged(false);
    }                                                

    private void onRepeatToggled(ActionEvent evt)                                           
    {                                                 
        // Turning repeat off only disables the repeat settings; their values stay in the modifier.
        modifier.setRepeat(repeatCheckBox.isSelected());
        
        if(repeatCheckBox.isSelected())
            enableRepeatControls();
        else
            disableRepeatControls();
        
        CatalogueEditorFrame.getInstance().markChanged(false);
    }                                                

    private void onIncrementValueChanged(ChangeEvent evt)                             
    {                                            
        modifier.setIncrementValue((Double) incrementSpinner.getValue());
        CatalogueEditorFrame.getInstance().markChanged(false);
    }                                           

    private void onChildIdTyped(KeyEvent evt)                             
    {                                            
        
        // Returns while the constructor or another guarded handler is updating controls.
        if(!handleEvents)
            return;
        
        String id = childIdField.getText();
        
        // An emptied field clears the child; selectChild(null) also clears the id field.
        if(IdUtils.isEmpty(id))
        {
            this.selectChild(null);
            return;
        }
        
        // Keys that leave the id unchanged, such as arrows, or releases after a match, stop here
        // without saving.
        if(id.equals(modifier.getIncrementChildId()))
            return;
        
        // Cleared so the combo selection made by selectChild does not run onChildSelected.
        handleEvents = false;
        
        // If the user types the child id, we ensure they're always a descendant
        // of the parent!
        
        List children = new ArrayList();
        // Builds the same candidates refreshChildChoices offers, without the placeholder and
        // headers. A parent id that parses as an IncrementParentType means the roster; otherwise
        // the id is looked up as an entry, then as a group. An id matching neither leaves only the
        // shared items.
        if(IncrementParentType.fromString(modifier.getIncrementParentId()) == null)
        {
            Entry parentEntry = engine.getEntry(modifier.getIncrementParentId());
            EntryGroup parentGroup = engine.getEntryGroup(modifier.getIncrementParentId());
            
            if(parentEntry != null)
                children = engine.getChildren(parentEntry);
            else if(parentGroup != null)
                children = engine.getChildren(parentGroup);
        }
        else
            // Parent is a roster
            children = engine.getChildren("roster");
        
        children.addAll(engine.getSharedEntries());
        children.addAll(engine.getSharedEntryGroups());
        
        // Look up the child with the typed id
        Entry e = engine.getEntry(id);
        EntryGroup g = engine.getEntryGroup(id);
        Link l = engine.getLink(id);
        
        // A real id outside this set is rejected in the same way as an unknown one.
        if(e != null && children.contains(e))
            this.selectChild(e);
        else if(g != null && children.contains(g))
            this.selectChild(g);
        else if(l != null && children.contains(l))
            this.selectChild(l);
        else
        {
            // selectChild(null) is not used here because it would empty the id field and erase
            // what the user is still typing. The marker, placeholder and error label are set
            // directly instead.
            modifier.setIncrementChildId("no child");
            childCombo.setSelectedIndex(0);
            childNameLabel.setText("Unique id does not exist, or child is not a decendant of the parent");
            childNameLabel.setIcon(Icons.NO_CHILD);
        }

        handleEvents = true;
        
        CatalogueEditorFrame.getInstance().markChanged(false);
    }                                           

    private void onChildSelected(ActionEvent evt)                                
    {                                                   
        if(!handleEvents)
            return;
        
        handleEvents = false;
        
        Object sel = childCombo.getSelectedItem();
        // Every String item, whether the placeholder or a section header, means no child.
        if(sel instanceof String)
            this.selectChild(null);
        else
            this.selectChild(sel);
        
        handleEvents = true;
        
        CatalogueEditorFrame.getInstance().markChanged(false);
    }                                                  

    private void onIncrementFieldSelected(ActionEvent evt)                                          
    {                                                 
        // Roster-only increment fields need no child, so the child controls are disabled and the
        // child is cleared. Any other field re-enables them while repeat is on.
        String field = incrementFieldCombo.getSelectedItem().toString();
        
        if(RosterIncrementField.stringValues().contains(field))
        {
            // No child is used for this field
            childCombo.setEnabled(false);
            childIdField.setEnabled(false);
            childNameLabel.setEnabled(false);
            
            this.selectChild(null);
        }
        else
        {
            childCombo.setEnabled(repeatCheckBox.isSelected());
            childIdField.setEnabled(repeatCheckBox.isSelected());
            childNameLabel.setEnabled(repeatCheckBox.isSelected());
        }
         
        // Stored after the child is handled, so a roster field leaves the modifier with that field
        // and the no child marker.
        modifier.setIncrementField(field);
        
        CatalogueEditorFrame.getInstance().markChanged(false);
    }                                                         

    private void onParentSelected(ActionEvent evt)                                  
    {                                                   
        if(!handleEvents)
            return;
        
        // Cleared so that the two refreshes below, which select combo items, do not re-enter the
        // guarded handlers.
        handleEvents = false;
        
        Object selObj = parentCombo.getSelectedItem();
        
        // A constant is stored by its name, which is how the constructor and onChildIdTyped
        // recognise a roster parent. An entry or group is stored by its id.
        if(selObj instanceof IncrementParentType)
        {
            IncrementParentType type = (IncrementParentType) selObj;
            modifier.setIncrementParentId(type.toString());
        }
        else if(selObj instanceof Entry)
        {
            Entry e = (Entry) selObj;
            modifier.setIncrementParentId(e.getId());
        }
        else if(selObj instanceof EntryGroup)
        {
            EntryGroup g = (EntryGroup) selObj;
            modifier.setIncrementParentId(g.getId());
        }
        
        // The field refresh can clear the child, so running it second lets a roster-only field
        // override the child that was just restored.
        this.refreshChildChoices(selObj);
        this.refreshIncrementFields(selObj);
        
        handleEvents = true;
        
        CatalogueEditorFrame.getInstance().markChanged(false);
    }                                                 

    private void onValueTyped(KeyEvent evt)                             
    {                                            
        
        // Every key release writes the whole text unparsed and marks the change, so the value is stored as it
        // is typed.
        modifier.setValue(this.valueField.getText());
        
        CatalogueEditorFrame.getInstance().markChanged(false);
        
    }                                           

    private void onFocusGained(FocusEvent evt)                               
    {                                              
        // Focus that lands on the panel itself is passed to the type combo, the first control of
        // the sentence.
        typeCombo.requestFocusInWindow();
    }                                             
}
