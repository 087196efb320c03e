/*
 * Drives the plug-in end to end by feeding script lines to Standin.run (joins, ops, chat commands,
 * clicks, tab requests, waits, hits) and checking the printed output, the plug-in's in-memory
 * lists and the files it saved. JUnit gives each test a new empty root, and start builds a fresh
 * Standin on it, so no state carries over between tests. Building a second Standin on the same
 * root loads the plug-in again from the files the first one wrote, which is how the tests check
 * that data outlives a restart. assertShows only checks that each part appears somewhere in the
 * output, while assertEquals pins the whole text and its line order.
 */
package shd.pvp.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static shd.pvp.main.Standin.ARENA;
import static shd.pvp.main.Standin.assertShows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job of the plug-in, played through the stand-in server. */
class JobsTest {
    /**
     * A new empty directory for each test; Standin keeps the plug-in's data folder under it.
     */
    @TempDir
    Path root;
    Standin s;

    @BeforeEach
    void start() throws Exception {
        s = new Standin(root);
    }

    @Test
    void firstStartWritesTheDefaultsAndLaterStartsLoadThemAsTheyAre() throws Exception {
        // The first load must already have written each of these four files.
        for (String file : new String[] { "configuration.yml", "language.yml", "maps.yml", "store.yml" }) {
            assertTrue(Files.isRegularFile(s.data.resolve(file)), file);
        }
        // Replaces maps.yml with a single map and edits the prefix in configuration.yml, so the
        // next load shows whether edited files are read as they are rather than overwritten with
        // defaults.
        Files.writeString(s.data.resolve("maps.yml"), "maps:\n  pit:\n    name: The Pit\n");
        Path config = s.data.resolve("configuration.yml");
        Files.writeString(config, Files.readString(config).replace("[§cPvP§8]", "(Duels)"));
        Standin again = new Standin(root);
        assertEquals("The Pit", again.plugin.getPvpMap("pit").name);
        // Output lines carry the viewer's name with colour codes stripped, so the edited prefix
        // shows as (Duels) in front of the count and the one id.
        assertShows(again.run("join Admin", "op Admin", "Admin: /pvpadmin list"), "[Admin] (Duels) » 1 maps: pit\n");
    }

    @Test
    void listShowsTheCountAndIds() throws Exception {
        s.run("join Admin", "op Admin", "Admin: /pvpadmin create pit", "Admin: /pvpadmin create dunes");
        // The expected line gives the count first, then the ids in the order they were created.
        assertEquals("[Admin] [PvP] » 2 maps: pit, dunes\n", s.run("Admin: /pvpadmin list"));
    }

    @Test
    void createMakesADisabledMapNamedFromItsIdThatOutlivesARestart() throws Exception {
        // Creating the same id twice must fail the second time.
        String out = s.run("join Admin", "op Admin", "Admin: /pvpadmin create desert_arena", "Admin: /pvpadmin create desert_arena");
        assertShows(out, "✔ Created the map desert_arena.", "✖ There is already a map with the id desert_arena.");
        // A fresh load on the same root, so the map must have come from the saved file.
        PvpMap map = new Standin(root).plugin.getPvpMap("desert_arena");
        // The expected name is what StrUtil.toDisplayCase makes of the id: desert_arena is split
        // at the underscore and each word capitalised.
        assertEquals("Desert Arena", map.name);
        // A new map starts disabled, with no spawn set.
        assertFalse(map.enabled);
        assertTrue(map.spawn1.isNull);
    }

    @Test
    void deleteRemovesTheMapFromMemoryAndFile() throws Exception {
        s.run("join Admin", "op Admin", "Admin: /pvpadmin create pit");
        // The second delete finds no map and reports an error.
        String out = s.run("Admin: /pvpadmin delete pit", "Admin: /pvpadmin delete pit");
        assertShows(out, "✔ Deleted the map pit.", "✖ There is no map with the id pit.");
        assertNull(s.plugin.getPvpMap("pit"));
        // Checks the running plug-in and a fresh load from disk.
        assertNull(new Standin(root).plugin.getPvpMap("pit"));
    }

    @Test
    void infoShowsTheMap() throws Exception {
        s.run(ARENA);
        // The spawns come from ARENA: spawn1 where Admin stood on joining, at 0 64 0, and spawn2
        // after the teleport to 10 64 0.
        assertEquals("[Admin] ------ Map ------\n[Admin] Id: pit\n[Admin] Name: Pit\n[Admin] Spawn 1: 0, 64, 0 [world]\n"
                + "[Admin] Spawn 2: 10, 64, 0 [world]\n[Admin] ----------------\n", s.run("Admin: /pvpadmin info pit"));
    }

    @Test
    void spawnIsTheAdminsBlockAndWorld() throws Exception {
        s.run("join Admin", "op Admin", "Admin: /pvpadmin create pit", "tp Admin 10.7 64 -2.3");
        // Admin stands at 10.7, 64, -2.3; the spawn takes the block coordinates, which floor, so x
        // becomes 10 and z becomes -3, not -2.
        assertShows(s.run("Admin: /pvpadmin edit pit spawn2"), "Set Spawn2 of the map pit to 10, 64, -3 [world].");
        PvpMap map = new Standin(root).plugin.getPvpMap("pit");
        assertEquals("10, 64, -3 [world]", map.spawn2.asString());
        // Setting spawn2 leaves spawn1 unset.
        assertTrue(map.spawn1.isNull);
    }

    @Test
    void renameSavesTheName() throws Exception {
        s.run("join Admin", "op Admin", "Admin: /pvpadmin create pit");
        // Every word after the field name goes into the new name, spaces kept.
        assertShows(s.run("Admin: /pvpadmin edit pit name The Old Pit"), "Set Name of the map pit to The Old Pit.");
        assertEquals("The Old Pit", new Standin(root).plugin.getPvpMap("pit").name);
    }

    @Test
    void onlyAnEnabledMapHostsMatches() throws Exception {
        s.run(ARENA);
        assertShows(s.run("Admin: /pvpadmin disable pit"), "The map pit is disabled.");
        // While pit is disabled, two queued players stay unmatched even after two ticks.
        s.run("Alice: /pvp m", "Bob: /pvp m", "wait 2");
        assertTrue(s.plugin.matches.isEmpty());
        assertFalse(new Standin(root).plugin.getPvpMap("pit").enabled);
        // Once pit is enabled, the queued pair is matched on the next tick, which the teleport
        // shows.
        assertShows(s.run("Admin: /pvpadmin enable pit", "wait 1"), "The map pit is enabled.", "[Alice] is teleported");
        assertEquals(1, s.plugin.matches.size());
    }

    @Test
    void adminTabCompletesSubcommandsIdsThenFields() throws Exception {
        s.run("join Admin", "op Admin", "Admin: /pvpadmin create pit");
        // The trailing space makes the last word empty, as StrUtil.Split keeps it, so each request
        // completes a new argument: subcommands, then map ids after edit, then field names after
        // an id.
        assertEquals("[Admin] tab: list, create, delete, edit, info, enable, disable\n[Admin] tab: pit\n"
                + "[Admin] tab: spawn1, spawn2, name\n",
                s.run("tab Admin /pvpadmin ", "tab Admin /pvpadmin edit ", "tab Admin /pvpadmin edit pit "));
    }

    @Test
    void homeMenuShowsItsButtonsAndEachWorks() throws Exception {
        String out = s.run("join Alice", "Alice: /pvp");
        assertShows(out, "[Alice] opens \"Duels - Alice\"", "slot 20: Matchmake", "slot 21: Stats", "slot 23: Request a duel",
                "slot 24: Accept a duel", "slot 36: About", "slot 44: Close");
        // 45 slots is five rows of nine.
        assertEquals(45, s.player("Alice").getOpenInventory().getSize());
        // Clicking Matchmake joins the queue and closes the menu.
        assertShows(s.run("click Alice 20"), "You joined the matchmaking queue.", "[Alice] closes");
        // /pvp gui opens the same menu again; About shows the running version.
        assertShows(s.run("Alice: /pvp gui", "click Alice 36"), "Running Version: 1.0");
        s.run("Alice: /pvp gui", "click Alice 44");
        // Close leaves the player with no open inventory.
        assertNull(s.player("Alice").getOpenInventory());
    }

    @Test
    void matchmakingQueuesThenPairsTwoPlayersOnAFreeMap() throws Exception {
        s.run(ARENA);
        // Queue places count from 1.
        assertShows(s.run("Alice: /pvp matchmake"), "✔ You joined the matchmaking queue.", "» Your place in the queue: 1");
        // Matchmaking while already queued leaves the queue, so the command toggles.
        assertShows(s.run("Alice: /pvp m"), "You left the matchmaking queue.");
        // Alice joins again first, so Bob is second.
        assertShows(s.run("Alice: /pvp m", "Bob: /pvp m"), "[Bob] [PvP] » Your place in the queue: 2");
        // Pairing happens on the next tick; Bob is sent to spawn2 at 10 64 0 with half a block
        // added to x and z, the centre of the block.
        assertShows(s.run("wait 1"), "[CONSOLE] runs /say Alice and Bob start a duel", "[Bob] is teleported to 10.5 64.0 0.5");
        // Both players leave the queue once their match is made.
        assertTrue(s.plugin.matchmakeRequests.isEmpty());
        assertEquals(1, s.plugin.matches.size());
    }

    @Test
    void requestTellsBothRefusesRepeatsAndStrangersAndExpires() throws Exception {
        // The target name is matched regardless of case, r is short for request, and a player
        // can't ask themselves or someone who is not online.
        String out = s.run("join Alice", "join Bob", "Bob: /pvp request alice", "Bob: /pvp r Alice", "Bob: /pvp r Bob", "Bob: /pvp r Carol");
        assertShows(out, "[Bob] [PvP] ✔ You asked Alice to duel.", "[Alice] [PvP] » Bob wants to duel you. Type /pvp accept Bob to accept.",
                "[Bob] [PvP] ✖ You have already asked Alice to duel.", "✖ There is no other player online named Bob.",
                "✖ There is no other player online named Carol.");
        PvPTargetedRequest rq = s.plugin.targetedRequests.get(0);
        // Backdating by 179 seconds keeps the request alive through a tick; 2 more, 181 in all,
        // gets it removed, so its lifetime lies between 179 and 181 seconds.
        rq.created = rq.created.minusSeconds(179);
        s.run("wait 1");
        assertEquals(1, s.plugin.targetedRequests.size());
        rq.created = rq.created.minusSeconds(2);
        s.run("wait 1");
        assertTrue(s.plugin.targetedRequests.isEmpty());
    }

    @Test
    void acceptedRequestStartsAfterTheTargetCountdown() throws Exception {
        s.run(ARENA);
        s.run("Bob: /pvp request Alice");
        // Accept with no name takes the one pending request.
        assertShows(s.run("Alice: /pvp accept"), "[Alice] [PvP] ✔ You accepted the duel with Bob.", "[Bob] [PvP] » Alice accepted your duel.");
        // The countdown is announced to both, and no match exists until it ends a tick later.
        assertShows(s.run("wait 5"), "[Alice] [PvP] » The duel starts in 5 seconds.", "[Bob] [PvP] » The duel starts in 5 seconds.");
        assertTrue(s.plugin.matches.isEmpty());
        assertShows(s.run("wait 1"), "[CONSOLE] runs /say Bob and Alice start a duel");
        // The player who sent the request becomes player1.
        assertEquals(s.player("Bob"), s.plugin.matches.get(0).player1);
    }

    @Test
    void statsComeFromTheStoreAndAnothersNeedPermission() throws Exception {
        s.run("join Alice", "Alice: /pvp s");
        // Edits the saved counters c, w, l and t in store.yml directly; the first /pvp s must
        // already have written Alice's zero stats for these replacements to find anything.
        Files.writeString(s.data.resolve("store.yml"), Files.readString(s.data.resolve("store.yml"))
                .replace("c: 0", "c: 6").replace("w: 0", "w: 3").replace("l: 0", "l: 2").replace("t: 0", "t: 1"));
        Standin again = new Standin(root);
        // Each output line starts with the viewer's name, so the format is filled with whoever
        // asked.
        String stats = "Wins: 3\n[%1$s] Loses: 2\n[%1$s] Ties: 1\n[%1$s] Count: 6\n";
        assertShows(again.run("join Alice", "Alice: /pvp s"), String.format(stats, "Alice"));
        // Viewing another player's stats needs a permission Bob lacks; Admin, an operator, has it.
        assertShows(again.run("join Bob", "Bob: /pvp stats Alice"), "[Bob] [PvP] ✖ You don't have permission to do that.");
        assertShows(again.run("join Admin", "op Admin", "Admin: /pvp stats Alice"), String.format(stats, "Admin"));
    }

    @Test
    void playerTabCompletesPermittedSubcommandsNamesAndRequesters() throws Exception {
        s.run("join Alice", "join Bob", "join Carol", "Bob: /pvp r Alice");
        // Alice is offered only the subcommands she may use, the other online players after
        // request, and after accept only Bob, who asked her.
        assertEquals("[Alice] tab: matchmake, request, accept, stats, gui\n[Alice] tab: Bob, Carol\n[Alice] tab: Bob\n",
                s.run("tab Alice /pvp ", "tab Alice /pvp request ", "tab Alice /pvp accept "));
    }

    @Test
    void matchFreezesCountsDownPlaysEndsAndRestoresBothPlayers() throws Exception {
        s.run(ARENA);
        Player alice = s.player("Alice");
        s.run("tp Alice 3 70 3");
        // Gives Alice a position, flight, food, level, health and an effect that differ from the
        // match settings, so the end can show they are restored.
        alice.setAllowFlight(true);
        alice.setFlying(true);
        alice.setFoodLevel(5);
        alice.setLevel(7);
        alice.setHealth(12);
        alice.addPotionEffect(new PotionEffect(new PotionEffectType()));
        // After pairing, the move doesn't take: Alice stays on her spawn with walk speed 0 and
        // fresh health, food and adventure mode.
        String out = s.run("Alice: /pvp m", "Bob: /pvp m", "wait 1", "move Alice 5 64 5", "status Alice");
        assertShows(out, "[Alice] is teleported to 0.5 64.0 0.5 [world]",
                "[Alice] status: at 0.0 64.0 0.0 [world], health 20.0, ADVENTURE, walk speed 0.0, flying false, level 0, food 20");
        assertTrue(alice.getActivePotionEffects().isEmpty());
        // The match cleared her effects; one is added again, and restoring must still leave her
        // with exactly one.
        alice.addPotionEffect(new PotionEffect(new PotionEffectType()));
        // With 61 seconds of game time, the first second of play shows the one-minute warning 1:00
        // and the next 0:59.
        s.plugin.settings.c().set("game.match.gametime", 61);
        // Four ticks show the countdown titles 3, 2, 1 and then Fight!.
        assertShows(s.run("wait 4"), "[Alice] title: 3\n[Bob] title: 3\n[Alice] title: 2", "[Bob] title: 1\n[Alice] title: Fight!");
        // Bob's hit of 15 leaves Alice at 5 of 20 health.
        assertShows(s.run("wait 1", "hit Bob Alice 15", "status Alice", "wait 1"), "[Bob] action bar: Only 1:00 left!",
                "[Alice] status: at 0.0 64.0 0.0 [world], health 5.0", "[Alice] action bar: Time left: 0:59");
        out = s.run("hit Bob Alice 5", "wait 1", "status Alice");
        // A further 5 brings her to zero: Bob wins, Alice is healed, kept in adventure mode and no
        // longer sees Bob.
        assertShows(out, "[Bob] title: You won!", "[Alice] title: You lost!", "[CONSOLE] runs /say Duel over: Alice lost against Bob",
                "health 20.0, ADVENTURE", "can't see Bob");
        out = s.run("hit Bob Alice 30", "wait 3", "status Alice");
        // The hit of 30 after the end changes nothing; three ticks later Alice is back at 3 70 3
        // with every saved setting, and the results are announced.
        assertShows(out, "[Alice] is teleported to 3.0 70.0 3.0 [world]", "[CONSOLE] runs /say Bob won a duel against Alice",
                "[CONSOLE] runs /say Alice lost a duel against Bob",
                "[Alice] status: at 3.0 70.0 3.0 [world], health 12.0, SURVIVAL, walk speed 0.2, flying true, level 7, food 5, can't see nobody");
        assertEquals(1, alice.getActivePotionEffects().size());
        // stat reads store.yml, so the loss and the win have been saved to disk.
        assertEquals(1, s.stat("Alice", "l"));
        assertEquals(1, s.stat("Bob", "w"));
        assertTrue(s.plugin.matches.isEmpty());
    }

    @Test
    void requestMenuListsOtherPlayersAndSendsOnClick() throws Exception {
        s.run("join Alice", "join Bob", "join Carol");
        String out = s.run("Alice: /pvp", "click Alice 23");
        // Other players are listed from slot 0, here Bob then Carol, each with a lore line.
        assertShows(out, "[Alice] opens \"Request a duel\"\n[Alice]   slot 0: Bob | Click to ask Bob to duel\n[Alice]   slot 1: Carol");
        // Clicking slot 1 asks Carol.
        assertShows(s.run("click Alice 1"), "[Alice] [PvP] ✔ You asked Carol to duel.", "[Carol] [PvP] » Alice wants to duel you.");
        // Carol is still listed after being asked.
        assertShows(s.run("Alice: /pvp", "click Alice 23"), "[Alice]   slot 1: Carol");
        s.run("click Alice 44");
        // Slot 44 of this menu goes back to the home menu rather than closing.
        assertEquals("Duels - Alice", s.player("Alice").getOpenInventory().title);
    }

    @Test
    void acceptMenuShowsRequestsThatCameAfterItsFirstOpen() throws Exception {
        // Alice opens the accept menu before Bob asks; the test expects the later request to
        // appear when she opens it again.
        s.run("join Alice", "join Bob", "Alice: /pvp", "click Alice 24", "Bob: /pvp r Alice");
        assertShows(s.run("Alice: /pvp", "click Alice 24"), "[Alice]   slot 0: Bob | Click to duel Bob");
        assertShows(s.run("click Alice 0"), "[Alice] [PvP] ✔ You accepted the duel with Bob.");
        // The click marks the stored request as accepted.
        assertTrue(s.plugin.targetedRequests.get(0).accepted);
        s.run("Alice: /pvp", "click Alice 24", "click Alice 44");
        assertEquals("Duels - Alice", s.player("Alice").getOpenInventory().title);
    }

    @Test
    void statsMenuShowsTheNumbersOfEachOpen() throws Exception {
        s.run(ARENA);
        // Before any match every counter shows 0.
        assertShows(s.run("Alice: /pvp", "click Alice 21"), "[Alice] opens \"Stats - Alice\"", "slot 19: Wins | 0", "slot 25: Matches | 0");
        // Alice wins by a hit of 30 once the match has begun; four ticks later the results are
        // saved.
        s.run("Alice: /pvp m", "Bob: /pvp m", "wait 5", "hit Alice Bob 30", "wait 4");
        // Opening the menu again shows the new numbers.
        assertShows(s.run("Alice: /pvp", "click Alice 21"), "slot 19: Wins | 1", "slot 21: Loses | 0", "slot 23: Ties | 0", "slot 25: Matches | 1");
        s.run("click Alice 44");
        assertEquals("Duels - Alice", s.player("Alice").getOpenInventory().title);
    }

    @SuppressWarnings("unchecked")
    @Test
    void errorsAreFormattedAndAdminsSeeTheMissingNode() throws Exception {
        // Each command hits one error: a missing argument, a missing permission, a player-only
        // command from the console, an unknown player and an unknown subcommand.
        String out = s.run("join Admin", "op Admin", "join Alice", "Admin: /pvpadmin create", "Alice: /pvpadmin list",
                "console: pvp", "Admin: /pvp stats Nobody", "Alice: /pvp fight");
        assertShows(out, "[Admin] [PvP] ✖ Usage: /pvpadmin create <id>\n", "[Alice] [PvP] ✖ You don't have permission to do that.\n",
                "[CONSOLE] [PvP] ✖ Only players can do that.\n", "[Admin] [PvP] ✖ There is no other player online named Nobody.\n",
                "[Alice] [PvP] ✖ There is no such command.\n");
        ((Map<String, Object>) s.plugin.getDescription().getPermissions().get("pvpduels.admin")).put("default", true);
        assertEquals("[Alice] [PvP] ✖ You don't have permission to do that. (needs pvpduels.admin.list)\n", s.run("Alice: /pvpadmin list"));
    }
}
