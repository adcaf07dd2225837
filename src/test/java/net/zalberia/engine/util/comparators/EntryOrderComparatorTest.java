/*
 * Checks that EntryOrderComparator orders entries by where their category sits in the registered
 * game system, hq before troops, then by name within a category. Entries whose category id is
 * unknown or null come after all known ones.
 */
package net.zalberia.engine.util.comparators;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.zalberia.engine.data.CharacteristicLookup;
import net.zalberia.engine.data.DataManager;
import net.zalberia.model.catalogue.Catalogue;
import net.zalberia.model.catalogue.Entry;
import net.zalberia.model.gamesystem.Category;
import net.zalberia.model.gamesystem.GameSystem;

import org.junit.Test;

public class EntryOrderComparatorTest {

    @Test
    public void entriesSortByTheGameSystemsCategoryOrderThenByName() {
        GameSystem gs = new GameSystem();
        for (String id : new String[] {"hq", "troops"}) {
            Category category = new Category();
            category.setId(id);
            gs.getCategories().add(category);
        }
        CharacteristicLookup lookup = new CharacteristicLookup();
        lookup.open(new Catalogue(), gs);
        // Registered in the shared DataManager list, which this test does not clear first.
        DataManager.getLookups().add(lookup);

        List<Entry> entries = new ArrayList<>(List.of(entry("Zed", null), entry("bravo", "troops"),
                entry("Alpha", "troops"), entry("Yak", "hq"), entry("Able", "unknown"), entry("charlie", "troops")));
        entries.sort(new EntryOrderComparator());
        List<String> names = new ArrayList<>();
        for (Entry e : entries) {
            names.add(e.getName());
        }
        // Yak leads despite its name because hq is the first category. Able (unknown category) and
        // Zed (no category) both trail the troops entries.
        assertEquals(List.of("Yak", "Alpha", "bravo", "charlie", "Able", "Zed"), names);
    }

    private static Entry entry(String name, String categoryId) {
        Entry e = new Entry();
        e.setName(name);
        e.setCategoryId(categoryId);
        return e;
    }
}
