// Stand-in for the game platform: what one agent sees of the game at one moment.
package org.aiwolf.common.net;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Judge;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.data.Vote;

public class GameInfo {
	private final int day;
	private final Agent agent;
	private final List<Agent> agentList;
	private final List<Agent> aliveAgentList;
	private final Map<Agent, Role> roleMap;
	private final List<Talk> talkList;
	private final List<Talk> whisperList;
	private final List<Vote> voteList;
	private final Agent executedAgent;
	private final Judge mediumResult;

	/**
	 * @param roleMap the roles the viewer knows: its own, and for a werewolf the other werewolves
	 * @param voteList the votes that ended yesterday
	 * @param executedAgent the agent executed yesterday, or null
	 * @param mediumResult for a medium, the species of that agent; else null
	 */
	public GameInfo(int day, Agent agent, List<Agent> agentList, List<Agent> aliveAgentList, Map<Agent, Role> roleMap,
			List<Talk> talkList, List<Talk> whisperList, List<Vote> voteList, Agent executedAgent, Judge mediumResult) {
		this.day = day;
		this.agent = agent;
		this.agentList = new ArrayList<>(agentList);
		this.aliveAgentList = new ArrayList<>(aliveAgentList);
		this.roleMap = roleMap;
		this.talkList = new ArrayList<>(talkList);
		this.whisperList = new ArrayList<>(whisperList);
		this.voteList = new ArrayList<>(voteList);
		this.executedAgent = executedAgent;
		this.mediumResult = mediumResult;
	}

	public int getDay() {
		return day;
	}

	public Agent getAgent() {
		return agent;
	}

	public List<Agent> getAgentList() {
		return new ArrayList<>(agentList);
	}

	public List<Agent> getAliveAgentList() {
		return new ArrayList<>(aliveAgentList);
	}

	public Map<Agent, Role> getRoleMap() {
		return roleMap;
	}

	public List<Talk> getTalkList() {
		return talkList;
	}

	public List<Talk> getWhisperList() {
		return whisperList;
	}

	public List<Vote> getVoteList() {
		return voteList;
	}

	public Agent getExecutedAgent() {
		return executedAgent;
	}

	public Judge getMediumResult() {
		return mediumResult;
	}
}
