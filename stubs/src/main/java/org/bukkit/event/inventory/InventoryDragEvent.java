// Part of the stand-in for the Paper API.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends Event implements Cancellable {
    private final Player player;
    private final Set<Integer> raw;

    /**
     * Unlike Paper's event, carries no view, cursor or new items.
     */
    public InventoryDragEvent(Player player, Set<Integer> raw) {
        this.player = player;
        this.raw = raw;
    }

    public Inventory getInventory() { return player.top(); }
    public Set<Integer> getRawSlots() { return raw; }
}
