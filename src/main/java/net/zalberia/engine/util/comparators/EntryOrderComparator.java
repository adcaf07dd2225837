/*
 * Sorts entries by where their category sits in the category list of the open game system, then by
 * NameComparator to break ties. The list is read from DataManager's store on every comparison.
 */
package net.zalberia.engine.util.comparators;

import java.util.Comparator;
import java.util.List;

import net.zalberia.engine.data.DataManager;
import net.zalberia.model.catalogue.Entry;
import net.zalberia.model.gamesystem.Category;

/** Orders entries by their category's position in the game system, then by name. */
public class EntryOrderComparator implements Comparator<Entry> {

    private final NameComparator names = new NameComparator();

    @Override
    public int compare(Entry e1, Entry e2) {
        int result = Integer.compare(categoryIndex(e1), categoryIndex(e2));
        return result != 0 ? result : names.compare(e1, e2);
    }

    private static int categoryIndex(Entry entry) {
        String categoryId = entry.getCategoryId();
        if (categoryId != null) {
            List<Category> categories = DataManager.getStore().getCategories();
            for (int i = 0; i < categories.size(); i++) {
                if (categoryId.equals(categories.get(i).getId())) {
                    return i;
                }
            }
        }
        // Entries with no category or one not in the list share Integer.MAX_VALUE, so they sort
        // last and among themselves by name.
        return Integer.MAX_VALUE;
    }
}
