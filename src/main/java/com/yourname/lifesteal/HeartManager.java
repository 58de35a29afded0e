/*
 * Keeps each player's heart count in their persistent data and mirrors it onto max health at 2 HP
 * per heart. Eliminations and pending revive counts live in data.yml, which is saved after every
 * change. Revives work offline: revive stores a pending count, and applyPending applies it on the
 * next join. set is the only write path for hearts, clamping the value and then calling apply.
 */
package com.yourname.lifesteal;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;

/**
 * Heart ledger. Current hearts live in each player's PDC;
 * eliminations and pending revives live in data.yml.
 */
public class HeartManager {

    /** Resolves the max-health attribute, whose constant name differs across server versions. */
    private static final Attribute MAX_HEALTH = resolveMaxHealth();

    /**
     * Names are tried in order and the first present wins; if neither exists the exception is
     * thrown during class initialisation, so HeartManager cannot load.
     */
    private static Attribute resolveMaxHealth() {
        for (String name : new String[]{"MAX_HEALTH", "GENERIC_MAX_HEALTH"}) {
            try {
                return (Attribute) Attribute.class.getField(name).get(null);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        throw new IllegalStateException("Could not find the max health attribute on this server version");
    }

    private final LifestealPlugin plugin;
    private final NamespacedKey key;
    private final File file;
    private final YamlConfiguration data;

    public HeartManager(LifestealPlugin plugin) {
        this.plugin = plugin;
        this.key = new NamespacedKey(plugin, "hearts");
        // Creates the data folder before any save; a missing data.yml loads as an empty
        // configuration.
        plugin.getDataFolder().mkdirs();
        this.file = new File(plugin.getDataFolder(), "data.yml");
        this.data = YamlConfiguration.loadConfiguration(file);
    }

    public int max() {
        return plugin.getConfig().getInt("max-hearts", 20);
    }

    /**
     * Players with no stored value read as starting-hearts (default 10), and nothing is written
     * until set is called.
     */
    public int get(Player p) {
        return p.getPersistentDataContainer()
                .getOrDefault(key, PersistentDataType.INTEGER, plugin.getConfig().getInt("starting-hearts", 10));
    }

    public void set(Player p, int hearts) {
        // Clamped to 0..max: with max 20, setting 25 stores 20 and setting -1 stores 0.
        hearts = Math.max(0, Math.min(hearts, max()));
        p.getPersistentDataContainer().set(key, PersistentDataType.INTEGER, hearts);
        apply(p);
    }

    /** Applies hearts to the player's max health attribute (hearts * 2 HP). */
    public void apply(Player p) {
        AttributeInstance attr = p.getAttribute(MAX_HEALTH);
        if (attr == null) return;
        // Never below one heart of max health
        attr.setBaseValue(Math.max(2, get(p) * 2));
        // Lowering max health trims current health, e.g. 20 HP becomes 18 when hearts drop from 10
        // to 9; at 0 hearts the floor still leaves 2 HP.
        if (p.getHealth() > attr.getValue()) p.setHealth(attr.getValue());
    }

    /** Sets the player's health to the current max health. */
    public void healFull(Player p) {
        AttributeInstance attr = p.getAttribute(MAX_HEALTH);
        if (attr != null) p.setHealth(attr.getValue());
    }

    /* ---------------- Eliminations / revives (data.yml) ---------------- */

    public boolean isEliminated(UUID id) {
        return data.contains("eliminated." + id);
    }

    public boolean spectatorMode() {
        // Compared case-insensitively; anything other than SPECTATOR, including a missing value,
        // means ban mode.
        return "SPECTATOR".equalsIgnoreCase(plugin.getConfig().getString("elimination-mode", "BAN"));
    }

    public Map<UUID, String> eliminated() {
        Map<UUID, String> map = new LinkedHashMap<>();
        ConfigurationSection s = data.getConfigurationSection("eliminated");
        if (s != null) {
            for (String k : s.getKeys(false)) {
                // Keys are parsed as UUIDs and names default to "?"; the LinkedHashMap keeps
                // section order, which sets the revive menu's slot order.
                map.put(UUID.fromString(k), s.getString(k, "?"));
            }
        }
        return map;
    }

    public void eliminate(Player p) {
        // Recorded and saved before hearts are zeroed, so isEliminated is already true during the
        // stat change.
        data.set("eliminated." + p.getUniqueId(), p.getName());
        save();
        set(p, 0);
        if (!spectatorMode()) {
            String reason = plugin.getConfig().getString("ban-reason", "You lost all your hearts!");
            // Dispatched on the next tick, with the configured reason appended after the name.
            Bukkit.getScheduler().runTask(plugin,
                    () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "ban " + p.getName() + " " + reason));
        }
    }

    /** Removes the elimination and unbans; restores hearts now if online, else on next join. */
    public void revive(UUID id, String name) {
        data.set("eliminated." + id, null);
        // The pending count defaults to 5 and is applied through set, so it is clamped to max.
        data.set("pending." + id, plugin.getConfig().getInt("revive-hearts", 5));
        save();

        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "pardon " + name);

        Player online = Bukkit.getPlayer(id);
        // Online players get the hearts now; others get them from applyPending when they next
        // join.
        if (online != null) applyPending(online);
    }

    /** Applies hearts from a pending revive, if there is one. */
    public void applyPending(Player p) {
        String path = "pending." + p.getUniqueId();
        // With no pending entry this does nothing; the entry is removed and saved before set, so
        // the hearts are granted only once.
        if (!data.contains(path)) return;
        int h = data.getInt(path);
        data.set(path, null);
        save();
        set(p, h);
        if (p.getGameMode() == GameMode.SPECTATOR) p.setGameMode(GameMode.SURVIVAL);
    }

    public void save() {
        try {
            data.save(file);
        } catch (IOException ex) {
            // A failed save is only logged; the in-memory data is kept and is written by the next
            // successful save.
            plugin.getLogger().warning("Could not save data.yml: " + ex.getMessage());
        }
    }
}
