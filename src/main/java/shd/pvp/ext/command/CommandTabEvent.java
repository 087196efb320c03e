/*
 * Parses a tab-completion event's input buffer into a command name and arguments, and collects the
 * suggestions a handler adds. CommandManager then reads values and sets them as the event's
 * completions.
 */
package shd.pvp.ext.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.server.TabCompleteEvent;

import shd.pvp.ext.StrUtil;

public class CommandTabEvent {

    public TabCompleteEvent raw;

    public String[] args;
    public String commandName;
    public ArrayList<String> values;
    public CommandSender sender;
    public String rawCommand;

    public CommandTabEvent(TabCompleteEvent e) {
        raw = e;
        sender = e.getSender();
        rawCommand = e.getBuffer();

        ArrayList<String> parts = StrUtil.Split(rawCommand);

        // With more than one part, the last part is dropped, so args hold only the parts before
        // it.
        if(parts.size() > 1) {
            parts.remove((parts.size() - 1));
        }

        // The first character of the first part is cut off to form the name, and that part is then
        // removed from the arguments.
        commandName = parts.get(0).substring(1);
        parts.remove(0);

        args = StrUtil.ListToArray(parts);
        values = new ArrayList<>();
    }

    public void add(String value) {
        values.add(value);
    }
    /**
     * A single string resolves to add(String), so this overload handles zero or several values.
     */
    public void add(String... vs) {
        addAll(vs);
    }
    public void addAll(String[] vs) {
        for(String v : vs) {
            add(v);
        }
    }
    public void addAll(List<String> vs) {
        addAll(StrUtil.ListToArray(vs));
    }
    public void addAll(ArrayList<String> vs) {
        addAll(StrUtil.ListToArray(vs));
    }

    public Player player() {
        return (Player) sender;
    }

    public int Length() { return args.length; }
    public boolean RequiredLength(int pos) { return Length() == pos; }
    public String Get(int pos) { return args[pos]; }
    public boolean SubCommand(int pos, String part) {
        if(pos >= args.length) { return false; }
        return args[pos].equalsIgnoreCase(part);
    }
    /**
     * True when the argument at pos matches any of the given words, ignoring case.
     */
    public boolean SubCommand(int pos, String... parts) {
        if(pos >= args.length) { return false; }
        for(String part : parts) {
            if(args[pos].equalsIgnoreCase(part)) { return true; }
        }
        return false;
    }
}
