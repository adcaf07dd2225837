/*
 * Lists the data files under the data directory in a modal dialog and deletes the selected one
 * after a confirmation. refresh rebuilds the files list and the list model together, so the entry
 * at index i always stands for files.get(i). The constructor calls refresh once, and onRemove
 * calls it again after every confirmed removal attempt.
 */
package net.zalberia.desktop.dialogs;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import net.zalberia.desktop.catalogueeditor.CatalogueEditorFrame;
import net.zalberia.desktop.support.LayoutConstraintsFactory;
import net.zalberia.io.files.DataFileUtils;

/** Modal dialog listing the files in the data folder and removing chosen ones. */
@SuppressWarnings("serial")
public class ManageDataDialog extends JDialog {
    private JList<String> fileList;
    private JScrollPane fileScroll;
    private JButton removeButton;
    private JButton closeButton;

    /**
     * Parallel to the list model: entry i of the model is the relative path of files.get(i), which
     * lets onRemove map a selected index back to its file.
     */
    private List<File> files;

    public ManageDataDialog(Frame owner) {
        super(owner, true);
        initComponents();
        refresh();
        setLocationRelativeTo(owner);
    }

    private void initComponents() {
        fileList = new JList<>();
        fileList.setName("fileList");
        // Single selection means onRemove deals with one file at a time.
        fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fileScroll = new JScrollPane(fileList);
        removeButton = new JButton("Remove");
        removeButton.setName("removeButton");
        removeButton.addActionListener(e -> onRemove());
        closeButton = new JButton("Close");
        closeButton.setName("closeButton");
        closeButton.addActionListener(e -> dispose());

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Manage Data");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(fileScroll, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(removeButton)
                    .addComponent(closeButton)));
        // Both buttons get the same size, the larger of their two preferred sizes.
        layout.linkSize(removeButton, closeButton);
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addComponent(fileScroll, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(removeButton)
                    .addComponent(closeButton)));
        pack();
    }

    private void refresh() {
        File dataDir = LayoutConstraintsFactory.getDataDirectory();
        files = DataFileUtils.listDataFiles(dataDir);
        DefaultListModel<String> model = new DefaultListModel<>();
        for (File f : files) {
            // Entries show paths relative to the data directory, so a file at dataDir/sys/army.cat
            // appears as sys/army.cat.
            model.addElement(dataDir.toPath().relativize(f.toPath()).toString());
        }
        fileList.setModel(model);
    }

    private void onRemove() {
        int index = fileList.getSelectedIndex();
        // With nothing selected the index is -1 and the button does nothing.
        if (index < 0) {
            return;
        }
        File f = files.get(index);
        // The confirmation quotes the displayed relative path, not the full path.
        int result = JOptionPane.showConfirmDialog(this, "Remove " + fileList.getSelectedValue() + "?",
                "Remove Data File", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        // Any answer other than Yes, including closing the confirmation, leaves the file in place.
        if (result != JOptionPane.YES_OPTION) {
            return;
        }
        // File.delete signals failure by returning false rather than throwing, so the failure is
        // wrapped in an IOException for the error dialog.
        if (!f.delete()) {
            CatalogueEditorFrame.showError(new IOException("Could not delete " + f.getPath()));
        }
        // The directory is re-read even after a failed delete, keeping the list and files in step.
        refresh();
    }
}
