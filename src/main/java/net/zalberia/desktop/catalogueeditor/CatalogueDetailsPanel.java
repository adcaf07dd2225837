/*
 * Edits a catalogue's top-level details (id, name, revision, books and optional author fields) and
 * writes each change straight into the Catalogue it was given. The constructor fills the fields
 * from the catalogue and then registers the panel as key listener on the six text fields. Every
 * key release in one of them copies that field's text into the matching setter and calls
 * markChanged(false) on the editor frame. The revision spinner and the Generate Id button
 * follow the same write-then-mark path through their own handlers. Focus arriving on the panel
 * itself is passed on to the name field.
 */
package net.zalberia.desktop.catalogueeditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.zalberia.engine.util.IdUtils;
import net.zalberia.model.catalogue.Catalogue;

/**
 * This is the panel that displays the details of a catalogue. This includes
 * fields that can be edited to change the catalogue details directly.
 *
 */
@SuppressWarnings("serial")
public class CatalogueDetailsPanel extends JPanel implements KeyListener {
	/**
	 * Every handler writes into this object directly, so each edit is in the catalogue before the
	 * markChanged call that follows it.
	 */
	private Catalogue catalogue;

    private JButton generateIdButton;
    private JTextField booksField;
    private JTextField nameField;
    private JTextField idField;
    private JLabel booksLabel;
    private JLabel authorNameLabel;
    private JLabel contactLabel;
    private JLabel websiteLabel;
    private JLabel hintLabel;
    private JPanel authorPanel;
    private JLabel nameLabel;
    private JLabel revisionLabel;
    private JLabel idLabel;
    private JSpinner revisionSpinner;
    private JTextField contactField;
    private JTextField authorNameField;
    private JTextField websiteField;

	public CatalogueDetailsPanel(Catalogue catalogue) {
		this.catalogue = catalogue;

		// Must run before the fields are filled, since it creates every field and attaches the
		// spinner and button listeners.
		initComponents();

		nameField.setText(catalogue.getName());
		idField.setText(catalogue.getId());
		// The spinner's change listener is already attached, so a revision other than the model's
		// initial 0 fires onRevisionChanged here. That handler sees the catalogue's own value and
		// returns, so showing the panel does not mark the catalogue unsaved.
		revisionSpinner.setValue(catalogue.getRevision());
		booksField.setText(catalogue.getBooks());

		contactField.setText(catalogue.getAuthorContact());
		authorNameField.setText(catalogue.getAuthorName());
		websiteField.setText(catalogue.getAuthorUrl());

		// Key listeners are added after the initial text is set; setText does not raise key events
		// either way, so filling the fields never writes to the catalogue.
		nameField.addKeyListener(this);
		idField.addKeyListener(this);
		booksField.addKeyListener(this);

		contactField.addKeyListener(this);
		authorNameField.addKeyListener(this);
		websiteField.addKeyListener(this);
	}

	@Override
	public void keyPressed(KeyEvent e) {}

	@Override
	public void keyReleased(KeyEvent evt) {
		final Object source = evt.getSource();
		if (source == nameField)
			catalogue.setName(nameField.getText());
		else if (source == idField)
			catalogue.setId(idField.getText());
		else if (source == contactField)
			catalogue.setAuthorContact(contactField.getText());
		else if (source == authorNameField)
			catalogue.setAuthorName(authorNameField.getText());
		else if (source == websiteField) {
			// The website text is passed through IdUtils.normalizeUrl before it is stored, while
			// the field keeps showing the raw text as typed.
			final String url = IdUtils.normalizeUrl(websiteField.getText());
			catalogue.setAuthorUrl(url);
		} else if (source == booksField)
			catalogue.setBooks(booksField.getText());

		// Called after every branch, so each key release marks the catalogue unsaved once,
		// whether or not the text changed.
		CatalogueEditorFrame.getInstance().markChanged(false);
	}

	@Override
	public void keyTyped(KeyEvent e) {}

	private void initComponents() { // GEN-BEGIN:initComponents
		nameLabel = new JLabel();
		nameField = new JTextField();
		revisionSpinner = new JSpinner();
		revisionLabel = new JLabel();
		authorPanel = new JPanel();
		authorNameLabel = new JLabel();
		authorNameField = new JTextField();
		contactLabel = new JLabel();
		contactField = new JTextField();
		hintLabel = new JLabel();
		websiteLabel = new JLabel();
		websiteField = new JTextField();
		idLabel = new JLabel();
		idField = new JTextField();
		generateIdButton = new JButton();
		booksLabel = new JLabel();
		booksField = new JTextField();

		//======== this ========
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				onFocusGained(e);
			}
		});
		//---- nameLabel ----
		nameLabel.setText("Name:");
		nameLabel.setFocusable(false);
		//---- revisionSpinner ----
		revisionSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
		revisionSpinner.addChangeListener(new ChangeListener() { public void stateChanged(ChangeEvent e) {
			onRevisionChanged(e);
		}});
		//---- revisionLabel ----
		revisionLabel.setText("Revision:");
		revisionLabel.setFocusable(false);
		//======== authorPanel ========
		{
			authorPanel.setBorder(BorderFactory.createTitledBorder("Author details (Optional)"));
			//---- authorNameLabel ----
			authorNameLabel.setText("Name:");
			authorNameLabel.setFocusable(false);
			//---- contactLabel ----
			contactLabel.setText("Contact:");
			contactLabel.setFocusable(false);
			//---- hintLabel ----
			hintLabel.setText("(e.g. Email, Twitter...)");
			hintLabel.setFocusable(false);
			//---- websiteLabel ----
			websiteLabel.setText("Website:");
			websiteLabel.setFocusable(false);

			GroupLayout authorPanelLayout = new GroupLayout(authorPanel);
			authorPanel.setLayout(authorPanelLayout);
			authorPanelLayout.setHorizontalGroup(
					authorPanelLayout.createParallelGroup()
					.addGroup(authorPanelLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(authorPanelLayout.createParallelGroup()
									.addGroup(authorPanelLayout.createSequentialGroup()
											.addGroup(authorPanelLayout.createParallelGroup()
													.addComponent(contactLabel)
													.addComponent(authorNameLabel, GroupLayout.Alignment.TRAILING)
													.addComponent(websiteLabel, GroupLayout.Alignment.TRAILING))
											.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
											.addGroup(authorPanelLayout.createParallelGroup()
													.addComponent(authorNameField)
													.addComponent(contactField)
													.addComponent(websiteField)))
									.addGroup(GroupLayout.Alignment.TRAILING, authorPanelLayout.createSequentialGroup()
											.addGap(0, 0, Short.MAX_VALUE)
											.addComponent(hintLabel)))
							.addContainerGap())
					);
			authorPanelLayout.setVerticalGroup(
					authorPanelLayout.createParallelGroup()
					.addGroup(authorPanelLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(authorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(authorNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(authorNameLabel))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(authorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(contactField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(contactLabel))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(hintLabel)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(authorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(websiteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(websiteLabel))
							.addContainerGap())
					);
		}
		//---- idLabel ----
		idLabel.setText("Unique Id:");
		idLabel.setFocusable(false);
		//---- generateIdButton ----
		generateIdButton.setText("Generate Id");
		generateIdButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
			generateId(e);
		}});
		//---- booksLabel ----
		booksLabel.setText("Book(s):");

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Labels form a trailing-aligned column beside their fields, and the id field sets a
		// preferred width of 323. The Generate Id button is pushed to the right edge, and the
		// author panel spans the full width.
		layout.setHorizontalGroup(
				layout.createParallelGroup()
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup()
								.addGroup(layout.createSequentialGroup()
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
												.addComponent(nameLabel)
												.addComponent(idLabel)
												.addComponent(revisionLabel)
												.addComponent(booksLabel))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout.createParallelGroup()
												.addComponent(idField, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
												.addComponent(nameField)
												.addGroup(layout.createSequentialGroup()
														.addComponent(revisionSpinner, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
														.addGap(0, 0, Short.MAX_VALUE))
												.addComponent(booksField)))
								.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
										.addGap(0, 0, Short.MAX_VALUE)
										.addComponent(generateIdButton))
								.addComponent(authorPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap())
				);
		// Rows run top to bottom as id, Generate Id button, name, revision, books, then the author
		// panel; leftover height goes to the bottom gap.
		layout.setVerticalGroup(
				layout.createParallelGroup()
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
								.addComponent(revisionSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(revisionLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(booksLabel)
								.addComponent(booksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(authorPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		// Forces the books field, name field and books label to share one height.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] {booksField, nameField, booksLabel});
	} // GEN-END:initComponents

	// Called when the "generate Id" button is clicked.
	private void generateId(ActionEvent e) {
		// The field is refreshed from the catalogue rather than from the generated value, so both
		// hold exactly the stored string.
		catalogue.setId(IdUtils.generateId());
		idField.setText(catalogue.getId());

		CatalogueEditorFrame.getInstance().markChanged(false);
	}

	// Called when the revision spinner changes its value.
	private void onRevisionChanged(ChangeEvent e) {
		// The model was built from Integer values, so getValue returns an Integer. Each change by
		// the user is stored and then marked unsaved.
		if (revisionSpinner.getValue().equals(catalogue.getRevision()))
			return;
		catalogue.setRevision((Integer) revisionSpinner.getValue());

		CatalogueEditorFrame.getInstance().markChanged(false);
	}

	// Selects the name field by default.
	private void onFocusGained(FocusEvent e) {
		// Selecting all the text first means typing right after the panel gains focus replaces the
		// whole name.
		nameField.selectAll();
		nameField.requestFocusInWindow();
	}
}
