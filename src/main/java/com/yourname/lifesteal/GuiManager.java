/*
 * Builds three chest GUIs (admin menu, recipe editor, revive picker), each owning its own Holder
 * so click events can tell them apart. onClick cancels every click inside a GUI and routes it by
 * holder type. The editor writes a nine-entry material list into config and re-registers the
 * recipe. The revive picker maps slots to eliminated UUIDs, then consumes the held beacon and
 * calls HeartManager.revive.
 */
package com.yourname.lifesteal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * GUIs:
 *  - Main menu (27, lifesteal.admin): recipe editing shortcuts.
 *  - Recipe editor (45, lifesteal.admin): 3x3 crafting grid + result preview. Put an
 *    item on your cursor and click a grid slot to place a copy of its type (the
 *    click is cancelled, so the cursor item is not consumed); click a slot with an
 *    empty cursor to clear it.
 *  - Revive menu (<=54): pick an eliminated player. Consuming the beacon and
 *    removing the elimination happens in one synchronous block.
 */
public class GuiManager implements Listener {

    /** Type-safe GUI routing via holders — no title-string matching. */
    private enum Type { MAIN, EDITOR, REVIVE }

    /**
     * A new Holder is made per opened inventory, so the id and targets belong to that one view;
     * inv is assigned right after createInventory, which needs the holder first.
     */
    private static class Holder implements InventoryHolder {
        final Type type;
        final String id;                                        // recipe id
        /**
         * Filled only for REVIVE: raw slot to UUID, captured when the menu opens, so a click
         * resolves the player whose head was shown.
         */
        final Map<Integer, UUID> targets = new HashMap<>();     // revive slot -> player
        Inventory inv;

        Holder(Type type, String id) { this.type = type; this.id = id; }

        @Override public Inventory getInventory() { return inv; }
    }

    /* 3x3 grid + result mapping */
    private static final int[] GRID = {10, 11, 12, 19, 20, 21, 28, 29, 30};
    /**
     * GRID holds raw slots of a 9-wide chest in row-major order (10, 11, 12 are row 1, columns 1
     * to 3), so grid index i matches recipe list entry i; RESULT sits at row 2, column 6, right of
     * the grid.
     */
    private static final int RESULT = 24;
    /**
     * Bottom-row buttons of the 45-slot editor: BACK at the left end, SAVE in the middle, RESET at
     * the right end.
     */
    private static final int SAVE = 40, BACK = 36, RESET = 44;

    private final LifestealPlugin plugin;

    public GuiManager(LifestealPlugin plugin) { this.plugin = plugin; }

    /**
     * Works on a clone, so the base stack is left unchanged; only name and lore are replaced, so
     * other meta, such as a heart's PDC tag, carries over.
     */
    private ItemStack icon(ItemStack base, String name, String... lore) {
        ItemStack it = base.clone();
        ItemMeta meta = it.getItemMeta();
        meta.displayName(LifestealPlugin.color(name));
        List<Component> l = new ArrayList<>();
        for (String s : lore) l.add(LifestealPlugin.color(s));
        meta.lore(l);
        it.setItemMeta(meta);
        return it;
    }

    private ItemStack named(Material m, String name, String... lore) {
        return icon(new ItemStack(m), name, lore);
    }

    /**
     * Every slot gets a filler pane first; later setItem calls overwrite the working slots, and
     * grid slots set to null become truly empty.
     */
    private void fill(Inventory inv) {
        ItemStack pane = named(Material.GRAY_STAINED_GLASS_PANE, " ");
        for (int i = 0; i < inv.getSize(); i++) inv.setItem(i, pane);
    }

    /**
     * Closing on failure means a player who loses the permission while a menu is open is removed
     * at their next click.
     */
    private boolean admin(Player p) {
        if (!p.hasPermission("lifesteal.admin")) {
            p.closeInventory();
            return false;
        }
        return true;
    }

    public void openMain(Player p) {
        if (!admin(p)) return;
        Holder h = new Holder(Type.MAIN, null);
        Inventory inv = Bukkit.createInventory(h, 27, Component.text("Lifesteal Admin"));
        h.inv = inv;
        fill(inv);
        // Slots 11 and 15 must match the slot checks in onClick's MAIN branch.
        inv.setItem(11, icon(plugin.items().heart(1), "&eEdit Heart recipe", "&7Click to edit"));
        inv.setItem(15, icon(plugin.items().beacon(), "&eEdit Revive Beacon recipe", "&7Click to edit"));
        p.openInventory(inv);
    }

    public void openEditor(Player p, String id) {
        if (!admin(p)) return;
        Holder h = new Holder(Type.EDITOR, id);
        Inventory inv = Bukkit.createInventory(h, 45, Component.text("Recipe: " + id));
        h.inv = inv;
        fill(inv);

        List<String> list = plugin.getConfig().getStringList("recipes." + id);
        for (int i = 0; i < GRID.length; i++) {
            // Short lists, unknown names, AIR and non-item materials all leave the cell empty.
            // Example: ["DIAMOND", "AIR"] puts a diamond in slot 10 and leaves the other eight
            // cells empty.
            Material m = i < list.size() ? Material.matchMaterial(list.get(i)) : null;
            inv.setItem(GRID[i], m == null || m.isAir() || !m.isItem() ? null : new ItemStack(m));
        }

        // Any id other than "heart" previews the beacon.
        inv.setItem(RESULT, id.equals("heart") ? plugin.items().heart(1) : plugin.items().beacon());
        inv.setItem(SAVE, named(Material.LIME_CONCRETE, "&aSave recipe"));
        inv.setItem(BACK, named(Material.ARROW, "&eBack"));
        inv.setItem(RESET, named(Material.RED_CONCRETE, "&cReset to default", "&7Phir Save dabana padega"));
        inv.setItem(4, named(Material.PAPER, "&fHow to use",
                "&71) Apne inventory se item cursor me lo",
                "&72) Grid slot par click karo (item consume nahi hota)",
                "&73) Khali cursor se click = slot clear",
                "&74) Save dabao"));
        p.openInventory(inv);
    }

    public void openRevive(Player p) {
        Map<UUID, String> map = plugin.hearts().eliminated();
        if (map.isEmpty()) {
            plugin.send(p, "No eliminated players to revive.");
            return;
        }
        // Rows are rounded up and capped at six. Example: 10 eliminated players give ceil(10/9) =
        // 2 rows, so 18 slots; 60 players give 54, and the loop stops at 54 heads.
        int size = Math.min(54, (int) Math.ceil(map.size() / 9.0) * 9);
        Holder h = new Holder(Type.REVIVE, null);
        Inventory inv = Bukkit.createInventory(h, size, Component.text("Revive a player"));
        h.inv = inv;

        int i = 0;
        for (Map.Entry<UUID, String> en : map.entrySet()) {
            if (i >= size) break;
            ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta sm = (SkullMeta) skull.getItemMeta();
            sm.setOwningPlayer(Bukkit.getOfflinePlayer(en.getKey()));
            sm.displayName(LifestealPlugin.color("&c" + en.getValue()));
            sm.lore(List.of(LifestealPlugin.color("&7Click to revive")));
            skull.setItemMeta(sm);
            inv.setItem(i, skull);
            // The head's slot is what reviveClick looks up later.
            h.targets.put(i, en.getKey());
            i++;
        }
        p.openInventory(inv);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        Inventory top = e.getInventory();
        // Only inventories whose holder is a Holder are ours; every other inventory passes
        // untouched.
        if (!(top.getHolder() instanceof Holder h)) return;
        if (!(e.getWhoClicked() instanceof Player p)) return;
        // Clicks outside any inventory are ignored without cancelling.
        if (e.getClickedInventory() == null) return;

        // Clicks in the player's own inventory are allowed, except those that
        // could move items into the GUI. Clicks in the GUI itself are always
        // cancelled; only the handlers below change its slots.
        if (!e.getClickedInventory().equals(top)) {
            // Shift-click would move a stack into the GUI, and COLLECT_TO_CURSOR could pull
            // matching items out of GUI slots.
            if (e.isShiftClick() || e.getAction() == InventoryAction.COLLECT_TO_CURSOR) {
                e.setCancelled(true);
            }
            return;
        }
        e.setCancelled(true);
        // The clicked inventory is the top one here, so the raw slot equals the GUI slot index.
        int slot = e.getRawSlot();

        switch (h.type) {
            case MAIN -> {
                if (!admin(p)) return;
                if (slot == 11) openEditor(p, "heart");
                else if (slot == 15) openEditor(p, "revive-beacon");
            }
            // The cursor is passed so the editor can copy its material.
            case EDITOR -> editorClick(p, h, top, slot, e.getCursor());
            case REVIVE -> reviveClick(p, h, slot);
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent e) {
        Inventory top = e.getInventory();
        if (!(top.getHolder() instanceof Holder)) return;
        // Raw slots below the top size belong to the GUI; touching any of them cancels the whole
        // drag, while drags kept in the player inventory go through.
        for (int s : e.getRawSlots()) {
            if (s < top.getSize()) { e.setCancelled(true); return; }
        }
    }

    private void editorClick(Player p, Holder h, Inventory inv, int slot, ItemStack cursor) {
        if (!admin(p)) return;
        for (int g : GRID) {
            if (g == slot) {
                // The copy has amount 1 and no meta, so only the material reaches the recipe; the
                // cursor keeps its stack because the click was cancelled.
                boolean empty = cursor == null || cursor.getType().isAir();
                inv.setItem(slot, empty ? null : new ItemStack(cursor.getType()));
                return;
            }
        }
        // Other slots (panes, result preview, help paper) do nothing.
        if (slot == SAVE) save(p, h, inv);
        else if (slot == BACK) openMain(p);
        else if (slot == RESET) reset(p, h.id);
    }

    private void save(Player p, Holder h, Inventory inv) {
        List<String> list = new ArrayList<>();
        boolean any = false;
        // Entries follow GRID order, with AIR for empty cells. Example: only the centre filled
        // gives four AIR, the material, then four AIR.
        for (int g : GRID) {
            ItemStack it = inv.getItem(g);
            if (it == null || it.getType().isAir()) {
                list.add("AIR");
            } else {
                list.add(it.getType().name());
                any = true;
            }
        }
        // An all-empty grid is refused and nothing is written.
        if (!any) {
            plugin.send(p, "&cRecipe khali nahi ho sakti.");
            return;
        }
        plugin.getConfig().set("recipes." + h.id, list);
        // Saved to disk before re-registering, so crafting uses the new shape at once and keeps it
        // after a restart.
        plugin.saveConfig();
        plugin.recipes().register(h.id);
        plugin.send(p, "&aRecipe saved: &f" + h.id);
    }

    private void reset(Player p, String id) {
        Configuration defaults = plugin.getConfig().getDefaults();
        // Without config defaults the click does nothing.
        if (defaults == null) return;
        // Changes only the in-memory config; reopening the editor shows the default, and it
        // reaches disk only through Save.
        plugin.getConfig().set("recipes." + id, defaults.getStringList("recipes." + id));
        openEditor(p, id);
    }

    private void reviveClick(Player p, Holder h, int slot) {
        UUID target = h.targets.get(slot);
        // Slots with no head have no mapping and are ignored.
        if (target == null) return;

        // One synchronous block: re-check the beacon, consume it, remove the
        // elimination, so it can't be consumed twice.
        ItemStack hand = p.getInventory().getItemInMainHand();
        // Checked at click time from the main hand, since the hand may have changed after the menu
        // opened.
        if (!plugin.items().isBeacon(hand)) {
            plugin.send(p, "Revive Beacon haath me pakdo.");
            p.closeInventory();
            return;
        }
        // Read before revive, which removes the entry; a target already revived from another menu
        // is refused and the beacon kept.
        String name = plugin.hearts().eliminated().get(target);
        if (name == null) {
            plugin.send(p, "&cAlready revived.");
            p.closeInventory();
            return;
        }
        hand.setAmount(hand.getAmount() - 1);
        plugin.hearts().revive(target, name);
        Bukkit.broadcast(LifestealPlugin.color("&b" + name + " was revived by " + p.getName() + "!"));
        p.closeInventory();
    }
}
