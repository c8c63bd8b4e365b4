/*
 * Base of the states that carry out owner.actionTip, with shared steps in the order subclasses use
 * them. takeCard claims the card, removeGroup clears earlier melds of it and takeTurn moves the
 * turn. Then discard or afterKong decides what follows. Drawn cards are read through
 * room.activeSeat, so it must still name the drawer when takeCard runs.
 */
package extend.zp.player.rulestate;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;

import extend.zp.EXMainServer;
import extend.zp.EXPlayer;
import extend.zp.EXRoom;
import extend.zp.OpCard;
import extend.zp.player.state.EXPlayerDiscardState;
import extend.zp.room.state.EXRoomSetpState;
import extend.zp.uitl.CardUtil;

/**
 * 规则状态：进入时执行 owner.actionTip
 */
public abstract class PRState extends StateBase<EXPlayer> {

	protected EXPlayer activePlayer(EXPlayer owner) {
		return (EXPlayer) owner.room.playerMapBySeat.get(owner.room.activeSeat);
	}

	// 拿走打出的牌或摸到的牌
	protected int takeCard(EXPlayer owner, boolean discard) {
		EXRoom room = owner.getRoom();
		int card;
		// Zeroing the source means rules that test for 0, such as RulePong.pong and RuleDrawPao,
		// no longer act on a card already taken.
		if (discard) {
			card = room.activeCard;
			room.activeCard = 0;
		} else {
			EXPlayer activePlayer = activePlayer(owner);
			card = activePlayer.drawCard;
			activePlayer.drawCard = 0;
		}
		return card;
	}

	// 牌是别人的：他等待，轮到 owner
	protected void takeTurn(EXPlayer owner) {
		EXPlayer activePlayer = activePlayer(owner);
		// When the owner already holds the active seat, as with their own draw, the turn stays
		// put.
		if (activePlayer != owner) {
			activePlayer.stateMachine.changeState(Global.getState(PlayerWaitState.class));
			EXMainServer.gameCtr.changeActiveSeat(owner.getRoom(), owner.seat);
		}
	}

	// 碰、坎、偎的牌移出
	protected void removeGroup(EXPlayer owner, int card) {
		owner.pongGroup.removeIf(group -> group[0] == card);
		owner.kanGroup.removeIf(group -> group[0] == card);
		owner.weiGroup.removeIf(group -> group[0] == card);
		// Types 2 to 5 are pong, kan, wei and chou wei as the rule states build them; one OpCard
		// of each type is removed if present.
		for (int type = 2; type <= 5; type++)
			CardUtil.removeOpcard(owner.opCardList, new OpCard(type, card, card, card, 0));
	}

	protected void discard(EXPlayer owner) {
		owner.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));
	}

	// 第一次提、跑后出牌，否则下家摸牌（排进房间队列：等做出提、跑的检查结束）
	protected void afterKong(EXPlayer owner) {
		// Example: a first ti leaves tiCount 1 and kongCount 0, a sum of 1, so the owner discards.
		// A second ti or a pao makes the sum 2, so the owner waits and the room moves to the next
		// drawer.
		if (owner.tiCount + owner.kongCount == 1) {
			discard(owner);
		} else {
			owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
			owner.room.enqueueRunnable(() -> owner.room.stateMachine.changeState(Global.getState(EXRoomSetpState.class)));
		}
	}
}
