/*
 * One laid-down or hand group of up to three cards, with its type and hu_xi; the controller sends
 * its fields in results and reloads.
 */
package extend.zp;

import java.io.Serializable;

public class OpCard implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public int type;
	public int card1;
	public int card2;
	public int card3;
	public int huXi;

	public OpCard(int t, int c1, int c2, int c3,int h) {
		type = t;
		card1 = c1;
		card2 = c2;
		card3 = c3;
		huXi = h;
	}
	/**
	 * Leaves every field 0.
	 */
	public OpCard() {
		
	}
}
