/*
 * Offers pong on the card the active player drew. RulePong.pong does the checks with isDis false,
 * which only changes what room.checkPao is asked, and action enters PRDrawPongState.
 */
package extend.zp.player.rule;

import com.game.Global;

import extend.zp.EXPlayer;
import extend.zp.player.rulestate.PRDrawPongState;
import extend.zp.tip.IRuleBase;

/**
 * 碰：别人摸到的牌
 */
public class RuleDrawPong implements IRuleBase {

	@Override
	public boolean condition(EXPlayer player) {
		EXPlayer activePlayer = (EXPlayer) player.room.playerMapBySeat.get(player.room.activeSeat);
		return RulePong.pong(player, activePlayer.drawCard, false, this);
	}

	@Override
	public void action(EXPlayer player) {
		player.stateMachine.changeState(Global.getState(PRDrawPongState.class));
	}
}
