/*
 * Per-player state for one round of play: the hand, discards, groups of cards already laid down,
 * refusal sets for eat and pong, win data and the tip manager. getShowHuXi adds up the hu_xi of
 * laid-down groups, and two visibility levels feed both the reload data and action broadcasts. chi
 * checks whether the player may eat a card and, if a chow is possible, adds one tip per possible
 * combination. clear resets the round fields but keeps the running totals.
 */
package extend.zp;

import com.game.Util;
import com.game.data.Player;
import com.game.data.Room;
import com.game.data.Score;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import extend.zp.player.rule.RuleChi;
import extend.zp.tip.IRuleBase;
import extend.zp.tip.Tip;
import extend.zp.tip.TipManager;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.ChowCard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class EXPlayer extends Player {
	// 手牌
	public List<Integer> cardInhand;
	// 所有出过的牌
	public List<Integer> outcardList;
	// 所有出过的牌
	public List<Integer> outcardExList;
	/**
	 * Replaced in place by initOpCard rather than reassigned.
	 */
	public ITArray opCard;
	public int biCard;

	public List<int[]> tiGroup;
	public List<int[]> paoGroup;
	public List<int[]> kanGroup;
	public List<int[]> pongGroup;
	public List<int[]> weiGroup;
	public List<int[]> chowGroup;
	// 所有操作牌
	public List<OpCard> opCardList;

	// 所有手牌
	public Stack<OpCard> handCard;
	// 所有手牌
	public List<Integer> handCardEx;

	// 不吃 的牌
	public HashSet<Integer> chouChiSet;
	// 不吃 的牌
	public HashSet<Integer> chouChiExSet;
	// 不碰 的牌
	public HashSet<Integer> chouPongSet;

	/**
	 * Set before EXGameController.getCard reads it for the draw event and playback.
	 */
	public int drawCard = 0;
	public int winCard = 0;
	public int winScore = 0;
	public int winFan = 0;

	// 名堂
	public List<MingTang> mingtangList;

	public int kongCount = 0;
	public int tiCount = 0;

	/**
	 * Recomputed from opCardList by resetHuXi; the result builder reports it as the round's hu_xi.
	 */
	public int huXi = 0;
	/**
	 * Not reset by clear, so it carries across rounds along with winCount.
	 */
	public int total_huxi = 0;
	public int winCount = 0;
	
	public boolean isTingHu = true;
	public boolean isLaoYe = false;
	public boolean isMingTang = true;
	public TipManager tipMgr;
	// 当前执行的提示
	public Tip actionTip;
	// 出牌提示开始的时间(秒)
	public Long start_auto = 0L;

	// 构造方法
	public EXPlayer(int playerid, Room table, String session_id) {
		super(playerid, table, session_id);
		cardInhand = new ArrayList<Integer>();
		outcardList = new ArrayList<Integer>();
		outcardExList = new ArrayList<Integer>();
		tiGroup = new ArrayList<int[]>();
		paoGroup = new ArrayList<int[]>();
		kanGroup = new ArrayList<int[]>();
		pongGroup = new ArrayList<int[]>();
		weiGroup = new ArrayList<int[]>();
		chowGroup = new ArrayList<int[]>();
		opCardList = new ArrayList<OpCard>();
		mingtangList = new ArrayList<MingTang>();
		opCard = new TArray();

		chouChiSet = new HashSet<Integer>();
		chouChiExSet = new HashSet<Integer>();
		chouPongSet = new HashSet<Integer>();
		handCard = new Stack<OpCard>();
		handCardEx = new ArrayList<Integer>();
		tipMgr = new TipManager(this);
	}

	@Override
	protected Score newScore() {
		return new EXScore(this);
	}

	/**
	 * Copies the ints one by one so later changes to the caller's array do not affect this one.
	 */
	public void initOpCard(ITArray opcard) {
		opCard.clear();
		for (int i = 0; i < opcard.size(); i++) {
			opCard.addInt(opcard.getInt(i));
		}
	}

	/**
	 * When self is false, score and hu_xi leave out the hidden groups as getShowHuXi(false) does;
	 * cards in hand are sent only as a count.
	 */
	public ITObject getReloadInfo(boolean self) {
		ITObject playerData = super.getReloadInfo();
		ITArray disCard = Util.toTArray(outcardList);
		playerData.putTArray("outcard_list", disCard);
		playerData.putInt("card_count", cardInhand.size());
		playerData.putInt("score", score.total_score);

		playerData.putInt("hu_xi", getShowHuXi(self));

		ITArray opcards = TArray.newInstance();
		for (OpCard opcard : opCardList) {
			ITObject opcardParam = new TObject();
			opcardParam.putInt("type", opcard.type);
			opcardParam.putInt("card1", opcard.card1);
			opcardParam.putInt("card2", opcard.card2);
			opcardParam.putInt("card3", opcard.card3);
			opcards.addTObject(opcardParam);
		}

		playerData.putTArray("opcard", opcards);
		return playerData;
	}

	/**
	 * When self is true only type 3 groups are skipped; when false, types 3 and 4 are both
	 * skipped. For example, groups of type 1 (hu 3), type 4 (hu 6) and type 3 (hu 9) give 9 for
	 * self and 3 for others.
	 */
	public int getShowHuXi(boolean self) {
		int huXi = 0;
		for (OpCard opCard : opCardList) {
			if (!self ? (opCard.type == 3 || opCard.type == 4) : (opCard.type == 3))
				continue;
			huXi += opCard.huXi;
		}
		return huXi;
	}

	/**
	 * Unlike getShowHuXi, this counts every group, including types 3 and 4.
	 */
	public void resetHuXi() {
		huXi = 0;
		for (OpCard opCard : opCardList) {
			huXi += opCard.huXi;
		}
	}

	@Override
	public void clear() {
		cardInhand.clear();
		winer = 0;
		outcardList.clear();
		outcardExList.clear();

		drawCard = 0;
		winScore = 0;
		winFan = 0;

		kongCount = 0;
		tiCount = 0;

		huXi = 0;
		isTingHu = true;
		isLaoYe = false;
		isMingTang = true;

		tiGroup.clear();
		paoGroup.clear();
		kanGroup.clear();
		pongGroup.clear();
		weiGroup.clear();
		chowGroup.clear();

		opCardList.clear();
		chouChiSet.clear();
		chouChiExSet.clear();
		chouPongSet.clear();
		mingtangList.clear();
		score.resetRound();
	}

	// 强转一下
	public EXRoom getRoom() {
		return (EXRoom) room;
	}

	/**
	 * Returns the first card, in the count map's iteration order, held once or twice; if every
	 * card is held three or four times, or the hand is empty, it returns 0.
	 */
	public Integer autoDiscard() {
		Map<Integer, Integer> cardNum = CardUtil.getCardNumMap(cardInhand);
		for (Map.Entry<Integer, Integer> card : cardNum.entrySet()) {
			if (card.getValue() == 1 || card.getValue() == 2)
				return card.getKey();
		}
		return 0;
	}

	/**
	 * Checks run in order, and the first one that fails returns false. A player in entrust mode
	 * automatically refuses the card, and it is recorded so it stays refused.
	 */
	public boolean chi(int eventCard, IRuleBase rule) {
		EXPlayer activePlayer = (EXPlayer) room.playerMapBySeat.get(room.activeSeat);
		// 手里的牌不超过两张不能吃
		if (cardInhand.size() <= 2)
			return false;
		if (eventCard == 0)
			return false;
		if (isEntrust()) {
			chouChiSet.add(eventCard);
			return false;
		}
		// 不吃
		if (chouChiSet.contains(eventCard))
			return false;
		// 不吃
		if (chouChiExSet.contains(eventCard))
			if (getRoom().throwCardsSet.contains(eventCard))
				return false;
		// 打过不能吃
		if (CardUtil.cardNum(eventCard, outcardExList) != 0)
			return false;
		// 既不是下家也不是当前出牌玩家
		if (activePlayer.nextSeat != seat)
			if (activePlayer.seat != seat)
				return false;
		// 如果射跑了就不能吃了
		if (getRoom().checkPao(eventCard, (rule instanceof RuleChi)))
			return false;

		ChowCard chow = new ChowCard(cardInhand, eventCard);
		ITArray list = TArray.newInstance();
		boolean isChi = chow.tryChow(list);
		if (isChi == true) {

			// The active player's own tip gets weight 2 and the next seat gets 1. Each combination
			// from tryChow becomes a separate tip with its own bi_list.
			int weight = activePlayer.seat != seat ? 1 : 2;
			for (int i = 0; i < list.size(); i++) {
				ITObject obj = list.getTObject(i);
				ITArray opCard = obj.getTArray("opcard");

				Tip tip = new Tip(eventCard, opCard, weight, rule, 1);
				tip.bi_list = obj.getTArray("bi_list");
				tipMgr.addTip(tip);
			}
		} else {
			// Remembered so a later offer of the same card can be refused early at the
			// throwCardsSet check.
			chouChiExSet.add(eventCard);
		}

		return isChi;
	}
}
