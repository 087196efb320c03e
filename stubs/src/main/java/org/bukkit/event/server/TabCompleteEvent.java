// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit.event.server;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;

public class TabCompleteEvent extends Event {
    private final CommandSender sender;
    private final String buffer;
    /**
     * This starts empty, whereas Bukkit's constructor takes the first completions.
     */
    private List<String> completions = new ArrayList<>();

    public TabCompleteEvent(CommandSender sender, String buffer) {
        this.sender = sender;
        this.buffer = buffer;
    }

    public CommandSender getSender() { return sender; }
    public String getBuffer() { return buffer; }
    public List<String> getCompletions() { return completions; }
    public void setCompletions(List<String> completions) { this.completions = new ArrayList<>(completions); }
}
