// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit.entity;

public enum EntityType {
    FIREWORK
}
