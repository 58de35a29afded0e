// Part of the stand-in for the Paper API.
package org.bukkit.command;

public class Command {
}
