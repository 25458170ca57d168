package uk.co.veldaro.orelevels.events;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import uk.co.veldaro.orelevels.OreLevels;

/**
 * Pickaxe level is read from the item's lore on every break of an ore listed under "ores.<material
 * name in lower case>".
 */
public class MineEvent implements Listener {

    /**
     * Event that when called, will prevent ores from being mined if the player
     * has an insufficient level
     *
     * @param e The event itself
     */
    @EventHandler
    public void onMine(BlockBreakEvent e) {

        //Create and define 2 variables: p and b
        Player p = e.getPlayer();
        // The block type is lower-cased so it matches config keys such as "ores.diamond_ore".
        Block b = e.getBlock();

        //Check if the ore they are trying to break requires a level
        if (OreLevels.plugin.getConfig().contains("ores." + b.getType().toString().toLowerCase())) {

            //Create and set variable hand to the player's main hand
            ItemStack hand = p.getInventory().getItemInMainHand();

            //An empty hand has no item meta, so like an item without lore it is never restricted
            if (hand.getItemMeta() == null) {
                return;
            }

            //Check if auto level breaking is enabled and the item in their main hand is a pickaxe without lore
            if (OreLevels.plugin.getConfig().getBoolean("settings.auto-level-breaking") && hand.getItemMeta().getLore() == null && (p.getInventory().getItemInMainHand().getType().equals(Material.DIAMOND_PICKAXE) || p.getInventory().getItemInMainHand().getType().equals(Material.IRON_PICKAXE) || p.getInventory().getItemInMainHand().getType().equals(Material.WOOD_PICKAXE) || p.getInventory().getItemInMainHand().getType().equals(Material.STONE_PICKAXE) || p.getInventory().getItemInMainHand().getType().equals(Material.GOLD_PICKAXE))) {

                //Check if the item in their main hand has any lore
                if (hand.getItemMeta().getLore() == null) {

                    //If it doesn't, give the lore
                    ItemMeta im = p.getInventory().getItemInMainHand().getItemMeta();
                    // Any existing lore is replaced, so a fresh pickaxe always gets exactly the
                    // three lines at the starting level.
                    im.setLore(null);
                    im.setLore(Arrays.asList(" ", ChatColor.translateAlternateColorCodes('&', "&d&lOre Level: "), ChatColor.RESET + Integer.toString(OreLevels.plugin.getConfig().getInt("values.starting-level"))));
                    // The tagged meta is only written back to the item; this break itself is not
                    // checked against the ore's level.
                    p.getInventory().getItemInMainHand().setItemMeta(im);
                }

            //Check if the item has any lore
            } else if (hand.getItemMeta().hasLore()) {

                //Check that the pickaxe has the ore level lore
                if (hand.getItemMeta().getLore().size() > 1 && hand.getItemMeta().getLore().get(hand.getItemMeta().getLore().size() - 2).equals(ChatColor.translateAlternateColorCodes('&', "&d&lOre Level: "))) {

                    //Allow the break if the pickaxe level is at least the ore's required level
                    if (Integer.parseInt(ChatColor.stripColor(hand.getItemMeta().getLore().get(hand.getItemMeta().getLore().size() - 1))) >= OreLevels.plugin.getConfig().getInt("ores." + b.getType().toString().toLowerCase())) {
                        // Level is sufficient, so the break goes ahead with normal drops and
                        // experience.
                        return;
                    }

                    //Send the player a message informing them of their insufficient level
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.wrong-level")));
                    // Drops and experience are removed whether or not the break is cancelled
                    // below.
                    e.setExpToDrop(0);
                    e.setDropItems(false);

                    //Check if the settings are correct (so the ore does not break)
                    if (OreLevels.plugin.getConfig().getBoolean("settings.break-block")) {
                        // With "settings.break-block" true the block stays in place; otherwise it
                        // breaks but yields nothing.
                        e.setCancelled(true);
                    } else {
                        e.setCancelled(false);
                    }
                } else {
                    // Reached when there is no second-to-last lore line or it is not the level
                    // label, so the break is neither blocked nor stripped.
                    Bukkit.getConsoleSender().sendMessage("You must only have 2 lores on items to use this plugin.");
                }

            } else if (!hand.getItemMeta().hasLore()) {
                // Held items without lore are never restricted.
                return;
            }
        }
    }
}
