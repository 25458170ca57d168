package uk.co.veldaro.orelevels.events;

import java.util.Arrays;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.meta.ItemMeta;

import uk.co.veldaro.orelevels.OreLevels;

/**
 * Stamps the three-line lore that MineEvent and SignClick read back: a blank line, the "Ore Level:
 * " label second to last, and the numeric level last.
 */
public class CraftEvent implements Listener {

    /**
     * Event that when called, will add the lore to the pickaxe
     *
     * @param e The event itself
     */
    @EventHandler
    public void onCraftEvent(CraftItemEvent e) {

        //Check if the result is a pickaxe
        if (e.getInventory().getResult().getType() == Material.DIAMOND_PICKAXE
                || e.getInventory().getResult().getType() == Material.IRON_PICKAXE
                || e.getInventory().getResult().getType() == Material.WOOD_PICKAXE
                || e.getInventory().getResult().getType() == Material.GOLD_PICKAXE
                || e.getInventory().getResult().getType() == Material.STONE_PICKAXE) {

            //Get the ItemMeta and set the lore
            ItemMeta im = e.getInventory().getResult().getItemMeta();

            im.setLore(null);
            // The order matters: MineEvent matches the label at size()-2 and parses the last line
            // as an int, so the number must stay alone on the final line.
            im.setLore(Arrays.asList(" ", ChatColor.translateAlternateColorCodes('&', "&d&lOre Level: "), ChatColor.RESET + Integer.toString(OreLevels.plugin.getConfig().getInt("values.starting-level"))));

            //Set the item to have the lore
            e.getInventory().getResult().setItemMeta(im);

        }
    }
}
