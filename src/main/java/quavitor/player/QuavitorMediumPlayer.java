/*
 * Plays the medium role in an AIWolf game. It records the medium result the server reports at day
 * start. It comes out as medium on the first day that carries a result, reports that day's result,
 * then names one clearly most-suspicious and one clearly least-suspicious agent from SuspectScore
 * before saying over. For votes it shifts SuspectScore values by comparing every seer claim in all
 * days' talk with the recorded results. Per-day flags are reset in dayStart and per-game state in
 * initialize, so talk relies on dayStart having run for the current day.
 */
package quavitor.player;

import quavitor.lib.SuspectScore;
import quavitor.lib.Translator;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.aiwolf.client.base.player.AbstractMediumPlayer;
import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

/**
 * 霊能者プレイヤー
 * 
 *
 */
public class QuavitorMediumPlayer extends AbstractMediumPlayer {

	/**
	 * When true, each CO, result and estimate utterance is also printed in translated form to
	 * standard output; the over talk is not printed.
	 */
	private boolean translates;
	
	/**  COしたかどうかを判定する変数 */
	private boolean hasDoneCo = false;
	/** すでに結果を出力したかどうかを判定する変数 */
	private boolean hasToldResult = false;
	/** すでに結果を出力したかどうかに関わらずもう一度結果を出力するかを判定する変数 */
	private boolean repeatsResult = false;
	/** 霊能結果を記録するマップ */
	private Map<Agent,Species> resultMap = new HashMap<>();
	/** 怪しい人発言をしたかどうかを判定する変数 */
	private boolean saidSuspiciousAgent;
	/** 信頼できる人発言をしたかどうかを判定する変数 */
	private boolean saidTrustworthyAgent;

	/** 本人の結果が狼だった時に、同一結果を出している人に加える疑惑点 */
	private final int SAME_RESULT_WOLF_SCORE = -30;
	/** 本人の結果が人だった時に、同一結果を出している人に加える疑惑点 */
	private final int SAME_RESULT_HUMAN_SCORE = -3;
	/** 占い結果が狼なのに、本人の結果が人だった時にその人に足す疑惑点 */
	private final int SEER_WOLF_ME_HUMAN_SCORE = 5;
	/** 占い結果が人なのに、本人の結果が狼だった時にその人に足す疑惑点 */
	private final int SEER_HUMAN_ME_WOLF_SCORE = 5;

	/**
	 * 任意のtranslate settingで霊能者プレイヤーを生成する
	 * @param translates 発話の翻訳を行うならtrue
	 */
	public QuavitorMediumPlayer(boolean translates) {
		this.translates = translates;
	}

	/**
	 * まだCOも霊能結果の報告もしていない状態に設定する
	 */
	@Override
	public void initialize(GameInfo gameInfo, GameSetting gameSetting){
		super.initialize(gameInfo, gameSetting);
		// Reset here so an instance reused for another game starts with no CO and no recorded
		// results.
		hasDoneCo = false;
		hasToldResult = false;
		repeatsResult = false;
		resultMap = new HashMap<>();
	}
	
	/**
	 * 結果報告をまだしていない状態に戻し、処刑された人の霊能結果があれば記録する
	 */
	public void dayStart() {
		// Cleared each morning so the result report and each of the two estimates are spoken at
		// most once per day.
		hasToldResult = false;
		saidSuspiciousAgent = false;
		saidTrustworthyAgent = false;
		GameInfo info = getLatestDayGameInfo();
		// Only non-null results are stored, keyed by the inspected agent; a later result for the
		// same agent would overwrite the earlier one.
		if(info.getMediumResult() != null){
			resultMap.put(info.getMediumResult().getTarget(), info.getMediumResult().getResult());
		}
	}

	/**
	 * 終了したらすること
	 */
	public void finish() {
	}

	/**
	 * 霊能者CO、霊能結果報告、クラスタの人物への疑惑発話をする
	 * @return 発話文字列
	 */
	public String talk() {
		String out;

		// The CO is keyed to today's reported result, not to resultMap, so it waits until the
		// first day that carries a medium result.
		GameInfo info = getLatestDayGameInfo();
		if(info.getMediumResult() != null){
			// The CO uses up this whole talk turn; the result is reported on the next talk call of
			// the same day, since hasToldResult is still false.
			if(!hasDoneCo){
				hasDoneCo = true;
				out = TemplateTalkFactory.comingout(getMe(), Role.MEDIUM);
				printTranslatedTalk(out);
				return out;
			}
	
			// With repeatsResult left false, as initialize sets it, the result is reported at most
			// once per day.
			if(!hasToldResult||repeatsResult){
				hasToldResult = true;
				out = TemplateTalkFactory.inquested(info.getMediumResult().getTarget(), info.getMediumResult().getResult());
				printTranslatedTalk(out);
				return out;
			}
		}
		
		// The estimate is spoken only when one agent alone has the top score; on a tie the flag
		// stays false, so each later call rebuilds SuspectScore and tries again.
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

		
		// Same rule for the lowest score, spoken as a villager estimate.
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
		
		out = TemplateTalkFactory.over();
		return out;
	}

	/**
	 * 疑惑点が最も高い人、もしくは疑惑点に応じた確率（ルーレット選択）で選ばれた人に投票する。
	 * ただし疑惑点が一定値以上の人がいる際は、必ずその人に投票する
	 * @return 投票対象
	 */
	 
	public Agent vote() {
		SuspectScore s = new SuspectScore(getGameInfoMap(), getMe());
		
		Map<Agent, Integer> suspectMap = s.getSuspectMap();
		// Scores are adjusted by this player's own medium results first, so the threshold and both
		// choices below see the adjusted values.
		s.setSuspectMap(modifySuspectScore(suspectMap));
		
		int aliveNum = getLatestDayGameInfo().getAliveAgentList().size();

		// Roulette is used only while no score reaches 15 and the living agents outnumber twice
		// the werewolf count; e.g. with 2 werewolves and 5 alive (5 > 4) a top score of 12 leads
		// to roulette, while with 4 alive the first top-scored agent is taken.
		if(s.getMaxSuspectScore() < 15 && aliveNum > getGameSetting().getRoleNum(Role.WEREWOLF)*2){
			return s.getAgentBasedOnRouletteChoice();
		}else{
			return s.getMostSuspiciousAgent().get(0);
		}
		
		
	}

	/**
	 * 占い結果の情報に基づき、本人の霊能結果と同じ結果を出している人の疑惑点を下げ、違う結果を出している人の疑惑点を上げる
	 * @param suspectMap
	 * @return 修正後のMap
	 */
	private Map<Agent, Integer> modifySuspectScore(Map<Agent, Integer> suspectMap) {
		// 重複削除用Stringセット
		Set<String> allUtteranceSet = new HashSet<>();
		// 日付毎の発話をなめていく
		Map<Integer, Agent> agentMap = new HashMap<>();
		// Each talk of each day is stored as "agentIdx<TAB>content" in a set, so the same
		// utterance by the same agent counts once however often it is repeated; agentMap turns the
		// index back into its Agent.
		for(int i : getGameInfoMap().keySet()){
			GameInfo info = getGameInfoMap().get(i);
			for(Talk t : info.getTalkList()){
				// 発話者idを先頭につけたString化して格納
				allUtteranceSet.add(t.getAgent().getAgentIdx() + "\t" + t.getContent());
				agentMap.put(t.getAgent().getAgentIdx(), t.getAgent());
			}
		}
		
		for(String s : allUtteranceSet){
			// 発言者idを発話内容と分離して取得
			Agent a = agentMap.get(Integer.parseInt(s.split("\t")[0]));
			// Only the text up to any second tab is parsed as the utterance.
			Utterance u = new Utterance(s.split("\t")[1]);
			
			Agent target = u.getTarget();
			
			// A claim counts only when its speaker has a score and this player holds a medium
			// result for the divined target; e.g. a claim that X is a werewolf adds -30 if my
			// result for X is WEREWOLF and +5 if it is HUMAN.
			if(u.getTopic() == Topic.DIVINED && u.getResult() == Species.WEREWOLF){
				// 占い結果が狼のパターン
				if(suspectMap.containsKey(a) && resultMap.containsKey(target)){
					if(u.getResult() == resultMap.get(target)){
						// 本人の結果と同じ結果のCOがあれば疑惑点を下げる
						suspectMap.put(a, suspectMap.get(a) + SAME_RESULT_WOLF_SCORE);
					}else{
						// 本人の結果と違う結果のCOがあれば疑惑点を上げる
						suspectMap.put(a, suspectMap.get(a) + SEER_WOLF_ME_HUMAN_SCORE);
					}
				}
			}else if(u.getTopic() == Topic.DIVINED && u.getResult() == Species.HUMAN){
				// 占い結果が人のパターン
				if(suspectMap.containsKey(a) && resultMap.containsKey(target)){
					if(u.getResult() == resultMap.get(target)){
						// 本人の結果と同じ結果のCOがあれば疑惑点を下げる
						suspectMap.put(a, suspectMap.get(a) + SAME_RESULT_HUMAN_SCORE);
					}else{
						// 本人の結果と違う結果のCOがあれば疑惑点を上げる
						suspectMap.put(a, suspectMap.get(a) + SEER_HUMAN_ME_WOLF_SCORE);
					}
				}
			}
			
		}
		
		// 疑惑点が1未満にならないようにする
		for(Agent a : suspectMap.keySet()){
			// Scores are clamped to at least 1, e.g. 20 - 30 becomes 1 rather than -10, so every
			// agent keeps a positive value for the score-weighted roulette choice.
			if(suspectMap.get(a) < 1){
				suspectMap.put(a, 1);
			}
		}
		
		// The map passed in is modified in place and returned.
		return suspectMap;
	}

	private void printTranslatedTalk(String out){
		if(translates){
			try {
				// A new Translator is built for every printed talk; an IOException only prints its
				// stack trace and the talk is still returned.
				Translator t = new Translator("template/girl");
				System.out.println(t.getAgentName(getMe().getAgentIdx()) + "(" + getMe().getAgentIdx() + ")" + "：\t" + t.translate(out, false));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
