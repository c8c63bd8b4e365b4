/*
 * Keeps one player's offered tips in id order and resolves the player's answer. choose either
 * forwards the chosen tip to the room as an Action, removing the player from the room's waiting
 * tipMap, or treats the answer as a pass. On a pass it records every offered chi and pong card in
 * the chou sets; RulePong.pong and PRWeiState check chouPongSet. choicAction and doAction differ
 * only in what follows a pass.
 */
package extend.zp.tip;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import extend.zp.EXPlayer;
import extend.zp.EXRoom;

import java.util.LinkedHashMap;
import java.util.Map;

public class TipManager {
	public EXPlayer owner;
	public Map<Integer, Tip> tipMap;
	private int lastId = 0;

	public TipManager(EXPlayer owner) {
		this.owner = owner;
		tipMap = new LinkedHashMap<Integer, Tip>();
	}

	public void addTip(Tip tip) {
		// ids start at 1 and restart after clean.
		tip.id = ++lastId;
		tipMap.put(tip.id, tip);
	}

	public ITObject toMP() {
		ITObject mp = TObject.newInstance();
		ITArray tipList = TArray.newInstance();
		for (Tip tip : tipMap.values())
			tipList.addTObject(tip.toMP());
		mp.putTArray("tip_list", tipList);
		mp.putInt("uid", getUid());
		return mp;
	}

	public int getWeightest() {
		int weight = 0;
		// Stays 0 when there are no tips.
		for (Tip tip : tipMap.values())
			weight = Math.max(weight, tip.weight);
		return weight;
	}

	// 过的 id：没有提示用它
	public int getUid() {
		// Since tip ids start at 1, 0 matches no tip, and choosing it takes the pass path.
		return 0;
	}

	public void clean() {
		tipMap.clear();
		lastId = 0;
	}

	// 不是活动玩家的选择
	public void choicAction(int id, ITArray biid) {
		if (choose(id, biid))
			return;
		owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		owner.getRoom().checkAction();
	}

	// 活动玩家（摸牌的人）的选择：过时留在原来的状态
	public void doAction(int id, ITArray biid) {
		if (choose(id, biid))
			return;
		EXRoom room = owner.getRoom();
		room.tipMap.remove(owner.playerid);
		owner.stopActionTimer();
		room.checkAction();
	}

	// 选中的提示交给房间（选了的人不再在房间的 tipMap 里等）；否则是过，过掉的吃、碰记下来
	private boolean choose(int id, ITArray biid) {
		Tip tip = tipMap.get(id);
		if (tip != null) {
			owner.getRoom().tipMap.remove(owner.playerid);
			owner.getRoom().addAction(new Action(tip, owner, biid));
			return true;
		}
		// Example: offered chi and pong on 105 followed by a pass puts 105 in both chouChiSet and
		// chouPongSet, so RulePong.pong refuses 105 from then on.
		for (Tip item : tipMap.values()) {
			if (item.type == 1)
				owner.chouChiSet.add(item.card);
			else if (item.type == 2)
				owner.chouPongSet.add(item.card);
		}
		return false;
	}
}
