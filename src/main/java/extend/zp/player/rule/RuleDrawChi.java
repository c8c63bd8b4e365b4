/*
 * Offers chi on the card drawn by whoever holds the active seat, which can be this player or
 * another. The check itself is player.chi, and action enters PRDrawChiState.
 */
package extend.zp.player.rule;

import com.game.Global;

import extend.zp.EXPlayer;
import extend.zp.player.rulestate.PRDrawChiState;
import extend.zp.tip.IRuleBase;

/**
 * 吃：摸到的牌
 */
public class RuleDrawChi implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		EXPlayer activePlayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);
		return player.chi(activePlayer.drawCard, this);
	}

	@Override
	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRDrawChiState.class));
	}
}
