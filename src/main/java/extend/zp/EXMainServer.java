/*
 * Server entry point for this game. At start it stores the game id, keeps the controller and a
 * PlayerRuleManager in static fields for the rest of the code, and registers the game's room and
 * player states. The factory overrides make every room an EXRoom, every player an EXPlayer and the
 * controller an EXGameController, which the casts elsewhere rely on.
 */
package extend.zp;

import com.game.GameController;
import com.game.Global;
import com.game.MainServer;
import com.game.data.Player;
import com.game.data.Room;
import com.game.player.state.PlayerWaitState;
import com.game.room.state.RoomStartGameState;

import extend.zp.player.rulestate.PRChiState;
import extend.zp.player.rulestate.PRDiscardPaoState;
import extend.zp.player.rulestate.PRDrawChiState;
import extend.zp.player.rulestate.PRDrawPaoState;
import extend.zp.player.rulestate.PRDrawPongState;
import extend.zp.player.rulestate.PRPongState;
import extend.zp.player.rulestate.PRTiState;
import extend.zp.player.rulestate.PRWeiState;
import extend.zp.player.rulestate.PRWinState;
import extend.zp.player.state.EXPlayerDisCardTipState;
import extend.zp.player.state.EXPlayerDiscardState;
import extend.zp.player.state.EXPlayerDrawState;
import extend.zp.player.state.EXPlayerDrawTipState;
import extend.zp.player.state.EXPlayerPreDrawState;
import extend.zp.player.state.EXPlayerWaitState;
import extend.zp.room.state.EXRoomDealState;
import extend.zp.room.state.EXRoomSetpState;
import extend.zp.room.state.EXRoomStartGameState;

import java.util.Map;

public class EXMainServer extends MainServer {
	public static PlayerRuleManager playerRuleMgr;
	public static EXGameController gameCtr;

	@Override
	public void onStart() {
		// Must run first: the next lines read Global.gameCtr, and the cast assumes it holds the
		// EXGameController that newController returns.
		super.onStart();
		Global.loggerDebug = true; // 日志的等级 全局
		Global.gameId = Config.GAME_ID;
		gameCtr = (EXGameController) Global.gameCtr;
		registerState();
		playerRuleMgr = new PlayerRuleManager();
	}

	/**
	 * Two entries replace base states: RoomStartGameState and PlayerWaitState are mapped to the EX
	 * versions, so base code that looks up those classes gets this game's behaviour. The remaining
	 * entries are keyed by their own class.
	 */
	private final void registerState() {
		Global.registerState(RoomStartGameState.class, new EXRoomStartGameState());
		Global.registerState(EXRoomSetpState.class, new EXRoomSetpState());
		Global.registerState(EXRoomDealState.class, new EXRoomDealState());
		Global.registerState(PlayerWaitState.class, new EXPlayerWaitState());
		Global.registerState(EXPlayerDrawState.class, new EXPlayerDrawState());
		Global.registerState(EXPlayerPreDrawState.class, new EXPlayerPreDrawState());
		Global.registerState(EXPlayerDiscardState.class, new EXPlayerDiscardState());
		Global.registerState(EXPlayerDisCardTipState.class, new EXPlayerDisCardTipState());
		Global.registerState(EXPlayerDrawTipState.class, new EXPlayerDrawTipState());

		Global.registerState(PRTiState.class, new PRTiState());
		Global.registerState(PRWeiState.class, new PRWeiState());
		Global.registerState(PRDrawPaoState.class, new PRDrawPaoState());
		Global.registerState(PRDiscardPaoState.class, new PRDiscardPaoState());
		Global.registerState(PRDrawPongState.class, new PRDrawPongState());
		Global.registerState(PRPongState.class, new PRPongState());
		Global.registerState(PRChiState.class, new PRChiState());
		Global.registerState(PRDrawChiState.class, new PRDrawChiState());
		Global.registerState(PRWinState.class, new PRWinState());
	}


	@Override
	public Room newRoom(String roomid, Map<String, String> redis_room_map) {
		return new EXRoom(roomid, redis_room_map);
	}

	public Player newPlayer(int playerid, Room room, String session_id) {
		return new EXPlayer(playerid, room, session_id);
	}

	@Override
	protected GameController newController() {
		return new EXGameController();
	}
}
