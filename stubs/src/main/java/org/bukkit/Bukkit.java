// Part of the stand-in for the Paper API: the facade over one in-memory server, and its host side.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public final class Bukkit {
    private static JavaPlugin plugin;
    private static Map<String, Map<String, Object>> commands;
    private static PluginManager pluginManager;
    private static BukkitScheduler scheduler;
    private static ConsoleCommandSender console;
    private static World world;
    private static Map<String, Player> players;
    private static List<Player> online;
    private static Map<String, String> banned;
    private static Map<NamespacedKey, ShapedRecipe> recipes;

    private Bukkit() {}

    public static BukkitScheduler getScheduler() { return scheduler; }
    public static PluginManager getPluginManager() { return pluginManager; }
    public static ConsoleCommandSender getConsoleSender() { return console; }
    public static World world() { return world; }
    public static Inventory createInventory(InventoryHolder holder, int size, Component title) { return new Inventory(holder, size, title); }
    public static Player getPlayer(UUID id) { return find(online, id); }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        Player p = find(players.values(), id);
        return p != null ? p : () -> id;
    }

    private static Player find(Collection<Player> in, UUID id) { return in.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null); }

    public static void broadcast(Component message) {
        console.sendMessage(message);
        online.forEach(p -> p.sendMessage(message));
    }

    public static boolean addRecipe(ShapedRecipe recipe) {
        if (recipes.containsKey(recipe.getKey())) throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.getKey());
        recipes.put(recipe.getKey(), recipe);
        return true;
    }

    public static boolean removeRecipe(NamespacedKey key) { return recipes.remove(key) != null; }

    // Vanilla ban and pardon, else a command of the plug-in, checked against its permission in plugin.yml.
    public static boolean dispatchCommand(CommandSender sender, String line) {
        String[] a = line.trim().split(" +");
        String[] args = Arrays.copyOfRange(a, 1, a.length);
        if (a[0].equals("ban")) {
            banned.put(args[0], String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
            print("* " + args[0] + " was banned: " + banned.get(args[0]));
            quit(args[0]);
        } else if (a[0].equals("pardon")) {
            if (banned.remove(args[0]) != null) print("* " + args[0] + " was pardoned");
        } else if (!commands.containsKey(a[0])) {
            sender.sendMessage(Component.text("Unknown command: " + a[0]));
        } else if (!sender.hasPermission(String.valueOf(commands.get(a[0]).get("permission")))) {
            sender.sendMessage(Component.text("You do not have permission to run this command."));
        } else {
            // Gives back onCommand's own result and sends no usage text. Bukkit instead returns
            // true for any command it finds and shows the plugin.yml usage when onCommand returns
            // false.
            return plugin.onCommand(sender, new Command(), a[0], args);
        }
        return true;
    }

    /* ---------------- Host side ---------------- */

    // A fresh server: reads plugin.yml from the classpath, creates its main class and enables it.
    public static JavaPlugin load(File folder) throws Exception {
        pluginManager = new PluginManager();
        scheduler = new BukkitScheduler();
        console = new ConsoleCommandSender();
        world = new World();
        players = new LinkedHashMap<>();
        online = new ArrayList<>();
        banned = new LinkedHashMap<>();
        recipes = new LinkedHashMap<>();
        Map<String, Object> yml;
        try (InputStream in = Bukkit.class.getResourceAsStream("/plugin.yml")) {
            yml = new Yaml().load(in);
        }
        commands = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init((String) yml.get("name"), new File(folder, (String) yml.get("name")));
        plugin.onEnable();
        print("* enabled " + plugin.getName());
        return plugin;
    }

    // The player of that name, created when first seen.
    public static Player player(String name) { return players.computeIfAbsent(name, Player::new); }

    public static Player join(String name) {
        if (banned.containsKey(name)) {
            print("* " + name + " can't join, banned: " + banned.get(name));
            return null;
        }
        Player p = player(name);
        if (!online.contains(p)) online.add(p);
        print("* " + name + " joined");
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    public static void quit(String name) {
        Player p = players.get(name);
        if (p != null && online.remove(p)) {
            p.closeInventory();
            print("* " + name + " left");
        }
    }

    // Dies (by killer when not null), then respawns.
    public static void kill(Player victim, Player killer) {
        victim.killer = killer;
        victim.setHealth(0);
        print("* " + victim.getName() + (killer != null ? " was slain by " + killer.getName() : " died"));
        pluginManager.callEvent(new PlayerDeathEvent(victim));
        victim.killer = null;
        pluginManager.callEvent(new PlayerRespawnEvent(victim));
    }

    public static void tick() { scheduler.tick(); }

    // A 3x3 grid against the registered shaped recipes: a copy of the result, or null.
    public static ItemStack craft(Material... grid) {
        return recipes.values().stream().filter(r -> r.matches(grid)).findFirst().map(ShapedRecipe::getResult).orElse(null);
    }

    public static String plain(Component c) { return PlainTextComponentSerializer.plainText().serialize(c); }

    public static void print(String line) { System.out.println(line); }
}
