/*
 * Makes pao at once on the active player's drawn card through RuleTi.act with type 6; action then
 * enters PRDrawPaoState.
 */
package extend.zp.player.rule;

import com.game.Global;

import extend.zp.EXPlayer;
import extend.zp.player.rulestate.PRDrawPaoState;
import extend.zp.tip.IRuleBase;

/**
 * 跑：摸到的牌是自己碰的，或别人摸到自己坎、偎的牌，立即执行
 */
public class RuleDrawPao implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		EXPlayer activePlayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);
		// 本局已结束
		if (activePlayer == null || activePlayer.drawCard == 0)
			return false;
		int card = activePlayer.drawCard;
		// A pong group matches any drawer, this player included. Kan and wei groups match only
		// another player's draw, since a drawer's own card landing on their kan or wei is RuleTi's
		// case.
		boolean other = player.seat != activePlayer.seat;
		if (RuleTi.hasGroup(player.pongGroup, card) || other && (RuleTi.hasGroup(player.kanGroup, card) || RuleTi.hasGroup(player.weiGroup, card)))
			return RuleTi.act(player, card, this, 6);
		return false;
	}

	@Override
	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRDrawPaoState.class));
	}
}
