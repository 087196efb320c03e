package shd.pvp.main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import standin.StandinServer;

/**
 * The plug-in as the stand-in server loads it (plugin.yml, Main, onEnable), with its data under
 * root/plugins/PvPDuels and the scheduler running without real-time waits.
 */
class Standin {
    /** An enabled map "pit" with spawns at 0 64 0 and 10 64 0, and Admin, Alice and Bob online. */
    static final String[] ARENA = { "join Admin", "op Admin", "join Alice", "join Bob",
            "Admin: /pvpadmin create pit", "Admin: /pvpadmin edit pit spawn1", "tp Admin 10 64 0",
            "Admin: /pvpadmin edit pit spawn2", "Admin: /pvpadmin enable pit" };

    final Path data;
    final Main plugin;
    private final StandinServer server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    Standin(Path root) throws Exception {
        data = root.resolve("plugins/PvPDuels");
        server = new StandinServer(root.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        server.tickMillis = 0;
        plugin = (Main) server.load(new File("target/classes"));
    }

    /** Plays the lines and returns what they printed. */
    String run(String... lines) throws InterruptedException {
        out.reset();
        for (String line : lines) server.run(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The ARENA, then Alice and Bob queued into a match on it that has begun. */
    String playing() throws InterruptedException {
        run(ARENA);
        return run("Alice: /pvp m", "Bob: /pvp m", "wait 5");
    }

    Player player(String name) {
        return server.server.players.stream().filter(p -> p.getName().equals(name)).findFirst().get();
    }

    /** A stat of the player as store.yml holds it on disk. */
    int stat(String name, String key) {
        ConfigurationSection players = YamlConfiguration.loadConfiguration(data.resolve("store.yml").toFile())
                .getConfigurationSection("players");
        for (String id : players.getKeys(false)) {
            if (name.equals(players.getString(id + ".name"))) return players.getInt(id + ".stats." + key);
        }
        return -1;
    }

    static void assertShows(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), () -> "no \"" + part + "\" in:\n" + out);
    }
}
