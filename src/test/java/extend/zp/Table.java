package extend.zp;

import com.game.ConsoleHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import static org.junit.Assert.fail;

/** One room joined as ConsoleHost joins it; reads the events that ConsoleHost prints. */
public class Table {
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	static {
		// Set once for the JVM: every room of every test prints into this one buffer.
		System.setOut(new PrintStream(out, true));
	}
	public final ConsoleHost host;
	public final EXRoom room;
	private int read;

	public Table(String... args) {
		synchronized (out) {
			// A new table starts reading from an empty buffer; lines printed earlier are dropped.
			out.reset();
		}
		host = new ConsoleHost(args);
		room = (EXRoom) host.room;
	}

	/** Deals these cards in this order: 20 a seat, the banker's open card, then the draws; the rest of the 80 follow. */
	public Table deck(String cards) {
		List<Integer> deck = cards(cards);
		List<Integer> rest = new ArrayList<Integer>();
		for (int i = 1; i <= 10; i++)
			rest.addAll(Arrays.asList(100 + i, 100 + i, 100 + i, 100 + i, 200 + i, 200 + i, 200 + i, 200 + i));
		for (int card : deck)
			rest.remove((Integer) card);
		deck.addAll(rest);
		return deckOnly(deck);
	}

	public Table deckOnly(List<Integer> deck) {
		// Every init, each later round included, deals this same order.
		room.card = new RoomCard(room) {
			@Override
			public void init() {
				cardList.clear();
				cardList.addAll(deck);
			}
		};
		return this;
	}

	public static List<Integer> cards(String cards) {
		List<Integer> list = new ArrayList<Integer>();
		for (String card : cards.trim().split("\\s+"))
			list.add(Integer.parseInt(card));
		return list;
	}

	public Table start() {
		host.start();
		return this;
	}

	public Table send(String line) {
		host.request(line);
		return this;
	}

	/** The next event line "<playerid> <cmd> ..." after the last one read, waiting up to 5 s. */
	public JsonObject await(String playerAndCmd) {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			String text;
			synchronized (out) {
				text = out.toString();
			}
			// Only whole lines up to the last newline, so a line still being printed is not
			// parsed.
			String[] lines = text.substring(0, text.lastIndexOf('\n') + 1).split("\n");
			for (int i = read; i < lines.length; i++) {
				if (lines[i].startsWith(playerAndCmd + " ")) {
					// Lines skipped before the match are not read again, so events must be awaited
					// in the order they were printed.
					read = i + 1;
					return JsonParser.parseString(lines[i].substring(playerAndCmd.length() + 1)).getAsJsonObject();
				}
			}
			sleep(20);
		}
		fail("no event " + playerAndCmd);
		return null;
	}

	/** The id of the first tip of this type in the player's next 814. */
	public int tip(String playerid, int type) {
		for (var tip : await(playerid + " 814").getAsJsonArray("tip_list")) {
			if (tip.getAsJsonObject().get("type").getAsInt() == type)
				return tip.getAsJsonObject().get("id").getAsInt();
		}
		fail("no tip of type " + type);
		return 0;
	}

	/** Runs on the room's queue, after everything queued before it. */
	public <T> T call(Supplier<T> work) {
		Object[] result = new Object[1];
		CountDownLatch done = new CountDownLatch(1);
		room.enqueueRunnable(() -> {
			try {
				result[0] = work.get();
			} finally {
				done.countDown();
			}
		});
		try {
			// After 5 s without the work done, this returns null.
			done.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	public EXPlayer player(int seat) {
		return (EXPlayer) room.playerMapBySeat.get(seat);
	}

	public void close() {
		// Only marks the room destroyed.
		room.isDestroy = true;
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
