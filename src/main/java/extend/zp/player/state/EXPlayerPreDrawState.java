/*
 * Draws the opening card. enter pops a card, broadcasts it face up without hiding, and schedules
 * timer. After 1.5 seconds, timer checks whether any other player can win with the card via
 * Paixing.checkWin, runs conditionEx(1) only if none can, then advances the state machine.
 * toNextState runs the tip checks unless isAllPass is set and pauses while tips are pending.
 * Otherwise it adds the card to the hand, clears drawCard and moves the player into the discard
 * state.
 */
package extend.zp.player.state;

import com.game.Global;
import com.game.data.Player;
import com.game.player.state.PlayerPauseState;
import com.game.state.StateBase;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;
import com.taurus.permanent.TPServer;

import extend.zp.Config;
import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.uitl.Paixing;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EXPlayerPreDrawState extends StateBase<EXPlayer> {
	
	@Override
	public void enter(EXPlayer player) {

		EXRoom room = player.getRoom();
		// Cleared so the tip pass in toNextState runs for this card.
		room.isAllPass = false;
		player.drawCard = room.card.pop();
		room.drawCard = player.drawCard;
		int leftCount = room.card.getCount();

		EXMainServer.gameCtr.getCard(player,leftCount);
		ITObject otherParam = new TObject();
		otherParam.putInt("card", player.drawCard);
		otherParam.putInt("seat", player.room.activeSeat);
		otherParam.putInt("left_count", leftCount);
		player.room.broadCastToClient(player.playerid, Config.GAME_EVT_DRAW, otherParam);
		timer(player);
	}
	
	@Override
	public void toNextState(EXPlayer owner) {			
		//未全部过牌时，先检查摸牌玩家和其他玩家的提示，有提示则暂停
		if (!owner.getRoom().isAllPass) {
			EXMainServer.playerRuleMgr.conditionEx(9, owner);
			
			owner.room.broadCastToServer(owner.playerid, "deal",null);
			
			if(owner.getRoom().tipMap.size() != 0){
				if(!(owner.stateMachine.curState instanceof EXPlayerDrawTipState)){
					owner.stateMachine.changeState(Global.getState(PlayerPauseState.class));
				}
				return;
			}
		}
	
		// These conditions run before drawCard is cleared, so they still see the card.
		EXMainServer.playerRuleMgr.conditionEx(1, owner);
		EXMainServer.playerRuleMgr.conditionEx(2, owner);
		
		int drawCard = owner.drawCard;
		// If drawCard is 0 here, nothing is added to the hand, but the player still moves to the
		// discard state.
		owner.drawCard = 0;
		
		owner.getRoom().isTianHu = false;
		if (drawCard != 0) {
			owner.cardInhand.add(drawCard);
			// Keeps the hand sorted after the insert.
			Collections.sort(owner.cardInhand);
			ITObject param = new TObject();
			// 广播摸牌入手
			param.putInt("card", drawCard);
			param.putInt("seat", owner.room.activeSeat);
			owner.room.broadCastToClient(0, Config.GAME_EVT_ADD_CARD, param);
			// 记录回放
			owner.getRoom().getPlayBack().addAddCardCommand(owner.room.activeSeat, drawCard);			
		}
		
		owner.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));
	}
	
	public static void timer(EXPlayer owner){
		
		TPServer.me().getTimerPool().schedule(new Runnable(){
			
			@Override
			public void run() {
				if (owner.room == null) {
					Global.logger.error("EXPlayerDiscardState room is null");
					return;
				}
				if (owner.room.isDestroy) {
					return;
				}
				owner.room.enqueueRunnable(new Runnable() {

					@Override
					public void run() {
						// The loop does not stop at the first hit; win stays false only if every
						// other player's checkWin returns false.
						boolean win = false;
						for (Map.Entry<Integer, Player> entry : owner.getRoom().playerMapById.entrySet()) {
							if (entry.getKey().equals(owner.playerid)) {
								continue;
							}
							EXPlayer target = (EXPlayer) entry.getValue();
							if (Paixing.checkWin(target, owner.drawCard)) {
								win = true;
							}
						}
						if (!win) {
							EXMainServer.playerRuleMgr.conditionEx(1, owner);
						}
						// Goes through the state machine rather than this class, so it reaches
						// whichever state is current after conditionEx(1).
						owner.stateMachine.toNextState();
					}
				});
				
			}
		}, 1500, TimeUnit.MILLISECONDS);
		
	}
	
}
