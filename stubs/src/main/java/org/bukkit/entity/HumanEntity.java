// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HumanEntity extends Entity {
    protected final Server server;
    protected final String name;
    private Inventory open;

    public HumanEntity(Server server, String name, UUID id, Location location) {
        super(id, location);
        this.server = server;
        this.name = name;
    }

    public String getName() { return name; }

    /** The inventory this player has open, or null. */
    public Inventory getOpenInventory() { return open; }

    /** Prints the title, then each slot that holds an item with a name that isn't blank. */
    public void openInventory(Inventory inventory) {
        open = inventory;
        show("opens \"" + inventory.title + "\"");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            ItemMeta meta = item == null ? null : item.getItemMeta();
            if (meta == null || meta.getDisplayName() == null) continue;
            String line = meta.getDisplayName();
            if (meta.getLore() != null) line += " | " + String.join(" | ", meta.getLore());
            if (!line.replaceAll("\u00a7.", "").isBlank()) show("  slot " + slot + ": " + line);
        }
    }

    public void closeInventory() {
        if (open == null) return;
        show("closes \"" + open.title + "\"");
        open = null;
    }

    /** Shows text to this player while they are online. */
    protected void show(String text) {
        if (server.players.contains(this)) server.show(name, text);
    }
}
