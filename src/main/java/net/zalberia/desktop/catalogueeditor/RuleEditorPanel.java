/*
 * Edits one Rule in place. The constructor builds the widgets and copies the rule's id, name,
 * book, page, description and hidden flag into them. It then attaches a RuleListener that writes
 * each edit straight back into the rule and reports it through
 * CatalogueEditorFrame.markChanged(false). The set of controls is fixed, so the listener is
 * created once in populateFields and nothing is rebuilt later. initComponents must run before
 * populateFields because the latter fills the widgets the former creates.
 */
package net.zalberia.desktop.catalogueeditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import net.zalberia.engine.util.IdUtils;
import net.zalberia.model.catalogue.Rule;

/** Panel that edits the details of a single catalogue rule. */
public class RuleEditorPanel extends JPanel {

    /**
     * The rule that every handler changes directly, so edits land in it as they are typed.
     */
    private Rule rule;

    public RuleEditorPanel(Rule rule) {
        this.rule = rule;
        initComponents();
        populateFields();
    }

    private void populateFields() {
        idField.setText(rule.getId());
        nameField.setText(rule.getName());
        bookField.setText(rule.getBook());
        pageField.setText(rule.getPage());
        descriptionArea.setText(rule.getDescription());
        // Moving the caret to the start after setText makes the scroll pane show the top of a long
        // description rather than wherever setText left the caret.
        descriptionArea.setCaretPosition(0);

        hiddenBox.setSelected(rule.isHidden());

        // A single listener serves the four text fields, the description area and the check box,
        // and it is attached only after the values are loaded.
        RuleListener listener = new RuleListener();
        idField.addKeyListener(listener);
        nameField.addKeyListener(listener);
        bookField.addKeyListener(listener);
        pageField.addKeyListener(listener);
        descriptionArea.addKeyListener(listener);
        hiddenBox.addActionListener(listener);
    }

    private class RuleListener extends KeyAdapter implements ActionListener {
        @Override
        public void keyReleased(KeyEvent e) {
            // The source is compared with each text component in turn. The matching branch
            // replaces that rule property with the component's whole current text.
            Object o = e.getSource();
            if(o.equals(idField)) {
                rule.setId(idField.getText());
            } else if(o.equals(nameField)) {
                rule.setName(nameField.getText());
            } else if(o.equals(bookField)) {
                rule.setBook(bookField.getText());
            } else if(o.equals(pageField)) {
                rule.setPage(pageField.getText());
            } else if(o.equals(descriptionArea)) {
                rule.setDescription(descriptionArea.getText());
            }

            // Reached for every key release in any registered component, including keys that
            // change no text.
            CatalogueEditorFrame.getInstance().markChanged(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Object o = e.getSource();
            // The check box is the only control registered for actions; its selected state is
            // copied into the hidden flag.
            if(o.equals(hiddenBox)) {
                rule.setHidden(hiddenBox.isSelected());
            }
            CatalogueEditorFrame.getInstance().markChanged(false);
        }
    }

    /**
     * Creates the widgets and lays them out with labels right-aligned beside their fields and the
     * generate button under the id row. The description label and its scrolling area span the full
     * width below.
     */
    private void initComponents() {
        idLabel = new JLabel();
        idField = new JTextField();
        generateIdButton = new JButton();
        nameLabel = new JLabel();
        nameField = new JTextField();
        hiddenBox = new JCheckBox();
        bookLabel = new JLabel();
        bookField = new JTextField();
        pageLabel = new JLabel();
        pageField = new JTextField();
        descriptionLabel = new JLabel();
        descriptionScrollPane = new JScrollPane();
        descriptionArea = new JTextArea();

        idField.setName("idField");
        generateIdButton.setName("generateIdButton");
        nameField.setName("nameField");
        hiddenBox.setName("hiddenBox");
        bookField.setName("bookField");
        pageField.setName("pageField");
        descriptionArea.setName("descriptionArea");

        // Focus arriving on the panel itself is passed on to the name field with its text
        // selected.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                onNameFocusGained(evt);
            }
        });

        idLabel.setText("Unique Id:");

        generateIdButton.setText("Generate Id");
        generateIdButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onGenerateId(evt);
            }
        });

        nameLabel.setText("Name:");

        hiddenBox.setText("Hidden?");

        bookLabel.setText("Book:");

        pageLabel.setText("Page:");

        descriptionLabel.setText("Description:");

        // Wraps at word boundaries, so long rule text needs no horizontal scrolling. The 20
        // columns by 8 rows are only the area's own preferred size; the layout below sets the
        // scroll pane's size.
        descriptionArea.setColumns(20);
        descriptionArea.setRows(8);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionScrollPane.setViewportView(descriptionArea);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The id field's preferred width of 272 sizes the field column. The description scroll
        // pane prefers 350 pixels and stretches with the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(idLabel)
                            .addComponent(nameLabel)
                            .addComponent(bookLabel)
                            .addComponent(pageLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(idField, GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
                            .addComponent(nameField)
                            .addComponent(hiddenBox)
                            .addComponent(bookField)
                            .addComponent(pageField)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(generateIdButton))
                    .addComponent(descriptionLabel)
                    .addComponent(descriptionScrollPane, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The description scroll pane prefers 160 pixels of height and takes all extra vertical
        // space.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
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
                .addComponent(hiddenBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bookField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bookLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pageField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pageLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(descriptionLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(descriptionScrollPane, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Only the single-line fields are linked to equal height; the description scroll pane is
        // left out so it can grow.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {idField, nameField, bookField, pageField});
    }

    private JButton generateIdButton;
    private JCheckBox hiddenBox;
    private JTextField idField;
    private JTextField nameField;
    private JTextField bookField;
    private JTextField pageField;
    private JTextArea descriptionArea;
    private JScrollPane descriptionScrollPane;
    private JLabel idLabel;
    private JLabel nameLabel;
    private JLabel bookLabel;
    private JLabel pageLabel;
    private JLabel descriptionLabel;

    private void onGenerateId(ActionEvent evt) {
        rule.setId(IdUtils.generateId());
        // setText raises no key event, so the listener does not run; the rule is updated and the
        // change is reported here instead.
        idField.setText(rule.getId());
        CatalogueEditorFrame.getInstance().markChanged(false);
    }

    private void onNameFocusGained(FocusEvent evt) {
        // Selecting first means typing replaces the whole name once focus arrives.
        nameField.selectAll();
        nameField.requestFocusInWindow();
    }
}
