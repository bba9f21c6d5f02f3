// Stand-in for the game platform: makes the text of a talk, which Utterance reads back.
package org.aiwolf.client.lib;

import org.aiwolf.common.data.Agent;
import org.aiwolf.common.data.Role;
import org.aiwolf.common.data.Species;

public class TemplateTalkFactory {
	public enum TalkType {
		TALK, WHISPER
	}

	public static String comingout(Agent agent, Role role) {
		return Topic.COMINGOUT + " " + agent + " " + role;
	}

	public static String divined(Agent agent, Species species) {
		return Topic.DIVINED + " " + agent + " " + species;
	}

	public static String inquested(Agent agent, Species species) {
		return Topic.INQUESTED + " " + agent + " " + species;
	}

	public static String estimate(Agent agent, Role role) {
		return Topic.ESTIMATE + " " + agent + " " + role;
	}

	/**
	 * Here skip and over give SKIP and OVER; the platform gives Skip and Over.
	 */
	public static String skip() {
		return Topic.SKIP.name();
	}

	public static String over() {
		return Topic.OVER.name();
	}
}
