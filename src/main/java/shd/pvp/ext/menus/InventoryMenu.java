/*
 * Shows a fixed chest-style menu whose items fill slots from 0 upward in list order, so a clicked
 * raw slot indexes straight into items. A subclass fills items in createItems, which the
 * constructors call before generate builds the inventory with this object as holder.
 * onInventoryClick acts only on inventories held by this menu, cancels every such click and passes
 * clicks on occupied menu slots to that item's onClick. With generate false nothing is built, and
 * inventory stays null until it is set.
 */
package shd.pvp.ext.menus;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class InventoryMenu implements InventoryHolder, Listener {

    private int rows;
    private String name;
    public ArrayList<InventoryMenuItem> items;
    public Inventory inventory;

    public InventoryMenu(String name, int rows) {
        this.rows = rows;
        this.name = name;
        items = new ArrayList<>();
        createItems();
        inventory = generate();
    }

    public InventoryMenu(String name, int rows, boolean generate) {
        this.rows = rows;
        this.name = name;
        items = new ArrayList<>();
        if (generate) {
            createItems();
            inventory = generate();
        }
    }

    public Inventory generate() {
        // Size is rows times 9, so 3 rows give 27 slots, always a whole number of chest rows.
        Inventory inv = Bukkit.createInventory(this, rows * 9, name);
        int i = 0;
        for (InventoryMenuItem item : items){
            inv.setItem(i, item.generate());
            i++;
        }
        return inv;
    }

    public void createItems() {
    }

    public void add(InventoryMenuItem item) {
        items.add(item);
    }

    public void add(int place, InventoryMenuItem item) {
        items.add(place, item);
    }

    public void open(Player p) {
        p.openInventory(inventory);
    }

    public void onInventoryClick(InventoryClickEvent e) {
        // The identity check on the holder keeps clicks in other inventories from reaching these
        // items.
        if (e.getInventory().getHolder() != this) return;
        HumanEntity clicker = e.getWhoClicked();
        if (e.getClick().equals(ClickType.NUMBER_KEY)) e.setCancelled(true);
        e.setCancelled(true);
        ItemStack clicked = e.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR) return;
        // Clicks in the player's own inventory have slots beyond the menu items
        if (e.getRawSlot() < 0 || e.getRawSlot() >= items.size()) return;
        InventoryMenuItem item = items.get(e.getRawSlot());
        InventoryMenuClick event = new InventoryMenuClick(this, item, e, clicker);
        item.onClick(event);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
