// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {
    /** Set by the stand-in server when it starts. */
    public static Server server;

    private Bukkit() { }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    /** The online player with that id, or a player known only by it. */
    public static OfflinePlayer getOfflinePlayer(UUID id) {
        for (Player p : server.getOnlinePlayers()) {
            if (p.getUniqueId().equals(id)) return p;
        }
        return () -> id;
    }
}
