/*
 * Kept as a type of its own apart from RosterField, though its one constant and text are the same;
 * toString gives the text and both static methods go through ConstantText.
 */
package net.zalberia.engine.constants.catalogue;

import java.util.List;

/** Roster values a modifier's repeat can count. */
public enum RosterIncrementField {

    POINTS_LIMIT("points limit");

    private final String text;

    RosterIncrementField(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static RosterIncrementField fromString(String text) {
        return ConstantText.find(RosterIncrementField.class, text);
    }

    public static List<String> stringValues() {
        return ConstantText.texts(RosterIncrementField.class);
    }
}
