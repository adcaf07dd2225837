/*
 * Entry fields a modifier can change, each with the text used for it, including min and max pairs
 * for selections, force, roster and points; fromString finds a constant by exact text through
 * ConstantText and returns null when none matches.
 */
package net.zalberia.engine.constants.catalogue;

/** Entry fields a modifier can change. */
public enum ModifierEntryField {

    POINTS("points"),
    MIN_SELECTIONS("min selections"),
    MAX_SELECTIONS("max selections"),
    MIN_IN_FORCE("min in force"),
    MAX_IN_FORCE("max in force"),
    MIN_IN_ROSTER("min in roster"),
    MAX_IN_ROSTER("max in roster"),
    MIN_POINTS("min points"),
    MAX_POINTS("max points");

    private final String text;

    ModifierEntryField(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static ModifierEntryField fromString(String text) {
        return ConstantText.find(ModifierEntryField.class, text);
    }
}
