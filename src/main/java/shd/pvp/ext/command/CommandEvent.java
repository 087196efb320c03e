/*
 * Bundles one command invocation (plugin, sender, command, label and arguments) for a handler to
 * inspect. Helpers test and read arguments by position and build error responses from messages
 * looked up through the plugin's formatter.
 */
package shd.pvp.ext.command;

import java.util.ArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import shd.pvp.main.Main;

public class CommandEvent {
    
    public Main p;
    public CommandSender sender;
    public Command command;
    public String label;
    public String[] args;
    
    public CommandEvent(Main p, CommandSender sender, Command command, String label, String[] args) {
        this.p = p;
        this.sender = sender;
        this.command = command;
        this.label = label;
        this.args = args;
    }

    public boolean SubCommand(int pos, String part) {
        // A position past the end gives false instead of throwing, and the comparison ignores
        // case.
        if(pos >= args.length) { return false; }
        return args[pos].equalsIgnoreCase(part);
    }

    public boolean RequiredLength(int len) {
        return args.length == len;
    }
    public boolean RequiredMinLength(int len) {
        return args.length >= len;
    }

    public String get(int pos) {
        return args[pos];
    }
    public String getAfter(int pos) {
        // Joins the arguments from pos onward with single spaces. For args set, a, b, getAfter(1)
        // gives "a b", and a pos at or past the end gives an empty string.
        ArrayList<String> build = new ArrayList<>();
        for(int i = pos ; i < args.length ; i++) {
            build.add(get(i));
        }
        return String.join(" ", build);
    }
    public String getString(int pos) {
        return get(pos);
    }

    public Player player() {
        // The cast fails for a non-player sender. For handlers marked player-only, CommandManager
        // rejects such senders before the handler runs.
        return (Player) sender;
    }

    public CommandResponse UsageError(String other) {
        return CommandResponse.ErrorResponse(p.format.getMsg("error.usage", "command", this.label, "usage", other));
    }
    public CommandResponse PermissionError(String permission) {
        if(sender.hasPermission("pvpduels.admin") || sender.isOp()) {
            return CommandResponse.ErrorResponse(p.format.getMsg("error.permission-admin", "message", p.format.getMsg("error.permission"), "permission", permission));
        }
        return CommandResponse.ErrorResponse(p.format.getMsg("error.permission", "permission", permission));
    }
}
