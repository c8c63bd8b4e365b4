/*
 * Holds a tip a player chose, queued by TipManager through room.addAction. run fixes the bi
 * choices, stores the tip as actionTip and runs the tip's rule action.
 */
package extend.zp.tip;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;

import extend.zp.EXPlayer;

public class Action {
	public Tip tip;
	public EXPlayer player;
	// 每一层比牌选的序号
	public ITArray biid;

	public Action(Tip tip, EXPlayer player, ITArray biid) {
		this.tip = tip;
		this.player = player;
		this.biid = biid;
	}

	public void run() {
		// 选中的比牌：每一层一个，没选或越界取第一个
		ITArray bi = TArray.newInstance();
		ITArray list = tip.bi_list;
		for (int level = 0; list != null && list.size() > 0; level++) {
			// Example: biid [1] with a level-0 list of two entries whose own bi_list is empty
			// picks entry 1 and stops, leaving a one-entry bi_list. A missing biid or a value of
			// -1 picks entry 0.
			int index = biid != null && level < biid.size() ? biid.getInt(level) : 0;
			if (index < 0 || index >= list.size())
				index = 0;
			ITObject obj = list.getTObject(index);
			bi.addTObject(obj);
			list = obj.getTArray("bi_list");
		}
		// tip.bi_list is replaced in place, so the full option tree is gone after run.
		tip.bi_list = bi;
		player.actionTip = tip;
		tip.rule.action(player);
	}
}
