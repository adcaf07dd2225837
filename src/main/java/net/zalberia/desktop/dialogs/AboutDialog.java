/*
 * Shows a modal About window with one centred label above a Close button. The label joins the text
 * "Catalogue Editor" with the string from LayoutConstraintsFactory.getVersion(). Closing it by the
 * button or by the window frame disposes the dialog.
 */
package net.zalberia.desktop.dialogs;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import net.zalberia.desktop.support.LayoutConstraintsFactory;

/** Modal dialog showing the application name and version. */
@SuppressWarnings("serial")
public class AboutDialog extends JDialog {

    /** The parts the dialog can show. */
    public enum Section {
        ABOUT
    }

    private JLabel versionLabel;
    private JButton closeButton;

    public AboutDialog(Frame owner, Section section) {
        // true makes the dialog modal, so setVisible(true) blocks the caller until the dialog is
        // disposed.
        super(owner, true);
        initComponents();
        // initComponents has already called pack, so centring on the owner uses the dialog's final
        // size.
        setLocationRelativeTo(owner);
    }

    private void initComponents() {
        versionLabel = new JLabel("Catalogue Editor " + LayoutConstraintsFactory.getVersion());
        versionLabel.setName("versionLabel");
        closeButton = new JButton("Close");
        closeButton.setName("closeButton");
        closeButton.addActionListener(e -> dispose());

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("About");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Centre alignment in the single horizontal column puts the label and button on the same
        // vertical axis.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(versionLabel)
                .addComponent(closeButton));
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addComponent(versionLabel)
                .addComponent(closeButton));
        pack();
    }
}
