// Stand-in for the game server's (com.game) state machine of a player or a room.
package com.game.state;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class StateMachine {
	private final Object owner;
	public StateBase curState;
	public StateBase lastState;

	public StateMachine(Object owner) {
		this.owner = owner;
	}

	// 总是退出当前状态并进入新状态，即使是同一个
	public void changeState(StateBase state) {
		if (curState != null)
			curState.exit(owner);
		lastState = curState;
		curState = state;
		state.enter(owner);
	}

	public void execute(String cmd, int gid, Object param) {
		if (curState != null)
			curState.execute(owner, cmd, gid, param);
	}

	public void toNextState() {
		curState.toNextState(owner);
	}
}
