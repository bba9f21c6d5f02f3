/*
 * Plays a plain villager. Each day it may name one clearly most-suspicious agent as a werewolf and
 * one clearly least-suspicious agent as a villager, each from a fresh SuspectScore, and then says
 * over. Votes choose by roulette or by top score, depending on the score threshold and how many
 * agents are alive.
 */
package quavitor.player;

import quavitor.lib.SuspectScore;
import quavitor.lib.Translator;

import java.io.IOException;

import org.aiwolf.client.base.player.AbstractVillagerPlayer;
import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;

/**
 * 村人プレイヤー
 * 
 *
 */
public class QuavitorVillagerPlayer extends AbstractVillagerPlayer {

	private boolean translates;
	/** 怪しい人発言をしたかどうかを判定する変数 */
	private boolean saidSuspiciousAgent;
	/** 信頼できる人発言をしたかどうかを判定する変数 */
	private boolean saidTrustworthyAgent;
	
	/**
	 * 任意のtranslate settingで村人プレイヤーを生成する
	 * @param translates 発話の翻訳を行うならtrue
	 */
	public QuavitorVillagerPlayer(boolean translates) {
		this.translates = translates;
	}

	/**
	 * Cleared each morning so each estimate is spoken at most once per day.
	 */
	public void dayStart() {
		saidSuspiciousAgent = false;
		saidTrustworthyAgent = false;
	}

	public void finish() {
	}

	public String talk() {
		String out;
		
		// Ties leave the flag false, so a later talk call rebuilds the scores and tries again.
		if(!saidSuspiciousAgent){
			SuspectScore s = new SuspectScore(getGameInfoMap(), getMe());
			
			if(s.getMostSuspiciousAgent().size()==1){
				Agent suspiciousAgent = s.getMostSuspiciousAgent().get(0);
				out = TemplateTalkFactory.estimate(suspiciousAgent, Role.WEREWOLF);
				saidSuspiciousAgent = true;
				printTranslatedTalk(out);
				return out;
			}
		}

		
		if(!saidTrustworthyAgent){
			SuspectScore s = new SuspectScore(getGameInfoMap(), getMe());
			
			if(s.getLeastSuspiciousAgent().size()==1){
				Agent trustworthyAgent = s.getLeastSuspiciousAgent().get(0);
				out = TemplateTalkFactory.estimate(trustworthyAgent, Role.VILLAGER);
				saidTrustworthyAgent = true;
				printTranslatedTalk(out);
				return out;
			}
		}
		
		// The over talk is returned without being printed.
		out = TemplateTalkFactory.over();
		return out;
	}

	/**
	 * 疑惑点が最も高い人、もしくは疑惑点に応じた確率（ルーレット選択）で選ばれた人に投票する。
	 * ただし疑惑点が一定値以上の人がいる際は、必ずその人に投票する
	 * @return 投票対象
	 */
	public Agent vote() {
		int aliveNum = getLatestDayGameInfo().getAliveAgentList().size();
		
		SuspectScore s = new SuspectScore(getGameInfoMap(), getMe());

		// e.g. with 3 werewolves and 7 alive (7 > 6), a top score below 15 leads to roulette; at 6
		// alive, or at 15 or more, the first top-scored agent is taken.
		if(s.getMaxSuspectScore() < 15 && aliveNum > getGameSetting().getRoleNum(Role.WEREWOLF)*2){
			return s.getAgentBasedOnRouletteChoice();
		}else{
			return s.getMostSuspiciousAgent().get(0);
		}
		
		
	}
	
	private void printTranslatedTalk(String out){
		if(translates){
			try {
				// A new Translator is built for every printed talk; an IOException only prints its
				// stack trace.
				Translator t = new Translator();
				System.out.println(t.getAgentName(getMe().getAgentIdx()) + "(" + getMe().getAgentIdx() + ")" + "：\t" + t.translate(out, false));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
