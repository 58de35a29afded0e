// Part of the stand-in for the Paper API.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    /**
     * True even for a set meta that holds nothing, unlike Paper.
     */
    public boolean hasItemMeta() { return meta != null; }
    /**
     * Air also gets a fresh meta here, where Paper returns null.
     */
    public ItemMeta getItemMeta() { return meta != null ? meta.clone() : type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta(); }
    public boolean setItemMeta(ItemMeta meta) { this.meta = meta == null ? null : meta.clone(); return true; }
    public boolean isSimilar(ItemStack o) { return o != null && type == o.type && Objects.equals(meta, o.meta); }

    @Override public ItemStack clone() {
        ItemStack c = new ItemStack(type, amount);
        c.setItemMeta(meta);
        return c;
    }

    @Override public String toString() {
        return type + (amount != 1 ? " x" + amount : "") + (meta != null && meta.displayName() != null ? " '" + Bukkit.plain(meta.displayName()) + "'" : "");
    }
}
