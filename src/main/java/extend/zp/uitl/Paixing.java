/*
 * Scores melds in huxi and decides whether a hand plus one card wins. caclHuxi maps a group type
 * and a card to points. checkWin resets the player's huXi and lets a WinCard split cardInhand plus
 * the card. Only on a win worth at least 15 huxi does it rewrite handCard and handCardEx from that
 * split.
 */
package extend.zp.uitl;

import extend.zp.EXPlayer;
import extend.zp.OpCard;

public class Paixing {

	// 胡息：小字/大字
	public static int caclHuxi(int type, int card) {
		boolean big = CardUtil.cardType(card) == 2;
		switch (type) {
		case 1: // 一二三 二七十
		case 3: // 坎
		case 4: // 偎
		case 5: // 臭偎
			// Example: a type 1 group of 205 gives 6 and one of 105 gives 3. Types without a case,
			// such as 0 and 8, fall to the default 0.
			return big ? 6 : 3;
		case 2: // 碰
			return big ? 3 : 1;
		case 6: // 跑
			return big ? 9 : 6;
		case 7: // 提
			return big ? 12 : 9;
		default:
			return 0;
		}
	}

	// 手牌加上 card 能否胡（15 胡息起胡），能胡时填好 handCard、handCardEx
	public static boolean checkWin(EXPlayer player, int card) {
		player.resetHuXi();
		WinCard win = new WinCard(player.cardInhand, card);
		// The || stops at a failed tryWin, so huXi is compared only after a successful split. A
		// failed check returns before handCard or handCardEx are cleared.
		if (!win.tryWin(player) || player.huXi < 15)
			return false;

		player.handCard.clear();
		player.handCardEx.clear();
		for (int j = 0; j < win.stack.size(); j++) {
			OpCard opcard = new OpCard();
			opcard.card1 = win.stack.get(j).get(0);
			opcard.card2 = win.stack.get(j).get(1);
			// A two-card group becomes type 1, with card3 left at its default of 0. A third card
			// makes it type 2.
			opcard.type = 1;
			if (win.stack.get(j).size() > 2) {
				opcard.card3 = win.stack.get(j).get(2);
				opcard.type = 2;
			}
			opcard.huXi = win.stackHuxi.get(j);
			player.handCard.push(opcard);
		}
		if (!win.cardList.isEmpty()) {
			player.handCardEx.addAll(win.cardList);
		}
		return true;
	}
}
