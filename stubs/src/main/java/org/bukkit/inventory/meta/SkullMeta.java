// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit.inventory.meta;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;

public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;

    public SkullMeta(Material material) {
        super(material);
    }

    public OfflinePlayer getOwningPlayer() { return owner; }
    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }
}
