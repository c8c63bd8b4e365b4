/*
 * Handles drawing a card from the room deck. enter ends the round as liuju when the deck is empty.
 * Otherwise it pops a card, advances room.step, sends the card to the drawer and a possibly hidden
 * copy to the others, and runs rule checks. toNextState runs tip and rule checks; if the step is
 * unchanged, timer throws the drawn card onto the discards and returns control to the room step
 * state, at once when isAllPass is set or after a queued one-second delay. room.step works as a
 * marker: a rule that advances it during these checks stops the automatic throw.
 */
package extend.zp.player.state;

import com.game.Global;
import com.game.player.state.PlayerPauseState;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;
import com.taurus.core.util.Logger;
import com.taurus.permanent.TPServer;

import extend.zp.Config;
import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.room.state.EXRoomSetpState;
import extend.zp.uitl.CardUtil;

import java.util.concurrent.TimeUnit;

public class EXPlayerDrawState extends StateBase<EXPlayer> {
	Logger logger = Logger.getLogger(getClass());
	
	@Override
	public void enter(EXPlayer owner) {

		EXRoom room = owner.getRoom();
		
		if (owner.getRoom().card.getCount() == 0) {			
			owner.getRoom().liuju = true;
			++owner.getRoom().liujuNum;
			owner.getRoom().endGame();
		} else {
			// Reset so the new card goes through the tip checks in toNextState.
			room.isAllPass = false;
			owner.getRoom().tipMap.clear();
			owner.drawCard = room.card.pop();
			++room.step;
			// tempStep lets enter see whether conditionEx(3) moved room.step; if it did,
			// toNextState is skipped.
			int tempStep = room.step;
			
			logger.info("drawCard,player:"+owner+",card:"+owner.drawCard);
			room.drawCard = owner.drawCard;
			
			int leftCount = room.card.getCount();
			EXMainServer.gameCtr.getCard(owner,leftCount);
			
			//广播获取的牌
			int card = owner.drawCard;
			for (int i = 0; i < owner.kanGroup.size(); i++) {
				if (owner.drawCard == owner.kanGroup.get(i)[0]) {
					card = 0;
					break;
				}
			}
			for (int i = 0; i < owner.weiGroup.size(); i++) {
				if (owner.drawCard == owner.weiGroup.get(i)[0]) {
					card = 0;
					break;
				}
			}
			
		if (CardUtil.cardNum(owner.drawCard, owner.cardInhand) >= 2) {
			card = 0;
		}
			
			ITObject otherParam = new TObject();
			otherParam.putInt("card", card);
			otherParam.putInt("seat", owner.room.activeSeat);
			otherParam.putInt("left_count", leftCount);
			owner.room.broadCastToClient(owner.playerid, Config.GAME_EVT_DRAW, otherParam);
			EXMainServer.playerRuleMgr.conditionEx(3, owner);

			// toNextState runs only while the drawn card is still set and the step has not
			// changed.
			if (owner.drawCard != 0) {
				
				if(tempStep == room.step){
					toNextState(owner);
				}
				
			}	
		}
	}
	
	@Override
	public void toNextState(EXPlayer owner) {
		//未全部过牌时，先检查摸牌玩家和其他玩家的提示，有提示则暂停
		if (!owner.getRoom().isAllPass) {
			EXMainServer.playerRuleMgr.conditionEx(4, owner);
			
			// Waiting players receive other_draw, which in EXPlayerWaitState runs condition(5) for
			// each of them.
			owner.room.broadCastToServer(owner.playerid, "other_draw",null);
			
			if (owner.getRoom().tipMap.size() != 0) {
				// If the player is already in the draw tip state, the state is left alone;
				// returning hands resolution to the tip state, whose toNextState calls back into
				// the last state.
				if (!(owner.stateMachine.curState instanceof EXPlayerDrawTipState)) {
					owner.stateMachine.changeState(Global.getState(PlayerPauseState.class));
				}
				return;
			}
			
		}	
		
		int tempStep = owner.getRoom().step;
		EXMainServer.playerRuleMgr.conditionEx(6, owner);
		// other_pao makes waiting players run conditionEx(6) as well.
		owner.room.broadCastToServer(owner.playerid, "other_pao",null);
		
		if(owner.drawCard != 0){
			//规则处理后步骤未变化，则延迟弃掉摸到的牌
			if (tempStep == owner.getRoom().step) {
				timer(owner);
			}
		}
	}
	
	public static void timer(EXPlayer owner){

		// An empty deck ends the round here instead of throwing the card.
		if (owner.getRoom().card.getCount() == 0) {
			owner.getRoom().liuju = true;
			++owner.getRoom().liujuNum;
			owner.getRoom().endGame();
			return;
		}
		if(owner.getRoom().isAllPass){
			ITObject param = new TObject();
			param.putInt("card", owner.drawCard);
			param.putInt("seat", owner.seat);
			owner.room.broadCastToClient(0, Config.GAME_EVT_THROW_CARD, param);
			// 将牌加入出牌列表
			owner.outcardList.add(owner.drawCard);	
			owner.getRoom().throwCardsSet.add(owner.drawCard);
			owner.getRoom().throwCardsList.add(owner.drawCard);
			owner.getRoom().getPlayBack().addThrowCardCommand(owner.seat, owner.drawCard);
			owner.drawCard = 0;
			//等待状态
			owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
			//切换房间状态
			owner.room.stateMachine.changeState(Global.getState(EXRoomSetpState.class));
		}else{
			TPServer.me().getTimerPool().schedule(new Runnable() {
				@Override
				public void run() {
					if (owner.room == null) {
						Global.logger.error("EXPlayerDrawState room is null");
						return;
					}
					if (owner.room.isDestroy) {
						return;
					}
					owner.room.enqueueRunnable(new Runnable() {
						@Override
						public void run() {
							// drawCard is checked again because it may have become 0 during the
							// delay, in which case nothing happens.
							if (owner.drawCard != 0) {
								ITObject param = new TObject();
								param.putInt("card", owner.drawCard);
								param.putInt("seat", owner.seat);
								owner.room.broadCastToClient(0, Config.GAME_EVT_THROW_CARD, param);
								// 将牌加入出牌列表
								owner.outcardList.add(owner.drawCard);	
								owner.getRoom().throwCardsSet.add(owner.drawCard);
								owner.getRoom().throwCardsList.add(owner.drawCard);
								owner.getRoom().getPlayBack().addThrowCardCommand(owner.seat, owner.drawCard);
								owner.drawCard = 0;
								//等待状态
								owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
								//切换房间状态
								owner.room.stateMachine.changeState(Global.getState(EXRoomSetpState.class));				
							}
						}
					});	
				}
			}, 1, TimeUnit.SECONDS);
		}	
	}
}
