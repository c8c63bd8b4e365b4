/*
 * Tip state entered after a draw. Like the discard tip state, it keeps the tip manager in the room
 * tip map while active, but choices and timeouts go through doAction. reload re-enters fully, so
 * the map entry and the action timer are restored.
 */
package extend.zp.player.state;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;

import extend.zp.EXPlayer;
import extend.zp.tip.Tip;

import java.util.Map;

/**
 * 摸牌后的提示状态
 */
public class EXPlayerDrawTipState extends EXPlayerTipState {

	@Override
	public void enter(EXPlayer player) {
		super.enter(player);
		player.getRoom().tipMap.put(player.playerid, player.tipMgr);
	}

	@Override
	public void exit(EXPlayer player) {
		super.exit(player);
		player.getRoom().tipMap.remove(player.playerid);
	}

	@Override
	public void reload(EXPlayer player) {
		enter(player);
	}

	@Override
	public void execute(EXPlayer player, String cmd, int userid, Object data) {
		super.execute(player, cmd, userid, data);
		if(cmd.equals("action")){
			ITObject obj = (ITObject) data;
			int id = obj.getInt("id");
			ITArray biid = obj.containsKey("biid") ? obj.getTArray("biid") : null;
			player.tipMgr.doAction(id, biid);
		}else if("timer_auto".equals(cmd)){
			//未出牌阶段，先找类型为8的提示，如果有
			int id = player.tipMgr.getUid();
			for(Map.Entry<Integer, Tip> entry : player.tipMgr.tipMap.entrySet()){
				Tip tip = entry.getValue();
				if(tip.type == 8){
					id = tip.id;
					break;
				}
			}
			player.tipMgr.doAction(id, null);
		}
	}
}
