// Stand-in for the game platform: the base of a player of the villager role.
package org.aiwolf.client.base.player;

public abstract class AbstractVillagerPlayer extends AbstractPlayer {
}
