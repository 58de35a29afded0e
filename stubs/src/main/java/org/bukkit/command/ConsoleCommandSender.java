// Part of the stand-in for the Paper API.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {
    @Override public String getName() { return "CONSOLE"; }
}
