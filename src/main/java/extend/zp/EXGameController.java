/*
 * Connects client requests to player state machines and builds every outbound game message.
 * Request handlers forward the parameters to the sender's state machine or change room settings.
 * The other methods are called by game states: each sends a client event and, for draws, discards,
 * actions and wins, also records a playback command. Discards also update the room's shared
 * fields: active card, last discard seat and discard prompt seat. Results are built from each
 * player's round data and scores, and one builder is reused for both per-round and final messages.
 */
package extend.zp;

import com.game.GameController;
import com.game.Global;
import com.game.Util;
import com.game.data.Player;
import com.game.player.state.PlayerWaitState;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;
import com.taurus.core.routes.ActionKey;
import com.taurus.core.util.Logger;
import com.taurus.core.util.Utils;
import com.taurus.permanent.data.Session;

import extend.zp.uitl.CardUtil;

import java.util.Collections;
import java.util.Map;

public class EXGameController extends GameController {
	Logger logger = Logger.getLogger(this.getClass());

	@ActionKey(Config.GAME_ACTION)
	public void RouterAction(Session sender, ITObject params, int gid, Player owner) {
		// The controller does not check the request; whichever state the player is in decides
		// whether to accept or ignore it.
		owner.stateMachine.execute(EXActionEvent.EVENT_ACTION, 0, params);
	}

	// 用户出牌
	@ActionKey(Config.GAME_DIS_CARD)
	public void RouterDisCard(Session sender, ITObject params, int gid, Player owner) {
		owner.stateMachine.execute(EXActionEvent.EVENT_DISCARD, 0, params);
	}

	// 更改牌型
	@ActionKey(Config.GAME_CHANGE_PAIXING)
	public void RouterChangePaixing(Session sender, ITObject params, int gid, Player owner) {
		EXPlayer player = (EXPlayer) owner;
		// The cast assumes every player is an EXPlayer, which holds because EXMainServer.newPlayer
		// only creates EXPlayer.
		player.getRoom().changePaiXing(player.seat, params);
	}

	// 切换字体
	@ActionKey(Config.GAME_CHANGE_TYPEFACE)
	public void RouterChangeTypeFace(Session sender, ITObject params, int gid, Player owner) {
		EXPlayer player = (EXPlayer) owner;
		// The value is stored as given, with no range check.
		int typeface = params.getInt("typeface");
		player.getRoom().typeface = typeface;
	}

	public void changeActiveSeat(EXRoom owner, int activeSeat) {
		owner.activeSeat = activeSeat;
		ITObject param = new TObject();
		param.putInt("seat", activeSeat);

		// The seat must have a player in playerMapBySeat; otherwise reading offlineTime fails.
		Player player = owner.playerMapBySeat.get(activeSeat);				// 加这个是为了轮到user操作时给无操作前端提示
		param.putLong("outoftime", player.offlineTime);

		owner.broadCastToClient(0, Config.GAME_EVT_CHANGE_ACTIVE_PLAYER, param);
	}

	/**
	 * Only the drawing player receives the card value; other players are told through separate
	 * events. The seat sent is the room's active seat, so callers must set activeSeat first.
	 */
	public void getCard(EXPlayer player, int leftCount) {
		ITObject param = new TObject();
		param.putInt("card", player.drawCard);
		param.putInt("seat", player.room.activeSeat);
		param.putInt("left_count", leftCount);

		player.sendEvent(Config.GAME_EVT_DRAW, param);

		player.getRoom().getPlayBack().addGetCardCommand(player.room.activeSeat, player.drawCard, leftCount);
	}

	/**
	 * Clients are notified before the hand changes, and the card is removed from the hand only
	 * after the room fields are set. Setting currenDiscardSeat to 0 ends the discard prompt that
	 * discardTipEvent opened.
	 */
	public void outCard(EXPlayer player, int discard) {
		ITObject response = new TObject();
		response.putInt("seat", player.seat);
		response.putInt("card", discard);
		player.room.broadCastToClient(0, Config.GAME_EVT_DISCARD, response);

		EXRoom room = player.getRoom();
		room.getPlayBack().addOutCardCommand(player.seat, discard);
		room.activeCard = discard;
		room.lastDiscardSeat = player.seat;
		room.currenDiscardSeat = 0;
		CardUtil.removeCard(player.cardInhand, discard, 1);

		// Lets the other players' state machines react to the discard, for example by offering
		// eat, pong or win tips.
		room.broadCastToServer(player.playerid, EXActionEvent.EVENT_OTHER_DISCARD, discard);
	}

	public void actionCard(EXPlayer player, int active_card, int card, int type, int from_seat) {
		actionCard(player, active_card, card, type, from_seat, null);
	}

	// playerid
	// activecard
	// card,type,opcard[],from_seat
	public void actionCard(EXPlayer player, int active_card, int card, int type, int from_seat, ITArray opcardArray) {
		// Sends two versions of the same message: the acting player gets a hu_xi from
		// getShowHuXi(true), and everyone else gets getShowHuXi(false), which leaves out type 4
		// groups as well as type 3. The playback records the player's own value.
		ITObject paramBroadCast = new TObject();
		paramBroadCast.putInt("playerid", player.playerid);
		paramBroadCast.putInt("active_card", active_card);
		paramBroadCast.putInt("card", card);
		paramBroadCast.putInt("type", type);
		paramBroadCast.putInt("from_seat", from_seat);

		int huxi = player.getShowHuXi(true);
		paramBroadCast.putInt("hu_xi", huxi);
		if (opcardArray != null)
			paramBroadCast.putTArray("opcard", opcardArray);

		EXRoom room = player.getRoom();
		room.getPlayBack().addActionCommand(player.seat, type, active_card, card, from_seat, huxi, opcardArray);
		player.sendEvent(Config.GAME_EVT_ACTION, paramBroadCast);

		// 其他玩家收到的胡息不计未亮出的牌
		ITObject otherBroadCast = new TObject();
		// A deep copy is needed so that replacing hu_xi for the others does not change the object
		// already sent to the acting player.
		Utils.objectCopyDeep(paramBroadCast, otherBroadCast);
		otherBroadCast.putInt("hu_xi", player.getShowHuXi(false));
		room.broadCastToClient(player.playerid, Config.GAME_EVT_ACTION, otherBroadCast);
	}

	public void dealCard(EXRoom owner) {
		for (Map.Entry<Integer, Player> entry : owner.playerMapById.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			// Each call to deal() gives one player's hand; the hand is sorted before it is sent
			// and logged.
			player.cardInhand = owner.card.deal();
			Collections.sort(player.cardInhand);
			ITObject param = new TObject();
			ITArray handCard = Util.toTArray(player.cardInhand);
			param.putTArray("card_list", handCard);
			param.putInt("bank_seat", player.room.bankerSeat);
			player.sendEvent(Config.GAME_EVT_PLAYER_DEAL, param);

			// Global.getState returns the EXPlayerWaitState that EXMainServer registered under
			// PlayerWaitState.
			player.stateMachine.changeState(Global.getState(PlayerWaitState.class));
			logger.info("roomId:" + owner.roomid + ",round:" + owner.round + ",player:" + player + ",cardInhand:" + player.cardInhand);
		}
		logger.info("roomId:" + owner.roomid + ",round:" + owner.round + ",cardList:" + owner.card.cardList);
	}

	// 发送操作提示
	public void tipEvent(EXPlayer owner) {
		// The message is built every time, but it is only sent when there is at least one tip.
		ITObject param = owner.tipMgr.toMP();
		if (!owner.tipMgr.tipMap.isEmpty()) 
			owner.sendEvent(Config.GAME_EVT_FZTIPS, param);
	}

	// 出牌提示
	public void discardTipEvent(EXPlayer owner) {
		// Marks this player as the one the room waits on and stamps start_auto in seconds, which
		// the discard state can use to time the wait.
		owner.getRoom().currenDiscardSeat = owner.seat;
		owner.start_auto = System.currentTimeMillis() / 1000;
		owner.sendEvent(Config.GAME_EVT_DISCARD_TIP, null);
	}

	/**
	 * Sends the winner's remaining hand to every client, then records a playback win entry with
	 * its flag set to false.
	 */
	public void winEvent(EXPlayer owner, int from_Seat) {
		ITArray cardInHand = TArray.newInstance();
		for (int card : owner.cardInhand)
			cardInHand.addInt(card);
		ITObject param = new TObject();
		param.putTArray("card", cardInHand);
		param.putInt("seat", owner.seat);
		param.putInt("from_seat", from_Seat);
		EXRoom room = owner.getRoom();
		room.broadCastToClient(0, Config.GAME_EVT_HU, param);
		room.getPlayBack().addWinCardCommand(owner.seat, false);
	}

	/**
	 * Per-round snapshot used by roomResult and by the non-dismiss final result. active_player
	 * assumes activeSeat maps to a seated player.
	 */
	public ITObject getRoomResultData(EXRoom owner) {
		ITObject mp = TObject.newInstance();
		mp.putBoolean("liuju", owner.liuju);
		mp.putInt("active_player", owner.playerMapBySeat.get(owner.activeSeat).playerid);
		mp.putTArray("left_card", Util.toTArray(owner.card.getAllResult()));
		mp.putTArray("throw_card", Util.toTArray(owner.throwCardsList));
		mp.putLong("time", System.currentTimeMillis() / 1000);
		ITArray infoList = new TArray();
		for (Map.Entry<Integer, Player> entry : owner.playerMapById.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			ITObject param = new TObject();
			param.putInt("seat", player.seat);
			param.putInt("win_card", player.winCard);
			param.putBoolean("is_win", player.winer == EXScore.WIN);
			param.putInt("hu_xi", player.huXi);
			param.putInt("tun", player.winScore);

			player.hp_info(param);

			// With two players total_tun equals round_score; otherwise it is halved with integer
			// division, so a round_score of 7 gives 3.
			if (owner.maxPlayers == 2)
				param.putInt("total_tun", player.score.round_score);
			else
				param.putInt("total_tun", player.score.round_score / 2);

			param.putInt("round_score", player.score.round_score);
			param.putInt("total_score", player.score.total_score);

			ITArray mtList = TArray.newInstance();
			for (MingTang mingTang : player.mingtangList) {
				ITObject obj = TObject.newInstance();
				obj.putInt("mingtang", mingTang.mingTang);
				obj.putInt("type", mingTang.type);
				obj.putInt("score", mingTang.score);
				mtList.addTObject(obj);
			}
			param.putTArray("mingtang", mtList);

			// Winners show their hand split into groups (handCardEx plus the handCard stack);
			// everyone else shows their raw cardInhand.
			if (player.winer == EXScore.WIN) {

				ITArray handCard = Util.toTArray(player.handCardEx);
				param.putTArray("hand_card", handCard);
				ITArray cardList = TArray.newInstance();

				for (OpCard opCard : player.handCard) {
					ITObject obj = TObject.newInstance();
					obj.putInt("type", opCard.type);
					obj.putInt("hu_xi", opCard.huXi);
					obj.putInt("card1", opCard.card1);
					obj.putInt("card2", opCard.card2);
					obj.putInt("card3", opCard.card3);
					cardList.addTObject(obj);
				}
				param.putTArray("cardList", cardList);
			} else {
				ITArray handCard = Util.toTArray(player.cardInhand);
				param.putTArray("hand_card", handCard);
			}

			ITArray opCardList = TArray.newInstance();

			for (OpCard opCard : player.opCardList) {
				ITObject obj = TObject.newInstance();
				obj.putInt("type", opCard.type);
				obj.putInt("hu_xi", opCard.huXi);
				obj.putInt("card1", opCard.card1);
				obj.putInt("card2", opCard.card2);
				obj.putInt("card3", opCard.card3);
				opCardList.addTObject(obj);
			}
			param.putTArray("opCardList", opCardList);

			infoList.addTObject(param);
		}
		mp.putTArray("info_list", infoList);
		return mp;
	}

	public void roomResult(EXRoom owner) {
		ITObject mp = TObject.newInstance();
		mp.putInt("type", 0);
		ITObject result = getRoomResultData(owner);
		mp.putTObject("result", result);
		owner.broadCastToClient(0, Config.GAME_EVT_RESULT1, mp);
	}

	/**
	 * Type 1 is a normal finish and includes the last round's result; type 2 is a dismissal and
	 * sends only totals. Both use the same event code as single rounds, which use type 0.
	 */
	public void roomTotalResult(EXRoom owner, boolean dissmiss) {
		ITObject data = TObject.newInstance();
		data.putLong("time", System.currentTimeMillis() / 1000);
		ITArray infoList = new TArray();
		for (Map.Entry<Integer, Player> entry : owner.playerMapById.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			ITObject param = new TObject();
			param.putInt("seat", player.seat);
			param.putInt("total_huxi", player.total_huxi);
			param.putInt("win_count", player.winCount);
			param.putInt("total_score", player.score.total_score);

			player.hp_info(param);
			infoList.addTObject(param);
		}

		data.putTArray("info_list", infoList);

		ITObject mp = TObject.newInstance();

		mp.putInt("type", dissmiss ? 2 : 1);
		if (!dissmiss) {
			ITObject result = getRoomResultData(owner);
			mp.putTObject("result", result);
		}
		mp.putTObject("total_result", data);
		owner.broadCastToClient(0, Config.GAME_EVT_RESULT1, mp);
	}
}
