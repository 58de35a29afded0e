// Part of the stand-in for the Paper API: YAML files through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.Configuration;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends Configuration {
    public static YamlConfiguration load(InputStream in) {
        YamlConfiguration c = new YamlConfiguration();
        Map<String, Object> m = new Yaml().load(in);
        if (m != null) c.map.putAll(m);
        return c;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.isFile()) return new YamlConfiguration();
        try (InputStream in = Files.newInputStream(file.toPath())) {
            return load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unlike Bukkit's save, this creates no missing parent folders, so saving into an absent
     * folder fails.
     */
    public void save(File file) throws IOException {
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(o).dump(map));
    }
}
