/*
 * Pong on the discarded card. Two held copies plus the taken card form a pong group and a type-2
 * OpCard, and the action is reported. The owner then takes the turn and must discard.
 */
package extend.zp.player.rulestate;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

/**
 * 碰：打出的牌
 */
public class PRPongState extends PRState {

	@Override
	public void enter(EXPlayer owner) {
		pong(owner, takeCard(owner, true));
	}

	protected void pong(EXPlayer owner, int card) {
		CardUtil.removeCard(owner.cardInhand, card, 2);
		owner.pongGroup.add(new int[] { card, card, card });
		owner.opCardList.add(new OpCard(2, card, card, card, Paixing.caclHuxi(2, card)));
		EXMainServer.gameCtr.actionCard(owner, card, card, 2, owner.room.activeSeat, owner.actionTip.opcard);
		// takeTurn runs before discard, so the previous active player is already waiting and the
		// seat has moved when the owner enters the discard state.
		takeTurn(owner);
		discard(owner);
	}
}
