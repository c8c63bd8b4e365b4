/*
 * Handles the player's discard turn. enter either ends the turn at once for an empty hand, or
 * sends discard tips and starts the action timer. A discard from the client or the timer is
 * checked against the hand, recorded and broadcast. Play then pauses while the room tip map holds
 * tips, or moves on through timer. timer throws the room's active card onto the discard records
 * and returns control to the room step state: immediately when isAllPass is set, otherwise after
 * one second on the room queue.
 */
package extend.zp.player.state;

import com.game.Global;
import com.game.Util;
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
import extend.zp.room.state.EXRoomSetpState;

import java.util.concurrent.TimeUnit;

public class EXPlayerDiscardState extends StateBase<EXPlayer> {
	Logger logger = Logger.getLogger(getClass());
	
	@Override
	public void enter(EXPlayer owner) {
		// Cleared first so tips left from an earlier step cannot make the discard below pause.
		owner.getRoom().tipMap.clear();
		// With nothing to play the player is marked isLaoYe, and both player and room move on
		// without a discard.
		if (owner.cardInhand.isEmpty()) {		
			owner.isLaoYe = true;
			owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
			owner.room.stateMachine.changeState(Global.getState(EXRoomSetpState.class));
		} else {	
			EXMainServer.gameCtr.discardTipEvent(owner);			
			//开启定时器
			owner.startActionTimer();
		}
	}
	
	@Override
	public void toNextState(EXPlayer owner) {
		timer(owner);
	}

	@Override
	public void exit(EXPlayer owner) {
		owner.stopActionTimer();
	}
	
	@Override
	public void execute(EXPlayer owner, String cmd, int gid, Object param) {
		switch (cmd) {
		//自动出牌
		case "timer_auto":
			// autoDiscard picks the card, which then passes the same hand check as a manual
			// discard.
			discard(owner, owner.autoDiscard());
			break;
		//出牌
		case "discard":
			ITObject obj = (ITObject) param;
			int discard = obj.getInt("card");
			discard(owner, discard);
			break;
		// 托管时重新开启定时器
		case "entrust":
			owner.startActionTimer();
			break;
		}
	}
	
	/**
	 * 出牌
	 * @param player 出牌玩家
	 * @param discard 打出的牌
	 */
	private void discard(EXPlayer player,int discard) {
		// A card not in hand is ignored silently, so the state and its timer stay as they are.
		if(!Util.checkCard(discard, player.cardInhand)){
			return;
		}
		logger.info("discard,player:"+player+",card:"+discard);
		
		// isTingHu survives only the banker's first discard (outcardExList still empty); any later
		// banker discard, or any non-banker discard, clears it.
		if (player.seat == player.room.bankerSeat) {
			if (player.outcardExList.size() > 0) {
				player.isTingHu = false;
			}
		} else {
			player.isTingHu = false;
		}
		
		player.outcardExList.add(discard);
		// The action timer is stopped here because the player may stay in this state when no
		// branch below changes it.
		exit(player);
		//广播出牌信息
		EXMainServer.gameCtr.outCard(player, discard);
		
		player.getRoom().isDiHu = false;

		// A non-empty room tip map pauses this player until the tips resolve; otherwise a nonzero
		// activeCard goes on to timer.
		if(player.getRoom().tipMap.size() != 0){
			player.stateMachine.changeState(Global.getState(PlayerPauseState.class));
		}else if(player.getRoom().activeCard != 0){
			toNextState(player);
		}
	}

	public static void timer(EXPlayer owner) {

		// With isAllPass set the active card is thrown at once; otherwise the same steps run after
		// a one-second delay.
		if (owner.getRoom().isAllPass) {
			// 广播弃牌消息
			ITObject resData = new TObject();
			resData.putInt("card", owner.getRoom().activeCard);
			resData.putInt("seat", owner.seat);
			owner.room.broadCastToClient(0, Config.GAME_EVT_THROW_CARD, resData);
			// 将牌加入出牌列表
			owner.outcardList.add(owner.getRoom().activeCard);	
			owner.getRoom().throwCardsSet.add(owner.getRoom().activeCard);
			owner.getRoom().throwCardsList.add(owner.getRoom().activeCard);
			owner.getRoom().getPlayBack().addThrowCardCommand(owner.seat, owner.getRoom().activeCard);
			owner.getRoom().activeCard = 0;
			//等待状态
			owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
			//切换房间状态
			owner.room.stateMachine.changeState(Global.getState(EXRoomSetpState.class));
		} else {
			// The delayed task gives up if the room is gone or destroyed, then hands the work to
			// the room through enqueueRunnable instead of running it on the timer thread.
			TPServer.me().getTimerPool().schedule(new Runnable() {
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
							// 广播弃牌消息
							ITObject resData = new TObject();
							resData.putInt("card", owner.getRoom().activeCard);
							resData.putInt("seat", owner.seat);
							owner.room.broadCastToClient(0, Config.GAME_EVT_THROW_CARD, resData);
							// 将牌加入出牌列表
							owner.outcardList.add(owner.getRoom().activeCard);	
							owner.getRoom().throwCardsSet.add(owner.getRoom().activeCard);
							owner.getRoom().throwCardsList.add(owner.getRoom().activeCard);
							owner.getRoom().getPlayBack().addThrowCardCommand(owner.seat, owner.getRoom().activeCard);
							// activeCard is reset only after every record has used it.
							owner.getRoom().activeCard = 0;
							//等待状态
							owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
							//切换房间状态
							owner.room.stateMachine.changeState(Global.getState(EXRoomSetpState.class));
						}
					});
				}
			}, 1, TimeUnit.SECONDS);
		}	
	}
}
