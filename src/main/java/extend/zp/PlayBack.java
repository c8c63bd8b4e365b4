/*
 * Builds the replay record of one round. The constructor writes the banker seat and each player's
 * id, seat and current hand into the inherited info object. Each add method then appends one named
 * command for a seat through the inherited addCommand, using a data object that cardData starts
 * with the card. EXRoomDealState creates it right after dealCard and before the deal-time ti and
 * kan rules run, so hand_card holds the hands as dealt.
 */
package extend.zp;

import com.game.Util;
import com.game.data.Player;
import com.game.playback.BasePlayBack;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import java.util.Map;

// 一局的回放：庄家、每个玩家发到的牌和每一步操作
public class PlayBack extends BasePlayBack {

	public PlayBack(EXRoom room) {
		info.putInt("banker_seat", room.bankerSeat);
		ITArray playerList = TArray.newInstance();
		for (Map.Entry<Integer, Player> entry : room.playerMapById.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			ITObject obj = TObject.newInstance();
			obj.putInt("playerid", player.playerid);
			obj.putInt("seat", player.seat);
			obj.putTArray("hand_card", Util.toTArray(player.cardInhand));
			playerList.addTObject(obj);
		}
		info.putTArray("player_list", playerList);
	}

	private ITObject cardData(int card) {
		ITObject data = TObject.newInstance();
		data.putInt("card", card);
		return data;
	}

	/**
	 * The remaining-card count is supplied by the caller rather than read from the room here.
	 */
	public void addGetCardCommand(int seat, int card, int leftCount) {
		ITObject data = cardData(card);
		data.putInt("left_count", leftCount);
		addCommand("GetCard", seat, data);
	}

	public void addOutCardCommand(int seat, int card) {
		addCommand("OutCard", seat, cardData(card));
	}

	public void addActionCommand(int seat, int type, int activeCard, int card, int fromSeat, int huxi, ITArray opcard) {
		ITObject data = cardData(card);
		data.putInt("type", type);
		data.putInt("active_card", activeCard);
		data.putInt("from_seat", fromSeat);
		data.putInt("hu_xi", huxi);
		// When opcard is null the key is left out entirely rather than written as an empty array.
		if (opcard != null)
			data.putTArray("opcard", opcard);
		addCommand("Action", seat, data);
	}

	public void addWinCardCommand(int seat, boolean zimo) {
		ITObject data = TObject.newInstance();
		data.putBoolean("zimo", zimo);
		addCommand("Win", seat, data);
	}

	public void addThrowCardCommand(int seat, int card) {
		addCommand("ThrowCard", seat, cardData(card));
	}

	public void addAddCardCommand(int seat, int card) {
		addCommand("AddCard", seat, cardData(card));
	}
}
