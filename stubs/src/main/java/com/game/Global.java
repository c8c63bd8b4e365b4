// Stand-in for the game server's (com.game) globals: the controller, the logger and the state registry.
package com.game;

import com.game.state.StateBase;
import com.taurus.core.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class Global {
	public static boolean loggerDebug;
	public static int gameId;
	public static GameController gameCtr;
	public static Logger logger = Logger.getLogger(Global.class);
	private static final Map<Class<?>, StateBase<?>> stateMap = new HashMap<>();

	public static void registerState(Class<?> cls, StateBase<?> state) {
		stateMap.put(cls, state);
	}

	// 注册的状态，没有注册时用该类的一个实例
	@SuppressWarnings("rawtypes")
	public static synchronized StateBase getState(Class<?> cls) {
		return stateMap.computeIfAbsent(cls, c -> {
			try {
				return (StateBase<?>) c.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
