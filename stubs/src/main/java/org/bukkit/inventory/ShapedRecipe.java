// Part of the stand-in for the Paper API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final Map<Character, Material> ingredients = new HashMap<>();
    private String[] rows = {};

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public NamespacedKey getKey() { return key; }
    public ItemStack getResult() { return result.clone(); }

    public ShapedRecipe shape(String... rows) {
        this.rows = rows;
        return this;
    }

    public ShapedRecipe setIngredient(char c, Material m) {
        if (String.join("", rows).indexOf(c) < 0) throw new IllegalArgumentException("not in the shape: " + c);
        ingredients.put(c, m);
        return this;
    }

    // A 3x3 grid, row by row, null or AIR for empty, against the shape at the top left.
    public boolean matches(Material[] grid) {
        for (int i = 0; i < 9; i++) {
            char c = i / 3 < rows.length && i % 3 < rows[i / 3].length() ? rows[i / 3].charAt(i % 3) : ' ';
            if (ingredients.getOrDefault(c, Material.AIR) != (grid[i] == null ? Material.AIR : grid[i])) return false;
        }
        return true;
    }
}
