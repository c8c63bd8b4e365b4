/*
 * Base for tip states. Entering sends tips and starts the action timer; exit clears the tip
 * manager and stops the timer. toNextState delegates to the previous state, so play resumes where
 * the tip interrupted it.
 */
package extend.zp.player.state;

import com.game.state.StateBase;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;

/**
 * 弹出提示
 */
public abstract class EXPlayerTipState extends StateBase<EXPlayer> {

	@Override
	public void enter(EXPlayer player) {
		EXMainServer.gameCtr.tipEvent(player);
		//开启定时器
		player.startActionTimer();
	}
		
	@Override
	public void toNextState(EXPlayer owner) {
		owner.stateMachine.lastState.toNextState(owner);
	}
	
	@Override
	public void exit(EXPlayer player) {
		player.tipMgr.clean();
		player.stopActionTimer();
	}
	
	@Override
	public void execute(EXPlayer player, String cmd, int gid, Object param) {
		// 托管处理
		if ("entrust".equals(cmd)) {
			player.startActionTimer();
		} 
	}
	
	@Override	
	public void reload(EXPlayer player) {
		EXMainServer.gameCtr.tipEvent(player);
	}
}
