/*
 * Embeds a JFileChooser in a modal dialog. Approving a file reads it to learn which game system it
 * belongs to, then copies it into that game system's folder under the data directory. A game
 * system file is loaded and also added to the DataManager store, while any other file is read as a
 * catalogue just for its game system id. Any exception during the import goes to
 * CatalogueEditorFrame.showError, and the dialog disposes itself after every chooser action.
 */
package net.zalberia.desktop.dialogs;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import net.zalberia.core.io.CatalogueIO;
import net.zalberia.core.io.GameSystemLoader;
import net.zalberia.desktop.catalogueeditor.CatalogueEditorFrame;
import net.zalberia.desktop.support.ExtensionFileFilter;
import net.zalberia.desktop.support.LayoutConstraintsFactory;
import net.zalberia.engine.data.DataManager;
import net.zalberia.io.files.DataFileUtils;
import net.zalberia.model.gamesystem.GameSystem;

/** Modal file chooser that copies a game system or catalogue file into the data folder. */
@SuppressWarnings("serial")
public class ImportDataDialog extends JDialog {
    private JFileChooser fileChooser;

    public ImportDataDialog(Frame owner) {
        super(owner, true);
        initComponents();
        setLocationRelativeTo(owner);
    }

    private void initComponents() {
        // Browsing starts in the user's home directory.
        fileChooser = new JFileChooser(new File(System.getProperty("user.home")));
        fileChooser.setName("fileChooser");

        setTitle("Import Data");

        // Removing every existing filter, including the chooser's all-files filter, leaves the
        // data file filter as the only choice.
        for (FileFilter filter : fileChooser.getChoosableFileFilters()) {
            fileChooser.removeChoosableFileFilter(filter);
        }
        fileChooser.addChoosableFileFilter(new ExtensionFileFilter("Data files (.gst, .gstz, .cat, .catz, .cat.zip)",
                new String[] {"gst", "gstz", "cat", "catz", "cat.zip"}));
        // CUSTOM_DIALOG lets the approve button carry the "Import" label set on the next line.
        fileChooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
        fileChooser.setApproveButtonText("Import");
        fileChooser.addActionListener(this::handleAction);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .addComponent(fileChooser, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE));
        layout.setVerticalGroup(
            layout.createParallelGroup()
                .addComponent(fileChooser, GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE));
        pack();
    }

    private void handleAction(ActionEvent e) {
        if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
            try {
                File f = fileChooser.getSelectedFile();
                String gameSystemId;
                // Only names ending in .gst or .gstz take the game system path; any other name,
                // for example army.cat.zip, is read as a catalogue.
                if (DataFileUtils.endsWithAny(f.getName(), ".gst", ".gstz")) {
                    GameSystem gameSystem = GameSystemLoader.load(f);
                    gameSystemId = gameSystem.getId();
                    DataManager.getStore().add(gameSystem);
                } else {
                    gameSystemId = CatalogueIO.load(f).getGameSystemId();
                }

                File folder = DataFileUtils.getGameSystemDirectory(
                        LayoutConstraintsFactory.getDataDirectory(), gameSystemId, true);
                // The file keeps its own name in the target folder, and an existing file of that
                // name is replaced.
                Files.copy(f.toPath(), new File(folder, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);

                JOptionPane.showMessageDialog(this, "Imported " + f.getName() + " into " + folder,
                        "Import Data", JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception ex) {
                CatalogueEditorFrame.showError(ex);
            }
        }
        // Runs for cancel as well as approve, and after a failed import too, so a single chooser
        // action always closes the dialog.
        dispose();
    }
}
