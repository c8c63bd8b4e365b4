/*
 * Turns a discard into pao at once when it matches one of the player's kan or wei groups.
 * RuleTi.act records a type-6 tip and runs action, which enters PRDiscardPaoState.
 */
package extend.zp.player.rule;

import com.game.Global;

import extend.zp.EXPlayer;
import extend.zp.player.rulestate.PRDiscardPaoState;
import extend.zp.tip.IRuleBase;

/**
 * 跑：别人打出自己坎、偎的牌，立即执行
 */
public class RuleDiscardPao implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		int card = player.getRoom().activeCard;
		// activeCard is 0 when no discard is pending, because PRState.takeCard clears it once the
		// card is taken.
		if (card == 0 || !(RuleTi.hasGroup(player.kanGroup, card) || RuleTi.hasGroup(player.weiGroup, card)))
			return false;
		return RuleTi.act(player, card, this, 6);
	}

	@Override
	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRDiscardPaoState.class));
	}
}
