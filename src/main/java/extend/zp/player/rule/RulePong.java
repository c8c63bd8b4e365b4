/*
 * Offers pong on the room's discarded card; the static pong check is shared with RuleDrawPong,
 * which passes the drawn card instead.
 */
package extend.zp.player.rule;

import com.game.Global;
import com.game.Util;

import extend.zp.EXPlayer;
import extend.zp.player.rulestate.PRPongState;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.uitl.CardUtil;

import java.util.Arrays;

/**
 * 碰：打出的牌
 */
public class RulePong implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		return pong(player, player.getRoom().activeCard, true, this);
	}

	// 手里一对，没有过碰，不能跑，手牌多于两张
	static boolean pong(EXPlayer player, int card, boolean isDis, IRuleBase rule) {
		// Example: with 104 twice in a five-card hand, 104 not in chouPongSet and checkPao false,
		// a discarded 104 adds a tip with opcard [104, 104], weight 3 and type 2. A third held 104
		// fails the exact-two test. TipManager fills chouPongSet when the player passes a pong.
		if (card == 0 || CardUtil.cardNum(card, player.cardInhand) != 2 || player.chouPongSet.contains(card))
			return false;
		if (player.getRoom().checkPao(card, isDis) || player.cardInhand.size() <= 2)
			return false;
		player.tipMgr.addTip(new Tip(card, Util.toTArray(Arrays.asList(card, card)), 3, rule, 2));
		return true;
	}

	@Override
	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRPongState.class));
	}
}
