/*
 * Holds one player's loaded counters (w, l, t, c) and game list; save writes them back through the
 * handler under the given player's UUID.
 */
package shd.pvp.main;

import java.util.List;

import org.bukkit.entity.Player;

public class UserStats {
    public String playerId;
    public int w;
    public int l;
    public int t;
    public List<String> games;
    public int c;

    public UserStatsHandler handler;

    public UserStats(UserStatsHandler handler){
        this.handler = handler;
    }

    public void save(Player p){
        handler.saveUser(p, this);
    }
}
