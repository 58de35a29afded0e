// Part of the stand-in for the Paper API: the start. Loads the plug-in as the server
// would, then reads one action a line from standard input and runs one tick after each line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Each non-blank line not starting with # begins with join, quit, op, console or a player name,
 * and act turns a player's action into an event or Bukkit helper call; a RuntimeException is
 * printed, and the tick still runs.
 */
public final class Console {
    private Console() {}

    public static void main(String[] args) throws Exception {
        Bukkit.load(new File(args.length > 0 ? args[0] : "run/plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            Bukkit.print("> " + line);
            String[] w = (line.trim() + " ").split(" +", 2);
            try {
                switch (w[0]) {
                    case "join" -> Bukkit.join(w[1].trim());
                    case "quit" -> Bukkit.quit(w[1].trim());
                    case "op" -> Bukkit.player(w[1].trim()).op = true;
                    case "console" -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), w[1]);
                    default -> act(Bukkit.player(w[0]), (w[1] + " ").split(" +", 2));
                }
            } catch (RuntimeException e) {
                Bukkit.print("! " + e);
            }
            Bukkit.tick();
        }
    }

    private static Material material(String name) {
        Material m = Material.matchMaterial(name);
        if (m == null) throw new IllegalArgumentException("unknown material " + name);
        return m;
    }

    private static void act(Player p, String[] v) {
        String rest = v[1].trim();
        String[] a = rest.isEmpty() ? new String[0] : rest.split(" +");
        ItemStack held = p.getInventory().getItemInMainHand();
        switch (v[0]) {
            case "kill" -> Bukkit.kill(p, a.length > 0 ? Bukkit.player(a[0]) : null);
            case "give" -> p.getInventory().addItem(new ItemStack(material(a[0]), a.length > 1 ? Integer.parseInt(a[1]) : 1));
            case "hold" -> p.getInventory().setHeldItemSlot(Integer.parseInt(a[0]));
            case "craft" -> {
                ItemStack out = Bukkit.craft(Arrays.stream(a).map(Console::material).toArray(Material[]::new));
                Bukkit.print(out == null ? "* nothing crafted" : "* crafted " + out);
                if (out != null) p.getInventory().addItem(out);
            }
            case "use" -> call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, held, EquipmentSlot.HAND));
            case "place" -> {
                // One item is taken from the held stack only when no listener cancels the place
                // event.
                if (held != null && !call(new BlockPlaceEvent(held))) {
                    Bukkit.print("* placed " + held.getType());
                    held.setAmount(held.getAmount() - 1);
                }
            }
            case "cmd" -> Bukkit.dispatchCommand(p, rest);
            case "cursor" -> p.cursor = material(a[0]).isAir() ? null : new ItemStack(material(a[0]));
            case "click" -> call(new InventoryClickEvent(p, Integer.parseInt(a[0]), a.length > 1,
                    a.length > 1 ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.PICKUP_ALL));
            case "drag" -> call(new InventoryDragEvent(p, Arrays.stream(a).map(Integer::valueOf).collect(Collectors.toSet())));
            case "show" -> Bukkit.print("* " + p.getName() + ": max health " + p.getAttribute(Attribute.MAX_HEALTH).getValue() + ", health "
                    + p.getHealth() + ", " + p.getGameMode() + ", holding " + held + ", " + p.getInventory()
                    + (p.open != null ? "\n  open: " + p.open : ""));
            default -> throw new IllegalArgumentException("unknown action " + v[0]);
        }
    }

    // Calls the event and says when it was cancelled.
    private static boolean call(Event e) {
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancelled()) Bukkit.print("* cancelled");
        return e.isCancelled();
    }
}
