package uk.co.veldaro.orelevels.events;

import java.util.Arrays;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.meta.ItemMeta;

import uk.co.veldaro.orelevels.OreLevels;

/**
 * Handles clicks on upgrade signs: reads the level from the held pickaxe's last lore line and
 * raises it by one, paid with economy money or experience levels.
 */
public class SignClick implements Listener{

    /**
     * Event that when called, will check if the player has permission and will proceed to the handle the upgrade.
     *
     * @param e The event itself
     */
    @EventHandler
    public void onSignClick(PlayerInteractEvent e) {
        // The block state is checked because only signs carry the four text lines compared below.
        // A right click comes once for each hand; only the main hand's counts, so one click upgrades once.
        if (e.getHand() == EquipmentSlot.HAND && e.getClickedBlock() != null && e.getClickedBlock().getState() instanceof Sign) {

            //Create a sign variable
            Sign s = (Sign) e.getClickedBlock().getState();

            //Create and set variable p to the player
            Player p = e.getPlayer();

            //Check that the sign lines are correct
            if (s.getLine(0).equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.sign.0"))) && s.getLine(1).equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.sign.1"))) && s.getLine(2).equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.sign.2"))) && s.getLine(3).equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.sign.3")))) {
                // Either the specific upgrade permission or the wildcard node grants access.
                if (p.hasPermission("orelevels.upgrade") || p.hasPermission("orelevels.*")) {

                    //Only an item whose last lore line is a number has a level to raise
                    ItemMeta held = p.getInventory().getItemInMainHand().getItemMeta();
                    if (held == null || !held.hasLore() || !ChatColor.stripColor(held.getLore().get(held.getLore().size() - 1)).matches("-?\\d+")) {
                        return;
                    }

                    //Vault option for upgrading
                    if (OreLevels.plugin.getConfig().getBoolean("price.vault")) {

                        //Check if player has sufficient funds and proceed to taking their money and giving them their level
                        int currentLvl = Integer.parseInt(ChatColor.stripColor(p.getInventory().getItemInMainHand().getItemMeta().getLore().get(p.getInventory().getItemInMainHand().getItemMeta().getLore().size() - 1)));
                        // The price key is the target level; going from 3 to 4 reads
                        // "price.level.4".
                        int nextLvl = Integer.parseInt(ChatColor.stripColor(p.getInventory().getItemInMainHand().getItemMeta().getLore().get(p.getInventory().getItemInMainHand().getItemMeta().getLore().size() - 1))) + 1;

                        //Check if the current level has reached the maximum level
                        if (currentLvl >= OreLevels.plugin.getConfig().getInt("values.maximum-level")) {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.reached-max-level")));
                            // Returning before any payment means nothing is charged at the cap.
                            return;
                        }

                        // A missing "price.level.N" key reads as 0, making that upgrade free.
                        if (OreLevels.getEconomy().getBalance(p) >= OreLevels.plugin.getConfig().getInt("price.level." + nextLvl)) {

                            //Withdraw the cost of the level upgrade
                            OreLevels.getEconomy().withdrawPlayer(p, OreLevels.plugin.getConfig().getInt("price.level." + nextLvl));

                            // The meta comes from the item in hand at click time, so the upgrade
                            // applies to whatever is held.
                            ItemMeta im = p.getInventory().getItemInMainHand().getItemMeta();

                            //Update the value of the pickaxe's level
                            im.setLore(null);
                            // The lore is rebuilt in the same three-line layout that CraftEvent
                            // and MineEvent use, so level reads keep working.
                            im.setLore(Arrays.asList(" ", ChatColor.translateAlternateColorCodes('&', "&d&lOre Level: "), ChatColor.RESET + Integer.toString(nextLvl)));

                            // The meta must be written back for the new level to take effect.
                            p.getInventory().getItemInMainHand().setItemMeta(im);

                            //Send the player the successful upgrade message
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.successfully-upgraded").replace("%new-level%", Integer.toString(nextLvl))));
                        } else {

                            //Send player message informing of insufficient funds
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.insufficient-funds")));

                        }
                    }

                    //Exp option for upgrading
                    else if (OreLevels.plugin.getConfig().getBoolean("price.xp")) {
                        //Check if player has sufficient experience and proceed to taking their level and giving them their pickaxe with a lore
                        int currentLvl = Integer.parseInt(ChatColor.stripColor(p.getInventory().getItemInMainHand().getItemMeta().getLore().get(p.getInventory().getItemInMainHand().getItemMeta().getLore().size() - 1)));
                        // The vault branch is checked first, so the experience branch runs only
                        // when "price.vault" is false.
                        int nextLvl = Integer.parseInt(ChatColor.stripColor(p.getInventory().getItemInMainHand().getItemMeta().getLore().get(p.getInventory().getItemInMainHand().getItemMeta().getLore().size() - 1))) + 1;

                        //Check if the current level has reached the maximum level
                        if (currentLvl >= OreLevels.plugin.getConfig().getInt("values.maximum-level")) {
                            // Same cap check as the vault branch, done before any experience is
                            // taken.
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.reached-max-level")));
                            // Leaves the pickaxe and experience untouched once the maximum is
                            // reached.
                            return;
                        }

                        // The cost is in whole experience levels, not experience points; partial
                        // progress toward the next level is ignored.
                        if (p.getLevel() >= OreLevels.plugin.getConfig().getInt("price.level." + nextLvl)) {
                            //Update the value of the pickaxe's level
                            ItemMeta im = p.getInventory().getItemInMainHand().getItemMeta();

                            // Here the lore is updated before the levels are deducted, the
                            // opposite order to the vault branch.
                            im.setLore(null);
                            im.setLore(Arrays.asList(" ", ChatColor.translateAlternateColorCodes('&', "&d&lOre Level: "), ChatColor.RESET + Integer.toString(nextLvl)));

                            // Written back before the deduction; the prior check keeps the
                            // player's level from going negative.
                            p.getInventory().getItemInMainHand().setItemMeta(im);

                            //Remove the cost of the level upgrade
                            p.setLevel(p.getLevel() - OreLevels.plugin.getConfig().getInt("price.level." + nextLvl));

                            //Send the player the successful upgrade message
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.successfully-upgraded").replace("%new-level%", Integer.toString(nextLvl))));
                        } else {
                            //Send player message informing of insufficient funds
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.insufficient-funds")));
                        }
                    }
                } else {
                    //Send the player the no permission message
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.no-permission")));
                }
            }
        }
    }
}
