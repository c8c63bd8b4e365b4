/*
 * Starts a round's play. It deals, creates the replay and runs deal-time groups 1 (ti) and 2 (kan)
 * for each player in turn. It then makes the banker active and puts them into the pre-draw state.
 */
package extend.zp.room.state;

import com.game.Global;
import com.game.data.Player;
import com.game.state.StateBase;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.PlayBack;
import extend.zp.player.state.EXPlayerPreDrawState;

/**
 * 发牌：发牌时的提、坎，庄家亮牌
 */
public class EXRoomDealState extends StateBase<EXRoom> {

	@Override
	public void enter(EXRoom owner) {
		EXMainServer.gameCtr.dealCard(owner);
		owner.playBackData = new PlayBack(owner);
		for (Player player : owner.playerMapBySeat.values()) {
			// Both groups run for one player before the next player; conditionEx ends a group once
			// an immediate rule has executed.
			EXMainServer.playerRuleMgr.conditionEx(1, (EXPlayer) player);
			EXMainServer.playerRuleMgr.conditionEx(2, (EXPlayer) player);
		}
		EXMainServer.gameCtr.changeActiveSeat(owner, owner.bankerSeat);
		owner.playerMapBySeat.get(owner.bankerSeat).stateMachine.changeState(Global.getState(EXPlayerPreDrawState.class));
	}
}
