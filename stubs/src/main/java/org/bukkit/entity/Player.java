// Part of the stand-in for the Paper API: a player of the in-memory server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataContainer;

public class Player extends CommandSender implements HumanEntity, OfflinePlayer {
    private final String name;
    private final UUID id;
    private final PersistentDataContainer data = new PersistentDataContainer();
    private final AttributeInstance maxHealth = new AttributeInstance(20);
    private final PlayerInventory inventory = new PlayerInventory();
    private double health = 20;
    private GameMode mode = GameMode.SURVIVAL;
    public final Set<NamespacedKey> discovered = new LinkedHashSet<>();
    public Player killer;
    public boolean op;
    public Inventory open;
    public ItemStack cursor;

    public Player(String name) {
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return id; }
    /**
     * Any permission is granted exactly when op is set; Paper also consults permission attachments
     * and each permission's default.
     */
    @Override public boolean hasPermission(String permission) { return op; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    /**
     * Any attribute gives this one max-health instance; Paper returns the instance for the
     * attribute asked for.
     */
    public AttributeInstance getAttribute(Attribute attribute) { return maxHealth; }
    public double getHealth() { return health; }
    public void setHealth(double health) { this.health = health; }
    public GameMode getGameMode() { return mode; }
    public void setGameMode(GameMode mode) { this.mode = mode; }
    public Player getKiller() { return killer; }
    public PlayerInventory getInventory() { return inventory; }
    public World getWorld() { return Bukkit.world(); }
    /**
     * A fixed spot, unlike Paper's live position.
     */
    public Location getLocation() { return new Location(getWorld(), 0, 64, 0); }

    public void discoverRecipes(Collection<NamespacedKey> keys) { discovered.addAll(keys); }

    public void openInventory(Inventory inv) {
        open = inv;
        Bukkit.print("* " + name + " opened " + inv);
    }

    public void closeInventory() { open = null; }

    // The top inventory of a click or drag: the one the player has open, else the player's own.
    public Inventory top() { return open != null ? open : inventory; }
}
