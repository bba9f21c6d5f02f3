/*
 * Tests SuspectScore from agent 1's view over days 0 to 3. Divine results and claims on day 1, and
 * one vote against agent 1 on each of days 1 to 3, move each agent's random base. The test checks
 * each score against its base range moved by the expected amount, and checks what print writes.
 */
package quavitor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quavitor.Games.agent;
import static quavitor.Games.info;
import static quavitor.Games.talk;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.data.Vote;
import org.aiwolf.common.net.GameInfo;
import org.junit.Test;

import quavitor.Games;

/** Agent 1 scores the others; each base score is 5 to 9. */
public class SuspectScoreTest {
	private static Map<Integer, GameInfo> days() {
		// On day 1, 2 divines 3 werewolf and 4 human, 5 divines me werewolf, 6 and 7 claim, and
		// three different agents call 9 human.
		List<Talk> talks = Arrays.asList(talk(2, TemplateTalkFactory.divined(agent(3), Species.WEREWOLF)),
				talk(2, TemplateTalkFactory.divined(agent(4), Species.HUMAN)),
				talk(5, TemplateTalkFactory.divined(agent(1), Species.WEREWOLF)),
				talk(6, TemplateTalkFactory.comingout(agent(6), Role.SEER)),
				talk(7, TemplateTalkFactory.comingout(agent(7), Role.MEDIUM)),
				talk(2, TemplateTalkFactory.divined(agent(9), Species.HUMAN)),
				talk(5, TemplateTalkFactory.divined(agent(9), Species.HUMAN)),
				talk(6, TemplateTalkFactory.divined(agent(9), Species.HUMAN)));
		Map<Integer, GameInfo> days = new TreeMap<>();
		days.put(0, info(0, 1, Role.VILLAGER));
		// Talks are only on day 1, so they count once, while the same vote list is given on every
		// day.
		for (int day = 1; day <= 3; day++) {
			// 8 votes against me on each of three days.
			days.put(day, info(day, 1, Role.VILLAGER, Games.ALL, day == 1 ? talks : Collections.<Talk>emptyList(),
					Collections.<Talk>emptyList(), Collections.singletonList(new Vote(agent(8), agent(1))), null, null));
		}
		return days;
	}

	/**
	 * A missing agent makes the unboxing throw NullPointerException; the message names the agent
	 * and its score.
	 */
	private static void assertScore(Map<Agent, Integer> scores, int idx, int min, int max) {
		int score = scores.get(agent(idx));
		assertTrue(idx + " scored " + score, min <= score && score <= max);
	}

	@Test
	public void divinesClaimsAndVotesMoveTheScoresAndNoneFallsBelowOne() {
		Map<Integer, GameInfo> days = days();
		// Twenty fresh scorings, since each base is drawn anew.
		for (int i = 0; i < 20; i++) {
			Map<Agent, Integer> scores = new SuspectScore(days, agent(1)).getSuspectMap();
			// Me is left out, so eight agents are scored.
			assertEquals(8, scores.size());
			assertScore(scores, 2, 5, 9);
			assertScore(scores, 3, 10, 14); // divined werewolf +5
			assertScore(scores, 4, 2, 6); // divined human -3
			assertScore(scores, 5, 20, 24); // divined me werewolf +15
			assertScore(scores, 6, 2, 6); // seer claim -3
			assertScore(scores, 7, 3, 7); // medium claim -2
			assertScore(scores, 8, 11, 15); // voted against me three times, +2 each
			// For example, a base of 9 minus 3 for each of the three human results gives 0, which
			// is raised to 1.
			assertScore(scores, 9, 1, 1); // divined human three times, held at 1
		}
	}

	@Test
	public void printListsTheAgentItsRoleAndEachCandidatesScore() {
		final SuspectScore s = new SuspectScore(days(), agent(1));
		String printed = Games.printed(new Runnable() {
			public void run() {
				s.print();
			}
		});
		// The expected output is a header with my index and role, then one index-and-score line
		// per entry in the map's own key order, matched exactly.
		StringBuilder expected = new StringBuilder("Agent 1 VILLAGER Suspect Score" + System.lineSeparator());
		for (Agent a : s.getSuspectMap().keySet()) {
			expected.append(a.getAgentIdx() + " " + s.getSuspectMap().get(a) + System.lineSeparator());
		}
		assertEquals(expected.toString(), printed);
	}
}
