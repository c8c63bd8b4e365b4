/*
 * Holds one winning split as a copy of its groups plus total huxi; toString lists each group's
 * cards, type and huxi.
 */
package extend.zp.uitl;

import extend.zp.OpCard;

import java.util.ArrayList;
import java.util.List;

public class WinOpCard {
	public List<OpCard> opCard;
	public int huXi = 0;
	public WinOpCard(List<OpCard> opCard,int huXi) {
		super();
		this.opCard = new ArrayList<OpCard>(opCard);
				
		this.huXi = huXi;
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("total_huxi : "+ huXi + ", ");
		for (OpCard oc : opCard) {
			sb.append(oc.card1 + " ");
			sb.append(oc.card2 + " ");
			// A zero third card, as in a pair, prints as nothing.
			sb.append(oc.card3 == 0 ? "" : oc.card3);
			sb.append(",type:" + oc.type + ",huxi=" + oc.huXi + " | ");
		}
		return sb.toString();
	}
	
	

}
