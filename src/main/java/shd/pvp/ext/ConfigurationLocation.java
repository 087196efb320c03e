/*
 * Stores a position as a world name, whole block coordinates and two angles, in a form that can be
 * written to a configuration section and read back. A location is loaded from a section or taken
 * from a live Location, turned back into a Location against the server's worlds with getLocation,
 * and written with save. The isNull flag marks an unset location: nullify and NULL() produce one,
 * and the lookAt methods leave such locations unchanged. The static lookAt computes the yaw and
 * pitch that face one point from another, and the instance versions store that result.
 */
package shd.pvp.ext;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;

import shd.pvp.main.Main;

public class ConfigurationLocation {
    public String world;
    public int x;
    public int y;
    public int z;
    public float rx;
    public float ry;
    public boolean isNull;

    public ConfigurationLocation(String id, ConfigurationSection s) {
        this(s.getConfigurationSection(id));
    }
    public ConfigurationLocation(Location loc) {
        setLocation(loc);
    }
    public ConfigurationLocation(ConfigurationSection sec) {
        if(sec == null) {
            nullify();
            return;
        }
        this.world = sec.getString("world");
        this.x = sec.getInt("x");
        this.y = sec.getInt("y");
        this.z = sec.getInt("z");
        this.rx = (float) sec.getDouble("rx");
        this.ry = (float) sec.getDouble("ry");

        // A section without a "null" key loads as null, so only a section with an explicit false
        // value counts as set.
        this.isNull = sec.getBoolean("null", true);
    }
    public ConfigurationLocation() {
        nullify();
    }
    private void nullify() {
        this.world = "";
        this.x = 0;
        this.y = 0;
        this.z = 0;
        this.rx = 0;
        this.ry = 0;

        this.isNull = true;
    }

    public void setLocation(Location loc) {
        this.world = loc.getWorld().getName();
        // Coordinates are floored to block values, so 10.7 is kept as 10 and -0.5 as -1. rx holds
        // the pitch and ry holds the yaw.
        this.x = loc.getBlockX();
        this.y = loc.getBlockY();
        this.z = loc.getBlockZ();
        this.rx = loc.getPitch();
        this.ry = loc.getYaw();

        this.isNull = false;
    }
    public Location getLocation(Main p) {
        World w = p.getServer().getWorld(this.world);
        // Returns null when no loaded world has the stored name.
        if(w == null) { return null; }
        Location l = w.getBlockAt(this.x, this.y, this.z).getLocation();
        l.setPitch(this.rx);
        l.setYaw(this.ry);
        return l;
    }
    public Location getBlockCentreLocation(Main p) {
        // Moves from the block's corner to its horizontal centre. For example, block 10, 64, -3
        // gives 10.5, 64, -2.5.
        return getLocation(p).add(0.5, 0, 0.5);
    }

    public void save(ConfigurationSection s) {
        s.set("world", this.world);
        s.set("x", this.x);
        s.set("y", this.y);
        s.set("z", this.z);
        s.set("rx", (double) this.rx);
        s.set("ry", (double) this.ry);
        s.set("null", this.isNull);
    }
    public void save(String id, ConfigurationSection s) {
        save(Configuration.getSection(s, id));
    }
    public static ConfigurationLocation NULL() {
        return new ConfigurationLocation();
    }

    public String asString() {
        if(isNull) { return "null"; }
        return x + ", " + y + ", " + z + " [" + world + "]";
    }

    /* LOCATION */
    public void lookAt(Main p, Location target) {
        if(this.isNull) { return; }
        // Only acts when the target is in the same world by name. A target without a world throws
        // from requireNonNull.
        if(!this.world.equals(Objects.requireNonNull(target.getWorld()).getName())) { return; }
        setLocation(ConfigurationLocation.lookAt(getLocation(p), target));
    }
    /* CONFIGURATIONLOCATION */
    public void lookAt(Main p, ConfigurationLocation target) {
        if(this.isNull) { return; }
        if(target.isNull) { return; }
        Location l1 = this.getLocation(p);
        Location l2 = target.getLocation(p);
        if(l1 == null || l2 == null) { return; }
        setLocation(ConfigurationLocation.lookAt(l1, l2));
    }
    /* (STATIC) LOCATION */
    public static Location lookAt(Location loc, Location lookat) {
        loc = loc.clone();
        double dx = lookat.getX() - loc.getX();
        double dy = lookat.getY() - loc.getY();
        double dz = lookat.getZ() - loc.getZ();
        // Yaw is built in radians first. A target straight along +x gives 0.5π - atan(0) = 0.5π,
        // which becomes -90 degrees below, and one straight along +z gives 0.
        if(dx != 0) {
            if(dx < 0) {
                loc.setYaw(1.5f * (float) Math.PI);
            }
            else {
                loc.setYaw(0.5f * (float) Math.PI);
            }
            loc.setYaw(loc.getYaw() - (float) Math.atan(dz / dx));
        } else if(dz < 0) {
            loc.setYaw((float) Math.PI);
        } else {
            loc.setYaw(0);
        }
        double dxz = Math.sqrt(Math.pow(dx, 2) + Math.pow(dz, 2));
        // Pitch is the negated angle above the horizontal. A target 1 block up and 1 block away
        // gives -atan(1) = -π/4, which becomes -45 degrees below.
        loc.setPitch((float) -Math.atan(dy / dxz));
        // Yaw is negated while it is converted to degrees. A target along -x (1.5π) gives -270,
        // and one along -z (π) gives -180.
        loc.setYaw(-loc.getYaw() * 180f / (float) Math.PI);
        loc.setPitch(loc.getPitch() * 180f / (float) Math.PI);
        return loc;
    }
}
