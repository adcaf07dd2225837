/*
 * Pairs a message text with the catalogue element it concerns; toString returns the text alone, so
 * a list of messages prints as readable lines.
 */
package net.zalberia.engine.util;

/** A validation message about one catalogue element. */
public class ValidationMessage {

    private final String text;
    private final Object target;

    public ValidationMessage(String text, Object target) {
        this.text = text;
        this.target = target;
    }

    public String getText() {
        return text;
    }

    public Object getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return text;
    }
}
