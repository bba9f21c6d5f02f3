package quavitor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Judge;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.data.Vote;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

/** Builds what the local game hands a player: nine agents, the setting and GameInfos. */
public class Games {
	public static Agent agent(int idx) {
		return Agent.getAgent(idx);
	}

	public static List<Agent> agents(int... idxs) {
		List<Agent> agents = new ArrayList<>();
		for (int idx : idxs) {
			agents.add(agent(idx));
		}
		return agents;
	}

	public static final List<Agent> ALL = agents(1, 2, 3, 4, 5, 6, 7, 8, 9);

	public static GameSetting setting(int seers, int mediums) {
		Map<Role, Integer> roleNumMap = new EnumMap<>(Role.class);
		roleNumMap.put(Role.VILLAGER, 4);
		roleNumMap.put(Role.SEER, seers);
		roleNumMap.put(Role.MEDIUM, mediums);
		roleNumMap.put(Role.POSSESSED, 1);
		roleNumMap.put(Role.WEREWOLF, 2);
		return new GameSetting(roleNumMap);
	}

	public static Talk talk(int idx, String content) {
		return new Talk(agent(idx), content);
	}

	/** What agent me of the given role sees on a day when all in alive live. */
	public static GameInfo info(int day, int me, Role role, List<Agent> alive, List<Talk> talks, List<Talk> whispers,
			List<Vote> votes, Agent executed, Judge mediumResult) {
		Map<Agent, Role> roleMap = new HashMap<>();
		roleMap.put(agent(me), role);
		if (role == Role.WEREWOLF) {
			roleMap.put(agent(me == 9 ? 8 : 9), Role.WEREWOLF);
		}
		return new GameInfo(day, agent(me), ALL, alive, roleMap, talks, whispers, votes, executed, mediumResult);
	}

	/** The same with all alive and nothing but today's talks. */
	public static GameInfo info(int day, int me, Role role, Talk... talks) {
		return info(day, me, role, ALL, Arrays.asList(talks), Collections.<Talk>emptyList(),
				Collections.<Vote>emptyList(), null, null);
	}

	/** Runs the code and returns what it printed. */
	public static String printed(Runnable code) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			code.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}
}
