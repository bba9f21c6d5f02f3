// Stand-in for the game platform: makes the text of a whisper, which Utterance reads back.
package org.aiwolf.client.lib;

import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;

public class TemplateWhisperFactory {
	public static String comingout(Agent agent, Role role) {
		return TemplateTalkFactory.comingout(agent, role);
	}

	public static String attack(Agent agent) {
		return Topic.ATTACK + " " + agent;
	}

	public static String vote(Agent agent) {
		return Topic.VOTE + " " + agent;
	}
}
