/*
 * Keeps game systems by id in insertion order and answers for the game system of the catalogue
 * open in the first of DataManager's lookups. The no-argument getGameSystem reads that lookup on
 * every call, not the map, so force types and categories follow whatever it has open and are empty
 * lists when nothing is.
 */
package net.zalberia.engine.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.zalberia.model.gamesystem.Category;
import net.zalberia.model.gamesystem.ForceType;
import net.zalberia.model.gamesystem.GameSystem;

/**
 * The game systems known to the program, kept by id, and the one the open catalogue belongs to.
 */
public class GameSystemStore {

    /**
     * Adding a game system with an id already held replaces the old one but keeps its place in
     * iteration order.
     */
    private final Map<String, GameSystem> gameSystems = new LinkedHashMap<>();
    private boolean ready;

    public void add(GameSystem gameSystem) {
        gameSystems.put(gameSystem.getId(), gameSystem);
    }

    public GameSystem getGameSystem(String id) {
        return gameSystems.get(id);
    }

    /**
     * @return the game system of the catalogue open in the first lookup, or null
     */
    public GameSystem getGameSystem() {
        if (DataManager.getLookups().isEmpty() || !DataManager.getLookups().get(0).isLoaded()) {
            return null;
        }
        return DataManager.getLookups().get(0).getGameSystem();
    }

    public List<ForceType> getForceTypes() {
        GameSystem gameSystem = getGameSystem();
        return gameSystem == null ? new ArrayList<ForceType>() : gameSystem.getForceTypes();
    }

    public List<Category> getCategories() {
        GameSystem gameSystem = getGameSystem();
        return gameSystem == null ? new ArrayList<Category>() : gameSystem.getCategories();
    }

    public ForceType getForceType(String id) {
        for (ForceType forceType : getForceTypes()) {
            // Calls equals on the stored id, so a null argument gives no match rather than an
            // error.
            if (forceType.getId().equals(id)) {
                return forceType;
            }
        }
        return null;
    }

    public Category getCategory(String id) {
        for (Category category : getCategories()) {
            if (category.getId().equals(id)) {
                return category;
            }
        }
        return null;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
