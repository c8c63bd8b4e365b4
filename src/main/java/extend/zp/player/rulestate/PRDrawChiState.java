/*
 * Chi on the active player's drawn card, reusing PRChiState.chi.
 */
package extend.zp.player.rulestate;

import extend.zp.EXPlayer;

/**
 * 吃：摸到的牌
 */
public class PRDrawChiState extends PRChiState {

	@Override
	public void enter(EXPlayer owner) {
		chi(owner, takeCard(owner, false));
	}
}
