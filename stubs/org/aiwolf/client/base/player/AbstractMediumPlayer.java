// Stand-in for the game platform: the base of a player of the medium role.
package org.aiwolf.client.base.player;

public abstract class AbstractMediumPlayer extends AbstractPlayer {
}
