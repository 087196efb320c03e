/*
 * Holds one duel between two players on a map, starting in the SETUP state. Fields for a
 * countdown, a winner and a saved PlayerState per player are left for other code to set. Each
 * broadcast method sends the same chat line, title, sound, note, action-bar text or potion change
 * to both players in turn.
 */
package shd.pvp.main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Instrument;
import org.bukkit.Note;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PvPMatch {
	
	public Player player1;
	public Player player2;
	
	public PvpMap map;
	
	public PvpMatchState state;
	
	public int countdown;
	public int winner;
	
	public PlayerState state1;
	public PlayerState state2;
	
	public PvPMatch(Player p1, Player p2, PvpMap map) {
		this.player1 = p1;
		this.player2 = p2;
		this.map = map;
		this.state = PvpMatchState.SETUP;
	}
	
	public void chatBroadcast(String msg) {
		player1.sendMessage(msg);
		player2.sendMessage(msg);
	}
	
	public void titleBroadcast(String text, int fadein, int fadeout, int stay) {
		// Parameters arrive as fadein, fadeout, stay but are passed on in sendTitle's fadeIn,
		// stay, fadeOut order, so callers must follow this method's order.
		player1.sendTitle(text, null, fadein, stay, fadeout);
		player2.sendTitle(text, null, fadein, stay, fadeout);
	}
	
	public void subtitleBroadcast(String text, int fadein, int fadeout, int stay) {
		// The title slot is null here, so only the subtitle text is supplied.
		player1.sendTitle(null, text, fadein, stay, fadeout);
		player2.sendTitle(null, text, fadein, stay, fadeout);
	}
	
	public void soundBroadcast(Sound sound, float volume, float pitch) {
		// Each player hears the sound at their own location, not at a shared point.
		player1.playSound(player1.getLocation(), sound, volume, pitch);
		player2.playSound(player2.getLocation(), sound, volume, pitch);
	}
	
	public void noteBroadcast(Instrument instrument, Note note) {
		player1.playNote(player1.getLocation(), instrument, note);
		player2.playNote(player2.getLocation(), instrument, note);
	}
	
	public void actionBarBroadcast(String msg) {
		// fromLegacyText turns the § colour codes in msg into chat components for the action bar.
		player1.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(msg));
		player2.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(msg));
	}
	
	public void actionBarBroadcast(String msg, ChatColor colour) {
		player1.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(msg, colour));
		player2.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(msg, colour));
	}
	
	public void broadcastPotionEffect(PotionEffect effect) {
		player1.addPotionEffect(effect);
		player2.addPotionEffect(effect);
	}
	
	public void broadcastClearPotionEffect(PotionEffectType effect) {
		player1.removePotionEffect(effect);
		player2.removePotionEffect(effect);
	}

}
