/*
 * Kinds of link target plus the four shared-list folders, each with a display text; fromString
 * maps a text back to its constant through ConstantText. NameCellRenderer compares tree user
 * objects with the SHARED_ constants to label those folders and choose their icons.
 */
package net.zalberia.engine.constants.catalogue;

import java.util.ArrayList;
import java.util.List;

/** Kinds of link target and shared element lists. */
public enum LinkType {

    ENTRY("entry"),
    ENTRY_GROUP("entry group"),
    PROFILE("profile"),
    RULE("rule"),
    FORCE_TYPE("force type"),
    CATEGORY("category"),
    SHARED_ENTRIES("shared entries"),
    SHARED_ENTRY_GROUPS("shared entry groups"),
    SHARED_PROFILES("shared profiles"),
    SHARED_RULES("shared rules");

    private final String text;

    LinkType(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static LinkType fromString(String text) {
        return ConstantText.find(LinkType.class, text);
    }

    /**
     * Builds a new list on each call holding only the texts of the first four constants, so the
     * result is entry, entry group, profile, rule; force type, category and the shared folders are
     * left out.
     */
    public static List<String> getAll() {
        List<String> list = new ArrayList<>();
        list.add(ENTRY.toString());
        list.add(ENTRY_GROUP.toString());
        list.add(PROFILE.toString());
        list.add(RULE.toString());
        return list;
    }
}
