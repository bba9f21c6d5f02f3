/*
 * A werewolf agent for the aiwolf game that decides at game start whether to pose as seer, medium
 * or plain villager. It keeps that pose in insideRole and routes talking, voting and whispering
 * through it. When posing, it hands day-start updates, talk and vote choice to a fake seer or fake
 * medium helper; as a villager it uses suspicion scores. Each whisper call rereads the wolves'
 * whispers, which can set the attack target or drop the pose to villager. dayStart clears the
 * per-day flags, and finish re-rolls the pose and makes fresh helpers for the next game.
 */
package quavitor.player;

import quavitor.lib.QuavitorCommon;
import quavitor.lib.QuavitorFakeMedium;
import quavitor.lib.QuavitorFakeSeer;
import quavitor.lib.SuspectScore;
import quavitor.lib.Translator;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.aiwolf.client.base.player.AbstractWerewolfPlayer;
import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.client.lib.TemplateWhisperFactory;
import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

/**
 *
 * 人狼
 *
 */
public class QuavitorWerewolfPlayer extends AbstractWerewolfPlayer {

	/**
	 * When true, printTranslatedTalk echoes each spoken line to standard output through
	 * Translator.
	 */
	private boolean translates;

	// CO率
	private final double fakeSeerCORate   = 0.60;
	/**
	 * Used with fakeSeerCORate in a two-draw roll, so when both roles exist medium is chosen with
	 * chance 0.40 × 0.70 = 0.28 and villager with 0.12.
	 */
	private final double fakeMediumCORate = 0.70;
	private Role insideRole               = Role.VILLAGER;

	// 自分がCOするのに必要なデータ
	QuavitorFakeSeer fakeSeer;
	QuavitorFakeMedium fakeMedium;

	// フラグ
	boolean hasWhisperedCoRole     = false;
	/**
	 * Each whisper kind is sent at most once per day; dayStart clears all three flags.
	 */
	boolean hasWhisperedAttackTarget = false;
	boolean hasWhisperedVoteTarget = false;

	/**
	 * Set from ATTACK whispers and returned by attack(); it is cleared each day.
	 */
	Agent attackTarget = null;

	public QuavitorWerewolfPlayer(final boolean translates) {
		this.translates = translates;
	}

	@Override
	public void initialize(final GameInfo gameInfo, final GameSetting gameSetting) {
		super.initialize(gameInfo, gameSetting);

		fakeSeer = new QuavitorFakeSeer();
		fakeMedium = new QuavitorFakeMedium();
		saidSuspiciousAgent  = false;
		saidTrustworthyAgent = false;

		// ゲーム設定
		boolean existsSeer   = false;
		boolean existsMedium = false;

		if(gameSetting.getRoleNum(Role.SEER) > 0) {
			existsSeer   = true;
		}
		if(gameSetting.getRoleNum(Role.MEDIUM) > 0) {
			existsMedium = true;
		}

		// 本来の役職とアピールする役職が違うのでその処理。
		insideRole = Role.VILLAGER;
		// Math.random() is drawn again in the else branch, so the medium chance applies only after
		// the seer roll fails or no seer exists.
		if(Math.random() < fakeSeerCORate && existsSeer) {
			insideRole = Role.SEER;
		}
		else if(Math.random() < fakeMediumCORate && existsMedium) {
			insideRole = Role.MEDIUM;
		}

	}

	@Override
	public Agent attack() {
		// A target agreed through whispers takes priority over the random pick.
		if(attackTarget != null) {
			return attackTarget;
		}

		GameInfo info = getLatestDayGameInfo();

		List<Agent> targetAgents = QuavitorCommon.getAttackTargetAgentList(info);
		// The fixed seed gives the same shuffle for the same list, so the pick repeats for equal
		// candidate lists.
		Collections.shuffle(targetAgents, new Random(10));

		return targetAgents.get(0);
	}

	@Override
	public void dayStart() {
		hasWhisperedCoRole     = false;
		hasWhisperedAttackTarget = false;
		hasWhisperedVoteTarget = false;
		attackTarget = null;

		// Only the helper for the current pose gets the day's information. As a villager, the two
		// one-shot talk flags are reset instead.
		switch (insideRole) {
		case MEDIUM:
			fakeMedium.fakeMediumDayStart(getLatestDayGameInfo());

			break;

		case SEER:
			fakeSeer.fakeSeerDayStart(getLatestDayGameInfo());

			break;

		case VILLAGER:
			saidSuspiciousAgent  = false;
			saidTrustworthyAgent = false;

			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		// Re-rolls the pose for the next game without checking whether the setting has a seer or
		// medium, unlike initialize.
		insideRole = Role.VILLAGER;
		if(Math.random() < fakeSeerCORate) {
			insideRole = Role.SEER;
		}
		else if(Math.random() < fakeMediumCORate) {
			insideRole = Role.MEDIUM;
		}

		fakeSeer = new QuavitorFakeSeer();
		fakeMedium = new QuavitorFakeMedium();
	}

	private boolean saidSuspiciousAgent;
	private boolean saidTrustworthyAgent;

	@Override
	public String talk() {
		String out = null;

		switch (insideRole) {
		case MEDIUM:
			if(fakeMedium.hasDoneCo()) {
				out = fakeMedium.getTalk(this.getGameInfoMap());
			}
			else {
				List<Agent> mediumCOAgentList = QuavitorCommon.getMediumCOAgentList(this.getGameInfoMap());
				mediumCOAgentList.remove(getMe());

				// Example: this agent plus two other medium claimants makes three, so it abandons
				// the pose unclaimed and skips this turn.
				if(mediumCOAgentList.size() >= 2) {
					insideRole = Role.VILLAGER;
					out = TemplateTalkFactory.skip();
				}
				else {
					out = fakeMedium.getTalk(this.getGameInfoMap());
				}
			}

			break;

		case SEER:
			if(fakeSeer.hasDoneCo()) {
				out = fakeSeer.getTalk(getLatestDayGameInfo());
			}
			else {
				List<Agent> seerCOAgentList = QuavitorCommon.getSeerCOAgentList(getLatestDayGameInfo());
				seerCOAgentList.remove(getMe());

				// The seer limit is looser: three other claimants are needed before the pose is
				// dropped.
				if(seerCOAgentList.size() >= 3) {
					insideRole = Role.VILLAGER;
					out = TemplateTalkFactory.skip();
				}
				else {
					out = fakeSeer.getTalk(getLatestDayGameInfo());
				}
			}

			break;

		case VILLAGER:
			if(!saidSuspiciousAgent) {
				SuspectScore s = new SuspectScore(getGameInfoMap(), getMe());

				// A tie for most suspicious leaves out null and the flag unset, so the estimate is
				// retried on the next talk call.
				if(s.getMostSuspiciousAgent().size() == 1) {
					Agent suspiciousAgent = s.getMostSuspiciousAgent().get(0);
					out           = TemplateTalkFactory.estimate(
							              suspiciousAgent,
							              Role.WEREWOLF
					              );
					saidSuspiciousAgent = true;
				}
			}
			else if(!saidTrustworthyAgent) {
				SuspectScore s = new SuspectScore(getGameInfoMap(), getMe());

				if(s.getLeastSuspiciousAgent().size() == 1) {
					Agent trustworthyAgent = s.getLeastSuspiciousAgent().get(0);
					out = TemplateTalkFactory.estimate(
							  trustworthyAgent,
							  Role.VILLAGER
					  );
					saidTrustworthyAgent = true;
				}
			}
			else {
				// Only after both estimates have been spoken does the villager pose end the day's
				// talk.
				out = TemplateTalkFactory.over();
			}

			break;

		default:
			break;
		}

		// out can be null here (a tie, or no pose matched) and is returned unchanged.
		printTranslatedTalk(out);
		return out;
	}

	@Override
	public Agent vote() {
		return getVoteTarget();
	}

	@Override
	public String whisper() {
		List<Talk> whisperList = getLatestDayGameInfo().getWhisperList();

		for (Talk whisper : whisperList) {
			Utterance u = new Utterance(whisper.getContent());

			// The loop does not filter by speaker, so the last ATTACK whisper in the list, own or
			// a teammate's, wins.
			if(u.getTopic() == Topic.ATTACK) {
				attackTarget = u.getTarget();
			}
			else if((u.getTopic() == Topic.COMINGOUT)
					&& (u.getRole() == Role.SEER || u.getRole() == Role.MEDIUM)) {
				// 他の人狼と騙る役職が被ったら村人に切り替える
				if( (whisper.getAgent() != this.getMe())
						&& (u.getRole() == insideRole) ) {
					insideRole = Role.VILLAGER;
				}
			}
		}

		// At most one message is produced per call, in priority order: the attack target, then the
		// pose's coming-out, then the vote target.
		if(!hasWhisperedAttackTarget && attackTarget != null) {
			hasWhisperedAttackTarget = true;
			return TemplateWhisperFactory.attack(attackTarget);
		}
		else {
			if(insideRole == Role.SEER ) {
				if(!fakeSeer.hasDoneCo()) {
					if(!hasWhisperedCoRole) {
						hasWhisperedCoRole = true;
						return TemplateWhisperFactory.comingout(getMe(), insideRole);
					}
				}
			}
			else if(insideRole == Role.MEDIUM) {
				if(!fakeMedium.hasDoneCo()) {
					if(!hasWhisperedCoRole) {
						hasWhisperedCoRole = true;
						return TemplateWhisperFactory.comingout(getMe(), insideRole);
					}
				}
			}

			if(!hasWhisperedVoteTarget) {
				hasWhisperedVoteTarget = true;
				return TemplateWhisperFactory.vote(getVoteTarget());
			}
		}

		return TemplateTalkFactory.over();
	}


	/**
	 * ======================
	 * 	Private Method
	 * ======================
	 */

	private void printTranslatedTalk(final String out) {
		// Null and "over" lines are not printed.
		if(translates && out != null && !out.equals(TemplateTalkFactory.over())) {
			try {
				Translator t = new Translator();
				System.out.println(
						t.getAgentName(getMe().getAgentIdx()) + "(" + getMe().getAgentIdx() + ")"
						+ "："
						+ "\t"
						+ t.translate(out, false)
				);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private Agent getVoteTarget() {
		Agent voteTarget = null;
		switch (insideRole) {
		case MEDIUM:
			List<Agent> mediumCOAgentList = QuavitorCommon.getMediumCOAgentList(getGameInfoMap());
			mediumCOAgentList.remove(getMe());
			// Dropping the pose here takes effect from the next call; this vote still comes from
			// the medium helper.
			if(mediumCOAgentList.size() >= 2) {
				if(!fakeMedium.hasDoneCo()) {
					insideRole = Role.VILLAGER;
				}
			}
			voteTarget = this.fakeMedium.getVoteTarget(getGameInfoMap(), getGameSetting());

			break;

		case SEER:
			List<Agent> seerCOAgentList = QuavitorCommon.getSeerCOAgentList(getGameInfoMap());
			seerCOAgentList.remove(getMe());
			// Uses the same limit as talk(): three other seer claimants cancel an unclaimed seer
			// pose.
			if(seerCOAgentList.size() >= 3) {
				if(!fakeSeer.hasDoneCo()) {
					insideRole = Role.VILLAGER;
				}
			}
			voteTarget = this.fakeSeer.getVoteTarget(getLatestDayGameInfo());

			break;

		case VILLAGER:
			SuspectScore s = new SuspectScore(getGameInfoMap(), getMe());
			List<Agent> sortedAgentList = s.getSortedAgentList();

			// ソート済みリストの後ろ半分を候補から除外する。
			int removeAgentNum = sortedAgentList.size() / 2;
			Map<Agent, Integer> suspectMap = s.getSuspectMap();

			for(int i = 0; i < removeAgentNum; i++) {
				suspectMap.remove(sortedAgentList.get(sortedAgentList.size()-1-i));
			}
			// A top score of 15 or more picks the first most-suspicious agent outright. Lower
			// scores fall back to a weighted random choice over the reduced map.
			if(s.getMaxSuspectScore() >= 15) {
				voteTarget = s.getMostSuspiciousAgent().get(0);
			}
			else {
				s.setSuspectMap(suspectMap);
				voteTarget = s.getAgentBasedOnRouletteChoice();
			}

			break;

		default:
			break;
		}

		return voteTarget;
	}
}
