// The start: plays the game server's part for one room on the console. Arguments key=value set the room;
// each line of standard input is one request; every event a client gets is one line on standard output.
package com.game;

import com.game.data.Player;
import com.game.data.Room;
import com.game.player.state.PlayerWaitState;
import com.game.room.state.RoomStartGameState;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;
import com.taurus.permanent.TPServer;
import com.taurus.permanent.data.Session;

import extend.zp.Config;
import extend.zp.EXMainServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ConsoleHost {
	// 房间读取而不先判断 containsKey 的玩法选项，默认 0
	private static final String[] OPTIONS = { Config.GAME_TUN, Config.GAME_FENGDING, Config.GAME_TUANYUAN, Config.GAME_HANGHANGXI,
			Config.GAME_SHUAHOU, Config.GAME_HUANGFAN, Config.GAME_JIAXINGXING, Config.GAME_TINGHU, Config.GAME_SIQI,
			Config.GAME_DUIZIFU, Config.GAME_YUAN, Config.GAME_BEIKAOBEI, Config.GAME_TIANHU, Config.GAME_DIHU, Config.GAME_HAIHU };

	public final MainServer server = new EXMainServer();
	public final Room room;
	private final Session session = new Session();
	private final Set<Integer> readySet = new HashSet<>();

	public ConsoleHost(String... args) {
		Map<String, String> map = new HashMap<>();
		map.put("maxPlayers", "3");
		map.put("times", "1");
		map.put("entrust_time", "15");
		for (String option : OPTIONS)
			map.put(option, "0");
		map.put(Config.GAME_MODE, "1");
		for (String arg : args)
			map.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));

		server.onStart();
		room = server.newRoom("1", map);
		for (int seat = 1; seat <= room.maxPlayers; seat++) {
			Player player = server.newPlayer(1000 + seat, room, "session" + seat);
			player.seat = seat;
			player.nextSeat = seat % room.maxPlayers + 1;
			room.playerMapById.put(player.playerid, player);
			room.playerMapBySeat.put(seat, player);
			player.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		}
	}

	// 开始第一局
	public void start() {
		room.enqueueRunnable(() -> room.stateMachine.changeState(Global.getState(RoomStartGameState.class)));
	}

	// 一行请求，在房间的队列上执行
	public void request(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].isEmpty())
			return;
		room.enqueueRunnable(() -> handle(words));
	}

	private void handle(String[] words) {
		if (words[0].equals("dismiss")) {
			room.saveMilitaryTotal(true);
			room.isDestroy = true;
			return;
		}
		Player player = room.playerMapById.get(Integer.parseInt(words[0]));
		switch (words[1]) {
		case "ready":
			readySet.add(player.playerid);
			if (readySet.size() == room.maxPlayers && !room.isplaying) {
				readySet.clear();
				room.stateMachine.changeState(Global.getState(RoomStartGameState.class));
			}
			break;
		case "reload":
			player.sendEvent("reload", room.getReloadInfo(player));
			player.stateMachine.curState.reload(player);
			break;
		case "entrust":
			player.entrust = !player.entrust;
			player.stateMachine.execute("entrust", 0, null);
			break;
		default:
			ITObject params = TObject.newInstance();
			for (int i = 2; i < words.length; i++) {
				String name = words[i].substring(0, words[i].indexOf('='));
				String value = words[i].substring(words[i].indexOf('=') + 1);
				if (value.contains(",")) {
					TArray list = new TArray();
					for (String item : value.split(","))
						list.addInt(Integer.parseInt(item));
					params.putTArray(name, list);
				} else {
					params.putInt(name, Integer.parseInt(value));
				}
			}
			Global.gameCtr.route(words[1], session, params, player);
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		ConsoleHost host = new ConsoleHost(args);
		// 房间解散后结束
		TPServer.me().getTimerPool().scheduleAtFixedRate(() -> {
			if (host.room.isDestroy)
				System.exit(0);
		}, 200, 200, TimeUnit.MILLISECONDS);
		host.start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null)
			host.request(line);
		// 输入结束几秒后结束
		Thread.sleep(3000);
		System.exit(0);
	}
}
