/*
 * Lists the four ways a modifier can act on a profile, each with a lower-case text that toString
 * returns; fromString and stringValues go through ConstantText.
 */
package net.zalberia.engine.constants.catalogue;

import java.util.List;

/** Kinds of modifier on profiles. */
public enum ProfileModifierType {

    SET("set"),
    APPEND("append"),
    HIDE("hide"),
    SHOW("show");

    private final String text;

    ProfileModifierType(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static ProfileModifierType fromString(String text) {
        return ConstantText.find(ProfileModifierType.class, text);
    }

    public static List<String> stringValues() {
        return ConstantText.texts(ProfileModifierType.class);
    }
}
