// Stand-in for the game server's (com.game) score of a player.
package com.game.data;

import java.util.HashMap;
import java.util.Map;

public abstract class Score {
	public Map<Integer, Integer> round_log = new HashMap<>();
	public int round_score;
	public int total_score;

	public Score(Player owner) {
		initLog();
	}

	protected abstract void initLog();

	public void resetRound() {
		round_score = 0;
		round_log.clear();
		initLog();
	}
}
