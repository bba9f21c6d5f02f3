/*
 * Tests the possessed's fake seer directly, as agent 3 on day 1, calling fakeSeerDayStart before
 * getTalk on the same GameInfo. Its coming-out day and results are random, so each check is
 * repeated over many fresh instances. One test checks what makes it come out on day 1 and what it
 * reports. The other feeds a day 2 on which the agent it called werewolf has been executed and
 * checks where the vote goes.
 */
package quavitor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static quavitor.Games.agent;
import static quavitor.Games.info;
import static quavitor.Games.talk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.data.Vote;
import org.aiwolf.common.net.GameInfo;
import org.junit.Test;

import quavitor.Games;

/** The fake seer is agent 3 on day 1, before its chosen day (2 or 3). */
public class QuavitorFakeSeerTest {
	/**
	 * No talk at all, so no other seer's claim can push it to come out.
	 */
	private static final GameInfo DAY1 = info(1, 3, Role.POSSESSED);
	/**
	 * Agent 2 has claimed seer on day 1.
	 */
	private static final GameInfo DAY1_CLAIMED = info(1, 3, Role.POSSESSED,
			talk(2, TemplateTalkFactory.comingout(agent(2), Role.SEER)));

	/**
	 * Redraws until the chosen day is not 1, which keeps day 1 before that day.
	 */
	private static QuavitorFakeSeer laterDaySeer() {
		QuavitorFakeSeer seer;
		do {
			seer = new QuavitorFakeSeer();
		} while (seer.getfakeCoDay() == 1);
		return seer;
	}

	@Test
	public void comesOutOnAWerewolfResultOrAfterAnotherSeersClaim() {
		int werewolfResults = 0;
		for (int i = 0; i < 200; i++) {
			QuavitorFakeSeer seer = laterDaySeer();
			seer.fakeSeerDayStart(DAY1);
			// Over means nothing made it speak this time; otherwise the talk after this one must
			// be a werewolf result.
			if (seer.getTalk(DAY1).equals(TemplateTalkFactory.over())) {
				continue;
			}
			assertEquals(Species.WEREWOLF, new Utterance(seer.getTalk(DAY1)).getResult());
			werewolfResults++;
		}
		// At least one of the 200 seers must have given a werewolf result this way.
		assertTrue(werewolfResults > 0);

		QuavitorFakeSeer seer = laterDaySeer();
		seer.fakeSeerDayStart(DAY1_CLAIMED);
		assertEquals(TemplateTalkFactory.comingout(agent(3), Role.SEER), seer.getTalk(DAY1_CLAIMED));
		assertEquals(Topic.DIVINED, new Utterance(seer.getTalk(DAY1_CLAIMED)).getTopic());
	}

	@Test
	public void doesNotVoteForADeadAgentItFoundWerewolf() {
		for (int i = 0; i < 500; i++) {
			QuavitorFakeSeer seer = new QuavitorFakeSeer();
			seer.fakeSeerDayStart(DAY1_CLAIMED);
			seer.getTalk(DAY1_CLAIMED);
			// The first talk is the coming-out, so the second is the result; only a werewolf
			// result goes on to the vote check, and 500 tries without one fail the test.
			Utterance result = new Utterance(seer.getTalk(DAY1_CLAIMED));
			if (result.getResult() == Species.WEREWOLF) {
				List<Agent> alive = new ArrayList<>(Games.ALL);
				alive.remove(result.getTarget());
				// Day 2, with the agent found werewolf executed and taken out of alive.
				GameInfo day2 = info(2, 3, Role.POSSESSED, alive, Collections.<Talk>emptyList(),
						Collections.<Talk>emptyList(), Collections.<Vote>emptyList(), result.getTarget(), null);
				Agent vote = seer.getVoteTarget(day2);
				assertNotEquals(result.getTarget(), vote);
				assertTrue(alive.contains(vote));
				return;
			}
		}
		throw new AssertionError("no werewolf result");
	}
}
