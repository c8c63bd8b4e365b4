/*
 * Moves the turn to the seat after the current active seat and puts that player into the draw
 * state. activeSeat must still name the player who just finished, which takeTurn sets before
 * afterKong queues this state.
 */
package extend.zp.room.state;

import com.game.Global;
import com.game.state.StateBase;

import extend.zp.EXMainServer;
import extend.zp.EXRoom;
import extend.zp.player.state.EXPlayerDrawState;

/**
 * 下家摸牌
 */
public class EXRoomSetpState extends StateBase<EXRoom> {

	@Override
	public void enter(EXRoom owner) {
		int nextSeat = owner.playerMapBySeat.get(owner.activeSeat).nextSeat;
		EXMainServer.gameCtr.changeActiveSeat(owner, nextSeat);
		owner.playerMapBySeat.get(nextSeat).stateMachine.changeState(Global.getState(EXPlayerDrawState.class));
	}
}
