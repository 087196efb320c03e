/*
 * Holds one player's build of a user menu: its title, its rows and an ordered item list that init
 * must create before any add, filler or spacer call. generate places each entry at its list index
 * as the slot and keeps the result. getInventory builds the inventory only when none exists yet.
 */
package shd.pvp.ext.menus;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class InventoryUserMenuSession implements InventoryHolder {

    public InventoryUserMenu parent;
    public String title;
    public int rows;
    public ArrayList<InventoryMenuItem> items;
    public Inventory inventory = null;

    public InventoryUserMenuSession(InventoryUserMenu parent){
        this.parent = parent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setRowsAndInit(int rows){
        setRows(rows);
        init();
    }

    public void init(){
        items = new ArrayList<>();
    }

    public Inventory generate() {
        Inventory inv = Bukkit.createInventory(this, rows * 9, title);
        int i = 0;
        for (InventoryMenuItem item : items){
            // Null entries from spacer leave their slot empty but still advance the index.
            if (item != null) inv.setItem(i, item.generate());
            i++;
        }
        inventory = inv;
        return inv;
    }

    public void add(InventoryMenuItem item) {
        items.add(item);
    }

    public void add(int place, InventoryMenuItem item) {
        items.add(place, item);
    }

    public void filler(){
        items.add(InventoryMenuItem.filler());
    }

    public void filler(int count){
        for (int i = 0;i < count;i++) filler();
    }

    public void filler(int rows, int count){
        // Counts whole rows plus extra slots, so filler(1, 2) adds 11 panes.
        filler(rows * 9 + count);
    }

    public void spacer(){
        items.add(null);
    }

    public void spacer(int count){
        for (int i = 0;i < count;i++) spacer();
    }

    public void spacer(int rows, int count){
        spacer(rows * 9 + count);
    }

    public Inventory getInventory() {
        // The inventory is built once, so later item changes show only after generate runs again.
        if (inventory == null) inventory = generate();
        return inventory;
    }

}
