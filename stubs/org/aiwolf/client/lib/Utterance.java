// Stand-in for the game platform: reads the text that the template factories make,
// "TOPIC [Agent[idx] [ROLE or SPECIES]]".
package org.aiwolf.client.lib;

import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;

public class Utterance {
	private final Topic topic;
	private Agent target;
	private String word;

	public Utterance(String text) {
		String[] words = text.split(" ");
		topic = Topic.valueOf(words[0]);
		if (words.length > 1) {
			target = Agent.getAgent(Integer.parseInt(words[1].replaceAll("\\D", "")));
		}
		if (words.length > 2) {
			word = words[2];
		}
	}

	public Topic getTopic() {
		return topic;
	}

	public Agent getTarget() {
		return target;
	}

	public Role getRole() {
		for (Role role : Role.values()) {
			if (role.name().equals(word)) {
				return role;
			}
		}
		return null;
	}

	public Species getResult() {
		for (Species species : Species.values()) {
			if (species.name().equals(word)) {
				return species;
			}
		}
		return null;
	}
}
