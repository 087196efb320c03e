// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

/** A firework that bursts unseen: the stand-in draws nothing and hurts no one. */
public class Firework extends Entity {
    private FireworkMeta meta = new FireworkMeta();

    public Firework(Location location) {
        super(UUID.randomUUID(), location);
    }

    public FireworkMeta getFireworkMeta() { return (FireworkMeta) meta.clone(); }
    public void setFireworkMeta(FireworkMeta meta) { this.meta = (FireworkMeta) meta.clone(); }
    public void detonate() { }
}
