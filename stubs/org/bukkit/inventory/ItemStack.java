// Stand-in for the Bukkit API's ItemStack: like the server's, it hands out a copy of its meta and stores a copy, and
// air (an empty hand) has no meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // Null throws here; Bukkit clears the meta.
        this.meta = itemMeta.clone();
        return true;
    }
}
