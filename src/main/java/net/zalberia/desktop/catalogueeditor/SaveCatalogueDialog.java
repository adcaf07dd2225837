/*
 * Shows a modal file chooser for picking a catalogue file in one of two modes. In save mode the
 * user chooses between .catz and .cat, and the file name is pre-filled from the active catalogue.
 * In open mode a single filter covers all catalogue extensions. The constructor builds the
 * chooser, swaps in the filters and picks a start directory. On approve, handleAction adds the
 * chosen extension in save mode, passes the file to CatalogueEditorFrame.setCurrentFile and stores
 * its parent directory as the next start directory. Every chooser action ends by disposing the
 * dialog.
 */
package net.zalberia.desktop.catalogueeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import net.zalberia.desktop.support.ExtensionFileFilter;
import net.zalberia.desktop.support.LayoutConstraintsFactory;
import net.zalberia.engine.data.DataManager;
import net.zalberia.engine.data.GameSystemStore;
import net.zalberia.engine.util.EngineException;
import net.zalberia.engine.util.IdUtils;
import net.zalberia.io.files.DataFileUtils;

@SuppressWarnings("serial")
public class SaveCatalogueDialog extends JDialog {
	private JFileChooser fileChooser;

	private boolean saveMode;
	/**
	 * Kept so handleAction can tell by identity which filter is selected; both stay null in open
	 * mode.
	 */
	private FileFilter catFilter, catzFilter;

	public SaveCatalogueDialog(boolean saveMode) {
		super(CatalogueEditorFrame.getInstance(), true);
		initComponents();

		setLocationRelativeTo(CatalogueEditorFrame.getInstance());

		this.saveMode = saveMode;

		// Removes every filter the chooser starts with, including the accept-all filter, so only
		// catalogue filters remain.
		for (FileFilter filter : fileChooser.getChoosableFileFilters())
			fileChooser.removeChoosableFileFilter(filter);

		if (saveMode) {
			catzFilter = new ExtensionFileFilter("Catalogue File (.catz)", new String[] {"catz"});
			catFilter = new ExtensionFileFilter("Catalogue File (.cat)", new String[] {"cat"});

			fileChooser.addChoosableFileFilter(catzFilter);
			fileChooser.addChoosableFileFilter(catFilter);

			// The .catz filter is the default choice in save mode.
			fileChooser.setFileFilter(catzFilter);
		} else
			fileChooser.addChoosableFileFilter(
					new ExtensionFileFilter("Catalogue files (.catz, .cat)", new String[] {"catz", "cat", "cat.zip"}));

		// A directory stored by an earlier approved choice wins over both fallbacks below.
		final String saveDir = LayoutConstraintsFactory.loadSettings().getValue("catalogue-editor-save-directory");
		if (!IdUtils.isEmpty(saveDir)) {
			fileChooser.setCurrentDirectory(new File(saveDir));
		} else if (saveMode) {
			GameSystemStore gss = DataManager.getStore();
			try {
				final File path = DataFileUtils.getGameSystemDirectory(
						LayoutConstraintsFactory.getDataDirectory(), gss.getGameSystem().getId(), true);
				fileChooser.setCurrentDirectory(path);
			} catch (EngineException e) {
				CatalogueEditorFrame.showError(e);
			}
		} else
			fileChooser.setCurrentDirectory(LayoutConstraintsFactory.getDataDirectory());

		// Pre-fills the file name only when the first characteristic lookup is active. Its
		// catalogue name goes through toFileName with no extension, then spaces become
		// underscores, so a result of "My Army" becomes "My_Army".
		if (saveMode && !DataManager.getLookups().isEmpty() && 
				DataManager.getLookups().get(0).isLoaded()) {
			final String defaultName = DataFileUtils.toFileName(
					DataManager.getLookups().get(0).getCatalogue().getName(), null);

			if (!IdUtils.isEmpty(defaultName)) {
				fileChooser.setSelectedFile(new File(fileChooser.getCurrentDirectory(), defaultName.replaceAll(" ", "_")));
			}
		}
	}

	private void initComponents() { // GEN-BEGIN:initComponents
		fileChooser = new JFileChooser();

		//======== this ========
		setTitle("Choose File");

		//---- fileChooser ----
		fileChooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
		fileChooser.setApproveButtonText("OK");
		fileChooser.setCurrentDirectory(LayoutConstraintsFactory.getDataDirectory());
		fileChooser.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
			handleAction(e);
		}});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup()
				.addComponent(fileChooser, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
				);
		layout.setVerticalGroup(
				layout.createParallelGroup()
				.addComponent(fileChooser, GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE)
				);
		pack();
	} // GEN-END:initComponents

	private void handleAction(ActionEvent e) {
		// "ApproveSelection" is the command JFileChooser sends for its approve button; any other
		// command, such as cancel, goes straight to dispose.
		if (e.getActionCommand().equals("ApproveSelection")) {
			try {
				File f = fileChooser.getSelectedFile();

				if (saveMode) {
					FileFilter selected = fileChooser.getFileFilter();

					String extension = null;
					// The extension follows the filter the user left selected; with any other
					// filter it stays null and toFileName gets no extension.
					if (selected == catzFilter)
						extension = ".catz";
					else if (selected == catFilter)
						extension = ".cat";

					final String fileName = DataFileUtils.toFileName(f.getName(), extension);

					// The new file keeps the chosen directory and takes the name returned by
					// toFileName.
					f = new File(f.getParentFile(), fileName);
				}

				CatalogueEditorFrame.getInstance().setCurrentFile(f);

				// Reached only if setCurrentFile did not throw, so a failed choice does not change
				// the remembered directory.
				String saveDir = f.getParent();
				LayoutConstraintsFactory.loadSettings().setValue("catalogue-editor-save-directory", saveDir);
				LayoutConstraintsFactory.saveSettings();
			} catch (Exception e2) {
				CatalogueEditorFrame.showError(e2);
			}
		}

		dispose();
	}
}
