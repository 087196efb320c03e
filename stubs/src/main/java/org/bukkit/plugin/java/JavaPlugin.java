// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
    private static Server nextServer;
    private static PluginDescriptionFile nextDescription;
    private static File nextDataFolder;

    private final Server server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final Logger logger;

    /**
     * The server calls this just before it creates the plug-in's main class, so that the
     * plug-in's own field initialisers can already use its data folder, as on a real server.
     */
    public static void prepare(Server server, PluginDescriptionFile description, File dataFolder) {
        nextServer = server;
        nextDescription = description;
        nextDataFolder = dataFolder;
    }

    public JavaPlugin() {
        server = nextServer;
        description = nextDescription;
        dataFolder = nextDataFolder;
        logger = Logger.getLogger(description.getName());
    }

    public void onEnable() { }
    public void onDisable() { }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() { return server; }
    public PluginDescriptionFile getDescription() { return description; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }

    /** A file from the plug-in's own jar, or null. */
    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }
}
