package uk.co.veldaro.orelevels.events;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

import uk.co.veldaro.orelevels.OreLevels;

/**
 * Turns a player-written "[OreLevels]" / "upgrade" sign into the configured upgrade sign that
 * SignClick recognises.
 */
public class SignChange implements Listener {

    /**
     * Event that when called, will create the sign if the person had the correct permission.
     *
     * @param e The event itself
     */
    @EventHandler
    public void onSignChangeEvent(SignChangeEvent e) {

        //Create and set variable p to the player
        Player p = e.getPlayer();

        // When signs are disabled, every sign edit by any player triggers the warning, whatever
        // the sign text.
        if (OreLevels.plugin.getConfig().getBoolean("settings.sign")) {

            //Check if the player has permission and the signs are correct
            if (p.hasPermission("ol.createsign")) {
                // Both checks ignore case, so "[orelevels]" and "UPGRADE" are accepted too.
                if (e.getLine(0).equalsIgnoreCase("[OreLevels]") && e.getLine(1).equalsIgnoreCase("upgrade")) {
                    // All four lines come from "messages.sign.0" to "messages.sign.3"; SignClick
                    // compares against the same colour-translated values, so editing these keys
                    // leaves signs made earlier unrecognised.
                    e.setLine(0, ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.sign.0")));
                    e.setLine(1, ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.sign.1")));
                    e.setLine(2, ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.sign.2")));
                    e.setLine(3, ChatColor.translateAlternateColorCodes('&', OreLevels.plugin.getConfig().getString("messages.sign.3")));
                }
            }
        } else {
            // Sent to whoever edits any sign, even one unrelated to this plugin.
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cOreLevels signs are disabled on this server!"));
        }
    }
}
