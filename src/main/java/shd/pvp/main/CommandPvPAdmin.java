/*
 * Handles the pvpadmin command, which manages the duel maps held in p.gameMaps and stored under
 * the maps section of p.maps. Every subcommand first needs pvpduels.admin and then its own
 * permission; info shares the list permission, and enable and disable share the edit one. Each
 * change follows the same order: it updates the map object or the list, writes the map under its
 * id, then saves the file, so memory and storage stay in step. onTabComplete offers the
 * subcommands first, then known map ids, then the fields that edit accepts.
 */
package shd.pvp.main;

import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;

import shd.pvp.ext.command.CommandEvent;
import shd.pvp.ext.command.CommandHandler;
import shd.pvp.ext.command.CommandResponse;
import shd.pvp.ext.command.CommandTabEvent;

public class CommandPvPAdmin extends CommandHandler {

    public CommandPvPAdmin(Main p) {
        super(p, "pvpadmin");
        player = true;
    }

    @Override
    public CommandResponse onCommand(CommandEvent e) {
        // The base permission is checked before any subcommand, so without it even list fails.
        if (!e.sender.hasPermission("pvpduels.admin")) return e.PermissionError("pvpduels.admin");
        if (e.SubCommand(0, "list")){
            if (!e.sender.hasPermission("pvpduels.admin.list")) return e.PermissionError("pvpduels.admin.list");
            // Ids are joined with a formatted separator and sent together with the total count.
            String joined = p.gameMaps.stream().map(PvpMap::getId).collect(Collectors.joining("§h,§m "));
            return CommandResponse.InfoResponse(p.format.getMsg("admin.maps.list", "count", "" + p.gameMaps.size(), "list", joined));
        } else if (e.SubCommand(0, "create")){
            if (!e.sender.hasPermission("pvpduels.admin.create")) return e.PermissionError("pvpduels.admin.create");
            // A missing id gives the usage text rather than an error.
            if (!e.RequiredLength(2)) return e.UsageError("create <id>");
            // Ids must be unique, so a taken id fails before anything is added or written.
            if (p.getPvpMap(e.get(1)) != null) return CommandResponse.ErrorResponse(p.format.getMsg("admin.maps.exist", "id", e.get(1)));
            PvpMap map = new PvpMap(e.get(1));
            p.gameMaps.add(map);
            // The new map is saved straight away, so the file matches the list.
            map.save(map.id, p.maps.section("maps"));
            p.maps.save();
            return CommandResponse.SuccessResponse(p.format.getMsg("admin.maps.create", "id", map.id));
        } else if (e.SubCommand(0, "delete")){
            if (!e.sender.hasPermission("pvpduels.admin.delete")) return e.PermissionError("pvpduels.admin.delete");
            if (!e.RequiredLength(2)) return e.UsageError("delete <id>");
            PvpMap map = p.getPvpMap(e.get(1));
            // An unknown id gives the noexist message, the same as in info, edit, enable and
            // disable.
            if (map == null) return CommandResponse.ErrorResponse(p.format.getMsg("admin.maps.noexist", "id", e.get(1)));
            // Drops the map from memory and clears its stored entry under the id before saving.
            p.gameMaps.remove(map);
            p.maps.section("maps").set(map.id, null);
            p.maps.save();
            return CommandResponse.SuccessResponse(p.format.getMsg("admin.maps.delete", "id", e.get(1)));
        } else if (e.SubCommand(0, "info")){
            if (!e.sender.hasPermission("pvpduels.admin.list")) return e.PermissionError("pvpduels.admin.list");
            if (!e.RequiredLength(2)) return e.UsageError("info <id>");
            PvpMap map = p.getPvpMap(e.get(1));
            if (map == null) return CommandResponse.ErrorResponse(p.format.getMsg("admin.maps.noexist", "id", e.get(1)));
            // Each line is built from a message key and formatted before it is sent: the header
            // first, then the id, the name and both spawns, then the footer.
            e.sender.sendMessage(p.format.FormatResponse(CommandResponse.FormatResponse(p.format.getMsg("admin.maps.info.header"))));
            e.sender.sendMessage(p.format.FormatResponse(CommandResponse.FormatResponse(p.format.getMsg("admin.maps.info.body", "key", "Id", "value", map.id))));
            e.sender.sendMessage(p.format.FormatResponse(CommandResponse.FormatResponse(p.format.getMsg("admin.maps.info.body", "key", "Name", "value", map.name))));
            e.sender.sendMessage(p.format.FormatResponse(CommandResponse.FormatResponse(p.format.getMsg("admin.maps.info.body", "key", "Spawn 1", "value", map.spawn1.asString()))));
            e.sender.sendMessage(p.format.FormatResponse(CommandResponse.FormatResponse(p.format.getMsg("admin.maps.info.body", "key", "Spawn 2", "value", map.spawn2.asString()))));
            e.sender.sendMessage(p.format.FormatResponse(CommandResponse.FormatResponse(p.format.getMsg("admin.maps.info.footer"))));
            // Each spawn that is set is marked with 1000 particles at its block centre; a location
            // with no world gets no particles.
            if (!map.spawn1.isNull){
                World w1 = map.spawn1.getLocation(p).getWorld();
                if (w1 != null) w1.spawnParticle(Particle.SPELL_WITCH, map.spawn1.getBlockCentreLocation(p), 1000);
            }
            if (!map.spawn2.isNull){
                World w1 = map.spawn2.getLocation(p).getWorld();
                if (w1 != null) w1.spawnParticle(Particle.SPELL_WITCH, map.spawn2.getBlockCentreLocation(p), 1000);
            }
            // Nothing more is returned because the lines were already sent.
            return CommandResponse.NoResponse();
        } else if (e.SubCommand(0, "edit")){
            if (!e.sender.hasPermission("pvpduels.admin.edit")) return e.PermissionError("pvpduels.admin.edit");
            // A three-argument call such as edit arena spawn1 takes the spawn branches; the name
            // branch is reached only when that test fails and at least four arguments are given.
            if (e.RequiredLength(3)){
                if (e.get(2).equalsIgnoreCase("spawn1")){
                    // The spawn is taken from the sender's own position, so only a player can set
                    // it; the name edit below has no such check.
                    if (!(e.sender instanceof Player)) return CommandResponse.ErrorResponse(p.format.getMsg("error.senderTypeError"));
                    PvpMap map = p.getPvpMap(e.get(1));
                    if (map == null) return CommandResponse.ErrorResponse(p.format.getMsg("admin.maps.noexist", "id", e.get(1)));
                    // Stores the player's current position, together with its world, as the spawn.
                    Location w = e.player().getLocation();
                    w.setWorld(e.player().getWorld());
                    map.spawn1.setLocation(w);
                    map.save(map.id, p.maps.section("maps"));
                    p.maps.save();
                    // The reply shows the saved spawn in its string form.
                    return CommandResponse.SuccessResponse(p.format.getMsg("admin.maps.edit", "id", map.id, "key", "Spawn1", "value", map.spawn1.asString()));
                } else if (e.get(2).equalsIgnoreCase("spawn2")){
                    if (!(e.sender instanceof Player)) return CommandResponse.ErrorResponse(p.format.getMsg("error.senderTypeError"));
                    PvpMap map = p.getPvpMap(e.get(1));
                    if (map == null) return CommandResponse.ErrorResponse(p.format.getMsg("admin.maps.noexist", "id", e.get(1)));
                    Location w = e.player().getLocation();
                    w.setWorld(e.player().getWorld());
                    map.spawn2.setLocation(w);
                    map.save(map.id, p.maps.section("maps"));
                    p.maps.save();
                    return CommandResponse.SuccessResponse(p.format.getMsg("admin.maps.edit", "id", map.id, "key", "Spawn2", "value", map.spawn2.asString()));
                } else return e.UsageError("edit <spawn1|spawn2|name>");
            } else if (e.RequiredMinLength(4)){
                if (e.get(2).equalsIgnoreCase("name")){
                    PvpMap map = p.getPvpMap(e.get(1));
                    if (map == null) return CommandResponse.ErrorResponse(p.format.getMsg("admin.maps.noexist", "id", e.get(1)));
                    // The whole name is read with getAfter(3) and saved as given.
                    map.name = e.getAfter(3);
                    map.save(map.id, p.maps.section("maps"));
                    p.maps.save();
                    return CommandResponse.SuccessResponse(p.format.getMsg("admin.maps.edit", "id", map.id, "key", "Name", "value", map.name));
                } else return e.UsageError("edit <spawn1|spawn2|name> <value>");
            } else return e.UsageError("edit <spawn1|spawn2|name> <value>");
        } else if (e.SubCommand(0, "disable")){
            if (!e.sender.hasPermission("pvpduels.admin.edit")) return e.PermissionError("pvpduels.admin.edit");
            if (!e.RequiredLength(2)) return e.UsageError("disable <id>");
            PvpMap map = p.getPvpMap(e.get(1));
            if (map == null) return CommandResponse.ErrorResponse(p.format.getMsg("admin.maps.noexist", "id", e.get(1)));
            // Disabling only clears the flag and keeps the map with its settings; enable below
            // sets the flag back.
            map.enabled = false;
            map.save(map.id, p.maps.section("maps"));
            p.maps.save();
            return CommandResponse.SuccessResponse(p.format.getMsg("admin.maps.disable", "id", map.id));
        } else if (e.SubCommand(0, "enable")){
            if (!e.sender.hasPermission("pvpduels.admin.edit")) return e.PermissionError("pvpduels.admin.edit");
            if (!e.RequiredLength(2)) return e.UsageError("enable <id>");
            PvpMap map = p.getPvpMap(e.get(1));
            if (map == null) return CommandResponse.ErrorResponse(p.format.getMsg("admin.maps.noexist", "id", e.get(1)));
            map.enabled = true;
            map.save(map.id, p.maps.section("maps"));
            p.maps.save();
            return CommandResponse.SuccessResponse(p.format.getMsg("admin.maps.enable", "id", map.id));
        } else return e.UsageError("<list|create|delete|edit> ...");
    }

    @Override
    public void onTabComplete(CommandTabEvent e) {
        // For the first argument, every subcommand is suggested.
        if (e.RequiredLength(0)){
            e.add("list", "create", "delete", "edit", "info", "enable", "disable");
        }
        if (e.RequiredLength(1)){
            if (e.SubCommand(0, "delete", "edit", "info", "enable", "disable")){
                // Subcommands that act on an existing map complete with known ids; create is left
                // out because its id must be new.
                e.addAll(p.mapIDList());
            }
        }
        if (e.RequiredLength(2)){
            if (e.SubCommand(0, "edit")){
                // These are the fields that edit accepts as the third argument.
                e.add("spawn1", "spawn2", "name");
            }
        }
    }

}
