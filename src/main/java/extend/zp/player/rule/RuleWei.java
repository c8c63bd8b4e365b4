/*
 * Makes wei at once via RuleTi.act with type 4 when the player's own drawCard matches exactly two
 * cards in hand; three held copies do not match. PRWeiState later picks between type 4 and 5.
 */
package extend.zp.player.rule;

import com.game.Global;

import extend.zp.EXPlayer;
import extend.zp.player.rulestate.PRWeiState;
import extend.zp.tip.IRuleBase;
import extend.zp.uitl.CardUtil;

/**
 * 偎：摸到的牌和手里一对，立即执行
 */
public class RuleWei implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		int card = player.drawCard;
		if (card == 0 || CardUtil.cardNum(card, player.cardInhand) != 2)
			return false;
		return RuleTi.act(player, card, this, 4);
	}

	@Override
	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRWeiState.class));
	}
}
