/*
 * Describes one menu entry and turns it into an ItemStack on demand. Either a material plus count
 * builds a fresh stack on each call, or a premade stack is reused. The display name gets a reset
 * code, and each lore line gets a reset and a gray code. onClick is the hook that menus call on a
 * click, and it does nothing here.
 */
package shd.pvp.ext.menus;

import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InventoryMenuItem {

    public Material material;
    public ItemStack premade;

    public String name;
    /**
     * Default stack size when a constructor takes no count.
     */
    public int count = 1;
    public ArrayList<String> lore;

    public static InventoryMenuItem filler() {
        return new InventoryMenuItem(Material.GRAY_STAINED_GLASS_PANE, " ");
    }


    public InventoryMenuItem(Material item, String name) {
        this.material = item;
        this.name = "§r" + name;
    }

    public InventoryMenuItem(Material item, String name, String... lore) {
        this.material = item;
        this.name = "§r" + name;
        this.lore = new ArrayList<>();
        this.lore.addAll(Arrays.asList(lore));
        // Rewrites each copied line in place, so "Kills" becomes "§r§7Kills".
        int i = 0;
        for (String l : this.lore) {
            this.lore.set(i, "§r§7" + l);
            i++;
        }
    }

    public InventoryMenuItem(Material item, String name, int count) {
        this.material = item;
        this.name = "§r" + name;
        this.count = count;
    }

    public InventoryMenuItem(Material item, String name, int count, String... lore) {
        this.material = item;
        this.name = "§r" + name;
        this.count = count;
        this.lore = new ArrayList<>();
        this.lore.addAll(Arrays.asList(lore));
        int i = 0;
        for (String l : this.lore) {
            this.lore.set(i, "§r§7" + l);
            i++;
        }
    }

    public InventoryMenuItem(ItemStack itemStack) {
        this.material = null;
        this.premade = itemStack;
        this.name = null;
        this.lore = new ArrayList<>();
    }

    public InventoryMenuItem(ItemStack itemStack, String name) {
        this.material = null;
        this.premade = itemStack;
        this.name = "§r" + name;
        this.lore = new ArrayList<>();
    }

    public InventoryMenuItem(ItemStack itemStack, String name, String... lore) {
        this.material = null;
        this.premade = itemStack;
        this.name = "§r" + name;
        this.lore = new ArrayList<>();
        int i = 0;
        this.lore.addAll(Arrays.asList(lore));
        for (String l : this.lore) {
            this.lore.set(i, "§r§7" + l);
            i++;
        }
    }

    public ItemStack generate() {
        ItemStack item;
        // With no material, the premade stack itself is edited and returned, so its meta changes
        // stay on that object.
        if (material == null) item = premade;
        else item = new ItemStack(material, count);
        ItemMeta meta = item.getItemMeta();
        assert meta != null;
        if (name != null) meta.setDisplayName(name);
        // Lore is null for the constructors without a lore argument and may be empty for the
        // ItemStack ones; in either case the stack's existing lore is left alone.
        if (lore != null && lore.size() != 0) meta.setLore(lore);
        // Hides attribute, potion and enchantment tooltips so that only the name and lore show.
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        item.setItemMeta(meta);
        return item;
    }

    public void onClick(InventoryMenuClick e) {
    }
}
