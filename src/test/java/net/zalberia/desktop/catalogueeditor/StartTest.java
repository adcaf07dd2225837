package net.zalberia.desktop.catalogueeditor;

import static net.zalberia.desktop.catalogueeditor.EditorDriver.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.Properties;

import javax.swing.JSplitPane;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The editor starts, and restores its window from the settings on the next start. */
public class StartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private EditorDriver driver;

    @After
    public void tearDown() throws Exception {
        System.setSecurityManager(null);
        driver.close();
    }

    @Test
    public void startsAndRestoresWindowOnNextStart() throws Exception {
        driver = new EditorDriver(tmp.getRoot(), true);
        CatalogueEditorFrame frame = driver.start();

        assertEquals("Catalogue Editor 1.15", get(frame::getTitle));
        assertEquals(2, (int) get(() -> frame.getJMenuBar().getMenuCount()));
        for (String text : new String[] {"New Catalogue", "Load Catalogue", "Manage Data", "Exit"}) {
            assertTrue(text, get(() -> button(frame.getContentPane(), text).isEnabled()));
        }
        for (String text : new String[] {"Add New...", "Remove", "Save Catalogue"}) {
            assertFalse(text, get(() -> button(frame.getContentPane(), text).isEnabled()));
        }

        // Move and resize the window and both split panes, then exit.
        onEdt(() -> frame.setBounds(40, 30, 900, 700));
        List<JSplitPane> splits = get(() -> findAll(frame.getContentPane(), JSplitPane.class, s -> true));
        onEdt(() -> {
            splits.get(0).setDividerLocation(420);
            splits.get(1).setDividerLocation(310);
        });
        idle();
        trapExit();
        click(button(frame.getContentPane(), "Exit"));
        idle();
        driver.close();
        // Without a window manager, Xvfb may put the window back in the screen's corner, even after
        // the exit: its place is read from the settings that the exit saved, once its last events
        // have come in.
        Thread.sleep(1000);
        idle();
        Properties saved = new Properties();
        try (InputStream in = new FileInputStream(new File(driver.home, "settings.properties"))) {
            saved.load(in);
        }
        assertEquals("900", saved.getProperty("catalogue-editor-width"));
        assertEquals("700", saved.getProperty("catalogue-editor-height"));

        // The next start reads the settings file again; it is checked before the window is shown.
        driver = new EditorDriver(tmp.getRoot(), false);
        // Its bounds are read in the same event as the constructor, before the X server can report on it.
        AtomicReference<CatalogueEditorFrame> nextFrame = new AtomicReference<>();
        Rectangle bounds = get(() -> {
            nextFrame.set(new CatalogueEditorFrame());
            return nextFrame.get().getBounds();
        });
        CatalogueEditorFrame next = nextFrame.get();
        assertEquals(new Rectangle(Integer.parseInt(saved.getProperty("catalogue-editor-xpos")),
                Integer.parseInt(saved.getProperty("catalogue-editor-ypos")), 900, 700), bounds);
        List<JSplitPane> nextSplits = get(() -> findAll(next.getContentPane(), JSplitPane.class, s -> true));
        assertEquals(420, (int) get(() -> nextSplits.get(0).getDividerLocation()));
        assertEquals(310, (int) get(() -> nextSplits.get(1).getDividerLocation()));
    }
}
