// Part of the stand-in for the Paper API.
package org.bukkit.event;

public interface Listener {
}
