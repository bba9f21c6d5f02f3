// Stand-in for the game platform's server: a local game that seats nine players, deals the roles
// and plays one game to a winner, printing each event.
package org.aiwolf.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.aiwolf.client.base.player.AbstractRoleAssignPlayer;
import org.aiwolf.client.lib.TemplateTalkFactory;
import org.aiwolf.client.lib.Topic;
import org.aiwolf.client.lib.Utterance;
import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Judge;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;
import org.aiwolf.common.data.Talk;
import org.aiwolf.common.data.Vote;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

import quavitor.player.QuavitorRoleAssignPlayer;

public class LocalGame {
	private static final int MAX_TURNS = 10;

	private final Random random = new Random();
	private final GameSetting gameSetting;
	private final List<Agent> agents = new ArrayList<>();
	private final List<Agent> aliveAgents = new ArrayList<>();
	private final Map<Agent, Role> roleMap = new HashMap<>();
	private final Map<Agent, AbstractRoleAssignPlayer> players = new HashMap<>();

	private int day;
	private List<Talk> talks = new ArrayList<>();
	private List<Talk> whispers = new ArrayList<>();
	/** The votes and the execution that ended yesterday. */
	private List<Vote> votes = new ArrayList<>();
	private Agent executed;

	public LocalGame(boolean translates) {
		Map<Role, Integer> roleNumMap = new EnumMap<>(Role.class);
		roleNumMap.put(Role.VILLAGER, 4);
		roleNumMap.put(Role.SEER, 1);
		roleNumMap.put(Role.MEDIUM, 1);
		roleNumMap.put(Role.POSSESSED, 1);
		roleNumMap.put(Role.WEREWOLF, 2);
		gameSetting = new GameSetting(roleNumMap);

		List<Role> roles = new ArrayList<>();
		for (Role role : roleNumMap.keySet()) {
			roles.addAll(Collections.nCopies(roleNumMap.get(role), role));
		}
		Collections.shuffle(roles, random);
		for (int i = 0; i < roles.size(); i++) {
			Agent agent = Agent.getAgent(i + 1);
			agents.add(agent);
			roleMap.put(agent, roles.get(i));
			players.put(agent, new QuavitorRoleAssignPlayer(translates));
		}
		aliveAgents.addAll(agents);
	}

	public static void main(String[] args) {
		new LocalGame(args.length > 0 && args[0].equals("translate")).play();
	}

	/** Plays the game to its end and returns the winning side. */
	public String play() {
		for (Agent agent : agents) {
			players.get(agent).initialize(gameInfo(agent), gameSetting);
			System.out.println(agent + " " + roleMap.get(agent) + " " + players.get(agent).getName());
		}
		String winner = null;
		for (day = 0; winner == null; day++) {
			talks = new ArrayList<>();
			whispers = new ArrayList<>();
			for (Agent agent : aliveAgents) {
				players.get(agent).update(gameInfo(agent));
				players.get(agent).dayStart();
			}
			converse(talks, aliveAgents, false);
			converse(whispers, aliveWerewolves(), true);
			if (day > 0) {
				List<Vote> todayVotes = new ArrayList<>();
				Agent todayExecuted = execute(todayVotes);
				winner = winner();
				if (winner == null) {
					attack();
					winner = winner();
				}
				votes = todayVotes;
				executed = todayExecuted;
			}
		}
		System.out.println("Winner: " + winner);
		for (Agent agent : agents) {
			players.get(agent).finish();
		}
		return winner;
	}

	private GameInfo gameInfo(Agent agent) {
		Map<Agent, Role> knownRoleMap = new HashMap<>();
		for (Agent other : agents) {
			if (other == agent || (roleMap.get(agent) == Role.WEREWOLF && roleMap.get(other) == Role.WEREWOLF)) {
				knownRoleMap.put(other, roleMap.get(other));
			}
		}
		Judge mediumResult = null;
		if (roleMap.get(agent) == Role.MEDIUM && executed != null) {
			mediumResult = new Judge(executed, roleMap.get(executed) == Role.WEREWOLF ? Species.WEREWOLF : Species.HUMAN);
		}
		List<Talk> seenWhispers = roleMap.get(agent) == Role.WEREWOLF ? whispers : new ArrayList<Talk>();
		return new GameInfo(day, agent, agents, aliveAgents, knownRoleMap, talks, seenWhispers, votes, executed,
				mediumResult);
	}

	/** Turns in seat order until a turn in which every speaker said Over, or MAX_TURNS turns. */
	private void converse(List<Talk> talkList, List<Agent> speakers, boolean whisper) {
		for (int turn = 0; turn < MAX_TURNS; turn++) {
			boolean allOver = true;
			for (Agent agent : speakers) {
				AbstractRoleAssignPlayer player = players.get(agent);
				player.update(gameInfo(agent));
				String text = whisper ? player.whisper() : player.talk();
				if (text == null) {
					text = TemplateTalkFactory.skip();
				}
				talkList.add(new Talk(agent, text));
				System.out.println("Day " + day + (whisper ? " whisper " : " talk ") + agent + " " + text);
				allOver &= new Utterance(text).getTopic() == Topic.OVER;
			}
			if (allOver) {
				return;
			}
		}
	}

	private Agent execute(List<Vote> todayVotes) {
		Map<Agent, Integer> counts = new HashMap<>();
		for (Agent agent : aliveAgents) {
			players.get(agent).update(gameInfo(agent));
			Agent target = players.get(agent).vote();
			if (target == null || target == agent || !aliveAgents.contains(target)) {
				System.out.println("Day " + day + " vote " + agent + " -> " + target + " counts for nothing");
				continue;
			}
			System.out.println("Day " + day + " vote " + agent + " -> " + target);
			todayVotes.add(new Vote(agent, target));
			counts.put(target, counts.containsKey(target) ? counts.get(target) + 1 : 1);
		}
		Agent executedAgent = mostNamed(counts);
		if (executedAgent != null) {
			aliveAgents.remove(executedAgent);
			System.out.println("Day " + day + " executed " + executedAgent + " " + roleMap.get(executedAgent));
		}
		return executedAgent;
	}

	private void attack() {
		Map<Agent, Integer> counts = new HashMap<>();
		for (Agent agent : aliveWerewolves()) {
			players.get(agent).update(gameInfo(agent));
			Agent target = players.get(agent).attack();
			System.out.println("Day " + day + " attack " + agent + " -> " + target);
			if (target != null && aliveAgents.contains(target) && roleMap.get(target) != Role.WEREWOLF) {
				counts.put(target, counts.containsKey(target) ? counts.get(target) + 1 : 1);
			}
		}
		Agent attacked = mostNamed(counts);
		if (attacked != null) {
			aliveAgents.remove(attacked);
			System.out.println("Day " + day + " attacked " + attacked + " " + roleMap.get(attacked));
		}
	}

	/** The agent with most votes, a tie broken at random; null when none. */
	private Agent mostNamed(Map<Agent, Integer> counts) {
		List<Agent> most = new ArrayList<>();
		for (Agent agent : counts.keySet()) {
			if (!most.isEmpty() && counts.get(agent) > counts.get(most.get(0))) {
				most.clear();
			}
			if (most.isEmpty() || counts.get(agent).equals(counts.get(most.get(0)))) {
				most.add(agent);
			}
		}
		return most.isEmpty() ? null : most.get(random.nextInt(most.size()));
	}

	private List<Agent> aliveWerewolves() {
		List<Agent> werewolves = new ArrayList<>();
		for (Agent agent : aliveAgents) {
			if (roleMap.get(agent) == Role.WEREWOLF) {
				werewolves.add(agent);
			}
		}
		return werewolves;
	}

	private String winner() {
		int werewolves = aliveWerewolves().size();
		if (werewolves == 0) {
			return "villagers";
		}
		if (werewolves >= aliveAgents.size() - werewolves) {
			return "werewolves";
		}
		return null;
	}
}
