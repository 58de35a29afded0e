// Part of the stand-in for the Paper API.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public PersistentDataContainer copy() {
        PersistentDataContainer c = new PersistentDataContainer();
        c.values.putAll(values);
        return c;
    }

    public <T> boolean has(NamespacedKey key, PersistentDataType<T> type) { return type.type.isInstance(values.get(key)); }
    /**
     * A stored value of another type gives null here; Paper throws IllegalArgumentException.
     */
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) { return has(key, type) ? type.type.cast(values.get(key)) : null; }
    public <T> T getOrDefault(NamespacedKey key, PersistentDataType<T> type, T def) { return has(key, type) ? get(key, type) : def; }
    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) { values.put(key, value); }

    @Override public boolean equals(Object o) { return o instanceof PersistentDataContainer c && values.equals(c.values); }
    @Override public int hashCode() { return values.hashCode(); }
}
