/*
 * Lists every other online player as a head item that, when clicked, files a targeted duel request
 * from the viewer to that player, with a back arrow to the home menu. Players the viewer has
 * already requested are found by scanning plugin.targetedRequests and their heads are marked with
 * an enchantment.
 */
package shd.pvp.main;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import shd.pvp.ext.SkullCreator;
import shd.pvp.ext.menus.InventoryMenuClick;
import shd.pvp.ext.menus.InventoryMenuItem;
import shd.pvp.ext.menus.InventoryUserMenu;
import shd.pvp.ext.menus.InventoryUserMenuSession;

public class UserRequestPvpMenu extends InventoryUserMenu {
    public Main plugin;

    public UserRequestPvpMenu(Main plugin) {
        super("LOADING...", 5);
        this.plugin = plugin;
    }

    @Override
    public void create(InventoryUserMenuSession s, Player p) {
        s.setTitle(plugin.format.getMsg("gui.request.title", "player", p.getName()));

        s.init();

        // Slots left before the back arrow: 5 rows give 45 slots and the arrow takes the last one.
        // Each head decrements it, so with 3 other players online spacer(41) fills slots 4 to 44
        // and the arrow lands in slot 45.
        int count = 44;

        ArrayList<Player> already = new ArrayList<>();

        for(PvPTargetedRequest rq : plugin.targetedRequests){
            // Compared by reference, so only requests holding this same Player object count.
            if(rq.requester == p){
                already.add(rq.target);
            }
        }

        for(Player ps : plugin.getServer().getOnlinePlayers()){
            // The viewer is skipped and does not use up a slot.
            if(ps == p) continue;
            ItemStack is = getHead(ps);

            if(already.contains(ps)){
                is.addUnsafeEnchantment(Enchantment.OXYGEN, 1);
            }

            s.add(new InventoryMenuItem(is, plugin.format.getMsg("gui.request.clickable.title", "player", ps.getName()),
                    plugin.format.getMsg("gui.request.clickable.subtitle", "player", ps.getName())){

                public Player sessionPlayer = p;
                public Player player = ps;
                public boolean requestedAlready = already.contains(ps);

                @Override
                public void onClick(InventoryMenuClick e) {
                    // Sends the captured viewer and target; no check against already-requested
                    // targets is made here.
                    plugin.addTargetedRequest(sessionPlayer, player);
                    e.player().closeInventory();
                    e.sendClickFeedback();
                }
            });
            count--;
        }

        s.spacer(count);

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

    public static ItemStack getHead(Player player) {
        return SkullCreator.itemFromUuid(player.getUniqueId());
    }
}
