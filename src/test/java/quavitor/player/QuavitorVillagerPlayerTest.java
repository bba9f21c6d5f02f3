/*
 * Checks a villager's day 1 talks and vote, which follow from its suspect scores: first the top
 * suspect named werewolf, then the least suspect named villager, then over.
 */
package quavitor.player;

import static org.junit.Assert.assertEquals;
import static quavitor.Games.agent;
import static quavitor.Games.info;
import static quavitor.Games.talk;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.junit.Test;

import quavitor.Games;

public class QuavitorVillagerPlayerTest {
	@Test
	public void namesTheTopThenTheLeastSuspectThenSaysOverAndVotesAScoreOf15() {
		QuavitorRoleAssignPlayer player = new QuavitorRoleAssignPlayer(false);
		player.initialize(info(0, 1, Role.VILLAGER), Games.setting(1, 1));
		// 2 divines me werewolf (+15); 7 is divined human three times (-9, held at 1).
		player.update(info(1, 1, Role.VILLAGER, talk(2, TemplateTalkFactory.divined(agent(1), Species.WEREWOLF)),
				talk(4, TemplateTalkFactory.divined(agent(7), Species.HUMAN)),
				talk(5, TemplateTalkFactory.divined(agent(7), Species.HUMAN)),
				talk(6, TemplateTalkFactory.divined(agent(7), Species.HUMAN))));
		player.dayStart();
		// Agent 2 ends at 20 to 24 on a base of 5 to 9, above any other agent's 9, so it is the
		// top for any draw.
		assertEquals(TemplateTalkFactory.estimate(agent(2), Role.WEREWOLF), player.talk());
		// Agent 7 is held at 1 while the others are at least 5, so it is the least suspect for any
		// draw.
		assertEquals(TemplateTalkFactory.estimate(agent(7), Role.VILLAGER), player.talk());
		assertEquals(TemplateTalkFactory.over(), player.talk());
		assertEquals(agent(2), player.vote());
	}
}
