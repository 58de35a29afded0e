// Part of the stand-in for the Paper API: dotted paths over nested maps.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
    protected final Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) { this.map = map; }

    public Object get(String path) {
        Object v = map;
        for (String k : path.split("\\.")) v = v instanceof Map<?, ?> m ? m.get(k) : null;
        return v;
    }

    public void set(String path, Object value) {
        String[] k = path.split("\\.");
        Map<String, Object> m = map;
        for (int i = 0; i < k.length - 1; i++) m = (Map<String, Object>) m.computeIfAbsent(k[i], x -> new LinkedHashMap<>());
        if (value == null) m.remove(k[k.length - 1]);
        else m.put(k[k.length - 1], value);
    }

    public boolean contains(String path) { return get(path) != null; }
    /**
     * Ignores deep and gives only this section's direct keys, unlike Bukkit, which with deep true
     * also lists nested paths.
     */
    public Set<String> getKeys(boolean deep) { return map.keySet(); }
    public String getString(String path, String def) { return get(path) == null ? def : get(path).toString(); }
    public int getInt(String path) { return getInt(path, 0); }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> l) l.forEach(o -> out.add(String.valueOf(o)));
        return out;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> m ? new ConfigurationSection((Map<String, Object>) m) : null;
    }
}
