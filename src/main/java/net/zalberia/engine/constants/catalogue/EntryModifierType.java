/*
 * Kinds of modifier on entries, each with its text; fromString finds a constant by exact text, and
 * stringValues lists all texts in declaration order, both through ConstantText.
 */
package net.zalberia.engine.constants.catalogue;

import java.util.List;

/** Kinds of modifier on entries and entry groups. */
public enum EntryModifierType {

    INCREMENT("increment"),
    DECREMENT("decrement"),
    SET("set"),
    HIDE("hide"),
    SHOW("show");

    private final String text;

    EntryModifierType(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static EntryModifierType fromString(String text) {
        return ConstantText.find(EntryModifierType.class, text);
    }

    public static List<String> stringValues() {
        return ConstantText.texts(EntryModifierType.class);
    }
}
