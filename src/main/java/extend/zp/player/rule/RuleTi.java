/*
 * Makes ti at once, with type 7, when the player's own drawCard matches one of their kan or wei
 * groups. act and hasGroup are shared with the other immediate rules.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.player.rulestate.PRTiState;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;

import java.util.List;

/**
 * 提：摸到自己坎、偎的牌，立即执行
 */
public class RuleTi implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		int card = player.drawCard;
		if (card == 0 || !(hasGroup(player.kanGroup, card) || hasGroup(player.weiGroup, card)))
			return false;
		return act(player, card, this, 7);
	}

	/**
	 * Only the first card is compared, because each group holds copies of a single card.
	 */
	static boolean hasGroup(List<int[]> groups, int card) {
		for (int[] group : groups) {
			if (group[0] == card)
				return true;
		}
		return false;
	}

	// 立即执行：记下要执行的提示并执行
	static boolean act(EXPlayer player, int card, IRuleBase rule, int type) {
		// Always returns true with no tip added, which PlayerRuleManager.conditionEx reads as an
		// executed rule, so the group stops.
		player.actionTip = new Tip(card, TArray.newInstance(), 0, rule, type);
		rule.action(player);
		return true;
	}

	@Override
	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRTiState.class));
	}
}
