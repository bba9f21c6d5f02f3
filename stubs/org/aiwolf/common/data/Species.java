// Stand-in for the game platform: what a divine or an inquest finds.
package org.aiwolf.common.data;

public enum Species {
	HUMAN, WEREWOLF
}
