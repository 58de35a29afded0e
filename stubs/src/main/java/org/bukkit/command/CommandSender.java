// Part of the stand-in for the Paper API: prints and keeps what it is told.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;

public abstract class CommandSender {
    public final List<String> messages = new ArrayList<>();

    public abstract String getName();

    public boolean hasPermission(String permission) { return true; }

    public void sendMessage(Component message) {
        messages.add(Bukkit.plain(message));
        Bukkit.print("[" + getName() + "] " + Bukkit.plain(message));
    }
}
