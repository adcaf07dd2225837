/*
 * Same four kinds and texts as ProfileModifierType, but as a separate type for rules; toString
 * gives the text, and fromString and stringValues go through ConstantText.
 */
package net.zalberia.engine.constants.catalogue;

import java.util.List;

/** Kinds of modifier on rules. */
public enum RuleModifierType {

    SET("set"),
    APPEND("append"),
    HIDE("hide"),
    SHOW("show");

    private final String text;

    RuleModifierType(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static RuleModifierType fromString(String text) {
        return ConstantText.find(RuleModifierType.class, text);
    }

    public static List<String> stringValues() {
        return ConstantText.texts(RuleModifierType.class);
    }
}
