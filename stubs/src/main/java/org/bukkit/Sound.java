// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, BLOCK_NOTE_BLOCK_SNARE, ENTITY_ENDERMAN_TELEPORT, ENTITY_LIGHTNING_BOLT_IMPACT,
    ENTITY_PLAYER_DEATH, UI_BUTTON_CLICK
}
