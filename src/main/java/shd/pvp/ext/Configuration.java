/*
 * Wraps one YAML file in the plugin's data folder, named after the given name with a .yml suffix.
 * The constructor loads the file when it exists. Otherwise it seeds the contents from the resource
 * of the same name bundled in the plugin jar and writes them to disk. Callers then read and change
 * the data through c() or section() and call save() to persist it. The static getSection helpers
 * fetch a nested section, creating it when absent, and other classes use them to store their own
 * data.
 */
package shd.pvp.ext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Configuration {

    public JavaPlugin plugin;
    public String name;
    public String filename;

    public FileConfiguration data;
    public File file;

    public Configuration(JavaPlugin plugin, String name) {
        this.plugin = plugin;
        this.name = name;
        this.filename = this.name + ".yml";

        file = new File(this.plugin.getDataFolder(), filename);

        // Choosing here means an existing file on disk is never replaced by the bundled default.
        if(exists()) { load(); }
        else { create(); }
    }

    public boolean exists() {
        return file.exists();
    }
    public void load() {
        data = YamlConfiguration.loadConfiguration(file);
    }
    public void create() {
        InputStream stream = plugin.getResource(filename);
        // Without a bundled resource the method only logs and returns, so no file is written.
        if (stream == null) {
            plugin.getLogger().log(Level.SEVERE, "Could not preload config " + filename + " as does not exist within jar");
            return;
        }
        Reader configStream = new InputStreamReader(stream, StandardCharsets.UTF_8);
        data = YamlConfiguration.loadConfiguration(configStream);
        try {
            data.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save config to " + filename, e);
        }
    }
    public void save() {
        try {
            data.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save config to " + filename, e);
        }
    }

    public ConfigurationSection section(String name) {
        return getSection(data, name);
    }

    public FileConfiguration c() {
        return data;
    }

    /* Returns the section at path, creating it if it does not exist */
    public static ConfigurationSection getSection(ConfigurationSection parent, String path) {
        ConfigurationSection sec;
        // A NullPointerException from the lookup is handled the same way as a missing section.
        try { sec = parent.getConfigurationSection(path); }
        catch(NullPointerException e) { sec = null; }
        // A missing section is created empty, so the result is either the section found or a new
        // empty one at that path.
        if(sec == null) {
            sec = parent.createSection(path);
        }
        return sec;
    }
    public static ConfigurationSection getSection(YamlConfiguration parent, String path) {
        ConfigurationSection sec;
        try { sec = parent.getConfigurationSection(path); }
        catch(NullPointerException e) { sec = null; }
        if(sec == null) {
            sec = parent.createSection(path);
        }
        return sec;
    }
}
