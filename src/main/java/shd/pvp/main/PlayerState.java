package shd.pvp.main;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.potion.PotionEffect;

/**
 * Snapshot of a player taken at construction, so their condition can be put back after a match.
 */
public class PlayerState {
	
	public Player player;
	public Location location;
	public double health;
	public double healthScale;
	public int food;
	public int level;
	public GameMode gamemode;
	public boolean allowFly;
	public boolean isFly;
	public float walkSpeed;
	public Collection<PotionEffect> effects;
	
	public PlayerState(Player p) {
		this.player = p;
		this.location = p.getLocation();
		this.health = p.getHealth();
		this.healthScale = p.getHealthScale();
		this.food = p.getFoodLevel();
		this.level = p.getLevel();
		this.gamemode = p.getGameMode();
		this.allowFly = p.getAllowFlight();
		this.isFly = p.isFlying();
		this.walkSpeed = p.getWalkSpeed();
		this.effects = p.getActivePotionEffects();
	}
	
	/**
	 * The saved values are written back onto the same Player object. The teleport comes first,
	 * then the stats are reapplied, and the effects gained since the snapshot give way to the saved ones.
	 */
	public void restore() {
		player.teleport(location, PlayerTeleportEvent.TeleportCause.UNKNOWN);
		player.setHealthScale(healthScale);
		player.setHealth(health);
		player.setFoodLevel(food);
		player.setLevel(level);
		player.setGameMode(gamemode);
		player.setAllowFlight(allowFly);
		player.setFlying(isFly);
		player.setWalkSpeed(walkSpeed);
		for (PotionEffect pot : player.getActivePotionEffects()) {
			player.removePotionEffect(pot.getType());
		}
		player.addPotionEffects(effects);
	}
}
