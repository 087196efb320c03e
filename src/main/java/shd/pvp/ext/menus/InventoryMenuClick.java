/*
 * Carries one menu click to an item's onClick: the click event, the item, the clicker, and either
 * the fixed menu or the per-player session, depending on which constructor was used, with the
 * other left null.
 */
package shd.pvp.ext.menus;

import org.bukkit.Sound;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryMenuClick {

    public InventoryMenu menu;
    public InventoryUserMenuSession session;
    public InventoryMenuItem item;
    public InventoryClickEvent event;
    public HumanEntity entity;

    public InventoryMenuClick(InventoryMenu menu, InventoryMenuItem item, InventoryClickEvent event, HumanEntity entity) {
        this.menu = menu;
        this.item = item;
        this.event = event;
        this.entity = entity;
    }

    public InventoryMenuClick(InventoryUserMenuSession session, InventoryMenuItem item, InventoryClickEvent event, HumanEntity entity) {
        this.session = session;
        this.item = item;
        this.event = event;
        this.entity = entity;
    }

    /**
     * Casts without a check, so it needs a clicker that is a Player.
     */
    public Player player() { return (Player) entity; }

    public void sendClickFeedback(){ player().playSound(player().getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.8f); }

}
