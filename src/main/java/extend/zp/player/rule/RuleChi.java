/*
 * Offers chi on the room's discarded card. condition hands activeCard and this rule to player.chi,
 * and action switches the player to PRChiState, which carries out the chi.
 */
package extend.zp.player.rule;

import com.game.Global;

import extend.zp.EXPlayer;
import extend.zp.player.rulestate.PRChiState;
import extend.zp.tip.IRuleBase;

/**
 * 吃：打出的牌
 */
public class RuleChi implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		return player.chi(player.getRoom().activeCard, this);
	}

	@Override
	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRChiState.class));
	}
}
