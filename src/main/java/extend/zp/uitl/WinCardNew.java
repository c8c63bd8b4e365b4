/*
 * Enumerates ways to split the hand into groups and keeps the splits that use up every card.
 * checkHu seeds one search path per candidate group containing the starting card. checkWin extends
 * paths depth-first through opCardStack, deep-copying at each branch, and drops paths that end
 * into lastOpCard. Win then replays each stored path against the full hand. It keeps those that
 * leave no cards, and that include a pair when isJiang is set, and records each one in winList
 * with its huxi and the fixed groups. groupCard supplies the candidates at every step.
 */
package extend.zp.uitl;

import extend.zp.OpCard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class WinCardNew {

    /**
     * Sorted hand including addCard; the search only edits copies of it.
     */
    private List<Integer> cardList;
    /**
     * Pending work: each entry is a list of paths, each path a list of groups, popped once by
     * checkWin.
     */
    private Stack<List<List<OpCard>>> opCardStack;
    /**
     * Paths that ended, whether complete or stuck; Win decides which are wins.
     */
    private List<List<OpCard>> lastOpCard;
    private Integer addCard;
    /**
     * When true, a win must contain a pair group (type 10).
     */
    private boolean isJiang = false;
    /**
     * Base huxi of the fixed groups, added to every win.
     */
    private int huxi = 0;
    /**
     * Groups outside the hand, appended to every recorded win.
     */
    private List<OpCard> opCardList;
    public List<WinOpCard> winList;

    public boolean checkHu() {
        try {
            // Starts from addCard, or from the smallest hand card when addCard is 0; with neither,
            // the fixed groups alone count as a win.
            int card = this.addCard == 0 ? (cardList.size() > 0 ? cardList.get(0) : 0) : addCard;

            List<OpCard> opCard = new ArrayList<OpCard>();
            if (card > 0)
                opCard = groupCard(card, cardList, true);
            else if (card == 0) {//只有操作牌手牌为0
                addWinOpCard(this.huxi, null);
                return true;
            }

            List<Integer> tempCardList = new ArrayList<Integer>();
            // Each candidate gets its own hand copy and its own path, so branches never see each
            // other's removals.
            for (OpCard opItem : opCard) {
                tempCardList.clear();
                tempCardList.addAll(cardList);
                Collections.sort(tempCardList);
                removeOpCard(tempCardList, opItem);
                List<OpCard> op = new ArrayList<OpCard>();
                List<List<OpCard>> opCards = new ArrayList<List<OpCard>>();
                op.add(opItem);
                opCards.add(op);
                opCardStack.push(opCards);
                checkWin(tempCardList);
            }
        } catch (Exception e) {
            return false;
        }

        return Win();
    }

    /**
     * Leftovers are recomputed from the full hand for each path, so a path that stopped with cards
     * left is rejected here. Pair groups only set the flag and add no huxi.
     */
    private boolean Win() {
        List<Integer> tempCardList = new ArrayList<Integer>();

        for (List<OpCard> opCard : lastOpCard) {
            boolean isExJiang = false;
            tempCardList.clear();
            tempCardList.addAll(cardList);
            boolean hu = false;
            int huxi = this.huxi;
            for (OpCard op : opCard) {
                removeOpCard(tempCardList, op);
                if (op.type == 10) {
                    isExJiang = true;
                } else {
                    huxi = huxi + op.huXi;
                }

            }
            if (isJiang) {
                hu = isExJiang && tempCardList.size() == 0;
            } else {
                hu = tempCardList.size() == 0;
            }

            if (hu) {
                addWinOpCard(huxi, opCard);
            }
        }
        return !winList.isEmpty();
    }

    private void removeOpCard(List<Integer> cards, OpCard opItem) {
        if (opItem.card1 > 0)
            CardUtil.removeCard(cards, opItem.card1, 1);
        if (opItem.card2 > 0)
            CardUtil.removeCard(cards, opItem.card2, 1);
        if (opItem.card3 > 0)
            CardUtil.removeCard(cards, opItem.card3, 1);
    }

    /**
     * Returns true when no path holds a pair group. Callers pass this as groupCard's flag that
     * permits a pair, so a path gains at most one pair.
     */
    private boolean isExJiang(List<List<OpCard>> opCardExJiang) {
        for (List<OpCard> opCard : opCardExJiang) {
            for (OpCard op : opCard) {
                if (op.type == 10) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The anchor is the first card in the sorted remainder that has any candidate group; cards
     * with none are skipped. For each candidate, the path is deep-copied and extended, and the
     * remainder is probed for any further group. If one exists the search recurses; otherwise the
     * path is stored as ended.
     */
    private void checkWin(List<Integer> cardList) throws ClassNotFoundException, IOException {
        List<List<OpCard>> opCards = this.opCardStack.pop();
        if (opCards.isEmpty())
            return;
        List<List<OpCard>> list = new ArrayList<List<OpCard>>();

        if (cardList.size() == 0) {
            list = CardUtil.deepCopy(opCards);
            lastOpCard.addAll(list);
            return;
        }

        List<OpCard> oplist = null;
        List<OpCard> opList2 = null;
        for (Integer card : cardList) {
            oplist = groupCard(card, cardList, isExJiang(opCards));
            if (oplist.size() > 0)
                break;
        }

        List<Integer> tempCardList = new ArrayList<Integer>();
        if (oplist.size() > 0) {

            for (OpCard opItem : oplist) {
                tempCardList.clear();
                tempCardList.addAll(cardList);
                removeOpCard(tempCardList, opItem);
                list = CardUtil.deepCopy(opCards);
                for (List<OpCard> opCard : list) {
                    opCard.add(opItem);
                }
                for (Integer card : tempCardList) {
                    opList2 = groupCard(card, tempCardList, isExJiang(list));
                    if (opList2.size() > 0)
                        break;
                }
                if (opList2 != null && opList2.size() > 0) {
                    this.opCardStack.push(list);
                    checkWin(tempCardList);
                } else {
                    this.lastOpCard.addAll(list);
                }
            }

        } else {
            // No remaining card forms a group, so the path ends with cards left over and Win
            // rejects it.
            list = CardUtil.deepCopy(opCards);
            lastOpCard.addAll(list);
        }
    }


    /**
     * Each finder works on its own copy of cardList. A pair is offered only when isJiang is set
     * and first is true.
     */
    private List<OpCard> groupCard(int card, List<Integer> cardList, boolean first) {

        List<OpCard> opCardList = new ArrayList<OpCard>();
        List<Integer> tempList = new ArrayList<Integer>();
        tempList.addAll(cardList);
        shunzi1_10(card, opCardList, tempList);
        shunzi2710(card, opCardList, tempList);
        jiaopai(card, opCardList, tempList);
        kan(card, opCardList, tempList);
        if (this.isJiang && first)
            jiang(card, opCardList, tempList);

        return opCardList;
    }

    private void jiang(int card, List<OpCard> list, List<Integer> cardList) {
        if (this.isJiang) {
            if (CardUtil.cardNum(card, cardList) >= 2) {
                OpCard opCard = new OpCard();
                opCard.card1 = card;
                opCard.card2 = card;
                opCard.huXi = 0;
                opCard.type = 10;
                list.add(opCard);
            }
        }
    }

    /**
     * Adds each run of consecutive values with card at the top, bottom or middle. Example: card
     * 104 with 102, 103 and 105 present yields 102-103-104 and 103-104-105.
     */
    private void shunzi1_10(int card, List<OpCard> list, List<Integer> cardList) {

        List<Integer> opCardList = new ArrayList<Integer>();
        if (CardUtil.cardNum(card - 2, cardList) >= 1 && CardUtil.cardNum(card - 1, cardList) >= 1) {
            opCardList.clear();
            opCardList.add(card);
            opCardList.add(card - 1);
            opCardList.add(card - 2);
            list.add(addOpCard(opCardList));
        }

        if (CardUtil.cardNum(card + 1, cardList) >= 1 && CardUtil.cardNum(card + 2, cardList) >= 1) {
            opCardList.clear();
            opCardList.add(card);
            opCardList.add(card + 1);
            opCardList.add(card + 2);
            list.add(addOpCard(opCardList));
        }

        if (CardUtil.cardNum(card - 1, cardList) >= 1 && CardUtil.cardNum(card + 1, cardList) >= 1) {
            opCardList.clear();
            opCardList.add(card);
            opCardList.add(card - 1);
            opCardList.add(card + 1);
            list.add(addOpCard(opCardList));
        }

    }

    /**
     * Builds a type 1 group; only a run whose lowest rank is 1 scores huxi, via caclHuxi with 1.
     */
    private OpCard addOpCard(List<Integer> opCardList) {
        Collections.sort(opCardList);
        int huXi = 0;
        if (opCardList.get(0) % 100 == 1) {
            huXi = Paixing.caclHuxi(1, opCardList.get(0));
        }
        OpCard opCard = new OpCard(1, opCardList.get(0), opCardList.get(1), opCardList.get(2), huXi);
        return opCard;
    }

    /**
     * For rank 2, 7 or 10, it looks for the two partners at offsets matching card's place in
     * 2-7-10, e.g. 107 needs 102 at -5 and 110 at +3. Only the first matching place is used. Each
     * pass removes the partners from a copy and calls again, ending when they run out.
     */
    private void shunzi2710(int card, List<OpCard> list, List<Integer> cardList) {

        if ((card % 100 == 2) || (card % 100 == 7) || (card % 100 == 10)) {

        } else {
            return;
        }

        List<Integer> tempList = new ArrayList<Integer>();
        tempList.addAll(cardList);
        CardUtil.distinctList(tempList);
        Collections.sort(tempList);

        List<Integer> opCardList = new ArrayList<Integer>();

        if (CardUtil.cardNum(card + 5, cardList) >= 1 && CardUtil.cardNum(card + 8, cardList) >= 1) {
            opCardList.add(card);
            opCardList.add(card + 5);
            opCardList.add(card + 8);
        } else if (CardUtil.cardNum(card - 5, cardList) >= 1 && CardUtil.cardNum(card + 3, cardList) >= 1) {
            opCardList.add(card);
            opCardList.add(card - 5);
            opCardList.add(card + 3);
        } else if (CardUtil.cardNum(card - 8, cardList) >= 1 && CardUtil.cardNum(card - 3, cardList) >= 1) {
            opCardList.add(card);
            opCardList.add(card - 3);
            opCardList.add(card - 8);
        }

        if (opCardList.size() > 0) {
            Collections.sort(opCardList);
            int huXi = Paixing.caclHuxi(1, opCardList.get(0));
            OpCard opCard = new OpCard(1, opCardList.get(0), opCardList.get(1), opCardList.get(2), huXi);
            list.add(opCard);

            if (opCard.card1 != card)
                CardUtil.removeCard(tempList, opCard.card1, 1);
            if (opCard.card2 != card)
                CardUtil.removeCard(tempList, opCard.card2, 1);
            if (opCard.card3 != card)
                CardUtil.removeCard(tempList, opCard.card3, 1);
            shunzi2710(card, list, tempList);

        }

    }

    /**
     * Pairs card with the same rank in the other hundred (+100 from a 1xx card, -100 otherwise),
     * e.g. 103,103,203. Both forms carry 0 huxi.
     */
    private void jiaopai(int card, List<OpCard> list, List<Integer> cardList) {
        int type = card / 100;
        int bg_num = type == 1 ? 100 : -100;

        int bi_card = card + bg_num;

        if (CardUtil.cardNum(card, cardList) >= 2 && CardUtil.cardNum(bi_card, cardList) >= 1) {
            OpCard opCard = new OpCard(1, card, card, bi_card, 0);
            list.add(opCard);
        } else if (CardUtil.cardNum(card, cardList) >= 1 && CardUtil.cardNum(bi_card, cardList) >= 2) {
            OpCard opCard = new OpCard(1, card, bi_card, bi_card, 0);
            list.add(opCard);
        }

    }

    /**
     * Matches only exactly three copies; huxi comes from caclHuxi with 2.
     */
    private void kan(int card, List<OpCard> list, List<Integer> cardList) {
        List<Integer> opCardList = new ArrayList<Integer>();
        if (CardUtil.cardNum(card, cardList) == 3) {// kan
            opCardList.add(card);
            opCardList.add(card);
            opCardList.add(card);

            int huxi = Paixing.caclHuxi(2, card);
            OpCard opCard = new OpCard(2, opCardList.get(0), opCardList.get(1), opCardList.get(2), huxi);
            list.add(opCard);
        }
    }

    /**
     * The fixed groups are appended to the given path list itself, or to a new list when it is
     * null.
     */
    private void addWinOpCard(int huxi, List<OpCard> opCard) {

        if (opCard == null)
            opCard = new ArrayList<OpCard>();

        opCard.addAll(this.opCardList);
        WinOpCard wo = new WinOpCard(opCard, huxi);
        winList.add(wo);
    }

    /**
     * The hand [106,106] needs a pair and has a fixed group of 102s worth 9. The pair is the only
     * candidate and empties the hand, so this prints true and one win totalling 9.
     */
    public static void main(String[] args) throws ClassNotFoundException, IOException {

        List<Integer> list = new ArrayList<Integer>();
        String str = "106";
        for (String card : str.split(", ")) {
            list.add(Integer.parseInt(card));
        }

        List<OpCard> op = new ArrayList<OpCard>();
        OpCard opCard = new OpCard(3, 102, 102, 102, 9);
        op.add(opCard);
        WinCardNew winCard2 = new WinCardNew(list, 106, 9, true, op);
        System.out.println(winCard2.checkHu());
        winCard2.winList.forEach(wl -> System.out.println(wl.toString()));
    }

    /**
     * addCard is stored as given because checkHu tests it for 0.
     */
    public WinCardNew(List<Integer> cardInhand, int addCard, int huxi, boolean isJiang, List<OpCard> opCardList) {
        opCardStack = new Stack<List<List<OpCard>>>();
        lastOpCard = new ArrayList<List<OpCard>>();
        this.cardList = new ArrayList<Integer>(cardInhand);
        this.opCardList = new ArrayList<OpCard>(opCardList);
        if (addCard > 0)
            this.cardList.add(addCard);
        Collections.sort(this.cardList);
        this.isJiang = isJiang;
        this.addCard = addCard;
        this.huxi = huxi;
        winList = new ArrayList<WinOpCard>();
    }

}
