// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit.inventory;

public class Inventory {
    public final String title;
    private final InventoryHolder holder;
    private final ItemStack[] items;

    /**
     * Any size is accepted here, whereas Bukkit requires chest sizes in multiples of nine.
     */
    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() { return holder; }
    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
}
