// Part of the stand-in for the Paper API.
package org.bukkit.event.inventory;

public enum InventoryAction { PICKUP_ALL, MOVE_TO_OTHER_INVENTORY, COLLECT_TO_CURSOR }
