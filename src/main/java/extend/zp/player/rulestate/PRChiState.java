/*
 * Carries out a chi on the discarded card. The pair in actionTip.opcard forms one sequence with
 * that card. Then each entry of actionTip.bi_list puts one more held copy of the card into its own
 * sequence. After that the turn passes to the owner, who must discard. bi_list here is the
 * one-entry-per-level list that Action.run leaves, and PRDrawChiState reuses chi for a drawn card.
 */
package extend.zp.player.rulestate;

import com.game.Util;
import com.taurus.core.entity.ITArray;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

import java.util.Arrays;

/**
 * 吃：打出的牌，比牌也吃成句
 */
public class PRChiState extends PRState {

	@Override
	public void enter(EXPlayer owner) {
		chi(owner, takeCard(owner, true));
	}

	protected void chi(EXPlayer owner, int card) {
		int fromSeat = owner.room.activeSeat;
		owner.initOpCard(owner.actionTip.opcard);
		group(owner, card, card, owner.opCard.getInt(0), owner.opCard.getInt(1), fromSeat);
		// 比牌：手里那张和另外两张
		ITArray biList = owner.actionTip.bi_list;
		for (int i = 0; i < biList.size(); i++) {
			ITArray opcard = biList.getTObject(i).getTArray("opcard");
			owner.biCard = opcard.getInt(0);
			CardUtil.removeCard(owner.cardInhand, owner.biCard, 1);
			// activeCard 0 marks that this group used no outside card; biCard ends up holding the
			// last bi card.
			group(owner, 0, owner.biCard, opcard.getInt(1), opcard.getInt(2), fromSeat);
		}
		takeTurn(owner);
		discard(owner);
	}

	// card 和手里的两张吃成一句
	private void group(EXPlayer owner, int activeCard, int card, int card1, int card2, int fromSeat) {
		CardUtil.removeCard(owner.cardInhand, card1, 1);
		CardUtil.removeCard(owner.cardInhand, card2, 1);
		int[] cards = { card, card1, card2 };
		// Sorting lets the checks assume ascending order. Example: 110, 102, 107 sorts to 102,
		// 107, 110; 102 % 100 is 2, 107 is 102 + 5 and 110 is 102 + 8, so it is erQiShi. 101, 102,
		// 103 is yiErSan, and any other sequence scores 0.
		Arrays.sort(cards);
		int huXi = 0;
		// 一二三、二七十
		boolean yiErSan = cards[0] % 100 == 1 && cards[1] == cards[0] + 1 && cards[2] == cards[0] + 2;
		boolean erQiShi = cards[0] % 100 == 2 && cards[1] == cards[0] + 5 && cards[2] == cards[0] + 8;
		if (yiErSan || erQiShi)
			huXi = Paixing.caclHuxi(1, card);
		owner.chowGroup.add(cards);
		owner.opCardList.add(new OpCard(1, cards[0], cards[1], cards[2], huXi));
		// The report carries the two hand cards as given, not the sorted group.
		EXMainServer.gameCtr.actionCard(owner, activeCard, card, 1, fromSeat, Util.toTArray(Arrays.asList(card1, card2)));
	}
}
