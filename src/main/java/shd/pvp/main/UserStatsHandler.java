/*
 * Persists per-player stats in the "store" configuration under players.<UUID>, holding name,
 * stats.c, stats.t, stats.w, stats.l and games. Both reading and saving first create a zeroed
 * entry when the player has none, so a new player reads back zeros and an empty list.
 */
package shd.pvp.main;

import java.util.ArrayList;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

import shd.pvp.ext.Configuration;

public class UserStatsHandler {
    public Main plugin;
    public Configuration store;

    public UserStatsHandler(Main p) {
        plugin = p;
        store = new Configuration(p, "store");
    }

    public UserStats getUserStats(Player p) {
        String playerId = p.getUniqueId().toString();
        String secId = "players." + playerId;
        // A player's first lookup writes and saves a default entry before it is read.
        if (!store.c().contains(secId)) {
            createUser(p);
        }

        ConfigurationSection sec = store.section(secId);

        UserStats stats = new UserStats(this);

        stats.c = sec.getInt("stats.c");
        stats.w = sec.getInt("stats.w");
        stats.l = sec.getInt("stats.l");
        stats.t = sec.getInt("stats.t");
        stats.games = sec.getStringList("games");
        stats.playerId = playerId;

        return stats;
    }

    public void createUser(Player p) {
        String playerId = p.getUniqueId().toString();
        ConfigurationSection sec = store.section("players." + playerId);
        sec.set("name", p.getName());
        sec.set("stats.c", 0);
        sec.set("stats.t", 0);
        sec.set("stats.w", 0);
        sec.set("stats.l", 0);
        sec.set("games", new ArrayList<>());
        store.save();
    }

    public void saveUser(Player p, UserStats stats){
        String playerId = p.getUniqueId().toString();
        String secId = "players." + playerId;
        // For a new player createUser saves once, then the full write below saves again.
        if (!store.c().contains(secId)) {
            createUser(p);
        }
        ConfigurationSection sec = store.section(secId);
        // The name is rewritten on every save, so it follows the player's current name.
        sec.set("name", p.getName());
        sec.set("stats.c", stats.c);
        sec.set("stats.t", stats.t);
        sec.set("stats.w", stats.w);
        sec.set("stats.l", stats.l);
        sec.set("games", stats.games);
        store.save();
    }
}
