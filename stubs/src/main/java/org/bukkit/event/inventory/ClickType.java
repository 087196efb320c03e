// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, NUMBER_KEY
}
