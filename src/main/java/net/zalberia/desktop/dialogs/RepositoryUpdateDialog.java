/*
 * Collects a repository name, source and target folders, a URL, a description and a compress flag,
 * then builds a repository from the data files found in the source folder. The constructor lays
 * out and sizes the dialog before centring it. The browse buttons fill the folder fields through a
 * directory chooser, and OK checks the fields and hands them to
 * RepositoryIndexer.createRepository. Cancel and the window's close box both dispose the dialog
 * without building anything; OK disposes it only after a successful build.
 */
package net.zalberia.desktop.dialogs;

import java.awt.Frame;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import net.zalberia.core.io.RepositoryIndexer;
import net.zalberia.desktop.catalogueeditor.CatalogueEditorFrame;
import net.zalberia.desktop.support.LayoutConstraintsFactory;
import net.zalberia.engine.util.IdUtils;
import net.zalberia.io.files.DataFileUtils;

/** Dialog that builds a data repository index from a folder of data files. */
@SuppressWarnings("serial")
public class RepositoryUpdateDialog extends JDialog {
    private JTextField nameField;
    private JTextField sourceField;
    private JTextField targetField;
    private JTextField urlField;
    private JTextField descriptionField;
    private JCheckBox compressBox;
    private JButton sourceBrowseButton;
    private JButton targetBrowseButton;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * The owner is passed through to JDialog; modal decides whether the caller blocks until the
     * dialog closes.
     */
    public RepositoryUpdateDialog(Frame owner, boolean modal) {
        super(owner, modal);
        initComponents();
        // initComponents ends with pack, so the dialog already has its final size here and
        // centring over the owner uses that size; centring first would position a window that has
        // no size yet.
        setLocationRelativeTo(owner);
    }

    private void initComponents() {
        JLabel nameLabel = new JLabel("Repository name:");
        JLabel sourceLabel = new JLabel("Source folder:");
        JLabel targetLabel = new JLabel("Target folder:");
        JLabel urlLabel = new JLabel("URL:");
        JLabel descriptionLabel = new JLabel("Description:");

        nameField = field("nameField", "");
        // The source defaults to the application data directory and the target to a "repository"
        // folder under the home directory, for example <user.home>/.zalberia/repository when no
        // home property is set; both are plain text the user may overwrite, so neither is checked
        // until OK.
        sourceField = field("sourceField", LayoutConstraintsFactory.getDataDirectory().getPath());
        targetField = field("targetField", new File(LayoutConstraintsFactory.getHomeDirectory(), "repository").getPath());
        urlField = field("urlField", "");
        descriptionField = field("descriptionField", "");

        compressBox = new JCheckBox("Compress files");
        compressBox.setName("compressBox");

        sourceBrowseButton = new JButton("...");
        sourceBrowseButton.setName("sourceBrowseButton");
        // Each browse button edits only its own text field, and the chooser opens at that field's
        // current path.
        sourceBrowseButton.addActionListener(e -> browse(sourceField));
        targetBrowseButton = new JButton("...");
        targetBrowseButton.setName("targetBrowseButton");
        targetBrowseButton.addActionListener(e -> browse(targetField));

        okButton = new JButton("OK");
        okButton.setName("okButton");
        okButton.addActionListener(e -> onOk());
        cancelButton = new JButton("Cancel");
        cancelButton.setName("cancelButton");
        // Cancel discards the input by disposing, the same as the close box set below.
        cancelButton.addActionListener(e -> dispose());

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Update Data Repository");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Three columns: right-aligned labels, the fields plus the checkbox, and the two browse
        // buttons; the OK/Cancel row sits beneath them and, being in a trailing parallel group, is
        // pushed to the right edge. The name field's preferred width of 350 and maximum of
        // Short.MAX_VALUE set the width of the field column and let it stretch.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(nameLabel)
                        .addComponent(sourceLabel)
                        .addComponent(targetLabel)
                        .addComponent(urlLabel)
                        .addComponent(descriptionLabel))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(nameField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                        .addComponent(sourceField)
                        .addComponent(targetField)
                        .addComponent(urlField)
                        .addComponent(descriptionField)
                        .addComponent(compressBox))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(sourceBrowseButton)
                        .addComponent(targetBrowseButton)))
                .addGroup(layout.createSequentialGroup()
                    .addComponent(okButton)
                    .addComponent(cancelButton)));
        // Gives OK and Cancel the same size, so the shorter "OK" label does not produce a narrower
        // button.
        layout.linkSize(okButton, cancelButton);
        // Each row aligns its components on the text baseline, and the checkbox takes a row of its
        // own.
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nameLabel)
                    .addComponent(nameField))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sourceLabel)
                    .addComponent(sourceField)
                    .addComponent(sourceBrowseButton))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(targetLabel)
                    .addComponent(targetField)
                    .addComponent(targetBrowseButton))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(urlLabel)
                    .addComponent(urlField))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(descriptionLabel)
                    .addComponent(descriptionField))
                .addComponent(compressBox)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton)));
        // Sizes the window to the layout's preferred sizes, which the constructor relies on before
        // centring.
        pack();
    }

    /**
     * Creates a text field preset to text and carrying the component name name.
     */
    private static JTextField field(String name, String text) {
        JTextField field = new JTextField(text);
        field.setName(name);
        return field;
    }

    private void browse(JTextField field) {
        JFileChooser chooser = new JFileChooser(field.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Only an approved choice overwrites the field; cancelling the chooser keeps the old text.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            field.setText(chooser.getSelectedFile().getPath());
        }
    }

    private void onOk() {
        // Name and target are required and are checked first with IdUtils.isBlank; after the error
        // message the user is back in the dialog with all input kept.
        if (IdUtils.isBlank(nameField.getText()) || IdUtils.isBlank(targetField.getText())) {
            JOptionPane.showMessageDialog(this, "Please enter a repository name and a target folder.",
                    "Update Data Repository", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The source is checked on its own because it must already exist as a directory, while the
        // target is only passed on to the indexer.
        File source = new File(sourceField.getText());
        if (!source.isDirectory()) {
            JOptionPane.showMessageDialog(this, "Source directory does not exist or is not a directory (" + source + ")",
                    "Update Data Repository", JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            File target = new File(targetField.getText());
            // The data files listed in the source folder, the text fields as typed and the
            // checkbox state go straight to the indexer; the URL and description are not checked
            // here and may be empty.
            RepositoryIndexer.createRepository(nameField.getText(), urlField.getText(), descriptionField.getText(),
                    DataFileUtils.listDataFiles(source), target, compressBox.isSelected());
            // Success is reported before the dialog is disposed, so the message appears over the
            // still-open dialog.
            JOptionPane.showMessageDialog(this, "Repository created in " + target,
                    "Update Data Repository", JOptionPane.INFORMATION_MESSAGE);
            dispose();
        } catch (Exception ex) {
            CatalogueEditorFrame.showError(ex);
        }
    }
}
