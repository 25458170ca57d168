// Stand-in for Vault's Economy (Vault is served by no registry here): a small working economy whose balances are kept
// in memory for as long as the server runs.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Economy {

    private final Map<Player, Double> balances = new HashMap<>();

    public double getBalance(Player player) {
        return balances.getOrDefault(player, 0.0);
    }

    /**
     * @return false, and nothing taken, when the balance is below the amount
     */
    public boolean withdrawPlayer(Player player, double amount) {
        if (getBalance(player) < amount) {
            return false;
        }
        balances.put(player, getBalance(player) - amount);
        return true;
    }

    /**
     * Vault returns an EconomyResponse here; this returns nothing.
     */
    public void depositPlayer(Player player, double amount) {
        balances.put(player, getBalance(player) + amount);
    }
}
