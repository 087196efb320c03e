// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * One world named "world", the players online and the one plug-in loaded. What a player would see
 * is printed to out with their name in front and colour codes stripped.
 */
public class Server {
    public final List<Player> players = new ArrayList<>();
    public final World world = new World("world");
    public JavaPlugin plugin;
    public PrintStream out = System.out;

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);

    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players); }
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ConsoleCommandSender getConsoleSender() { return console; }

    /**
     * A command that the plug-in's plugin.yml lists goes to the plug-in; any other is the game's
     * own, and is only printed.
     */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        String name = words[0].toLowerCase();
        if (plugin != null && plugin.getDescription().getCommands().containsKey(name)) {
            return plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        show(sender.getName(), "runs /" + line);
        return true;
    }

    /** True for an operator; otherwise the node's default in plugin.yml, and false if it has none. */
    public boolean hasPermission(String node, boolean op) {
        if (op) return true;
        Object entry = plugin == null ? null : plugin.getDescription().getPermissions().get(node);
        Object def = entry instanceof Map ? ((Map<?, ?>) entry).get("default") : null;
        return "true".equals(String.valueOf(def)) || "not op".equals(def);
    }

    public void show(String who, String text) {
        out.println("[" + who + "] " + text.replaceAll("\u00a7.", ""));
    }
}
