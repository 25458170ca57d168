/*
 * Handles the /ol command for players. With no arguments it lists the subcommands the player may
 * use; otherwise it dispatches on the first argument to unbreakable, setlevel, upgrade or reset,
 * and each is gated by its own permission or the wildcard. A tool's ore level lives only in the
 * held item's lore, as a last line holding a number. Setlevel, upgrade and reset each rewrite the
 * whole lore in that shape, and upgrade reads the number back. Messages come from the plugin
 * config with & color codes translated, and upgrade prices come from price.level.<n>, paid in
 * Vault money or experience levels.
 */
package uk.co.veldaro.orelevels.commands;

import java.util.Arrays;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import uk.co.veldaro.orelevels.OreLevels;

/**
 * Registered in onEnable as the executor for ol; one instance serves every player and keeps no
 * state between calls.
 */
public class OreLevelsCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) { //Stops console using this command.
            sender.sendMessage("You cannot use this command as console.");
            return true;
        }
        //Presets
        Player p = (Player) sender;


        // Only the ol command is handled; any other command name skips every branch and returns
        // true at the end.
        if (cmd.getName().equalsIgnoreCase("ol")) {
            if (args.length == 0) { //If only /ol has been typed
                // Ops and wildcard holders see all four lines in a fixed order: upgrade, setlevel,
                // unbreakable, reset.
                if (p.hasPermission("orelevels.*") || p.isOp()) { //If has wildcard permission or is op
                    // Each line starts with messages.prefix from the config, and
                    // translateAlternateColorCodes turns the & codes into colors before sending.
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.prefix") + " &9/ol upgrade &8- &7This upgrades your tool for a price, either XP or Money."));
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.prefix") + " &9/ol setlevel <level> &8- &7This changes the tools ore level so you can mine different ores."));
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.prefix") + " &9/ol unbreakable &8- &7This sets the tool so that it never breaks."));
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.prefix") + " &9/ol reset &8- &7This command reset your ore level."));
                } else {
                    // Without the wildcard, each permission the player has shows its own line.
                    if (p.hasPermission("orelevels.unbreakable")) { //If has unbreakable permission & not *
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.prefix") + " &9/ol unbreakable &8- &7This sets the tool so that it never breaks."));
                    }
                    if (p.hasPermission("orelevels.setlevel")) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.prefix") + " &9/ol setlevel <level> &8- &7This changes the tools ore level so you can mine different ores."));
                    }
                    if (p.hasPermission("orelevels.upgrade")) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.prefix") + " &9/ol upgrade &8- &7This upgrades your tool for a price, either XP or Money."));
                    }
                    if (p.hasPermission("orelevels.reset")) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.prefix") + " &9/ol reset &8- &7This command reset your ore level."));
                    }
                }
                return true;
            } else { //If not just /ol has been typed and now there is other text
                // Subcommand names match regardless of case, so /ol Reset works too; only args[0]
                // picks the branch, and only setlevel reads a second argument.
                if (args[0].equalsIgnoreCase("unbreakable")) { //Sets the item unbreakable
                    if (p.hasPermission("orelevels.unbreakable") || p.hasPermission("orelevels.*")) {
                        // This reads getItemInHand but edits getItemInMainHand; both resolve to
                        // the main hand. An empty hand has no meta, so there is nothing to set.
                        if (p.getItemInHand().getItemMeta() == null) {
                            return true;
                        }
                        // The current flag picks the direction, so running the command twice
                        // leaves the tool as it started.
                        if (p.getItemInHand().getItemMeta().isUnbreakable()) {
                            //Set unbreakable to false
                            ItemMeta im = p.getInventory().getItemInMainHand().getItemMeta();
                            im.setUnbreakable(false);
                            p.getInventory().getItemInMainHand().setItemMeta(im);
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.prefix") + "&aSuccessfully removed unbreakable tag from tool."));
                        } else {
                            //Set unbreakable
                            ItemMeta im = p.getInventory().getItemInMainHand().getItemMeta();
                            im.setUnbreakable(true);
                            p.getInventory().getItemInMainHand().setItemMeta(im);
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.prefix") + "&aSuccessfully added unbreakable tag to tool."));
                        }
                    } else {
                        // Denial uses messages.no-permission from the config, with no prefix
                        // added.
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.no-permission")));
                        return true;
                    }
                } else {
                    if (args[0].equalsIgnoreCase("setlevel")) { //Changes ore level stuff
                        if (p.hasPermission("orelevels.setlevel") || p.hasPermission("orelevels.*")) {
                            ItemStack hand = p.getItemInHand();

                            // A missing or non-numeric level argument ends the command silently.
                            if (args.length < 2 || args[1] == null || !args[1].matches("-?\\d+")) {
                                // Returning true here also keeps Bukkit from printing the usage
                                // text.
                                return true;
                            }
                            // Only the five pickaxe materials take a level; any other held item
                            // ends the command with no change and no message.
                            if (hand.getType().equals(Material.IRON_PICKAXE) || hand.getType().equals(Material.GOLD_PICKAXE) || hand.getType().equals(Material.DIAMOND_PICKAXE) || hand.getType().equals(Material.WOOD_PICKAXE) || hand.getType().equals(Material.STONE_PICKAXE)) {
                                //Set the tool level to args[1]
                                ItemMeta im = p.getInventory().getItemInMainHand().getItemMeta();
                                // Clearing first means the new lore holds exactly the three lines
                                // below, and any other lines the item had are dropped.
                                im.setLore(null);
                                // The level is stored as the last lore line, with a reset code in
                                // front. Upgrade and mining later parse that line as an int.
                                im.setLore(Arrays.asList(" ", ChatColor.translateAlternateColorCodes('&', "&d&lOre Level: "), ChatColor.RESET + args[1]));
                                // The edited meta is written back, because changes to the ItemMeta
                                // from getItemMeta do not reach the item until setItemMeta.
                                p.getInventory().getItemInMainHand().setItemMeta(im);
                            }
                        } else {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.no-permission")));
                            return true;
                        }

                    } else {
                        if (args[0].equalsIgnoreCase("upgrade")) { //Upgrades the tool for a price
                            if (p.hasPermission("orelevels.upgrade") || p.hasPermission("orelevels.*")) {

                                // Uses the same five pickaxe materials as setlevel, tested as a
                                // chain of negated matches; a non-pickaxe ends silently.
                                if (!p.getInventory().getItemInMainHand().getType().equals(Material.DIAMOND_PICKAXE) && !p.getInventory().getItemInMainHand().getType().equals(Material.IRON_PICKAXE) && !p.getInventory().getItemInMainHand().getType().equals(Material.WOOD_PICKAXE) && !p.getInventory().getItemInMainHand().getType().equals(Material.STONE_PICKAXE) && !p.getInventory().getItemInMainHand().getType().equals(Material.GOLD_PICKAXE)) {
                                    return true;
                                } else {
                                    //Only a pickaxe whose last lore line is a number has a level to raise
                                    ItemMeta held = p.getInventory().getItemInMainHand().getItemMeta();
                                    // The last line must be an optional minus sign and digits once
                                    // colors are stripped, e.g. "5" or "-1", which is the shape
                                    // setlevel, reset and the API write.
                                    if (!held.hasLore() || !ChatColor.stripColor(held.getLore().get(held.getLore().size() - 1)).matches("-?\\d+")) {
                                        // A pickaxe with no lore, or with text as its last line,
                                        // such as one never given a level, gets no upgrade and no
                                        // message.
                                        return true;
                                    }
                                    // Vault takes priority: when price.vault is true, the xp
                                    // setting is never read.
                                    if (OreLevels.plugin.getConfig().getBoolean("price.vault")) { //If they are using the vault system
                                        // The level comes from the last lore line with colors
                                        // stripped, e.g. a reset code followed by "3" gives 3.
                                        int currentLvl = Integer.parseInt(ChatColor.stripColor(p.getInventory().getItemInMainHand().getItemMeta().getLore().get(p.getInventory().getItemInMainHand().getItemMeta().getLore().size()-1)));
                                        // Parses the same line again and adds one, so nextLvl is
                                        // currentLvl + 1; a tool at 3 gives 4.
                                        int nextLvl = Integer.parseInt(ChatColor.stripColor(p.getInventory().getItemInMainHand().getItemMeta().getLore().get(p.getInventory().getItemInMainHand().getItemMeta().getLore().size()-1))) + 1;
                                        // A level at or above the maximum stops the upgrade.
                                        if (currentLvl >= OreLevels.plugin.getConfig().getInt("values.maximum-level")){
                                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.reached-max-level")));
                                            return true;
                                        }
                                        // The price of reaching level n is read from
                                        // price.level.n, so a tool at 3 checks price.level.4.
                                        // getInt gives 0 for a missing key, so an unpriced level
                                        // costs nothing.
                                        if (OreLevels.getEconomy().getBalance(p) >= OreLevels.plugin.getConfig().getInt("price.level." + nextLvl)) { //If balance at least the price for next level
                                            // Charges the same configured amount that was just
                                            // compared with the balance, before the lore is
                                            // rewritten.
                                            OreLevels.getEconomy().withdrawPlayer(p, OreLevels.plugin.getConfig().getInt("price.level." + nextLvl)); //Take money from balance.
                                            ItemMeta im = p.getInventory().getItemInMainHand().getItemMeta();
                                            im.setLore(null);
                                                // Same three-line shape as setlevel, with the number
                                                // written from nextLvl.
                                                im.setLore(Arrays.asList(" ", ChatColor.translateAlternateColorCodes('&', "&d&lOre Level: "), ChatColor.RESET + Integer.toString(nextLvl)));
                                                p.getInventory().getItemInMainHand().setItemMeta(im);

                                                //Send the upgraded message
                                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.successfully-upgraded").replace("%new-level%", Integer.toString(nextLvl))));
                                        } else {
                                            // The price check failing leaves both the money and
                                            // the tool unchanged.
                                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.insufficient-funds")));
                                        }
                                    } else {
                                        // With neither price.vault nor price.xp true, upgrade
                                        // changes nothing and sends no message.
                                        if (OreLevels.plugin.getConfig().getBoolean("price.xp")){
                                            int currentLvl = Integer.parseInt(ChatColor.stripColor(p.getInventory().getItemInMainHand().getItemMeta().getLore().get(p.getInventory().getItemInMainHand().getItemMeta().getLore().size()-1)));
                                            int nextLvl = Integer.parseInt(ChatColor.stripColor(p.getInventory().getItemInMainHand().getItemMeta().getLore().get(p.getInventory().getItemInMainHand().getItemMeta().getLore().size()-1))) + 1;
                                            // Same limit as the Vault path: a tool at or above
                                            // values.maximum-level is refused before any price is
                                            // looked up.
                                            if (currentLvl >= OreLevels.plugin.getConfig().getInt("values.maximum-level")){
                                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.reached-max-level")));
                                                return true;
                                            }

                                            // Compares the price with the player's experience
                                            // level count, not experience points; a price of 10
                                            // needs level 10 or more.
                                            if (p.getLevel() >= OreLevels.plugin.getConfig().getInt("price.level." + nextLvl)) {

                                                ItemMeta im = p.getInventory().getItemInMainHand().getItemMeta();
                                                im.setLore(null);
                                                    im.setLore(Arrays.asList(" ", ChatColor.translateAlternateColorCodes('&', "&d&lOre Level: "), ChatColor.RESET + Integer.toString(nextLvl)));
                                                    p.getInventory().getItemInMainHand().setItemMeta(im);
                                                    // Subtracts the price after the lore is written; a
                                                    // player at level 15 paying 10 ends at level 5.
                                                    p.setLevel(p.getLevel() - OreLevels.plugin.getConfig().getInt("price.level." + nextLvl));

                                                    //Send the upgraded message
                                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.successfully-upgraded").replace("%new-level%", Integer.toString(nextLvl))));
                                            } else {
                                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.insufficient-funds")));
                                            }
                                        }
                                    }
                                }
                            } else {
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.no-permission")));
                                return true;
                            }
                        } else {
                            // Unlike the other subcommands, reset checks no tool type, and it sends
                            // no reply when it runs.
                            if (args[0].equalsIgnoreCase("reset")){ //Resets ore level to default
                                // Permission is checked before the held item is looked at, so a
                                // denied player gets the message even with an empty hand.
                                if (!p.hasPermission("orelevels.reset") && !p.hasPermission("orelevels.*")) {
                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.no-permission")));
                                    return true;
                                }

                                    //Replace the lore with the starting level
                                ItemMeta im = p.getInventory().getItemInMainHand().getItemMeta();
                                // An empty hand has no meta, so there is nothing to reset.
                                if (im == null) {
                                    return true;
                                }
                                im.setLore(null);
                                    // The number line comes from values.starting-level; getInt
                                    // gives 0 when that key is absent.
                                    im.setLore(Arrays.asList(" ", ChatColor.translateAlternateColorCodes('&', "&d&lOre Level: "), ChatColor.RESET + Integer.toString(OreLevels.plugin.getConfig().getInt("values.starting-level"))));
                                    // Writing the meta back is what makes the reset take effect on
                                    // the held item.
                                    p.getInventory().getItemInMainHand().setItemMeta(im);

                            } else {
                                // An unknown subcommand returns false, so Bukkit shows the usage.
                                return false;
                            }
                        }
                    }
                }
            }
        }
        // Every subcommand that ran ends here, so Bukkit shows no usage text after it.
        return true;
    }
}
