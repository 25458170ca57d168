// Stand-in for the Bukkit 1.12 API's Material: only the materials that config.yml, the console and the tests name.
package org.bukkit;

public enum Material {
    AIR(0), STICK(0), STONE(0), SIGN_POST(0),
    COAL_ORE(1), IRON_ORE(0), GOLD_ORE(0), DIAMOND_ORE(3), EMERALD_ORE(3),
    WOOD_PICKAXE(0), STONE_PICKAXE(0), IRON_PICKAXE(0), GOLD_PICKAXE(0), DIAMOND_PICKAXE(0);

    private final int exp;

    Material(int exp) {
        this.exp = exp;
    }

    /**
     * The experience that the host drops when a block of this material is broken.
     */
    public int getExp() {
        // Fixed here; vanilla ore experience is random.
        return exp;
    }
}
