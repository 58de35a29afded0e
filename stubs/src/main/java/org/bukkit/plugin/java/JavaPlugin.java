// Part of the stand-in for the Paper API: the base of the plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private String name;
    private File folder;
    private YamlConfiguration config;

    public void init(String name, File folder) {
        this.name = name;
        this.folder = folder;
    }

    private File configFile() { return new File(folder, "config.yml"); }
    private InputStream jarConfig() { return getClass().getResourceAsStream("/config.yml"); }

    public YamlConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(configFile());
            try (InputStream in = jarConfig()) {
                config.setDefaults(YamlConfiguration.load(in));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return config;
    }

    public void saveDefaultConfig() {
        if (configFile().exists()) return;
        folder.mkdirs();
        try (InputStream in = jarConfig()) {
            Files.copy(in, configFile().toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            // Logged as a warning here; Paper logs at SEVERE level with the exception.
            getLogger().warning("Could not save config.yml: " + e.getMessage());
        }
    }

    @Override public String getName() { return name; }
    public File getDataFolder() { return folder; }
    /**
     * A plain named logger; Paper gives a plugin logger that prefixes each record with the
     * plugin's name.
     */
    public Logger getLogger() { return Logger.getLogger(name); }
    public void onEnable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
