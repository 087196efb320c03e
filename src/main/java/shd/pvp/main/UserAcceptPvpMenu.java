/*
 * Builds a per-player inventory menu with one head item for each pending request targeting that
 * player. Clicking a head accepts that request through the plugin and closes the inventory. A back
 * arrow reopens the main pvp menu, and the title is filled in per session from the language file
 * with the viewer's name.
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

public class UserAcceptPvpMenu extends InventoryUserMenu {
	
	public Main plugin;

	public UserAcceptPvpMenu(Main plugin) {
		super("LOADING...", 5);
		
		this.plugin = plugin;
	}

	@Override
	public void create(InventoryUserMenuSession session, Player p) {
		session.setTitle(plugin.format.getMsg("gui.accept.title", "player", p.getName()));
		session.init();
		
		// Starts at 44 and drops by one per head, so the heads plus the remainder handed to spacer
		// total 44 items before the back arrow; e.g. three requests leave spacer(41).
		int count = 44;
		
		for(PvPTargetedRequest rq : plugin.targetedRequests) {
			if(rq.target == p) {
				Player ps = rq.requester;
				ItemStack head = getHead(ps);
				
				session.add(new InventoryMenuItem(head, plugin.format.getMsg("gui.accept.clickable.title", "player", ps.getName()), plugin.format.getMsg("gui.accept.clickable.subtitle", "player", ps.getName())) {
					// Each item keeps its own request, so a click accepts the one shown even after
					// the loop has moved on.
					public Player player = ps;
					public PvPTargetedRequest rqs = rq;
					
					public void onClick(InventoryMenuClick e) {
						plugin.acceptTargetedRequest(rqs);
						
						e.player().closeInventory();
						
						e.sendClickFeedback();
					}
				});
				
				count--;
			}
		}
		
		session.spacer(count);
		
		session.add(new InventoryMenuItem(Material.ARROW, plugin.format.getMsg("gui.general.back.title"), new String[] {plugin.format.getMsg("gui.general.back.subtitle")}) {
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
		return SkullCreator.itemFromUuid( player.getUniqueId() );
	}

}
