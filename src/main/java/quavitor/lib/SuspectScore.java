/*
 * Builds a suspicion score for every current vote candidate from all stored days. Each score
 * starts from a random base of 5 to 9 and is adjusted for divination reports and coming outs in
 * talk, then for votes. Scores are computed once in the constructor and can be replaced through
 * setSuspectMap; the query methods read whichever map is current. Results are offered as top or
 * bottom ties, a descending list, the maximum, or a weighted random pick. Every computed score is
 * clamped to at least 1, which the roulette pick relies on.
 */
package quavitor.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.data.Vote;
import org.aiwolf.common.net.GameInfo;

public class SuspectScore {
	private final int DEFAULT_SCORE = 5; //自分以外の全員のベースのスコア
	private Map<Agent, Integer> defaultScoreMap; //全員のそれぞれのベースのスコア
	private final int DIVINE_WOLF_SCORE = 5; //人外判定発言を聞き、1人につき加算
	private final int DIVINE_HUMAN_SCORE = -3; //市民判定発言を聞き、1人につき減算
	private final int DIVINE_ME_WOLF_SCORE = 15; //自分を人外判定される
	private final int DIVINE_ME_HUMAN_SCORE = -5; //自分を市民判定される
	private final int SAME_VOTE_SCORE = -1; 	//自分と同じ人に投票
	private final int VOTE_ME_SCORE = 2; //自分に投票している
	private final int SEER_CO_SCORE = -3;
	private final int MEDIUM_CO_SCORE = -2;

	private Map<Integer, GameInfo> gameInfoMap; //gameInfoを日ごとに保存
	private Agent me; //自分自身
	private GameInfo latestInfo; //最新のgameInfo
	private Map<Agent, Integer> suspectMap; //最終的にできるsuspectMap

	/**
	 * 現在までの最新のGameInfoのMapと自分自身を渡す
	 * @param gameInfoMap - 日ごとのGameInfoのMap
	 * @param me - 自分自身のAgent
	 */
	public SuspectScore(Map<Integer, GameInfo> gameInfoMap, Agent me) {
		this.gameInfoMap = gameInfoMap;
		// Assumes the keys are days 0..n-1, so key size-1 is the newest snapshot and key 0 exists.
		this.latestInfo = gameInfoMap.get(gameInfoMap.size()-1);
		this.me = me;
		this.defaultScoreMap = new HashMap<>();
		Random rnd = new Random();
		for (Agent a : this.gameInfoMap.get(0).getAgentList()) {
			// nextInt(5) adds 0 to 4, so each agent's base is 5 to 9, drawn anew on every
			// construction.
			int score = DEFAULT_SCORE+rnd.nextInt(DEFAULT_SCORE); //ベースのスコアのゆらぎをつける
			defaultScoreMap.put(a, score);
		}
		calcSuspectMap();
	}
	/**
	 * 不審度をMapの形で生成し、suspectMapにする
	 */
	private void calcSuspectMap() {
		// Insertion order into this LinkedHashMap follows the candidate order, which later decides
		// tie order in the list methods.
		this.suspectMap = new LinkedHashMap<>();

		//自分以外のデフォルトのスコアを設定
		for (Agent a : QuavitorCommon.getVoteTargetAgentList(latestInfo))
			suspectMap.put(a, defaultScoreMap.get(a));

		//発話を1つの集合に落とし込む
		Set<String> allUtteranceSet = new HashSet<>();
		Map<Integer, Agent> agentMap = new LinkedHashMap<>();
		for(int i : gameInfoMap.keySet()) {
			GameInfo info = gameInfoMap.get(i);
			for(Talk t: info.getTalkList()) {
				// Keying by index and content makes a talk repeated across day snapshots count
				// once.
				allUtteranceSet.add(t.getAgent().getAgentIdx()+"\t"+t.getContent());
				agentMap.put(t.getAgent().getAgentIdx(), t.getAgent());
			}
		}
		for(String s : allUtteranceSet) {
			Agent a = agentMap.get(Integer.parseInt(s.split("\t")[0]));
			Utterance u = new Utterance(s.split("\t")[1]);

			// Divinations about others move the target (+5 for werewolf, −3 for human);
			// divinations about this player move the speaker (+15, −5).
			if (u.getTopic() == Topic.DIVINED && u.getResult() == Species.WEREWOLF && u.getTarget() != me) { //自分が占い師の場合は、自分の占い結果以外の加算
				Agent target = u.getTarget();
				if (suspectMap.containsKey(target)) {
					suspectMap.put(target, suspectMap.get(target)+DIVINE_WOLF_SCORE);
				}

			}else if(u.getTopic() == Topic.DIVINED && u.getResult() == Species.HUMAN && u.getTarget() != me){
				Agent target = u.getTarget();
				if (suspectMap.containsKey(target)) {
					suspectMap.put(target, suspectMap.get(target)+DIVINE_HUMAN_SCORE);
				}

			}else if(u.getTopic() == Topic.DIVINED && u.getResult() == Species.WEREWOLF && u.getTarget() == me){ //自分を人狼判定した占いCO者は怪しい
				if (suspectMap.containsKey(a)) {
					suspectMap.put(a, suspectMap.get(a)+DIVINE_ME_WOLF_SCORE);
				}

			}else if(u.getTopic() == Topic.DIVINED && u.getResult() == Species.HUMAN && u.getTarget() == me){ //自分を市民判定した占いCO者はあまり怪しくない
				if (suspectMap.containsKey(a)) {
					suspectMap.put(a, suspectMap.get(a)+DIVINE_ME_HUMAN_SCORE);
				}
			}

			if(u.getTopic() == Topic.COMINGOUT && u.getRole() == Role.SEER) { //占いCOをした人はあまり怪しくない
				if (suspectMap.containsKey(a)) {
					suspectMap.put(a, suspectMap.get(a)+SEER_CO_SCORE);
				}
			}else if (u.getTopic() == Topic.COMINGOUT && u.getRole() == Role.MEDIUM) { //霊媒COをした人はあまり怪しくない
				if (suspectMap.containsKey(a)) {
					suspectMap.put(a, suspectMap.get(a)+MEDIUM_CO_SCORE);
				}
			}
		}
		//投票判定ロール
		for(int i : gameInfoMap.keySet()) {
			GameInfo info = gameInfoMap.get(i);
			Agent voteTarget = null;
			// If this player cast several votes that day, the last one is used; with none,
			// voteTarget stays null and no vote matches it.
			for (Vote v : info.getVoteList()) { //自分が投票した先を確認
				if(v.getAgent().equals(me)) {
					voteTarget = v.getTarget();
				}
			}
			for(Vote v: info.getVoteList()) {
				// Voters with the same target get −1 and voters against this player get +2; this
				// player's own vote changes nothing because the player is not in the map.
				if(v.getTarget().equals(voteTarget)) { //自分と同じ先に投票した人は少し信頼する
					if (suspectMap.containsKey(v.getAgent())) {
						suspectMap.put(v.getAgent(), suspectMap.get(v.getAgent())+SAME_VOTE_SCORE);
					}
				}else if(v.getTarget().equals(me)){ //自分に投票した人は怪しい
					if (suspectMap.containsKey(v.getAgent())) {
						suspectMap.put(v.getAgent(), suspectMap.get(v.getAgent())+VOTE_ME_SCORE);
					}
				}
			}
			Agent executedAgent = info.getExecutedAgent(); //処刑された人
			for(Vote v: info.getVoteList()) { //処刑された人に投票していた人のスコアを日数に応じて補正する
				if(v.getTarget().equals(executedAgent)) {
					if (suspectMap.containsKey(v.getAgent())) {
						// Adds 6 minus the day key: a voter for the executed agent gains 5 on day
						// 1, nothing on day 6 and loses 2 on day 8. This stacks with the same-vote
						// change.
						suspectMap.put(v.getAgent(), suspectMap.get(v.getAgent())+6-i); //処刑日が前半での場合はスコアが上がり、後半であるとスコアが下がる
					}
				}
			}
		}
		for(Agent a : suspectMap.keySet()) {
			// Clamping keeps roulette weights positive.
			if(suspectMap.get(a) < 1) {
				suspectMap.put(a, 1);
			}
		}
	}
	/**
	 * 不審度のMapを返す関数(出力用)
	 * @return 不審度のMap
	 */
	public Map<Agent, Integer> getSuspectMap() {
		return this.suspectMap;
	}
	/**
	 * 不審度のMapに基づいたルーレット選択でAgentを出力
	 * @return ルーレット選択されたAgent
	 */
	public Agent getAgentBasedOnRouletteChoice() {
		return rouletteChoice();
	}
	/**
	 * 一番不審度の高い人を出力
	 * @return 不審度最大値の対象
	 */
	public List<Agent> getMostSuspiciousAgent() {
		// Returns every agent tied at the top, in map order; an empty map gives an empty list, so
		// a caller's get(0) would fail.
		int max = -1;
		for (Agent a : suspectMap.keySet()) {
			if (suspectMap.get(a) > max) {
				max = suspectMap.get(a);
			}
		}
		List<Agent> mostSuspiciousList = new ArrayList<Agent>();
		for (Agent a : suspectMap.keySet()) {
			if (suspectMap.get(a) == max) {
				mostSuspiciousList.add(a);
			}
		}
		return mostSuspiciousList;
	}
	public int getMaxSuspectScore() {
		// Returns −1 when the map is empty.
		int max = -1;
		for (Agent a : suspectMap.keySet()){
			if (suspectMap.get(a) > max) {
				max = suspectMap.get(a);
			}
		}
		return max;
	}
	/**
	 * 一番信頼性の高い人を出力
	 * @return 不審度最低値の対象
	 */
	public List<Agent> getLeastSuspiciousAgent() {
		// 999999 works as a start value only while every score is below it; ties come back in map
		// order.
		int min = 999999;
		for (Agent a : suspectMap.keySet()) {
			if (suspectMap.get(a) < min) {
				min = suspectMap.get(a);
			}
		}
		List<Agent> leastSuspiciousList = new ArrayList<Agent>();
		for (Agent a : suspectMap.keySet()) {
			if (suspectMap.get(a) == min) {
				leastSuspiciousList.add(a);
			}
		}
		return leastSuspiciousList;
	}
	/**
	 * 不審度の計算結果を見るためにコンソールに不審度をだす
	 */
	public void print() {
		System.out.println("Agent "+me.getAgentIdx()+" "+latestInfo.getRoleMap().get(me).name()+" Suspect Score");
		for (Agent a : suspectMap.keySet()) {
			System.out.println(a.getAgentIdx()+" "+suspectMap.get(a));
		}
	}

	/**
	 * 不審度Mapをセットするメソッド
	 * @param suspectMap - 設定するMap
	 */
	public void setSuspectMap(Map<Agent, Integer> suspectMap){
		// The map is stored as given, with no clamping, so the roulette pick needs every value to
		// be at least 1.
		this.suspectMap = suspectMap;
	}
	/**
	 * 不審度リストからソートしたAgentリストを取得するメソッド
	 * @return Agentリスト(listに対してforで処理すると降順)
	 */
	public List<Agent> getSortedAgentList(){ //不審度が高い順に並べる，Map形式からこのクラスを利用してる人が使いやすい形にして返す
		ArrayList entries = new ArrayList( suspectMap.entrySet() );
	    // Sorts entries by descending score; Collections.sort is stable, so tied agents keep their
	    // map order.
	    Collections.sort( entries, new Comparator(){
	      public int compare( Object o1, Object o2 ){
	        Map.Entry    e1 = (Map.Entry)o1;
	        Map.Entry    e2 = (Map.Entry)o2;
	        int score1 = (int)e1.getValue();
	        int score2 = (int)e2.getValue();
	        //    値の降順
	        return score2 - score1;
	      }
	    } );
	    List<Agent> keys = new ArrayList<>();
	    for( int i = 0; i < entries.size(); i++ ) {
	      Map.Entry entry = (Map.Entry)entries.get( i );
	      keys.add((Agent)entry.getKey());
	    }
	    return keys;
	}
	/**
	 * 不審度Mapを利用したルーレット選択を行う
	 * @return ルーレット選択された対象Agent
	 */
	private Agent rouletteChoice() { //suspectMapを利用したルーレット選択
		// Picks each agent with probability score over total. With scores A 2, B 3, C 5 the total
		// is 10, and a draw of 4 gives 4−2=2, then 2−3=−1, which selects B (chance 3/10).
		List<Agent> tmpAgentList = new ArrayList<Agent>();
		int[] suspectScore = new int[suspectMap.keySet().size()];
		int i = 0;
		for (Agent a: suspectMap.keySet()) {
			tmpAgentList.add(a);
			suspectScore[i] = suspectMap.get(a);
			i++;
		}
		Random rand = new Random();
		int max = 0;
		for(int j=0; j<suspectScore.length; j++){
			max+=suspectScore[j];
		}
	    // nextInt needs a positive total, so the map must be non-empty with positive scores.
	    int temp = rand.nextInt(max);
        for(int j=0; j<suspectScore.length; j++){
            temp -= suspectScore[j];
            if(temp < 0) return tmpAgentList.get(j);
        }
		return null;
	}
}
