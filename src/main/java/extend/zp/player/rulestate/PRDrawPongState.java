/*
 * Pong on the active player's drawn card, reusing PRPongState.pong.
 */
package extend.zp.player.rulestate;

import extend.zp.EXPlayer;

/**
 * 碰：别人摸到的牌
 */
public class PRDrawPongState extends PRPongState {

	@Override
	public void enter(EXPlayer owner) {
		pong(owner, takeCard(owner, false));
	}
}
