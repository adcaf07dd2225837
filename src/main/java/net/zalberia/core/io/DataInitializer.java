/*
 * Creates both folders if they are missing, adds each game system that loads from the game system
 * folder or its subfolders to the shared DataManager store, then marks the store ready.
 */
package net.zalberia.core.io;

import java.io.File;

import net.zalberia.core.settings.Settings;
import net.zalberia.engine.data.DataManager;
import net.zalberia.model.gamesystem.GameSystem;

/** Prepares the data folders and fills the game system store at start-up. */
public final class DataInitializer {

    private DataInitializer() {
    }

    public static void initialize(File dataDir, File gameSystemDir, Settings settings) {
        dataDir.mkdirs();
        gameSystemDir.mkdirs();
        for (GameSystem system : GameSystemLoader.listAvailable(gameSystemDir, true)) {
            DataManager.getStore().add(system);
        }
        DataManager.getStore().setReady(true);
    }
}
