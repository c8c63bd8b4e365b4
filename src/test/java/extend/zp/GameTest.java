/*
 * Plays whole rounds through ConsoleHost's room. Each test builds a Table with key=value options,
 * fixes the deal with deck and starts it. It then alternates send, which queues a request line
 * such as "1001 611 card=105", and await, which returns the JSON of the next matching "<playerid>
 * <cmd>" line. Because await moves past every line before its match, events must be awaited in the
 * order they are printed. Players 1001..1003 sit in seats 1..3, and seat 1 banks in these decks.
 * State checks go through Table.call, so they run after every request already queued.
 */
package extend.zp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.game.room.state.RoomStartGameState;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import extend.zp.room.state.EXRoomStartGameState;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.WinCardNew;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The jobs, played through ConsoleHost's room with set decks (two players unless said). */
public class GameTest {
	// 一..五 and 壹..伍, two of each but one 壹 for a lone 十 that keeps him from winning: the banker's hand in most decks
	static final String BANKER = "101 101 102 102 103 103 104 104 105 105 110 201 202 202 203 203 204 204 205 205 ";
	// 六..十 and 陆..拾, two of each
	static final String HIGH = "106 106 107 107 108 108 109 109 110 110 206 206 207 207 208 208 209 209 210 210 ";
	// the banker wins on his open card 十 (天胡)
	static final String TIANHU = "101 102 103 201 202 203 102 107 110 202 207 210 104 105 106 204 205 206 108 109 "
			+ "101 103 104 105 106 108 109 201 203 204 205 206 208 209 101 103 104 105 108 109 110";

	/**
	 * Every Table made through table() is kept here so that close() can mark its room destroyed
	 * after each test, whether it passed or failed.
	 */
	private final List<Table> tables = new ArrayList<Table>();

	private Table table(String... args) {
		Table table = new Table(args);
		tables.add(table);
		return table;
	}

	@After
	public void close() {
		for (Table table : tables)
			table.close();
	}

	private static int count(JsonArray array) {
		return array.size();
	}

	@Test
	public void startsTheExtensionAndDealsAShuffledDeck() {
		// With no options three seats are dealt, 20 cards each.
		Table t = table();
		assertTrue(Global.gameCtr instanceof EXGameController);
		assertTrue(Global.getState(RoomStartGameState.class) instanceof EXRoomStartGameState);
		t.start();
		for (String playerid : new String[] { "1001", "1002", "1003" })
			assertEquals(20, count(t.await(playerid + " 811").getAsJsonArray("card_list")));
		assertEquals(1, t.await("1002 820").get("seat").getAsInt());

		// This RoomCard keeps its real init, not the fixed deck of Table.deck: 80 cards with four
		// of each of 201..210. A second init is expected to give a different order from the first.
		RoomCard card = new RoomCard(t.room);
		card.init();
		List<Integer> first = card.getAllResult();
		card.init();
		assertEquals(80, card.getCount());
		for (int value = 1; value <= 10; value++)
			assertEquals(4, CardUtil.cardNum(200 + value, card.cardList));
		assertNotEquals(first, card.cardList);
	}

	@Test
	public void tiAndKanAtTheDealAndTheBankersOpenCard() {
		// Seat 1 holds four 105 and three 203, and seat 2 holds three 208. The 41st card, 203, is
		// the open card. So 1002 sees the ti on 105 (type 7), the banker's kan (type 3), its own
		// kan on 208 and then the open card.
		Table t = table("maxPlayers=2").deck("105 105 105 105 203 203 203 101 101 102 102 104 104 201 201 202 202 204 204 205 "
				+ "208 208 208 106 106 107 107 109 109 110 110 206 206 207 207 209 209 210 210 108 203").start();
		JsonObject ti = t.await("1002 815");
		assertEquals(7, ti.get("type").getAsInt());
		assertEquals(105, ti.get("card").getAsInt());
		assertEquals(3, t.await("1002 815").get("type").getAsInt());
		JsonObject kan = t.await("1002 815");
		assertEquals(1002, kan.get("playerid").getAsInt());
		assertEquals(208, kan.get("card").getAsInt());
		assertEquals(203, t.await("1002 819").get("card").getAsInt());
		// the open card on his own kan: 提
		JsonObject openTi = t.await("1002 815");
		assertEquals(7, openTi.get("type").getAsInt());
		assertEquals(203, openTi.get("active_card").getAsInt());
		t.await("1001 813");
		// The banker keeps 20 - 4 (105 ti) - 3 (203 kan) = 13 cards, because the open 203 goes
		// into the ti and not into his hand. His shown huxi is 9 for the small ti plus 12 for the
		// big one, the caclHuxi values for type 7.
		EXPlayer banker = t.player(1);
		assertEquals(2, banker.tiCount);
		assertEquals(13, banker.cardInhand.size());
		assertEquals(9 + 12, t.call(() -> banker.getShowHuXi(true)).intValue());
	}

	@Test
	public void discardPassThrowAndNextDraw() {
		// With two seats the 41st card, 206, is the banker's open card, and 108 is the first draw.
		Table t = table("maxPlayers=2").deck(BANKER + HIGH + "206 108").start();
		t.await("1001 813");
		t.send("1001 611 card=105");
		assertEquals(105, t.await("1002 812").get("card").getAsInt());
		// Waits for 1002's chi tip on 105 (it holds 106 and 107), then answers with id=0. That is
		// a pass, as the 818 throw and the chouChiSet entry afterwards show.
		t.tip("1002", 1);
		t.send("1002 612 id=0");
		JsonObject thrown = t.await("1002 818");
		assertEquals(105, thrown.get("card").getAsInt());
		assertEquals(1, thrown.get("seat").getAsInt());
		assertEquals(2, t.await("1001 820").get("seat").getAsInt());
		assertEquals(108, t.await("1002 819").get("card").getAsInt());
		assertTrue(t.player(2).chouChiSet.contains(105));
		// 20 dealt, plus the open card 206, minus the discarded 105.
		assertEquals(20, t.player(1).cardInhand.size());
	}

	@Test
	public void chiWithBiOnADiscardAndOnADraw() {
		// Seat 2 gets 105, pairs of 106..110 and of 206..209, and one 210. The open card is the
		// other 210 and the first draw is 201.
		Table t = table("maxPlayers=2").deck(BANKER + "105 106 106 107 107 108 108 109 109 110 110 206 206 207 207 208 208 209 209 210 210 201").start();
		t.await("1001 813");
		t.send("1001 611 card=105");
		JsonObject tips = t.await("1002 814");
		JsonObject chi = tips.getAsJsonArray("tip_list").get(0).getAsJsonObject();
		assertEquals("[106,107]", chi.get("opcard").toString());
		// 1002 holds a second 105, so the chi on 106 107 comes with one bi option, 105 106 107,
		// and biid=0 must name it.
		assertEquals("[{\"opcard\":[105,106,107],\"bi_list\":[]}]", chi.get("bi_list").toString());
		t.send("1002 612 id=" + chi.get("id").getAsInt() + " biid=0,");
		assertEquals(1, t.await("1001 815").get("type").getAsInt());
		assertEquals(105, t.await("1001 815").get("card").getAsInt());
		assertEquals(2, t.await("1001 820").get("seat").getAsInt());
		t.await("1002 813");
		// 20 minus 106 107 for the chi and minus 105 106 107 for the bi leaves 15.
		assertEquals(15, t.player(2).cardInhand.size());

		// the banker draws 壹 and chis it, with the 壹 he holds as bi
		t.send("1002 611 card=108");
		tips = t.await("1001 814");
				assertEquals(3, tips.getAsJsonArray("tip_list").size());
		assertEquals(2, tips.getAsJsonArray("tip_list").get(0).getAsJsonObject().getAsJsonArray("bi_list").size());
		t.send("1001 612 id=1 biid=1,");
		t.await("1001 813");
		List<OpCard> groups = t.player(1).opCardList;
		assertEquals(2, groups.size());
		assertEquals(201, groups.get(0).card1);
		// The first group starts with 201 and scores 6, the big-card value for caclHuxi type 1.
		// The second group holds 101 and 201, so both 201 cards have left the hand.
		assertEquals(6, groups.get(0).huXi);
		assertEquals(101, groups.get(1).card2);
		assertEquals(201, groups.get(1).card3);
		assertFalse(t.player(1).cardInhand.contains(201));
	}

	// three players: the banker discards 八, seat 2 (next) may chi it, seat 3 may pong it
	private Table arbitration() {
		// The banker's only 八 is the open card at the end. Seat 2 holds 107 107 109 109 around one
		// 108, and seat 3 holds two 108 in HIGH.
		Table t = table().deck(BANKER + "106 106 107 107 108 109 109 110 201 201 206 206 207 207 208 208 209 209 210 210 " + HIGH + "108").start();
		t.await("1001 813");
		t.send("1001 611 card=108");
		return t;
	}

	@Test
	public void aHigherWeightRunsOverALowerOneAndAWaitingChoiceRunsOnceThatIsPassed() {
		// 1003's pong is applied at once although 1002 has not yet answered its chi. 1002's late
		// chi then changes nothing; call makes the size check run after that 612 is handled.
		Table t = arbitration();
		int chi = t.tip("1002", 1);
		t.send("1003 612 id=" + t.tip("1003", 2));
		JsonObject pong = t.await("1001 815");
		assertEquals(1003, pong.get("playerid").getAsInt());
		assertEquals(3, t.await("1001 820").get("seat").getAsInt());
		t.send("1002 612 id=" + chi);
		assertEquals(0, t.call(() -> t.player(2).opCardList.size()).intValue());

		// Here 1002 picks the chi first. It is held while 1003's pong tip is open and runs once
		// 1003 passes with id=0. The passed pong card is then recorded in chouPongSet.
		Table w = arbitration();
		w.send("1002 612 id=" + w.tip("1002", 1) + " biid=0,0");
		w.tip("1003", 2);
		assertEquals(0, w.call(() -> w.player(2).opCardList.size()).intValue());
		w.send("1003 612 id=0");
		assertEquals(1002, w.await("1001 815").get("playerid").getAsInt());
		assertEquals(2, w.await("1001 820").get("seat").getAsInt());
		assertTrue(w.player(3).chouPongSet.contains(108));
	}

	@Test
	public void pong() {
		// Seat 2 holds two 106 in HIGH. The open card 106 gives the banker one to discard.
		Table t = table("maxPlayers=2").deck(BANKER + HIGH + "106").start();
		t.await("1001 813");
		t.send("1001 611 card=106");
		t.send("1002 612 id=" + t.tip("1002", 2));
		JsonObject pong = t.await("1001 815");
		assertEquals(2, pong.get("type").getAsInt());
		assertEquals(1, pong.get("from_seat").getAsInt());
		assertEquals(2, t.await("1001 820").get("seat").getAsInt());
		t.await("1002 813");
		assertEquals(106, t.player(2).pongGroup.get(0)[0]);
		// A pong of a small card scores 1, the caclHuxi value for type 2.
		assertEquals(1, t.player(2).opCardList.get(0).huXi);
	}

	@Test
	public void paoWeiAndTiAtOnce() {
		// Seat 2 holds three 206 and three 209. The open card is the fourth 206, followed by the
		// draws 102 and 209. The banker's 206 discard becomes seat 2's pao, 102 joins the banker's
		// pair as a wei, and seat 2's draw of 209 becomes a ti.
		Table t = table("maxPlayers=2").deck(BANKER + "206 206 206 209 209 209 108 108 106 106 107 107 110 110 207 207 208 208 210 210 206 102 209").start();
		t.await("1001 813");
		t.send("1001 611 card=206");
		JsonObject pao = t.await("1001 815");
		assertEquals(6, pao.get("type").getAsInt());
		assertEquals(1002, pao.get("playerid").getAsInt());
		t.await("1002 813");
		t.send("1002 611 card=110");
		JsonObject wei = t.await("1002 815");
		assertEquals(4, wei.get("type").getAsInt());
		assertEquals(102, wei.get("card").getAsInt());
		t.await("1001 813");
		t.send("1001 611 card=101");
		JsonObject ti = t.await("1001 815");
		assertEquals(7, ti.get("type").getAsInt());
		assertEquals(209, ti.get("card").getAsInt());
		// a second 提/跑: no discard, the next seat draws
		assertEquals(1, t.await("1002 820").get("seat").getAsInt());
		t.await("1001 819");
		// kongCount and tiCount each count one group. After the ti, seat 2 is back in
		// PlayerWaitState without a discard turn.
		assertEquals(1, t.player(2).kongCount);
		assertEquals(1, t.player(2).tiCount);
		assertTrue(t.call(() -> t.player(2).stateMachine.curState == Global.getState(PlayerWaitState.class)));
	}

	// a second 跑 inside the discard: the next draw's tips are weighed after it, 1001's pong over 1002's chi
	@Test
	public void aSecondPaoStepsOnOnlyAfterTheDiscardIsDone() {
		// The rows are seat 1's 20 cards, seat 2's 20 cards, and then the open card 104 followed
		// by the draws.
		Table t = table("maxPlayers=2").deck("103 103 104 106 108 109 110 110 201 202 202 202 203 203 207 207 207 208 209 210 "
				+ "101 102 103 104 106 107 107 109 201 202 204 205 206 206 207 208 209 209 210 210 "
				+ "104 201 203 102 203 208 208 101 209 205 205 105 103 102 110 107 201 106 204 101").start();
		t.await("1001 813");
		t.send("1001 611 card=108");
		t.await("1002 814");
		t.send("1002 612 id=2");
		t.await("1002 813");
		t.send("1002 611 card=107");
		t.await("1002 814");
		t.send("1002 612 id=1");
		t.await("1002 813");
		t.send("1002 611 card=207");
		t.await("1001 813");
		t.send("1001 611 card=109");
		t.await("1002 814");
		t.send("1002 612 id=1");
		t.await("1002 813");
		t.send("1002 611 card=202");
		assertEquals(6, t.await("1001 815").get("type").getAsInt());
		t.send("1002 612 id=" + t.tip("1002", 1));
		// 1002 answers its chi tip first and 1001 its pong tip second. The 815 that follows
		// carries 1001's pong on 203, so the chi was held until the pong was answered.
		t.send("1001 612 id=" + t.tip("1001", 2));
		JsonObject pong = t.await("1002 815");
		assertEquals(2, pong.get("type").getAsInt());
		assertEquals(203, pong.get("card").getAsInt());
		assertEquals(1001, pong.get("playerid").getAsInt());
		t.await("1001 813");
	}

	@Test
	public void aLowerChoiceLetsTheWaitingChiRun() {
		// The open card is 208 and the first draw is 105. Seat 2 holds 205 205 to chi it, and seat
		// 1 holds two 105 with 103 104 106.
		Table t = table("maxPlayers=2").deck("105 105 103 104 104 106 106 107 101 102 109 110 201 202 203 207 208 209 210 201 "
				+ "205 205 101 102 103 108 109 110 202 204 206 207 209 202 204 206 207 209 108 110 "
				+ "208 105 204 210 210 103 201 205 106 201 106 209 102 202 203 203 108 210 105 107").start();
		t.await("1001 813");
		t.send("1001 611 card=201");
		t.send("1002 612 id=" + t.tip("1002", 1));
		// 1002's chi is chosen first but still waits for 1001. After 1001 picks its own chi with
		// bi 0,0, the 815 shows that 1002's chi on 105 was the one carried out.
		t.send("1001 612 id=" + t.tip("1001", 1) + " biid=0,0");
		JsonObject chi = t.await("1002 815");
		assertEquals(1, chi.get("type").getAsInt());
		assertEquals(105, chi.get("card").getAsInt());
		assertEquals(1002, chi.get("playerid").getAsInt());
		t.await("1002 813");
	}

	@Test
	public void huWithHuXiTunMingtangAndScore() {
		// The banker takes his type 8 tip on the open card 110 at once, so no discard happens.
		Table t = table("maxPlayers=2").deck(TIANHU).start();
		t.send("1001 612 id=" + t.tip("1001", 8));
		JsonObject hu = t.await("1002 816");
		assertEquals(1, hu.get("seat").getAsInt());
		JsonObject result = t.await("1002 817").getAsJsonObject("result");
		JsonObject winner = result.getAsJsonArray("info_list").get(0).getAsJsonObject();
		assertTrue(winner.get("is_win").getAsBoolean());
		assertEquals(110, winner.get("win_card").getAsInt());
		assertEquals(18, winner.get("hu_xi").getAsInt());
		// (18 - 15) / 3 + 1, and 1 for 自摸; 天胡 6 fan
		assertEquals(3, winner.get("tun").getAsInt());
		assertEquals("[16,5]", ids(winner.getAsJsonArray("mingtang")));
		// 18 equals the 3 tun times the 6 fan in the comment above, and the other seat loses the
		// same 18.
		assertEquals(18, winner.get("round_score").getAsInt());
		assertEquals(7, winner.getAsJsonArray("cardList").size());
		assertEquals(-18, result.getAsJsonArray("info_list").get(1).getAsJsonObject().get("round_score").getAsInt());
	}

	private static String ids(JsonArray mingtang) {
		// Keeps only each entry's mingtang id, so the list can be compared as a string.
		JsonArray ids = new JsonArray();
		for (var mt : mingtang)
			ids.add(mt.getAsJsonObject().get("mingtang"));
		return ids.toString();
	}

	// jobs 8, 9 and 13: a deck that runs out, the next round on ready, the total after the last, the playback
	@Test
	public void liujuRoundsTotalAndPlayback() {
		// deckOnly deals just these 41 cards, and each init refills the same 41. The open card 206
		// therefore empties the deck, and the banker's first discard ends the round without a
		// draw.
		Table t = table("maxPlayers=2", "times=2").deckOnly(Table.cards(BANKER + HIGH + "206"));
		t.start().await("1001 813");
		t.send("1001 611 card=101");
		JsonObject first = t.await("1001 817");
		assertEquals(0, first.get("type").getAsInt());
		JsonObject result = first.getAsJsonObject("result");
		assertTrue(result.get("liuju").getAsBoolean());
		// throw_card holds the one discard, and left_card is empty because no card remained to
		// draw.
		assertEquals("[101]", result.get("throw_card").toString());
		assertEquals("[]", result.get("left_card").toString());
		assertEquals(1, t.room.liujuNum);

		JsonObject playback = JsonParser.parseString(t.call(() -> t.room.getPlayBack().getData().toString())).getAsJsonObject();
		JsonObject info = playback.getAsJsonObject("info");
		assertEquals(1, info.get("banker_seat").getAsInt());
		assertEquals(20, count(info.getAsJsonArray("player_list").get(1).getAsJsonObject().getAsJsonArray("hand_card")));
		assertTrue(info.getAsJsonObject("result").get("liuju").getAsBoolean());
		StringBuilder cmds = new StringBuilder();
		for (var cmd : playback.getAsJsonArray("cmd_list"))
			cmds.append(cmd.getAsJsonObject().get("cmd").getAsString()).append(' ');
		assertEquals("GetCard AddCard OutCard ThrowCard ", cmds.toString());

		// Both players being ready starts round two. With times=2, the end of that round sends
		// type 1 with total_result and destroys the room.
		t.send("1001 ready");
		t.send("1002 ready");
		assertEquals(20, count(t.await("1002 811").getAsJsonArray("card_list")));
		t.await("1001 813");
		t.send("1001 611 card=101");
		JsonObject last = t.await("1002 817");
		assertEquals(1, last.get("type").getAsInt());
		assertTrue(last.getAsJsonObject("result").get("liuju").getAsBoolean());
		assertEquals(2, last.getAsJsonObject("total_result").getAsJsonArray("info_list").size());
		assertTrue(t.room.isDestroy);
	}

	@Test
	public void dismissSendsTheTotal() {
		Table t = table("maxPlayers=2").deck(BANKER + HIGH + "206").start();
		t.await("1001 813");
		// dismiss is a line with no player id. It ends the game with type 2 and a total_result but
		// no round result, while every score is still 0.
		t.send("dismiss");
		JsonObject total = t.await("1002 817");
		assertEquals(2, total.get("type").getAsInt());
		assertFalse(total.has("result"));
		assertEquals(0, total.getAsJsonObject("total_result").getAsJsonArray("info_list").get(0).getAsJsonObject().get("total_score").getAsInt());
		assertTrue(t.room.isDestroy);
	}

	@Test
	public void reloadSendsTheTableAndTheTipsAgain() {
		Table t = table("maxPlayers=2").deck(TIANHU).start();
		t.await("1001 814");
		t.send("1001 reload");
		JsonObject reload = t.await("1001 reload");
		assertEquals(20, count(reload.getAsJsonArray("hand_card")));
		// 80 - 40 dealt - 1 open card = 39 left. The key acitve_card is spelled as the reload
		// sends it.
		assertEquals(39, reload.get("left_card").getAsInt());
		assertEquals(110, reload.get("acitve_card").getAsInt());
		assertEquals(2, count(reload.getAsJsonArray("info_list")));
		// The pending hu tip (type 8) is sent again after the reload.
		assertEquals(8, t.await("1001 814").getAsJsonArray("tip_list").get(0).getAsJsonObject().get("type").getAsInt());
	}

	@Test
	public void paixingAndTypefaceAreKeptForReloadAndReplay() {
		Table t = table("maxPlayers=2").deck(BANKER + HIGH + "206").start();
		t.await("1001 813");
		// 613 sets the arranged card_list and 615 sets the typeface. Both come back in the reload,
		// and ChangePaiXing is written to the playback.
		t.send("1001 613 card_list=105,104");
		t.send("1001 615 typeface=0");
		t.send("1001 reload");
		JsonObject reload = t.await("1001 reload");
		assertEquals("[105,104]", reload.get("card_list").toString());
		assertEquals(0, reload.get("typeface").getAsInt());
		assertTrue(t.call(() -> t.room.getPlayBack().getData().toString()).contains("\"cmd\":\"ChangePaiXing\",\"seat\":1,\"data\":{\"card_list\":[105,104]}"));
	}

	@Test
	public void entrustedTimersTakeAHuDiscardAndPass() {
		// With entrust_time=1, nobody answers the banker's hu tip, and the hu still happens for
		// seat 1.
		Table hu = table("maxPlayers=2", "entrust_time=1").deck(TIANHU).start();
		assertEquals(1, hu.await("1002 816").get("seat").getAsInt());

		// Seat 2 holds 102 103 for a chi on 101. The banker never discards, so 101 is discarded
		// for him. Seat 2's chi tip also goes unanswered and ends as a pass, and seat 1 is left
		// entrusted.
		Table t = table("maxPlayers=2", "entrust_time=1").deck(BANKER + "102 103 106 106 107 107 108 108 109 109 110 110 206 206 207 207 208 208 209 209 210").start();
		assertEquals(101, t.await("1002 812").get("card").getAsInt());
		t.tip("1002", 1);
		assertEquals(101, t.await("1002 818").get("card").getAsInt());
		assertTrue(t.player(1).isEntrust());
		assertTrue(t.player(2).chouChiSet.contains(101));
	}

	@Test
	public void winCardNewPrintsTheWinningGroups() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out may already be Table's event buffer. Restoring it in finally keeps room
		// events going there for later tests.
		System.setOut(new PrintStream(out, true));
		try {
			WinCardNew.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		assertEquals("true\ntotal_huxi : 9, 106 106 ,type:10,huxi=0 | 102 102 102,type:3,huxi=9 | \n", out.toString());
	}
}
