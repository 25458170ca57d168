package uk.co.veldaro.orelevels.api;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class OreLevels_API {

    public static String getVersion(){
        return "v0.0.1";
    }
    /**
     * Writes the level onto the item as the same three-line lore that /ol setlevel writes. Levels
     * above 9 only cause a warning and leave the item unchanged.
     */
    public static void setPickaxeLevel(ItemStack item, int level){
        Logger log = Bukkit.getLogger();
        if (level > 9){
            log.log(Level.WARNING, "[OreLevels " + getVersion() + "] Could not set item pickaxe level as level was too high.");
        } else {
            ItemMeta im = item.getItemMeta();
            im.setLore(Arrays.asList(" ", ChatColor.translateAlternateColorCodes('&', "&d&lOre Level: "), ChatColor.RESET + Integer.toString(level)));
            item.setItemMeta(im);
        }
    }
    /**
     * The text is appended straight after "DEBUG" with no separator.
     */
    public static void debug(Player p, String s){
        p.sendMessage("DEBUG" + s);
    }

}
