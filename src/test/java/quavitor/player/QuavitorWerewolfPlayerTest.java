/*
 * Tests the werewolves, agents 8 and 9, through QuavitorRoleAssignPlayer on day 0 in a game of one
 * seer and one medium. whispered builds a day-0 GameInfo carrying the whispers said so far, which
 * a test feeds through update before each whisper. The tests check the order of whispers, that the
 * two wolves never claim the same role, and how the attack target is chosen.
 */
package quavitor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quavitor.Games.agent;
import static quavitor.Games.info;
import static quavitor.Games.talk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.client.lib.TemplateWhisperFactory;
import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.data.Vote;
import org.aiwolf.common.net.GameInfo;
import org.junit.Test;

import quavitor.Games;

/** The werewolves are agents 8 and 9. */
public class QuavitorWerewolfPlayerTest {
	private static GameInfo whispered(int me, List<Talk> whispers) {
		return info(0, me, Role.WEREWOLF, Games.ALL, Collections.<Talk>emptyList(), whispers,
				Collections.<Vote>emptyList(), null, null);
	}

	private static QuavitorRoleAssignPlayer werewolf(int me) {
		QuavitorRoleAssignPlayer player = new QuavitorRoleAssignPlayer(false);
		player.initialize(info(0, me, Role.WEREWOLF), Games.setting(1, 1));
		player.dayStart();
		return player;
	}

	@Test
	public void whispersItsClaimThenItsVoteTargetThenOver() {
		for (int i = 0; i < 50; i++) {
			QuavitorRoleAssignPlayer player = werewolf(9);
			Utterance claim = new Utterance(player.whisper());
			// The first whisper is not always a coming-out, so up to 50 players are tried.
			if (claim.getTopic() == Topic.COMINGOUT) {
				assertEquals(agent(9), claim.getTarget());
				Utterance vote = new Utterance(player.whisper());
				assertEquals(Topic.VOTE, vote.getTopic());
				// Indexes below 8 are the agents that are not werewolves.
				assertTrue(vote.getTarget().getAgentIdx() < 8);
				assertEquals(TemplateTalkFactory.over(), player.whisper());
				return;
			}
		}
		throw new AssertionError("no werewolf whispered a claim");
	}

	@Test
	public void turnsVillagerWhenTheOtherWerewolfWhispersTheSameClaim() {
		for (int i = 0; i < 30; i++) {
			QuavitorRoleAssignPlayer[] wolves = { werewolf(8), werewolf(9) };
			List<Talk> whispers = new ArrayList<>();
			Set<Role> claims = new HashSet<>();
			// Whispers alternate 8, 9, 8 and so on, and each wolf sees all earlier whispers before
			// it speaks.
			for (int turn = 0; turn < 6; turn++) {
				int me = 8 + turn % 2;
				wolves[turn % 2].update(whispered(me, whispers));
				String whisper = wolves[turn % 2].whisper();
				Utterance u = new Utterance(whisper);
				// Any coming-out must add a role not yet claimed, so a repeated claim fails the
				// test.
				assertTrue(whisper, u.getTopic() != Topic.COMINGOUT || claims.add(u.getRole()));
				whispers.add(talk(me, whisper));
			}
		}
	}

	@Test
	public void attacksAWhisperedTargetElseBothWerewolvesPickTheSameAgent() {
		QuavitorRoleAssignPlayer player = werewolf(9);
		// 8 has whispered an attack on 4, so 9 must echo it and attack 4.
		player.update(whispered(9, Collections.singletonList(talk(8, TemplateWhisperFactory.attack(agent(4))))));
		assertEquals(TemplateWhisperFactory.attack(agent(4)), player.whisper());
		assertEquals(agent(4), player.attack());

		// Fresh wolves that have heard no whispers must still pick the same agent, one that is not
		// a werewolf.
		Agent pick = werewolf(8).attack();
		assertEquals(pick, werewolf(9).attack());
		assertTrue(pick.getAgentIdx() < 8);
	}
}
