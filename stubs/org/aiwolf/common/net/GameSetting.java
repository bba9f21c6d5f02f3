// Stand-in for the game platform: how many agents of each role the game has.
package org.aiwolf.common.net;

import java.util.Map;

import org.aiwolf.common.data.Role;

public class GameSetting {
	private final Map<Role, Integer> roleNumMap;

	public GameSetting(Map<Role, Integer> roleNumMap) {
		this.roleNumMap = roleNumMap;
	}

	public int getRoleNum(Role role) {
		Integer num = roleNumMap.get(role);
		return num == null ? 0 : num;
	}
}
