/*
 * Gives the platform's role-assign base one role player each for villager, medium, possessed and
 * werewolf, all built with the same translate flag; no seer player is set here.
 */
package quavitor.player;

import org.aiwolf.client.base.player.AbstractRoleAssignPlayer;

/**
 * 役職に応じたプレイヤーに処理を任せるプレイヤー
 *
 */
public class QuavitorRoleAssignPlayer extends AbstractRoleAssignPlayer {

	/**
	 * 任意のtranslate settingで各役職のプレイヤーを生成する
	 * @param translates 発話の翻訳を行うならtrue
	 */
	public QuavitorRoleAssignPlayer(boolean translates) {
		setVillagerPlayer(new QuavitorVillagerPlayer(translates));
		setMediumPlayer(new QuavitorMediumPlayer(translates));
		setPossessedPlayer(new QuavitorPossessedPlayer(translates));
		setWerewolfPlayer(new QuavitorWerewolfPlayer(translates));
	}
}
