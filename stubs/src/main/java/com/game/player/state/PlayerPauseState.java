// Stand-in for the game server's (com.game) pause of a player: going on hands on to the state before it.
package com.game.player.state;

import com.game.data.Player;
import com.game.state.StateBase;

public class PlayerPauseState extends StateBase<Player> {
	@SuppressWarnings("unchecked")
	@Override
	public void toNextState(Player owner) {
		owner.stateMachine.lastState.toNextState(owner);
	}
}
