/*
 * Pao on the discarded card: the same pao as PRDrawPaoState, but taking the room's activeCard.
 */
package extend.zp.player.rulestate;

import extend.zp.EXPlayer;

/**
 * 跑：打出的牌
 */
public class PRDiscardPaoState extends PRDrawPaoState {

	@Override
	public void enter(EXPlayer owner) {
		pao(owner, takeCard(owner, true));
	}
}
