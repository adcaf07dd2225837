/*
 * Names where a condition counts, each constant mapped to its text; fromString returns the
 * constant whose text matches exactly, or null when none does.
 */
package net.zalberia.engine.constants.catalogue;

/** Scopes a condition can count in. */
public enum ConditionScope {

    ROSTER("roster"),
    PARENT_FORCE("parent force"),
    PARENT_CATEGORY("parent category"),
    DIRECT_PARENT("direct parent");

    private final String text;

    ConditionScope(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static ConditionScope fromString(String text) {
        return ConstantText.find(ConditionScope.class, text);
    }
}
