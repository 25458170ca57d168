// Stand-in for the Bukkit server (the host is not rebuilt): it loads the plug-in that plugin.yml names, enables it,
// keeps its listeners, services and commands, and dispatches command lines to the executor the plug-in set.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /**
     * @param folder The server's folder, where plugins/ is written
     */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /**
     * Installs the Vault plug-in with its in-memory economy registered as a service.
     */
    public Economy addVault() {
        Economy economy = new Economy();
        pluginManager.addPlugin(() -> "Vault");
        servicesManager.register(Economy.class, economy);
        getLogger().info("[Vault] Economy registered");
        return economy;
    }

    /**
     * Loads the plug-in whose main class plugin.yml names, with the commands it declares, and enables it.
     */
    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
        for (String name : description.getCommands()) {
            commands.put(name, new PluginCommand(name));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        pluginManager.addPlugin(plugin);
        getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
        return plugin;
    }

    /**
     * A player writes the lines of a sign: the lines that the listeners leave in the event are written onto the sign.
     */
    public SignChangeEvent writeSign(Block sign, Player player, String[] lines) {
        SignChangeEvent event = new SignChangeEvent(sign, player, lines);
        pluginManager.callEvent(event);
        for (int i = 0; i < lines.length; i++) {
            ((Sign) sign.getState()).setLine(i, event.getLine(i));
        }
        return event;
    }

    /**
     * A player right-clicks a block that takes no action of its own, such as a sign: as on a 1.12 server, the click is
     * handed to the listeners once for the main hand and then once for the off hand.
     */
    public void rightClick(Player player, Block block) {
        for (EquipmentSlot hand : EquipmentSlot.values()) {
            pluginManager.callEvent(new PlayerInteractEvent(player, block, hand));
        }
    }

    /**
     * Runs a command line such as "ol setlevel 3" as the sender.
     *
     * @return What the executor returned; false for an unknown command
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        // An unset executor counts as unknown here; Bukkit falls back to the owning plug-in's
        // onCommand.
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        try {
            // A false result sends nothing more here; Bukkit then sends the command's usage, if
            // one is set.
            return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "'", e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
    }
}
