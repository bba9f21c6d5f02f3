/*
 * Static helpers shared by the fake-role classes and SuspectScore. One helper works out which
 * agents this player may vote for or attack. The others scan talk for agents who came out as seer
 * or medium. Each talk string is parsed into an Utterance, and only COMINGOUT topics with the
 * matching role are counted. The Map overloads walk every stored day's GameInfo, so claims made on
 * earlier days are still found. Results pass through a HashSet, so an agent who claimed twice
 * appears once, and the list order is hash order, not speaking order.
 */
package quavitor.lib;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.net.GameInfo;

public class QuavitorCommon {
	/**
	 * Starts from the alive agents, drops every agent in the role map, then drops the player
	 * itself. For example, with agents 1 to 5 alive, self 2 and role map keys {2, 4}, the result
	 * is [1, 3, 5].
	 */
	public static List<Agent> getVoteTargetAgentList(GameInfo info){
		List<Agent> aliveAgents = info.getAliveAgentList();
		for (Agent a: info.getRoleMap().keySet()) {
			aliveAgents.remove(a);
		}
		aliveAgents.remove(info.getAgent());
		return aliveAgents;
	}
	public static List<Agent> getAttackTargetAgentList(GameInfo info){
		// Attack candidates are exactly the vote candidates, so the same exclusions apply.
		return getVoteTargetAgentList(info);
	}
	/**
	 * 現在までの最新のGameInfoから占い師COした（役職宣言した）agentの一覧を返す
	 * @param info - 最新のGameInfo
	 * @return 占い師COしたAgentの一覧
	 */
	public static List<Agent> getSeerCOAgentList(GameInfo info){
		Set<Agent> seerCOAgentSet = new HashSet<Agent>();
		for(Talk t: info.getTalkList()) {
			Utterance u = new Utterance(t.getContent());
			if(u.getTopic() == Topic.COMINGOUT && u.getRole() == Role.SEER) {
				seerCOAgentSet.add(t.getAgent());
			}
		}
		List<Agent> seerCOAgentList = new ArrayList<Agent>();
		seerCOAgentList.addAll(seerCOAgentSet);
		return seerCOAgentList;
	}
	/**
	 * 現在までの最新のGameInfoのMapから占い師COした（役職宣言した）agentの一覧を返す
	 * @param infoMap - 最新のGameInfoのMap
	 * @return 占い師COしたAgentの一覧
	 */
	public static List<Agent> getSeerCOAgentList(Map<Integer, GameInfo> infoMap){
		Set<Agent> seerCOAgentSet = new HashSet<Agent>();
		// Keys only serve to look up each day; the order they are visited in does not matter
		// because the speakers go into a set.
		for(int i : infoMap.keySet()) {
			GameInfo info = infoMap.get(i);
			for(Talk t: info.getTalkList()) {
				Utterance u = new Utterance(t.getContent());
				if(u.getTopic() == Topic.COMINGOUT && u.getRole() == Role.SEER) {
					seerCOAgentSet.add(t.getAgent());
				}
			}
		}
		List<Agent> seerCOAgentList = new ArrayList<Agent>();
		seerCOAgentList.addAll(seerCOAgentSet);
		return seerCOAgentList;
	}
	/**
	 * 現在までの最新のGameInfoから霊媒師COした（役職宣言した）agentの一覧を返す
	 * @param info - 最新のGameInfo
	 * @return 霊媒師COしたAgentの一覧
	 */
	public static List<Agent> getMediumCOAgentList(GameInfo info){
		Set<Agent> mediumCOAgentSet = new HashSet<Agent>();
		for(Talk t: info.getTalkList()) {
			Utterance u = new Utterance(t.getContent());
			if(u.getTopic() == Topic.COMINGOUT && u.getRole() == Role.MEDIUM) {
				mediumCOAgentSet.add(t.getAgent());
			}
		}
		List<Agent> mediumCOAgentList = new ArrayList<Agent>();
		mediumCOAgentList.addAll(mediumCOAgentSet);
		return mediumCOAgentList;
	}
	/**
	 * 現在までの最新のGameInfoのMapから霊媒師COした（役職宣言した）agentの一覧を返す
	 * @param infoMap - 最新のGameInfoのMap
	 * @return 霊媒師COしたAgentの一覧
	 */
	public static List<Agent> getMediumCOAgentList(Map<Integer, GameInfo> infoMap){
		Set<Agent> mediumCOAgentSet = new HashSet<Agent>();
		for(int i : infoMap.keySet()) {
			GameInfo info = infoMap.get(i);
			for(Talk t: info.getTalkList()) {
				Utterance u = new Utterance(t.getContent());
				if(u.getTopic() == Topic.COMINGOUT && u.getRole() == Role.MEDIUM) {
					mediumCOAgentSet.add(t.getAgent());
				}
			}
		}
		List<Agent> mediumCOAgentList = new ArrayList<Agent>();
		mediumCOAgentList.addAll(mediumCOAgentSet);
		return mediumCOAgentList;
	}
}
