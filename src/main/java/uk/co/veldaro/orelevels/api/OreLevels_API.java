package uk.co.veldaro.orelevels.api;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class OreLevels_API {

    public static String getVersion(){
        return "v0.0.1";
    }
    /**
     * Only levels above 9 are checked, and they only cause a warning; the item itself is never
     * changed by this method.
     */
    public static void setPickaxeLevel(ItemStack item, int level){
        Logger log = Bukkit.getLogger();
        if (level > 9){
            log.log(Level.WARNING, "[OreLevels " + getVersion() + "] Could not set item pickaxe level as level was too high.");
        }
    }
    /**
     * The text is appended straight after "DEBUG" with no separator.
     */
    public static void debug(Player p, String s){
        p.sendMessage("DEBUG" + s);
    }

}
