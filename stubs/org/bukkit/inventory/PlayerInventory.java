// Stand-in for the Bukkit API's PlayerInventory: the item in the main hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {

    private ItemStack itemInMainHand = new ItemStack(Material.AIR);

    public ItemStack getItemInMainHand() {
        return itemInMainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        // Null stays null; Bukkit stores air.
        this.itemInMainHand = item;
    }
}
