/*
 * Runs an editor window for one catalogue at a time. A tree of CatalogueNode objects mirrors the
 * catalogue's four shared sections, its entries, rules and links, and the panel on the right edits
 * whichever node is selected. Every add, remove, cut and paste first changes the model through the
 * CharacteristicLookup controller, then patches the tree and the nodesByObject map so validation
 * messages can find their node. The saved flag and savedRevision drive the status line and
 * confirmClose, which must pass before a new catalogue, a load or an exit. Window bounds and
 * divider positions go to Settings on every move, resize or divider drag and are read back in the
 * constructor.
 */
package net.zalberia.desktop.catalogueeditor;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.zalberia.core.settings.Settings;
import net.zalberia.core.io.CatalogueIO;
import net.zalberia.core.io.DataInitializer;
import net.zalberia.core.io.GameSystemLoader;
import net.zalberia.desktop.resources.Icons;
import net.zalberia.desktop.dialogs.AboutDialog;
import net.zalberia.desktop.dialogs.ErrorDialog;
import net.zalberia.desktop.dialogs.ImportDataDialog;
import net.zalberia.desktop.dialogs.ManageDataDialog;
import net.zalberia.desktop.dialogs.RepositoryUpdateDialog;
import net.zalberia.desktop.support.CatalogueNode;
import net.zalberia.desktop.support.LayoutConstraintsFactory;
import net.zalberia.desktop.support.NameCellRenderer;
import net.zalberia.desktop.support.tree.NodeContext;
import net.zalberia.engine.data.CharacteristicLookup;
import net.zalberia.engine.data.DataManager;
import net.zalberia.engine.util.IdUtils;
import net.zalberia.engine.util.ValidationMessage;
import net.zalberia.engine.util.comparators.EntryOrderComparator;
import net.zalberia.engine.util.comparators.NameComparator;
import net.zalberia.engine.constants.catalogue.LinkType;
import net.zalberia.model.catalogue.Catalogue;
import net.zalberia.model.catalogue.Condition;
import net.zalberia.model.catalogue.ConditionGroup;
import net.zalberia.model.catalogue.Entry;
import net.zalberia.model.catalogue.EntryGroup;
import net.zalberia.model.catalogue.Link;
import net.zalberia.model.catalogue.Modifier;
import net.zalberia.model.catalogue.Profile;
import net.zalberia.model.catalogue.Rule;
import net.zalberia.model.gamesystem.GameSystem;

/**
 * The main window for the catalogue editor.
 *
 */
public class CatalogueEditorFrame extends JFrame {

    /**
     * Set by the constructor and read by getInstance and showError, which uses it as the owner of
     * error dialogs; it holds the most recently constructed frame and is null before the first one
     * exists.
     */
    private static CatalogueEditorFrame instance;
    /**
     * The only lookup registered in DataManager, added in the constructor; all model edits go
     * through it, and rebuildTree reaches the same object through DataManager.getLookups().get(0).
     */
    private CharacteristicLookup controller;
    private Settings settings;
    /**
     * Copy and cut place a SerializableTransferable here and paste reads it back, so copied
     * elements travel through the desktop clipboard rather than a field.
     */
    private Clipboard clipboard;
    /**
     * Passed to every CatalogueNode this class creates.
     */
    private NodeContext nodeContext;
    /**
     * Maps each model object, each LinkType section marker and the catalogue itself to its tree
     * node; rebuildTree and the build methods fill it, insertNode adds to it and removeNode takes
     * the removed object out, while onMessageClicked and cutSelected look nodes up in it. Being a
     * HashMap, lookups rely on the model classes' equals and hashCode.
     */
    private HashMap<Object, CatalogueNode> nodesByObject;
    /**
     * Read by saveCatalogueFile and onLoadCatalogue right after SaveCatalogueDialog closes; a null
     * value there means no file was chosen.
     */
    private File currentFile;
    /**
     * Catalogue revision at the time it was loaded, or 0 for a new catalogue;
     * isRevisionIncremented compares the current revision against it.
     */
    private int savedRevision;
    /**
     * True when the model matches the file on disk; refreshView shows it in the status line and
     * confirmClose prompts to save when it is false.
     */
    private boolean saved;
    /**
     * The four section nodes below are recreated by each rebuildTree; the onAddShared handlers
     * insert straight under them whatever node is selected.
     */
    private CatalogueNode sharedEntriesNode;
    private CatalogueNode sharedEntryGroupsNode;
    private CatalogueNode sharedProfilesNode;
    private CatalogueNode sharedRulesNode;
    
    /**
     * Main UI (holds the tree, placeholder for editor etc.)
     *
     * @param args the command line arguments
     */
    public static void main(String args[]) {

        // The look and feel is applied before any Swing component exists so every component picks
        // it up.
        LayoutConstraintsFactory.initLookAndFeel();
        
        // Creating and showing the frame on the event dispatch thread keeps all Swing work on that
        // thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new CatalogueEditorFrame().setVisible(true);
            }
        });
    }

    /**
     * Returns null until a frame has been constructed.
     */
    public static CatalogueEditorFrame getInstance() {
        return instance;
    }

    /**
     * Cleared while code sets the tree selection itself (refreshTree and onTreeSelectionChanged),
     * so the selection listener does not rebuild the editor panel or re-enter itself.
     */
    boolean handleSelectionEvents = true;
    private JButton addButton;
    private JButton manageDataButton;
    private JButton exitButton;
    private JButton loadButton;
    private JButton newButton;
    private JButton removeButton;
    private JButton saveButton;
    private JLabel headerLabel;
    private javax.swing.JToolBar.Separator loadSeparator;
    private javax.swing.JPopupMenu.Separator exitSeparator;
    private JSeparator fileSaveSeparator;
    private JSeparator importSeparator;
    private javax.swing.JToolBar.Separator manageSeparator;
    private javax.swing.JPopupMenu.Separator linkSeparator;
    private javax.swing.JToolBar.Separator saveSeparator;
    private javax.swing.JToolBar toolBar;
    private javax.swing.JLabel statusLabel;
    private javax.swing.JList messageList;
    private javax.swing.JMenuItem aboutItem;
    private javax.swing.JMenuItem addConditionItem;
    private javax.swing.JMenuItem addConditionGroupItem;
    private javax.swing.JMenuItem addEntryItem;
    private javax.swing.JMenuItem addEntryGroupItem;
    private javax.swing.JMenuItem addLinkItem;
    private javax.swing.JMenuItem addModifierItem;
    private javax.swing.JMenuItem addProfileItem;
    private javax.swing.JMenuItem addRuleItem;
    private javax.swing.JMenuItem addSharedEntryItem;
    private javax.swing.JMenuItem addSharedEntryGroupItem;
    private javax.swing.JMenuItem addSharedProfileItem;
    private javax.swing.JMenuItem addSharedRuleItem;
    private javax.swing.JMenuItem copyItem;
    private javax.swing.JMenuItem cutItem;
    private javax.swing.JMenuItem pasteItem;
    private javax.swing.JMenuItem removeItem;
    private javax.swing.JMenuItem fileExitItem;
    private javax.swing.JMenuItem onlineHelpItem;
    private javax.swing.JMenuItem importDataItem;
    private javax.swing.JMenuItem fileLoadItem;
    private javax.swing.JMenuItem fileNewItem;
    private javax.swing.JMenuItem fileSaveItem;
    private javax.swing.JMenuItem fileSaveAsItem;
    private javax.swing.JPopupMenu treePopupMenu;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JPanel treePanel;
    private javax.swing.JScrollPane detailScroll;
    private javax.swing.JScrollPane treeScroll;
    private javax.swing.JScrollPane messageScroll;
    private javax.swing.JPopupMenu.Separator cutSeparator;
    private javax.swing.JPopupMenu.Separator removeSeparator;
    private javax.swing.JSplitPane editSplit;
    private javax.swing.JSplitPane mainSplit;
    private javax.swing.JTree catalogueTree;

    /**
     * Creates new form CatalogueEditorFrame
     */
    public CatalogueEditorFrame() {
        // Components must exist before anything below touches editSplit, messageList or
        // catalogueTree.
        initComponents();
        // Set before the steps that can call showError, so error dialogs below already have this
        // frame as owner.
        instance = this;
        // Set up the controller for the application.
        DataManager.getLookups().clear();
        DataManager.getLookups().add(new CharacteristicLookup());
        controller = DataManager.getLookups().get(0);
        // Settings must be loaded before the window and divider keys are read further down.
        settings = LayoutConstraintsFactory.loadSettings();

        nodeContext = new NodeContext(controller);
        nodesByObject = new HashMap<>();
        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        // Try to initialise the data from the repository files.
        try {
            // Failures in directory setup or data initialisation are only printed to standard
            // output; the window still opens.
            LayoutConstraintsFactory.ensureDirectories();
            DataInitializer.initialize(
                    LayoutConstraintsFactory.getDataDirectory(),
                    LayoutConstraintsFactory.getDataDirectory(), settings);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }

        // Apply stored window positioning settings.
        String strWidth = settings.getValue("catalogue-editor-width");
        String strHeight = settings.getValue("catalogue-editor-height");
        String strXPos = settings.getValue("catalogue-editor-xpos");
        String strYPos = settings.getValue("catalogue-editor-ypos");

        // All four bounds values must be present; if any is blank the platform chooses the
        // position and the window gets a fixed 1024 by 768 size.
        if (IdUtils.isBlank(strWidth) || IdUtils.isBlank(strHeight) || IdUtils.isBlank(strXPos) || IdUtils.isBlank(strYPos)) {
            setLocationByPlatform(true);
            setSize(1024, 768);
        } else {
            try {
                // A non-numeric stored value makes parseInt throw; the error is shown and the
                // window keeps the size pack gave it.
                setBounds(Integer.parseInt(strXPos), Integer.parseInt(strYPos), Integer.parseInt(strWidth), Integer.parseInt(strHeight));
            } catch (Exception ex) {
                showError(ex);
            }
        }

        // Apply stored split pane divider locations.
        String strPos1 = settings.getValue("entries-customize-split-position");
        String strPos2 = settings.getValue("entries-messages-split-position");

        // Divider positions are restored only when both are stored. Each setDividerLocation fires
        // the split's property listener, which writes both positions back to settings, so after
        // the first call the stored main position briefly holds its current value until the second
        // call runs.
        if (!IdUtils.isBlank(strPos1) && !IdUtils.isBlank(strPos2)) {
            try {
                editSplit.setDividerLocation(Integer.parseInt(strPos1));
                mainSplit.setDividerLocation(Integer.parseInt(strPos2));
            } catch (Exception ex) {
                showError(ex);
            }
        }

        messageList.setCellRenderer(new NameCellRenderer());
        
        catalogueTree.setCellRenderer(new NameCellRenderer());
        catalogueTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Registration lets the tree show per-node tooltips; the 30000 ms dismiss delay applies to
        // the shared ToolTipManager, so every component's tooltips stay for 30 seconds.
        ToolTipManager.sharedInstance().registerComponent(catalogueTree);
        ToolTipManager.sharedInstance().setDismissDelay(30000);

        // Nothing has been edited yet, so the status starts as saved.
        setSaved(true);
        
        // With no catalogue loaded this shows the bare title, clears the tree and puts the
        // placeholder in the detail pane.
        refreshView();
    }

    /**
     * Updates the display based on the state of the application.
     */
    private void refreshView() {
        // Called after nearly every edit; with a catalogue loaded it rewrites the status line, the
        // message list and the labels around the selected node, otherwise it resets the window to
        // its empty state.
        if (controller.isLoaded()) {
            setTitle("Catalogue Editor " + LayoutConstraintsFactory.getVersion() + " - " + IdUtils.getDisplayName());
            // The status starts in the success colour and either failing check below switches it
            // to the error colour; for example a saved catalogue whose revision equals
            // savedRevision reads "Revision number not incremented | Saved" in the error colour.
            statusLabel.setForeground(Icons.SUCCESS_COLOR);
            StringBuilder buff = new StringBuilder();
            if (isRevisionIncremented()) {
                buff.append("Revision number incremented");
            } else {
                buff.append("Revision number not incremented");
                statusLabel.setForeground(Icons.ERROR_COLOR);
            }
            if (isSaved()) {
                buff.append(" | Saved");
            } else {
                buff.append(" | Unsaved");
                statusLabel.setForeground(Icons.ERROR_COLOR);
            }
            statusLabel.setText(buff.toString());

            // The controller's validation messages are shown as they are; when there are none a
            // single placeholder string is shown, which onMessageClicked ignores because it is not
            // a ValidationMessage.
            List msgs = controller.getMessages();

            if (msgs.size() > 0) {
                messageList.setListData(msgs.toArray());
            } else {
                String[] noMsgs = new String[1];
                noMsgs[0] = "No Messages...";
                messageList.setListData(noMsgs);
            }

            // Dependents of the selected node and every node on its path to the root are told they
            // changed, so their labels are redrawn after an edit to the selected element, then the
            // node is scrolled into view.
            CatalogueNode node = getSelectedNode();
            if (node != null) {
                Iterator<CatalogueNode> iter = node.getDependents().iterator();
                while (iter.hasNext()) {
                    CatalogueNode dep = iter.next();
                    ((DefaultTreeModel) catalogueTree.getModel()).nodeChanged(dep);
                }
                TreeNode[] nodes = node.getPath();

                for (TreeNode n : nodes) {
                    ((DefaultTreeModel) catalogueTree.getModel()).nodeChanged(n);
                }

                catalogueTree.scrollPathToVisible(new TreePath(node.getPath()));
            }
        } else {
            setTitle("Catalogue Editor " + LayoutConstraintsFactory.getVersion());
            // A null model empties the tree and the detail pane gets the placeholder panel.
            catalogueTree.setModel(null);
            detailScroll.setViewportView(createPlaceholderPanel());
        }

        // Runs in both branches so the buttons follow the loaded state.
        updateButtonStates();
    }

    /**
     * Creates a placeholder panel for the right hand pane
     *
     * @return a panel containing the text "No Selection..." to be used when
     * there is no selection for editing.
     */
    private JPanel createPlaceholderPanel() {
        JPanel panel = new JPanel();
        panel.add(new JLabel("No Selection..."));
        return panel;
    }

    /**
     * Updates the enabled state of buttons based on the state of the the
     * application
     */
    private void updateButtonStates() {
        // Editing stays disabled until a catalogue is loaded and the data store reports ready;
        // only add, remove, both save actions and the tree are toggled, so new, load, manage data
        // and exit stay usable.
        if (controller.isLoaded() && DataManager.getStore().isReady()) {
            addButton.setEnabled(true);
            removeButton.setEnabled(true);
            saveButton.setEnabled(true);
            fileSaveItem.setEnabled(true);
            fileSaveAsItem.setEnabled(true);
            catalogueTree.setEnabled(true);

        } else {
            addButton.setEnabled(false);
            removeButton.setEnabled(false);
            saveButton.setEnabled(false);
            fileSaveItem.setEnabled(false);
            fileSaveAsItem.setEnabled(false);
            catalogueTree.setEnabled(false);
        }
    }

    /**
     * Builds the catalogue tree
     */
    private void rebuildTree() {
        CatalogueNode node;
        // Clearing the selection first produces a selection event with no new path, which the
        // listener ignores, so no editor is built for a node about to be discarded.
        catalogueTree.clearSelection();
        // A new model replaces the old one, so every node from a previous build is dropped; the
        // root holds the catalogue itself.
        Catalogue catalogue = DataManager.getLookups().get(0).getCatalogue();
        CatalogueNode rootNode = new CatalogueNode(catalogue, nodeContext);
        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
        catalogueTree.setModel(treeModel);

        //Top level shared items
        sharedEntriesNode = new CatalogueNode(LinkType.SHARED_ENTRIES, nodeContext);
        treeModel.insertNodeInto(sharedEntriesNode, rootNode, rootNode.getChildCount());
        nodesByObject.put(LinkType.SHARED_ENTRIES, sharedEntriesNode);

        List<Entry> sharedEntries = catalogue.getSharedEntries();
        // The shared lists are sorted by name in place on the list returned by the catalogue
        // before their nodes are built, so the tree shows them alphabetically.
        Collections.sort(sharedEntries, new NameComparator());

        for (Entry entry : sharedEntries) {
            CatalogueNode n = buildEntryNode(entry);
            treeModel.insertNodeInto(n, sharedEntriesNode, sharedEntriesNode.getChildCount());
            nodesByObject.put(entry, n);
        }

        sharedEntryGroupsNode = new CatalogueNode(LinkType.SHARED_ENTRY_GROUPS, nodeContext);
        treeModel.insertNodeInto(sharedEntryGroupsNode, rootNode, rootNode.getChildCount());
        nodesByObject.put(LinkType.SHARED_ENTRY_GROUPS, sharedEntryGroupsNode);

        List<EntryGroup> sharedEntryGroups = catalogue.getSharedEntryGroups();
        Collections.sort(sharedEntryGroups, new NameComparator());

        for (EntryGroup group : sharedEntryGroups) {
            CatalogueNode n = buildEntryGroupNode(group);
            treeModel.insertNodeInto(n, sharedEntryGroupsNode, sharedEntryGroupsNode.getChildCount());
            nodesByObject.put(group, n);
        }

        sharedProfilesNode = new CatalogueNode(LinkType.SHARED_PROFILES, nodeContext);
        treeModel.insertNodeInto(sharedProfilesNode, rootNode, rootNode.getChildCount());
        nodesByObject.put(LinkType.SHARED_PROFILES, sharedProfilesNode);

        List<Profile> sharedProfiles = catalogue.getSharedProfiles();
        Collections.sort(sharedProfiles, new NameComparator());

        for (Profile profile : sharedProfiles) {
            CatalogueNode n = buildProfileNode(profile);
            treeModel.insertNodeInto(n, sharedProfilesNode, sharedProfilesNode.getChildCount());
            nodesByObject.put(profile, n);
        }

        sharedRulesNode = new CatalogueNode(LinkType.SHARED_RULES, nodeContext);
        treeModel.insertNodeInto(sharedRulesNode, rootNode, rootNode.getChildCount());
        nodesByObject.put(LinkType.SHARED_RULES, sharedRulesNode);

        List<Rule> sharedRules = catalogue.getSharedRules();
        Collections.sort(sharedRules, new NameComparator());

        for (Rule rule : sharedRules) {
            CatalogueNode n = buildRuleNode(rule);
            treeModel.insertNodeInto(n, sharedRulesNode, sharedRulesNode.getChildCount());
            nodesByObject.put(rule, n);
        }

        // Top-level entries use EntryOrderComparator instead of names; rules and links keep the
        // order the catalogue holds them in.
        List<Entry> entries = catalogue.getEntries();
        Collections.sort(entries, new EntryOrderComparator());

        for (Entry entry : entries) {
            node = buildEntryNode(entry);
            treeModel.insertNodeInto(node, rootNode, rootNode.getChildCount());
            nodesByObject.put(entry, node);
        }
        for (Rule rule : catalogue.getRules()) {
            node = buildRuleNode(rule);
            treeModel.insertNodeInto(node, rootNode, rootNode.getChildCount());
            nodesByObject.put(rule, node);
        }

        for (Link link : catalogue.getLinks()) {
            node = buildLinkNode(link);
            treeModel.insertNodeInto(node, rootNode, rootNode.getChildCount());
            nodesByObject.put(link, node);
        }
        // The catalogue maps to the root so it can be looked up like any other object.
        nodesByObject.put(catalogue, rootNode);
        // refreshTree rebuilds and reloads the root; selecting the root afterwards runs the
        // selection listener, since handleSelectionEvents is true again, which shows the catalogue
        // details panel.
        refreshTree();
        catalogueTree.expandPath(new TreePath((rootNode.getPath())));
        catalogueTree.setSelectionPath(new TreePath(new Object[]{rootNode}));
    }

    /**
     * Reloads the structure under one node without losing which branches the user had open.
     */
    private void reloadNode(CatalogueNode node) {
        DefaultTreeModel treeModel = (DefaultTreeModel) catalogueTree.getModel();
        CatalogueNode rootNode = (CatalogueNode) treeModel.getRoot();
        // Expanded paths are collected before nodeStructureChanged, which collapses everything
        // below the node; getExpandedDescendants returns null when the root itself is not
        // expanded, hence the check.
        Enumeration enumeration = catalogueTree.getExpandedDescendants(new TreePath(rootNode.getPath()));
        ArrayList<CatalogueNode> expandedNodes = new ArrayList<>();
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                TreePath path = (TreePath) enumeration.nextElement();
                expandedNodes.add((CatalogueNode) path.getLastPathComponent());
            }
        }      
        
        treeModel.nodeStructureChanged(node);

        // Each remembered node is re-expanded through its current path, so a node that moved still
        // opens at its new place.
        for (CatalogueNode n : expandedNodes) {
            TreeNode[] nodes = n.getPath();
            if (nodes != null) {
                catalogueTree.expandPath(new TreePath(nodes)); 
            }
        }
    }

    /**
     * Builds the catalogue tree
     */
    public void refreshTree() {
        // Selection events are suppressed for the whole reload so restoring the selection does not
        // rebuild the detail panel the user is working in.
        handleSelectionEvents = false;
        CatalogueNode selectedNode = getSelectedNode();
        CatalogueNode rootNode = (CatalogueNode) ((DefaultTreeModel) catalogueTree.getModel()).getRoot();
        // The node's own rebuild runs before the model is told its structure changed.
        rootNode.rebuild();
        reloadNode(rootNode);

        // The node captured before the reload is selected again and scrolled to, as the reload can
        // leave the tree without a selection.
        if (selectedNode != null) {
            TreeNode[] nodes = selectedNode.getPath();

            if (nodes != null) {
                TreePath path = new TreePath(nodes);
                catalogueTree.setSelectionPath(path);
                catalogueTree.scrollPathToVisible(path);
            }
        }

        // Revalidating and repainting the scroll pane lets it pick up the tree's new size.
        treeScroll.revalidate();
        treeScroll.repaint();
        handleSelectionEvents = true;
    }

    /**
     * Gets the currently selected node from the catalogue tree.
     *
     * @return the currently selected node from the catalogue tree
     */
    private CatalogueNode getSelectedNode() {
        // Returns null when nothing is selected; otherwise the last component of the selection
        // path, cast to CatalogueNode.
        CatalogueNode currentNode = null;
        TreePath currentPath = catalogueTree.getSelectionPath();

        if (currentPath != null) {
            currentNode = (CatalogueNode) currentPath.getLastPathComponent();
        }

        return currentNode;
    }

    /**
     * Gets the object associated with the currently selected node from the
     * catalogue tree.
     *
     * @return the object associated with the currently selected node from the
     * catalogue tree
     */
    private Object getSelectedObject() {
        // Returns null both when nothing is selected and when the selected node holds no object.
        CatalogueNode currentNode = getSelectedNode();
        if (currentNode == null) {
            return null;
        }
        return currentNode.getObject();
    }

    /**
     * Rebuilds the tree for an entry group
     *
     * @param group the entry group whose tree to rebuild
     */
    private CatalogueNode buildEntryGroupNode(EntryGroup group) {
        // Builds a detached subtree: child entries, child groups, modifiers and links, in that
        // order. Each child node is registered in nodesByObject here, while the group's own node
        // is registered by the caller. It recurses with buildEntryNode, so nested groups and
        // entries of any depth are built.
        CatalogueNode groupNode = new CatalogueNode(group, nodeContext);
        for (Entry entry : group.getEntries()) {
            CatalogueNode n = buildEntryNode(entry);
            groupNode.addChild(n);
            nodesByObject.put(entry, n);
        }
        for (EntryGroup eGroup : group.getEntryGroups()) {
            CatalogueNode n = buildEntryGroupNode(eGroup);
            groupNode.addChild(n);
            nodesByObject.put(eGroup, n);
        }
        for (Modifier modifier : group.getModifiers()) {
            CatalogueNode n = buildModifierNode(modifier);
            groupNode.addChild(n);
            nodesByObject.put(modifier, n);
        }
        for (Link link : group.getLinks()) {
            CatalogueNode n = buildLinkNode(link);
            groupNode.addChild(n);
            nodesByObject.put(link, n);
        }
        return groupNode;
    }

    /**
     * Rebuilds the tree for an entry
     *
     * @param entry the entry whose tree to rebuild
     */
    private CatalogueNode buildEntryNode(Entry entry) {
        // Children are added in the order entries, entry groups, rules, profiles, modifiers,
        // links. addChild works on nodes not yet in the model, so no tree events fire until the
        // caller inserts the finished subtree.
        CatalogueNode entryNode = new CatalogueNode(entry, nodeContext);
        for (Entry e : entry.getEntries()) {
            CatalogueNode n = buildEntryNode(e);
            entryNode.addChild(n);
            nodesByObject.put(e, n);
        }
        for (EntryGroup group : entry.getEntryGroups()) {
            CatalogueNode n = buildEntryGroupNode(group);
            entryNode.addChild(n);
            nodesByObject.put(group, n);
        }
        for (Rule rule : entry.getRules()) {
            CatalogueNode n = buildRuleNode(rule);
            entryNode.addChild(n);
            nodesByObject.put(rule, n);
        }
        for (Profile profile : entry.getProfiles()) {
            CatalogueNode n = buildProfileNode(profile);
            entryNode.addChild(n);
            nodesByObject.put(profile, n);
        }
        for (Modifier modifier : entry.getModifiers()) {
            CatalogueNode n = buildModifierNode(modifier);
            entryNode.addChild(n);
            nodesByObject.put(modifier, n);
        }
        for (Link link : entry.getLinks()) {
            CatalogueNode n = buildLinkNode(link);
            entryNode.addChild(n);
            nodesByObject.put(link, n);
        }
        return entryNode;
    }

    /**
     * Rebuilds the tree for a modifier
     *
     * @param modifier the modifier whose tree to rebuild
     */
    private CatalogueNode buildModifierNode(Modifier modifier) {
        // Plain conditions become leaf nodes directly, while condition groups recurse through
        // buildConditionGroupNode; conditions come before groups.
        CatalogueNode modifierNode = new CatalogueNode(modifier, nodeContext);

        for (Condition condition : modifier.getConditions()) {
            CatalogueNode conditionNode = new CatalogueNode(condition, nodeContext);
            modifierNode.addChild(conditionNode);
            nodesByObject.put(condition, conditionNode);
        }

        for (ConditionGroup group : modifier.getConditionGroups()) {
            CatalogueNode groupNode = buildConditionGroupNode(group);
            modifierNode.addChild(groupNode);
            nodesByObject.put(group, groupNode);
        }
        return modifierNode;
    }

    /**
     * Rebuilds the tree for a condition group
     *
     * @param group the condition group whose tree to rebuild
     */
    private CatalogueNode buildConditionGroupNode(ConditionGroup group) {
        // Recurses into sub-groups to any depth, registering each condition and sub-group as it is
        // attached.
        CatalogueNode groupNode = new CatalogueNode(group, nodeContext);
        for (Condition condition : group.getConditions()) {
            CatalogueNode conditionNode = new CatalogueNode(condition, nodeContext);
            groupNode.addChild(conditionNode);
            nodesByObject.put(condition, conditionNode);
        }
        for (ConditionGroup subGroup : group.getConditionGroups()) {
            CatalogueNode subGroupNode = buildConditionGroupNode(subGroup);
            groupNode.addChild(subGroupNode);
            nodesByObject.put(subGroup, subGroupNode);
        }
        return groupNode;
    }

    /**
     * Rebuilds the tree for a profile
     *
     * @param profile the profile whose tree to rebuild
     */
    private CatalogueNode buildProfileNode(Profile profile) {
        // A profile node's only children are the nodes of its modifiers, each with its own
        // conditions.
        CatalogueNode profileNode = new CatalogueNode(profile, nodeContext);
        for (Modifier modifier : profile.getModifiers()) {
            CatalogueNode modifierNode = buildModifierNode(modifier);
            profileNode.addChild(modifierNode);
            nodesByObject.put(modifier, modifierNode);
        }
        return profileNode;
    }

    /**
     * Rebuilds the tree for a rule
     *
     * @param rule the rule whose tree to rebuild
     */
    private CatalogueNode buildRuleNode(Rule rule) {
        // A rule node's only children are the nodes of its modifiers, each with its own
        // conditions.
        CatalogueNode ruleNode = new CatalogueNode(rule, nodeContext);
        for (Modifier modifier : rule.getModifiers()) {
            CatalogueNode modifierNode = buildModifierNode(modifier);
            ruleNode.addChild(modifierNode);
            nodesByObject.put(modifier, modifierNode);
        }
        return ruleNode;
    }

    private CatalogueNode buildLinkNode(Link link) {
        // A link node's only children are the nodes of its modifiers, each with its own
        // conditions.
        CatalogueNode linkNode = new CatalogueNode(link, nodeContext);
        for (Modifier modifier : link.getModifiers()) {
            CatalogueNode modifierNode = buildModifierNode(modifier);
            linkNode.addChild(modifierNode);
            nodesByObject.put(modifier, modifierNode);
        }
        return linkNode;
    }

    /**
     * Utility method to add a catalogue element node to the catalogue tree
     *
     * @param object
     */
    private void addObjectNode(Object object) {
        // The new node goes under the currently selected node, so callers must first add the
        // object to the selected object in the model. The object's type picks the builder that
        // also creates its existing children, which matters for pasted copies; a Condition, a Link
        // or any other type gets a bare node with no children built here.
        CatalogueNode parentNode = getSelectedNode();

        if (object instanceof Entry) {
            insertNode(parentNode, buildEntryNode((Entry) object));
        } else if (object instanceof EntryGroup) {
            insertNode(parentNode, buildEntryGroupNode((EntryGroup) object));
        } else if (object instanceof Modifier) {
            insertNode(parentNode, buildModifierNode((Modifier) object));
        } else if (object instanceof ConditionGroup) {
            insertNode(parentNode, buildConditionGroupNode((ConditionGroup) object));
        } else if (object instanceof Profile) {
            insertNode(parentNode, buildProfileNode((Profile) object));
        } else if (object instanceof Rule) {
            insertNode(parentNode, buildRuleNode((Rule) object));
        } else {
            insertNode(parentNode, new CatalogueNode(object, nodeContext));
        }
    }

    /**
     * Appending through the model notifies the JTree; the parent is then rebuilt and reloaded with
     * its expansion kept, opened, and the new child selected, which fires the selection listener
     * and opens the child's editor. Only the child's own object is registered here; its
     * descendants were registered by the builder. Marking unsaved before refreshView makes the
     * status show Unsaved.
     */
    private void insertNode(CatalogueNode parentNode, CatalogueNode childNode) {
        ((DefaultTreeModel) catalogueTree.getModel()).insertNodeInto(childNode, parentNode, parentNode.getChildCount());
        parentNode.rebuild();
        reloadNode(parentNode);
        catalogueTree.expandPath(new TreePath(parentNode.getPath()));
        catalogueTree.setSelectionPath(new TreePath(childNode.getPath()));
        nodesByObject.put(childNode.getObject(), childNode);
        setSaved(false);
        refreshView();
    }

    /**
     * Adds an entry to the catalogue tree
     *
     * @param entry the entry to add
     */
    public void addEntry(Entry entry) {
        // Appended after all existing root children, so a new entry appears at the end until the
        // next rebuildTree sorts top-level entries again.
        CatalogueNode entryNode = buildEntryNode(entry);
        CatalogueNode rootNode = (CatalogueNode) ((DefaultTreeModel) catalogueTree.getModel()).getRoot();
        insertNode(rootNode, entryNode);
    }

    /**
     * Adds a rule to the catalogue tree
     *
     * @param rule the rule to add
     */
    public void addRule(Rule rule) {
        // Gets a bare node; appended under the root.
        CatalogueNode ruleNode = new CatalogueNode(rule, nodeContext);
        CatalogueNode rootNode = (CatalogueNode) ((DefaultTreeModel) catalogueTree.getModel()).getRoot();
        insertNode(rootNode, ruleNode);
    }

    /**
     * Adds a link to the catalogue tree
     *
     * @param link the link to add
     */
    public void addLink(Link link) {
        // Gets a bare node; appended under the root.
        CatalogueNode linkNode = new CatalogueNode(link, nodeContext);
        CatalogueNode rootNode = (CatalogueNode) ((DefaultTreeModel) catalogueTree.getModel()).getRoot();
        insertNode(rootNode, linkNode);
    }

    /**
     * Removes a catalogue element node from the catalogue tree
     *
     * @param node
     */
    private void removeNode(CatalogueNode node) {
        // Finds the controller call from the removed object's type combined with its parent's
        // type; a LinkType parent means a shared section. A pair not listed leaves removed false
        // and the tree untouched.
        boolean removed = false;
        Object object = node.getObject();

        // The root holds the catalogue and has no parent, so this guard also keeps the getParent
        // call below from returning null.
        if (object == null || object instanceof Catalogue) {
            // Nothing to remove for an empty or root node.
            return;
        }

        CatalogueNode parentNode = (CatalogueNode) node.getParent();
        Object parentObject = parentNode.getObject();

        if (object instanceof Entry) { // Check parent object's subclass and remove accordingly.
            Entry entry = (Entry) object;
            if (parentObject instanceof Entry) {
                removed = controller.remove((Entry) parentObject, entry);
            } else if (parentObject instanceof EntryGroup) {
                removed = controller.remove((EntryGroup) parentObject, entry);
            } else if (parentObject instanceof Catalogue) {
                removed = controller.removeEntry(entry);
            } else if (parentObject instanceof LinkType) {
                removed = controller.removeSharedEntry(entry);
            } 
        } else if (object instanceof EntryGroup) {
            EntryGroup group = (EntryGroup) object;
            if (parentObject instanceof Entry) {
                removed = controller.remove((Entry) parentObject, group);
            } else if (parentObject instanceof EntryGroup) {
                removed = controller.remove((EntryGroup) parentObject, group);
            } else if (parentObject instanceof LinkType) {
                removed = controller.removeSharedEntryGroup(group);
            } 
        } else if (object instanceof Rule) {
            Rule rule = (Rule) object;
            if (parentObject instanceof Entry) {
                Entry entry = (Entry) parentObject;
                removed = controller.remove(entry, rule);
            } else if (parentObject instanceof Catalogue) {
                removed = controller.removeRule(rule);
            } else if (parentObject instanceof LinkType) {
                removed = controller.removeSharedRule(rule);
            }
        } else if (object instanceof Profile) {
            if (parentObject instanceof Entry) {
                removed = controller.remove((Entry) parentObject, (Profile) object);
            } else if (parentObject instanceof LinkType) {
                removed = controller.removeSharedProfile((Profile) object);
            }
        } else if (object instanceof Modifier) {
            if (parentObject instanceof Entry) {
                removed = controller.remove((Entry) parentObject, (Modifier) object);
            } else if (parentObject instanceof EntryGroup) {
                removed = controller.remove((EntryGroup) parentObject, (Modifier) object);
            } else if (parentObject instanceof Profile) {
                removed = controller.remove((Profile) parentObject, (Modifier) object);
            } else if (parentObject instanceof Rule) {
                removed = controller.remove((Rule) parentObject, (Modifier) object);
            } else if (parentObject instanceof Link) {
                removed = controller.remove((Link) parentObject, (Modifier) object);
            }
        } else if (object instanceof Condition) {
            if (parentObject instanceof Modifier) {
                removed = controller.remove((Modifier) parentObject, (Condition) object);
            } else if (parentObject instanceof ConditionGroup) {
                removed = controller.remove((ConditionGroup) parentObject, (Condition) object);
            }
        } else if (object instanceof ConditionGroup) {
            if (parentObject instanceof Modifier) {
                removed = controller.remove((Modifier) parentObject, (ConditionGroup) object);
            } else if (parentObject instanceof ConditionGroup) {
                removed = controller.remove((ConditionGroup) parentObject, (ConditionGroup) object);
            }
        } else if (object instanceof Link) {
            if (parentObject instanceof Catalogue) {
                removed = controller.remove((Catalogue) parentObject, (Link) object);
            }
            if (parentObject instanceof Entry) {
                removed = controller.remove((Entry) parentObject, (Link) object);
            }
            if (parentObject instanceof EntryGroup) {
                removed = controller.remove((EntryGroup) parentObject, (Link) object);
            }
        } 

        // The catalogue is marked unsaved whether or not the controller removed anything.
        setSaved(false);

        if (removed) {
            DefaultTreeModel treeModel = (DefaultTreeModel) catalogueTree.getModel();
            // The index is taken before the node leaves its parent. A sibling then takes the
            // selection: with children A, B and C, removing C at index 2 leaves two siblings, so
            // the index is clamped to 1 and B is selected; removing B selects C, which moved into
            // index 1; removing an only child selects the parent.
            int originalIndex = parentNode.indexOf(node);
            treeModel.removeNodeFromParent(node);
            int numberOfSiblings = parentNode.getChildCount();

            if (numberOfSiblings > 0) {
                // indexOf returns -1 when the node is not found among the parent's children; that
                // case falls back to the first sibling.
                if (originalIndex < 0) {
                    originalIndex = 0;
                }
                if (originalIndex >= numberOfSiblings) {
                    originalIndex = numberOfSiblings - 1;
                }
                CatalogueNode siblingNode = (CatalogueNode) parentNode.getChildAt(originalIndex);
                catalogueTree.setSelectionPath(new TreePath(siblingNode.getPath()));
            } else {
                catalogueTree.setSelectionPath(new TreePath(parentNode.getPath()));
            }
            // Only the removed object's own mapping is dropped; mappings for its descendants
            // remain.
            nodesByObject.remove(object);
            refreshView();
        }
    }

    /**
     * Saves the catalogue file to its original location depending on the
     * saveAs property
     *
     * @param saveAs false to save over the loaded file
     * @return true if the catalogue was successfully saved
     */
    private boolean saveCatalogueFile(boolean saveAs) {
        // Any validation message blocks the save; each one is listed as a "> " line in the error
        // dialog and the method returns false.
        List msgs = controller.getMessages();

        if (msgs.size() > 0) {
            StringBuilder buff = new StringBuilder();
            for (ValidationMessage msg : (List<ValidationMessage>) msgs) {
                buff.append("> ").append(msg.getText()).append("\n");

            }
            String msgText = buff.toString();
            JOptionPane.showMessageDialog(rootPane, "Your catalogue does not meet all requirements. You cannot save until the following errors are fixed:\n\n" + msgText, "Invalid Catalogue", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try {
            // The file dialog is shown when no file is set yet or for Save As; if it leaves no
            // file set, nothing is written and false is returned.
            if (currentFile == null || saveAs) {
                new SaveCatalogueDialog(true).setVisible(true);
            }
            
            if (currentFile != null) {
                // A failing write shows the error and returns false with the saved flag left
                // unchanged.
                CatalogueIO.save(controller.getCatalogue(), getCurrentFile());
                setSaved(true);
            } else {
                return false; // no file was chosen
            }
        } catch (Exception ex) {
            showError(ex);
            return false;
        }

        refreshView();
        return true;
    }

    /**
     * Called on every move and resize, so the stored bounds track the window as it changes.
     */
    private void saveWindowBounds() {
        settings.setValue("catalogue-editor-height", Integer.toString(getHeight()));
        settings.setValue("catalogue-editor-width", Integer.toString(getWidth()));
        settings.setValue("catalogue-editor-xpos", Integer.toString(getX()));
        settings.setValue("catalogue-editor-ypos", Integer.toString(getY()));
    }

    /**
     * Both dividers are always written together, whichever one moved.
     */
    private void saveSplitPositions() {
        settings.setValue("entries-customize-split-position", Integer.toString(editSplit.getDividerLocation()));
        settings.setValue("entries-messages-split-position", Integer.toString(mainSplit.getDividerLocation()));
    }

    /**
     * If necessary, prompts the user to confirm their desire to close the
     * application without saving or updating the repository.
     *
     * @return true if it's ok to close the application
     */
    private boolean confirmClose() {
        // With nothing loaded there is nothing to lose, so closing is allowed at once.
        if (!controller.isLoaded()) {
            return true;
        }

        int result;

        // Step one offers to raise the revision. YES_OPTION and OK_OPTION share the value 0, so
        // answering Yes adds one, for example 3 to 4 when savedRevision is 3, and marks the
        // catalogue unsaved so step two will ask to save it.
        if (!isRevisionIncremented()) {
            result = JOptionPane.showConfirmDialog(this, "Catalogue revision number has not been updated. Do you want to increment it now?", "Catalogue Revision Not Increased", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (result == JOptionPane.OK_OPTION) {
                controller.getCatalogue().setRevision(controller.getCatalogue().getRevision() + 1);
                setSaved(false);
            }
        }

        if (!isSaved()) {
            // Step two: the result defaults to OK so that, if the dialog itself throws, the save
            // is still attempted. Yes saves and a failed save keeps the window open, Cancel keeps
            // it open, and No or closing the dialog continues without saving.
            result = JOptionPane.OK_OPTION;
            
            try {
                result = JOptionPane.showConfirmDialog(this, "Catalogue has not been saved. Do you want to save the Catalogue now?", "Unsaved Catalogue", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
            } catch (Exception ex) {
                showError(ex);
            }
            
            if (result == JOptionPane.OK_OPTION) {
                if (!saveCatalogueFile(false)) {
                    return false;
                }
            } else if (result == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }

        // Step three runs only after a saved, incremented catalogue; the repository prompt never
        // stops the close, since the method returns true whatever is answered.
        if (isSaved() && isRevisionIncremented()) {
            result = JOptionPane.showConfirmDialog(this, "You have not updated your repository. Do you want to update it now?", "Repository Not Updated", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (result == JOptionPane.OK_OPTION) {
                new RepositoryUpdateDialog(this, true).setVisible(true);
            }
        }

        return true;
    }

    private void clearMenu(JMenu menu, Object object, boolean isOverview) {
        menu.removeAll();
    }

    /**
     * Static so other classes can report errors; the dialog's owner is whatever frame was
     * constructed last.
     */
    public static void showError(Exception ex) {
        new ErrorDialog(instance, ex).setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Builds the popup, toolbar, split panes, tree panel, message list and menus, wires their
        // listeners to the handlers below, and lays everything out with GroupLayout.
        treePopupMenu = new javax.swing.JPopupMenu();
        addEntryItem = new javax.swing.JMenuItem();
        addEntryGroupItem = new javax.swing.JMenuItem();
        addProfileItem = new javax.swing.JMenuItem();
        addRuleItem = new javax.swing.JMenuItem();
        addModifierItem = new javax.swing.JMenuItem();
        addConditionItem = new javax.swing.JMenuItem();
        addConditionGroupItem = new javax.swing.JMenuItem();
        addLinkItem = new javax.swing.JMenuItem();
        linkSeparator = new javax.swing.JPopupMenu.Separator();
        addSharedEntryItem = new javax.swing.JMenuItem();
        addSharedEntryGroupItem = new javax.swing.JMenuItem(); 
        addSharedProfileItem = new javax.swing.JMenuItem();
        addSharedRuleItem = new javax.swing.JMenuItem();
        cutSeparator = new javax.swing.JPopupMenu.Separator();
        cutItem = new javax.swing.JMenuItem();
        copyItem = new javax.swing.JMenuItem();
        pasteItem = new javax.swing.JMenuItem();
        removeSeparator = new javax.swing.JPopupMenu.Separator();
        removeItem = new javax.swing.JMenuItem();
        toolBar = new javax.swing.JToolBar();
        newButton = new javax.swing.JButton();
        loadButton = new javax.swing.JButton();
        loadSeparator = new javax.swing.JToolBar.Separator();
        saveButton = new javax.swing.JButton();
        saveSeparator = new javax.swing.JToolBar.Separator();
        manageDataButton = new javax.swing.JButton();
        manageSeparator = new javax.swing.JToolBar.Separator();
        exitButton = new javax.swing.JButton();
        mainSplit = new javax.swing.JSplitPane();
        editSplit = new javax.swing.JSplitPane();
        detailScroll = new javax.swing.JScrollPane();
        treePanel = new javax.swing.JPanel();
        treeScroll = new javax.swing.JScrollPane();
        catalogueTree = new javax.swing.JTree();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        headerLabel = new javax.swing.JLabel();
        messageScroll = new javax.swing.JScrollPane();
        messageList = new javax.swing.JList();
        statusLabel = new javax.swing.JLabel();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        fileNewItem = new javax.swing.JMenuItem();
        fileLoadItem = new javax.swing.JMenuItem();
        fileSaveSeparator = new JSeparator();
        fileSaveItem = new javax.swing.JMenuItem();
        fileSaveAsItem = new javax.swing.JMenuItem();
        importSeparator = new JSeparator();
        importDataItem = new javax.swing.JMenuItem();
        exitSeparator = new javax.swing.JPopupMenu.Separator();
        fileExitItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        onlineHelpItem = new javax.swing.JMenuItem();
        aboutItem = new javax.swing.JMenuItem();

        // updatePopupMenu runs just before the popup appears, enabling and hiding items to suit
        // the selected node and whatever opened the popup.
        treePopupMenu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                updatePopupMenu(evt);
            }
        });

        addEntryItem.setIcon(Icons.ENTRY_ICON);
        addEntryItem.setText("Entry");
        addEntryItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddEntry(evt);
            }
        });
        treePopupMenu.add(addEntryItem);

        addEntryGroupItem.setIcon(Icons.ENTRY_GROUP_ICON);
        addEntryGroupItem.setText("Entry Group");
        addEntryGroupItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddEntryGroup(evt);
            }
        });
        treePopupMenu.add(addEntryGroupItem);

        addProfileItem.setIcon(Icons.PROFILE_ICON);
        addProfileItem.setText("Profile");
        addProfileItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddProfile(evt);
            }
        });
        treePopupMenu.add(addProfileItem);

        addRuleItem.setIcon(Icons.RULE_ICON);
        addRuleItem.setText("Rule");
        addRuleItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddRule(evt);
            }
        });
        treePopupMenu.add(addRuleItem);

        addModifierItem.setIcon(Icons.MODIFIER_ICON);
        addModifierItem.setText("Modifier");
        addModifierItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddModifier(evt);
            }
        });
        treePopupMenu.add(addModifierItem);

        addConditionItem.setIcon(Icons.CONDITION_ICON);
        addConditionItem.setText("Condition");
        addConditionItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddCondition(evt);
            }
        });
        treePopupMenu.add(addConditionItem);

        addConditionGroupItem.setIcon(Icons.CONDITION_GROUP_ICON);
        addConditionGroupItem.setText("Condition Group");
        addConditionGroupItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddConditionGroup(evt);
            }
        });
        treePopupMenu.add(addConditionGroupItem);

        addLinkItem.setIcon(Icons.LINK_ICON);
        addLinkItem.setText("Link");
        addLinkItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddLink(evt);
            }
        });
        treePopupMenu.add(addLinkItem);
        // The separator stays visible in every popup state; updatePopupMenu does not touch it.
        treePopupMenu.add(linkSeparator);

        addSharedEntryItem.setIcon(Icons.ENTRY_ICON);
        addSharedEntryItem.setText("Shared Entry");
        addSharedEntryItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddSharedEntry(evt);
            }
        });
        treePopupMenu.add(addSharedEntryItem);

        addSharedEntryGroupItem.setIcon(Icons.ENTRY_ICON);
        addSharedEntryGroupItem.setText("Shared Entry Group");
        addSharedEntryGroupItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddSharedEntryGroup(evt);
            }
        });
        treePopupMenu.add(addSharedEntryGroupItem);

        addSharedProfileItem.setIcon(Icons.PROFILE_ICON);
        addSharedProfileItem.setText("Shared Profile");
        addSharedProfileItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddSharedProfile(evt);
            }
        });
        treePopupMenu.add(addSharedProfileItem);

        addSharedRuleItem.setIcon(Icons.RULE_ICON);
        addSharedRuleItem.setText("Shared Rule");
        addSharedRuleItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddSharedRule(evt);
            }
        });
        treePopupMenu.add(addSharedRuleItem);

        treePopupMenu.add(cutSeparator);

        cutItem.setIcon(Icons.CUT_ICON);
        cutItem.setText("Cut");
        cutItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cutSelected(evt);
            }
        });
        treePopupMenu.add(cutItem);

        copyItem.setIcon(Icons.COPY_ICON);
        copyItem.setText("Copy");
        copyItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copySelected(evt);
            }
        });
        treePopupMenu.add(copyItem);

        pasteItem.setIcon(Icons.PASTE_ICON);
        pasteItem.setText("Paste");
        pasteItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pasteSelected(evt);
            }
        });
        treePopupMenu.add(pasteItem);

        treePopupMenu.add(removeSeparator);

        removeItem.setIcon(Icons.REMOVE_ICON);
        removeItem.setText("Remove");
        removeItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onRemoveMenuClicked(evt);
            }
        });
        treePopupMenu.add(removeItem);

        // The window does not close by itself; windowClosing goes through onExit, so confirmClose
        // can prompt and cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Catalogue Editor");
        setIconImage(Icons.APP_ICON.getImage());
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                onWindowClosing(evt);
            }
        });
        // Every move and resize writes the window bounds to settings.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                onWindowMoved(evt);
            }
            public void componentResized(java.awt.event.ComponentEvent evt) {
                onWindowResized(evt);
            }
        });

        toolBar.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        newButton.setIcon(Icons.NEW_ICON);
        newButton.setText("New Catalogue");
        newButton.setFocusable(false);
        newButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        newButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onNewCatalogue(evt);
            }
        });
        toolBar.add(newButton);

        loadButton.setIcon(Icons.LOAD_ICON);
        loadButton.setText("Load Catalogue");
        loadButton.setFocusable(false);
        loadButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        loadButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        loadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onLoadCatalogue(evt);
            }
        });
        toolBar.add(loadButton);
        toolBar.add(loadSeparator);

        saveButton.setIcon(Icons.SAVE_ICON);
        saveButton.setText("Save Catalogue");
        saveButton.setFocusable(false);
        saveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSaveClicked(evt);
            }
        });
        toolBar.add(saveButton);
        toolBar.add(saveSeparator);

        manageDataButton.setIcon(Icons.MANAGE_DATA_ICON);
        manageDataButton.setText("Manage Data");
        manageDataButton.setFocusable(false);
        manageDataButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        manageDataButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        manageDataButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onManageData(evt);
            }
        });
        toolBar.add(manageDataButton);
        toolBar.add(manageSeparator);

        exitButton.setIcon(Icons.EXIT_ICON);
        exitButton.setText("Exit");
        exitButton.setFocusable(false);
        exitButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        exitButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onExit(evt);
            }
        });
        toolBar.add(exitButton);

        mainSplit.setBorder(null);
        mainSplit.setDividerLocation(500);
        mainSplit.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 1.0 gives all extra height to the upper split, so the message list
        // below keeps its height when the window grows.
        mainSplit.setResizeWeight(1.0);
        mainSplit.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                onMainSplitChanged(evt);
            }
        });

        editSplit.setBorder(null);
        editSplit.setDividerLocation(500);
        // A weight of 0.5 shares extra width equally between the tree and the detail pane.
        editSplit.setResizeWeight(0.5);
        editSplit.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                onEditSplitChanged(evt);
            }
        });

        detailScroll.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        editSplit.setRightComponent(detailScroll);

        treePanel.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));

        treeScroll.setBorder(null);

        // This placeholder model is replaced by rebuildTree once a catalogue is loaded, or by null
        // in refreshView.
        javax.swing.tree.DefaultMutableTreeNode treeNode1 = new javax.swing.tree.DefaultMutableTreeNode("empty");
        catalogueTree.setModel(new javax.swing.tree.DefaultTreeModel(treeNode1));
        // The same popup also serves the Add New button through showAddMenu; updatePopupMenu tells
        // the two apart by the popup's invoker.
        catalogueTree.setComponentPopupMenu(treePopupMenu);
        catalogueTree.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                onTreeMouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                onTreeMousePressed(evt);
            }
        });
        catalogueTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                onTreeSelectionChanged(evt);
            }
        });
        treeScroll.setViewportView(catalogueTree);

        addButton.setIcon(Icons.ADD_ICON);
        addButton.setText("Add New...");
        addButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showAddMenu(evt);
            }
        });

        removeButton.setIcon(Icons.REMOVE_ICON);
        removeButton.setText("Remove");
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onRemoveClicked(evt);
            }
        });

        headerLabel.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        headerLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        headerLabel.setText("Catalogue Elements");
        headerLabel.setMinimumSize(new java.awt.Dimension(100, 15));

        javax.swing.GroupLayout treePanelLayout = new javax.swing.GroupLayout(treePanel);
        treePanel.setLayout(treePanelLayout);
        treePanelLayout.setHorizontalGroup(
            treePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(treeScroll)
            .addGroup(treePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(treePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(treePanelLayout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 300, Short.MAX_VALUE)
                        .addComponent(removeButton))
                    .addComponent(headerLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Add and Remove are forced to the same width.
        treePanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {addButton, removeButton});

        treePanelLayout.setVerticalGroup(
            treePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(treePanelLayout.createSequentialGroup()
                .addComponent(headerLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(treePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(removeButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(treeScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE))
        );

        editSplit.setLeftComponent(treePanel);

        mainSplit.setLeftComponent(editSplit);

        messageScroll.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));

        messageList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        messageList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                onMessageClicked(evt);
            }
        });
        messageScroll.setViewportView(messageList);

        mainSplit.setRightComponent(messageScroll);

        statusLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        fileMenu.setText("File");

        fileNewItem.setText("New Catalogue");
        fileNewItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onNewCatalogue(evt);
            }
        });
        fileMenu.add(fileNewItem);

        fileLoadItem.setText("Load Catalogue");
        fileLoadItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onLoadCatalogue(evt);
            }
        });
        fileMenu.add(fileLoadItem);
        fileMenu.add(fileSaveSeparator);

        fileSaveItem.setText("Save Catalogue");
        fileSaveItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSaveClicked(evt);
            }
        });
        fileMenu.add(fileSaveItem);

        fileSaveAsItem.setText("Save Catalogue As...");
        fileSaveAsItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSaveAsClicked(evt);
            }
        });
        fileMenu.add(fileSaveAsItem);
        fileMenu.add(importSeparator);

        importDataItem.setText("Import Data File...");
        importDataItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onImportDataFile(evt);
            }
        });
        fileMenu.add(importDataItem);
        fileMenu.add(exitSeparator);

        fileExitItem.setText("Exit");
        fileExitItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onExit(evt);
            }
        });
        fileMenu.add(fileExitItem);

        menuBar.add(fileMenu);

        helpMenu.setText("Help");

        onlineHelpItem.setText("Online Help...");
        onlineHelpItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openOnlineHelp(evt);
            }
        });
        helpMenu.add(onlineHelpItem);

        aboutItem.setText("About...");
        aboutItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showAbout(evt);
            }
        });
        helpMenu.add(aboutItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(toolBar, javax.swing.GroupLayout.DEFAULT_SIZE, 905, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addComponent(mainSplit, javax.swing.GroupLayout.DEFAULT_SIZE, 883, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(statusLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(toolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mainSplit, javax.swing.GroupLayout.DEFAULT_SIZE, 641, Short.MAX_VALUE)
                .addContainerGap())
        );

        // pack sizes the window to the layout, but the constructor then applies stored bounds or
        // 1024 by 768.
        pack();
    }

    /**
     * confirmClose has to succeed first, so unsaved work is not silently replaced.
     */
    private void onNewCatalogue(java.awt.event.ActionEvent evt) {                                
        if (confirmClose()) {

            new NewCatalogueDialog();

            // Build the tree
            if (controller.isLoaded()) {
                // A new catalogue starts with savedRevision 0, so any revision above 0, for
                // example 1, already counts as incremented.
                rebuildTree();
                savedRevision = 0;
            }

            refreshView();
        }
    }                               

    /**
     * The file that was current is kept so it can be restored when loading fails or the game
     * system is missing.
     */
    private void onLoadCatalogue(java.awt.event.ActionEvent evt) {                                 
        if (confirmClose()) {
             
            File previousFile = currentFile;
            try {

                // Display load file dialog
                new SaveCatalogueDialog(false).setVisible(true);

                if (currentFile != null) {
                    Catalogue catalogue = CatalogueIO.load(currentFile);
                    // The catalogue's game system is looked up by ID in the data directory;
                    // without it the catalogue is not opened.
                    GameSystem gameSystem = GameSystemLoader.load(LayoutConstraintsFactory.getDataDirectory(), catalogue.getGameSystemId(), true);
                    
                    if (gameSystem == null) {
                        JOptionPane.showMessageDialog(rootPane, "Cannot open catalogue " + catalogue.getName() + " because the game system file was not found.\n\nGame system ID = " + catalogue.getGameSystemId(), "Can't Find Game System", JOptionPane.ERROR_MESSAGE);
                        setCurrentFile(previousFile);
                        // This early return leaves the window as it was, without a refreshView.
                        return;
                    }
                    
                    controller.open(catalogue, gameSystem);
                    rebuildTree();
                    // The loaded revision becomes the baseline, so the revision must rise above it
                    // before isRevisionIncremented reports true.
                    savedRevision = controller.getCatalogue().getRevision();
                    setSaved(true);
                    setCurrentFile(currentFile);
                }
            } catch (Exception ex) {
                // Any failure during load or open restores the previous file and shows the error.
                setCurrentFile(previousFile);
                showError(ex);
            }
            
            refreshView();
        }
    }                                

    private void onSaveClicked(java.awt.event.ActionEvent evt) {                               
        saveCatalogueFile(false);
    }                              

    private void onSaveAsClicked(java.awt.event.ActionEvent evt) {                                 
        saveCatalogueFile(true);
    }                                

    /**
     * Bounds are saved and shutdown runs only once closing is confirmed; an error in either is
     * shown, and the process still exits.
     */
    private void onExit(java.awt.event.ActionEvent evt) {                        
        if (confirmClose()) {
            try {
                saveWindowBounds();
                LayoutConstraintsFactory.shutdown();
            } catch (Exception ex) {
                showError(ex);
            }
            
            System.exit(0);
        }
    }                       

    private void showAbout(java.awt.event.ActionEvent evt) {                           
        new AboutDialog(this, AboutDialog.Section.ABOUT).setVisible(true);
    }                          

    private void onTreeSelectionChanged(javax.swing.event.TreeSelectionEvent evt) {
        // Ignores events with no new path, such as clearSelection, and events raised while
        // selection is being set by code.
        if (handleSelectionEvents && evt.getNewLeadSelectionPath() != null) {
            handleSelectionEvents = false;
            TreePath path = evt.getNewLeadSelectionPath();
            catalogueTree.setSelectionPath(path);
            CatalogueNode node = (CatalogueNode) path.getLastPathComponent();
            JPanel panel = null;
            // The editor panel is picked by the node object's type; the shared-section LinkType
            // nodes and any other type get the placeholder.
            Object object = node.getObject();
            // The saved flag is captured before the panel is built and put back after, so whatever
            // the panel's constructor does to it, selecting a node never changes the saved status.
            boolean wasSaved = isSaved(); // filling a panel's controls changes nothing
            
            if (object instanceof Catalogue) {
                panel = new CatalogueDetailsPanel((Catalogue) object);
            } else if (object instanceof Entry) {
                panel = new EntryEditorPanel((Entry) object);
            } else if (object instanceof EntryGroup) {
                panel = new EntryGroupEditor((EntryGroup) object);
            } else if (object instanceof Rule) {
                panel = new RuleEditorPanel((Rule) object);
            } else if (object instanceof Profile) {
                panel = new ProfileEditorPanel((Profile) object);
            } else if (object instanceof Modifier) {
                panel = new ModifierEditorPanel((Modifier) object);
            } else if (object instanceof Condition) {
                panel = new ConditionEditorPanel((Condition) object);
            } else if (object instanceof ConditionGroup) {
                panel = new ConditionTypePanel((ConditionGroup) object);
            } else if (object instanceof Link) {
                panel = new LinkEditorPanel((Link) object);
            } else {
                panel = createPlaceholderPanel();
            }
            setSaved(wasSaved);
            
            detailScroll.setViewportView(panel);
            // refreshView relabels the newly selected node's path and dependents; the handled flag
            // is restored only at the very end.
            refreshView();
            panel.requestFocusInWindow();
            handleSelectionEvents = true;
        }
    }

    private void showAddMenu(java.awt.event.ActionEvent evt) {                                                      
        // The popup opens below the button; with the button as invoker, updatePopupMenu hides cut,
        // copy, paste and remove.
        treePopupMenu.show(addButton, 0, addButton.getHeight());
    }                                                     

    private void onRemoveClicked(java.awt.event.ActionEvent evt) {                                                                                 
        CatalogueNode node = getSelectedNode();
        if(node == null) return; // Nothing selected!
        removeNode(node);
    }                                                

    /**
     * The root catalogue is never copied; the clipboard owner is null, so nothing is told when
     * other content replaces this.
     */
    private void copySelected(java.awt.event.ActionEvent evt) {
        CatalogueNode node = getSelectedNode();
        Object source = node.getObject();
        if(source instanceof Catalogue) return;
        SerializableTransferable xfer = new SerializableTransferable(source);
        clipboard.setContents(xfer, null);
    }

    private void pasteSelected(java.awt.event.ActionEvent evt) {
        CatalogueNode node = getSelectedNode();
        Object target = node.getObject();

        // The clipboard content must carry SERIALIZABLE_FLAVOR; anything else, or empty content,
        // makes paste do nothing.
        try {
            // Copy from the clipboard.
            Transferable xfer = clipboard.getContents(null);

            // Quick check of xfer so we don't do anything silly!
            if (xfer == null) {
                return;
            }

            if (!xfer.isDataFlavorSupported(SerializableTransferable.SERIALIZABLE_FLAVOR)) {
                return;
            }

            // Exceptions from reading the clipboard, such as an unsupported flavour or an I/O
            // failure, reach the catch below and are shown.
            Object object = xfer.getTransferData(SerializableTransferable.SERIALIZABLE_FLAVOR);

            if (object == null) {
                return;
            }

            // Paste anything that we can into the selected node
            if (target instanceof Catalogue) {
                if (object instanceof Entry) {
                    Entry newChild = ((Entry)object).copy();
                    // Pastes under the catalogue go to the root through addEntry and addLink, so
                    // they land after its existing children.
                    controller.add(newChild, controller.getCatalogue());
                    addEntry(newChild);
                } else if (object instanceof Link) {
                    Link newChild = ((Link)object).copy();
                    controller.add(controller.getCatalogue(), newChild);
                    addLink(newChild);
                }
            } else if (target instanceof Entry) {
                Entry parent = (Entry)target;
                if (object instanceof Entry) {
                    Entry newChild = ((Entry)object).copy();
                    controller.add(parent, newChild);
                    // addObjectNode places the new node under the selected node, which is this
                    // target, and builds the copy's children.
                    addObjectNode(newChild);
                } else if (object instanceof EntryGroup) {
                    EntryGroup newChild = ((EntryGroup)object).copy();
                    controller.add(parent, newChild);
                    addObjectNode(newChild);
                } else if (object instanceof Profile) {
                    Profile newChild = ((Profile)object).copy();
                    controller.add(parent, newChild);
                    addObjectNode(newChild);
                } else if (object instanceof Rule) {
                    Rule newChild = ((Rule)object).copy();
                    controller.add(parent, newChild);
                    addObjectNode(newChild);
                } else if (object instanceof Modifier) {
                    Modifier newChild = ((Modifier)object).copy();
                    controller.add(parent, newChild);
                    addObjectNode(newChild);
                } else if (object instanceof Link) {
                    Link newChild = ((Link)object).copy();
                    controller.add(parent, newChild);
                    addObjectNode(newChild);
                }
            } else if (target instanceof EntryGroup) {
                EntryGroup parent = (EntryGroup)target;
                if (object instanceof Entry) {
                    Entry newChild = ((Entry)object).copy();
                    controller.add(parent, newChild);
                    addObjectNode(newChild);
                } else if (object instanceof EntryGroup) {
                    EntryGroup newChild = ((EntryGroup)object).copy();
                    controller.add(parent, newChild);
                    addObjectNode(newChild);
                } else if (object instanceof Modifier) {
                    Modifier newChild = ((Modifier)object).copy();
                    controller.add(parent, newChild);
                    addObjectNode(newChild);
                } else if (object instanceof Link) {
                    Link newChild = ((Link)object).copy();
                    controller.add(parent, newChild);
                    addObjectNode(newChild);
                }
            } else if (target instanceof Modifier) {
                Modifier parent = (Modifier)target;
                if (object instanceof Condition) {
                    Condition newChild = ((Condition)object).copy();
                    controller.add(parent, newChild);
                    addObjectNode(newChild);
                } else if (object instanceof ConditionGroup) {
                    ConditionGroup newChild = ((ConditionGroup)object).copy();
                    controller.add(parent, newChild);
                    addObjectNode(newChild);
                }
            } else if (target instanceof ConditionGroup) {
                ConditionGroup parent = (ConditionGroup)target;
                if (object instanceof Condition) {
                    Condition newChild = ((Condition)object).copy();
                    controller.add(parent, newChild);
                    addObjectNode(newChild);
                } else if (object instanceof ConditionGroup) {
                    ConditionGroup newChild = ((ConditionGroup)object).copy();
                    controller.add(parent, newChild);
                    addObjectNode(newChild);
                }
            } else if (target instanceof Profile) {
                Profile parent = (Profile)target;
                if (object instanceof Modifier) {
                    Modifier newChild = ((Modifier)object).copy();
                    controller.add(parent, newChild);
                    addObjectNode(newChild);
                }
            } else if (target instanceof Rule) {
                Rule parent = (Rule)target;
                if (object instanceof Modifier) {
                    Modifier newChild = ((Modifier)object).copy();
                    controller.add(parent, newChild);
                    addObjectNode(newChild);
                }
            } else if (target instanceof Link) {
                Link parent = (Link)target;
                if (object instanceof Modifier) {
                    Modifier newChild = ((Modifier)object).copy();
                    controller.add(parent, newChild);
                    addObjectNode(newChild);
                }
            } else if (target instanceof LinkType) {
                LinkType parent = (LinkType)target;
                if (parent == LinkType.SHARED_ENTRIES && object instanceof Entry) {
                    Entry newEntry = ((Entry)object).copy();
                    controller.addSharedEntry(newEntry);
                    addObjectNode(newEntry);
                } else if (parent == LinkType.SHARED_ENTRY_GROUPS && object instanceof EntryGroup) {
                    EntryGroup newGroup = ((EntryGroup)object).copy();
                    controller.addSharedEntryGroup(newGroup);
                    addObjectNode(newGroup);
                } else if (parent == LinkType.SHARED_PROFILES && object instanceof Profile) {
                    Profile newProfile = ((Profile)object).copy();
                    controller.addSharedProfile(newProfile);
                    addObjectNode(newProfile);
                } else if (parent == LinkType.SHARED_RULES && object instanceof Rule) {
                    Rule newRule = ((Rule)object).copy();
                    controller.addSharedRule(newRule);
                    addObjectNode(newRule);
                }
            }
        } catch (Exception ex) {
            showError(ex);
        }
    }

    private void onRemoveMenuClicked(java.awt.event.ActionEvent evt) {                                                    
        onRemoveClicked(evt); // Same as remove button
    }                                                   

    private void onWindowClosing(java.awt.event.WindowEvent evt) {                                 
        // onExit does not read its event, so passing null is enough.
        onExit(null); // Same as File | Exit
    }                                

    private void openOnlineHelp(java.awt.event.ActionEvent evt) {                                      
        try {
            // Failure to open the help page is shown as an error.
            LayoutConstraintsFactory.openUrl("http://www.help.example/help-gettingstarted-desktop.html");
        } catch (Exception ex) {
            showError(ex);
        }
    }                                     

    private void onAddEntry(java.awt.event.ActionEvent evt) {                                            
        Object parentObject = getSelectedObject();

        // With nothing selected, or the catalogue selected, the new entry goes to the top level;
        // under an entry or entry group it is nested; any other selection adds nothing.
        if (parentObject == null || parentObject instanceof Catalogue) {
            addEntry(controller.createEntry(controller.getCatalogue()));
        } else if (parentObject instanceof Entry) {
            addObjectNode(controller.createEntry((Entry) parentObject));
        } else if (parentObject instanceof EntryGroup) {
            addObjectNode(controller.createEntry((EntryGroup) parentObject));
        }
    }                                           

    private void onAddEntryGroup(java.awt.event.ActionEvent evt) {                                                 
        Object parentObject = getSelectedObject();
        if (parentObject == null) {
            return;
        }
        // Entry groups can be created only under an entry or another entry group.
        if (parentObject instanceof Entry) {
            addObjectNode(controller.createEntryGroup((Entry) parentObject));
        } else if (parentObject instanceof EntryGroup) {
            addObjectNode(controller.createEntryGroup((EntryGroup) parentObject));
        }
    }                                                

    private void onAddProfile(java.awt.event.ActionEvent evt) {                                              
        Object parentObject = getSelectedObject();
        if (parentObject == null) {
            return;
        }
        // The popup enables this item only when an entry is selected, which this cast relies on.
        addObjectNode(controller.createProfile((Entry) parentObject));
    }                                             

    private void onAddRule(java.awt.event.ActionEvent evt) {                                           
        Object parentObject = getSelectedObject();
        if (parentObject == null) {
            return;
        }
        // Under an entry the rule is nested; on the catalogue it becomes a top-level rule appended
        // at the root.
        if (parentObject instanceof Entry) {
            addObjectNode(controller.createRule((Entry) parentObject));
        } else if (parentObject instanceof Catalogue) {
            addRule(controller.createRule(controller.getCatalogue()));
        }
    }                                          

    private void updatePopupMenu(javax.swing.event.PopupMenuEvent evt) {
        AWTEvent trigger = EventQueue.getCurrentEvent();
        if (trigger instanceof MouseEvent && trigger.getSource() == catalogueTree) {
            selectNodeAtPointer((MouseEvent) trigger); // the popup opens before the tree's mousePressed handler
        }
        // With nothing selected every menu item is disabled; separators are not JMenuItem, so they
        // are left alone.
        Object sourceObject = getSelectedObject();

        if (sourceObject == null) {
            Component[] components = treePopupMenu.getComponents();

            for (Component component : components) {
                if (component instanceof JMenuItem) {
                    component.setEnabled(false);
                }
            }
        } else {
            // Everything is enabled first and then narrowed by the selected object's type below.
            Component[] components = treePopupMenu.getComponents();

            for (Component component : components) {
                if (component instanceof JMenuItem) {
                    component.setEnabled(true);
                }
            }
            
            JPopupMenu popup = (JPopupMenu) evt.getSource();
            Component invoker = popup.getInvoker();
            
            // Clipboard items appear only when the tree opened the popup; the catalogue and the
            // section nodes can only be pasted into, not cut, copied or removed.
            if (invoker instanceof JTree) {
                cutItem.setVisible(true);
                copyItem.setVisible(true);
                pasteItem.setVisible(true);
                removeItem.setVisible(true);
                cutSeparator.setVisible(true);
                removeSeparator.setVisible(true);
                
                if(sourceObject instanceof Catalogue || sourceObject instanceof LinkType) {
                    cutItem.setEnabled(false);
                    copyItem.setEnabled(false);
                    pasteItem.setEnabled(true);
                    removeItem.setEnabled(false);
                } else {
                    cutItem.setEnabled(true);
                    copyItem.setEnabled(true);
                    pasteItem.setEnabled(true);
                    removeItem.setEnabled(true);
                }
            } else {
                cutItem.setVisible(false);
                copyItem.setVisible(false);
                pasteItem.setVisible(false);
                removeItem.setVisible(false);
                cutSeparator.setVisible(false);
                removeSeparator.setVisible(false);
            }

            // Each branch below sets the add items to the children that type may hold; for example
            // a modifier or condition group allows only conditions and condition groups, while
            // profiles, rules and links allow only modifiers.
            if (sourceObject instanceof Catalogue) {
                addEntryItem.setEnabled(true);
                addEntryGroupItem.setEnabled(false);
                addProfileItem.setEnabled(false);
                addRuleItem.setEnabled(true);
                addModifierItem.setEnabled(false);
                addConditionItem.setEnabled(false);
                addConditionGroupItem.setEnabled(false);
                addLinkItem.setEnabled(true);
                addSharedEntryItem.setEnabled(true);
                addSharedEntryGroupItem.setEnabled(true);
                addSharedProfileItem.setEnabled(true);
                addSharedRuleItem.setEnabled(true);
            } else if (sourceObject instanceof Entry) {
                addEntryItem.setEnabled(true);
                addEntryGroupItem.setEnabled(true);
                addProfileItem.setEnabled(true);
                addRuleItem.setEnabled(true);
                addModifierItem.setEnabled(true);
                addConditionItem.setEnabled(false);
                addConditionGroupItem.setEnabled(false);
                addLinkItem.setEnabled(true);
                addSharedEntryItem.setEnabled(false);
                addSharedEntryGroupItem.setEnabled(false);
                addSharedProfileItem.setEnabled(false);
                addSharedRuleItem.setEnabled(false);
            } else if (sourceObject instanceof EntryGroup) {
                addEntryItem.setEnabled(true);
                addEntryGroupItem.setEnabled(true);
                addProfileItem.setEnabled(false);
                addRuleItem.setEnabled(false);
                addModifierItem.setEnabled(true);
                addConditionItem.setEnabled(false);
                addConditionGroupItem.setEnabled(false);
                addLinkItem.setEnabled(true);
                addSharedEntryItem.setEnabled(false);
                addSharedEntryGroupItem.setEnabled(false);
                addSharedProfileItem.setEnabled(false);
                addSharedRuleItem.setEnabled(false);
            } else if (sourceObject instanceof Modifier) {
                addEntryItem.setEnabled(false);
                addEntryGroupItem.setEnabled(false);
                addProfileItem.setEnabled(false);
                addRuleItem.setEnabled(false);
                addModifierItem.setEnabled(false);
                addConditionItem.setEnabled(true);
                addConditionGroupItem.setEnabled(true);
                addLinkItem.setEnabled(false);
                addSharedEntryItem.setEnabled(false);
                addSharedEntryGroupItem.setEnabled(false);
                addSharedProfileItem.setEnabled(false);
                addSharedRuleItem.setEnabled(false);
            } else if (sourceObject instanceof ConditionGroup) {
                addEntryItem.setEnabled(false);
                addEntryGroupItem.setEnabled(false);
                addProfileItem.setEnabled(false);
                addRuleItem.setEnabled(false);
                addModifierItem.setEnabled(false);
                addConditionItem.setEnabled(true);
                addConditionGroupItem.setEnabled(true);
                addLinkItem.setEnabled(false);
                addSharedEntryItem.setEnabled(false);
                addSharedEntryGroupItem.setEnabled(false);
                addSharedProfileItem.setEnabled(false);
                addSharedRuleItem.setEnabled(false);
            } else if (sourceObject instanceof Profile) {
                addEntryItem.setEnabled(false);
                addEntryGroupItem.setEnabled(false);
                addProfileItem.setEnabled(false);
                addRuleItem.setEnabled(false);
                addModifierItem.setEnabled(true);
                addConditionItem.setEnabled(false);
                addConditionGroupItem.setEnabled(false);
                addLinkItem.setEnabled(false);
                addSharedEntryItem.setEnabled(false);
                addSharedEntryGroupItem.setEnabled(false);
                addSharedProfileItem.setEnabled(false);
                addSharedRuleItem.setEnabled(false);
            } else if (sourceObject instanceof Rule) {
                addEntryItem.setEnabled(false);
                addEntryGroupItem.setEnabled(false);
                addProfileItem.setEnabled(false);
                addRuleItem.setEnabled(false);
                addModifierItem.setEnabled(true);
                addConditionItem.setEnabled(false);
                addConditionGroupItem.setEnabled(false);
                addLinkItem.setEnabled(false);
                addSharedEntryItem.setEnabled(false);
                addSharedEntryGroupItem.setEnabled(false);
                addSharedProfileItem.setEnabled(false);
                addSharedRuleItem.setEnabled(false);
            } else if (sourceObject instanceof Link) {
                addEntryItem.setEnabled(false);
                addEntryGroupItem.setEnabled(false);
                addProfileItem.setEnabled(false);
                addRuleItem.setEnabled(false);
                addModifierItem.setEnabled(true);
                addConditionItem.setEnabled(false);
                addConditionGroupItem.setEnabled(false);
                addLinkItem.setEnabled(false);
                addSharedEntryItem.setEnabled(false);
                addSharedEntryGroupItem.setEnabled(false);
                addSharedProfileItem.setEnabled(false);
                addSharedRuleItem.setEnabled(false);
            } else {
                addEntryItem.setEnabled(false);
                addEntryGroupItem.setEnabled(false);
                addProfileItem.setEnabled(false);
                addRuleItem.setEnabled(false);
                addModifierItem.setEnabled(false);
                addConditionItem.setEnabled(false);
                addConditionGroupItem.setEnabled(false);
                addLinkItem.setEnabled(false);
                addSharedEntryItem.setEnabled(false);
                addSharedEntryGroupItem.setEnabled(false);
                addSharedProfileItem.setEnabled(false);
                addSharedRuleItem.setEnabled(false);
                if (sourceObject instanceof LinkType) {
                    LinkType parent = (LinkType)sourceObject;
                    if (parent == LinkType.SHARED_ENTRIES) {
                        addSharedEntryItem.setEnabled(true);
                    }
                    if (parent == LinkType.SHARED_ENTRY_GROUPS) {
                        addSharedEntryGroupItem.setEnabled(true);
                    } else if (parent == LinkType.SHARED_PROFILES) {
                        addSharedProfileItem.setEnabled(true);
                    } else if (parent == LinkType.SHARED_RULES) {
                        addSharedRuleItem.setEnabled(true);
                    }
                }
            }
        }
    }

    private void onMessageClicked(java.awt.event.MouseEvent evt) {
        Object selectedObject = messageList.getSelectedValue();
        // The placeholder string and an empty selection are ignored; only ValidationMessage items
        // lead to a node.
        if (selectedObject == null) return;
        
        if (selectedObject instanceof ValidationMessage) {
            Object targetObject = ((ValidationMessage) selectedObject).getTarget();
            
            if (targetObject instanceof Catalogue) {
                // A message about the catalogue selects the root.
                CatalogueNode node = (CatalogueNode) catalogueTree.getModel().getRoot();
                CatalogueNode parentNode = (CatalogueNode) node.getParent();
                
                if (parentNode != null) {
                    catalogueTree.expandPath(new TreePath(parentNode.getPath()));
                }
                
                catalogueTree.setSelectionPath(new TreePath(node.getPath()));
            } else {
                // Other targets are found through nodesByObject; the parent is expanded and the
                // node selected, which opens its editor through the selection listener.
                CatalogueNode node = nodesByObject.get(targetObject);
                CatalogueNode parentNode = (CatalogueNode) node.getParent();

                if (parentNode != null) {
                    catalogueTree.expandPath(new TreePath(parentNode.getPath()));
                }

                catalogueTree.setSelectionPath(new TreePath(node.getPath()));
            }
        }
    }

    private void onWindowMoved(java.awt.event.ComponentEvent evt) {                               
        saveWindowBounds();
    }                              

    private void onWindowResized(java.awt.event.ComponentEvent evt) {                                 
        saveWindowBounds();
    }                                

    /**
     * Cutting copies the element to the clipboard with the transferable as its owner, then removes
     * the node through removeNode. The node is found through nodesByObject rather than the
     * selection, and a parent and child pair that removeNode does not handle leaves the element in
     * the tree.
     */
    private void cutSelected(java.awt.event.ActionEvent evt) {            
        CatalogueNode node = getSelectedNode();
        Object element = node.getObject();
        if(element instanceof Catalogue) return;
        SerializableTransferable xfer = new SerializableTransferable(element);
        clipboard.setContents(xfer, xfer);
        CatalogueNode currentNode = nodesByObject.get(element);
        if(currentNode != null) {
            removeNode(currentNode);
        }
    }                                    

    private void onEditSplitChanged(java.beans.PropertyChangeEvent evt) {   
        // Split panes fire several property changes; only divider moves are saved, and both
        // positions are written at once.
        if (evt.getPropertyName().equals("dividerLocation")) saveSplitPositions();
    }                                       

    private void onMainSplitChanged(java.beans.PropertyChangeEvent evt) {   
        if (evt.getPropertyName().equals("dividerLocation")) saveSplitPositions();
    }                                       

    /**
     * The new modifier is attached in the model to the selected entry, entry group, profile, rule
     * or link, and its node is then added under the selected node; it has no conditions yet.
     */
    private void onAddModifier(java.awt.event.ActionEvent evt) {                                               
        if ( getSelectedObject() == null ) return;
        Object parent = getSelectedObject();
        Modifier modifier = new Modifier();

        if (parent instanceof Entry) {
            controller.add((Entry) parent, modifier);
        } else if (parent instanceof EntryGroup) {
            controller.add((EntryGroup) parent, modifier);
        } else if (parent instanceof Profile) {
            controller.add((Profile) parent, modifier);
        } else if (parent instanceof Rule) {
            controller.add((Rule) parent, modifier);
        } else if (parent instanceof Link) {
            controller.add((Link) parent, modifier);
        } 

        addObjectNode(modifier);
    }                                              

    /**
     * The new condition is attached to the selected modifier or condition group and gets a leaf
     * node under the selected node.
     */
    private void onAddCondition(java.awt.event.ActionEvent evt) {                                                
        if ( getSelectedObject() == null ) return;
        Object parent = getSelectedObject();
        Condition condition = new Condition();

        if (parent instanceof Modifier) {
            controller.add((Modifier) parent, condition);
        } else if (parent instanceof ConditionGroup) {
            controller.add((ConditionGroup) parent, condition);
        }

        addObjectNode(condition);
    }                                               

    private void onAddConditionGroup(java.awt.event.ActionEvent evt) {
        Object parent = getSelectedObject();
        
        if (parent == null) {
            return;
        }
        
        // The new group is attached to the selected modifier or condition group; addObjectNode
        // builds its node through buildConditionGroupNode.
        ConditionGroup conditionGroup = new ConditionGroup();

        if (parent instanceof Modifier) {
            controller.add((Modifier) parent, conditionGroup);
        } else if (parent instanceof ConditionGroup) {
            controller.add((ConditionGroup) parent, conditionGroup);
        }
        
        addObjectNode(conditionGroup);
    }                                                    

    /**
     * Both click and press select the row, since which mouse event reports the popup trigger
     * differs between platforms.
     */
    private void onTreeMouseClicked(java.awt.event.MouseEvent evt) {
        selectNodeAtPointer(evt);
    }

    private void onTreeMousePressed(java.awt.event.MouseEvent evt) {
        selectNodeAtPointer(evt);
    }

    private void selectNodeAtPointer(java.awt.event.MouseEvent evt) {
        // A right click or popup trigger selects the row closest to the pointer, even below the
        // last row, so the popup acts on the row the user pointed at.
        if(evt.isPopupTrigger() || SwingUtilities.isRightMouseButton(evt)) { 
            TreePath path = catalogueTree.getClosestPathForLocation(evt.getX(), evt.getY());
            catalogueTree.setSelectionPath(path);
        }
    }

    private void onImportDataFile(java.awt.event.ActionEvent evt) {
        new ImportDataDialog(this).setVisible(true);
    }

    private void onAddLink(java.awt.event.ActionEvent evt) {
        Object parent = getSelectedObject();
        
        if (parent == null) {
            return;
        }
        
        // On the catalogue the link is added to it in the model; in every case addObjectNode puts
        // the bare link node under the selected node.
        Link link = new Link(true);

        if (parent instanceof Catalogue) {
            controller.add(controller.getCatalogue(), link);
        } else if (parent instanceof Entry) {
            controller.add((Entry) parent, link);
        } else if (parent instanceof EntryGroup) {
            controller.add((EntryGroup) parent, link);
        } 
        
        addObjectNode(link);
    }

    private void onAddSharedProfile(java.awt.event.ActionEvent evt) {
        Object parent = getSelectedObject();
        
        if (parent == null) {
            return;
        }
        
        // Only a non-null selection is required; the new shared profile always goes under the
        // Shared Profiles section whatever is selected.
        Profile sharedProfile = controller.createSharedProfile(controller.getCatalogue());
        CatalogueNode childNode = new CatalogueNode(sharedProfile, nodeContext);
        insertNode(sharedProfilesNode, childNode);
    }

    private void onAddSharedEntry(java.awt.event.ActionEvent evt) {
        Object parent = getSelectedObject();
        
        if (parent == null) {
            return;
        }
        
        // The new shared entry always goes under the Shared Entries section, whatever node is
        // selected.
        Entry sharedEntry = controller.createSharedEntry(controller.getCatalogue());
        CatalogueNode childNode = new CatalogueNode(sharedEntry, nodeContext);
        insertNode(sharedEntriesNode, childNode);
    }

    private void onAddSharedRule(java.awt.event.ActionEvent evt) {
        Object parent = getSelectedObject();
        
        if (parent == null) {
            return;
        }
        
        // The new shared rule always goes under the Shared Rules section, whatever node is
        // selected.
        Rule sharedRule = controller.createSharedRule(controller.getCatalogue());
        CatalogueNode childNode = new CatalogueNode(sharedRule, nodeContext);
        insertNode(sharedRulesNode, childNode);
    }
    private void onAddSharedEntryGroup(java.awt.event.ActionEvent evt) {
        Object parent = getSelectedObject();
        
        if (parent == null) {
            return;
        }
        
        // The new shared entry group always goes under the Shared Entry Groups section, whatever
        // node is selected.
        EntryGroup sharedEntryGroup = controller.createSharedEntryGroup(controller.getCatalogue());
        CatalogueNode childNode = new CatalogueNode(sharedEntryGroup, nodeContext);
        insertNode(sharedEntryGroupsNode, childNode);
    }

    private void onManageData(java.awt.event.ActionEvent evt) {
        new ManageDataDialog(this).setVisible(true);
    }

    public File getCurrentFile() {
        return currentFile;
    }

    public void setCurrentFile(File currentFile) {
        this.currentFile = currentFile;
    }

    public boolean isSaved() {
        return saved;
    }
    
    /**
     * Strictly greater: with savedRevision 5, revision 6 is incremented and 5 is not. With nothing
     * loaded it reports true so neither the status line nor confirmClose asks about the revision.
     */
    private boolean isRevisionIncremented() {
        if (controller.isLoaded()) {
            return controller.getCatalogue().getRevision() > savedRevision;
        } else {
            return true;
        }
    }

    /**
     * Only stores the flag; the status line updates on the next refreshView.
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /**
     * Records whether the catalogue is saved and refreshes the status, the
     * messages and the node labels.
     *
     * @param saved true when the catalogue matches its file
     */
    public void markChanged(boolean saved) {
        // Unlike setSaved, this refreshes the view straight away, so the status, messages and
        // labels follow the change.
        setSaved(saved);
        refreshView();
    }
}
