/*
 * Builds a per-player five-row home menu for duels: each session gets a localized title and a
 * sequence of buttons separated by filler calls. Some buttons act directly: they queue the
 * clicking player for matchmaking, print credit lines or close the menu. The others close this
 * inventory and open another menu held on the plugin (stats, targeted request, accept). All button
 * text except the credit lore comes from plugin.format message keys.
 */
package shd.pvp.main;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

import shd.pvp.ext.menus.InventoryMenuClick;
import shd.pvp.ext.menus.InventoryMenuItem;
import shd.pvp.ext.menus.InventoryUserMenu;
import shd.pvp.ext.menus.InventoryUserMenuSession;

public class UserPVPMenu extends InventoryUserMenu implements Listener {
    /**
     * Shared plugin instance that supplies the message formatter, the matchmaking queue and the
     * other menus this one opens.
     */
    public Main plugin;

    public UserPVPMenu(Main plugin) {
        // Five rows; the fixed title is only shown until create sets the per-player one.
        super("LOADING...", 5);
        this.plugin = plugin;
    }

    @Override
    public void create(InventoryUserMenuSession s, Player p) {
        // Replaces the constructor title for this session, with the viewer's name filled into the
        // player placeholder.
        s.setTitle(plugin.format.getMsg("gui.home.title", "player", p.getName()));

        s.init();

        // Passed to both filler(2, offset) and filler(1, offset) below, so one edit shifts both.
        int offset = 2;

        s.filler(2, offset);

        s.add(new InventoryMenuItem(Material.DIAMOND_SWORD, plugin.format.getMsg("gui.home.matchmake.title"),
               plugin.format.getMsg("gui.home.matchmake.subtitle")){
            @Override
            public void onClick(InventoryMenuClick e) {
                // The clicking player is queued, not the session owner; the menu then closes.
                plugin.addMatchmakeRequest(e.player());
                e.player().closeInventory();
                e.sendClickFeedback();
            }
        });

        s.add(new InventoryMenuItem(Material.BOOK, plugin.format.getMsg("gui.home.stats.title"),
                plugin.format.getMsg("gui.home.stats.subtitle"),"§o" + p.getName()){
            @Override
            public void onClick(InventoryMenuClick e) {
                e.player().closeInventory();
                // Closes this menu before opening the stats menu for the clicking player; the
                // request and accept buttons follow the same order.
                plugin.pvpStatsMenu.open(e.player());
                e.sendClickFeedback();
            }
        });

        s.filler();

        s.add(new InventoryMenuItem(Material.GOLDEN_AXE, plugin.format.getMsg("gui.home.request.title"),
                plugin.format.getMsg("gui.home.request.subtitle")){
            @Override
            public void onClick(InventoryMenuClick e) {
                e.player().closeInventory();
                plugin.pvpRequestMenu.open(e.player());
                e.sendClickFeedback();
            }
        });

        s.add(new InventoryMenuItem(Material.HOPPER, plugin.format.getMsg("gui.home.accept.title"),
                plugin.format.getMsg("gui.home.accept.subtitle")){
            @Override
            public void onClick(InventoryMenuClick e) {
                e.player().closeInventory();
                plugin.pvpAcceptMenu.open(e.player());
                e.sendClickFeedback();
            }
        });

        s.filler(1, offset);

        // The lore shows the version read from the plugin description when the menu is built; the
        // click handler reads it again for the chat lines.
        s.add(new InventoryMenuItem(Material.PAPER, plugin.format.getMsg("gui.home.credit"),
                "PvPDuels V" + plugin.getDescription().getVersion(),"Created by ArenaMaker","https://plugins.example/mc/plugin/pvpduels"){
            @Override
            public void onClick(InventoryMenuClick e) {
                e.player().closeInventory();
                e.sendClickFeedback();
                e.player().sendMessage("§n§7§f§lPvpDuels §r§n§7by §f§lArenaMaker");
                e.player().sendMessage("§7Running Version: " + plugin.getDescription().getVersion());
                e.player().sendMessage("§7https://plugins.example/mc/plugin/pvpduels");
            }
        });

        s.filler(7);

        s.add(new InventoryMenuItem(Material.BARRIER, plugin.format.getMsg("gui.general.close.title"),
                plugin.format.getMsg("gui.general.close.subtitle")){
            @Override
            public void onClick(InventoryMenuClick e) {
                e.player().closeInventory();
                e.sendClickFeedback();
            }
        });
    }

    @Override
    public void onInventoryClick(InventoryClickEvent e) {
        super.onInventoryClick(e);
    }
}
