// Stand-in for the game server's (com.game) start of a round.
package com.game.room.state;

import com.game.data.Room;
import com.game.state.StateBase;

public class RoomStartGameState extends StateBase<Room> {
	@Override
	public void enter(Room owner) {
		owner.round++;
		owner.isplaying = true;
	}
}
