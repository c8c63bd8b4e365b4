/*
 * Pao on the active player's drawn card. pao removes the player's pong, kan or wei of that card
 * and records a four-card pao group and a type-6 OpCard. It then counts the pao in kongCount and
 * reports it.
 */
package extend.zp.player.rulestate;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.uitl.Paixing;

/**
 * 跑：摸到的牌
 */
public class PRDrawPaoState extends PRState {

	@Override
	public void enter(EXPlayer owner) {
		pao(owner, takeCard(owner, false));
	}

	protected void pao(EXPlayer owner, int card) {
		removeGroup(owner, card);
		owner.paoGroup.add(new int[] { card, card, card, card });
		owner.opCardList.add(new OpCard(6, card, card, card, Paixing.caclHuxi(6, card)));
		owner.kongCount++;
		EXMainServer.gameCtr.actionCard(owner, card, card, 6, owner.room.activeSeat);
		// takeTurn runs first, so the step state that afterKong may queue starts from the owner's
		// seat.
		takeTurn(owner);
		afterKong(owner);
	}
}
