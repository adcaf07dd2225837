/*
 * Holds the icon and colour constants that the desktop windows share, so renderers and menus refer
 * to one ImageIcon instance per purpose instead of loading images themselves. Each icon is created
 * once, while the class initialises, by load(), which reads the classpath resource at BLANK
 * relative to this class. SUCCESS_COLOR is a medium green (RGB 0, 128, 0) and ERROR_COLOR is plain
 * red.
 */
package net.zalberia.desktop.resources;

import java.awt.Color;

import javax.swing.ImageIcon;

/** The icons and status colours used by the desktop windows. */
public final class Icons {

    /**
     * The leading slash makes getResource resolve this path from the classpath root rather than
     * from this class's package.
     */
    private static final String BLANK = "/net/zalberia/desktop/resources/blank.png";

    /**
     * Static fields initialise in declaration order while the class loads, so every icon exists
     * before code outside the class can read it.
     */
    public static final ImageIcon APP_ICON = load();
    public static final ImageIcon NEW_ICON = load();
    public static final ImageIcon LOAD_ICON = load();
    public static final ImageIcon SAVE_ICON = load();
    public static final ImageIcon MANAGE_DATA_ICON = load();
    public static final ImageIcon EXIT_ICON = load();
    public static final ImageIcon ADD_ICON = load();
    public static final ImageIcon REMOVE_ICON = load();
    public static final ImageIcon CUT_ICON = load();
    public static final ImageIcon COPY_ICON = load();
    public static final ImageIcon PASTE_ICON = load();
    public static final ImageIcon ENTRY_ICON = load();
    public static final ImageIcon ENTRY_GROUP_ICON = load();
    public static final ImageIcon PROFILE_ICON = load();
    public static final ImageIcon RULE_ICON = load();
    public static final ImageIcon MODIFIER_ICON = load();
    public static final ImageIcon CONDITION_ICON = load();
    public static final ImageIcon CONDITION_GROUP_ICON = load();
    public static final ImageIcon LINK_ICON = load();
    public static final ImageIcon CATALOGUE = load();
    public static final ImageIcon CATEGORY = load();
    public static final ImageIcon FORCE_TYPE = load();
    public static final ImageIcon ROSTER = load();
    public static final ImageIcon NO_CHILD = load();

    public static final Color SUCCESS_COLOR = new Color(0, 128, 0);
    public static final Color ERROR_COLOR = Color.RED;

    /**
     * Private constructor: the class only holds constants and is never instantiated.
     */
    private Icons() {
    }

    /** Missing art: every icon is the blank placeholder image. */
    private static ImageIcon load() {
        return new ImageIcon(Icons.class.getResource(BLANK));
    }
}
