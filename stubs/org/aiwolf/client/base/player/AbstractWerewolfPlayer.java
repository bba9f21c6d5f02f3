// Stand-in for the game platform: the base of a player of the werewolf role, which also
// whispers and attacks.
package org.aiwolf.client.base.player;

import org.aiwolf.common.data.Agent;

public abstract class AbstractWerewolfPlayer extends AbstractPlayer {
	public abstract String whisper();

	public abstract Agent attack();
}
