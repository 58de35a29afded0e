/*
 * Builds the Heart and Revive Beacon stacks from their config sections and marks each with its own
 * PDC byte flag. isHeart and isBeacon recognise items by that flag alone, so renamed or
 * re-textured copies still count, while look-alikes without the flag do not. giveOrDrop hands
 * items to a player, spilling whatever the inventory cannot hold.
 */
package com.yourname.lifesteal;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/** Builds the Heart and Revive Beacon items from config, tagged via PDC. */
public class ItemManager {

    private final LifestealPlugin plugin;
    private final NamespacedKey heartKey;
    private final NamespacedKey beaconKey;

    public ItemManager(LifestealPlugin plugin) {
        this.plugin = plugin;
        this.heartKey = new NamespacedKey(plugin, "heart_item");
        this.beaconKey = new NamespacedKey(plugin, "revive_beacon_item");
    }

    private ItemStack build(String path, Material fallback, NamespacedKey tag, int amount) {
        Material m = Material.matchMaterial(
                plugin.getConfig().getString(path + ".material", fallback.name()));
        // A missing, unknown or non-item material falls back to NETHER_STAR for hearts and BEACON
        // for beacons.
        if (m == null || !m.isItem()) m = fallback;

        ItemStack item = new ItemStack(m, amount);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(LifestealPlugin.color(plugin.getConfig().getString(path + ".name", "&cItem")));

        List<Component> lore = new ArrayList<>();
        for (String line : plugin.getConfig().getStringList(path + ".lore")) {
            lore.add(LifestealPlugin.color(line));
        }
        meta.lore(lore);

        // Only positive values are applied; any error from setCustomModelData is swallowed, and
        // the item is built without it.
        int cmd = plugin.getConfig().getInt(path + ".custom-model-data", 0);
        if (cmd > 0) {
            try {
                meta.setCustomModelData(cmd);
            } catch (Throwable ignored) {
            }
        }

        // Only the flag's presence is checked later; the byte value is never read.
        meta.getPersistentDataContainer().set(tag, PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack heart(int amount) {
        return build("heart-item", Material.NETHER_STAR, heartKey, amount);
    }

    public ItemStack beacon() {
        return build("beacon-item", Material.BEACON, beaconKey, 1);
    }

    private boolean tagged(ItemStack item, NamespacedKey key) {
        // Null stacks and stacks without meta are never tagged.
        return item != null && item.hasItemMeta()
                && item.getItemMeta().getPersistentDataContainer().has(key, PersistentDataType.BYTE);
    }

    public boolean isHeart(ItemStack item) {
        return tagged(item, heartKey);
    }

    public boolean isBeacon(ItemStack item) {
        return tagged(item, beaconKey);
    }

    /** Gives the item, dropping the overflow at the player's feet. */
    public void giveOrDrop(Player p, ItemStack item) {
        // addItem returns the stacks that did not fit; each one is dropped at the player's feet.
        p.getInventory().addItem(item).values().forEach(left -> p.getWorld().dropItemNaturally(p.getLocation(), left));
    }
}
