package net.zalberia.desktop.catalogueeditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import net.zalberia.desktop.support.CatalogueNode;
import net.zalberia.desktop.support.LayoutConstraintsFactory;
import net.zalberia.desktop.support.NameCellRenderer;

/**
 * Test helper: starts the Catalogue Editor in a fresh program home and drives its real components with
 * plain Swing calls, answering modal dialogs from the test thread.
 */
public class EditorDriver {

    public static final int TIMEOUT_MS = 10000;

    public final File home;
    public final File dataDir;
    public CatalogueEditorFrame frame;

    /** Makes a program home under root, with the test game system in its data folder when wanted. */
    public EditorDriver(File root, boolean withGameSystem) throws Exception {
        home = new File(root, "home");
        dataDir = new File(home, "data");
        System.setProperty("zalberia.home", home.getPath());
        // The program reads its settings once per run; each test has its own home.
        Field cached = LayoutConstraintsFactory.class.getDeclaredField("settings");
        cached.setAccessible(true);
        cached.set(null, null);
        if (withGameSystem) {
            File dir = new File(dataDir, "gs1");
            dir.mkdirs();
            copyResource("skirmish.gst", new File(dir, "skirmish.gst"));
        }
    }

    public static void copyResource(String name, File target) throws Exception {
        try (InputStream in = EditorDriver.class.getResourceAsStream(name)) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Starts the program as its main method does and waits for the window. */
    public CatalogueEditorFrame start() throws Exception {
        CatalogueEditorFrame.main(new String[0]);
        frame = waitFor(() -> {
            CatalogueEditorFrame f = CatalogueEditorFrame.getInstance();
            return f != null && f.isShowing() ? f : null;
        });
        return frame;
    }

    public void close() throws Exception {
        for (Window w : Window.getWindows()) {
            onEdt(w::dispose);
        }
    }

    // ---- Threads

    public static void onEdt(Runnable r) throws Exception {
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeAndWait(r);
        }
    }

    public static <T> T get(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        onEdt(() -> {
            try {
                result.set(c.call());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        return result.get();
    }

    /** Runs an action that may open a modal dialog, without waiting for it. */
    public static void later(Runnable r) {
        EventQueue.invokeLater(r);
    }

    public static <T> T waitFor(Callable<T> c) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            T value = get(c);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out waiting");
    }

    /** Waits until every queued event has run. */
    public static void idle() throws Exception {
        onEdt(() -> { });
    }

    // ---- Finding components

    public static <T extends Component> List<T> findAll(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(findAll((Container) c, type, test));
            }
        }
        if (root instanceof JMenu) {
            // A menu keeps its items in a popup that is not a child component.
            found.addAll(findAll(((JMenu) root).getPopupMenu(), type, test));
        }
        return found;
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = findAll(root, type, test);
        if (found.isEmpty()) {
            throw new AssertionError("No " + type.getSimpleName() + " found");
        }
        return found.get(0);
    }

    public static <T extends Component> T named(Container root, Class<T> type, String name) {
        return find(root, type, c -> name.equals(c.getName()));
    }

    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    public JTree tree() {
        return find(frame.getContentPane(), JTree.class, t -> true);
    }

    /** Waits for a showing dialog with this title. */
    public static JDialog dialog(String title) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
    }

    /** Waits for a showing dialog holding a component of this type. */
    public static <T extends Component> T inDialog(Class<T> type) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    List<T> found = findAll((JDialog) w, type, c -> true);
                    if (!found.isEmpty()) {
                        return found.get(0);
                    }
                }
            }
            return null;
        });
    }

    /** Answers the showing option pane and returns its message. */
    public static String answer(Object value) throws Exception {
        JOptionPane pane = inDialog(JOptionPane.class);
        String message = String.valueOf(pane.getMessage());
        onEdt(() -> pane.setValue(value));
        waitFor(() -> !pane.isShowing());
        return message;
    }

    /** Chooses a file in the showing file chooser dialog. */
    public static void chooseFile(File file, String filterDescription) throws Exception {
        JFileChooser chooser = inDialog(JFileChooser.class);
        onEdt(() -> {
            if (filterDescription != null) {
                for (javax.swing.filechooser.FileFilter f : chooser.getChoosableFileFilters()) {
                    if (f.getDescription().equals(filterDescription)) {
                        chooser.setFileFilter(f);
                    }
                }
            }
            chooser.setSelectedFile(file);
        });
        later(chooser::approveSelection);
        waitFor(() -> !chooser.isShowing());
    }

    // ---- Acting

    /** Clicks a button or menu item; actions that open modal dialogs return at once. */
    public static void click(AbstractButton b) {
        later(b::doClick);
    }

    /** Types text into a field the way a key release would deliver it. */
    public static void type(JTextComponent field, String text) throws Exception {
        onEdt(() -> {
            field.setText(text);
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_UNDEFINED, 'x'));
        });
    }

    /** Opens the tree's popup menu from the invoker and clicks one of its items. */
    public void popup(JComponent invoker, String item) throws Exception {
        JPopupMenu menu = tree().getComponentPopupMenu();
        onEdt(() -> menu.show(invoker, 0, 0));
        AbstractButton menuItem = find(menu, JMenuItem.class, i -> item.equals(i.getText()));
        if (!get(menuItem::isEnabled)) {
            onEdt(() -> menu.setVisible(false));
            throw new AssertionError(item + " is disabled");
        }
        onEdt(() -> menu.setVisible(false));
        click(menuItem);
        idle();
    }

    /** Adds an element under the selected node through the Add New... menu. */
    public void add(String item) throws Exception {
        popup(button(frame.getContentPane(), "Add New..."), item);
    }

    public CatalogueNode selected() throws Exception {
        return get(() -> (CatalogueNode) tree().getLastSelectedPathComponent());
    }

    /** Selects the node reached by following these labels from the root's children. */
    public CatalogueNode select(String... labels) throws Exception {
        CatalogueNode node = get(() -> {
            CatalogueNode n = (CatalogueNode) tree().getModel().getRoot();
            for (String label : labels) {
                CatalogueNode next = null;
                for (int i = 0; i < n.getChildCount(); i++) {
                    CatalogueNode child = (CatalogueNode) n.getChildAt(i);
                    if (label.equals(NameCellRenderer.getText(child.getObject()))) {
                        next = child;
                    }
                }
                if (next == null) {
                    throw new AssertionError("No node " + label + " under " + NameCellRenderer.getText(n.getObject()));
                }
                n = next;
            }
            return n;
        });
        onEdt(() -> tree().setSelectionPath(new TreePath(node.getPath())));
        idle();
        return node;
    }

    /** The labels of a node's children. */
    public List<String> children(CatalogueNode node) throws Exception {
        return get(() -> {
            List<String> labels = new ArrayList<>();
            for (int i = 0; i < node.getChildCount(); i++) {
                labels.add(NameCellRenderer.getText(((CatalogueNode) node.getChildAt(i)).getObject()));
            }
            return labels;
        });
    }

    /** The detail panel on the right. */
    public Container detail() throws Exception {
        return get(() -> {
            javax.swing.JScrollPane scroll = find(frame.getContentPane(), javax.swing.JScrollPane.class,
                    s -> s.getViewport().getView() instanceof javax.swing.JPanel);
            return (Container) scroll.getViewport().getView();
        });
    }

    /** New Catalogue with the first game system and this name. */
    public void newCatalogue(String name) throws Exception {
        click(button(frame.getContentPane(), "New Catalogue"));
        JDialog d = dialog("New Catalogue");
        type(find(d, javax.swing.JTextField.class, f -> true), name);
        click(button(d, "OK"));
        waitFor(() -> !d.isShowing());
        idle();
    }

    /** Stops System.exit, so the program's exit can be driven in a test; returns the recorded status. */
    public static AtomicReference<Integer> trapExit() {
        AtomicReference<Integer> status = new AtomicReference<>();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status.set(code);
                throw new SecurityException("exit trapped");
            }
        });
        return status;
    }
}
