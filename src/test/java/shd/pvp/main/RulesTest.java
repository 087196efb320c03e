/*
 * Checks the rules the commands depend on: placeholder filling and response formatting, tab
 * completion on a bare command, loading saved locations, the look-at yaw, time strings, waiting
 * for a free map and the four ways a match ends. Tests that need a running server use the same
 * Standin scripts as JobsTest, with a fresh temporary root for each test, and the nested classes
 * share the outer s.
 */
package shd.pvp.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static shd.pvp.main.Standin.ARENA;
import static shd.pvp.main.Standin.assertShows;

import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import shd.pvp.ext.ConfigurationLocation;
import shd.pvp.ext.command.CommandResponse;

/** The rules that the jobs rest on. */
class RulesTest {
    @TempDir
    Path root;
    Standin s;

    @BeforeEach
    void start() throws Exception {
        s = new Standin(root);
    }

    @Nested
    class Messages {
        @Test
        void placeholdersAreFilledByPairsAndNullValuesAndAnOddKeyAreSkipped() {
            // Arguments come in key and value pairs: $a becomes 1, $b stays because its value is
            // null, §h becomes §e, the trailing key without a value is ignored, and the plain a is
            // left as it is.
            assertEquals("a 1 $b §e c", MessageFormatHandler.StringFormat("a $a $b §h c", "a", "1", "b", null, "§h", "§e", "odd"));
        }

        @Test
        void eachResponseTypeIsFormattedItsOwnWay() {
            MessageFormatHandler format = s.plugin.format;
            // An error gets the prefix and a cross, with its text in §7, §h turned into §e and §m
            // back into §7.
            assertEquals("§8[§cPvP§8] §c✖ §7a §eb§7", format.FormatResponse(CommandResponse.ErrorResponse("a §hb§m")));
            assertEquals("§8[§cPvP§8] §a✔ §7a", format.FormatResponse(CommandResponse.SuccessResponse("a")));
            assertEquals("§7a §eb", format.FormatResponse(CommandResponse.FormatResponse("a §hb")));
            assertEquals("§7a §hb", format.FormatResponse(CommandResponse.BasicResponse("a §hb")));
            // Plain text is left untouched, and NoResponse yields no message at all.
            assertEquals("a §hb", format.FormatResponse(CommandResponse.PlainResponse("a §hb")));
            assertNull(CommandResponse.NoResponse().generateMessage(s.plugin));
        }
    }

    @Test
    void tabOnALoneCommandNameOffersItsSubcommands() throws Exception {
        // Even with no trailing space the subcommands are offered; the split drops the output line
        // printed by the join.
        assertEquals("[Alice] tab: matchmake, request, accept, stats, gui\n", s.run("join Alice", "tab Alice /pvp").split("\n", 2)[1]);
    }

    @Test
    void aLocationSavedWithoutTheNullKeyLoadsAsUnset() {
        YamlConfiguration yml = new YamlConfiguration();
        yml.set("spawn.world", "world");
        yml.set("spawn.x", 4);
        // Only world and x are saved, with no null key, so the location loads as unset.
        assertTrue(new ConfigurationLocation("spawn", yml).isNull);
    }

    @Test
    void facingATargetStraightAlongZTurnsTheYawToZero() {
        World world = new World("world");
        Location from = new Location(world, 0, 64, 0);
        from.setYaw(90);
        // From yaw 90, a target 10 blocks along +z gives yaw 0, which is Minecraft's south-facing
        // +z direction.
        assertEquals(0, ConfigurationLocation.lookAt(from, new Location(world, 0, 64, 10)).getYaw(), 0.001f);
    }

    @Test
    void timeStringPadsSeconds() {
        // 125 seconds is 2 minutes and 5, with the seconds padded to two digits.
        assertEquals("2:05", s.plugin.timeString(125));
        assertEquals("2:10", s.plugin.timeString(130));
    }

    @Test
    void anAcceptedRequestWaitsForAFreeMap() throws Exception {
        s.run(ARENA);
        // Carol and Dave take the only map, so the duel Alice accepts finds no free map after its
        // countdown.
        s.run("join Carol", "join Dave", "Carol: /pvp m", "Dave: /pvp m", "wait 1", "Bob: /pvp r Alice", "Alice: /pvp a");
        assertShows(s.run("wait 6"), "[Alice] [PvP] » Every map is in use: waiting for a free one.", "[Bob] [PvP] » Every map is in use");
        // Dave quitting ends that match and frees pit, and the waiting duel then starts there with
        // Bob as player1.
        s.run("quit Dave", "wait 4");
        assertEquals(1, s.plugin.matches.size());
        assertEquals(s.player("Bob"), s.plugin.matches.get(0).player1);
    }

    @Nested
    class MatchEnds {
        @Test
        void runningOutOfTimeIsATie() throws Exception {
            // A 2-second game time runs out within the three ticks, so both players tie.
            s.plugin.settings.c().set("game.match.gametime", 2);
            s.playing();
            String out = s.run("wait 3", "status Alice");
            assertShows(out, "[Alice] title: Tie!", "[Bob] title: Tie!", "[CONSOLE] runs /say Duel over: Alice tied against Bob", "can't see Bob");
            assertShows(s.run("wait 3"), "[CONSOLE] runs /say Bob and Alice tied a duel");
            assertEquals(1, s.stat("Alice", "t"));
            assertEquals(1, s.stat("Bob", "t"));
        }

        @Test
        void leavingForfeitsAndRestoresTheLeaverAtOnce() throws Exception {
            s.playing();
            // The player who quits is restored at once, back where he joined at 0 64 0.
            assertShows(s.run("quit Bob"), "[Bob] is teleported to 0.0 64.0 0.0 [world]");
            assertShows(s.run("wait 4"), "[Alice] title: You won!", "[CONSOLE] runs /say Alice won a duel against Bob");
            assertEquals(1, s.stat("Bob", "l"));
            assertEquals(1, s.stat("Alice", "w"));
        }

        @Test
        void teleportingAwayForfeits() throws Exception {
            s.playing();
            // Alice teleporting away from the arena loses her the match.
            assertShows(s.run("tp Alice 50 64 50", "wait 1"), "[Bob] title: You won!", "[Alice] title: You lost!");
            assertEquals(1, s.stat("Alice", "l"));
        }

        @Test
        void theWinnerTeleportingAfterTheFatalHitKeepsTheWin() throws Exception {
            s.playing();
            // Bob's fatal hit lands first, so Alice's later teleport doesn't cost her the win.
            assertShows(s.run("hit Alice Bob 30", "tp Alice 50 64 50", "wait 1"), "[Alice] title: You won!");
            assertEquals(1, s.stat("Alice", "w"));
        }
    }
}
