/*
 * Runs a numbered group of rules against one player and, if any rule left a tip, moves that player
 * into a tip state. Each group maps to an ordered rule list built once in the constructor, and the
 * RuleWin and RuleDrawChi instances are shared by several groups. Tip rules such as RuleWin and
 * RulePong add an entry to player.tipMgr.tipMap and return true. Immediate rules run their action
 * inside condition and also return true, but add no tip. conditionEx tells the two apart by the
 * tip count; condition does not.
 */
package extend.zp;

import com.game.Global;

import extend.zp.player.rule.RuleChi;
import extend.zp.player.rule.RuleDiscardPao;
import extend.zp.player.rule.RuleDrawChi;
import extend.zp.player.rule.RuleDrawPao;
import extend.zp.player.rule.RuleDrawPong;
import extend.zp.player.rule.RuleKan;
import extend.zp.player.rule.RulePong;
import extend.zp.player.rule.RuleStartTi;
import extend.zp.player.rule.RuleTi;
import extend.zp.player.rule.RuleWei;
import extend.zp.player.rule.RuleWin;
import extend.zp.player.state.EXPlayerDisCardTipState;
import extend.zp.player.state.EXPlayerDrawTipState;
import extend.zp.tip.IRuleBase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerRuleManager {
	/**
	 * Keys are only the group numbers put in the constructor; any other group gives a null list,
	 * and the for loops then throw NullPointerException.
	 */
	private Map<Integer, List<IRuleBase>> ruleMap = new HashMap<Integer, List<IRuleBase>>();

	public PlayerRuleManager() {
		IRuleBase win = new RuleWin();
		IRuleBase drawChi = new RuleDrawChi();
		// 发牌、庄家亮牌
		ruleMap.put(1, Arrays.asList(new RuleStartTi()));
		ruleMap.put(2, Arrays.asList(new RuleKan()));
		// 摸牌的人
		ruleMap.put(3, Arrays.asList(new RuleTi(), new RuleWei()));
		ruleMap.put(4, Arrays.asList(win, drawChi));
		// 别人摸牌
		ruleMap.put(5, Arrays.asList(win, new RuleDrawPong(), drawChi));
		// 都过之后的跑
		ruleMap.put(6, Arrays.asList(new RuleDrawPao()));
		// 别人出牌
		ruleMap.put(7, Arrays.asList(new RuleDiscardPao(), new RulePong(), new RuleChi()));
		// 天胡、地胡
		ruleMap.put(9, Arrays.asList(win));
		ruleMap.put(11, Arrays.asList(win));
	}

	// 按顺序检查，立即执行的规则执行后就结束
	public void conditionEx(int group, EXPlayer player) {
		boolean tip = false;
		for (IRuleBase rule : ruleMap.get(group)) {
			// Example: RuleTi returns true but adds nothing, so the size is unchanged and the
			// method returns at once, skipping RuleWei and the tip state. RuleWin adds one tip, so
			// the loop goes on.
			int tipCount = player.tipMgr.tipMap.size();
			if (rule.condition(player)) {
				if (player.tipMgr.tipMap.size() == tipCount)
					return;
				tip = true;
			}
		}
		if (tip)
			tipState(player);
	}

	// 每个规则都可以加提示
	public void condition(int group, EXPlayer player) {
		boolean tip = false;
		for (IRuleBase rule : ruleMap.get(group)) {
			if (rule.condition(player))
				tip = true;
		}
		if (tip)
			tipState(player);
	}

	/**
	 * The player holding the active seat goes to the draw tip state, and anyone else to the
	 * discard tip state.
	 */
	private void tipState(EXPlayer player) {
		if (player.seat == player.room.activeSeat)
			player.stateMachine.changeState(Global.getState(EXPlayerDrawTipState.class));
		else
			player.stateMachine.changeState(Global.getState(EXPlayerDisCardTipState.class));
	}
}
