/*
 * Maps between enum constants and their toString text by scanning getEnumConstants, which yields
 * constants in declaration order; each constants enum here relies on it for fromString and for its
 * list of texts.
 */
package net.zalberia.engine.constants.catalogue;

import java.util.ArrayList;
import java.util.List;

/** Shared lookups over enum constants by their toString() text. */
public final class ConstantText {

    private ConstantText() {
    }

    /**
     * Exact, case-sensitive match: for ConditionType, "at least" gives AT_LEAST, while "At Least"
     * or null gives null.
     */
    public static <E extends Enum<E>> E find(Class<E> type, String text) {
        for (E e : type.getEnumConstants()) {
            if (e.toString().equals(text)) {
                return e;
            }
        }
        return null;
    }

    public static <E extends Enum<E>> List<String> texts(Class<E> type) {
        List<String> list = new ArrayList<>();
        for (E e : type.getEnumConstants()) {
            list.add(e.toString());
        }
        return list;
    }
}
