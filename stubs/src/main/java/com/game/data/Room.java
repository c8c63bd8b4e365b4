// Stand-in for the game server's (com.game) room: its players, its state and one queue that runs its work in order.
package com.game.data;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.game.playback.BasePlayBack;
import com.game.state.StateMachine;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;
import com.taurus.core.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Room {
	private final Logger logger = Logger.getLogger(Room.class);
	public String roomid;
	public ITObject config;
	public int maxPlayers;
	public int round;
	public int maxRound;
	public int activeSeat;
	public int bankerSeat;
	public boolean isplaying;
	public boolean isEntrust;
	public volatile boolean isDestroy;
	public Map<Integer, Player> playerMapById = new LinkedHashMap<>();
	public Map<Integer, Player> playerMapBySeat = new TreeMap<>();
	public StateMachine stateMachine;
	public BasePlayBack playBackData;
	private final ExecutorService queue;

	public Room(String roomid, Map<String, String> redis_room_map) {
		this.roomid = roomid;
		config = TObject.newInstance();
		for (Map.Entry<String, String> entry : redis_room_map.entrySet())
			config.putInt(entry.getKey(), Integer.parseInt(entry.getValue()));
		maxPlayers = config.getInt("maxPlayers");
		maxRound = config.getInt("times");
		stateMachine = new StateMachine(this);
		queue = Executors.newSingleThreadExecutor(r -> {
			Thread thread = new Thread(r, "room-" + roomid);
			thread.setDaemon(true);
			return thread;
		});
	}

	public void broadCastToClient(int exceptPlayerid, String cmd, ITObject param) {
		for (Player player : playerMapBySeat.values())
			if (player.playerid != exceptPlayerid)
				player.sendEvent(cmd, param);
	}

	// 立即按座位顺序交给其他玩家的状态机
	public void broadCastToServer(int fromPlayerid, String cmd, Object data) {
		for (Player player : new ArrayList<>(playerMapBySeat.values()))
			if (player.playerid != fromPlayerid)
				player.stateMachine.execute(cmd, fromPlayerid, data);
	}

	// 解散后的房间不再执行
	public void enqueueRunnable(Runnable runnable) {
		queue.execute(() -> {
			if (isDestroy)
				return;
			try {
				runnable.run();
			} catch (Throwable e) {
				logger.error(e);
				e.printStackTrace();
			}
		});
	}

	protected void roomResult() {
	}

	public ITObject getReloadInfo(Player player) {
		return TObject.newInstance();
	}

	public void endGame() {
		isplaying = false;
		boolean last = round >= maxRound;
		if (last)
			saveMilitaryTotal(false);
		else
			roomResult();
		if (playBackData != null)
			logger.info("playback room " + roomid + " round " + round + ": " + playBackData.getData());
		for (Player player : playerMapBySeat.values())
			player.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		clear();
		isDestroy = last;
	}

	// 战绩：控制台只记日志
	public void saveMilitaryTotal(boolean dissmiss) {
		for (Player player : playerMapBySeat.values())
			logger.info("room " + roomid + (dissmiss ? " dismissed" : " over") + ", player " + player + " total " + player.score.total_score);
	}

	public void clear() {
		for (Player player : playerMapBySeat.values())
			player.clear();
	}
}
