// Part of the stand-in for the Paper API.
package org.bukkit.inventory.meta;

import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {
    private Component name;
    private List<Component> lore;
    private Integer model;
    private PersistentDataContainer data = new PersistentDataContainer();

    public Component displayName() { return name; }
    public void displayName(Component name) { this.name = name; }
    public void lore(List<Component> lore) { this.lore = lore == null ? null : List.copyOf(lore); }
    public void setCustomModelData(Integer model) { this.model = model; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override public ItemMeta clone() {
        try {
            ItemMeta c = (ItemMeta) super.clone();
            c.data = data.copy();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override public boolean equals(Object o) {
        // A SkullMeta's owner takes no part in equality here, unlike Paper, which compares skull
        // owners too.
        return o instanceof ItemMeta m && getClass() == m.getClass() && Arrays.asList(name, lore, model, data).equals(Arrays.asList(m.name, m.lore, m.model, m.data));
    }

    @Override public int hashCode() { return Arrays.asList(name, lore, model, data).hashCode(); }
}
