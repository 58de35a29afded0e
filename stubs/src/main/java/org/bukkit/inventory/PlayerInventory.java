// Part of the stand-in for the Paper API.
package org.bukkit.inventory;

import java.util.HashMap;

import net.kyori.adventure.text.Component;

public class PlayerInventory extends Inventory {
    private int held;

    public PlayerInventory() { super(null, 36, Component.text("Inventory")); }

    public ItemStack getItemInMainHand() { return getItem(held); }
    public void setHeldItemSlot(int slot) { held = slot; }

    // Stacks onto similar items up to 64, then fills empty slots; returns what did not fit.
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int a = 0; a < add.length; a++) {
            int n = add[a].getAmount();
            for (int i = 0; i < 2 * items.length && n > 0; i++) {
                ItemStack it = getItem(i % items.length);
                if (i < items.length ? it == null || !it.isSimilar(add[a]) : it != null) continue;
                if (it == null) {
                    setItem(i % items.length, it = add[a].clone());
                    it.setAmount(0);
                }
                // Every type stacks to 64 here; Paper caps at the material's own maximum, such as
                // 16 or 1.
                int put = Math.min(n, 64 - it.getAmount());
                it.setAmount(it.getAmount() + put);
                n -= put;
            }
            if (n > 0) {
                left.put(a, add[a].clone());
                left.get(a).setAmount(n);
            }
        }
        return left;
    }
}
