// Stand-in for the game server's (com.game) controller: routes a request to the method marked with its key.
package com.game;

import com.game.data.Player;
import com.taurus.core.entity.ITObject;
import com.taurus.core.routes.ActionKey;
import com.taurus.permanent.data.Session;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GameController {
	public void route(String key, Session sender, ITObject params, Player player) {
		for (Method method : getClass().getMethods()) {
			ActionKey actionKey = method.getAnnotation(ActionKey.class);
			if (actionKey != null && actionKey.value().equals(key)) {
				try {
					method.invoke(this, sender, params, 0, player);
				} catch (InvocationTargetException e) {
					throw new IllegalStateException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				return;
			}
		}
		throw new IllegalArgumentException("no action " + key);
	}
}
