/*
 * Offers hu on the active player's drawn card when Paixing.checkWin passes for this player, adding
 * a type-8 tip; action enters PRWinState.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.player.rulestate.PRWinState;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.uitl.Paixing;

/**
 * 胡：摸到的牌
 */
public class RuleWin implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		EXPlayer activePlayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);
		int card = activePlayer.drawCard;
		if (card == 0 || !Paixing.checkWin(player, card))
			return false;
		// 摸牌的人 6，下家 5，再下家 4
		int weight = 4;
		// Example: a drawer in seat 2 with nextSeat 3 gives seat 2 weight 6, seat 3 weight 5 and
		// any other seat 4, all above the weight 3 of a pong tip.
		if (player.seat == activePlayer.seat)
			weight = 6;
		else if (player.seat == activePlayer.nextSeat)
			weight = 5;
		player.tipMgr.addTip(new Tip(card, TArray.newInstance(), weight, this, 8));
		return true;
	}

	@Override
	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRWinState.class));
	}
}
