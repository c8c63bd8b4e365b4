/*
 * Wei on the drawn card: two held copies plus that card become a wei group, and the owner then
 * discards without takeTurn.
 */
package extend.zp.player.rulestate;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;

/**
 * 偎：摸到的牌和手里一对，过碰的牌是臭偎
 */
public class PRWeiState extends PRState {

	@Override
	public void enter(EXPlayer owner) {
		int card = takeCard(owner, false);
		// chouPongSet holds cards this player passed as pong, so such a wei is recorded as type 5
		// instead of 4.
		int type = owner.chouPongSet.contains(card) ? 5 : 4;
		CardUtil.removeCard(owner.cardInhand, card, 2);
		owner.weiGroup.add(new int[] { card, card, card });
		owner.opCardList.add(new OpCard(type, card, card, card, Paixing.caclHuxi(type, card)));
		EXMainServer.gameCtr.actionCard(owner, card, card, type, owner.seat);
		discard(owner);
	}
}
