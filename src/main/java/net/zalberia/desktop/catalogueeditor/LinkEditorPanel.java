/*
 * Edits a single catalogue Link in place: the panel loads the link's id, type, target and category
 * into Swing controls, and each listener writes the user's change straight back to the link and
 * then calls markChanged on the editor frame. populateFields runs once from the constructor. The
 * chosen link type decides which shared catalogue items populateTargetCombo lists. selectTarget is
 * the common step that records a chosen target on the link and refreshes the target id field, name
 * label and icon. The handleEvents flag is state shared by the handlers; it lets the two target
 * handlers ignore the action events that their own programmatic combo changes fire.
 */
package net.zalberia.desktop.catalogueeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import net.zalberia.desktop.resources.Icons;
import net.zalberia.desktop.support.NameCellRenderer;
import net.zalberia.engine.data.CharacteristicLookup;
import net.zalberia.engine.data.DataManager;
import net.zalberia.engine.util.IdUtils;
import net.zalberia.engine.constants.catalogue.LinkType;
import net.zalberia.model.catalogue.Catalogue;
import net.zalberia.model.catalogue.Entry;
import net.zalberia.model.catalogue.EntryGroup;
import net.zalberia.model.catalogue.Link;
import net.zalberia.model.catalogue.Profile;
import net.zalberia.model.catalogue.Rule;
import net.zalberia.model.gamesystem.Category;

public class LinkEditorPanel extends JPanel
{
	/**
	 * The link being edited; every handler changes it through its setters rather than building a
	 * new object.
	 */
	private Link              link;

	/**
	 * First lookup from DataManager; used to find targets by id, to get the link's parent and the
	 * current catalogue, and to ask whether the category may be edited.
	 */
	private CharacteristicLookup dataSource;
	/**
	 * Checked only by onTargetChanged and onTargetIdTyped. It is cleared while the fields are
	 * filled or a target is applied, because setSelectedItem and setSelectedIndex on targetCombo
	 * fire action events that would otherwise re-enter the target handler.
	 */
	private boolean           handleEvents   = true;

	/**
	 * Prompt kept at index 0 of the target combo; it is the only String in that model, so
	 * onTargetChanged treats any String selection as no target.
	 */
	private static final String SELECT_ONE_TEXT  = "Select one...";
	  private JButton generateIdButton;
	  private JComboBox categoryCombo;
	  private JComboBox targetCombo;
	  private JComboBox linkTypeCombo;
	  private JTextField idField;
	  private JTextField targetIdField;
	  private JLabel linkToLabel;
	  private JLabel linkTypeLabel;
	  private JLabel categoryLabel;
	  private JLabel enterIdHintLabel;
	  private JLabel uniqueIdLabel;
	  private JLabel selectHintLabel;
	  private JLabel targetNameLabel;
	
	/**
	 * Components are built before the link is stored, and populateFields must come last because it
	 * reads both the link and dataSource.
	 */
	public LinkEditorPanel(Link link)
	{
		initComponents();		
		this.link = link;
		this.dataSource = DataManager.getLookups().get(0);

		populateFields();
	}

	private void populateFields()
	{
		// Silences only the two target handlers; the type and category handlers do not check this
		// flag, so the model and selection changes below can still reach them.
		handleEvents = false;
		
		idField.setText(link.getId());
		targetIdField.setText(link.getTargetId());

		java.util.List<String> linkTypes = LinkType.getAll();
		// Sorted so the combo lists types alphabetically; the sort and the removals below act on
		// the list that getAll returned.
		Collections.sort(linkTypes);

		if (dataSource.getParent(link) instanceof Catalogue)
		{
			// catalogue object. catalogue cant link to profile or entry group 
			linkTypes.remove(LinkType.PROFILE.toString());
			// Removal goes by the type's string form because the combo holds strings, not LinkType
			// values.
			linkTypes.remove(LinkType.ENTRY_GROUP.toString());
		}
		
		linkTypeCombo.setModel(new DefaultComboBoxModel<Object>(linkTypes.toArray()));
		
		String type = link.getLinkType();
		// A blank stored type falls back to the first sorted entry; that type drives the target
		// list but is not written to the link here.
		if (!IdUtils.isBlank(type))
		{
			linkTypeCombo.setSelectedItem(type);
		}
		else
		{			
			linkTypeCombo.setSelectedIndex(0);
			type = linkTypeCombo.getSelectedItem().toString();
		}

		targetCombo.setRenderer(new NameCellRenderer());
		populateTargetCombo(LinkType.fromString(type));
		
		categoryCombo.setRenderer(new NameCellRenderer());
		
		// A new list is filled so that inserting the prompt does not change the store's own
		// category list.
		java.util.List<Object> categories = new ArrayList<Object>();
		categories.addAll(DataManager.getStore().getCategories());
		
		// Index 0 offers the explicit choice of clearing the category; onCategoryChanged maps this
		// exact text to a null id.
		categories.add(0, "(No Category)");
		
		DefaultComboBoxModel model = new DefaultComboBoxModel(categories.toArray());
		categoryCombo.setModel(model);
		boolean categorySet = false;
		
		// Matches by id against the real Category objects and skips the String entry. With
		// categories A and B and a link category id equal to B's id, B is selected and no prompt
		// is added.
		if (link.getCategoryId() != null && !link.getCategoryId().equals(""))
		{
			for (Object item : categories)
			{
				if (item instanceof String) continue;
				Category category = (Category) item;
				
				if (category.getId().equals(link.getCategoryId()))
				{
					categoryCombo.setSelectedItem(category);
					categorySet = true;
					break;
				}
			}
		}
		
		// With no stored category, or an id that matches nothing, the prompt goes into the model
		// only (not the categories list) and is selected, giving Select a category..., (No
		// Category), A, B. onCategoryChanged ignores this prompt, so the link keeps its value
		// until a real choice is made.
		if (!categorySet)
		{
			model.insertElementAt("Select a category...", 0);
			categoryCombo.setSelectedIndex(0);
		}
		
		updateCategoryState();
		
		handleEvents = true;
	}

	private void updateCategoryState()
	{
		// The category can be picked only for ENTRY links whose lookup reports the category as
		// editable; every other case disables the combo.
		if (LinkType.fromString(linkTypeCombo.getSelectedItem().toString()) == LinkType.ENTRY &&
				dataSource.isCategoryEditable(link))
		{
			categoryCombo.setEnabled(true);
		}
		else
		{
			categoryCombo.setEnabled(false);
		}
	}

	/**
	 * Rebuilds the target list from the catalogue's shared items of the given type and preselects
	 * the link's current target. The target is looked up by id through dataSource, separately from
	 * the shared list, so a found target goes to selectTarget even if the list lacks it. A type
	 * outside the four handled ones yields a list holding only the prompt.
	 */
	private void populateTargetCombo(LinkType type)
	{
		String targetId = link.getTargetId();
		
		Object target = null;

		//target combo currently displays type:	entry, entry group, profile or rule
		List<Object> targetcache = new ArrayList<Object>( );
		
		Catalogue catalogue = dataSource.getCatalogue(); 
		
		if (type == LinkType.ENTRY)
		{
			targetcache.addAll(catalogue.getSharedEntries());
						
			if (!IdUtils.isBlank(targetId))
			{
				target = dataSource.getEntry(targetId);
			}
		}
		else if (type == LinkType.ENTRY_GROUP)
		{
			targetcache.addAll(catalogue.getSharedEntryGroups());

			if (!IdUtils.isBlank(targetId))
			{
				target = dataSource.getEntryGroup(targetId);
			}
		}
		else if (type == LinkType.PROFILE)
		{
			targetcache.addAll(catalogue.getSharedProfiles());

			if (!IdUtils.isBlank(targetId))
			{
				target = dataSource.getProfile(targetId);
			}
		}
		else if (type == LinkType.RULE)
		{
			targetcache.addAll(catalogue.getSharedRules());

			if (!IdUtils.isBlank(targetId))
			{
				target = dataSource.getRule(targetId);
			}
		}

		// The prompt is added after the items are gathered, so it is always first and index 0
		// means no target.
		targetcache.add(0, SELECT_ONE_TEXT);
		
		targetCombo.setModel(new DefaultComboBoxModel<Object>(targetcache.toArray()));

		if (target != null)
		{
			selectTarget(target);
		}
		else
		{
			targetCombo.setSelectedIndex(0);
		}
	}

	/**
	 * Applies a target to both the link and the display. Null stores the marker id no child and
	 * resets the combo, id field, label and icon. An Entry, EntryGroup, Rule or Profile stores its
	 * id and shows its id, name and type icon. Any other object type changes nothing but the final
	 * markChanged call.
	 */
	private void selectTarget(Object target)
	{
		if (target == null)
		{
			link.setTargetId("no child");

			targetCombo.setSelectedIndex(0);

			targetIdField.setText("");
			targetNameLabel.setText("No child selected");
			targetNameLabel.setIcon(Icons.NO_CHILD);
		}
		else
		{
			// entry, entry group, profile, rule
			if (target instanceof Entry)
			{
				Entry entry = (Entry) target;
				
				link.setTargetId(entry.getId());	

				targetCombo.setSelectedItem(entry);

				targetIdField.setText(entry.getId());
				targetNameLabel.setText(entry.getName());
				targetNameLabel.setIcon(Icons.ENTRY_ICON);
			}
			else if (target instanceof EntryGroup)
			{
				EntryGroup entryGroup = (EntryGroup) target;
				
				link.setTargetId(entryGroup.getId());

				targetCombo.setSelectedItem(entryGroup);

				targetIdField.setText(entryGroup.getId());
				targetNameLabel.setText(entryGroup.getName());
				targetNameLabel.setIcon(Icons.ENTRY_GROUP_ICON);
			}
			else if (target instanceof Rule)
			{
				Rule rule = (Rule) target;
				
				link.setTargetId(rule.getId());

				targetCombo.setSelectedItem(rule);

				targetIdField.setText(rule.getId());
				targetNameLabel.setText(rule.getName());
				targetNameLabel.setIcon(Icons.RULE_ICON);
			}
			else if (target instanceof Profile)
			{
				Profile profile = (Profile) target;
				
				link.setTargetId(profile.getId());
				
				targetCombo.setSelectedItem(profile);

				targetIdField.setText(profile.getId());
				targetNameLabel.setText(profile.getName());
				targetNameLabel.setIcon(Icons.PROFILE_ICON);
			}
		}

		CatalogueEditorFrame.getInstance().markChanged(false);
	}

	/**
	 * Creates the controls and wires each listener to its handler. GroupLayout puts the id row and
	 * the Generate Id button on top, then a column of right-aligned labels beside a column of
	 * stretchable combos and fields.
	 */
	private void initComponents()
	{
		targetCombo = new JComboBox<Object>();
		targetIdField = new JTextField();
		selectHintLabel = new JLabel();
		enterIdHintLabel = new JLabel();
		linkTypeLabel = new JLabel();
		linkTypeCombo = new JComboBox<Object>();
		uniqueIdLabel = new JLabel();
		idField = new JTextField();
		linkToLabel = new JLabel();
		targetNameLabel = new JLabel();
		generateIdButton = new JButton();
		categoryLabel = new JLabel();
		categoryCombo = new JComboBox<Object>();
		// Focus given to the panel itself is passed on to the link-type combo by onFocusGained.
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				onFocusGained(e);
			}
		});

		//---- targetCombo ----
		targetCombo.setMaximumRowCount(12);
		targetCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onTargetChanged(e);
			}
		});

		//---- targetIdField ----
		targetIdField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// keyReleased is used so the field text already includes the typed character when
				// the handler reads it.
				onTargetIdTyped(e);
			}
		});

		//---- selectHintLabel ----
		selectHintLabel.setText("(select)");

		//---- enterIdHintLabel ----
		enterIdHintLabel.setText("(enter id)");

		//---- linkTypeLabel ----
		linkTypeLabel.setText("Link Type:");

		//---- linkTypeCombo ----
		linkTypeCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onLinkTypeChanged(e);
			}
		});

		//---- uniqueIdLabel ----
		uniqueIdLabel.setText("Unique Id:");

		//---- idField ----
		idField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Same key-release timing as the target id field, so the link gets the full
				// current text.
				onIdTyped(e);
			}
		});

		//---- linkToLabel ----
		linkToLabel.setText("Link To:");

		//---- generateIdButton ----
		generateIdButton.setText("Generate Id");
		generateIdButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onGenerateId(e);
			}
		});

		//---- categoryLabel ----
		categoryLabel.setText("Category:");

		//---- categoryCombo ----
		categoryCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onCategoryChanged(e);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
							.addComponent(uniqueIdLabel)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(idField, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE))
						.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
							.addGap(0, 0, Short.MAX_VALUE)
							.addComponent(generateIdButton))
						.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
									.addComponent(linkTypeLabel)
									.addComponent(linkToLabel)
									.addComponent(selectHintLabel)
									.addComponent(enterIdHintLabel))
								.addComponent(categoryLabel))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(categoryCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(linkTypeCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(targetNameLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(targetCombo, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(targetIdField, GroupLayout.Alignment.TRAILING))))
					.addContainerGap())
		);
		// The target name label, target id field and category combo have fixed heights of 19, 20
		// and 22 pixels. The other controls use their preferred sizes, and the last container gap
		// takes any extra height.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(uniqueIdLabel)
						.addComponent(idField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(generateIdButton)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(linkTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(linkTypeLabel))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(targetNameLabel, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
						.addComponent(linkToLabel))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(targetCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(selectHintLabel))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(targetIdField, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
						.addComponent(enterIdHintLabel))
					.addGap(18, 18, 18)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(categoryCombo, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(categoryLabel))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	}

	/**
	 * Runs for user selections and for programmatic ones. The flag check drops events fired by
	 * selectTarget's own combo calls, and clearing the flag around that call stops the re-entry.
	 */
	private void onTargetChanged(ActionEvent e)
	{	
		if (!handleEvents) return;		
		
		handleEvents = false;		

		Object target = targetCombo.getSelectedItem();
		
		if (target instanceof String)
		{
			// "Select One..."
			selectTarget(null);
		}
		else
		{
			selectTarget(target);			
		}
		
		handleEvents = true;
		
		CatalogueEditorFrame.getInstance().markChanged(false);
	}

	/**
	 * Validates the typed target id on every key release, so typing abc checks a, ab and abc in
	 * turn.
	 */
	private void onTargetIdTyped(KeyEvent e)
	{
		if (!handleEvents) return;

		String targetId = targetIdField.getText();
		
		// An emptied field clears the target, just as choosing the prompt does.
		if (IdUtils.isBlank(targetId))
		{
			selectTarget(null);
		}
		else
		{
			// An unchanged id, for example after an arrow key, skips the lookup and the
			// markChanged call.
			if (targetId.equals(link.getTargetId())) return; // no need to update

			handleEvents = false;
			
			// Uses the type stored on the link, which onLinkTypeChanged keeps in step with the
			// combo.
			LinkType type = LinkType.fromString(link.getLinkType());
			
			// First check that it exists in the shared items and matches the link type
			
			Catalogue catalogue = dataSource.getCatalogue(); 
			
			List<Object> cachedObjects = new ArrayList<Object>(); 

			Object tempTarget = null;

			targetId = targetIdField.getText();			

			if (type == LinkType.ENTRY)
			{
				cachedObjects.addAll(catalogue.getSharedEntries());
				
				if (!IdUtils.isBlank(targetId))
				{
					tempTarget = dataSource.getEntry(targetId);
				}
			}
			else if (type == LinkType.ENTRY_GROUP)
			{
				cachedObjects.addAll(catalogue.getSharedEntryGroups());

				if (!IdUtils.isBlank(targetId))
				{
					tempTarget = dataSource.getEntryGroup(targetId);
				}
			}
			else if (type == LinkType.PROFILE)
			{
				cachedObjects.addAll(catalogue.getSharedProfiles());

				if (!IdUtils.isBlank(targetId))
				{
					tempTarget = dataSource.getProfile(targetId);
				}
			}
			else if (type == LinkType.RULE)
			{
				cachedObjects.addAll(catalogue.getSharedRules());

				if (!IdUtils.isBlank(targetId))
				{
					tempTarget = dataSource.getRule(targetId);
				}
			}
			
			// The id must resolve through dataSource, and the object must also be one of the
			// catalogue's shared items of the link's type; an element that exists but is not
			// shared is rejected.
			if (tempTarget != null && cachedObjects.contains(tempTarget))
			{
				// It's ok
				selectTarget(tempTarget);
			}
			else
			{
				// On rejection the link gets the no child marker and the label explains why, but
				// the typed text stays in the field so the user can keep editing it.
				link.setTargetId("no child");

				targetCombo.setSelectedIndex(0);

				targetNameLabel.setText("Unique id does not exist, or is not a shared element");
				targetNameLabel.setIcon(Icons.NO_CHILD);	
			}
			
			handleEvents = true;
	
			CatalogueEditorFrame.getInstance().markChanged(false);
		}
	}

	/**
	 * Not guarded by handleEvents, so it also runs when the type combo's selection is set in code.
	 * The type is written to the link first because onTargetIdTyped reads it from there. The
	 * target list is then rebuilt for the new type using the link's existing target id, and the
	 * category combo's enabled state is recomputed.
	 */
	private void onLinkTypeChanged(ActionEvent e)
	{
		LinkType type = LinkType.fromString(linkTypeCombo.getSelectedItem().toString());
		link.setLinkType(type.toString());

		CatalogueEditorFrame.getInstance().markChanged(false);

		populateTargetCombo(type);
		
		updateCategoryState();
	}

	/**
	 * Copies the whole field text into the link on each key release; no format or uniqueness check
	 * is made here.
	 */
	private void onIdTyped(KeyEvent e)
	{
		link.setId(idField.getText());

		CatalogueEditorFrame.getInstance().markChanged(false);
	}

	/**
	 * The generated id is stored on the link first and the field is refreshed from the link, so
	 * both show the same value.
	 */
	private void onGenerateId(ActionEvent e)
	{
		link.setId(IdUtils.generateId());
		
		idField.setText(link.getId());

		CatalogueEditorFrame.getInstance().markChanged(false);
	}

	private void onCategoryChanged(ActionEvent e)
	{
		Object selected = categoryCombo.getSelectedItem();
		
		// Of the String entries, only (No Category) clears the id. The Select a category... prompt
		// leaves the link's category id unchanged, though markChanged still runs.
		if (selected instanceof String)
		{
			String category = (String) selected;
			
			if (category.equals("(No Category)"))
			{
				link.setCategoryId(null);
			}
		}
		else
		{
			link.setCategoryId(((Category) selected).getId());			
		}
		
		CatalogueEditorFrame.getInstance().markChanged(false);
	}

	/**
	 * Moves keyboard focus to the link-type combo whenever the panel itself gains focus.
	 */
	private void onFocusGained(FocusEvent e)
	{
		linkTypeCombo.requestFocusInWindow();
	}
	
	
}
