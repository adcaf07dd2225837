/*
 * Names the two ways of combining conditions, and and or, each with its lower-case text;
 * fromString and getNames go through ConstantText from the catalogue package.
 */
package net.zalberia.engine.constants.conditions;

import java.util.List;

import net.zalberia.engine.constants.catalogue.ConstantText;

/** Ways a condition group combines its conditions. */
public enum ConditionGroupTypes {

    AND("and"),
    OR("or");

    private final String text;

    ConditionGroupTypes(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static ConditionGroupTypes fromString(String text) {
        return ConstantText.find(ConditionGroupTypes.class, text);
    }

    public static List<String> getNames() {
        return ConstantText.texts(ConditionGroupTypes.class);
    }
}
