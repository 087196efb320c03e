/*
 * Pairs a reply type with its text. Each static factory fixes one CommandResponseType constant.
 * generateMessage hands the whole response to the plugin's formatter and returns the formatter's
 * result.
 */
package shd.pvp.ext.command;

import shd.pvp.main.Main;

public class CommandResponse {

    public CommandResponseType type;
    public String response;
    
    public CommandResponse(CommandResponseType type, String response) {
        this.type = type; 
        this.response = response;
    }
    
    public static CommandResponse InfoResponse(String msg) {
        return new CommandResponse(CommandResponseType.INFO, msg);
    }
    public static CommandResponse SuccessResponse(String msg) {
        return new CommandResponse(CommandResponseType.SUCCESS, msg);
    }
    public static CommandResponse ErrorResponse(String msg) {
        return new CommandResponse(CommandResponseType.ERROR, msg);
    }
    public static CommandResponse WarnResponse(String msg) {
        return new CommandResponse(CommandResponseType.WARN, msg);
    }
    public static CommandResponse PlainResponse(String msg) {
        return new CommandResponse(CommandResponseType.NONE, msg);
    }
    public static CommandResponse BasicResponse(String msg) {
        return new CommandResponse(CommandResponseType.BASIC, msg);
    }
    public static CommandResponse FormatResponse(String msg) {
        // Maps to BASICF. The formatter's FormatResponse is a separate method on another object,
        // despite the shared name.
        return new CommandResponse(CommandResponseType.BASICF, msg);
    }
    public static CommandResponse NoResponse() {
        // Carries empty text because generateMessage never formats this type.
        return new CommandResponse(CommandResponseType.NO_RESPONSE, "");
    }

    public String generateMessage(Main p) {
        // A null result tells CommandManager to send nothing.
        if(this.type == CommandResponseType.NO_RESPONSE) { return null; }
	    return p.format.FormatResponse(this);
    }
}
