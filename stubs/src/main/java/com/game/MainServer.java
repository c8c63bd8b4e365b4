// Stand-in for the game server's (com.game) extension base: the server starts it and asks it for rooms, players and the controller.
package com.game;

import com.game.data.Player;
import com.game.data.Room;

import java.util.Map;

public abstract class MainServer {
	public void onStart() {
		Global.gameCtr = newController();
	}

	public abstract Room newRoom(String roomid, Map<String, String> redis_room_map);

	public abstract Player newPlayer(int playerid, Room room, String session_id);

	protected abstract GameController newController();
}
