// Stand-in for the game platform: the roles of the game.
package org.aiwolf.common.data;

public enum Role {
	VILLAGER, SEER, MEDIUM, POSSESSED, WEREWOLF
}
