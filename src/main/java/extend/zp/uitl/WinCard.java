/*
 * Backtracking check of whether the hand in cardList can be split completely into groups, scoring
 * huxi as it goes. tryWin picks one anchor card and tries each kind of group that contains it:
 * run, triplet, pair, cross-hundred mix or 2-7-10. It then recurses on the cards that remain. Each
 * try pushes one entry onto both stack and stackHuxi. On failure both are popped: rollBack returns
 * the cards, and the caller subtracts any huxi it added to player.huXi. After a true result the
 * stacks hold the chosen groups, and player.huXi includes their huxi.
 */
package extend.zp.uitl;

import extend.zp.EXPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class WinCard
{
	/**
	 * Groups taken from cardList on the current search path, newest on top; rollBack uses it to
	 * put cards back.
	 */
	public Stack<List<Integer>> stack = new Stack<List<Integer>>(); 
	/**
	 * Huxi of each group in stack at the same depth, so a failed try subtracts exactly what it
	 * added.
	 */
	public Stack<Integer> stackHuxi = new Stack<Integer>();
	public List<Integer> cardList = new ArrayList<Integer>();
	public int pair_count;
	public int long_count;
	
	private void push(List<Integer> ks)
	{
		stack.push(ks);
	}
	
	/**
	 * The re-sort is needed because add appends at the end, while tryWin reads get(0) as the
	 * smallest card.
	 */
	private void rollBack()
	{
		List<Integer> card = stack.pop();

		for (Integer item : card)
		{
			cardList.add(item);
		}
		Collections.sort(cardList);
	}

	/**
	 * Huxi uses caclHuxi with 3 when the room is in tianhu and kzCard equals the room's drawCard,
	 * otherwise with 2.
	 */
	private boolean tryKezi(int kzCard,EXPlayer player)
	{
		if (CardUtil.cardNum(kzCard,cardList)>=3) //k
		{
			CardUtil.removeCard(cardList, kzCard, 3);
			List<Integer> kz = new ArrayList<Integer>();
			kz.add(kzCard);
			kz.add(kzCard);
			kz.add(kzCard);
			push(kz);
			int huXi = 0;
			if (player.getRoom().isTianHu && kzCard == player.getRoom().drawCard) {
				huXi = Paixing.caclHuxi(3, kzCard);
			}else {
				huXi = Paixing.caclHuxi(2, kzCard);
			}
			player.huXi += huXi;
			stackHuxi.push(huXi);
			return true;
		}
		return false;
	}
	
	/**
	 * Below 200, a rank above 8 is rejected, so 109 or 110 never start a run here. Only a run
	 * starting at rank 1 scores huxi; other runs push 0 to keep the stacks aligned.
	 */
	private boolean tryShunzi1(int key, EXPlayer player)
	{
		if (key < 200)
		{
			if (key % 100 > 8)
				return false;
		}
		
		if (CardUtil.cardNum(key + 1,cardList)>0 && CardUtil.cardNum(key + 2,cardList)>0) //c,k+1,k+2
		{
			CardUtil.removeCard(cardList, key, 1);
			CardUtil.removeCard(cardList, key + 1, 1);
			CardUtil.removeCard(cardList, key + 2, 1);
			List<Integer> s = new ArrayList<Integer>();
			s.add(key);
			s.add(key + 1);
			s.add(key + 2);
			push(s);
			int huXi = 0;
			if ((key % 100) == 1) { // 有1的123
				huXi = Paixing.caclHuxi(1, key);
				player.huXi += huXi;

			}
			stackHuxi.push(huXi);

			return true;
		}
		return false;
	}

	/**
	 * Mixes kzCard with the same rank in the other hundred (kzCard+100 when cardType is 1, else
	 * kzCard-100). It tries two kzCard plus one partner first, then one kzCard plus two partners.
	 * These groups score no huxi.
	 */
	private boolean tryShunzi2(int kzCard)
	{
		if (CardUtil.cardType(kzCard) == 1)
		{
			if (CardUtil.cardNum(kzCard + 100,cardList)>=1 && CardUtil.cardNum(kzCard,cardList)>=2) //c,c,k+1
			{
				CardUtil.removeCard(cardList, kzCard, 2);
				CardUtil.removeCard(cardList, kzCard+100, 1);
				List<Integer> kz = new ArrayList<Integer>();
				kz.add(kzCard);
				kz.add(kzCard);
				kz.add(kzCard+100);
				push(kz);
				stackHuxi.push(0);

				return true;
			}
			if (CardUtil.cardNum(kzCard+100,cardList)>=2) //c,k+1,k+1
			{
				CardUtil.removeCard(cardList, kzCard, 1);
				CardUtil.removeCard(cardList, kzCard+100, 2);
				List<Integer> kz = new ArrayList<Integer>();
				kz.add(kzCard);
				kz.add(kzCard+100);
				kz.add(kzCard+100);
				push(kz);
				stackHuxi.push(0);

				return true;
			}
		}
		else
		{
			if (CardUtil.cardNum(kzCard-100,cardList)>=1 && CardUtil.cardNum(kzCard,cardList)>=2) //c,c,k-1
			{
				CardUtil.removeCard(cardList, kzCard, 2);
				CardUtil.removeCard(cardList, kzCard-100, 1);
				List<Integer> kz = new ArrayList<Integer>();
				kz.add(kzCard);
				kz.add(kzCard);
				kz.add(kzCard-100);
				push(kz);
				stackHuxi.push(0);
				return true;
			}
			if (CardUtil.cardNum(kzCard-100,cardList)>=2) //c,k-1,k-1
			{
				CardUtil.removeCard(cardList, kzCard, 1);
				CardUtil.removeCard(cardList, kzCard-100, 2);
				List<Integer> kz = new ArrayList<Integer>();
				kz.add(kzCard);
				kz.add(kzCard-100);
				kz.add(kzCard-100);
				push(kz);
				stackHuxi.push(0);
				return true;
			}
		}
		return false;
	}

	/**
	 * Only a rank-2 key qualifies, e.g. 102 with 107 and 110, scored by caclHuxi with 1.
	 */
	private boolean tryShunzi3(int key,EXPlayer player)
	{
		if (key % 100 == 2) {
			if (CardUtil.cardNum(key + 5,cardList) > 0 && CardUtil.cardNum(key + 8,cardList)>0) //2710
			{
				CardUtil.removeCard(cardList, key, 1);
				CardUtil.removeCard(cardList, key + 5, 1);
				CardUtil.removeCard(cardList, key + 8, 1);
				List<Integer> s = new ArrayList<Integer>();
				s.add(key);
				s.add(key + 5);
				s.add(key + 8);
				push(s);
				int huXi = Paixing.caclHuxi(1, key);
				player.huXi += huXi;

				stackHuxi.push(huXi);

				return true;
			}
		}
		
		return false;
	}
	

	/**
	 * One pair per path; tryWin, not this method, resets pair_count when the pair is undone.
	 */
	private boolean tryPair(int key)
	{
		if (pair_count > 0)
			return false;
		
		if (CardUtil.cardNum(key,cardList)>=2)  // 两张用，一对将
		{
			CardUtil.removeCard(cardList, key, 2);
			List<Integer> s = new ArrayList<Integer>();
			s.add(key);
			s.add(key);
			push(s);
			pair_count = 1;
			stackHuxi.push(0);
			return true;
		}
		return false;
	}
	
	/**
	 * The anchor is 201 or 202 when present, otherwise the smallest card. Every try must use the
	 * anchor, so if no group fits, this call fails and its caller backtracks. Example: with
	 * 101,102,103 and no ti or kong, the anchor is 101. tryShunzi1 takes the run, the recursive
	 * call sees an empty list with no pair, and true is returned.
	 */
	public boolean tryWin(EXPlayer player)
	{
		// Base case: with ti or kong the split needs exactly one pair; without them it must have
		// none.
		if (cardList.size() == 0)
		{
			if (player.tiCount+player.kongCount>0) { // 有坎或提时，必须有一对将
				if (pair_count == 1)
					return true;
				return false;
			}else { // 无坎提时不能用对子做将
				if (pair_count > 0)
					return false;
			}
				
			return true;
		}
		
		int key = 0;
		for (Integer card : cardList)
		{
			if (card == 201 || card == 202) // 优先选出 201、202
			{
				key = card;
				break;
			}
		}
		if (key == 0)
			key = cardList.get(0);
		
		if (key % 100 == 1) // 1 开头，优先尝试顺子
		{
			if (tryShunzi1(key,player)) {
				if (tryWin(player))
					return true;
				rollBack();
				int huXi = stackHuxi.pop();
				if (huXi>0) {
					player.huXi -= huXi;
				}
			}

			if (tryKezi(key,player)) {
				if (tryWin(player))
					return true;
				rollBack();
				int huXi = stackHuxi.pop();
				if (huXi>0) {
					player.huXi -= huXi;
				}
			}
			if (player.tiCount+player.kongCount>0) {  //坎 提牌
				if (tryPair(key)) {
					if (tryWin(player))
						return true;
					// A pair's huxi entry is always 0, so nothing is subtracted from player.huXi.
					pair_count = 0;
					rollBack();
					stackHuxi.pop();
				}
			}

			if (tryShunzi2(key)) {
				if (tryWin(player))
					return true;
				rollBack();
				stackHuxi.pop();
			}

		} else if (key % 100 == 2) { // 2 开头，优先尝试二七十
			if (tryShunzi3(key,player)) {
				if (tryWin(player))
					return true;
				rollBack();
				int huXi = stackHuxi.pop();
				if (huXi>0) {
					player.huXi -= huXi;
				}
			}
			if (tryKezi(key,player)) {
				if (tryWin(player))
					return true;
				rollBack();
				int huXi = stackHuxi.pop();
				if (huXi>0) {
					player.huXi -= huXi;
				}
			}
			if (player.tiCount+player.kongCount>0) {  //坎 提牌
				if (tryPair(key)) {
					if (tryWin(player))
						return true;
					pair_count = 0;
					rollBack();
					stackHuxi.pop();

				}
			}
			if (tryShunzi1(key,player)) {
				if (tryWin(player))
					return true;
				rollBack();
				int huXi = stackHuxi.pop();
				if (huXi>0) {
					player.huXi -= huXi;
				}
			}
			if (tryShunzi2(key)) {
				if (tryWin(player))
					return true;
				rollBack();
				stackHuxi.pop();
			}

		} else { // 其他牌，优先尝试坎
			if (tryKezi(key,player)) {
				if (tryWin(player))
					return true;
				rollBack();
				int huXi = stackHuxi.pop();
				if (huXi>0) {
					player.huXi -= huXi;
				}
			}
			if (player.tiCount+player.kongCount>0) {  //坎 提牌
				if (tryPair(key)) {
					if (tryWin(player))
						return true;
					pair_count = 0;
					rollBack();
					stackHuxi.pop();

				}
			}
			if (tryShunzi1(key,player)) {
				if (tryWin(player))
					return true;
				rollBack();
				int huXi = stackHuxi.pop();
				if (huXi>0) {
					player.huXi -= huXi;
				}
			}
			if (tryShunzi2(key)) {
				if (tryWin(player))
					return true;
				rollBack();
				stackHuxi.pop();
			}

		}
		return false;
	}

	/**
	 * Sorting here is required by tryWin's choice of anchor.
	 */
	public WinCard(List<Integer> cardInhand,int addCard)
	{
		cardList.addAll(cardInhand);
		if (addCard > 0) {
			cardList.add(addCard);
		}
		Collections.sort(cardList);
	}
	
}
