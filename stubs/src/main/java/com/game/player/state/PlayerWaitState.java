// Stand-in for the game server's (com.game) waiting state of a player: does nothing.
package com.game.player.state;

import com.game.data.Player;
import com.game.state.StateBase;

public class PlayerWaitState extends StateBase<Player> {
}
