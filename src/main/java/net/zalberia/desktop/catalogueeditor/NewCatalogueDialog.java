/*
 * Modal dialog, owned by the catalogue editor frame, that starts a new catalogue for a chosen game
 * system. The constructor builds the controls, then loadGameSystems fills the combo from the data
 * directory and shows the dialog. Because the dialog is modal, setVisible(true) blocks, so the
 * constructor returns only after the dialog closes. OK loads the selected game system in full,
 * adds it to the shared store, creates the named catalogue through the first lookup and marks the
 * editor changed with no current file.
 */
package net.zalberia.desktop.catalogueeditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import net.zalberia.core.io.GameSystemLoader;
import net.zalberia.desktop.support.LayoutConstraintsFactory;
import net.zalberia.desktop.support.NameCellRenderer;
import net.zalberia.engine.data.CharacteristicLookup;
import net.zalberia.engine.data.DataManager;
import net.zalberia.engine.data.GameSystemStore;
import net.zalberia.model.gamesystem.GameSystem;

public class NewCatalogueDialog extends JDialog
{
	/**
	 * Both are taken from DataManager at field initialisation, before the constructor body runs,
	 * so they are ready when onOk uses them.
	 */
	private CharacteristicLookup dataSource = DataManager.getLookups().get(0);
	private GameSystemStore repository = DataManager.getStore();

	  private JButton cancelButton;
	  private JButton okButton;
	  private JComboBox gameSystemCombo;
	  private JTextField nameField;
	  private JSeparator separator;
	  private JLabel gameSystemLabel;
	  private JLabel nameLabel;
	
	public NewCatalogueDialog()
	{
		// Owner frame plus the modal flag true: input to the editor frame is blocked while the
		// dialog is open.
		super(CatalogueEditorFrame.getInstance(), true);
			
		initComponents();		
		// Must follow initComponents, since it fills gameSystemCombo and then shows the dialog.
		loadGameSystems();
	}

	private void loadGameSystems()
	{
		// pack has already run in initComponents, so the size used to centre the dialog on the
		// editor frame is final.
		setLocationRelativeTo(CatalogueEditorFrame.getInstance());
		
		try
		{
			List<GameSystem> systems = GameSystemLoader.listAvailable(LayoutConstraintsFactory.getDataDirectory(), true);
			
			// With no systems the combo holds a single String placeholder; onOk then sees a
			// selection that is not a GameSystem and just closes.
			if (systems.size() > 0)
			{			
				DefaultComboBoxModel model = new DefaultComboBoxModel(systems.toArray());
				gameSystemCombo.setModel(model);
				
				gameSystemCombo.setSelectedIndex(0);
			}
			else
			{
				DefaultComboBoxModel model = new DefaultComboBoxModel();
				model.addElement("No game systems...");

				gameSystemCombo.setModel(model);				
			}
			
			gameSystemCombo.setRenderer(new NameCellRenderer());
				
			// Blocks here until the dialog is closed by OK, by Cancel or by the window's close
			// box.
			setVisible(true);			
		}
		catch (Exception e)
		{
			// A failure while listing closes the dialog before it is shown and reports the error
			// through the frame.
			dispose();
			
			CatalogueEditorFrame.showError(e);
		}
	}

	private void initComponents()
	{
		gameSystemLabel = new JLabel();
		gameSystemCombo = new JComboBox();
		nameLabel = new JLabel();
		nameField = new JTextField();
		okButton = new JButton();
		cancelButton = new JButton();
		separator = new JSeparator();

		//======== this ========
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("New Catalogue");

		//---- gameSystemLabel ----
		gameSystemLabel.setText("Game System:");

		//---- nameLabel ----
		nameLabel.setText("Name:");

		//---- nameField ----
		nameField.setText("New Catalogue");

		//---- okButton ----
		okButton.setText("OK");
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onOk(e);
			}
		});

		//---- cancelButton ----
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onCancel(e);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Labels are right-aligned beside a non-resizable group holding the name field and the
		// combo, which has a preferred width of 245. The separator spans the full width and the
		// buttons sit at the right.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(gameSystemLabel)
								.addComponent(nameLabel))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(nameField)
								.addComponent(gameSystemCombo, 0, 245, Short.MAX_VALUE)))
						.addComponent(separator, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
						.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
							.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(cancelButton)))
					.addContainerGap())
		);
		// Gives OK and Cancel the same width.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, okButton});
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(gameSystemLabel)
						.addComponent(gameSystemCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(nameLabel))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(okButton)
						.addComponent(cancelButton))
					.addContainerGap())
		);
		// Sizes the dialog to its layout before loadGameSystems centres it.
		pack();
	}

	private void onOk(ActionEvent e)
	{
		try
		{
			Object selected = gameSystemCombo.getSelectedItem();
			
			// Only a GameSystem selection creates a catalogue; the placeholder string just closes
			// the dialog.
			if (selected instanceof GameSystem)
			{
				GameSystem gameSystem = (GameSystem) selected;
				
				// The listed object supplies only the id; the full game system is loaded from the
				// file resolved under the data directory.
				File gameDataFile = GameSystemLoader.resolve(LayoutConstraintsFactory.getDataDirectory(), gameSystem.getId(), true);
				
				GameSystem toAdd = GameSystemLoader.load(gameDataFile);
				// Added to the store before create is called, so the store already holds this game
				// system when the catalogue is built from it.
				repository.add(toAdd);
				
				dataSource.create(nameField.getText(), toAdd);
				
				// Clears the editor's current file so the new catalogue is not tied to any file,
				// and markChanged(true) flags it as changed.
				CatalogueEditorFrame.getInstance().setCurrentFile(null);
				
				CatalogueEditorFrame.getInstance().markChanged(true);
			}
			
			dispose();			
		}
		catch (Exception ex)
		{
			// On failure the error is shown and dispose is skipped, so the dialog stays open for
			// another try or for Cancel.
			CatalogueEditorFrame.showError(ex);
		}
	}

	private void onCancel(ActionEvent e)
	{
		// Closes without touching the store or the editor.
		dispose();
	}
	
	
}
