/*
 * Tests the medium, played through QuavitorRoleAssignPlayer as agent 1 with translation off, in a
 * game of one seer and one medium. Each test feeds a day through update, then calls dayStart
 * before talk or vote. The first test checks the order of the coming-out and the result reports
 * over days 2 and 3. The second checks whom it votes for when seers agree or disagree with its
 * result.
 */
package quavitor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static quavitor.Games.agent;
import static quavitor.Games.agents;
import static quavitor.Games.info;
import static quavitor.Games.talk;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Judge;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.data.Vote;
import org.junit.Test;

import quavitor.Games;

public class QuavitorMediumPlayerTest {
	private static final List<Vote> NO_VOTES = Collections.emptyList();
	private static final List<Talk> NO_TALKS = Collections.emptyList();

	/**
	 * Set up on day 0 and given an empty day 1, so the day-2 update is the first day with an
	 * execution.
	 */
	private QuavitorRoleAssignPlayer medium() {
		QuavitorRoleAssignPlayer player = new QuavitorRoleAssignPlayer(false);
		player.initialize(info(0, 1, Role.MEDIUM), Games.setting(1, 1));
		player.update(info(1, 1, Role.MEDIUM));
		return player;
	}

	@Test
	public void comesOutWithItsFirstResultThenReportsEachResultOnce() {
		QuavitorRoleAssignPlayer player = medium();
		player.update(info(2, 1, Role.MEDIUM, agents(1, 2, 3, 4, 6, 7, 8, 9), NO_TALKS, NO_TALKS, NO_VOTES, agent(5),
				new Judge(agent(5), Species.WEREWOLF)));
		player.dayStart();
		assertEquals(TemplateTalkFactory.comingout(agent(1), Role.MEDIUM), player.talk());
		assertEquals(TemplateTalkFactory.inquested(agent(5), Species.WEREWOLF), player.talk());
		// The day-2 result must not be repeated in the next three talks.
		for (int i = 0; i < 3; i++) {
			assertNotEquals(Topic.INQUESTED, new Utterance(player.talk()).getTopic());
		}
		player.update(info(3, 1, Role.MEDIUM, agents(1, 2, 3, 4, 7, 8, 9), NO_TALKS, NO_TALKS, NO_VOTES, agent(6),
				new Judge(agent(6), Species.HUMAN)));
		player.dayStart();
		// On day 3 the coming-out is not repeated, so the new result is the first talk.
		assertEquals(TemplateTalkFactory.inquested(agent(6), Species.HUMAN), player.talk());
	}

	@Test
	public void votesTheSeerThatDisagreesWithItsResultAndTrustsTheOneThatAgrees() {
		// 3 and 4 divine 2 werewolf (+10), 2 agrees with the result on 5 (-30), 3 disagrees (+5).
		List<Talk> talks = Arrays.asList(talk(3, TemplateTalkFactory.divined(agent(2), Species.WEREWOLF)),
				talk(4, TemplateTalkFactory.divined(agent(2), Species.WEREWOLF)),
				talk(2, TemplateTalkFactory.divined(agent(5), Species.WEREWOLF)),
				talk(3, TemplateTalkFactory.divined(agent(5), Species.HUMAN)));
		// Repeated because the bases are random. With bases of 5 to 9, agent 3 ends at 10 to 14
		// and agent 4 at 5 to 9, while 2 falls far lower, so 3 is the top for any draw.
		for (int i = 0; i < 10; i++) {
			QuavitorRoleAssignPlayer player = medium();
			player.update(info(2, 1, Role.MEDIUM, agents(1, 2, 3, 4), talks, NO_TALKS, NO_VOTES, agent(5),
					new Judge(agent(5), Species.WEREWOLF)));
			player.dayStart();
			assertEquals(agent(3), player.vote());
		}
	}
}
