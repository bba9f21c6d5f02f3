// Stand-in for the game platform: the base of a player of the possessed role.
package org.aiwolf.client.base.player;

public abstract class AbstractPossessedPlayer extends AbstractPlayer {
}
