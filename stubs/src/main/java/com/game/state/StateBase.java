// Stand-in for the game server's (com.game) state base: every hook does nothing until a state fills it.
package com.game.state;

public abstract class StateBase<T> {
	public void enter(T owner) {
	}

	public void exit(T owner) {
	}

	public void execute(T owner, String cmd, int gid, Object param) {
	}

	public void toNextState(T owner) {
	}

	public void reload(T owner) {
	}
}
