/*
 * Score for this game; it starts each round's log with a WIN counter of 0, and the controller
 * compares player.winer against WIN.
 */
package extend.zp;

import com.game.data.Score;

public class EXScore extends Score {
	public final static int WIN = 1;

	public EXScore(EXPlayer owner) {
		super(owner);
	}

	@Override
	protected void initLog() {
		round_log.put(WIN, 0);
	}
}
