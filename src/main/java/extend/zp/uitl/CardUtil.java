/*
 * Static helpers over card codes, where the hundreds digit is the size and the last two digits the
 * value (101 to 110, 201 to 210), and over lists of cards and OpCards.
 */
package extend.zp.uitl;

import extend.zp.OpCard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CardUtil {

	// 牌在列表中的张数
	public static int cardNum(int card, List<Integer> list) {
		int num = 0;
		for (int item : list) {
			if (item == card)
				num++;
		}
		return num;
	}

	// 1 小字 2 大字
	public static int cardType(int card) {
		// 101 gives 1 and 210 gives 2.
		return card / 100;
	}

	// 二 七 十 是红牌
	public static boolean isRedCard(int card) {
		int value = card % 100;
		// Example: 102, 207 and 210 are red; 105 is not.
		return value == 2 || value == 7 || value == 10;
	}

	// 最多移除 num 张
	public static void removeCard(List<Integer> list, int card, int num) {
		for (int i = 0; i < num; i++) {
			// The Integer cast selects remove(Object) instead of remove(int index). Example:
			// removing 103 three times from [103, 103, 105] takes two copies and stops.
			if (!list.remove((Integer) card))
				return;
		}
	}

	// 移除第一组类型与牌相同的操作牌
	public static void removeOpcard(List<OpCard> list, OpCard opCard) {
		for (int i = 0; i < list.size(); i++) {
			OpCard item = list.get(i);
			// huxi is not compared, so callers build the key with huxi 0.
			if (item.type == opCard.type && item.card1 == opCard.card1 && item.card2 == opCard.card2 && item.card3 == opCard.card3) {
				list.remove(i);
				return;
			}
		}
	}

	// 牌 -> 张数，按牌从小到大
	public static Map<Integer, Integer> getCardNumMap(List<Integer> cards) {
		// TreeMap keeps keys ascending, so rule loops over this map visit low cards first.
		Map<Integer, Integer> map = new TreeMap<Integer, Integer>();
		for (int card : cards) {
			map.put(card, map.getOrDefault(card, 0) + 1);
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		// Elements go through Java serialization, so each must be Serializable or writeObject
		// throws NotSerializableException.
		out.writeObject(new ArrayList<T>(src));
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
		return (List<T>) in.readObject();
	}

	// 去掉重复的牌
	public static void distinctList(List<Integer> list) {
		// LinkedHashSet keeps the first occurrence of each card in its original order, and the
		// list passed in is updated rather than replaced.
		List<Integer> distinct = new ArrayList<Integer>(new LinkedHashSet<Integer>(list));
		list.clear();
		list.addAll(distinct);
	}
}
