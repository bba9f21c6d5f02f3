// Stand-in for the game platform: what the players of every role share. It keeps one GameInfo
// per day, keys 0..today; a newer GameInfo of the same day replaces the older.
package org.aiwolf.client.base.player;

import java.util.Map;
import java.util.TreeMap;

import org.aiwolf.common.data.Agent;
import org.aiwolf.common.net.GameInfo;
import org.aiwolf.common.net.GameSetting;

public abstract class AbstractPlayer {
	private Map<Integer, GameInfo> gameInfoMap = new TreeMap<>();
	private GameSetting gameSetting;
	private Agent me;

	public void initialize(GameInfo gameInfo, GameSetting gameSetting) {
		gameInfoMap = new TreeMap<>();
		this.gameSetting = gameSetting;
		me = gameInfo.getAgent();
		update(gameInfo);
	}

	public void update(GameInfo gameInfo) {
		gameInfoMap.put(gameInfo.getDay(), gameInfo);
	}

	public Map<Integer, GameInfo> getGameInfoMap() {
		return gameInfoMap;
	}

	public GameInfo getLatestDayGameInfo() {
		return gameInfoMap.get(gameInfoMap.size() - 1);
	}

	public Agent getMe() {
		return me;
	}

	public GameSetting getGameSetting() {
		return gameSetting;
	}

	public abstract void dayStart();

	public abstract String talk();

	public abstract Agent vote();

	public abstract void finish();
}
