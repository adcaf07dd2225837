/*
 * Names the eight entry group limits a modifier can change, each with a lower-case text, and maps
 * such a text back to a constant through ConstantText.
 */
package net.zalberia.engine.constants.catalogue;

/** Entry group fields a modifier can change. */
public enum ModifierEntryGroupField {

    MIN_SELECTIONS("min selections"),
    MAX_SELECTIONS("max selections"),
    MIN_IN_FORCE("min in force"),
    MAX_IN_FORCE("max in force"),
    MIN_IN_ROSTER("min in roster"),
    MAX_IN_ROSTER("max in roster"),
    MIN_POINTS("min points"),
    MAX_POINTS("max points");

    private final String text;

    ModifierEntryGroupField(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Gives the stored text, e.g. "max in force", rather than the constant's name.
        return text;
    }

    public static ModifierEntryGroupField fromString(String text) {
        return ConstantText.find(ModifierEntryGroupField.class, text);
    }
}
