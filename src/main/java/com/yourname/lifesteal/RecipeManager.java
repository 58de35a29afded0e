/*
 * Registers the Heart and Revive Beacon shaped recipes from the nine material names under
 * recipes.<id> in config.yml, read in the editor's GRID order (three rows of three). AIR, unknown
 * and non-item names leave a cell empty, as the editor reads them. register replaces a recipe
 * already registered under the same key, so an editor Save crafts the new shape at once.
 */
package com.yourname.lifesteal;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ShapedRecipe;

/** Crafting recipes of the two items, keyed lifesteal:<id>. */
public class RecipeManager {

    private final LifestealPlugin plugin;
    private final Set<NamespacedKey> keys = new LinkedHashSet<>();

    public RecipeManager(LifestealPlugin plugin) { this.plugin = plugin; }

    public void register(String id) {
        NamespacedKey key = new NamespacedKey(plugin, id);
        // Any id other than "heart" crafts the beacon, as in the editor's preview.
        ShapedRecipe recipe = new ShapedRecipe(key, id.equals("heart") ? plugin.items().heart(1) : plugin.items().beacon());
        List<String> list = plugin.getConfig().getStringList("recipes." + id);
        // Cell i gets the symbol 'a' + i, or ' ' when empty.
        char[] shape = "         ".toCharArray();
        Material[] cells = new Material[9];
        for (int i = 0; i < 9; i++) {
            Material m = i < list.size() ? Material.matchMaterial(list.get(i)) : null;
            if (m == null || m.isAir() || !m.isItem()) continue;
            shape[i] = (char) ('a' + i);
            cells[i] = m;
        }
        String s = new String(shape);
        recipe.shape(s.substring(0, 3), s.substring(3, 6), s.substring(6));
        for (int i = 0; i < 9; i++) {
            if (cells[i] != null) recipe.setIngredient(shape[i], cells[i]);
        }
        Bukkit.removeRecipe(key);
        Bukkit.addRecipe(recipe);
        keys.add(key);
    }

    public Set<NamespacedKey> keys() { return keys; }
}
