package net.zalberia.engine.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the data the programs share: the catalogue lookups (the editor's controller is the first) and
 * the store of game systems.
 */
public class DataManager {

    private static final List<CharacteristicLookup> lookups = new ArrayList<>();
    private static final GameSystemStore store = new GameSystemStore();

    private DataManager() {
    }

    public static List<CharacteristicLookup> getLookups() {
        return lookups;
    }

    public static GameSystemStore getStore() {
        return store;
    }
}
