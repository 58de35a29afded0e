// Part of the stand-in for the Paper API.
package org.bukkit.event.block;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event implements Cancellable {
    private final ItemStack item;

    public BlockPlaceEvent(ItemStack item) { this.item = item; }

    public ItemStack getItemInHand() { return item; }
}
