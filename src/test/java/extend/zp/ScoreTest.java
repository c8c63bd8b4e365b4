/*
 * Checks the room's caclScore without playing a round. winner() builds a two-player room with seat
 * 1 as banker and winSeat, clears isTianHu and leaves one card 101 in the deck. Each test then
 * pushes chosen groups into handCard and opCardList. assertScore compares the score first, then
 * the ids that caclScore left in mingtangList, in list order.
 */
package extend.zp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class ScoreTest {
	private final List<Table> tables = new ArrayList<Table>();

	@After
	public void close() {
		for (Table t : tables)
			t.close();
	}

	@Test
	public void mode1() {
		EXPlayer p = winner(1, "mode=1", "tun=1");
		redHand(p);
		p.getRoom().isTianHu = true;
		// For seat 1, redHand with the tianhu flag scores 33. For seat 2 the same setup, which is
		// neither banker nor winSeat, scores 22 with a different id list.
		assertScore(33, "[1, 16, 5]", p);

		p = winner(2, "mode=1", "tun=1");
		redHand(p);
		p.getRoom().isTianHu = true;
		assertScore(22, "[1, 6]", p);

		p = winner(1, "mode=1");
		redHand(p);
		// Emptying the deck that winner() left one card in adds id 7.
		p.getRoom().card.cardList.clear();
		assertScore(22, "[1, 16, 7]", p);
	}

	@Test
	public void mode2() {
		EXPlayer p = winner(1, "mode=2");
		p.handCard.push(new OpCard(2, 201, 202, 203, 6));
		for (int card = 204; card <= 206; card++)
			p.handCard.push(new OpCard(2, card, card, card, 3));
		p.handCard.push(new OpCard(2, 101, 101, 101, 1));
		assertScore(3, "[3]", p);

		assertScore(6, "[21]", pairHand(winner(1, "mode=2")));
		assertScore(2, "[1]", pairHand(winner(1, "mode=2", "duizifu=1")));
		assertScore(4, "[4]", pairHand(winner(1, "mode=2", "hh=1")));
	}

	@Test
	public void mode3() {
		EXPlayer p = noRedHand(winner(1, "mode=3"));
		p.getRoom().isTianHu = true;
		assertScore(10, "[2, 16]", p);

		p = noRedHand(winner(1, "mode=3", "tianhu=1", "haihu=1"));
		p.getRoom().isTianHu = true;
		p.getRoom().card.cardList.clear();
		assertScore(26, "[2, 16, 5, 7]", p);
	}

	@Test
	public void fengding() {
		// Rows are fengding 0..2 and columns are modes 1..3. tun=200 gives a large raw score, so
		// each cell shows what that fengding allows in that mode.
		int[][] scores = { { 1005, 402, 804 }, { 100, 20, 60 }, { 200, 40, 80 } };
		for (int fengding = 0; fengding <= 2; fengding++) {
			for (int mode = 1; mode <= 3; mode++) {
				EXPlayer p = winner(2, "mode=" + mode, "tun=200", "fengding=" + fengding);
				redHand(p);
				assertEquals("fengding " + fengding + " mode " + mode, scores[fengding][mode - 1], p.getRoom().caclScore(p));
			}
		}
	}

	private EXPlayer winner(int seat, String... config) {
		String[] args = new String[config.length + 1];
		args[0] = "maxPlayers=2";
		System.arraycopy(config, 0, args, 1, config.length);
		Table t = new Table(args);
		tables.add(t);
		t.room.bankerSeat = 1;
		// winSeat stays 1 even when the seat asked for is 2.
		t.room.winSeat = 1;
		t.room.isTianHu = false;
		// The single card keeps the deck non-empty; tests that clear it score the empty-deck case.
		t.room.card.cardList.add(101);
		return t.player(seat);
	}

	private static void redHand(EXPlayer p) {
		p.handCard.push(new OpCard(2, 102, 107, 110, 3));
		p.handCard.push(new OpCard(2, 202, 207, 210, 6));
		p.handCard.push(new OpCard(2, 102, 107, 110, 3));
		p.handCard.push(new OpCard(2, 207, 207, 207, 3));
	}

	private static EXPlayer pairHand(EXPlayer p) {
		p.handCard.push(new OpCard(2, 102, 102, 102, 1));
		p.handCard.push(new OpCard(2, 107, 107, 107, 1));
		p.handCard.push(new OpCard(2, 210, 210, 210, 3));
		// A pair is a type 1 group with card3 0 and huXi 0, the same shape checkWin builds.
		p.handCard.push(new OpCard(1, 202, 202, 0, 0));
		p.opCardList.add(new OpCard(7, 205, 205, 205, 12));
		return p;
	}

	private static EXPlayer noRedHand(EXPlayer p) {
		p.handCard.push(new OpCard(2, 103, 104, 105, 0));
		p.handCard.push(new OpCard(2, 201, 201, 201, 3));
		p.handCard.push(new OpCard(2, 203, 203, 203, 3));
		p.opCardList.add(new OpCard(6, 205, 205, 205, 9));
		return p;
	}

	private static void assertScore(int score, String mingtang, EXPlayer p) {
		// caclScore fills mingtangList, so it has to run before the ids are read.
		assertEquals(score, p.getRoom().caclScore(p));
		List<Integer> ids = new ArrayList<Integer>();
		for (MingTang m : p.mingtangList)
			ids.add(m.mingTang);
		assertEquals(mingtang, ids.toString());
	}
}
