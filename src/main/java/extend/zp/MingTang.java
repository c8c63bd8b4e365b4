/*
 * One scoring bonus on a player's result, holding its id, type and score, which are sent as given
 * in each player's "mingtang" list.
 */
package extend.zp;

public class MingTang
{
	public int mingTang;
	public int type;
	public int score;

	public MingTang(int mingTang, int type, int score)
	{
		this.mingTang = mingTang;
		this.type = type;
		this.score = score;
	}
}
