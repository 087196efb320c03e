// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;

/** A named world with no terrain: particles and lightning show nothing. */
public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public void spawnParticle(Particle particle, Location location, int count) { }

    public void strikeLightningEffect(Location location) { }

    /** Only fireworks are spawned by the plug-in. */
    public Entity spawnEntity(Location location, EntityType type) {
        return new Firework(location);
    }
}
