// Part of the stand-in for the Paper API: a value missing here is read from the defaults.
package org.bukkit.configuration;

import java.util.LinkedHashMap;

public class Configuration extends ConfigurationSection {
    private Configuration defaults;

    public Configuration() { super(new LinkedHashMap<>()); }

    public Configuration getDefaults() { return defaults; }
    public void setDefaults(Configuration defaults) { this.defaults = defaults; }

    @Override public Object get(String path) {
        Object v = super.get(path);
        return v == null && defaults != null ? defaults.get(path) : v;
    }
}
