/*
 * Shows the viewer's stats as four colored items whose values come from w, l, t and c of a freshly
 * loaded UserStats, with fillers between them and a back arrow to the home menu. Each opening
 * reads the store again, and for a player without an entry it first creates and saves one.
 */
package shd.pvp.main;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import shd.pvp.ext.SkullCreator;
import shd.pvp.ext.menus.InventoryMenuClick;
import shd.pvp.ext.menus.InventoryMenuItem;
import shd.pvp.ext.menus.InventoryUserMenu;
import shd.pvp.ext.menus.InventoryUserMenuSession;

public class UserStatsPvpMenu extends InventoryUserMenu {
    public Main plugin;

    public UserStatsPvpMenu(Main plugin) {
        super("LOADING...", 5);
        this.plugin = plugin;
    }

    @Override
    public void create(InventoryUserMenuSession s, Player p) {
        s.setTitle(plugin.format.getMsg("gui.stats.title", "player", p.getName()));

        s.init();

        s.filler(2, 0);

        // Loaded on every menu build, so the numbers reflect the last save rather than a cached
        // copy.
        UserStats stats = plugin.stats.getUserStats(p);

        s.filler();

        s.add(new InventoryMenuItem(Material.GREEN_CONCRETE, plugin.format.getMsg("gui.stats.wins.title"),
                plugin.format.getMsg("gui.stats.wins.subtitle", "v", stats.w + "")));
        s.filler();
        s.add(new InventoryMenuItem(Material.RED_CONCRETE, plugin.format.getMsg("gui.stats.loses.title"),
                plugin.format.getMsg("gui.stats.loses.subtitle", "v", stats.l + "")));
        s.filler();
        s.add(new InventoryMenuItem(Material.YELLOW_CONCRETE, plugin.format.getMsg("gui.stats.ties.title"),
                plugin.format.getMsg("gui.stats.ties.subtitle", "v", stats.t + "")));
        s.filler();
        s.add(new InventoryMenuItem(Material.BLUE_CONCRETE, plugin.format.getMsg("gui.stats.count.title"),
                plugin.format.getMsg("gui.stats.count.subtitle", "v", stats.c + "")));

        s.filler();

        s.filler(1, 8);

        // Back closes this menu and reopens the home menu for the clicker.
        s.add(new InventoryMenuItem(Material.ARROW, plugin.format.getMsg("gui.general.back.title"),
                plugin.format.getMsg("gui.general.back.subtitle")){
            @Override
            public void onClick(InventoryMenuClick e) {
                e.player().closeInventory();
                plugin.pvpMenu.open(e.player());
                e.sendClickFeedback();
            }
        });

    }

    @Override
    public void onInventoryClick(InventoryClickEvent e) {
        super.onInventoryClick(e);
    }

    /**
     * Builds a player-head item from the player's UUID via SkullCreator, the same way
     * UserRequestPvpMenu does.
     */
    public static ItemStack getHead(Player player) {
        return SkullCreator.itemFromUuid(player.getUniqueId());
    }
}
