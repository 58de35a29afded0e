// Part of the stand-in for the Paper API: the one world, which records drops.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {
    public final List<ItemStack> drops = new ArrayList<>();

    public void dropItemNaturally(Location at, ItemStack item) {
        drops.add(item.clone());
        Bukkit.print("* dropped " + item + " at " + at);
    }
}
