// Part of the stand-in for the Paper API.
package org.bukkit.entity;

public interface HumanEntity {
}
