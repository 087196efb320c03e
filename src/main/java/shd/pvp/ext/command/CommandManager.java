/*
 * Keeps the registered handlers and routes command and tab-completion events to the one whose name
 * matches, ignoring case. For a command it applies the player-only check, then turns the handler's
 * CommandResponse into a message for the sender.
 */
package shd.pvp.ext.command;

import java.util.ArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.server.TabCompleteEvent;

import shd.pvp.main.Main;

public class CommandManager {
    
    public Main p;
    public ArrayList<CommandHandler> commands;

    public CommandManager(Main p) {
        this.p = p;
        commands = new ArrayList<>();
    }
    
    public void add(CommandHandler handler) {
        commands.add(handler);
    }
    
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        CommandEvent event = new CommandEvent(this.p, sender, command, label, args);

        CommandHandler handler = null;
        CommandResponse response = null;
        
        // The loop does not stop at a match, so with duplicate names the last registered handler
        // wins.
        for(CommandHandler cmd : commands) { if(cmd.name.equalsIgnoreCase(command.getName())) { handler = cmd; } }
        // An unknown command returns false, and every other path returns true.
        if(handler == null) { return false; }

        if (handler.player && !(sender instanceof Player)) { response = CommandResponse.ErrorResponse(p.format.getMsg("error.senderTypeError")); }
        else { response = handler.onCommand(event); }

	    // A handler that returns null, as the base CommandHandler does, is reported as not
	    // implemented.
	    if(response == null) { response = CommandResponse.ErrorResponse(p.format.getMsg("error.notImplemented")); }

        String r = response.generateMessage(this.p);
        if(r != null) { sender.sendMessage(r); }

        return true;
    }
    
    public void onTabComplete(TabCompleteEvent e) {
        CommandTabEvent event = new CommandTabEvent(e);
        
        CommandHandler handler = null;
        
        for(CommandHandler cmd : commands) { if(cmd.name.equalsIgnoreCase(event.commandName)) { handler = cmd; } }
        if(handler == null) { return; }
        
        handler.onTabComplete(event);

        // The handler's values replace the completions outright, so a handler that adds nothing
        // leaves an empty list.
        e.setCompletions(event.values);
    }
}
