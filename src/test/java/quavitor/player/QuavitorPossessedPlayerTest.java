/*
 * Tests the possessed, played through QuavitorRoleAssignPlayer as agent 3, on which fake role it
 * takes, when it comes out and when it gives up. possessed builds the player from day 0 and calls
 * dayStart on the given day, so talk can be called at once. The role taken and the timing are
 * random. Each test loops up to 50 times, stops once the wanted case has been seen, and fails if
 * it never is.
 */
package quavitor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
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
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.data.Vote;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;
import org.junit.Test;

import quavitor.Games;

/** The possessed is agent 3; a setting with only a seer or only a medium leaves that fake role or villager. */
public class QuavitorPossessedPlayerTest {
	private static final GameSetting SEER_ONLY = Games.setting(1, 0);
	private static final GameSetting MEDIUM_ONLY = Games.setting(0, 1);

	/**
	 * A talk in which the agent claims the role for itself.
	 */
	private static Talk claim(int idx, Role role) {
		return talk(idx, TemplateTalkFactory.comingout(agent(idx), role));
	}

	/** A possessed on the given day, having seen days 0 to day-1 with nothing in them. */
	private static QuavitorRoleAssignPlayer possessed(GameSetting setting, GameInfo today) {
		QuavitorRoleAssignPlayer player = new QuavitorRoleAssignPlayer(false);
		player.initialize(info(0, 3, Role.POSSESSED), setting);
		// Days 1 to day-1 are empty, so only today holds talks; today is sent last so it is the
		// latest day.
		for (int day = 1; day < today.getDay(); day++) {
			player.update(info(day, 3, Role.POSSESSED));
		}
		player.update(today);
		player.dayStart();
		return player;
	}

	/**
	 * Day 2 after 5 was executed, with 5 out of alive and no medium result.
	 */
	private static GameInfo afterExecutionOf5(Talk... talks) {
		List<Talk> none = Collections.emptyList();
		return info(2, 3, Role.POSSESSED, agents(1, 2, 3, 4, 6, 7, 8, 9), Arrays.asList(talks), none,
				Collections.<Vote>emptyList(), agent(5), null);
	}

	private static Topic topic(String talk) {
		return new Utterance(talk).getTopic();
	}

	@Test
	public void aFakeSeerComesOutAfterAnotherSeersClaimThenReports() {
		for (int i = 0; i < 50; i++) {
			QuavitorRoleAssignPlayer player = possessed(SEER_ONLY, info(1, 3, Role.POSSESSED, claim(2, Role.SEER)));
			// A player that took another part does not come out as seer here, so the loop tries
			// again.
			if (player.talk().equals(TemplateTalkFactory.comingout(agent(3), Role.SEER))) {
				// The talk right after the coming-out must be a divine result.
				assertEquals(Topic.DIVINED, topic(player.talk()));
				return;
			}
		}
		throw new AssertionError("no fake seer came out");
	}

	@Test
	public void aFakeSeerGivesUpAtThreeOtherSeerClaimsAndNotAtTwo() {
		boolean gaveUp = false;
		boolean cameOut = false;
		// 2 divines the possessed werewolf, so it is the villager's one top suspect the next day.
		Talk divinedMe = talk(2, TemplateTalkFactory.divined(agent(3), Species.WEREWOLF));
		// The loop ends early once both cases have been seen.
		for (int i = 0; i < 50 && !(gaveUp && cameOut); i++) {
			QuavitorRoleAssignPlayer player = possessed(SEER_ONLY,
					info(1, 3, Role.POSSESSED, claim(2, Role.SEER), claim(4, Role.SEER), claim(5, Role.SEER), divinedMe));
			// With three other seer claims, a skip is taken as giving up.
			if (player.talk().equals(TemplateTalkFactory.skip())) {
				gaveUp = true;
				// Day 2 brings no new talk, so what it says next rests only on day 1's talks.
				player.update(info(2, 3, Role.POSSESSED));
				player.dayStart();
				assertEquals(TemplateTalkFactory.estimate(agent(2), Role.WEREWOLF), player.talk());
			}
			// With two other seer claims it must never skip, and it must come out at least once
			// over the loop.
			player = possessed(SEER_ONLY, info(1, 3, Role.POSSESSED, claim(2, Role.SEER), claim(4, Role.SEER)));
			String talk = player.talk();
			assertNotEquals(TemplateTalkFactory.skip(), talk);
			cameOut |= topic(talk) == Topic.COMINGOUT;
		}
		assertTrue(gaveUp && cameOut);
	}

	@Test
	public void aFakeMediumComesOutAfterTheFirstExecutionThenReports() {
		for (int i = 0; i < 50; i++) {
			QuavitorRoleAssignPlayer player = possessed(MEDIUM_ONLY, info(1, 3, Role.POSSESSED));
			// Nobody has been executed on day 1, so there is nothing to report yet and no
			// coming-out.
			assertNotEquals(Topic.COMINGOUT, topic(player.talk()));
			player.update(afterExecutionOf5());
			player.dayStart();
			// The report after coming out must be the inquest of agent 5, the one executed.
			if (player.talk().equals(TemplateTalkFactory.comingout(agent(3), Role.MEDIUM))) {
				Utterance report = new Utterance(player.talk());
				assertEquals(Topic.INQUESTED, report.getTopic());
				assertEquals(agent(5), report.getTarget());
				return;
			}
		}
		throw new AssertionError("no fake medium came out");
	}

	@Test
	public void aFakeMediumGivesUpAtTwoOtherMediumClaimsAndNotAtOne() {
		boolean gaveUp = false;
		boolean cameOut = false;
		for (int i = 0; i < 50 && !(gaveUp && cameOut); i++) {
			// Two other medium claims on day 2 must lead to a skip at least once, while one claim
			// must never do so.
			gaveUp |= possessed(MEDIUM_ONLY, afterExecutionOf5(claim(2, Role.MEDIUM), claim(4, Role.MEDIUM))).talk()
					.equals(TemplateTalkFactory.skip());
			String talk = possessed(MEDIUM_ONLY, afterExecutionOf5(claim(2, Role.MEDIUM))).talk();
			assertNotEquals(TemplateTalkFactory.skip(), talk);
			cameOut |= topic(talk) == Topic.COMINGOUT;
		}
		assertTrue(gaveUp && cameOut);
	}
}
