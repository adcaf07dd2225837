/*
 * Sorts arbitrary objects by the text of a public no-argument getName method found by reflection,
 * ignoring case, with nameless objects first.
 */
package net.zalberia.engine.util.comparators;

import java.lang.reflect.Method;
import java.util.Comparator;

/** Orders objects by their getName() text, case-insensitive, null names first. */
public class NameComparator implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        String n1 = nameOf(o1);
        String n2 = nameOf(o2);
        if (n1 == null) {
            return n2 == null ? 0 : -1;
        }
        if (n2 == null) {
            return 1;
        }
        return n1.compareToIgnoreCase(n2);
    }

    /**
     * Gives null for a null object, a class with no public getName, a failed call or a null
     * result, and compare treats all of these as equal.
     */
    private static String nameOf(Object o) {
        if (o == null) {
            return null;
        }
        try {
            Method m = o.getClass().getMethod("getName");
            Object name = m.invoke(o);
            return name == null ? null : name.toString();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
