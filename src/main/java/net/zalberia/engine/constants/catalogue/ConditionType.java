/*
 * Lists the comparisons a condition can make with their display text; fromString and names go
 * through ConstantText, and names keeps declaration order.
 */
package net.zalberia.engine.constants.catalogue;

import java.util.List;

/** Comparisons a condition can make. */
public enum ConditionType {

    EQUAL_TO("equal to"),
    NOT_EQUAL_TO("not equal to"),
    GREATER_THAN("greater than"),
    LESS_THAN("less than"),
    AT_LEAST("at least"),
    AT_MOST("at most"),
    /**
     * NameCellRenderer phrases conditions of this type as "X is Y" instead of the field-and-value
     * form.
     */
    IS("is");

    private final String text;

    ConditionType(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static ConditionType fromString(String text) {
        return ConstantText.find(ConditionType.class, text);
    }

    public static List<String> names() {
        return ConstantText.texts(ConditionType.class);
    }
}
