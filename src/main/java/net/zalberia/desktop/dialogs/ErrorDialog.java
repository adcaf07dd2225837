/*
 * Shows a modal window with an exception's message above its full stack trace, which sits in a
 * read-only scrolling area. An OK button or the window frame disposes it.
 */
package net.zalberia.desktop.dialogs;

import java.awt.Frame;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/** Modal dialog showing an exception's message and stack trace. */
@SuppressWarnings("serial")
public class ErrorDialog extends JDialog {
    private JLabel messageLabel;
    private JTextArea traceArea;
    private JScrollPane traceScroll;
    private JButton okButton;

    public ErrorDialog(Frame owner, Exception ex) {
        super(owner, true);
        initComponents();

        // A null message falls back to the class name, so an exception built with no message
        // shows, for example, as java.lang.IllegalStateException rather than an empty label.
        messageLabel.setText(ex.getMessage() != null ? ex.getMessage() : ex.getClass().getName());
        StringWriter trace = new StringWriter();
        // printStackTrace writes through the PrintWriter into the StringWriter, giving the same
        // text a console trace would show, including any causes.
        ex.printStackTrace(new PrintWriter(trace));
        traceArea.setText(trace.toString());
        // Caret position 0 keeps the scroll pane at the first line of the trace.
        traceArea.setCaretPosition(0);

        // pack runs only after the texts are set, so the label is sized to the actual message.
        pack();
        setLocationRelativeTo(owner);
    }

    private void initComponents() {
        messageLabel = new JLabel();
        messageLabel.setName("messageLabel");
        // 15 rows by 60 columns give the trace view its preferred size before packing.
        traceArea = new JTextArea(15, 60);
        traceArea.setName("traceArea");
        traceArea.setEditable(false);
        traceScroll = new JScrollPane(traceArea);
        okButton = new JButton("OK");
        okButton.setName("okButton");
        okButton.addActionListener(e -> dispose());

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Error");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(messageLabel)
                .addComponent(traceScroll)
                .addComponent(okButton, GroupLayout.Alignment.TRAILING));
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addComponent(messageLabel)
                .addComponent(traceScroll)
                .addComponent(okButton));
    }
}
