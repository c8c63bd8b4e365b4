// Stand-in for the game server's (com.game) utilities: only the ones that zp calls.
package com.game;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import java.util.List;

public class Util {
	public static ITArray toTArray(List<Integer> list) {
		ITArray array = TArray.newInstance();
		for (int value : list)
			array.addInt(value);
		return array;
	}

	// 牌在手里才能出
	public static boolean checkCard(int card, List<Integer> cardInhand) {
		return card != 0 && cardInhand.contains(card);
	}
}
