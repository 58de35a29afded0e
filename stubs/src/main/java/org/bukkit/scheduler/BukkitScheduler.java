// Part of the stand-in for the Paper API: tasks wait for the next tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Runnable> queue = new ArrayList<>();

    public void runTask(Plugin plugin, Runnable task) { queue.add(task); }

    public void tick() {
        List<Runnable> now = new ArrayList<>(queue);
        queue.clear();
        now.forEach(Runnable::run);
    }
}
