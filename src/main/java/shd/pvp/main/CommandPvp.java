/*
 * Handles the pvp command and its tab completion. Each subcommand is matched by its full name or a
 * one-letter alias and checked against its own permission under pvpduels.use. It is then handed to
 * the plugin's matchmaking queue, its targetedRequests list, the pvp menu or the stats store.
 * Errors and usage come back as CommandResponse values built from language keys, while the stats
 * subcommand sends its lines straight to the sender.
 */
package shd.pvp.main;

import java.util.ArrayList;

import org.bukkit.entity.Player;

import shd.pvp.ext.command.CommandEvent;
import shd.pvp.ext.command.CommandHandler;
import shd.pvp.ext.command.CommandResponse;
import shd.pvp.ext.command.CommandTabEvent;

public class CommandPvp extends CommandHandler {
	
	public CommandPvp(Main p) {
		super(p, "pvp");
	}
	
	@Override
	public void onTabComplete(CommandTabEvent e) {
		// Players without the base permission get no suggestions at all, and the per-subcommand
		// checks below hide any entry they lack permission for.
		if(!e.sender.hasPermission("pvpduels.use")) return;
		
		if(e.RequiredLength(0)) {
			if(e.sender.hasPermission("pvpduels.use.matchmake")) e.add("matchmake");
			if(e.sender.hasPermission("pvpduels.use.request")) e.add("request");
			if(e.sender.hasPermission("pvpduels.use.accept")) e.add("accept");
			if(e.sender.hasPermission("pvpduels.use.stats")) e.add("stats");
			if(e.sender.hasPermission("pvpduels.use.gui")) e.add("gui");
		}
		
		if(e.RequiredLength(1)) {
			// Only full subcommand names are suggested above, but the full name and its one-letter
			// alias both lead to name suggestions here.
			if(e.SubCommand(0, "request") || e.SubCommand(0, "r")) {
				for(Player p : p.getServer().getOnlinePlayers()) {
					if(p == e.player()) continue;
					e.add(p.getName());
				}
			}
			
			if(e.SubCommand(0, "accept") || e.SubCommand(0, "a")) {
				for(PvPTargetedRequest rq : p.targetedRequests) {
					// Suggests only requesters whose request targets this sender, compared by
					// object identity.
					if(rq.target == e.player()) e.add(rq.requester.getName());
				}
			}
		}
	}

	@Override
	public CommandResponse onCommand(CommandEvent e) {
		
		if(!e.sender.hasPermission("pvpduels.use")) return e.PermissionError("pvpduels.use");
		
		// The casts to Player in the branches below rely on this check.
		if(!(e.sender instanceof Player)) return CommandResponse.ErrorResponse(p.format.getMsg("error.senderTypeError"));
		
		// Matchmake is tested before the zero-argument case, and a first argument matched by no
		// branch falls through to the null return at the end.
		if(e.SubCommand(0, "matchmake") || e.SubCommand(0, "m")) { //add user to matchmaking queue
			if(!e.sender.hasPermission("pvpduels.use.matchmake")) return e.PermissionError("pvpduels.use.matchmake");
			if(!(e.sender instanceof Player)) return CommandResponse.ErrorResponse(p.format.getMsg("error.senderTypeError"));
			p.addMatchmakeRequest(e.player());
			return CommandResponse.NoResponse();
		}
		
		else if(e.RequiredLength(0)) { //open pvp menu
			// A bare /pvp from a player without the gui permission gets the usage text rather than
			// a permission error.
			if(!e.sender.hasPermission("pvpduels.use.gui")) return e.UsageError("<matchmake|request|accept|gui>");
			if(!(e.sender instanceof Player)) return CommandResponse.ErrorResponse(p.format.getMsg("error.senderTypeError"));
			p.pvpMenu.open((Player) e.sender);
			
			return CommandResponse.NoResponse();
		}
		
		else if(e.SubCommand(0, "gui") || e.SubCommand(0, "g")) {
			if(!e.sender.hasPermission("pvpduels.use.gui")) return e.PermissionError("pvpduels.use.gui");
			if(!(e.sender instanceof Player)) return CommandResponse.ErrorResponse(p.format.getMsg("error.senderTypeError"));
			p.pvpMenu.open((Player) e.sender);
			
			return CommandResponse.NoResponse();
		}
		
		else if(e.SubCommand(0, "request") || e.SubCommand(0, "r")) {
			if(!e.sender.hasPermission("pvpduels.use.request")) return e.PermissionError("pvpduels.use.request");

			if(e.RequiredLength(2)) {
				//find player
				String name = e.get(1);
				Player pl = null;
				
				for(Player p : p.getServer().getOnlinePlayers()) {
					// Names match case-insensitively and the first match wins; because the sender
					// is skipped, naming oneself ends in the error.noplayer message.
					if(p == e.player()) continue;
					if(p.getName().equalsIgnoreCase(name)) {
						pl = p;
						break;
					}
				}
				
				
				if(pl == null) return CommandResponse.ErrorResponse(p.format.getMsg("error.noplayer", "name", name));
				
				p.addTargetedRequest(e.player(), pl);
				return CommandResponse.NoResponse();
			}
			
			return e.UsageError("request <name>");
		}
		
		else if(e.SubCommand(0, "accept") || e.SubCommand(0, "a")) {
			if(!e.sender.hasPermission("pvpduels.use.accept")) return e.PermissionError("pvpduels.use.accept");

			//find all request targetted to this user
			ArrayList<PvPTargetedRequest> rqs = new ArrayList<PvPTargetedRequest>();
			
			for(PvPTargetedRequest rq : p.targetedRequests) {
				if(rq.target == e.player()) rqs.add(rq);
			}
			
			if(e.RequiredLength(1)) {
				if(rqs.size() == 0) return CommandResponse.ErrorResponse(p.format.getMsg("play.target.none"));
				
				// With exactly one pending request the name may be left out; with two or more the
				// player must name the requester, or play.target.multiple is returned.
				if(rqs.size() == 1) {
					p.acceptTargetedRequest(rqs.get(0));
					return CommandResponse.NoResponse();
				}
				
				return CommandResponse.ErrorResponse(p.format.getMsg("play.target.multiple"));
			}
			
			else if(e.RequiredLength(2)) {
				String name = e.get(1);
				
				//find target request
				for(PvPTargetedRequest rq : rqs) {
					// Only requests already filtered to this sender are searched, so naming
					// someone who has sent them no request gives play.target.noplayer.
					if(rq.requester.getName().equalsIgnoreCase(name)) { //found request, accept and return
						p.acceptTargetedRequest(rq);
						return CommandResponse.NoResponse();
					}
				}
				
				return CommandResponse.ErrorResponse(p.format.getMsg("play.target.noplayer", "player", name));
			}

			return e.UsageError("accept <name>");			
		}

		else if(e.SubCommand(0, "stats") || e.SubCommand(0, "s")) {
			UserStats stats;
			
			if(e.RequiredLength(2)) {
				// Looking up another player needs only stats.other, not the plain stats permission
				// as well.
				if(!e.sender.hasPermission("pvpduels.use.stats.other")) return e.PermissionError("pvpduels.use.stats.other");
				
				String name = e.get(1);
				
				Player target = null;
				
				for(Player p : p.getServer().getOnlinePlayers()) {
					// Unlike request there is no break and no self skip: the last case-insensitive
					// match is kept, and a player may name themselves.
					if(p.getName().equalsIgnoreCase(name)) target = p;
				}
				
				if(target == null) return CommandResponse.ErrorResponse(p.format.getMsg("error.noplayer", "name", name));
				stats = p.stats.getUserStats(target);
			}
			
			else {
				// Reached for any argument count other than the named form, so extra arguments
				// still show the sender's own stats.
				if(!e.sender.hasPermission("pvpduels.use.stats")) return e.PermissionError("pvpduels.use.stats");
				stats = p.stats.getUserStats(e.player());
			}
			
			// Each line passes through both FormatResponse steps, and the body lines fill the $key
			// and $value placeholders of play.stats.body.
			e.sender.sendMessage(p.format.FormatResponse(
				CommandResponse.FormatResponse(
					p.format.getMsg("play.stats.header")
				)
			));
			e.sender.sendMessage(p.format.FormatResponse(
				CommandResponse.FormatResponse(
					p.format.getMsg("play.stats.body", "key", "Wins", "value", stats.w+"")
				)
			));
			e.sender.sendMessage(p.format.FormatResponse(
				CommandResponse.FormatResponse(
					p.format.getMsg("play.stats.body", "key", "Loses", "value", stats.l+"")
				)
			));
			e.sender.sendMessage(p.format.FormatResponse(
				CommandResponse.FormatResponse(
					p.format.getMsg("play.stats.body", "key", "Ties", "value", stats.t+"")
				)
			));
			e.sender.sendMessage(p.format.FormatResponse(
				CommandResponse.FormatResponse(
					p.format.getMsg("play.stats.body", "key", "Count", "value", stats.c+"")
				)
			));
			e.sender.sendMessage(p.format.FormatResponse(
				CommandResponse.FormatResponse(
					p.format.getMsg("play.stats.footer")
				)
			));
			
			return CommandResponse.NoResponse();
		}
		
		// Null is returned when the first argument names no known subcommand.
		return null;
	}

}
