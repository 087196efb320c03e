// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    /** The stand-in shows no stack sizes, so the amount is not kept. */
    public ItemStack(Material type, int amount) {
        this.type = type;
        if (type != Material.AIR) meta = type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public Material getType() { return type; }

    /** A copy, or null for air; setItemMeta stores a change. */
    public ItemMeta getItemMeta() { return meta == null ? null : meta.clone(); }
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        return true;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }
}
