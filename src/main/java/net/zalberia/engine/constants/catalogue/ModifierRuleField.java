/*
 * Names the two rule fields a modifier can change, each with its lower-case text, which toString
 * returns; fromString maps a text back through ConstantText.
 */
package net.zalberia.engine.constants.catalogue;

/** Rule fields a modifier can change. */
public enum ModifierRuleField {

    NAME("name"),
    DESCRIPTION("description");

    private final String text;

    ModifierRuleField(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static ModifierRuleField fromString(String text) {
        return ConstantText.find(ModifierRuleField.class, text);
    }
}
