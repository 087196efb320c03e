// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ATTRIBUTES, HIDE_ENCHANTS, HIDE_POTION_EFFECTS
}
