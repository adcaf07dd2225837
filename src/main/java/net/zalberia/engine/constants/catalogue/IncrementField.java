/*
 * Quantities a repeating modifier can count, with the same texts as ConditionField; fromString
 * returns null for unmatched text, and stringValues lists the texts in declaration order.
 */
package net.zalberia.engine.constants.catalogue;

import java.util.List;

/** Values a modifier's repeat can count. */
public enum IncrementField {

    NUM_SELECTIONS("selections"),
    POINTS("points");

    private final String text;

    IncrementField(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static IncrementField fromString(String text) {
        return ConstantText.find(IncrementField.class, text);
    }

    public static List<String> stringValues() {
        return ConstantText.texts(IncrementField.class);
    }
}
