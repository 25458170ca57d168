// Stand-in for the Bukkit API's CraftingInventory: the grid's result.
package org.bukkit.inventory;

public class CraftingInventory {

    private final ItemStack result;

    public CraftingInventory(ItemStack result) {
        this.result = result;
    }

    /**
     * Result is fixed; Bukkit's has setResult.
     */
    public ItemStack getResult() {
        return result;
    }
}
