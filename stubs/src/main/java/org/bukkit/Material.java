// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit;

public enum Material {
    AIR, ARROW, BARRIER, BLUE_CONCRETE, BOOK, DIAMOND_SWORD, GOLDEN_AXE, GRAY_STAINED_GLASS_PANE, GREEN_CONCRETE,
    HOPPER, PAPER, PLAYER_HEAD, RED_CONCRETE, YELLOW_CONCRETE
}
