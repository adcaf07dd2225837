/*
 * Names the one roster value a condition can test, with its text "points limit", which toString
 * returns; fromString and names go through ConstantText.
 */
package net.zalberia.engine.constants.catalogue;

import java.util.List;

/** Roster values a condition can test. */
public enum RosterField {

    POINTS_LIMIT("points limit");

    private final String text;

    RosterField(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static RosterField fromString(String text) {
        return ConstantText.find(RosterField.class, text);
    }

    public static List<String> names() {
        return ConstantText.texts(RosterField.class);
    }
}
