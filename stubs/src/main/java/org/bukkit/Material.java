// Part of the stand-in for the Paper API.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, WATER, DIRT, DIAMOND_BLOCK, OBSIDIAN, GOLDEN_APPLE, TOTEM_OF_UNDYING,
    NETHER_STAR, BEACON, PLAYER_HEAD, GRAY_STAINED_GLASS_PANE, LIME_CONCRETE, RED_CONCRETE, ARROW, PAPER;

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.trim().toUpperCase(Locale.ROOT).replace("MINECRAFT:", "").replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Only WATER is a non-item here; Bukkit marks many more.
     */
    public boolean isItem() { return this != WATER; }

    public boolean isAir() { return this == AIR; }
}
