/*
 * Kinds of command reply; NO_RESPONSE makes generateMessage return nothing.
 */
package shd.pvp.ext.command;

public enum CommandResponseType {
    BASIC, BASICF, SUCCESS, INFO, ERROR, WARN, NONE, NO_RESPONSE
}
