/*
 * Lists the ways to chi eventCard from a hand as a tree. Each entry holds the two hand cards used
 * and, when the hand still holds copies of eventCard, a nested bi_list of ways to group each
 * remaining copy too. A way whose leftover copy cannot be grouped is dropped.
 */
package extend.zp.uitl;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import java.util.ArrayList;
import java.util.List;

public class ChowCard {
	private List<Integer> cardInhand;
	private int eventCard;

	public ChowCard(List<Integer> cardInhand, int eventCard) {
		this.cardInhand = cardInhand;
		this.eventCard = eventCard;
	}

	// 每一种吃法：{"opcard": 手里的两张, "bi_list": 比牌}
	public boolean tryChow(ITArray list) {
		return chow(cardInhand, list, false);
	}

	// cards 里的吃法加到 list；吃了之后手里还有这张牌就要比：每一张都吃成一句，比牌的 opcard 带上这张
	private boolean chow(List<Integer> cards, ITArray list, boolean bi) {
		for (int[] way : ways(cards)) {
			List<Integer> left = new ArrayList<Integer>(cards);
			CardUtil.removeCard(left, way[0], 1);
			CardUtil.removeCard(left, way[1], 1);
			ITArray biList = TArray.newInstance();
			// Each level removes one held copy and recurses on what is left, so two held copies
			// need two nested levels. Example: hand [104, 105, 106] with eventCard 105: the way
			// 104, 106 leaves [105]. Once that copy is removed nothing remains to group it with,
			// so the nested call returns false and the way is skipped.
			if (CardUtil.cardNum(eventCard, left) > 0) {
				CardUtil.removeCard(left, eventCard, 1);
				if (!chow(left, biList, true))
					continue;
			}
			ITObject obj = TObject.newInstance();
			// At bi levels opcard lists eventCard first, because a held copy of it joins that
			// group.
			obj.putTArray("opcard", bi ? toTArray(eventCard, way[0], way[1]) : toTArray(way[0], way[1]));
			obj.putTArray("bi_list", biList);
			list.addTObject(obj);
		}
		return list.size() > 0;
	}

	// 用 cards 里的两张和 eventCard 组成一句话的吃法
	private List<int[]> ways(List<Integer> cards) {
		List<int[]> ways = new ArrayList<int[]>();
		int c = eventCard;
		int value = c % 100;
		// other is the same value in the other size, so 105 gives 205. Example: 105 yields 103
		// 104, 104 106 and 106 107, then 105 205 and 205 205 when held.
		int other = CardUtil.cardType(c) == 1 ? c + 100 : c - 100;
		if (value >= 3)
			addWay(ways, cards, c - 2, c - 1);
		if (value >= 2 && value <= 9)
			addWay(ways, cards, c - 1, c + 1);
		if (value <= 8)
			addWay(ways, cards, c + 1, c + 2);
		// 二七十
		if (value == 2)
			addWay(ways, cards, c + 5, c + 8);
		else if (value == 7)
			addWay(ways, cards, c - 5, c + 3);
		else if (value == 10)
			addWay(ways, cards, c - 8, c - 3);
		// 绞
		addWay(ways, cards, c, other);
		addWay(ways, cards, other, other);
		return ways;
	}

	private void addWay(List<int[]> ways, List<Integer> cards, int card1, int card2) {
		// A pair of the same card needs two copies in hand.
		int need = card1 == card2 ? 2 : 1;
		if (CardUtil.cardNum(card1, cards) >= need && CardUtil.cardNum(card2, cards) >= need)
			ways.add(new int[] { card1, card2 });
	}

	private ITArray toTArray(int... cards) {
		ITArray array = TArray.newInstance();
		for (int card : cards)
			array.addInt(card);
		return array;
	}
}
