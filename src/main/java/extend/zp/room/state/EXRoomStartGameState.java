/*
 * Starts each round after the base class runs: refills and shuffles the deck, makes seat 1 banker
 * only in round 1, keeps the existing bankerSeat later, then enters EXRoomDealState.
 */
package extend.zp.room.state;

import com.game.Global;
import com.game.data.Room;
import com.game.room.state.RoomStartGameState;

import extend.zp.EXRoom;

/**
 * 每局开始：洗牌，第一局庄家是 1 号座位，之后发牌
 */
public class EXRoomStartGameState extends RoomStartGameState {

	@Override
	public void enter(Room owner) {
		super.enter(owner);
		EXRoom room = (EXRoom) owner;
		room.card.init();
		if (room.round == 1)
			room.bankerSeat = 1;
		room.stateMachine.changeState(Global.getState(EXRoomDealState.class));
	}
}
