/*
 * Waiting state that reacts to server broadcasts from the active player by running the matching
 * rule check. condition is used for draw and deal, conditionEx for discard and pao, and any other
 * command is ignored.
 */
package extend.zp.player.state;

import com.game.state.StateBase;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;

/**
 * 
 * 等待状态
 *
 */
public class EXPlayerWaitState extends StateBase<EXPlayer> {
	
	@Override
	public void execute(EXPlayer owner, String cmd, int gid, Object param) {
		 switch(cmd) {
		 case "other_draw":
			 EXMainServer.playerRuleMgr.condition(5, owner);
			 break;
		 case "other_discard":
			 EXMainServer.playerRuleMgr.conditionEx(7, owner);
			 break;
		 case "other_pao":
			 EXMainServer.playerRuleMgr.conditionEx(6, owner);
			 break;
		 case "deal":
			 EXMainServer.playerRuleMgr.condition(11,owner);
			 break;
		 }
	}
}
