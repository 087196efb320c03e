/*
 * Makes a player-head item owned by the player with a given UUID.
 */
package shd.pvp.ext;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class SkullCreator {

    /**
     * A player head owned by the player with that UUID.
     */
    public static ItemStack itemFromUuid(UUID id) {
        ItemStack item = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        meta.setOwningPlayer(Bukkit.getOfflinePlayer(id));
        // getItemMeta hands out a copy, so the owner set above reaches the item only here.
        item.setItemMeta(meta);
        return item;
    }
}
