// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Note;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** Keeps what the plug-in sets and reads back; sounds, notes and particles do nothing. */
public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    private boolean op;
    private double health = 20;
    private double healthScale = 20;
    private int food = 20;
    private int level;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private boolean flying;
    private float walkSpeed = 0.2f;
    private final Collection<PotionEffect> effects = new ArrayList<>();
    private final Set<Player> hidden = new HashSet<>();

    public Player(Server server, String name, UUID id, Location location) {
        super(server, name, id, location);
    }

    public void sendMessage(String message) { show(message); }
    public boolean hasPermission(String node) { return server.hasPermission(node, op); }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }

    /** Fires a PlayerTeleportEvent with the cause, and moves unless a listener cancels it. */
    public boolean teleport(Location to, TeleportCause cause) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone(), cause);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        location = event.getTo();
        show("is teleported to " + location);
        return true;
    }

    /** The stand-in server's walk: fires a PlayerMoveEvent, and moves unless a listener cancels it. */
    public void move(Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(this, getLocation(), to.clone());
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) location = event.getTo();
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        if (title != null) show("title: " + title);
        if (subtitle != null) show("subtitle: " + subtitle);
    }

    public Spigot spigot() { return new Spigot(); }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            show((type == ChatMessageType.ACTION_BAR ? "action bar: " : "") + BaseComponent.toPlainText(components));
        }
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) { }
    public void playNote(Location location, Instrument instrument, Note note) { }
    public void spawnParticle(Particle particle, Location location, int count) { }

    public void hidePlayer(JavaPlugin plugin, Player other) { hidden.add(other); }
    public void showPlayer(JavaPlugin plugin, Player other) { hidden.remove(other); }
    public boolean canSee(Player other) { return !hidden.contains(other); }

    public double getHealth() { return health; }
    /**
     * Stores any value, where Bukkit throws IllegalArgumentException for health below zero or
     * above the player's maximum health.
     */
    public void setHealth(double health) { this.health = health; }
    public double getHealthScale() { return healthScale; }
    public void setHealthScale(double scale) { this.healthScale = scale; }
    public int getFoodLevel() { return food; }
    public void setFoodLevel(int food) { this.food = food; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { this.gameMode = mode; }
    public boolean getAllowFlight() { return allowFlight; }
    public void setAllowFlight(boolean allow) { this.allowFlight = allow; }
    public boolean isFlying() { return flying; }
    /**
     * Sets flying even when flight is not allowed, where Bukkit throws IllegalArgumentException;
     * in Bukkit setAllowFlight(false) also ends flying, but not here.
     */
    public void setFlying(boolean flying) { this.flying = flying; }
    public float getWalkSpeed() { return walkSpeed; }
    /**
     * Keeps any speed, where Bukkit throws IllegalArgumentException for values outside -1 to 1.
     */
    public void setWalkSpeed(float speed) { this.walkSpeed = speed; }

    /** A copy, as the real API hands out. */
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects); }
    /**
     * Adds a second effect of a type already present, where Bukkit keeps at most one effect per
     * type.
     */
    public boolean addPotionEffect(PotionEffect effect) { return effects.add(effect); }
    public boolean addPotionEffects(Collection<PotionEffect> added) { return effects.addAll(added); }
    public void removePotionEffect(PotionEffectType type) { effects.removeIf(e -> e.getType() == type); }
}
