/*
 * Holds a room's undrawn cards as a list whose front is the top of the deck. init refills and
 * shuffles it, and deal and pop take cards from the front.
 */
package extend.zp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomCard {
	// 剩下的牌
	public List<Integer> cardList;
	EXRoom room;

	public RoomCard(EXRoom room) {
		this.room = room;
		cardList = new ArrayList<Integer>();
	}

	// 每局开始：小一到小十 101~110，大壹到大拾 201~210，各四张，洗牌
	public void init() {
		cardList.clear();
		// 10 values times 4 copies times 2 sizes gives 80 cards.
		for (int i = 1; i <= 10; i++) {
			for (int j = 0; j < 4; j++) {
				cardList.add(100 + i);
				cardList.add(200 + i);
			}
		}
		Collections.shuffle(cardList);
	}

	// 发一手牌 20 张
	public List<Integer> deal() {
		List<Integer> hand = new ArrayList<Integer>();
		for (int i = 0; i < 20; i++) {
			hand.add(pop());
		}
		return hand;
	}

	public int pop() {
		// On an empty deck ArrayList.remove(0) throws IndexOutOfBoundsException.
		return cardList.remove(0);
	}

	public int getCount() {
		return cardList.size();
	}

	public List<Integer> getAllResult() {
		return new ArrayList<Integer>(cardList);
	}
}
