// Part of the stand-in for the Paper API.
package org.bukkit;

public enum GameMode { SURVIVAL, SPECTATOR }
