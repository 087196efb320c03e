// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit.command;

import org.bukkit.Server;

/** The server console: an operator with every permission. */
public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    public String getName() { return "CONSOLE"; }
    public void sendMessage(String message) { server.show(getName(), message); }
    public boolean hasPermission(String node) { return true; }
    public boolean isOp() { return true; }
}
