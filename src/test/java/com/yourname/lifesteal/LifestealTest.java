/*
 * One test a job, each on a fresh stand-in server that loads the plug-in into a temporary folder.
 */
package com.yourname.lifesteal;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test gets a freshly loaded plug-in and two joined players. The asserts assume 10 starting
 * hearts, two health points per heart and a 20-heart maximum.
 */
class LifestealTest {

    /**
     * JUnit gives every test a new empty folder, and Bukkit.load puts the plug-in's data folder,
     * named from plugin.yml, inside it; that is why paths below read Lifesteal/config.yml and
     * Lifesteal/data.yml.
     */
    @TempDir File dir;
    LifestealPlugin plugin;
    Player alice, bob;

    @BeforeEach
    void load() throws Exception {
        // Bukkit.load replaces every static server field, so no players, bans, recipes or drops
        // carry over from an earlier test. Alice and Bob then join through the plug-in's join
        // listener.
        plugin = (LifestealPlugin) Bukkit.load(dir);
        alice = Bukkit.join("Alice");
        bob = Bukkit.join("Bob");
    }

    int hearts(Player p) { return plugin.hearts().get(p); }
    double max(Player p) { return p.getAttribute(Attribute.MAX_HEALTH).getValue(); }
    /**
     * Messages are stored as plain text, so '&' codes turned into styling by color are gone:
     * "&cThis command is for players." is read back as "This command is for players.". With no
     * message yet this throws IndexOutOfBoundsException.
     */
    String last(CommandSender s) { return s.messages.get(s.messages.size() - 1); }
    /**
     * Reads recipes.<id> from the live config. Unlike RecipeManager it uses valueOf, so an unknown
     * name throws here instead of leaving an empty cell.
     */
    Material[] grid(String id) { return plugin.getConfig().getStringList("recipes." + id).stream().map(Material::valueOf).toArray(Material[]::new); }

    boolean call(Event e) {
        Bukkit.getPluginManager().callEvent(e);
        // The return value tells whether any listener cancelled the event, which is how the tests
        // see that the plug-in blocked an action.
        return e.isCancelled();
    }

    boolean use(Player p, ItemStack it) {
        // The same stack object goes into slot 0 and into the event, so a use that shrinks it
        // shows in the caller's getAmount() and in slot 0.
        p.getInventory().setItem(0, it);
        return call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, it, EquipmentSlot.HAND));
    }

    /**
     * The shift flag is set only for MOVE_TO_OTHER_INVENTORY, as with a shift-click; the short
     * form below is a plain pickup.
     */
    boolean click(Player p, int raw, InventoryAction action) { return call(new InventoryClickEvent(p, raw, action == InventoryAction.MOVE_TO_OTHER_INVENTORY, action)); }
    boolean click(Player p, int raw) { return click(p, raw, InventoryAction.PICKUP_ALL); }

    void eliminate(Player p) {
        // At one heart, a death with no killer takes the last heart under the default
        // lose-heart-on-any-death, so the player is eliminated; tick() then runs what the plug-in
        // scheduled for it.
        plugin.hearts().set(p, 1);
        Bukkit.kill(p, null);
        Bukkit.tick();
    }

    @Test
    void enableWritesConfigRegistersRecipesAndHooks() {
        assertTrue(new File(dir, "Lifesteal/config.yml").isFile());
        assertTrue(plugin.items().isHeart(Bukkit.craft(grid("heart"))));
        assertTrue(plugin.items().isBeacon(Bukkit.craft(grid("revive-beacon"))));
        assertEquals(2, alice.discovered.size());
    }

    @Test
    void joinAppliesHeartsAndKeepsEliminatedSpectators() {
        // The change is read at join time without a reload: Carol gets 7 hearts, so 7 × 2 = 14 max
        // health.
        plugin.getConfig().set("starting-hearts", 7);
        assertEquals(14, max(Bukkit.join("Carol")));
        plugin.getConfig().set("elimination-mode", "SPECTATOR");
        eliminate(alice);
        // Alice is put back into survival while online, then rejoins; she must be spectator again,
        // so the elimination is applied on join and not only at death.
        alice.setGameMode(GameMode.SURVIVAL);
        Bukkit.quit("Alice");
        Bukkit.join("Alice");
        assertEquals(GameMode.SPECTATOR, alice.getGameMode());
    }

    @Test
    void pvpDeathMovesAHeartOrGivesAHeartItemAtMax() {
        // A PvP death moves one heart: Alice goes from 10 to 9 and Bob from 10 to 11.
        Bukkit.kill(alice, bob);
        assertEquals(9, hearts(alice));
        assertEquals("You lost a heart! Hearts left: 9", last(alice));
        assertEquals(11, hearts(bob));
        assertEquals("You stole a heart! Hearts: 11", last(bob));
        // At 20 Bob can gain no heart, so it is given as an item, in slot 0 while his inventory is
        // empty. Once all 36 slots are full, the item is dropped into the world instead.
        plugin.hearts().set(bob, 20);
        Bukkit.kill(alice, bob);
        assertTrue(plugin.items().isHeart(bob.getInventory().getItem(0)));
        for (int i = 0; i < 36; i++) bob.getInventory().setItem(i, new ItemStack(Material.DIRT, 64));
        Bukkit.kill(alice, bob);
        assertTrue(plugin.items().isHeart(Bukkit.world().drops.get(0)));
        // With drop-heart-at-max off nothing is given: drops still holds only the earlier heart
        // and Bob stays at 20.
        plugin.getConfig().set("drop-heart-at-max", false);
        Bukkit.kill(alice, bob);
        assertEquals(1, Bukkit.world().drops.size());
        assertEquals(20, hearts(bob));
    }

    @Test
    void otherDeathsCostAHeartOnlyWhenConfigured() {
        // A death with no killer costs a heart by default. After the option is turned off, the
        // second such death leaves Alice at 9.
        Bukkit.kill(alice, null);
        assertEquals(9, hearts(alice));
        plugin.getConfig().set("lose-heart-on-any-death", false);
        Bukkit.kill(alice, null);
        assertEquals(9, hearts(alice));
    }

    @Test
    void eliminationBansOrMakesSpectator() throws Exception {
        plugin.hearts().set(alice, 1);
        Bukkit.kill(alice, bob);
        // The elimination is already in data.yml, keyed by UUID, right after the death and before
        // any tick.
        assertTrue(Files.readString(new File(dir, "Lifesteal/data.yml").toPath()).contains(alice.getUniqueId().toString()));
        assertEquals("Alice has been eliminated!", last(Bukkit.getConsoleSender()));
        assertNotNull(Bukkit.getPlayer(alice.getUniqueId()));
        // Alice is still online until the tick, so the ban is scheduled rather than run inside the
        // death event. After it she is offline, and join returns null because she is banned.
        Bukkit.tick();
        assertNull(Bukkit.getPlayer(alice.getUniqueId()));
        assertNull(Bukkit.join("Alice"));
        // In SPECTATOR mode the player is switched to spectator and not banned, so Bob can still
        // join.
        plugin.getConfig().set("elimination-mode", "SPECTATOR");
        eliminate(bob);
        assertEquals(GameMode.SPECTATOR, bob.getGameMode());
        assertNotNull(Bukkit.join("Bob"));
    }

    @Test
    void respawnHealsToMaxFromHearts() {
        plugin.getConfig().set("lose-heart-on-any-death", false);
        plugin.hearts().set(alice, 5);
        // With heart loss off Alice keeps 5 hearts, and after the tick her respawn health is the
        // full 5 × 2 = 10.
        Bukkit.kill(alice, null);
        Bukkit.tick();
        assertEquals(10, alice.getHealth());
    }

    @Test
    void heartItemAddsAHeartUnlessAtMax() {
        // A stack of two is used so that one item is left: the use is cancelled, consumes one item
        // (2 → 1) and adds a heart (10 → 11).
        ItemStack hearts = plugin.items().heart(2);
        assertTrue(use(alice, hearts));
        assertEquals(11, hearts(alice));
        assertEquals(1, hearts.getAmount());
        // At 20 hearts the item is refused: the stack stays at 1 and the player is told why.
        plugin.hearts().set(alice, 20);
        use(alice, hearts);
        assertEquals(1, hearts.getAmount());
        assertEquals("You are already at max hearts.", last(alice));
        // A plain nether star is no heart item, so the event is not cancelled and Bob keeps 10.
        assertFalse(use(bob, new ItemStack(Material.NETHER_STAR)));
        assertEquals(10, hearts(bob));
    }

    @Test
    void reviveBeaconOpensTheMenuAndCannotBePlaced() {
        // With nobody eliminated the beacon only sends a message. Placing the plug-in's beacon is
        // cancelled, while a vanilla beacon places normally.
        use(alice, plugin.items().beacon());
        assertEquals("No eliminated players to revive.", last(alice));
        assertTrue(call(new BlockPlaceEvent(plugin.items().beacon())));
        assertFalse(call(new BlockPlaceEvent(new ItemStack(Material.BEACON))));
        eliminate(bob);
        use(alice, plugin.items().beacon());
        assertEquals(Material.PLAYER_HEAD, alice.open.getItem(0).getType());
    }

    @Test
    void reviveUsesTheBeaconPardonsAndRestoresHearts() {
        eliminate(bob);
        use(alice, plugin.items().beacon());
        // Slot 0 is emptied after the menu opened. The click must then find no beacon in hand, so
        // it sends a message, closes the menu and revives nobody.
        alice.getInventory().setItem(0, null);
        click(alice, 0);
        assertEquals("Revive Beacon haath me pakdo.", last(alice));
        assertNull(alice.open);
        use(alice, plugin.items().beacon());
        // With the beacon back, clicking Bob's head uses it up, empties the eliminated list and
        // lifts the ban. Bob can then join and has 10 max health.
        click(alice, 0);
        assertNull(alice.getInventory().getItem(0));
        assertTrue(plugin.hearts().eliminated().isEmpty());
        assertEquals(10, max(Bukkit.join("Bob")));
        // In spectator mode Bob is online, so the revive puts him back in survival at once, with
        // the 5 hearts the test expects.
        plugin.getConfig().set("elimination-mode", "SPECTATOR");
        eliminate(bob);
        use(alice, plugin.items().beacon());
        click(alice, 0);
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        assertEquals(5, hearts(bob));
        // Bob is revived directly before the head is clicked. The click on this outdated entry
        // must not use up the beacon, so the stack keeps its one item.
        eliminate(bob);
        use(alice, plugin.items().beacon());
        plugin.hearts().revive(bob.getUniqueId(), "Bob");
        click(alice, 0);
        assertEquals(1, alice.getInventory().getItem(0).getAmount());
    }

    @Test
    void adminMenuOnlyForOpsAndPlayers() {
        // Alice is not op, so dispatchCommand refuses her under the command's permission and no
        // menu opens. The console has the permission but is turned away by onCommand for not being
        // a player.
        Bukkit.dispatchCommand(alice, "lifesteal");
        assertNull(alice.open);
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "lifesteal");
        assertEquals("This command is for players.", last(Bukkit.getConsoleSender()));
        alice.op = true;
        Bukkit.dispatchCommand(alice, "lifesteal");
        // In the main menu, slot 15 opens the beacon's recipe editor and slot 11 the heart's. In
        // either editor, slot 24 shows the item the recipe makes.
        click(alice, 15);
        assertTrue(plugin.items().isBeacon(alice.open.getItem(24)));
        plugin.gui().openMain(alice);
        click(alice, 11);
        assertTrue(plugin.items().isHeart(alice.open.getItem(24)));
    }

    @Test
    void recipeEditorEditsSavesResetsAndGoesBack() throws Exception {
        Material[] old = grid("heart");
        alice.op = true;
        // The editor grid covers slots 10–12, 19–21 and 28–30. A click there puts in the cursor's
        // material, or clears the slot when the cursor is empty.
        plugin.gui().openEditor(alice, "heart");
        alice.cursor = new ItemStack(Material.DIRT, 5);
        click(alice, 10);
        assertEquals(Material.DIRT, alice.open.getItem(10).getType());
        alice.cursor = null;
        click(alice, 11);
        assertNull(alice.open.getItem(11));
        // Slot 40 saves. config.yml on disk now holds DIRT, the old shape no longer crafts and the
        // new one does, so the recipe was registered again under its key.
        click(alice, 40);
        assertTrue(Files.readString(new File(dir, "Lifesteal/config.yml").toPath()).contains("DIRT"));
        assertNull(Bukkit.craft(old));
        assertNotNull(Bukkit.craft(grid("heart")));
        // These eight slots plus slot 11, which is already empty, clear all nine cells. Saving an
        // empty grid is refused with a message.
        for (int s : new int[]{10, 12, 19, 20, 21, 28, 29, 30}) click(alice, s);
        click(alice, 40);
        assertEquals("Recipe khali nahi ho sakti.", last(alice));
        // Slot 44 resets the grid, putting DIAMOND_BLOCK back in the first cell. Slot 36 goes back
        // to the main menu, whose slot 11 is a nether star.
        click(alice, 44);
        assertEquals(Material.DIAMOND_BLOCK, alice.open.getItem(10).getType());
        click(alice, 36);
        assertEquals(Material.NETHER_STAR, alice.open.getItem(11).getType());
    }

    @Test
    void menuGuardCancelsOnlyWhatTouchesTheMenu() {
        alice.op = true;
        plugin.gui().openMain(alice);
        // The drags show the menu's edge: raw slots below 27 belong to the menu and 27 and up to
        // the player. A pickup at slot 30 passes, but a shift-click or collect-to-cursor there is
        // cancelled, since either can move items into or out of the menu.
        assertTrue(click(alice, 0));
        assertTrue(click(alice, 30, InventoryAction.MOVE_TO_OTHER_INVENTORY));
        assertTrue(click(alice, 30, InventoryAction.COLLECT_TO_CURSOR));
        assertFalse(click(alice, 30));
        assertTrue(call(new InventoryDragEvent(alice, Set.of(26, 27))));
        assertFalse(call(new InventoryDragEvent(alice, Set.of(27, 28))));
        // With the menu closed, the same kind of shift-click is left alone.
        alice.closeInventory();
        assertFalse(click(alice, 5, InventoryAction.MOVE_TO_OTHER_INVENTORY));
    }

    @Test
    void eliminationsAndPendingRevivesSurviveARestart() throws Exception {
        // The restart reloads the same folder. Alice stays eliminated, and Bob's revive, made
        // while he was kicked, still takes effect when he joins with 10 max health.
        eliminate(alice);
        eliminate(bob);
        plugin.hearts().revive(bob.getUniqueId(), "Bob");
        plugin = (LifestealPlugin) Bukkit.load(dir);
        assertEquals(List.of("Alice"), List.copyOf(plugin.hearts().eliminated().values()));
        assertEquals(10, max(Bukkit.join("Bob")));
    }
}
