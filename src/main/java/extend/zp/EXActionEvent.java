/*
 * Names the events passed through player state machines: client-driven ones from EXGameController
 * and the ones broadcast to the other players on the server, such as EVENT_OTHER_DISCARD.
 */
package extend.zp;

public class EXActionEvent {
	public static final String EVENT_ACTION = "action";
	public static final String EVENT_DISCARD = "discard";
	public static final String EVENT_START_GAME = "start_game";
	public static final String EVENT_EXIT_ROOM = "exit_room";

	public static final String EVENT_DEAL = "deal";
	public static final String EVENT_OTHER_DISCARD = "other_discard";
	public static final String EVENT_OTHER_DRAW = "other_draw";
	public static final String EVENT_OTHER_PAO = "other_pao";

	/**
	 * These are plain ints rather than event names.
	 */
	public static final int REDIS_EVENT_WIN = 2;
	public static final int REDIS_EVENT_LOSE = 3;
	public static final int REDIS_EVENT_RANK = 5;
}
