// Stand-in for the Bukkit API's PlayerInteractEvent: a player clicking a block with one hand.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEvent extends Event {

    private final Player player;
    private final Block clickedBlock;
    private final EquipmentSlot hand;

    /**
     * Takes no Action or item, unlike Bukkit's constructor, which takes both.
     */
    public PlayerInteractEvent(Player player, Block clickedBlock, EquipmentSlot hand) {
        this.player = player;
        this.clickedBlock = clickedBlock;
        this.hand = hand;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }

    public EquipmentSlot getHand() {
        return hand;
    }
}
