/*
 * At deal time, turns a triple into a kan immediately. condition finds each card held three times,
 * or held twice and equal to drawCard, and RuleStartTi.start runs action for it on the spot.
 * action consumes drawCard if it is that card, moves the cards to kanGroup, adds a type-3 OpCard
 * with its huxi and reports through gameCtr.actionCard.
 */
package extend.zp.player.rule;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.tip.IRuleBase;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

import java.util.Map;

/**
 * 发牌时的坎：手里三张，或一对加摸到的牌，立即执行
 */
public class RuleKan implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		boolean kan = false;
		// The counts come from a separate map built before the loop, so action removing cards from
		// cardInhand does not disturb it. kan becomes true once any card matches, because start
		// always returns true.
		for (Map.Entry<Integer, Integer> entry : CardUtil.getCardNumMap(player.cardInhand).entrySet()) {
			if (entry.getValue() == 3 || entry.getValue() == 2 && entry.getKey() == player.drawCard)
				kan = RuleStartTi.start(player, entry.getKey(), this);
		}
		return kan;
	}

	// 牌从手里（和摸到的牌）移到坎
	@Override
	public void action(EXPlayer player) {
		int card = player.actionTip.card;
		int activeCard = RuleStartTi.takeDrawCard(player, card);
		// removeCard stops when no copy is left, so a held pair of 105 plus drawCard 105 removes
		// just the two held 105s.
		CardUtil.removeCard(player.cardInhand, card, 3);
		player.kanGroup.add(new int[] { card, card, card });
		player.opCardList.add(new OpCard(3, card, card, card, Paixing.caclHuxi(3, card)));
		EXMainServer.gameCtr.actionCard(player, activeCard, card, 3, player.seat);
	}
}
