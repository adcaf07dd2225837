/*
 * Static helpers for text tests, ids and URLs, plus the name of the catalogue open in the first
 * lookup.
 */
package net.zalberia.engine.util;

import java.util.List;
import java.util.UUID;

import net.zalberia.engine.data.CharacteristicLookup;
import net.zalberia.engine.data.DataManager;

/** Static helpers for ids and short text checks. */
public final class IdUtils {

    private IdUtils() {
    }

    /**
     * Whitespace counts as blank here but not as empty in isEmpty: a lone space is blank, not
     * empty.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Accepts anything Double.parseDouble takes after trimming, so " 2.5 " and "1e3" pass.
     */
    public static boolean isNumeric(String s) {
        if (isBlank(s)) {
            return false;
        }
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String generateId() {
        // Keeps the first 16 of the UUID's 32 hex digits in four hyphenated groups of four, 19
        // characters in all.
        String hex = UUID.randomUUID().toString().replace("-", "");
        return hex.substring(0, 4) + "-" + hex.substring(4, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16);
    }

    public static String prefixedId(String prefix, String id) {
        return prefix + "::" + id;
    }

    /** The id with any link prefixes that prefixedId put before it taken off. */
    public static String sharedId(String id) {
        // Takes what follows the last separator, so "a::b::c" gives "c"; an id with none comes
        // back as it is.
        int index = id.lastIndexOf("::");
        return index == -1 ? id : id.substring(index + "::".length(), id.length());
    }

    public static String normalizeUrl(String url) {
        if (isBlank(url) || url.matches("^[A-Za-z][A-Za-z0-9+.-]*://.*")) {
            return url;
        }
        return "http://" + url;
    }

    public static String getDisplayName() {
        List<CharacteristicLookup> lookups = DataManager.getLookups();
        if (lookups.isEmpty()) {
            return "";
        }
        CharacteristicLookup lookup = lookups.get(0);
        if (!lookup.isLoaded() || lookup.getCatalogue().getName() == null) {
            return "";
        }
        return lookup.getCatalogue().getName();
    }
}
