/*
 * Holds this game's constants: the game id, room-option keys, and the numeric codes for client
 * requests and server events. Codes in the 61x range (611, 612, 613, 615) are bound through
 * ActionKey to handlers in EXGameController, while those in the 81x–82x range are sent by the
 * server to clients. The event codes are shared by sendEvent, broadCastToClient and the playback
 * recorder.
 */
package extend.zp;

public class Config
{
	/**
	 * EXMainServer.onStart copies this into Global.gameId.
	 */
	public final static int GAME_ID = 14;
	
	// 配置
	public final static String GAME_MODE	 	= "mode";	     	 // 玩法
	public final static String GAME_TUN 	    = "tun";              //设置喝(桶)的分数
	public final static String GAME_FENGDING    = "fengding";        //设置封顶
	
	public final static String GAME_TUANYUAN    = "tuanyuan";        //大团圆
	public final static String GAME_HANGHANGXI      = "hanghangxi";     //行行息
	public final static String GAME_SHUAHOU 	= "shuahou";       //耍猴
	public final static String GAME_HUANGFAN 	= "huangfan";
	public final static String GAME_JIAXINGXING = "jiaxingxing";
	public final static String GAME_TINGHU 	    = "tinghu";
	public final static String GAME_SIQI 	    = "siqi";
	
	public final static String GAME_DUIZIFU	    = "duizifu";   // 对子胡
	public final static String GAME_YUAN   		= "yuan";
	public final static String GAME_BEIKAOBEI = "back";
	public final static String GAME_TIANHU 	    	= "tianhu";       //天胡
	public final static String GAME_DIHU 	    	= "dihu";        //地胡
	public final static String GAME_HAIHU 	    	= "haihu";
	
	public final static String ROOM_CONFIG_QUPAI  = "qupai";   // 去牌

	
	// GM命令
	public final static String GAME_CHANGE_PAIXING = "613";	   // 选择自定义牌型
	/**
	 * The handler reads the "typeface" int from the request and stores it on the room; nothing is
	 * sent back.
	 */
	public final static String GAME_CHANGE_TYPEFACE = "615";   // 切换字体
	
	// 事件
	public final static String GAME_EVT_PLAYER_DEAL = "811";   // 发牌
	
	/**
	 * Inbound request code, routed to the player's state machine as a discard; the matching
	 * outbound broadcast is 812.
	 */
	public final static String GAME_DIS_CARD 	= "611";	 // 出牌
	public final static String GAME_EVT_DISCARD = "812";   // 出牌
	public final static String GAME_EVT_DISCARD_TIP = "813";   // 提示用户出牌
	public final static String GAME_EVT_FZTIPS = "814";  // 操作提示
	
	/**
	 * Inbound code for player operations, routed as EVENT_ACTION; results go out under 815.
	 */
	public final static String GAME_ACTION = "612";   //定义游戏用户的操作输入事件key
	public final static String GAME_EVT_ACTION = "815";   // 游戏用户的操作事件key
	
	public final static String GAME_EVT_HU 	    = "816";            //游戏用户的胡事件
	/**
	 * Used for both a single round and the final result; EXGameController tells them apart by
	 * "type" 0, 1 or 2.
	 */
	public final static String GAME_EVT_RESULT1 	= "817";	     // 单局结果
	
	public final static String GAME_EVT_THROW_CARD 	= "818";	 //游戏用户的扔的牌
	public final static String GAME_EVT_DRAW 	= "819";	 //游戏用户摸牌事件
	
	public final static String GAME_EVT_CHANGE_ACTIVE_PLAYER 	= "820"; //轮到其他玩家出牌
	public final static String GAME_EVT_ADD_CARD 	= "821";	//加牌
	
}
