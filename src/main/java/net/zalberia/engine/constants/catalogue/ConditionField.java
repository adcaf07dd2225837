/*
 * Lists what a condition can measure, each constant carrying the lower-case text used for it;
 * lookup by that text and the list of all texts both go through ConstantText.
 */
package net.zalberia.engine.constants.catalogue;

import java.util.List;

/** Values a condition can test. */
public enum ConditionField {

    /**
     * Shares its text with IncrementField.NUM_SELECTIONS, yet the two types stay separate.
     */
    NUM_SELECTIONS("selections"),
    POINTS("points");

    private final String text;

    ConditionField(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static ConditionField fromString(String text) {
        return ConstantText.find(ConditionField.class, text);
    }

    public static List<String> names() {
        return ConstantText.texts(ConditionField.class);
    }
}
