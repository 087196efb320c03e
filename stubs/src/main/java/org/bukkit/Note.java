// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit;

/** The stand-in plays no notes. */
public class Note {
}
