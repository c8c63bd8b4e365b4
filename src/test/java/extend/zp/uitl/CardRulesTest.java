/*
 * Unit checks for the card rules. They cover caclHuxi for every group type with a small and a big
 * card, and Paixing.checkWin on hands set directly into a player of an unstarted Table. They also
 * cover ChowCard.tryChow, whose result show() renders as "a,b[bi…]", with options separated by
 * spaces.
 */
package extend.zp.uitl;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;
import extend.zp.OpCard;
import extend.zp.Table;

public class CardRulesTest {

	@Test
	public void huxiByGroupType() {
		// The row index is the group type 0..8. Column 0 is for 105 and column 1 for 205; types 0
		// and 8 fall to the default of 0.
		int[][] huxi = { { 0, 0 }, { 3, 6 }, { 1, 3 }, { 3, 6 }, { 3, 6 }, { 3, 6 }, { 6, 9 }, { 9, 12 }, { 0, 0 } };
		for (int type = 0; type < huxi.length; type++) {
			assertEquals("type " + type, huxi[type][0], Paixing.caclHuxi(type, 105));
			assertEquals("type " + type, huxi[type][1], Paixing.caclHuxi(type, 205));
		}
	}

	@Test
	public void checkWin() {
		Table t = new Table("maxPlayers=2");
		EXPlayer p = t.player(1);
		// Eight cards plus 210 split into 201 202 203 (6), 202 207 210 (6) and 101 102 103 (3).
		// That is exactly 15, the least that wins.
		p.cardInhand = Table.cards("101 102 103 201 202 202 203 207");
		assertTrue(Paixing.checkWin(p, 210));
		assertEquals(15, p.huXi);
		assertEquals("[2: 201 202 203 6, 2: 202 207 210 6, 2: 101 102 103 3]", groups(p));

		p.cardInhand = Table.cards("103 104 105 201 202 202 203 207");
		// 103 104 105 brings no huxi, so this hand falls short. The 3-huxi pong in opCardList
		// lifts the same hand to 15.
		assertFalse(Paixing.checkWin(p, 210));
		p.opCardList.add(new OpCard(2, 205, 205, 205, 3));
		assertTrue(Paixing.checkWin(p, 210));
		assertEquals(15, p.huXi);

		p.opCardList.clear();
		p.opCardList.add(new OpCard(7, 105, 105, 105, 9));
		// With one ti counted, the nine-card hand above no longer wins, while a hand with the
		// extra pair 104 104 does. 24 is the 15 from the three groups plus the ti's 9, and the
		// pair scores 0.
		p.tiCount = 1;
		p.cardInhand = Table.cards("101 102 103 201 202 202 203 207");
		assertFalse(Paixing.checkWin(p, 210));
		p.cardInhand = Table.cards("101 102 103 104 104 201 202 202 203 207");
		assertTrue(Paixing.checkWin(p, 210));
		assertEquals(24, p.huXi);
		assertEquals("[2: 201 202 203 6, 2: 202 207 210 6, 2: 101 102 103 3, 1: 104 104 0 0]", groups(p));
		// Back at tiCount 0, the same ten cards fail.
		p.tiCount = 0;
		assertFalse(Paixing.checkWin(p, 210));
		t.close();
	}

	@Test
	public void chow() {
		assertEquals("107,110[]", chow(102, "107 110"));
		assertEquals("105,205[]", chow(105, "105 205"));
		assertEquals("205,205[]", chow(105, "205 205"));
		assertEquals("104,106[105,104,106[]]", chow(105, "104 106 105 104 106"));
		assertEquals("103,104[105,104,106[]] 104,106[105,103,104[]]", chow(105, "103 104 106 105 104"));
		assertEquals("104,106[105,104,106[105,104,106[]]]", chow(105, "104 106 105 104 106 105 104 106"));
		assertEquals("105,205[]", chow(105, "105 205 205"));
		// The held 105 needs a bi group of its own, and no cards are left to make it. With an
		// extra 104 106 in hand, as in the fourth case, the same chow succeeds.
		assertNull(chow(105, "104 106 105"));
	}

	private static String chow(int card, String hand) {
		ITArray list = TArray.newInstance();
		boolean isChi = new ChowCard(Table.cards(hand), card).tryChow(list);
		// tryChow's boolean must agree with whether it added any option.
		assertEquals(isChi, list.size() > 0);
		return isChi ? show(list) : null;
	}

	private static String show(ITArray list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			ITArray opcard = list.getTObject(i).getTArray("opcard");
			for (int j = 0; j < opcard.size(); j++)
				s.append(j == 0 ? (i == 0 ? "" : " ") : ",").append(opcard.getInt(j));
			s.append("[").append(show(list.getTObject(i).getTArray("bi_list"))).append("]");
		}
		return s.toString();
	}

	private static String groups(EXPlayer p) {
		String[] s = new String[p.handCard.size()];
		for (int i = 0; i < s.length; i++) {
			OpCard g = p.handCard.get(i);
			s[i] = g.type + ": " + g.card1 + " " + g.card2 + " " + g.card3 + " " + g.huXi;
		}
		return Arrays.toString(s);
	}
}
