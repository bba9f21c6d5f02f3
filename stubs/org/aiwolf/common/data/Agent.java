// Stand-in for the game platform: a seat of the game, one object per index.
package org.aiwolf.common.data;

import java.util.HashMap;
import java.util.Map;

public class Agent {
	private static final Map<Integer, Agent> agents = new HashMap<>();
	private final int agentIdx;

	private Agent(int agentIdx) {
		this.agentIdx = agentIdx;
	}

	public static synchronized Agent getAgent(int agentIdx) {
		Agent agent = agents.get(agentIdx);
		if (agent == null) {
			agent = new Agent(agentIdx);
			agents.put(agentIdx, agent);
		}
		return agent;
	}

	public int getAgentIdx() {
		return agentIdx;
	}

	@Override
	public String toString() {
		return String.format("Agent[%02d]", agentIdx);
	}
}
