// Part of the stand-in for the Paper API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final Player player;
    private final int raw;
    private final boolean shift;
    private final InventoryAction action;

    public InventoryClickEvent(Player player, int raw, boolean shift, InventoryAction action) {
        this.player = player;
        this.raw = raw;
        this.shift = shift;
        this.action = action;
    }

    /**
     * With nothing open, the top is the player's 36-slot inventory here; Paper gives the 2x2
     * crafting grid.
     */
    public Inventory getInventory() { return player.top(); }
    public Inventory getClickedInventory() { return raw < 0 ? null : raw < getInventory().getSize() ? getInventory() : player.getInventory(); }
    public HumanEntity getWhoClicked() { return player; }
    public int getRawSlot() { return raw; }
    public boolean isShiftClick() { return shift; }
    public InventoryAction getAction() { return action; }
    public ItemStack getCursor() { return player.cursor; }
}
