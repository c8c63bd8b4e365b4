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
		boolean isChi = false;
		for (int[] way : ways(cardInhand)) {
			List<Integer> left = new ArrayList<Integer>(cardInhand);
			CardUtil.removeCard(left, way[0], 1);
			CardUtil.removeCard(left, way[1], 1);
			ITArray biList = TArray.newInstance();
			if (tryBi(left, biList)) {
				ITObject obj = TObject.newInstance();
				obj.putTArray("opcard", toTArray(way[0], way[1]));
				obj.putTArray("bi_list", biList);
				list.addTObject(obj);
				isChi = true;
			}
		}
		return isChi;
	}

	// 手里还有吃的牌时，每一张都要比出去
	private boolean tryBi(List<Integer> cards, ITArray biList) {
		if (CardUtil.cardNum(eventCard, cards) == 0)
			return true;
		List<Integer> rest = new ArrayList<Integer>(cards);
		CardUtil.removeCard(rest, eventCard, 1);
		for (int[] way : ways(rest)) {
			List<Integer> left = new ArrayList<Integer>(rest);
			CardUtil.removeCard(left, way[0], 1);
			CardUtil.removeCard(left, way[1], 1);
			ITArray next = TArray.newInstance();
			if (tryBi(left, next)) {
				ITObject obj = TObject.newInstance();
				obj.putTArray("opcard", toTArray(eventCard, way[0], way[1]));
				obj.putTArray("bi_list", next);
				biList.addTObject(obj);
			}
		}
		return biList.size() > 0;
	}

	// 用 cards 里的两张和 eventCard 组成一句话的吃法
	private List<int[]> ways(List<Integer> cards) {
		List<int[]> ways = new ArrayList<int[]>();
		int c = eventCard;
		int value = c % 100;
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
