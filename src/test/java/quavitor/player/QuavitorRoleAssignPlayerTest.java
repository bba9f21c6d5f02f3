/*
 * Plays one local game with its output captured and checks that the returned winner is printed. It
 * also checks that each of the four Quavitor role players sat in some seat and that this seat
 * talked on day 0.
 */
package quavitor.player;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aiwolf.server.LocalGame;
import org.junit.Test;

import quavitor.Games;

public class QuavitorRoleAssignPlayerTest {
	@Test
	public void aGameOfNineSeatsPlaysToAWinnerWithEveryPlayer() {
		// A one-element array lets the anonymous Runnable hand the winner out.
		final String[] winner = new String[1];
		String printed = Games.printed(new Runnable() {
			public void run() {
				winner[0] = new LocalGame(false).play();
			}
		});
		assertNotNull(winner[0]);
		assertTrue(printed, printed.contains("Winner: " + winner[0]));
		for (String player : new String[] { "QuavitorVillagerPlayer", "QuavitorMediumPlayer",
				"QuavitorPossessedPlayer", "QuavitorWerewolfPlayer" }) {
			// Group 1 captures the seat's agent, such as Agent[3], which must then appear in a day
			// 0 talk line.
			Matcher seat = Pattern.compile("(Agent\\[\\d+\\]) \\w+ " + player).matcher(printed);
			assertTrue(player, seat.find());
			assertTrue(player, printed.contains("Day 0 talk " + seat.group(1) + " "));
		}
	}
}
