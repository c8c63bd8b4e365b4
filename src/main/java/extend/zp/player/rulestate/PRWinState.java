/*
 * Finishes a hu: records the drawer's seat as winSeat, runs Paixing.checkWin again for the owner
 * with the drawn card, then hands the winner and the drawer to room.win.
 */
package extend.zp.player.rulestate;

import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.uitl.Paixing;

/**
 * 胡：摸到的牌
 */
public class PRWinState extends PRState {

	@Override
	public void enter(EXPlayer owner) {
		EXRoom room = owner.getRoom();
		EXPlayer activePlayer = activePlayer(owner);
		// 摸牌的人胡是自摸
		room.winSeat = room.activeSeat;
		Paixing.checkWin(owner, activePlayer.drawCard);
		room.win(owner, activePlayer);
	}
}
