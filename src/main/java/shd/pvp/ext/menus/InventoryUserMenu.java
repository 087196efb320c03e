package shd.pvp.ext.menus;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A menu with a separate session per player. Each open builds the player's session anew, and the
 * latest one is kept by Player for its clicks; nothing here removes them.
 */
public class InventoryUserMenu {

    private int defaultRows;
    private String defaultName;
    public HashMap<Player, InventoryUserMenuSession> sessions;

    public InventoryUserMenu(String name, int rows) {
        defaultName = name;
        defaultRows = rows;
        sessions = new HashMap<>();
    }

    /**
     * Hook for filling a session. init replaces the item list, so items must be added after it
     * runs.
     */
    public void create(InventoryUserMenuSession menu, Player p){
        menu.setTitle(defaultName);
        menu.setRows(defaultRows);
        menu.init();
    }

    public InventoryUserMenuSession generateInventory(Player p){
        InventoryUserMenuSession session = new InventoryUserMenuSession(this);
        session.setTitle(defaultName);
        session.setRows(defaultRows);
        create(session, p);
        // generate also stores the inventory in the session.
        session.generate();
        sessions.put(p, session);
        return session;
    }

    public void open(Player p) {
        // Every open builds a new session, so the menu shows what is current.
        p.openInventory(generateInventory(p).getInventory());
    }

    public void close(Player p) {
        p.closeInventory();
    }

    public void onInventoryClick(InventoryClickEvent e) {
        HumanEntity clicker = e.getWhoClicked();
        if (!(clicker instanceof Player)) return;
        Player p = (Player) clicker;
        if (!sessions.containsKey(p)) return;
        InventoryUserMenuSession session = sessions.get(p);
        // Only this player's own session counts, so other inventories the player has open are
        // ignored.
        if (e.getInventory().getHolder() != session) return;
        if (e.getClick().equals(ClickType.NUMBER_KEY)) e.setCancelled(true);
        e.setCancelled(true);
        ItemStack clicked = e.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR) return;
        // Clicks in the player's own inventory have slots beyond the session items
        if (e.getRawSlot() < 0 || e.getRawSlot() >= session.items.size()) return;
        InventoryMenuItem item = session.items.get(e.getRawSlot());
        InventoryMenuClick event = new InventoryMenuClick(session, item, e, clicker);
        // Spacers are stored as null items and have no handler.
        if (item == null) return;
        item.onClick(event);
    }
}
