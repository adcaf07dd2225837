/*
 * Holds the one fixed repeat parent; fromString returns ROSTER for the text "roster" and null for
 * any other text.
 */
package net.zalberia.engine.constants.catalogue;

/** Fixed parents a modifier's repeat can count in. */
public enum IncrementParentType {

    ROSTER("roster");

    private final String text;

    IncrementParentType(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static IncrementParentType fromString(String text) {
        return ConstantText.find(IncrementParentType.class, text);
    }
}
