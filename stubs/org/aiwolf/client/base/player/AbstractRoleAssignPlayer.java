// Stand-in for the game platform: a seat's player that hands every call to the player of the
// role the seat was dealt; the seer is played by the villager player.
package org.aiwolf.client.base.player;

import org.aiwolf.common.data.Agent;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

public abstract class AbstractRoleAssignPlayer {
	private AbstractVillagerPlayer villagerPlayer;
	private AbstractMediumPlayer mediumPlayer;
	private AbstractPossessedPlayer possessedPlayer;
	private AbstractWerewolfPlayer werewolfPlayer;
	private AbstractPlayer rolePlayer;

	public void setVillagerPlayer(AbstractVillagerPlayer villagerPlayer) {
		this.villagerPlayer = villagerPlayer;
	}

	public void setMediumPlayer(AbstractMediumPlayer mediumPlayer) {
		this.mediumPlayer = mediumPlayer;
	}

	public void setPossessedPlayer(AbstractPossessedPlayer possessedPlayer) {
		this.possessedPlayer = possessedPlayer;
	}

	public void setWerewolfPlayer(AbstractWerewolfPlayer werewolfPlayer) {
		this.werewolfPlayer = werewolfPlayer;
	}

	public void initialize(GameInfo gameInfo, GameSetting gameSetting) {
		switch (gameInfo.getRoleMap().get(gameInfo.getAgent())) {
		case MEDIUM:
			rolePlayer = mediumPlayer;
			break;
		case POSSESSED:
			rolePlayer = possessedPlayer;
			break;
		case WEREWOLF:
			rolePlayer = werewolfPlayer;
			break;
		default:
			rolePlayer = villagerPlayer;
			break;
		}
		rolePlayer.initialize(gameInfo, gameSetting);
	}

	/** The name of the player that plays the seat's role. */
	public String getName() {
		return rolePlayer.getClass().getSimpleName();
	}

	public void update(GameInfo gameInfo) {
		rolePlayer.update(gameInfo);
	}

	public void dayStart() {
		rolePlayer.dayStart();
	}

	public String talk() {
		return rolePlayer.talk();
	}

	public String whisper() {
		return ((AbstractWerewolfPlayer) rolePlayer).whisper();
	}

	public Agent vote() {
		return rolePlayer.vote();
	}

	public Agent attack() {
		return ((AbstractWerewolfPlayer) rolePlayer).attack();
	}

	public void finish() {
		rolePlayer.finish();
	}
}
