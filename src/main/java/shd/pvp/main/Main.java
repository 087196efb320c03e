/*
 * Runs a two-player duel system on a Bukkit server: one plugin class loads arena maps from
 * configuration, routes commands and menu clicks, and drives every match from a once-per-second
 * loop. Players enter through a first-come matchmaking queue or through a targeted request that
 * the other player accepts, and Loop1s pairs them and calls startMatch, which snapshots both
 * players, teleports them to a free map and starts a countdown. Event handlers act on the shared
 * matches list: quitting or teleporting away forfeits, and a lethal hit becomes a win. Loop1s then
 * moves each match through COUNTDOWN, PLAYING, ENDED and FINSIHING, saves stats, runs configured
 * console commands, restores both players and drops the match.
 */
package shd.pvp.main;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;

import shd.pvp.ext.Configuration;
import shd.pvp.ext.StrUtil;
import shd.pvp.ext.command.CommandManager;
import shd.pvp.ext.command.CommandResponse;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Both configurations and the helpers are built when the plugin object is constructed, so they
	 * exist before onEnable runs; the menus below need the plugin fully set up and are built in
	 * onEnable instead.
	 */
	public Configuration maps = new Configuration(this, "maps");
	public Configuration settings = new Configuration(this, "configuration");
	public MessageFormatHandler format = new MessageFormatHandler(this);
	public CommandManager commandManager = new CommandManager(this);
	public UserStatsHandler stats = new UserStatsHandler(this);
	
	public UserPVPMenu pvpMenu;
	public UserRequestPvpMenu pvpRequestMenu;
	public UserAcceptPvpMenu pvpAcceptMenu;
	public UserStatsPvpMenu pvpStatsMenu;
	
	
	/**
	 * First-come queue: Loop1s always pairs the entries at index 0 and 1, so list order is queue
	 * order.
	 */
	public ArrayList<PvPMatchmakeRequest> matchmakeRequests;
	public ArrayList<PvPTargetedRequest> targetedRequests;
	
	public ArrayList<PvpMap> gameMaps;
	/**
	 * Holds a match from startMatch until Loop1s reaches REMOVED, so ended and finishing matches
	 * still count as active for getPlayerMatch and getNonActiveMaps.
	 */
	public ArrayList<PvPMatch> matches;

    @Override
    public void onEnable() {
        super.onEnable();
        // The static plugin reference is set before the commands and menus are created, so
        // anything they build can already format messages through it.
        MessageFormatHandler.ps = this;
        
        commandManager.add(new CommandPvPAdmin(this));
        commandManager.add(new CommandPvp(this));
        
        pvpMenu = new UserPVPMenu(this);
        pvpRequestMenu = new UserRequestPvpMenu(this);
        pvpAcceptMenu = new UserAcceptPvpMenu(this);
        pvpStatsMenu = new UserStatsPvpMenu(this);
        
        getServer().getPluginManager().registerEvents(this, this);
        
        matchmakeRequests = new ArrayList<PvPMatchmakeRequest>();
        targetedRequests = new ArrayList<PvPTargetedRequest>();
        gameMaps = new ArrayList<PvpMap>();
        matches = new ArrayList<PvPMatch>();
        
        // A missing maps section is only logged, which leaves gameMaps empty; getNonActiveMaps
        // then returns nothing, so no match can ever start.
        ConfigurationSection section = maps.section("maps");
        if(section == null) {
        	getLogger().log(Level.SEVERE, "Failed to load maps");
        }else {
        	Set<String> mapKeys = section.getKeys(false);
            getLogger().info("Maps: "+mapKeys.toString());

            for(String key : mapKeys) {
            	// Each map loads on its own, so one bad section is logged and skipped while the
            	// remaining maps still load.
            	try {
            		gameMaps.add(new PvpMap(key, section.getConfigurationSection(key)));
            		getLogger().info("Loaded map '"+key+"'");
            	}catch(Exception e) {
            		e.printStackTrace();
            		getLogger().info("Failed to load map '"+key+"'");
            	}
            }
        }
        
        // Started last, after the lists exist, because the repeating task reads matches and both
        // request lists on its first run.
        StartLoop();
    }
    
    /**
     * Builds a chat line with a red cross marker and the text in gray; ChatMessage below uses the
     * same layout with a crossed-swords marker.
     */
    public String ChatError(String msg) {
    	return ChatColor.DARK_RED+" "+ChatColor.BOLD+"\u274C"+ChatColor.RESET+ChatColor.DARK_RED+" "+ChatColor.RESET+" "+ChatColor.GRAY+msg;
    }
    
    public String ChatMessage(String msg) {
    	return ChatColor.DARK_AQUA+" ⚔"+ChatColor.RESET+"  "+ChatColor.GRAY+msg;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return commandManager.onCommand(sender, command, label, args);
    }

    @EventHandler
    public void onTabComplete(TabCompleteEvent e) {
        commandManager.onTabComplete(e);
    }
    
    @EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
    	// Every inventory click is handed to all four menus in this order.
    	pvpMenu.onInventoryClick(e);
    	pvpRequestMenu.onInventoryClick(e);
    	pvpAcceptMenu.onInventoryClick(e);
    	pvpStatsMenu.onInventoryClick(e);
	}
    
    
    
    @EventHandler
	public void onPlayerLeave(PlayerQuitEvent e) {
    	Player p = e.getPlayer();
    	// The leaving player's queue entry is found by object identity and removed so the loop
    	// cannot pair someone who is offline.
    	PvPMatchmakeRequest rm = null;
    	for (PvPMatchmakeRequest rq : matchmakeRequests) {
    		if(rq.p==p) {
    			rm = rq;
    			break;
    		}
    	}
    	if(rm!=null) {
    		matchmakeRequests.remove(rm);
    	}
    	
		PvPMatch match = getPlayerMatch(e.getPlayer());
		if(match !=null) {
			// A player who quits during countdown or play forfeits, and the opponent is set as
			// winner; Loop1s handles the ENDED state on its next run.
			if(match.state==PvpMatchState.COUNTDOWN||match.state==PvpMatchState.PLAYING) {
				if(match.player1.getUniqueId().equals(e.getPlayer().getUniqueId())) {
					match.winner = 2;
					match.state = PvpMatchState.ENDED;
				}
				if(match.player2.getUniqueId().equals(e.getPlayer().getUniqueId())) {
					match.winner = 1;
					match.state = PvpMatchState.ENDED;
				}
			}
			
			// The leaving player's saved state is restored right away, while they are still
			// online, rather than waiting for the FINSIHING step.
			if(match.player1.getUniqueId().equals(e.getPlayer().getUniqueId())&&match.state1!=null) {
				match.state1.restore();
			}
			if(match.player2.getUniqueId().equals(e.getPlayer().getUniqueId())&&match.state2!=null) {
				match.state2.restore();
			}
			
		}
	}
    
    @EventHandler
	public void onPlayerTeleport(PlayerTeleportEvent e) {
    	// startMatch and onPlayerMove move players with TeleportCause.UNKNOWN, so those teleports
    	// are let through here. Any other teleport by a player in countdown or play counts as a
    	// forfeit.
    	if(e.getCause()==TeleportCause.UNKNOWN) {
    		return;
    	}
		PvPMatch match = getPlayerMatch(e.getPlayer());
		if(match !=null) {
			if(match.state==PvpMatchState.COUNTDOWN||match.state==PvpMatchState.PLAYING) {
				if(match.player1.getUniqueId().equals(e.getPlayer().getUniqueId())) {
					match.winner = 2;
					match.state = PvpMatchState.ENDED;
				}
				if(match.player2.getUniqueId().equals(e.getPlayer().getUniqueId())) {
					match.winner = 1;
					match.state = PvpMatchState.ENDED;
				}
			}
		}
	}
    
    @EventHandler
	public void onPlayerDeath(EntityDamageByEntityEvent e) {
    	if(e.getEntity() instanceof Player) {
    		Player p = (Player) e.getEntity();
    		PvPMatch match = getPlayerMatch(p);
    		if(match != null) {
    			// Damage from any firework to a player in a match is cancelled, which includes the
    			// win firework that spawnFirework detonates beside the winner.
    			if(e.getDamager() instanceof Firework) {
    				e.setCancelled(true);
    	    		e.setDamage(0);
    				return;
    			}
    			
    			if(match.player1.getUniqueId().equals(p.getUniqueId())) {
    				// Lethal hits are cancelled, so the player never really dies in a match. For
    				// example, 5 health minus 4.5 damage leaves 0.5, which is below 1 and counts
    				// as a kill. Only a hit during play ends the match.
    				if(p.getHealth()-e.getDamage()<1) {
    					e.setCancelled(true);
    					// Outside PLAYING, for example during countdown or after the match has
    					// ended, a lethal hit is still cancelled but decides nothing.
    					if(match.state!=PvpMatchState.PLAYING) return;
    					match.winner = 2;
    					match.state = PvpMatchState.ENDED;
    					match.player1.setHealth(20);
    					
    					// Each player is hidden from the other until the FINSIHING step shows them
    					// again after the restore.
    					match.player1.hidePlayer(this, match.player2);
    					match.player2.hidePlayer(this, match.player1);
    					match.player1.getWorld().strikeLightningEffect(match.player1.getLocation());
    					match.player1.playSound(match.player1.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_IMPACT, 1, 1);
    					match.player2.playSound(match.player1.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_IMPACT, 1, 1);
    					
    					match.soundBroadcast(Sound.ENTITY_PLAYER_DEATH, 1, 0.75f);
    					
    					match.player2.spawnParticle(Particle.CLOUD, match.player1.getLocation(), 1000);
    					match.player2.spawnParticle(Particle.CLOUD, match.player1.getLocation().add(0, 1, 0), 1000);
    					
    				}
    			}
    			if(match.player2.getUniqueId().equals(p.getUniqueId())) {
    				// Mirrors the player1 branch with the sides swapped, so a lethal hit on
    				// player2 makes player1 the winner.
    				if(p.getHealth()-e.getDamage()<1) {
    					e.setCancelled(true);
    					if(match.state!=PvpMatchState.PLAYING) return;
    					match.winner = 1;
    					match.state = PvpMatchState.ENDED;
    					match.player2.setHealth(20);
    					
    					match.player1.hidePlayer(this, match.player2);
    					match.player2.hidePlayer(this, match.player1);
    					match.player2.getWorld().strikeLightningEffect(match.player2.getLocation());
    					match.player1.playSound(match.player2.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_IMPACT, 1, 1);
    					match.player2.playSound(match.player2.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_IMPACT, 1, 1);
    					
    					match.player1.spawnParticle(Particle.CLOUD, match.player2.getLocation(), 100);
    					match.player1.spawnParticle(Particle.CLOUD, match.player2.getLocation().add(0, 1, 0), 100);
    					
    					match.soundBroadcast(Sound.ENTITY_PLAYER_DEATH, 1, 0.75f);
    				}
    			}
    		}
    	}
    }
    
    @EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
    	Player p = e.getPlayer();
    	PvPMatch match = getPlayerMatch(p);
    	if(match != null) {
    		// During countdown each move is cancelled and the player is put back on their spawn.
    		// UNKNOWN as the cause keeps onPlayerTeleport from treating this as a forfeit.
    		if(match.state==PvpMatchState.COUNTDOWN) {
    			e.setCancelled(true);
    			if(match.player1.getUniqueId().equals(p.getUniqueId())) {
    				match.player1.teleport(match.map.spawn1.getLocation(this), TeleportCause.UNKNOWN);
    			}
    			if(match.player2.getUniqueId().equals(p.getUniqueId())) {
    				match.player2.teleport(match.map.spawn2.getLocation(this), TeleportCause.UNKNOWN);
    			}
    		}
    	}
	}
    
    
    
    /**
     * Linear search by exact id; returns null when no loaded map matches.
     */
    public PvpMap getPvpMap(String id) {
    	for (PvpMap map : gameMaps) {
    		if(map.id.equals(id)) {
    			return map;
    		}
		}
    	return null;
    }
    
    /**
     * Matches by UUID against either side and returns the first match that contains the player, or
     * null if there is none.
     */
    public PvPMatch getPlayerMatch(Player p) {
    	for (PvPMatch match : matches) {
    		if(match.player1.getUniqueId().equals(p.getUniqueId())) {
    			return match;
    		}
    		if(match.player2.getUniqueId().equals(p.getUniqueId())) {
    			return match;
    		}
		}
    	return null;
    }
    
    public ArrayList<String> mapIDList() {
    	ArrayList<String> build = new ArrayList<String>();
    	for (PvpMap map : gameMaps) {
			build.add(map.getId());
		}
    	return build;
    }
    
    /**
     * Works on a copy, so gameMaps is left as it is. Disabled maps are dropped first, then every
     * map used by a listed match, including matches still ending or finishing.
     */
    public ArrayList<PvpMap> getNonActiveMaps() {
    	ArrayList<PvpMap> mp = new ArrayList<PvpMap>(gameMaps);
    	mp.removeIf(ms->!ms.enabled);
		for (PvPMatch match : matches) {
			mp.removeIf(ms->ms.id.equals(match.map.id));
		}
		return mp;
    }
    
    /**
     * Formats seconds as minutes:seconds and pads seconds below 10 with a zero; for example 125
     * gives "2:05" and 75 gives "1:15".
     */
    public String timeString(int i) {
		if(i%60>9) {
		   return ((i - (i % 60)) / 60)+":"+(i % 60);
		}else {
		   return ((i - (i % 60)) / 60)+":0"+(i % 60);
		}
	}
    
    
    public void startMatch() {
    	
    }
    
    
    /**
     * A delay of 0 and a period of 20 ticks run Loop1s at once and then about once per second on
     * the main thread.
     */
    public void StartLoop() {
    	BukkitScheduler scheduler = getServer().getScheduler();
     	scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
    		@Override
    		public void run() {
    			Loop1s();
    		}
    		
    	}, 0L, 20L);
    }
    
    public void Loop1s() {
    	// Finished matches are collected here and removed after the loop, because removing from
    	// matches while iterating it would throw ConcurrentModificationException.
    	ArrayList<PvPMatch> remove = new ArrayList<PvPMatch>();
    	
    	//Update matches
    	for (PvPMatch match : matches) {
			//Update gameplay matches
    		if(match.state==PvpMatchState.PLAYING) {
    			// The game timer is checked before it is decremented, so a match set to PLAYING
    			// with gametime N shows N-1 on its first tick and ends one tick after the display
    			// reaches 0.
    			if(match.countdown==0) {
    				match.state = PvpMatchState.ENDED;
    				match.winner = 0;
    				match.player1.hidePlayer(this, match.player2);
    				match.player2.hidePlayer(this, match.player1);
    			}else {
    				match.countdown--;
    				String times = match.countdown+format.getMsg("time.seconds");
    				if(match.countdown==1) {
        				times = match.countdown+format.getMsg("time.second");
        			}
    				
    				// Seconds listed under game.match.timewarnings get the warning message and a
    				// louder snare; all other seconds get the plain timer at low volume.
    				if(settings.c().getIntegerList("game.match.timewarnings").contains(match.countdown)) {
        				match.actionBarBroadcast(format.getMsg("game.title.timewarn", "time", timeString(match.countdown)), net.md_5.bungee.api.ChatColor.GRAY);
        				match.soundBroadcast(Sound.BLOCK_NOTE_BLOCK_SNARE, .8f, 1.8f);
        			}else {
        				match.actionBarBroadcast(format.getMsg("game.title.time", "time", timeString(match.countdown)), net.md_5.bungee.api.ChatColor.GRAY);
        				match.soundBroadcast(Sound.BLOCK_NOTE_BLOCK_SNARE, .1f, 1.8f);
        			}
    			}
    		}
    		
    		//Update countdown
    		if(match.state==PvpMatchState.COUNTDOWN) {
    			// startMatch sets countdown to the configured value plus one, so with 3 configured
    			// the ticks show 3, 2 and 1, and the next tick shows the start title.
    			match.countdown--;
        		if(match.countdown!=0) {
        			match.titleBroadcast("§c"+match.countdown, 0, 10, 25);
        			match.soundBroadcast(Sound.BLOCK_NOTE_BLOCK_PLING, 1, 0.8f);
        		}else {
        			match.titleBroadcast(format.getMsg("game.title.start"), 0, 4, 15);
        			match.soundBroadcast(Sound.BLOCK_NOTE_BLOCK_PLING, 1, 1.6f);
        			match.state = PvpMatchState.PLAYING;
        			match.countdown = settings.c().getInt("game.match.gametime");

        			// Gives back the walk speed that startMatch set to 0 for the countdown.
        			match.player1.setWalkSpeed(0.2f);
        			match.player2.setWalkSpeed(0.2f);
        		}
    		}
    		
    		if(match.state==PvpMatchState.ENDED) {
    			// The winner is 0 for a tie on timeout, and 1 or 2 for the player who won by kill
    			// or forfeit.
    			if(match.winner==0) {
    				match.titleBroadcast(format.getMsg("game.title.tie"), 10, 10, 15);
    				
    				// Each player's stats record is read, two counters are raised and the record
    				// is saved back, so stats persist straight away.
    				UserStats st = stats.getUserStats(match.player1);
    				st.t++;
    				st.c++;
    				stats.saveUser(match.player1, st);
    				st = stats.getUserStats(match.player2);
    				st.t++;
    				st.c++;
    				stats.saveUser(match.player2, st);
    				
    				// Passes the result from player1's side: "tied" here, "won" when player1 wins
    				// and "lost" when player2 wins.
    				executeEndCommands(match.player1, match.player2, "tied");
    			}
    			if(match.winner==1) {
    				match.player1.sendTitle(format.getMsg("game.title.win"), null, 10, 40, 15);
    				match.player2.sendTitle(format.getMsg("game.title.lose"), null, 10, 40, 15);
    				
    				spawnFirework(match.player1.getLocation(), Color.BLUE, 1);
    				match.soundBroadcast(Sound.BLOCK_NOTE_BLOCK_PLING, 1, 0.5f);
    				match.player1.playSound(match.player1.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1, 1.5f);
    				match.player2.playSound(match.player2.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1, 0.5f);
    				
    				UserStats st = stats.getUserStats(match.player1);
    				st.w++;
    				st.c++;
    				stats.saveUser(match.player1, st);
    				st = stats.getUserStats(match.player2);
    				st.l++;
    				st.c++;
    				stats.saveUser(match.player2, st);
    				
    				executeEndCommands(match.player1, match.player2, "won");
    			}
    			if(match.winner==2) {
    				match.player2.sendTitle(format.getMsg("game.title.win"), null, 10, 40, 15);
    				match.player1.sendTitle(format.getMsg("game.title.lose"), null, 10, 40, 15);
    				
    				spawnFirework(match.player2.getLocation(), Color.BLUE, 1);
    				match.player1.playSound(match.player1.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1, 0.5f);
    				match.player2.playSound(match.player2.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1, 1.5f);
    				
    				UserStats st = stats.getUserStats(match.player1);
    				st.l++;
    				st.c++;
    				stats.saveUser(match.player1, st);
    				st = stats.getUserStats(match.player2);
    				st.w++;
    				st.c++;
    				stats.saveUser(match.player2, st);
    				
    				executeEndCommands(match.player1, match.player2, "lost");
    			}
    			match.soundBroadcast(Sound.BLOCK_NOTE_BLOCK_PLING, 1, 1f);
				// For example, a match that ends on tick k is moved to FINSIHING with 3 and the
				// block below lowers it to 2 on that same tick. It reaches 0 two ticks later, and
				// the restore runs on tick k+3.
				match.countdown = 3;
				match.state = PvpMatchState.FINSIHING;
    		}
    		
    		if(match.state==PvpMatchState.FINSIHING) {
    			if(match.countdown==0) {
    				// Restoring after about three seconds lets both players see the result titles
    				// and effects in the arena before they are sent back.
    				match.state1.restore();
    				match.state2.restore();
    				
    				match.player1.showPlayer(this, match.player2);
    				match.player2.showPlayer(this, match.player1);
    				
    				// The result commands run only after the players are restored, so they act on
    				// the players' own state and not on the arena setup.
    				if(match.winner==1) {
    					executeWinCommands(match.player1, match.player2);
    					executeLoseCommands(match.player2, match.player1);
    				}
    				if(match.winner==2) {
    					executeWinCommands(match.player2, match.player1);
    					executeLoseCommands(match.player1, match.player2);
    				}
    				if(match.winner==0) {
    					executeTieCommands(match.player1, match.player2);
    				}
    				
    				match.soundBroadcast(Sound.ENTITY_ENDERMAN_TELEPORT, .5f, 1);
    				
    				remove.add(match);
    				match.state = PvpMatchState.REMOVED;
    			}else {
    				match.countdown--;
    			}
    		}
    		
		}
    	
    	//Matchmake queue
    	if(matchmakeRequests.size()>=2) {
    		PvPMatchmakeRequest rq1 = matchmakeRequests.get(0);
    		PvPMatchmakeRequest rq2 = matchmakeRequests.get(1);
    		ArrayList<PvpMap> maps = getNonActiveMaps();
    		// This check is needed because startMatch picks from getNonActiveMaps and cannot work
    		// with an empty list.
    		if(maps.size()!=0) {
    			startMatch(rq1.p, rq2.p);
        		matchmakeRequests.remove(rq1);
        		matchmakeRequests.remove(rq2);
        		executeStartCommands(rq1.p, rq2.p);
    		}
    	}
    	
    	
    	for (PvPMatch toremove : remove) {
			matches.remove(toremove);
		}
    	
    	//Remove any old or expired requests
    	targetedRequests.removeIf(rq-> rq.hasExpired()&&!rq.accepted);
    	
    	ArrayList<PvPTargetedRequest> remove2 = new ArrayList<PvPTargetedRequest>();
    	for (PvPTargetedRequest rq : targetedRequests) {
			if(rq.accepted) {
				// sentSetup makes the start notice go out once, on the first tick after
				// acceptance.
				if(!rq.sentSetup) {
					rq.sentSetup=true;
					rq.target.sendMessage(CommandResponse.InfoResponse(format.getMsg("play.target.start", "time",""+rq.countdown)).generateMessage(this));
					rq.requester.sendMessage(CommandResponse.InfoResponse(format.getMsg("play.target.start", "time",""+rq.countdown)).generateMessage(this));
				}
				if(rq.countdown==0) {
					ArrayList<PvpMap> maps = getNonActiveMaps();
					if(maps.size()!= 0) {
						executeStartCommands(rq.requester, rq.target);
	    				startMatch(rq.requester, rq.target);
	    				remove2.add(rq);
					}else {
						// sentWaitingForMap is a repeat timer for the waiting notice. With a value
						// of 30, it is set to 30 and drops to 29 on the same tick, reaches 0 after
						// 29 more ticks, and the notice goes out again on the next tick, about
						// every 30 seconds.
						if(rq.sentWaitingForMap==0) {
							rq.sentWaitingForMap = settings.c().getInt("game.waitformap", 30);
							rq.target.sendMessage(CommandResponse.InfoResponse(format.getMsg("play.wait.map")).generateMessage(this));
							rq.requester.sendMessage(CommandResponse.InfoResponse(format.getMsg("play.wait.map")).generateMessage(this));
						}
						rq.sentWaitingForMap--;
					}
    			}else {
    				rq.countdown--;
    			}
			}
		}
    	for (PvPTargetedRequest toremove : remove2) {
    		targetedRequests.remove(toremove);
		}
    }
    
    public void spawnFirework(Location loc, Color colour, int detonations) {
    	World wld = loc.getWorld();
    	if(wld == null) return;
    	// Power 0 and an immediate detonate give an instant burst at the given location with no
    	// flight.
    	Firework fw = (Firework) wld.spawnEntity(loc, EntityType.FIREWORK);
    	FireworkMeta fwmeta = fw.getFireworkMeta();
    	fwmeta.addEffect(FireworkEffect.builder().withColor(colour).flicker(true).build());
    	fwmeta.setDisplayName("PVP_WIN_FIREWORK");
    	fwmeta.setPower(0);
    	fw.setFireworkMeta(fwmeta);
    	fw.detonate();
    }
    
    /**
     * Works as a toggle. It returns false and removes the player if they are already queued,
     * matched by UUID, and otherwise it appends them and returns true.
     */
    public boolean addMatchmakeRequest(Player p) {
    	PvPMatchmakeRequest rrq = null;
    	for (PvPMatchmakeRequest rq : matchmakeRequests) {
    		if(rq.p.getUniqueId().equals(p.getUniqueId())) {
    			rrq = rq;
    			break;
    		}
		}
    	if(rrq!=null) {
    		matchmakeRequests.remove(rrq);
    		p.sendMessage(CommandResponse.SuccessResponse(format.getMsg("play.matchmake.leave")).generateMessage(this));
    		return false;
    	}else {
    		PvPMatchmakeRequest rq = new PvPMatchmakeRequest(p);
        	matchmakeRequests.add(rq);
        	p.sendMessage(CommandResponse.SuccessResponse(format.getMsg("play.matchmake.join")).generateMessage(this));
        	// The position shown is the list size after the add, so the third player to join is
        	// told 3.
        	p.sendMessage(CommandResponse.InfoResponse(format.getMsg("play.matchmake.queue", "pos",""+matchmakeRequests.size() )).generateMessage(this));
        	return true;
    	}
    }
    
    public boolean addTargetedRequest(Player p1, Player p2) {
    	// Only the same requester and target pair, compared by object identity, counts as a
    	// duplicate; a request in the other direction is still added.
    	for (PvPTargetedRequest r : targetedRequests) {
			if(r.requester==p1&&r.target==p2) {
				p1.sendMessage(CommandResponse.ErrorResponse(format.getMsg("play.target.exist", "player",p2.getName())).generateMessage(this));
				return false;
			}
		}
    	
    	PvPTargetedRequest rq = new PvPTargetedRequest(p1, p2, 180);
		targetedRequests.add(rq);
		// The countdown runs from acceptance to start and is read from configuration, with 5 as
		// the default; Loop1s only lowers it once the request is accepted.
		rq.countdown = settings.c().getInt("game.targetcountdown",5);
		p1.sendMessage(CommandResponse.SuccessResponse(format.getMsg("play.target.send", "player",p2.getName())).generateMessage(this));
		p2.sendMessage(CommandResponse.InfoResponse(format.getMsg("play.target.recv", "player",p1.getName(),"command","/pvp accept "+p1.getName())).generateMessage(this));
		return true;
    }
    
    /**
     * Only sends the notices and sets accepted; the countdown, the map wait and the match start
     * are all handled by Loop1s. It always returns true.
     */
    public boolean acceptTargetedRequest(PvPTargetedRequest rq) {
		rq.target.sendMessage(CommandResponse.SuccessResponse(format.getMsg("play.target.accept", "player",rq.requester.getName())).generateMessage(this));
		rq.requester.sendMessage(CommandResponse.InfoResponse(format.getMsg("play.target.accepted", "player",rq.target.getName())).generateMessage(this));
		rq.requester.playSound(rq.requester.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 2, 1.8f);
		rq.accepted = true;
		return true;
    }
    
    
    public void startMatch(Player p1, Player p2) {
    	ArrayList<PvpMap> maps = getNonActiveMaps();
    	// The caller must make sure the list is not empty, as Loop1s does before each call,
    	// because the map is picked at random from it.
    	PvpMap map = StrUtil.RandomFromArray(maps);
    	
    	PvPMatch match = new PvPMatch(p1, p2, map);
    	matches.add(match);
    	
    	// The snapshots are taken before any teleport or change below, so restoring them in Loop1s
    	// or onPlayerLeave gives back the players' state from before the match.
    	match.state1 = new PlayerState(match.player1);
    	match.state2 = new PlayerState(match.player2);
    	
    	// Both teleports use UNKNOWN as the cause so onPlayerTeleport does not treat them as
    	// leaving a match that is already listed in matches.
    	match.player1.teleport(match.map.spawn1.getBlockCentreLocation(this), TeleportCause.UNKNOWN);
    	match.player2.teleport(match.map.spawn2.getBlockCentreLocation(this), TeleportCause.UNKNOWN);
    	match.soundBroadcast(Sound.ENTITY_ENDERMAN_TELEPORT, .5f, 1);
    	
    	// A walk speed of 0, together with onPlayerMove, holds both players on their spawns until
    	// the countdown ends.
    	match.player1.setWalkSpeed(0f);
    	match.player2.setWalkSpeed(0f);
    	
    	match.player1.setGameMode(GameMode.ADVENTURE);
    	match.player2.setGameMode(GameMode.ADVENTURE);
    	
    	match.player1.setHealth(20);
    	match.player1.setHealthScale(20);
    	match.player2.setHealth(20);
    	match.player2.setHealthScale(20);
    	
    	match.player1.setAllowFlight(false);
    	match.player2.setAllowFlight(false);
    	
    	match.player1.setFlying(false);
    	match.player2.setFlying(false);
    	
    	match.player1.setFoodLevel(20);
    	match.player2.setFoodLevel(20);
    	
    	match.player1.setLevel(0);
    	match.player2.setLevel(0);
    	
    	
    	
    	for (PotionEffect pot : match.player1.getActivePotionEffects()) {
			match.player1.removePotionEffect(pot.getType());
		}
    	for (PotionEffect pot : match.player2.getActivePotionEffects()) {
			match.player2.removePotionEffect(pot.getType());
		}
    	
    	// The extra one makes up for Loop1s decrementing before it shows the number, so the first
    	// number shown equals the configured countdown.
    	match.countdown = settings.c().getInt("game.match.countdown")+1;
    	match.state = PvpMatchState.COUNTDOWN;
    }
    
    public void executeCommand(String command) {
    	// Runs as the console sender, so configured commands run without any player's permissions.
    	getServer().dispatchCommand(getServer().getConsoleSender(), command);
    }
    
    public void executeStartCommands(Player p1, Player p2) {
    	List<String> cmds = settings.c().getStringList("game.commands.base.start");
    	// When random is set, only one command picked from the list runs; otherwise every listed
    	// command runs in order. The names fill the player1 and player2 placeholders.
    	if(settings.c().getBoolean("game.commands.base.random")) {
    		executeCommand(MessageFormatHandler.StringFormat(StrUtil.RandomFromArray(cmds), "player1",p1.getName(),"player2",p2.getName()));
    	}else {
	    	for (String cmd : cmds) {
	    		executeCommand(MessageFormatHandler.StringFormat(cmd, "player1",p1.getName(),"player2",p2.getName()));
			}
    	}
    }
    
    /**
     * Runs when a match reaches ENDED; the type placeholder holds the result text from player1's
     * side.
     */
    public void executeEndCommands(Player p1, Player p2, String types) {
    	List<String> cmds = settings.c().getStringList("game.commands.base.finish");
    	if(settings.c().getBoolean("game.commands.base.random")) {
    		executeCommand(MessageFormatHandler.StringFormat(StrUtil.RandomFromArray(cmds), "player1",p1.getName(),"player2",p2.getName(),"type",types));
    	}else {
	    	for (String cmd : cmds) {
				executeCommand(MessageFormatHandler.StringFormat(cmd, "player1",p1.getName(),"player2",p2.getName(),"type",types));
			}
    	}
    }
    
    /**
     * The first player fills the player placeholder and the opponent fills other; the win and lose
     * commands share the results.random flag.
     */
    public void executeWinCommands(Player p1, Player p2) {
    	List<String> cmds = settings.c().getStringList("game.commands.results.winner");
    	if(settings.c().getBoolean("game.commands.results.random")) {
    		executeCommand(MessageFormatHandler.StringFormat(StrUtil.RandomFromArray(cmds), "player",p1.getName(),"other",p2.getName()));
    	}else {
	    	for (String cmd : cmds) {
				executeCommand(MessageFormatHandler.StringFormat(cmd, "player",p1.getName(),"other",p2.getName()));
			}
    	}
    }
    
    public void executeLoseCommands(Player p1, Player p2) {
    	List<String> cmds = settings.c().getStringList("game.commands.results.loser");
    	if(settings.c().getBoolean("game.commands.results.random")) {
    		executeCommand(MessageFormatHandler.StringFormat(StrUtil.RandomFromArray(cmds), "player",p1.getName(),"other",p2.getName()));
    	}else {
	    	for (String cmd : cmds) {
				executeCommand(MessageFormatHandler.StringFormat(cmd, "player",p1.getName(),"other",p2.getName()));
			}
    	}
    }
    
    public void executeTieCommands(Player p1, Player p2) {
    	List<String> cmds = settings.c().getStringList("game.commands.results.tie");
    	if(settings.c().getBoolean("game.commands.results.random")) {
    		executeCommand(MessageFormatHandler.StringFormat(StrUtil.RandomFromArray(cmds), "player1",p2.getName(),"player2",p1.getName()));
    	}else {
	    	for (String cmd : cmds) {
				executeCommand(MessageFormatHandler.StringFormat(cmd, "player1",p2.getName(),"player2",p1.getName()));
			}
    	}
    }
    
}
