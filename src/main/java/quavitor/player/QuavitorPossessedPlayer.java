/*
 * Plays the possessed role. At game start it randomly chooses to fake a seer, fake a medium, or
 * act as a villager, and keeps that choice in insideRole. dayStart, talk and vote all branch on
 * insideRole: fake roles hand day start, talk and voting to QuavitorFakeSeer or
 * QuavitorFakeMedium, while the villager branch speaks estimates chosen each morning from
 * SuspectScore and votes by threshold or roulette. A fake role is dropped for villager behaviour
 * when enough other agents have claimed it before this player comes out.
 */
package quavitor.player;

import quavitor.lib.QuavitorCommon;
import quavitor.lib.QuavitorFakeMedium;
import quavitor.lib.QuavitorFakeSeer;
import quavitor.lib.SuspectScore;
import quavitor.lib.Translator;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.aiwolf.client.base.player.AbstractPossessedPlayer;
import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

/**
 * 狂人プレイヤー.
 * 役職の騙り、通常の会話振舞が可能.
 *
 */
public class QuavitorPossessedPlayer extends AbstractPossessedPlayer {

	private boolean translates;
	
	/** 怪しい人発言の対象 */
	private Agent suspiciousAgent;
	/** 信頼できる人発言の対象 */
	private Agent trustworthyAgent;

	/** 占い師騙りをする確率 */
	private final double SEER_CO_RATE = 0.7;
	/** 霊能者騙りをする確率 */
	private final double MEDIUM_CO_RATE = 0.7;
	
	// 狂人の内部的なロール
	private Role insideRole = Role.VILLAGER;
	
	// 偽占い師・偽霊能者としての振る舞い
	QuavitorFakeSeer fakeSeer;
	QuavitorFakeMedium fakeMedium;
	
	boolean hasWhisperedCoRole = false;
	boolean hasWhisperedAttackTarget = false;
	boolean hasWhisperedVoteTarget = false;
	
	// 襲撃対象
	Agent attackTarget = null;
	
	/**
	 * 任意のtranslate settingで狂人プレイヤーを生成する
	 * 
	 * @param translates
	 *            発話の翻訳を行うならtrue
	 */
	public QuavitorPossessedPlayer(boolean translates) {
		this.translates = translates;
	}
	
	/**
	 * 初日に確率で役職騙りをすることを決定する
	 */
	@Override
	public void initialize(GameInfo gameInfo, GameSetting gameSetting){
		super.initialize(gameInfo, gameSetting);

		// New helpers each game, so no fake-role state carries over from an earlier game.
		fakeSeer = new QuavitorFakeSeer();
		fakeMedium = new QuavitorFakeMedium();
		
		boolean existsSeer = false;
		boolean existsMedium = false;
		
		if(gameSetting.getRoleNum(Role.SEER) > 0){
			existsSeer = true;
		}
		
		if(gameSetting.getRoleNum(Role.MEDIUM) > 0){
			existsMedium = true;
		}
		
		insideRole = Role.VILLAGER;
		
		// The medium draw happens only when the seer draw fails or no seer exists; with both roles
		// present the chances are 0.7 seer, 0.3 × 0.7 = 0.21 medium and 0.09 villager, and without
		// a seer they are 0.7 medium and 0.3 villager.
		if(Math.random() < SEER_CO_RATE && existsSeer){
			insideRole = Role.SEER;
		}else if(Math.random() < MEDIUM_CO_RATE && existsMedium){
			insideRole = Role.MEDIUM;
		}else{
			insideRole = Role.VILLAGER;
		}
	}

	/**
	 * 内部ロールに応じて偽役職の日初めの処理、または疑惑発話の対象の決定を行う
	 */
	public void dayStart() {
		switch(insideRole){
		case SEER:
			fakeSeer.fakeSeerDayStart(getLatestDayGameInfo());
			break;
		case MEDIUM:
			fakeMedium.fakeMediumDayStart(getLatestDayGameInfo());
			break;
		// Targets are cleared and chosen again each morning; an agent is set only when it alone
		// holds the top or bottom score, otherwise that estimate is skipped for the day.
		case VILLAGER:
			suspiciousAgent = null;
			trustworthyAgent = null;
			SuspectScore s = new SuspectScore(getGameInfoMap(), getMe());
			if(s.getMostSuspiciousAgent().size()==1){
				suspiciousAgent = s.getMostSuspiciousAgent().get(0);
			}

			if(s.getLeastSuspiciousAgent().size()==1){
				trustworthyAgent = s.getLeastSuspiciousAgent().get(0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 終了したらすること
	 */
	public void finish() {
	}

	/**
	 * 内部ロールに応じて騙りの発話、またはクラスタの人物への疑惑発話をする
	 * @return 発話文字列
	 */
	public String talk() {
		String out = null;
		
		switch (insideRole){
		case SEER:
			if(fakeSeer.hasDoneCo()){
				// 役職COを終えていたら、占い結果等の報告を行う
				out = fakeSeer.getTalk(getLatestDayGameInfo());
			}else{
				// 役職COを終えていなければ
				
				// 自分以外の占い師COが既に3人以上いれば騙りをやめる
				List<Agent> seerCOAgentList = QuavitorCommon.getSeerCOAgentList(getLatestDayGameInfo());
				// This player's own CO is removed so only other claimants count; e.g. three other
				// seer claimants make it give up.
				seerCOAgentList.remove(getMe());
				if(seerCOAgentList.size()>=3){
					// 騙りを諦めて村人として振る舞う
					insideRole = Role.VILLAGER;
					out = TemplateTalkFactory.skip();
				}else{
					out = fakeSeer.getTalk(getLatestDayGameInfo());
				}
			}
			break;
		case MEDIUM:
			if(fakeMedium.hasDoneCo()){
				// 役職COを終えていたら、霊能結果等の報告を行う
				out = fakeMedium.getTalk(getGameInfoMap());
			}else{
				// 自分以外の霊能者COが既に2人以上いれば騙りをやめる
				List<Agent> mediumCOAgentList = QuavitorCommon.getMediumCOAgentList(getGameInfoMap());
				mediumCOAgentList.remove(getMe());
				// Two other medium claimants are enough here, against three for seer.
				if(mediumCOAgentList.size()>=2){
					// 騙りを諦めて村人として振る舞う
					insideRole = Role.VILLAGER;
					out = TemplateTalkFactory.skip();
				}else{
					out = fakeMedium.getTalk(getGameInfoMap());
				}
			}
			break;
		case VILLAGER:
			if (suspiciousAgent != null){
				out = TemplateTalkFactory.estimate(suspiciousAgent, Role.WEREWOLF);
				suspiciousAgent = null;
			}
			else if(trustworthyAgent != null){
				out = TemplateTalkFactory.estimate(trustworthyAgent, Role.VILLAGER);
				trustworthyAgent = null;
			}
			else{
				out = TemplateTalkFactory.over();
			}
			break;
		default:
			break;
		}
		// Unlike the other players, skip and over talks are printed too.
		printTranslatedTalk(out);
		return out;
	}

	/**
	 * 内部ロールに応じて決めた投票対象に投票する
	 * @return 投票対象
	 */
	public Agent vote() {
		return getVoteTarget();
	}

	private Agent getVoteTarget(){
		Agent voteTarget = null;
		
		switch (insideRole){
		case SEER:
			// 自分以外の占い師COが既に3人以上いて、まだCOしていなければ騙りをやめる
			List<Agent> seerCOAgentList = QuavitorCommon.getSeerCOAgentList(getGameInfoMap());
			seerCOAgentList.remove(getMe());
			// This vote still comes from fakeSeer even right after the switch; villager voting
			// applies from the next call.
			if(seerCOAgentList.size()>=3 && !fakeSeer.hasDoneCo()){
				// 騙りを諦めて村人として振る舞う
				insideRole = Role.VILLAGER;
			}
			
			voteTarget = fakeSeer.getVoteTarget(getLatestDayGameInfo());
			break;
		case MEDIUM:
			List<Agent> mediumCOAgentList = QuavitorCommon.getMediumCOAgentList(getGameInfoMap());
			mediumCOAgentList.remove(getMe());
			if(mediumCOAgentList.size()>=2 && !fakeMedium.hasDoneCo()){
				// 騙りを諦めて村人として振る舞う
				insideRole = Role.VILLAGER;
			}

			// Same as the seer case: this vote still comes from fakeMedium.
			voteTarget = fakeMedium.getVoteTarget(getGameInfoMap(), getGameSetting());
			break;
		case VILLAGER:
			SuspectScore s = new SuspectScore(getGameInfoMap(), getMe());
			
			if(s.getMaxSuspectScore() >= 15){
				// 疑惑点が一定以上の場合は必ずその人に投票する
				voteTarget = s.getMostSuspiciousAgent().get(0);
			}else{
				// 候補が3人以上いれば疑惑点上位2人を外してルーレット選択する
				Map<Agent, Integer> suspectMap = s.getSuspectMap();
				List<Agent> sortedAgentList = s.getSortedAgentList();
				// With three or more candidates the two highest scorers are removed, e.g. scores
				// 12, 9, 4 and 2 leave the roulette only the agents holding 4 and 2; with fewer
				// nothing is removed.
				if(suspectMap.size() >= 3){
					suspectMap.remove(sortedAgentList.get(0));
					suspectMap.remove(sortedAgentList.get(1));	
				}
				// The trimmed map is set back so the roulette draws only from what remains.
				s.setSuspectMap(suspectMap);
				voteTarget = s.getAgentBasedOnRouletteChoice();
			}
			break;
		default:
			break;
		}
		return voteTarget;
	}
	
	private void printTranslatedTalk(String out){
		if(translates){
			try {
				// Built with the default constructor on every printed talk; an IOException only
				// prints its stack trace.
				Translator t = new Translator();
				System.out.println(t.getAgentName(getMe().getAgentIdx()) + "(" + getMe().getAgentIdx() + ")" + "：\t" + t.translate(out, false));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	

}
