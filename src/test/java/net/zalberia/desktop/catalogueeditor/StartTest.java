package net.zalberia.desktop.catalogueeditor;

import static net.zalberia.desktop.catalogueeditor.EditorDriver.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.util.List;

import javax.swing.JSplitPane;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 1: the editor starts, and restores its window from the settings on the next start. */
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

        CatalogueEditorFrame next = driver.start();
        // The window system may report the new window's place a moment after it shows.
        waitFor(() -> new Rectangle(40, 30, 900, 700).equals(next.getBounds()));
        List<JSplitPane> nextSplits = get(() -> findAll(next.getContentPane(), JSplitPane.class, s -> true));
        assertEquals(420, (int) get(() -> nextSplits.get(0).getDividerLocation()));
        assertEquals(310, (int) get(() -> nextSplits.get(1).getDividerLocation()));
    }
}
