// Part of the stand-in for the Paper API.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;

public class Inventory {
    private final InventoryHolder holder;
    private final Component title;
    protected final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() { return holder; }
    public int getSize() { return items.length; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    // A stack whose amount fell to 0 is an empty slot.
    public ItemStack getItem(int slot) { return items[slot] == null || items[slot].getAmount() <= 0 ? null : items[slot]; }

    // The title, then each slot that is not a filler pane.
    @Override public String toString() {
        StringBuilder s = new StringBuilder("'" + Bukkit.plain(title) + "'");
        for (int i = 0; i < items.length; i++) {
            ItemStack it = getItem(i);
            if (it != null && it.getType() != Material.GRAY_STAINED_GLASS_PANE) s.append("\n    ").append(i).append(": ").append(it);
        }
        return s.toString();
    }
}
