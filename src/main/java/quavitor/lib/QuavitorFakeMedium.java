/*
 * Plays a claimed medium that invents inquest results: at each day start the executed agent gets a
 * random species, drawn as werewolf at a 0.2 rate. getTalk then releases at most one statement per
 * call. On a day with an execution, the first call comes out as medium (once per game) and a later
 * call reports that day's result. After that it makes one werewolf estimate for the most
 * suspicious agent, then one villager estimate for the least suspicious. Suspicion comes from a
 * fresh SuspectScore, adjusted by how other agents' divinations agree with the invented results.
 * fakeMediumDayStart must run each day before getTalk, so that the flags are reset and the result
 * exists.
 */
package quavitor.lib;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

public class QuavitorFakeMedium {
	/**
	 * Maps each executed agent to the fake species announced for them; later day starts only add
	 * or overwrite entries.
	 */
	private Map<Agent, Species> inquestResultMap = new HashMap<>();
	private final double fakeInquestWolfRate = 0.2;
	private boolean repeatsResult = false; //残っている場合は毎日繰り返す？

	private int fakeCoDay;
	private boolean hasDoneCo = false;

	private boolean hasToldResult = false; //毎日1回だけ出力（報告なのでCO後に1度だけ最初に行う）
	private boolean saidSuspiciousAgent; //毎日1回だけ出力
	private boolean saidTrustworthyAgent; //毎日1回だけ出力

	private final int SAME_RESULT_WOLF_SCORE = -30; //自分と占いの人外判定が同じだったときのスコア加算
	private final int SAME_RESULT_HUMAN_SCORE = -3; //自分と占いの人間判定が同じだったときのスコア加算
	private final int SEER_HUMAN_ME_WOLF_SCORE = 5; //占い師が人間判定して、自分が霊媒結果人外と出したとき
	private final int SEER_WOLF_ME_HUMAN_SCORE = 5; //占い師が人外判定して、自分が霊媒結果人間と出したとき

	/**
	 * 霊媒師用の処理
	 * 再リクエストされない限り毎日呼び出される
	 */
	public void fakeMediumDayStart(GameInfo info) {
		hasToldResult = false;
		saidSuspiciousAgent = false;
		saidTrustworthyAgent = false;

		Agent executedAgent = info.getExecutedAgent();
		if (executedAgent != null) {
			Species result = null;
			// Math.random() is uniform in [0,1), so about one executed agent in five is reported
			// as a werewolf.
			if (Math.random() < fakeInquestWolfRate) {
				result = Species.WEREWOLF;
			} else {
				result = Species.HUMAN;
			}
			inquestResultMap.put(executedAgent, result);
		}
	}
	/**
	 * 発話用メソッド
	 * @param gameInfoMap - 今日のinfoの最新の完全版
	 */
	public String getTalk(Map<Integer, GameInfo> gameInfoMap) {
		// Reads the entry keyed size-1, which is the latest day only when the map's keys run
		// 0..n-1 without gaps.
		GameInfo info = gameInfoMap.get(gameInfoMap.size()-1);
		if (info.getExecutedAgent() != null) {
			if(!hasDoneCo) {
				hasDoneCo = true;
				return TemplateTalkFactory.comingout(info.getAgent(), Role.MEDIUM);
			}
			// On the coming-out call this branch is not reached, so the result comes on the next
			// call; since repeatsResult is false, it is said once per day.
			if (info.getExecutedAgent() != null && (!hasToldResult || repeatsResult)) {
				hasToldResult = true;
				return TemplateTalkFactory.inquested(info.getExecutedAgent(), inquestResultMap.get(info.getExecutedAgent()));
			}
		}
		// The villager estimate is tried only after the werewolf estimate has been made; if the
		// top score is tied, this call says over and the villager branch is not reached.
		if (saidSuspiciousAgent == false) {
			SuspectScore s = new SuspectScore(gameInfoMap, info.getAgent());
			s.setSuspectMap(modifySuspectScore(s.getSuspectMap(), gameInfoMap));

			if (s.getMostSuspiciousAgent().size() == 1) { //一人の場合のみ指名
				Agent suspiciousAgent = s.getMostSuspiciousAgent().get(0);
				String out = TemplateTalkFactory.estimate(suspiciousAgent, Role.WEREWOLF);
				saidSuspiciousAgent = true;
				return out;
			}
		} else if(saidTrustworthyAgent == false) {
			SuspectScore s = new SuspectScore(gameInfoMap, info.getAgent());
			s.setSuspectMap(modifySuspectScore(s.getSuspectMap(), gameInfoMap));

			if (s.getLeastSuspiciousAgent().size() == 1) { //一人の場合のみ指名
				Agent trustworthyAgent = s.getLeastSuspiciousAgent().get(0);
				String out = TemplateTalkFactory.estimate(trustworthyAgent, Role.VILLAGER);
				saidTrustworthyAgent = true;
				return out;
			}
		}
		return TemplateTalkFactory.over();
	}
	/**
	 * 投票先を返す（リストなのでとりあえず0番目を投票先に出すようにする）
	 * @param gameInfoMap - 最新のGamInfoのMapを渡す
	 * @return 投票したい先のAgent
	 */
	public Agent getVoteTarget(Map<Integer, GameInfo> gameInfoMap, GameSetting setting) {
		SuspectScore s = new SuspectScore(gameInfoMap, gameInfoMap.get(0).getAgent());
		Map<Agent, Integer> suspectMap = s.getSuspectMap();
		s.setSuspectMap(modifySuspectScore(suspectMap, gameInfoMap));
		// Example: with 2 werewolves in the setting and 5 alive agents, 5 > 4, so a maximum score
		// below 15 leads to a weighted random pick. With 4 alive, or a top score of 15 or more, it
		// votes the first top-scoring agent.
		int aliveNum = gameInfoMap.get(gameInfoMap.keySet().size()-1).getAliveAgentList().size(); //まだ生存者がどれだけいるか
		if (s.getMaxSuspectScore() < 15 && aliveNum > setting.getRoleNum(Role.WEREWOLF)*2) { //他の役職に狙われづらくするために投票先をルーレット選択する
			return (s.getAgentBasedOnRouletteChoice());
		}else {
			return s.getMostSuspiciousAgent().get(0);
		}
	}
	/**
	 * 人外の発話に気づき、不審対象を補正（潜伏していない分信頼性は高いとする）
	 * @param suspectMap - 普通の人外用の不審対象のMap
	 * @return 狂人用の不審度補正後Map
	 */
	private Map<Agent, Integer> modifySuspectScore(Map<Agent, Integer> suspectMap, Map<Integer, GameInfo> infoMap){
		// Keying each talk as index, tab, content makes the same talk seen in several day
		// snapshots count once.
		Set<String> allUtteranceSet = new HashSet<>();
		Map<Integer, Agent> agentMap = new HashMap<>();
		for(int i : infoMap.keySet()) {
			GameInfo info = infoMap.get(i);
			for(Talk t: info.getTalkList()) {
				allUtteranceSet.add(t.getAgent().getAgentIdx()+"\t"+t.getContent());
				agentMap.put(t.getAgent().getAgentIdx(), t.getAgent());
			}
		}
		for(String s : allUtteranceSet) {
			Agent a = agentMap.get(Integer.parseInt(s.split("\t")[0]));
			Utterance u = new Utterance(s.split("\t")[1]);
			Agent target = u.getTarget();
			// Only divinations whose target has an invented inquest result matter. The speaker is
			// scored down when the result matches (−30 for werewolf, −3 for human) and up by 5
			// when it differs.
			if (u.getTopic() == Topic.DIVINED && u.getResult() == Species.WEREWOLF) { //人狼判定発言
				if (suspectMap.containsKey(a) && inquestResultMap.containsKey(target)) {
					if (u.getResult() == inquestResultMap.get(target)) { //真占いの判定を真霊媒が同じ見方すれば人狼を減らす
						suspectMap.put(a, suspectMap.get(a)+SAME_RESULT_WOLF_SCORE);
					}else {
						suspectMap.put(a, suspectMap.get(a)+SEER_WOLF_ME_HUMAN_SCORE);
					}
				}
			}else if(u.getTopic() == Topic.DIVINED && u.getResult() == Species.HUMAN) { //市民判定発言
				if (suspectMap.containsKey(a) && inquestResultMap.containsKey(target)) {
					if (u.getResult() == inquestResultMap.get(target)) { //真占いの判定を真霊媒が同じ見方すれば人狼を減らす
						suspectMap.put(a, suspectMap.get(a)+SAME_RESULT_HUMAN_SCORE);
					}else {
						suspectMap.put(a, suspectMap.get(a)+SEER_HUMAN_ME_WOLF_SCORE);
					}
				}
			}
		}
		//0点以下の対象を考慮しないとバグが起こるかもしれないので、0点以下の対象は1点に設定しておく
		for(Agent a : suspectMap.keySet()) {
			// Example: a score of 8 that drops by 30 to −22 becomes 1, which keeps roulette
			// weights positive; the map passed in is changed and then returned.
			if(suspectMap.get(a) < 1) {
				suspectMap.put(a, 1);
			}
		}
		return suspectMap;
	}
	
	public boolean hasDoneCo() {
		return hasDoneCo;
	}
	public int getfakeCoDay() {
		return fakeCoDay;
	}
}
