/*
 * Answers, through one shared instance, whether an id matches an entry, shared entry or shared
 * entry group in the catalogue of the first lookup that DataManager holds. It reads the current
 * catalogue on every call, so answers follow whatever is loaded at that moment, and it answers
 * false whenever no loaded catalogue is available.
 */
package net.zalberia.engine.a;

import java.util.List;

import net.zalberia.engine.data.CharacteristicLookup;
import net.zalberia.engine.data.DataManager;
import net.zalberia.model.catalogue.Catalogue;
import net.zalberia.model.catalogue.Entry;
import net.zalberia.model.catalogue.EntryGroup;

/** Tells whether an id belongs to an entry or shared element of the open catalogue. */
public class Registry {

    /**
     * Created with the class; getInstance returns this object every time.
     */
    private static final Registry INSTANCE = new Registry();

    private Registry() {
    }

    public static Registry getInstance() {
        return INSTANCE;
    }

    public boolean isKnown(String id) {
        if (id == null) {
            return false;
        }
        List<CharacteristicLookup> lookups = DataManager.getLookups();
        // A null, empty or not-yet-loaded lookup list counts as unknown instead of failing.
        if (lookups == null || lookups.isEmpty() || !lookups.get(0).isLoaded()) {
            return false;
        }
        Catalogue catalogue = lookups.get(0).getCatalogue();
        if (catalogue == null) {
            return false;
        }
        // Three linear scans in this order; the first exact, case-sensitive id match returns true,
        // and profiles and rules are not searched.
        for (Entry e : catalogue.getEntries()) {
            if (id.equals(e.getId())) {
                return true;
            }
        }
        for (Entry e : catalogue.getSharedEntries()) {
            if (id.equals(e.getId())) {
                return true;
            }
        }
        for (EntryGroup g : catalogue.getSharedEntryGroups()) {
            if (id.equals(g.getId())) {
                return true;
            }
        }
        return false;
    }
}
