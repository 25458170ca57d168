// The stand-in server's console (not part of the host's API): it starts a server in the working folder with Vault,
// loads and enables the plug-in, then plays each line of standard input as an action of one player.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Console {

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Server server = new Server(new File("."));
        Economy economy = server.addVault();
        server.loadPlugin();
        Player player = new Player();
        Block sign = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +", 2);
            String rest = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "hold":
                        player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(rest.toUpperCase())));
                        break;
                    case "craft":
                        ItemStack result = new ItemStack(Material.valueOf(rest.toUpperCase()));
                        server.getPluginManager().callEvent(new CraftItemEvent(new CraftingInventory(result)));
                        player.getInventory().setItemInMainHand(result);
                        break;
                    case "mine":
                        BlockBreakEvent breaking = new BlockBreakEvent(new Block(Material.valueOf(rest.toUpperCase()), new BlockState()), player);
                        server.getPluginManager().callEvent(breaking);
                        System.out.println("cancelled: " + breaking.isCancelled() + ", drops items: " + breaking.isDropItems() + ", experience: " + breaking.getExpToDrop());
                        break;
                    case "sign":
                        String[] lines = Arrays.copyOf(rest.split("\\|", -1), 4);
                        Arrays.setAll(lines, i -> lines[i] == null ? "" : lines[i]);
                        sign = new Block(Material.SIGN_POST, new Sign());
                        server.writeSign(sign, player, lines);
                        for (int i = 0; i < 4; i++) {
                            System.out.println("sign line " + i + ": " + ((Sign) sign.getState()).getLine(i));
                        }
                        break;
                    case "click":
                        server.rightClick(player, sign);
                        break;
                    case "perm":
                        player.addPermission(rest);
                        break;
                    case "op":
                        player.setOp(true);
                        break;
                    case "xp":
                        player.setLevel(Integer.parseInt(rest));
                        break;
                    case "money":
                        economy.depositPlayer(player, Double.parseDouble(rest));
                        break;
                    case "console":
                        server.dispatchCommand(server.getConsoleSender(), rest.replaceFirst("^/", ""));
                        break;
                    default:
                        if (!line.startsWith("/")) {
                            System.out.println("unknown input: " + line);
                            continue;
                        }
                        server.dispatchCommand(player, line.substring(1));
                }
            } catch (IllegalArgumentException e) {
                System.out.println("bad input: " + e.getMessage());
            }
            for (String message : player.getMessages()) {
                System.out.println("> " + message);
            }
            player.getMessages().clear();
            ItemStack hand = player.getInventory().getItemInMainHand();
            ItemMeta meta = hand.getItemMeta();
            System.out.println("hand: " + hand.getType() + (meta == null ? "" : ", lore: " + meta.getLore() + ", unbreakable: " + meta.isUnbreakable())
                    + "; xp: " + player.getLevel() + ", money: " + economy.getBalance(player));
        }
    }
}
