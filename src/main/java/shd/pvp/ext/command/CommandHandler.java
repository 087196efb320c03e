package shd.pvp.ext.command;

import shd.pvp.main.Main;

/**
 * Subclasses override the hooks. name is matched case-insensitively against the command name.
 */
public class CommandHandler {
    
    public String name;
    public Main p;

    // Set to true if the command may only be run by a player sender
    public boolean player = false;

    public CommandHandler(Main p, String name) {
        this.p = p;
        this.name = name;
    }
    
    /**
     * Returning null is reported to the sender as not implemented.
     */
    public CommandResponse onCommand(CommandEvent e) { return null; }
    public void onTabComplete(CommandTabEvent e) { }
}
