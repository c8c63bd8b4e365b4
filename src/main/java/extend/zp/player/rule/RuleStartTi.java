/*
 * Deal-time ti, executed at once. A card held four times, a card held three times and equal to
 * drawCard, or a drawCard matching a kan each trigger start, which stores a tip with no opcard in
 * actionTip and calls action directly. action moves the cards to tiGroup, replaces any kan of that
 * card and its type-3 OpCard with a type-7 OpCard, counts the ti in tiCount and reports it.
 * RuleKan reuses start and takeDrawCard.
 */
package extend.zp.player.rule;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

import java.util.Map;

/**
 * 发牌时的提：手里四张，或三张加摸到的牌，或摸到自己坎的牌，立即执行
 */
public class RuleStartTi implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		boolean ti = false;
		for (Map.Entry<Integer, Integer> entry : CardUtil.getCardNumMap(player.cardInhand).entrySet()) {
			if (entry.getValue() == 4 || entry.getValue() == 3 && entry.getKey() == player.drawCard)
				ti = start(player, entry.getKey(), this);
		}
		// This is checked separately for a drawCard matching a kan, since the kan's three cards
		// are no longer counted in the hand.
		if (player.drawCard != 0 && RuleTi.hasGroup(player.kanGroup, player.drawCard))
			ti = start(player, player.drawCard, this);
		return ti;
	}

	static boolean start(EXPlayer player, int card, IRuleBase rule) {
		player.actionTip = new Tip(card, null, 0, rule, 0);
		rule.action(player);
		return true;
	}

	// 用到摸到的牌时拿走，返回它
	static int takeDrawCard(EXPlayer player, int card) {
		// The result becomes actionCard's activeCard, so 0 means no drawn card was used. Example:
		// drawCard 207 and card 207 return 207 and clear drawCard, so later rules reading drawCard
		// see 0.
		if (player.drawCard != card)
			return 0;
		player.drawCard = 0;
		return card;
	}

	// 牌从手里（和摸到的牌、坎）移到提
	@Override
	public void action(EXPlayer player) {
		int card = player.actionTip.card;
		int activeCard = takeDrawCard(player, card);
		// At most four copies are removed, and removeCard stops at the first miss, so three held
		// copies plus drawCard removes three.
		CardUtil.removeCard(player.cardInhand, card, 4);
		if (RuleTi.hasGroup(player.kanGroup, card)) {
			player.kanGroup.removeIf(group -> group[0] == card);
			// Passing huxi 0 still matches, because removeOpcard compares only the type and the
			// three cards.
			CardUtil.removeOpcard(player.opCardList, new OpCard(3, card, card, card, 0));
		}
		player.tiGroup.add(new int[] { card, card, card, card });
		player.opCardList.add(new OpCard(7, card, card, card, Paixing.caclHuxi(7, card)));
		player.tiCount++;
		EXMainServer.gameCtr.actionCard(player, activeCard, card, 7, player.seat);
	}
}
