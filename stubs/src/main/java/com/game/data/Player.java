// Stand-in for the game server's (com.game) player: a client's events are lines on standard output.
package com.game.data;

import com.game.state.StateMachine;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;
import com.taurus.permanent.TPServer;

import java.util.concurrent.TimeUnit;

public abstract class Player {
	public int playerid;
	public Room room;
	public int seat;
	public int nextSeat;
	public StateMachine stateMachine;
	public long offlineTime;
	public int winer;
	public Score score;
	// 托管
	public boolean entrust;
	private int timerId;

	public Player(int playerid, Room room, String session_id) {
		this.playerid = playerid;
		this.room = room;
		stateMachine = new StateMachine(this);
		score = newScore();
	}

	protected abstract Score newScore();

	public ITObject getReloadInfo() {
		ITObject data = TObject.newInstance();
		data.putInt("playerid", playerid);
		data.putInt("seat", seat);
		return data;
	}

	public void clear() {
	}

	// 发给客户端：一行 <playerid> <cmd> <json>
	public void sendEvent(String cmd, ITObject param) {
		System.out.println(playerid + " " + cmd + " " + (param == null ? "{}" : param));
	}

	public boolean isEntrust() {
		return entrust;
	}

	// 房间可托管时，超时（已托管 1 秒）后托管并自动操作
	public void startActionTimer() {
		if (!room.isEntrust)
			return;
		int id = ++timerId;
		int delay = entrust ? 1 : room.config.getInt("entrust_time");
		TPServer.me().getTimerPool().schedule(() -> room.enqueueRunnable(() -> {
			if (id != timerId)
				return;
			entrust = true;
			stateMachine.execute("timer_auto", 0, null);
		}), delay, TimeUnit.SECONDS);
	}

	public void stopActionTimer() {
		timerId++;
	}

	// 体力信息：控制台没有
	public void hp_info(ITObject param) {
	}

	@Override
	public String toString() {
		return playerid + "(seat " + seat + ")";
	}
}
