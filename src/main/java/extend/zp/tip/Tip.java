/*
 * One action a rule offers or runs: card, the hand cards used (opcard), a weight for ranking, the
 * rule whose action runs it, a type and optional bi options. id is set by TipManager.addTip, and
 * toMP sends all of it, leaving bi_list out when unset.
 */
package extend.zp.tip;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

public class Tip {
	public int id;
	public int card;
	public ITArray opcard;
	/**
	 * Pong tips use 3, hu tips 4 to 6 and immediate rules 0.
	 */
	public int weight;
	public IRuleBase rule;
	// 1 吃 2 碰 8 胡
	public int type;
	public ITArray bi_list;

	public Tip(int card, ITArray opcard, int weight, IRuleBase rule, int type) {
		this.card = card;
		this.opcard = opcard;
		this.weight = weight;
		this.rule = rule;
		this.type = type;
	}

	public ITObject toMP() {
		ITObject mp = TObject.newInstance();
		mp.putInt("id", id);
		mp.putInt("card", card);
		mp.putInt("type", type);
		mp.putInt("weight", weight);
		mp.putTArray("opcard", opcard);
		if (bi_list != null)
			mp.putTArray("bi_list", bi_list);
		return mp;
	}
}
