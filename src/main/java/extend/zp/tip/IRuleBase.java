/*
 * Contract of the rules: condition either adds tips or runs the rule at once, and action enters
 * the state that carries out player.actionTip.
 */
package extend.zp.tip;

import extend.zp.EXPlayer;

public interface IRuleBase {
	/**
	 * 提示规则加上提示，返回是否加了；立即执行的规则执行后返回 true
	 */
	boolean condition(EXPlayer player);

	/**
	 * 执行 player.actionTip：进入规则的状态
	 */
	void action(EXPlayer player);
}
