/*
 * The plug-in's main class, which the server creates from plugin.yml and enables. onEnable writes
 * the default config.yml, creates the four managers, registers both recipes and hooks the two
 * listeners; the lifesteal command opens the admin menu. color turns '&' codes into components.
 */
package com.yourname.lifesteal;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Owns the managers and wires them to the server. */
public class LifestealPlugin extends JavaPlugin {

    private HeartManager hearts;
    private ItemManager items;
    private GuiManager gui;
    private RecipeManager recipes;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        hearts = new HeartManager(this);
        items = new ItemManager(this);
        gui = new GuiManager(this);
        recipes = new RecipeManager(this);
        recipes.register("heart");
        recipes.register("revive-beacon");
        Bukkit.getPluginManager().registerEvents(new GameListener(this), this);
        Bukkit.getPluginManager().registerEvents(gui, this);
    }

    /** lifesteal: opens the admin menu; the server has checked lifesteal.admin from plugin.yml. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player p) gui.openMain(p);
        else send(sender, "&cThis command is for players.");
        return true;
    }

    public HeartManager hearts() { return hearts; }

    public ItemManager items() { return items; }

    public GuiManager gui() { return gui; }

    public RecipeManager recipes() { return recipes; }

    /** Text with '&' colour codes as a component. */
    public static Component color(String text) {
        return LegacyComponentSerializer.legacyAmpersand().deserialize(text);
    }

    public void send(CommandSender to, String text) {
        to.sendMessage(color(text));
    }
}
