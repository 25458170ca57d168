/*
 * Exercises the plug-in end to end through the Server class of the test tree. Each test loads the
 * plug-in into a fresh folder, fires craft, block-break, sign-write, right-click and command
 * actions for one Player, and checks lore, event flags, chat messages, experience levels and the
 * Vault balance. The hold helpers put an item in the main hand, and level() reads the pickaxe
 * level back from the third lore line, so every level assertion depends on that lore layout.
 * checkUpgrades runs the same payment cases through a sign click or /ol upgrade.
 */
package uk.co.veldaro.orelevels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.co.veldaro.orelevels.api.OreLevels_API;
import uk.co.veldaro.orelevels.commands.OreLevelsCommand;

/**
 * Each test starts the stand-in server in a temporary folder with the plug-in loaded from
 * plugin.yml, Vault present, and one player. A test fails when a listener or the command threw.
 */
public class OreLevelsTest {

    /**
     * JUnit creates and deletes a new folder around each test, so plugins/OreLevels/config.yml is
     * written afresh in every test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Server server;
    private Economy economy;
    /**
     * JUnit 4 builds a new test instance per test method, so every test starts with a player that
     * has no permissions, no op, experience level 0 and an empty message list.
     */
    private Player p = new Player();
    /**
     * Set only by writeSign, so a test must write a sign before upgrade(true) clicks it.
     */
    private Block sign;
    /**
     * Holds every record published while the handler is attached; apiSetsLevelThatMiningReads
     * counts them, so nothing from plug-in start-up may land here.
     */
    private final List<LogRecord> logged = new ArrayList<>();
    private final Handler log = new Handler() {
        public void publish(LogRecord record) {
            logged.add(record);
        }

        public void flush() {
        }

        public void close() {
        }
    };

    @Before
    public void start() throws Exception {
        // The handler is added only after the plug-in is enabled, so the Vault and Enabling lines
        // from loading are not collected and logged starts empty.
        start(true);
        Bukkit.getLogger().addHandler(log);
    }

    @After
    public void nothingThrew() {
        // Bukkit.getLogger() returns the process-wide "Minecraft" logger, so without this removal
        // each test's handler would stay attached and keep collecting into lists of finished
        // tests.
        Bukkit.getLogger().removeHandler(log);
        for (LogRecord record : logged) {
            // Only SEVERE fails the test; Server.dispatchCommand logs an executor's
            // RuntimeException at that level, while INFO and WARNING records pass.
            assertTrue(record.getMessage(), record.getLevel() != Level.SEVERE);
        }
    }

    private void start(boolean vault) throws Exception {
        // A real server loads a fresh plug-in class; here the static field is cleared instead.
        OreLevels.econ = null;
        // The constructor also points the static Bukkit accessor at this server, so a second start
        // replaces the first for Bukkit.getLogger() and getConsoleSender().
        server = new Server(folder.getRoot());
        // Without Vault the economy field is null, so only tests that keep the default start(true)
        // may deposit or withdraw.
        economy = vault ? server.addVault() : null;
        // The commands declared in plugin.yml are registered before onEnable runs, so
        // getPluginCommand already finds them during enabling.
        server.loadPlugin();
    }

    private FileConfiguration config() {
        return OreLevels.plugin.getConfig();
    }

    private String message(String key) {
        // Config texts use '&' colour codes; translating them gives the same text the plug-in
        // sends, so whole messages can be compared.
        return ChatColor.translateAlternateColorCodes('&', config().getString(key));
    }

    /**
     * Writes the level through the public API and returns the very stack placed in the hand, so a
     * test can change it in place later, as apiSetsLevelThatMiningReads does.
     */
    private ItemStack hold(Material type, int level) {
        ItemStack item = new ItemStack(type);
        OreLevels_API.setPickaxeLevel(item, level);
        p.getInventory().setItemInMainHand(item);
        return item;
    }

    /**
     * With no lore arguments the meta is never set, so the item keeps no lore and lore() returns
     * null for it.
     */
    private void hold(Material type, String... lore) {
        ItemStack item = new ItemStack(type);
        if (lore.length > 0) {
            ItemMeta meta = item.getItemMeta();
            meta.setLore(Arrays.asList(lore));
            item.setItemMeta(meta);
        }
        p.getInventory().setItemInMainHand(item);
    }

    private List<String> lore() {
        return p.getInventory().getItemInMainHand().getItemMeta().getLore();
    }

    private int level() {
        // Strips colour codes from the third lore line and parses it; a crafted pickaxe's
        // reset-coloured "1" reads as 1. An item with no lore or fewer than three lines throws
        // here.
        return Integer.parseInt(ChatColor.stripColor(lore().get(2)));
    }

    private BlockBreakEvent mine(Material ore) {
        // The block gets a plain BlockState with no sign data; the event carries p, whose
        // main-hand item is whatever the last hold call put there.
        BlockBreakEvent e = new BlockBreakEvent(new Block(ore, new BlockState()), p);
        server.getPluginManager().callEvent(e);
        return e;
    }

    private SignChangeEvent writeSign(String... lines) {
        // Each call makes a new sign block and replaces the field, so a later click reaches only
        // the latest sign; Server.writeSign copies the event's final lines onto it.
        sign = new Block(Material.SIGN_POST, new Sign());
        return server.writeSign(sign, p, lines);
    }

    private void upgrade(boolean bySign) {
        // Cleared first so each assertion sees only the replies to this one attempt.
        p.getMessages().clear();
        if (bySign) {
            // Server.rightClick fires one event per hand slot, so the sign path also proves that
            // one click raises the level only once.
            server.rightClick(p, sign);
        } else {
            server.dispatchCommand(p, "ol upgrade");
        }
    }

    @Test
    public void startWritesConfigHooksEconomyAndRegistersCommand() throws Exception {
        assertTrue(new File(folder.getRoot(), "plugins/OreLevels/config.yml").isFile());
        assertSame(economy, OreLevels.getEconomy());
        assertTrue(server.getPluginCommand("ol").getExecutor() instanceof OreLevelsCommand);
        // Reloading without Vault after clearing OreLevels.econ shows that the economy comes only
        // from a registered service.
        start(false);
        assertNull(OreLevels.getEconomy());
    }

    @Test
    public void craftedPickaxeGetsStartingLevelAndOtherItemsDoNot() {
        ItemStack pickaxe = new ItemStack(Material.IRON_PICKAXE);
        ItemStack stick = new ItemStack(Material.STICK);
        server.getPluginManager().callEvent(new CraftItemEvent(new CraftingInventory(pickaxe)));
        server.getPluginManager().callEvent(new CraftItemEvent(new CraftingInventory(stick)));
        assertEquals(Arrays.asList(" ", "\u00a7d\u00a7lOre Level: ", "\u00a7r1"), pickaxe.getItemMeta().getLore());
        assertNull(stick.getItemMeta().getLore());
    }

    @Test
    public void mineChecksTheOreLevel() {
        hold(Material.DIAMOND_PICKAXE, 4);
        BlockBreakEvent passed = mine(Material.DIAMOND_ORE);
        // Level 4 on diamond ore: the break goes ahead with drops and the 3 experience that
        // Material.DIAMOND_ORE reports, and the player is told nothing.
        assertEquals(Arrays.asList(false, true, 3), Arrays.asList(passed.isCancelled(), passed.isDropItems(), passed.getExpToDrop()));
        assertTrue(p.getMessages().isEmpty());

        BlockBreakEvent blocked = mine(Material.EMERALD_ORE);
        // Emerald ore at the same level is refused: cancelled, no drops, 0 experience, and exactly
        // one wrong-level message.
        assertEquals(Arrays.asList(true, false, 0), Arrays.asList(blocked.isCancelled(), blocked.isDropItems(), blocked.getExpToDrop()));
        assertEquals(Collections.singletonList(message("messages.wrong-level")), p.getMessages());

        // With break-block off, the ore still breaks but gives neither drops nor experience.
        config().set("settings.break-block", false);
        BlockBreakEvent stripped = mine(Material.EMERALD_ORE);
        assertEquals(Arrays.asList(false, false, 0), Arrays.asList(stripped.isCancelled(), stripped.isDropItems(), stripped.getExpToDrop()));
    }

    @Test
    public void mineTagsLorelessPickaxeAndLeavesUnlistedBlocksAndUnlevelledItems() {
        hold(Material.GOLD_PICKAXE);
        // Stone is not a listed ore, so nothing happens and the pickaxe keeps no lore.
        BlockBreakEvent unlisted = mine(Material.STONE);
        assertFalse(unlisted.isCancelled());
        assertNull(lore());

        // A listed ore gives the loreless pickaxe its level lore, read back as 1.
        mine(Material.EMERALD_ORE);
        assertEquals(1, level());

        // Neither an empty hand nor a non-pickaxe with unrelated lore is stopped from mining
        // emerald ore.
        hold(Material.AIR);
        assertFalse(mine(Material.EMERALD_ORE).isCancelled());
        hold(Material.STICK, "Sharp");
        assertFalse(mine(Material.EMERALD_ORE).isCancelled());
    }

    @Test
    public void signCreationNeedsPermissionAndEnabledSigns() {
        // Without ol.createsign the lines are left as written.
        assertEquals("upgrade", writeSign("[OreLevels]", "upgrade", "", "").getLine(1));

        p.addPermission("ol.createsign");
        // Tag and action match regardless of case, and all four lines become messages.sign.0 to
        // messages.sign.3.
        SignChangeEvent made = writeSign("[orelevels]", "UPGRADE", "", "");
        for (int i = 0; i < 4; i++) {
            assertEquals(message("messages.sign." + i), made.getLine(i));
        }

        // With signs disabled, writing any sign, even one without the tag, sends a fixed refusal
        // text rather than a config message.
        config().set("settings.sign", false);
        writeSign("anything", "", "", "");
        assertEquals(Collections.singletonList("\u00a7cOreLevels signs are disabled on this server!"), p.getMessages());
    }

    @Test
    public void signClickUpgrades() {
        p.addPermission("ol.createsign");
        writeSign("[OreLevels]", "upgrade", "", "");
        checkUpgrades(true);
    }

    @Test
    public void commandUpgrades() {
        // The player keeps orelevels.upgrade and experience pricing from checkUpgrades; a stick
        // carrying level lore gets no upgrade, no reply and keeps level 1.
        checkUpgrades(false);
        ItemStack stick = hold(Material.STICK, 1);
        upgrade(false);
        assertTrue(p.getMessages().isEmpty());
        assertEquals(Arrays.asList(" ", "\u00a7d\u00a7lOre Level: ", "\u00a7r1"), stick.getItemMeta().getLore());
    }

    /**
     * The paths that the sign and /ol upgrade share: permission, experience and Vault pricing,
     * the maximum level, too little to pay and no level to raise.
     */
    private void checkUpgrades(boolean bySign) {
        hold(Material.DIAMOND_PICKAXE, 1);
        p.setLevel(30);
        upgrade(bySign);
        // Without orelevels.upgrade only the no-permission reply comes, and the level stays 1.
        assertEquals(Collections.singletonList(message("messages.no-permission")), p.getMessages());
        assertEquals(1, level());

        p.addPermission("orelevels.upgrade");
        upgrade(bySign);
        assertEquals(2, level());
        // The price is read under the key of the level being reached, price.level.2, and taken
        // from experience levels.
        assertEquals(30 - config().getInt("price.level.2"), p.getLevel());
        assertEquals(Collections.singletonList(message("messages.successfully-upgraded").replace("%new-level%", "2")), p.getMessages());

        p.setLevel(0);
        upgrade(bySign);
        // With 0 experience levels the upgrade is refused and the lore keeps 2.
        assertEquals(Collections.singletonList(message("messages.insufficient-funds")), p.getMessages());
        assertEquals(2, level());

        // Vault pricing now charges the balance instead: 100 deposited, level 3 reached, 100 minus
        // price.level.3 left.
        config().set("price.vault", true);
        economy.depositPlayer(p, 100);
        upgrade(bySign);
        assertEquals(3, level());
        assertEquals(100 - config().getInt("price.level.3"), economy.getBalance(p), 0);

        economy.withdrawPlayer(p, economy.getBalance(p));
        upgrade(bySign);
        assertEquals(Collections.singletonList(message("messages.insufficient-funds")), p.getMessages());

        // A pickaxe already at values.maximum-level is refused before any payment, so the fresh
        // 100 stays whole.
        hold(Material.DIAMOND_PICKAXE, config().getInt("values.maximum-level"));
        economy.depositPlayer(p, 100);
        upgrade(bySign);
        assertEquals(Collections.singletonList(message("messages.reached-max-level")), p.getMessages());
        assertEquals(100, economy.getBalance(p), 0);

        // Nothing to raise by either pricing: no lore, an empty hand, a last lore line that is no number
        hold(Material.GOLD_PICKAXE);
        upgrade(bySign);
        config().set("price.vault", false);
        hold(Material.AIR);
        upgrade(bySign);
        hold(Material.GOLD_PICKAXE, " ", "Ore Level: ", "high");
        upgrade(bySign);
        // upgrade clears the list on each call, so this checks that the last attempt, with
        // non-numeric lore, sent nothing.
        assertTrue(p.getMessages().isEmpty());
    }

    @Test
    public void helpShowsLinesByPermission() {
        server.dispatchCommand(p, "ol");
        // With no permissions and no op, the help lists nothing.
        assertTrue(p.getMessages().isEmpty());

        p.addPermission("orelevels.setlevel");
        p.addPermission("orelevels.reset");
        server.dispatchCommand(p, "ol");
        assertEquals(2, p.getMessages().size());
        assertTrue(p.getMessages().get(0).contains("/ol setlevel"));

        p.getMessages().clear();
        p.setOp(true);
        server.dispatchCommand(p, "ol");
        // An op sees four lines without holding any node, and Player.hasPermission ignores op, so
        // op status is checked separately.
        assertEquals(4, p.getMessages().size());
    }

    @Test
    public void unbreakableTogglesWithPermission() {
        hold(Material.STONE_PICKAXE, 1);
        server.dispatchCommand(p, "ol unbreakable");
        assertEquals(Collections.singletonList(message("messages.no-permission")), p.getMessages());

        p.addPermission("orelevels.unbreakable");
        server.dispatchCommand(p, "ol unbreakable");
        // Each permitted call flips the held item's unbreakable flag, on and then off.
        assertTrue(p.getInventory().getItemInMainHand().getItemMeta().isUnbreakable());
        server.dispatchCommand(p, "ol unbreakable");
        assertFalse(p.getInventory().getItemInMainHand().getItemMeta().isUnbreakable());
        hold(Material.AIR);
        // An empty hand must pass without a SEVERE record.
        server.dispatchCommand(p, "ol unbreakable");
    }

    @Test
    public void setLevelOnlyChangesPickaxes() {
        // Player.hasPermission compares whole strings, so this grants exactly the node
        // "orelevels.*" and nothing under it.
        p.addPermission("orelevels.*");
        hold(Material.WOOD_PICKAXE, 1);
        // setlevel with no number leaves the level at 1.
        server.dispatchCommand(p, "ol setlevel");
        assertEquals(1, level());
        server.dispatchCommand(p, "ol setlevel 3");
        assertEquals(3, level());

        hold(Material.STICK);
        server.dispatchCommand(p, "ol setlevel 3");
        assertNull(lore());
    }

    @Test
    public void resetNeedsPermissionAndGoesBackToStartingLevel() {
        hold(Material.DIAMOND_PICKAXE, 4);
        server.dispatchCommand(p, "ol reset");
        assertEquals(Collections.singletonList(message("messages.no-permission")), p.getMessages());
        assertEquals(4, level());

        p.addPermission("orelevels.reset");
        server.dispatchCommand(p, "ol reset");
        // With permission the level returns to values.starting-level.
        assertEquals(config().getInt("values.starting-level"), level());
        hold(Material.AIR);
        server.dispatchCommand(p, "ol reset");
    }

    @Test
    public void consoleIsRefused() {
        // The executor returns true for the console yet refuses it; the refusal is the console's
        // last message.
        assertTrue(server.dispatchCommand(server.getConsoleSender(), "ol reset"));
        assertEquals("You cannot use this command as console.", server.getConsoleSender().getMessages().get(server.getConsoleSender().getMessages().size() - 1));
    }

    @Test
    public void apiSetsLevelThatMiningReads() {
        assertEquals("v0.0.1", OreLevels_API.getVersion());
        ItemStack item = hold(Material.DIAMOND_PICKAXE, 3);
        // At level 3 gold ore breaks but diamond ore is cancelled, whereas level 4 passed in
        // mineChecksTheOreLevel.
        assertFalse(mine(Material.GOLD_ORE).isCancelled());
        assertTrue(mine(Material.DIAMOND_ORE).isCancelled());

        // Setting level 10 through the API logs exactly one record, which must not be SEVERE, and
        // leaves the lore at 3.
        OreLevels_API.setPickaxeLevel(item, 10);
        assertEquals(1, logged.size());
        assertEquals(3, level());

        p.getMessages().clear();
        OreLevels_API.debug(p, "x");
        assertEquals(Collections.singletonList("DEBUGx"), p.getMessages());
    }
}
