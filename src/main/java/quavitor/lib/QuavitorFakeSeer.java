/*
 * Plays a claimed seer with invented divinations: each day after day 0 it picks a random undivined
 * vote candidate and assigns werewolf with probability 0.2. getTalk decides when to come out,
 * queues the coming out plus all past results in utteranceList, and hands out one queued string
 * per call. The vote prefers a candidate it has reported as werewolf. fakeSeerDayStart has to run
 * before getTalk each day, so that the flags and the latest result are current.
 */
package quavitor.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.net.GameInfo;

public class QuavitorFakeSeer {
	private List<String> utteranceList = new ArrayList<>(); //人外カミングアウトの場合に同一ループで2連続発言したい
	private Map<Agent, Species> divineResultMap = new HashMap<>();
	private final double fakeDivineWolfRate = 0.2;
	private boolean repeatsDivineResult = false; //複数人数分の判定結果を毎日繰り返すか

	private int fakeCoDay; //人狼CO回避モード用にCOする日をあらかじめ決めておく
	private boolean hasDoneCo = false;

	private boolean hasToldResult = false; //毎日1回だけ出力（報告なのでCO後に1度だけ最初に行う）
	private boolean isTodayResultWerewolf = false; // 今日の結果が人外判定か

	private Agent latestFakeTarget = null;
	private Species latestFakeResult = null;
	public QuavitorFakeSeer() {
		Random rnd = new Random();
		this.fakeCoDay = rnd.nextInt(3)+1; //1~3日目で回避モード（int x を M ≤ x ≤ N を満たすように取得したい場合、rnd.nextInt((N + 1) - M) + M）
	}

	/**
	 * 占い師用の処理
	 * 再リクエストされない限り毎日呼び出される
	 */
	public void fakeSeerDayStart(GameInfo info) {
		hasToldResult = false;
		isTodayResultWerewolf = false;
		if (info.getDay() > 0) {

			List<Agent> targetAgentList = QuavitorCommon.getVoteTargetAgentList(info);
			for (Agent a: divineResultMap.keySet()) { //すでに占い済みの相手は除外する
				targetAgentList.remove(a);
			}
			// Once every candidate has been divined, the full list is used again, so a repeated
			// target overwrites its earlier entry. At least one candidate is needed, since get(0)
			// on an empty list throws.
			if(targetAgentList.size() == 0) { //もう占う対象がなかったら占い可能対象リスト復活させる
				targetAgentList = QuavitorCommon.getVoteTargetAgentList(info);
			}
					
			Species result = null;
			if (Math.random() < fakeDivineWolfRate) {
				result = Species.WEREWOLF;
			} else {
				result = Species.HUMAN;
			}
			Collections.shuffle(targetAgentList);
			divineResultMap.put(targetAgentList.get(0), result);

			latestFakeResult = result;
			latestFakeTarget = targetAgentList.get(0);

			if (result == Species.WEREWOLF) {
				isTodayResultWerewolf = true;
			}
		}
	}
	/**
	 * 発話用メソッド
	 */
	public String getTalk(GameInfo info) {
		// Example: with fakeCoDay 3 on day 2, a human result and no seer claim in today's talk,
		// nothing is queued and over is returned. On day 3 the coming out and every stored result
		// are queued and returned one per call.
		if (!hasDoneCo && (isTodayResultWerewolf || info.getDay() >= fakeCoDay || QuavitorCommon.getSeerCOAgentList(info).size() > 0)) { //その日に人外結果をでたか、fakeCoDay日以降か、誰かが占い師COしていた場合カミングアウト
			utteranceList.add(TemplateTalkFactory.comingout(info.getAgent(), Role.SEER));
			// Results are queued in HashMap key order, not in the order they were invented.
			for (Agent a : divineResultMap.keySet()) {
				utteranceList.add(TemplateTalkFactory.divined(a, divineResultMap.get(a)));
			}
			hasDoneCo = true;
			hasToldResult = true; //COと同じループで2発言する場合はこのフラグをたてる
		} else if(hasDoneCo && !hasToldResult && latestFakeResult != null){ //すでにカミングアウトしていて残っているかもしれない対象の結果について話していない場合
			utteranceList.add(TemplateTalkFactory.divined(latestFakeTarget, latestFakeResult));
			hasToldResult = true;
		}
		if(utteranceList.size() == 0) {
			// With repeatsDivineResult false, an empty queue always gets over.
			if (repeatsDivineResult && hasToldResult) {
				for (Agent a : divineResultMap.keySet()) {
					utteranceList.add(TemplateTalkFactory.divined(a, divineResultMap.get(a)));
				}
			} else {
				utteranceList.add(TemplateTalkFactory.over());
			}
		}
		if(utteranceList.size() == 0) {
			return TemplateTalkFactory.over();
		}else {
			String out = utteranceList.get(0);
			utteranceList.remove(0);
			return out;
		}
	}
	/**
	 * Candidates come from getVoteTargetAgentList, so the player itself and role-map agents are
	 * never chosen.
	 */
	public Agent getVoteTarget(GameInfo info) {
		Agent target = null;
		List<Agent> targetAgentList = QuavitorCommon.getVoteTargetAgentList(info);
		Collections.shuffle(targetAgentList);

		// Votes for the first agent in hash order with a werewolf result who is still a candidate;
		// otherwise the first shuffled candidate it has not divined, or of a freshly fetched list
		// when it has divined them all.
		if (divineResultMap.size() != 0) { //占い結果がある場合は優先的にそこへ投票
			for (Agent a : divineResultMap.keySet()) {
				if (divineResultMap.get(a) == Species.WEREWOLF && targetAgentList.contains(a)) { //占い師には占いファーストで言及していく
					target = a;
					break;
				}
				targetAgentList.remove(a);
			}
		}
		if (target == null) {
			if (targetAgentList.size() == 0) {
				targetAgentList = QuavitorCommon.getVoteTargetAgentList(info);
			}
			target = targetAgentList.get(0);
		}
		return target;
	}

	public boolean hasDoneCo() {
		return hasDoneCo;
	}
	public int getfakeCoDay() {
		return fakeCoDay;
	}
}
