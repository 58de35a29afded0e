/*
 * Drives the lifesteal game from server events. Joins and respawns push the stored heart count
 * onto the player's max health, and deaths move one heart from victim to killer and eliminate at
 * zero. Right-clicks with tagged items add a heart or open the revive menu. All state lives in
 * HeartManager and ItemManager, reached through the plugin; this listener only decides when to
 * call them.
 */
package com.yourname.lifesteal;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/** Death/respawn/use flow: heart transfer, elimination, and right-click item actions. */
public class GameListener implements Listener {

    private final LifestealPlugin plugin;

    public GameListener(LifestealPlugin plugin) { this.plugin = plugin; }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        HeartManager hm = plugin.hearts();
        // Runs before the elimination check below, because a revive granted while offline sets the
        // hearts, turns a spectator back to survival and has already cleared the elimination
        // entry.
        hm.applyPending(p);   // a pending revive (offline) lands here
        hm.apply(p);
        // Unlocks every recipe key known to the recipe registry on each join, so recipes
        // registered since the last visit also appear.
        p.discoverRecipes(plugin.recipes().keys());
        // Spectator-mode eliminated players who reconnect stay spectator until revived
        if (hm.spectatorMode() && hm.isEliminated(p.getUniqueId())) {
            p.setGameMode(GameMode.SPECTATOR);
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player victim = e.getEntity();
        Player killer = victim.getKiller();
        HeartManager hm = plugin.hearts();

        // Non-PvP deaths only count when lose-heart-on-any-death is enabled
        if (killer == null && !plugin.getConfig().getBoolean("lose-heart-on-any-death", true)) return;

        // Victim loses a heart
        int left = hm.get(victim) - 1;
        // left is kept unclamped for the elimination test below, while set stores it clamped to
        // 0..max. Example: at 1 heart, left is 0, 0 is stored and elimination follows.
        hm.set(victim, left);
        // A player already stored at 0 who dies again gives left = -1, so the message is floored
        // at 0.
        plugin.send(victim, "You lost a heart! Hearts left: &c" + Math.max(0, left));

        // Killer steals a heart (capped)
        if (killer != null && !killer.equals(victim)) {
            // Self-kills earn nothing. A killer below max gains one heart (19 of 20 becomes 20);
            // at max, a Heart item is given only if drop-heart-at-max allows it.
            if (hm.get(killer) < hm.max()) {
                hm.set(killer, hm.get(killer) + 1);
                plugin.send(killer, "You stole a heart! Hearts: &c" + hm.get(killer));
            } else if (plugin.getConfig().getBoolean("drop-heart-at-max", true)) {
                // Killer is at max → reward with a Heart Item instead
                plugin.items().giveOrDrop(killer, plugin.items().heart(1));
                plugin.send(killer, "You are at max hearts, got a Heart item instead.");
            }
        }

        // Last heart lost → eliminate (ban or spectator)
        if (left <= 0) {
            // eliminate records the victim, zeroes their hearts and, in ban mode, schedules the
            // ban for the next tick.
            hm.eliminate(victim);
            Bukkit.broadcast(LifestealPlugin.color("&c" + victim.getName() + " has been eliminated!"));
        }
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        Player p = e.getPlayer();
        // Deferred to the next tick so the health and game-mode changes are made after the respawn
        // has completed.
        Bukkit.getScheduler().runTask(plugin, () -> {
            plugin.hearts().apply(p);
            // apply sets max health first and healFull then fills to it, so a player with 5 hearts
            // respawns at 10 HP.
            plugin.hearts().healFull(p);   // full HEALTH, not just hearts
            if (plugin.hearts().spectatorMode() && plugin.hearts().isEliminated(p.getUniqueId())) {
                p.setGameMode(GameMode.SPECTATOR);
            }
        });
    }

    /* ---------------- Item use: Heart & Revive Beacon ---------------- */

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // Main hand only, so one click is handled once
        if (e.getHand() != EquipmentSlot.HAND) return;
        // Left-clicks and physical actions fall through untouched; only right-clicks in air or on
        // a block use the items.
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        ItemStack item = e.getItem();
        if (item == null) return;
        Player p = e.getPlayer();

        if (plugin.items().isHeart(item)) {
            // Cancelled even when the player is at max hearts, so the item's vanilla use never
            // happens.
            e.setCancelled(true);
            if (plugin.hearts().get(p) >= plugin.hearts().max()) {
                plugin.send(p, "You are already at max hearts.");
                return;
            }
            // A stack of 1 drops to 0, which empties the slot.
            item.setAmount(item.getAmount() - 1); // consume exactly one
            plugin.hearts().set(p, plugin.hearts().get(p) + 1);
            plugin.send(p, "+1 heart! Hearts: &c" + plugin.hearts().get(p));
        } else if (plugin.items().isBeacon(item)) {
            e.setCancelled(true);
            // The menu only lists players; the beacon is checked and consumed later, when a head
            // is clicked.
            plugin.gui().openRevive(p);
        }
    }

    /**
     * isBeacon checks the PDC tag, so plain vanilla beacons still place normally.
     */
    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        // Don't let the Revive Beacon be placed as a block
        if (plugin.items().isBeacon(e.getItemInHand())) e.setCancelled(true);
    }
}
