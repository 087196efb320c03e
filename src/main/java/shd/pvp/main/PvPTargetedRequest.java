/*
 * Records a duel request from one player to another, with its creation time and a lifetime in
 * seconds that is 120 unless given. It also carries flags for acceptance and setup progress.
 */
package shd.pvp.main;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

import org.bukkit.entity.Player;

public class PvPTargetedRequest {
	
	public Player requester;
	public Player target;
	
	public LocalDateTime created;
	public int length; //length in seconds
	
	public boolean accepted;
	public int sentWaitingForMap;
	public int countdown;
	public boolean sentSetup;
	
	public PvPTargetedRequest(Player p1, Player p2, int length) {
		this.requester = p1;
		this.target = p2;
		created = LocalDateTime.now();
		this.length = length;
		
		accepted = false;
		sentWaitingForMap = 0;
		sentSetup = false;
	}
	
	public PvPTargetedRequest(Player p1, Player p2) {
		this.requester = p1;
		this.target = p2;
		created = LocalDateTime.now();
		length = 120;
		
		accepted = false;
		sentWaitingForMap = 0;
		sentSetup = false;
	}
	
	public LocalDateTime expireTime() {
		return created.plusSeconds(length);
	}
	
	public boolean hasExpired() {
		// Compared in whole seconds and strictly: a request created at 12:00:00 with length 120
		// counts as expired only once now reaches 12:02:01. Both sides use UTC, so local times are
		// treated alike.
		if(expireTime().toEpochSecond(ZoneOffset.UTC) < LocalDateTime.now().toEpochSecond(ZoneOffset.UTC)) return true;
		return false;
	}

}
