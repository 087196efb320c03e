// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final UUID id;
    protected Location location;

    public Entity(UUID id, Location location) {
        this.id = id;
        this.location = location.clone();
    }

    public UUID getUniqueId() { return id; }

    /** A copy: changing it doesn't move the entity. */
    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }
}
