// Stand-in for the updater library's Updater: its update server cannot be reached from here, so it only logs what it
// was asked for and that nothing was downloaded.
package net.gravitydevelopment.updater;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class Updater {

    public enum UpdateType {
        NO_VERSION_CHECK
    }

    public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
        Bukkit.getLogger().info("[Updater] " + plugin.getName() + ": project " + id + ", file " + file + ", type " + type
                + ": the update server cannot be reached from here, so nothing was downloaded.");
    }
}
