/*
 * Ti on the active player's drawn card. The matching kan or wei is removed, and a four-card ti
 * group and a type-7 OpCard are added. tiCount grows, and afterKong then chooses between
 * discarding and passing the draw. The turn is not moved, since RuleTi reads the player's own
 * drawCard.
 */
package extend.zp.player.rulestate;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.uitl.Paixing;

/**
 * 提：摸到自己坎、偎的牌
 */
public class PRTiState extends PRState {

	@Override
	public void enter(EXPlayer owner) {
		int card = takeCard(owner, false);
		removeGroup(owner, card);
		owner.tiGroup.add(new int[] { card, card, card, card });
		owner.opCardList.add(new OpCard(7, card, card, card, Paixing.caclHuxi(7, card)));
		owner.tiCount++;
		EXMainServer.gameCtr.actionCard(owner, card, card, 7, owner.seat);
		afterKong(owner);
	}
}
