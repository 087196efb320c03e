// Stand-in for a Minecraft server (not Minecraft): it loads one plug-in jar the way a server does,
// then plays the actions typed on standard input and prints what the players see.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandinServer {
    private static final Pattern TYPED = Pattern.compile("^(\\S+): /?(.*)$");

    public final Server server = new Server();
    private final File root;
    /** Real time one tick takes: 50 ms, 20 ticks a second; 0 runs the ticks at once. */
    public long tickMillis = 50;
    public boolean stopped;

    /** The plug-in's data folder will be plugins/<name>/ under root. */
    public StandinServer(File root, PrintStream out) {
        this.root = root;
        server.out = out;
        Bukkit.server = server;
    }

    /** Reads plugin.yml from the jar (or classes folder), creates its main class and enables it. */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) throw new IllegalArgumentException(jar + " holds no plugin.yml");
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin.prepare(server, description, new File(root, "plugins/" + description.getName()));
        server.plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        server.plugin.getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
        server.plugin.onEnable();
        return server.plugin;
    }

    /** Plays one line: an action that the README lists. */
    public void run(String line) throws InterruptedException {
        if (line.isBlank() || line.startsWith("#")) return;
        Matcher typed = TYPED.matcher(line);
        if (typed.matches()) {
            CommandSender sender = typed.group(1).equals("console") ? server.getConsoleSender() : online(typed.group(1));
            if (sender != null) server.dispatchCommand(sender, typed.group(2));
            return;
        }
        String[] w = line.trim().split(" +");
        if (w[0].equals("stop")) {
            stopped = true;
        } else if (w[0].equals("wait")) {
            for (int t = 0; t < 20 * Integer.parseInt(w[1]); t++) {
                server.getScheduler().tick();
                if (tickMillis > 0) Thread.sleep(tickMillis);
            }
        } else if (w[0].equals("join")) {
            UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + w[1]).getBytes(StandardCharsets.UTF_8));
            // A player joins without any PlayerJoinEvent being called, unlike a real server, which
            // fires that event so that listeners can greet or set up the new player.
            server.players.add(new Player(server, w[1], id, new Location(server.world, 0, 64, 0)));
            server.show("server", w[1] + " joined");
        } else {
            Player p = online(w[1]);
            if (p == null) return;
            switch (w[0]) {
                case "op" -> p.setOp(true);
                case "tab" -> tab(p, line.split(" ", 3)[2]);
                case "click" -> click(p, Integer.parseInt(w[2]));
                case "move" -> p.move(at(w));
                case "tp" -> p.teleport(at(w), TeleportCause.COMMAND);
                case "hit" -> hit(p, online(w[2]), Double.parseDouble(w[3]));
                case "status" -> status(p);
                case "quit" -> {
                    server.getPluginManager().callEvent(new PlayerQuitEvent(p));
                    server.players.remove(p);
                    server.show("server", p.getName() + " left");
                }
                default -> server.show("server", "unknown action: " + line);
            }
        }
    }

    private Player online(String name) {
        for (Player p : server.players) {
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        server.show("server", "no player named " + name + " is online");
        return null;
    }

    private Location at(String[] w) {
        return new Location(server.world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
    }

    private void tab(Player p, String buffer) {
        TabCompleteEvent event = new TabCompleteEvent(p, buffer);
        server.getPluginManager().callEvent(event);
        server.show(p.getName(), "tab: " + String.join(", ", event.getCompletions()));
    }

    private void click(Player p, int slot) {
        if (p.getOpenInventory() == null) {
            server.show("server", p.getName() + " has no inventory open");
            return;
        }
        server.getPluginManager().callEvent(new InventoryClickEvent(p, p.getOpenInventory(), slot, ClickType.LEFT));
    }

    /** The victim loses the damage unless a listener cancels the hit. */
    private void hit(Player attacker, Player victim, double damage) {
        if (victim == null) return;
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(attacker, victim, damage);
        server.getPluginManager().callEvent(event);
        // The event's damage is taken off health as it stands, with none of the armor or potion
        // reduction that a real server applies before health drops.
        if (!event.isCancelled()) victim.setHealth(Math.max(0, victim.getHealth() - event.getDamage()));
    }

    private void status(Player p) {
        ArrayList<String> unseen = new ArrayList<>();
        for (Player other : server.players) {
            if (!p.canSee(other)) unseen.add(other.getName());
        }
        server.show(p.getName(), "status: at " + p.getLocation() + ", health " + p.getHealth() + ", " + p.getGameMode()
                + ", walk speed " + p.getWalkSpeed() + ", flying " + p.isFlying() + ", level " + p.getLevel()
                + ", food " + p.getFoodLevel() + ", can't see " + (unseen.isEmpty() ? "nobody" : String.join(", ", unseen)));
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar stubs/target/bukkit-standin.jar target/PvPDuels.jar");
            System.exit(2);
        }
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        StandinServer standin = new StandinServer(new File("."), System.out);
        standin.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean echo = System.console() == null;
        for (String line; !standin.stopped && (line = in.readLine()) != null; ) {
            if (echo && !line.isBlank()) System.out.println("> " + line);
            try {
                standin.run(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        standin.server.plugin.onDisable();
    }
}
