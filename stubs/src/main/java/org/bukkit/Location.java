// Part of the stand-in for the Paper API.
package org.bukkit;

public record Location(World world, double x, double y, double z) {
    @Override public String toString() { return (int) x + " " + (int) y + " " + (int) z; }
}
