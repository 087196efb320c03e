/*
 * Holds the one player entered in a matchmaking request.
 */
package shd.pvp.main;

import org.bukkit.entity.Player;

public class PvPMatchmakeRequest {

	public Player p;
	
	public PvPMatchmakeRequest(Player p) {
		this.p = p;
	}
	
}
