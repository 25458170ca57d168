/*
 * Bootstraps the plugin when the server enables it: it stores itself in a static field, prints a
 * banner to the console, writes the default config, looks up a Vault economy provider, registers
 * four event listeners and the /ol command executor, then starts the updater if the config allows
 * it. Other classes reach the config through the static plugin field and the economy through
 * getEconomy, so both are set here before any listener or command can run.
 */
package uk.co.veldaro.orelevels;

import net.gravitydevelopment.updater.Updater;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import uk.co.veldaro.orelevels.commands.OreLevelsCommand;
import uk.co.veldaro.orelevels.events.CraftEvent;
import uk.co.veldaro.orelevels.events.MineEvent;
import uk.co.veldaro.orelevels.events.SignChange;
import uk.co.veldaro.orelevels.events.SignClick;

public class OreLevels extends JavaPlugin {

    //Variables
    public static OreLevels plugin;
    /**
     * Set only by setupEconomy, and left null when Vault or an economy provider is missing.
     */
    public static Economy econ;

    public void onEnable(){
        // Assigned first, since the listeners and the command read config values and messages
        // through this static reference.
        plugin = this;
        ConsoleCommandSender ccs = Bukkit.getConsoleSender();

        //Plugin Start up Log
        ccs.sendMessage(ChatColor.DARK_GRAY + "[+]-----------------" +ChatColor.AQUA+ "[ORELEVELS]"+ChatColor.DARK_GRAY+"-----------------[+]");
        ccs.sendMessage(" ");
        ccs.sendMessage(" ");
        ccs.sendMessage(" ");
        ccs.sendMessage(ChatColor.AQUA + "OreLevels -"+ChatColor.GRAY + " Developed by SampleDev.");
        ccs.sendMessage(ChatColor.AQUA + "Version: "+ChatColor.GRAY+getDescription().getVersion());
        ccs.sendMessage(ChatColor.AQUA +"Auto-Updating: "+ChatColor.GRAY+getConfig().getBoolean("settings.auto-update"));
        ccs.sendMessage(" ");
        ccs.sendMessage(" ");
        ccs.sendMessage(" ");
        ccs.sendMessage(ChatColor.DARK_GRAY + "[+]-----------------" +ChatColor.AQUA+ "[ORELEVELS]"+ChatColor.DARK_GRAY+"-----------------[+]");

        //Saves Config & Sets up Vault Economy
        saveDefaultConfig();
        // Enabling carries on whatever this returns; of the code shown, only the upgrade command's
        // Vault path calls getEconomy.
        setupEconomy();

        //------------------------------------------------------------------------------------
        //Event Registration
        getServer().getPluginManager().registerEvents(new MineEvent(), this);
        getServer().getPluginManager().registerEvents(new CraftEvent(), this);
        getServer().getPluginManager().registerEvents(new SignClick(), this);
        getServer().getPluginManager().registerEvents(new SignChange(), this);
        //------------------------------------------------------------------------------------

        //Command Registration
        getCommand("ol").setExecutor(new OreLevelsCommand());

        //Auto-Updating
        if(getConfig().getBoolean("settings.auto-update")){
            // Passes this plugin's own jar from getFile(), and is reached only when
            // settings.auto-update is true.
            new Updater(this, 349631, getFile(), Updater.UpdateType.NO_VERSION_CHECK, true);
        }else{
            Bukkit.getConsoleSender().sendMessage("[OreLevels] You have OreLevels auto-updating set to false. We recommend enabling auto-updating for best peformance and security measures.");
        }
    }

    /**
     * Returns true only when the Vault plugin is loaded and an Economy service provider is
     * registered; each failed check returns false before econ is touched.
     */
    private boolean setupEconomy(){
        if(getServer().getPluginManager().getPlugin("Vault") == null){
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if(rsp == null){
            return false;
        }
        econ = rsp.getProvider();
        // A registration whose provider is null still assigns null to econ, and the method returns
        // false.
        return econ != null;
    }

    /**
     * Static accessor for the upgrade command's Vault path.
     */
    public static Economy getEconomy(){
        return econ;
    }
}
