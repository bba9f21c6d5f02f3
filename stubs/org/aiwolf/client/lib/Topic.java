// Stand-in for the game platform: the topics a talk or whisper can have.
package org.aiwolf.client.lib;

public enum Topic {
	COMINGOUT, DIVINED, INQUESTED, ESTIMATE, VOTE, ATTACK, SKIP, OVER
}
