/*
 * Runs one room of a card game on top of the shared Room base: it holds round state, settles
 * competing player responses, builds reconnect snapshots, scores a win and resets between rounds.
 * Players submit Actions through addAction, which keeps only the heaviest ones; checkAction runs
 * them once no other pending TipManager can outrank them, or advances the active player when
 * everyone passed. On a win, win() may turn a pong, kan or wei group into a pao when that scores
 * no worse, then addScore calls caclScore to split points. It also marks losers, notifies the game
 * controller, moves the banker and ends the game. clear() resets the per-round fields.
 */
package extend.zp;

import com.game.Global;
import com.game.Util;
import com.game.data.Player;
import com.game.data.Room;
import com.game.player.state.PlayerWaitState;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;
import com.taurus.core.util.Logger;

import extend.zp.player.state.EXPlayerDisCardTipState;
import extend.zp.player.state.EXPlayerDrawTipState;
import extend.zp.tip.Action;
import extend.zp.tip.TipManager;
import extend.zp.uitl.CardUtil;
import extend.zp.uitl.Paixing;
import extend.zp.uitl.WinCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Stack;

public class EXRoom extends Room
{

	/**
	 * Used for diagnostic traces during scoring, such as the pair-hand flag.
	 */
	Logger logger=Logger.getLogger(EXRoom.class);
      
	 /**
	  * Pending tip managers. While any entry whose owner is not the acting player can reach the
	  * weight of the best submitted action, that action is held back. An empty map together with
	  * an empty actionList counts as everyone passing.
	  */
	 public Map<Integer, TipManager> tipMap;
	 /**
	  * Holds only actions that share the highest weight submitted so far; addAction drops anything
	  * lighter.
	  */
	 public List<Action> actionList;	
	 /**
	  * The room's deck. getCount() feeds the remaining-card count in reload data, and a count of
	  * zero triggers the last-card bonus during scoring.
	  */
	 public RoomCard card;
	 public int activeCard; // 出牌，碰吃的牌
	 /**
	  * When nonzero, win() copies it into the winner's winCard.
	  */
	 public int drawCard; // 新抓的牌
	 /**
	  * Sent to reconnecting clients and reset to 0 by clear().
	  */
	 public int currenDiscardSeat;
	 public int lastDiscardSeat;	
	 /**
	  * In modes 1 and 3, a winner whose seat equals this value gets one extra point on winScore
	  * before multipliers apply.
	  */
	 public int winSeat;	
	 public int winCount=0;
	 public boolean liuju = false;
	 /**
	  * Consumed by the huangfan bonus, which multiplies the score by liujuNum + 1; win() sets it
	  * back to 0 after scoring.
	  */
	 public int liujuNum = 0;
	 public boolean isAllPass = false;
	 /**
	  * Gates the tianhu/dihu bonus on the scoring path for players whose isMingTang is set;
	  * clear() sets both flags back to true.
	  */
	 public boolean isTianHu = true;
	 public boolean isDiHu = true;	
	 public boolean hh=false;// 模式2 红牌>=10 计番
	 public boolean dh=false;// 模式2 只有一张红牌计番
     public boolean hw=false;// 模式2 红牌>=13 计番
     public boolean wh=false;// 模式2 没有红牌计番
     public boolean hd=false;// 模式2 对子胡与红牌番合并
     public boolean wd=false;// 模式2 对子胡与无红番合并
     public boolean jhd=false;// 模式2 对子胡与红牌>=13番合并
     public boolean dhdf=false;// 模式2 红牌超过10张的部分加番
     public int step;
     //记录已经扣过牌的search_card
     public HashSet<Integer> throwCardsSet;  
     public ArrayList<Integer> throwCardsList; 
	 public int typeface = 1;//正反面 0反面 1正面
	 /**
	  * Per-seat card_list arrays keyed by the seat number as a string; clear() replaces the whole
	  * object.
	  */
	 public ITObject paiXing; //拍型
	
	
	
	 /**
	  * Builds a fresh deck bound to this room and empty action, tip and throw-card containers,
	  * turns entrust on, and reads the mode-2 scoring flags from config.
	  */
	 public EXRoom(String roomid, Map<String, String> redis_room_map)
	 {
		 super(roomid, redis_room_map);		
		 card = new RoomCard(this);	
		 tipMap=new HashMap<Integer, TipManager>();
		 actionList=new ArrayList<Action>();
		 paiXing = TObject.newInstance(); 
		 throwCardsSet=new HashSet<>();
		 throwCardsList=new ArrayList<>();
		 isEntrust=true;
		 // These seven flags treat 0 as enabled and are also on when the key is missing, so hh=1
		 // turns hh off. dhdf is the reverse: it is on only when the key exists and is nonzero.
		 hh=config.containsKey("hh")?config.getInt("hh")==0:true;
		 dh=config.containsKey("dh")?config.getInt("dh")==0:true;
         hw=config.containsKey("hw")?config.getInt("hw")==0:true;
         wh=config.containsKey("wh")?config.getInt("wh")==0:true;
         hd=config.containsKey("hd")?config.getInt("hd")==0:true;
         wd=config.containsKey("wd")?config.getInt("wd")==0:true;
         jhd=config.containsKey("jhd")?config.getInt("jhd")==0:true;
         dhdf=config.containsKey("dhdf")?config.getInt("dhdf")!=0:false;
		 
	 }
	

    // 更改拍型
   public void changePaiXing(int seat, ITObject params){
   
	   // Stores the client's card_list for this seat and records it in playback. An empty array is
	   // used when the list is absent, so reload always finds an array under the seat.
	   ITArray paixing = params.getTArray("card_list");
       if(paixing == null)
       {
     	  paixing = TArray.newInstance();
       }
		// The string form of the seat is the same key that getReloadInfo uses to read it back.
		paiXing.putTArray(seat + "", paixing);
    	ITObject cmdData = TObject.newInstance();
    	cmdData.putTArray("card_list", paixing);
        getPlayBack().addCommand("ChangePaiXing", seat, cmdData);
    }


    /**
     * Keeps actionList limited to the heaviest weight seen. Example: with a weight-3 action held,
     * a weight-5 action replaces it, another weight-3 action is added beside it, and a weight-2
     * action is dropped. checkAction still runs in every case.
     */
    public void addAction(Action action)
    {	
    	if(actionList.size() == 0){
    		actionList.add(action);
    	}else if(action.tip.weight > actionList.get(0).tip.weight){
    		actionList.clear();
    		actionList.add(action);
    	}else if(action.tip.weight == actionList.get(0).tip.weight){
    		actionList.add(action);
    	}
    	// Re-evaluates after every submission, so the last response that lets the best action win
    	// is what triggers it.
    	checkAction();
    }
    
    public void checkAction()
    {
    	// Returns early while some other player's pending tip could still match or beat the best
    	// submitted action.
    	boolean isWeightest = isWeightestAction();
    	if(!isWeightest) return;
    	
    	if(isAllPass())
    	{
    		// When nothing was submitted and no tips remain, the round continues with the active
    		// seat's player moving to its next state.
    		isAllPass = true;
    		// 所有人都 pass 那就是活动座位的人继续了
        	Player activePlayer = playerMapBySeat.get(activeSeat);
    		activePlayer.stateMachine.toNextState(); 
    	}else{
    	    
    		// Every action of the winning weight runs in list order, and the list is emptied so
    		// the same actions cannot run twice.
    		for (Action action : actionList)
    		{
    			action.run();
    		}
    		actionList.clear();
    	}	
    }   
  
    public boolean isAllPass()
    {
    	// True only when both containers are empty.
    	return actionList.size() == 0 && tipMap.size() == 0;
    }
    
    /**
     * Returns true on all-pass, and false when tips are pending but nothing has been submitted.
     * Otherwise the top action must beat every other owner's getWeightest strictly. Example: an
     * action of weight 4 against another owner's best of 4 returns false and keeps waiting. Once
     * confirmed, the other players still in a discard or draw tip state are moved to the wait
     * state.
     */
    public boolean isWeightestAction()
    {
    	if(isAllPass())
    		return true;
    	else if(actionList.size() == 0)
    		return false;
    	
        // 小于当前 TIP 的权值
        Action curaction = actionList.get(0);
    	for(Entry<Integer, TipManager> entry : tipMap.entrySet())
    	{
    	    TipManager tip = entry.getValue(); 
    	    if(curaction.player.seat == tip.owner.seat) // 出牌都不管自己抢牌的权值
    	    	continue;    	    
    	    // The comparison is strict, so a tie with another player's possible response is not
    	    // enough.
    	    if(curaction.tip.weight > tip.getWeightest())
    	    	continue;
    	    return false;
    	}
    	
        // This side effect only happens after every competing tip has been ruled out.
        for (Entry<Integer, Player> entry : playerMapById.entrySet())
        {
            Player player = entry.getValue();
            if(curaction.player.seat == player.seat)
            	continue;
            
            if(player.stateMachine.curState instanceof EXPlayerDisCardTipState || player.stateMachine.curState instanceof EXPlayerDrawTipState){
            	player.stateMachine.changeState(Global.getState(PlayerWaitState.class));
            }
		}
        return true;
    }
        
    // 重连之后的操作信息
    public ITObject getReloadInfo(Player player)
    {
    	// Starts from the common room snapshot, then adds the requester's hand, the remaining deck
    	// count, both discard seats, typeface, a discard flag and the requester's stored
    	// card_list.
    	ITObject data=getReloadInfoEx(player);
    	EXPlayer p=(EXPlayer)player;
    	data.putTArray("hand_card", Util.toTArray(p.cardInhand));
    	data.putInt("left_card", card.getCount());
    	data.putInt("curren_outcard_seat", currenDiscardSeat); // 此座位是可碰吃的   要在打牌后才变换到下一家
    	data.putInt("last_outcard_seat", lastDiscardSeat); // 此座位是已打牌的
    	data.putInt("typeface", typeface);   // 正反面
    	// Sends 0 while isDiHu is still true and 1 after it has been cleared.
    	data.putInt("discard", isDiHu==true?0:1 );
    	ITArray paiXing = this.paiXing.getTArray(player.seat + "");
    	if(paiXing == null){
    		paiXing = TArray.newInstance();
    	}
    	data.putTArray("card_list", paiXing);    	
    	
		// No player is found when activeSeat does not match a seated player, for example before
		// cards are dealt; the active card is then sent as 0.
		EXPlayer activePlayer = (EXPlayer) playerMapBySeat.get(activeSeat);
        if(activePlayer != null )
        {
        	// The active player's drawn card takes priority; when none is held, the room's
        	// activeCard is sent instead.
        	if(activePlayer.drawCard != 0)
        	  data.putInt("acitve_card", activePlayer.drawCard); // 抓牌前显示抓的牌
        	else
        	  data.putInt("acitve_card", activeCard); // 抽牌玩家打出的牌
        	
        }else{
        	data.putInt("acitve_card", 0); // 开局未发牌
        }
         
    	return data;
    }
    
    public ITObject getReloadInfoEx(Player player)
    {
        // Collects the active seat, banker seat, playing flag and one entry per player in
        // playerMapById order.
        ITObject data = new TObject();
        data.putInt("active_seat", activeSeat);
        data.putInt("banker_seat", bankerSeat);
        data.putBoolean("playing", isplaying);
        ITArray info_list = TArray.newInstance(); 
        boolean self = false;
        for (Entry<Integer, Player> entry : playerMapById.entrySet())
        {
        	EXPlayer tempPlayer = (EXPlayer) entry.getValue();
        	// Only the entry for the requesting seat is built with self set to true.
        	if(tempPlayer.seat == player.seat)
        		self = true;        	
            info_list.addTObject(tempPlayer.getReloadInfo(self));
            // Resetting self after each entry keeps the true value from leaking into the players
            // that follow.
            self = false;
        }
        data.putTArray("info_list", info_list);        
        return data;
    }
    
    /**
     * Adds score to the given round_log bucket, the round score and the running total. round_log
     * must already hold an entry for type, because the Integer from get is unboxed for the
     * addition.
     */
    public void addScore(EXPlayer player, int score, int type)
    {
        player.score.round_log.put(type, player.score.round_log.get(type) + score);
        player.score.round_score += score;
        player.score.total_score += score;
    }
    
    /**
     * Scores the winner's current grouping with caclScore and adds its huXi to total_huxi, then
     * moves points. In a two-player room the winner gains score; otherwise the winner gains twice
     * score. Each other player loses score. Example: three players and a score of 10 give +20 to
     * the winner and -10 to each loser.
     */
    public void addScore(EXPlayer winPlayer)
    {
        int score = caclScore(winPlayer);
        winPlayer.total_huxi += winPlayer.huXi;
        
        for (Entry<Integer, Player> entry : playerMapById.entrySet())
        {
            if(entry.getKey().equals(winPlayer.playerid))
            {
                if(maxPlayers == 2)
                  addScore(winPlayer, score, EXScore.WIN);
                else
                  addScore(winPlayer, 2*score, EXScore.WIN);
            }
            else
            {
            	EXPlayer loser = (EXPlayer) entry.getValue();
            	addScore(loser, -score, EXScore.WIN);
            }
        }
        
    }
    
    /**
     * Tallies red, big and small cards and total huXi across the leftover cards (handCardEx), the
     * hand groups (handCard) and the melds (opCardList). It then rebuilds mingtangList and winFan
     * from scratch and returns the round score. Players with isMingTang false take a short fixed
     * path; everyone else goes through the full mode-specific bonus list. Either way the score is
     * winScore plus tun, multiplied by winFan when positive and by huangFan + 1 when huangfan
     * applies, then capped by fengding.
     */
    public int caclScore(EXPlayer player)
    {
        int redCard = 0; // 红牌
        int bigCard = 0; // 大牌
        int smallCard = 0; // 小牌
        int huXi = 0; // 总胡息
        int huXiNum = 0;
        // Starts true and is cleared by any leftover card, by any three-card hand group that is
        // not three identical cards, or by any type 1 meld.
        boolean isDuzi = true;
        int huangFan = 0;
        // Leftover cards count toward red, big and small totals but add nothing to huXi.
        if(!player.handCardEx.isEmpty())
        {
        	isDuzi = false;
        	for(int card : player.handCardEx){
                if(CardUtil.isRedCard(card))
                	redCard++;
                if(CardUtil.cardType(card) == 2)
                	bigCard++;
                else
                	smallCard++;
            }
        }
        
        // Two-card hand groups contribute card1 and card2. Only type 2 groups, which win() builds
        // from three-card stacks, also contribute card3.
        for(OpCard opCard : player.handCard){  
          // huXiNum counts only groups that carry nonzero huXi; the mode-1 bonuses check it for
          // exactly 7 or exactly 6.
          if(opCard.huXi != 0){
        	huXi += opCard.huXi;
      		huXiNum++;
          }            
          if(CardUtil.isRedCard(opCard.card1)) // 手牌  代表的是碰  
           redCard++;            	   
          if(CardUtil.isRedCard(opCard.card2)) // 手牌  代表的是碰  
           redCard++; 
          if(CardUtil.cardType(opCard.card1) == 2) // 大凑子 
        	 bigCard++;
          else
        	 smallCard++; 
          if(CardUtil.cardType(opCard.card2) == 2) // 大凑子 
        	  bigCard++;
           else
          	 smallCard++; 
          if(opCard.type == 2) // 碰 或者  吃
          {
        	if(opCard.card1 != opCard.card2 || opCard.card1 != opCard.card3)
        	{
        	  isDuzi = false;
        	}
        	
        	if(CardUtil.isRedCard(opCard.card3)){            	   
              redCard++;
            }
        	
        	if(CardUtil.cardType(opCard.card3) == 2) // 大凑子 
          	 bigCard++;
            else
          	 smallCard++; 
          }
        }
        
        // 开、偎、提、跑、吃、碰
        for(OpCard opCard : player.opCardList){        	
        	if(opCard.huXi != 0){
        		  huXi += opCard.huXi;
        		  huXiNum++;
        	}
          
        	// Type 1 melds can hold different cards, so all three are counted one by one, and such
        	// a meld rules out the pair-hand bonus.
        	if(opCard.type == 1){// 吃
        		isDuzi = false;
        		  if(CardUtil.isRedCard(opCard.card1)){
                      redCard++;
                  }
                if(CardUtil.isRedCard(opCard.card2)){
                      redCard++;
                }
                if(CardUtil.isRedCard(opCard.card3)){
                      redCard++;
                }
                if(CardUtil.cardType(opCard.card1) == 2){
                	  bigCard++;
                  }else{
                	  smallCard++;
                  }
                  if(CardUtil.cardType(opCard.card2) == 2){
                  	  bigCard++;
                    }else{
                  	  smallCard++;
                    }
                  if(CardUtil.cardType(opCard.card3) == 2){
                	  bigCard++;
                  }else{
              	      smallCard++;
                   }
        	}else{
        		  	  // Other melds hold identical cards, so only card1 is checked and then
        		  	  // counted three times for types 2 to 5 or four times for types 6 and 7.
        		  	  // Example: a type 6 meld of a red big card adds 4 red and 4 big. Any other
        		  	  // type adds nothing.
        		  	  if(CardUtil.isRedCard(opCard.card1)){
                         if(opCard.type == 2|| opCard.type == 3|| opCard.type == 4|| opCard.type == 5){
                              redCard += 3;
                         }else if(opCard.type == 6|| opCard.type == 7){
                               redCard += 4;
                         }                          
                      }                    
                      if(CardUtil.cardType(opCard.card1) == 2){
                          if(opCard.type == 2|| opCard.type == 3|| opCard.type == 4|| opCard.type == 5){
                        	  bigCard+= 3;
                          }else if(opCard.type == 6|| opCard.type == 7){
                        	  bigCard+= 4;
                          }   
                      }
                      else{
                          if(opCard.type == 2|| opCard.type == 3|| opCard.type == 4|| opCard.type == 5){
                        	  smallCard+= 3;
                          }else if(opCard.type == 6|| opCard.type == 7){
                        	  smallCard+= 4;
                          }   
                      } 
        		  
        	  }
        }
        
        // Clearing these first keeps repeated calls from stacking bonuses; win() and addScore both
        // call this method on the same player.
        player.mingtangList.clear();
        player.winFan = 0;
        
        player.huXi = huXi;
        // Integer division gives, for example, 15 huXi → 1, 21 → 3 and 23 → 3.
        player.winScore = (huXi - 15) / 3 + 1;// 算分数
        int score = player.winScore + config.getInt("tun");
        // Without the isMingTang flag, mode 1 always adds a tianhu entry for the banker or a dihu
        // entry for anyone else worth 6 winFan, plus the red-card and siqi bonuses. Mode 3 adds 4
        // only when the matching config switch is on. Other modes add no bonuses here.
        if(!player.isMingTang){// 不是明堂
            if(player.room.config.getInt("mode") == 1)
            {
                if(player.seat == bankerSeat)
                {
                    //天胡
                    player.mingtangList.add(new MingTang(5, 1, 6));
                }
                else
                {
                    //地胡
                    player.mingtangList.add(new MingTang(6, 1, 6));
                }
                player.winFan += 6;
                // The huangfan bonus records an entry but leaves winFan alone; it works as a
                // separate multiplier of liujuNum + 1, so two earlier draws triple the score.
                if(config.getInt("huangfan") == 1 && liujuNum > 0)
                {
                    huangFan = liujuNum;
                    player.mingtangList.add(new MingTang(15, 3, huangFan + 1));
                }
                if(redCard >= 10){
                    // Example: 12 red cards give 3 + 2 = 5.
                    int fan = 3 + redCard - 10;
                    player.winFan += fan;
                    player.mingtangList.add(new MingTang(1, 1, fan));
                }
                if(redCard == 0){
                    int fan = 8;
                    player.winFan += fan;
                    player.mingtangList.add(new MingTang(2, 1, fan));
                }
                if(redCard == 1){
                    int fan = 6;
                    player.winFan += fan;
                    player.mingtangList.add(new MingTang(3, 1, fan));
                }
                // Exactly 4 or exactly 7 red cards qualify.
                if(config.getInt("siqi") == 1 && (redCard == 4 || redCard == 7)){
                    // 四弃
                    player.winFan += 2;
                    player.mingtangList.add(new MingTang(13, 1, 2));
                }
            }
            else if(player.room.config.getInt("mode") == 3)
            {
                if(player.seat == bankerSeat)
                {
                    if(config.getInt("tianhu")==1){
                        //天胡
                        player.winFan += 4;
                        player.mingtangList.add(new MingTang(5, 1, 4));
                    }
                }
                else if(config.getInt("dihu")==1){
                    //地胡
                    player.winFan += 4;
                    player.mingtangList.add(new MingTang(6, 1, 4));
                }
                if(config.getInt("huangfan") == 1 && liujuNum > 0)
                {
                    huangFan = liujuNum;
                    player.mingtangList.add(new MingTang(15, 3, huangFan + 1));
                }
            }
            // Example: winScore 2 and tun 1 give 3; with winFan 11 that becomes 33, and with
            // huangFan 1 it becomes 66, which fengding 1 in mode 1 leaves below its cap of 100.
            if(player.winFan > 0){
                score *= player.winFan;
            }
            if(huangFan > 0){
                score *= (huangFan + 1);
            }
            // fengding 1 caps the score at 100, 20 or 60 for mode 1, mode 2 or any other mode;
            // fengding 2 raises those caps to 200, 40 and 80.
            if(config.getInt("fengding") == 1){
                if(player.room.config.getInt("mode") == 1)
                    score = Math.min(score, 100);
                else if(player.room.config.getInt("mode") == 2)
                    score = Math.min(score, 20);
                else
                    score = Math.min(score, 60);
            }
            if(config.getInt("fengding") == 2){
                if(player.room.config.getInt("mode") == 1)
                    score = Math.min(score, 200);
                else if(player.room.config.getInt("mode") == 2)
                    score = Math.min(score, 40);
                else
                    score = Math.min(score, 80);
            }
            return score;
        }
      
            // At 10 or more red cards, mode 1 gives 3 plus the excess and any mode other than 1
            // and 2 gives 2 plus the excess. Mode 2 needs hh: it gives 2 below 13 red and nothing
            // at 13 or more. With dhdf on it also adds the excess as a separate entry. Example:
            // mode 2, hh and dhdf on, 11 red cards → 2 winFan plus 1 more.
            if(redCard >= 10){            	
       		 int fan = 0;
       		if(config.getInt("mode")==1)
       		{       			
       			fan = 3 + redCard - 10;
             }
     	      else if(config.getInt("mode")==2){
     	       if(hh){
        		if(redCard<13){
        			 fan =2;
        		 }
        		 if(dhdf){
        			 player.winFan +=redCard-10;
        		   player.mingtangList.add(new MingTang(24,1, redCard-10));  
        		 }
     	       }
        	 } else
       		  {
       			fan = 2 + redCard - 10;
       		  }
     	      // A fan of zero, as in mode 2 with hh off, adds no entry.
     	      if(fan>0)
     	      {
    	      player.winFan += fan;
              player.mingtangList.add(new MingTang(1, 1, fan));
     	      }
            }
         //双王翻牌
          if(config.getInt("mode")==2&&redCard >= 13&&hw){
       	   player.winFan +=4;
   		   player.mingtangList.add(new MingTang(18,1, 4));             	   
          }
          
          // With no red cards, mode 1 gives 8, mode 2 gives 4 only when wh is on, and any other
          // mode gives 5.
          if(redCard == 0){
        	  	 int fan = 0;
        	  	if(config.getInt("mode")==1)
        	  	{
        	      fan = 8;
        	  	 }else if(config.getInt("mode")==2){
        	  		 if(wh)
        	    		  fan=4;
                  }else
        	  		 fan = 5;
                  
                  if(fan>0)
                  {
                  player.winFan += fan;
                  player.mingtangList.add(new MingTang(2, 1, fan));
                  }
           }
          
         // With exactly one red card, mode 1 gives 6, mode 2 gives 3 only when dh is on, and any
         // other mode gives 3.
         if(redCard == 1){
        	  	 int fan = 0;
        	  	if(config.getInt("mode")==1)
        	  	{
                 fan = 6;
        	  	}else if(config.getInt("mode")==2){
        	  		if(dh)
        	    		  fan=3;
        	  		 
          		  
        	  	}
        	  	else
        	  		{
        	  		fan = 3;
        	  		}
                 
                 if(fan>0)
                 {
                 player.winFan += fan;
                 player.mingtangList.add(new MingTang(3, 1, fan));
                 }
           }
         logger.info("isDuzi==>"+isDuzi);
            // The pair-hand bonus gives 8 in mode 1 and 4 in modes other than 1 and 2. In mode 2
            // it only applies when duizifu is 0; any other duizifu value adds nothing.
            if(isDuzi){
          	  if(config.getInt("mode")==1)
          	  {
          	player.winFan += 8;                
                player.mingtangList.add(new MingTang(4, 1, 8));
          	  } else if(config.getInt("mode")==2){
          	   if(config.getInt("duizifu")==0){
          	    // bExist records whether one earlier bonus was merged into a combined pair-hand
          	    // entry. At most one merge happens, tried in the order hd, wd, jhd.
          	    boolean bExist=false;
          	 	 if(hd)
	      		 {
	      			 // Removing the matching entry does not take its fan back out of winFan, so a
	      			 // merged bonus keeps its earlier fan plus 4 more. The break right after the
	      			 // removal stops the for-each from going on over the changed list.
	      			 for(MingTang mt : player.mingtangList){
		        		   if(mt.mingTang==1){
		        			   bExist=true;
		        			      player.mingtangList.remove(mt);
						    	  break;
		        		       }
		             	  }
	      			 if(bExist){
	      				player.winFan +=4;
		                player.mingtangList.add(new MingTang(21,1, 6));
	      			 }
	      		 }
           	    if(wd&&!bExist)
           	    {
           	        for(MingTang mt : player.mingtangList){
        		      if(mt.mingTang==2){
        			      bExist=true;
        			      player.mingtangList.remove(mt);
				    	  break;
        		        }
             	   }
           	    	if(bExist){
           	    		player.winFan +=4;
    	                player.mingtangList.add(new MingTang(22,1, 8));
           	    	}
           	    }
           	    if(jhd&&!bExist)
           	    	   {
           	    		for(MingTang mt : player.mingtangList){
           	    			if(mt.mingTang==18){
           	    				bExist=true;
           	    				player.mingtangList.remove(mt);
							    break;
           	    			}
           	    		}
           	    	    if(bExist)
           	    	    {
           	    	    	logger.info("jiahong-======>23");
           	    	    	player.winFan +=4;
		                    player.mingtangList.add(new MingTang(23,1, 8));
           	    	    }
           	    	}
           	    	
           	    	// When no merge happened, the plain pair-hand entry worth 4 is added instead.
           	    	if(!bExist)
           	    	{
              	player.winFan += 4;                
                player.mingtangList.add(new MingTang(4, 1, 4));
              
           	    	}
          	     }
          	  }else
          	  {
              	  player.winFan += 4;                
                  player.mingtangList.add(new MingTang(4, 1, 4));
          	  }
            }
            // This adds to winScore before the multipliers, so the extra point is multiplied along
            // with the base.
            if((config.getInt("mode") == 1 ||  config.getInt("mode") == 3)  && winSeat == player.seat)
            {
            	 player.winScore += 1;
            	 player.mingtangList.add(new MingTang(16, 2, 1));
            }
            if(config.getInt("mode") == 1 )
            {
            	 // isTianHu is a room-wide flag; when it is set, the banker gets the tianhu entry
            	 // and anyone else the dihu entry, 6 winFan either way.
            	 if(isTianHu){
                     if(player.seat == bankerSeat)
                     {
                     	//天胡
                        player.winFan += 6;                
                        player.mingtangList.add(new MingTang(5, 1, 6));
                     }
                     else
                     {
                     	//地胡
                        player.winFan += 6;                
                        player.mingtangList.add(new MingTang(6, 1, 6));
                     }
                }
            	 
            	 // Fires when the deck has run out at the moment of scoring.
            	 if(this.card.getCount() == 0){
                     // 海底捞月
                     player.winFan += 6;                
                     player.mingtangList.add(new MingTang(7, 1, 6));
                 }
            	 if(config.getInt("tinghu") == 1){
                     if(player.isTingHu){
                     	//听胡
                        player.winFan += 6;                
                        player.mingtangList.add(new MingTang(8, 1, 6));
                     }
            	 }
            	 
            	 // 大字
                 if(bigCard >= 18)
                 {
                     // Example: 20 big cards give 8 + 2 = 10.
                     int fan = 8 + (bigCard - 18);
                     player.winFan += fan;
                     player.mingtangList.add(new MingTang(9, 1, fan));        
                 }
                 
                 // 小字
                 if(smallCard >= 16)
                 {
                     // Example: 17 small cards give 10 + 1 = 11.
                     int fan = 10 + (smallCard - 16);
                     player.winFan += fan;  
                     player.mingtangList.add(new MingTang(10, 1, fan));
                 }

                 if(config.getInt("tuanyuan") == 1)
                 {
                     // 团圆 同一点数的提/跑有两组
                	 int duan = 0;
                     // Groups type 6 and 7 melds by face value (card1 % 100, from 1 to 10). Each
                     // value with exactly two such melds is worth 8, so two such values give 16.
                     for(int i = 1; i <= 10; i++)
                     {
                     	int num = 0;
                         for(OpCard opCard : player.opCardList){   
                         	if((opCard.type == 6 || opCard.type == 7) && (opCard.card1%100 == i))
                         	{
                         		num++;
                         	}
                         }
                         if(num == 2){
                          duan++;
                        }
                     }
                     if(duan > 0){
                      	  int fan =  duan * 8;
                          player.winFan += fan;
                          player.mingtangList.add(new MingTang(11, 1, fan));	 
                       }
                  }

                  if(config.getInt("hanghangxi") == 1){ 
                      // 行行息
                      if(huXiNum == 7){
                     	 int fan = 8;
                         player.winFan += fan;  
                         player.mingtangList.add(new MingTang(12, 1, fan));
                      }
                  }
                  if(config.getInt("jiaxingxing") == 1){ 
                  // 胡牌偎跑提 6组合嫁星星
                    if(player.tiCount + player.kongCount > 0){  
                   	  if(huXiNum == 6){
                         	 int fan = 4;
                             player.winFan += fan;  
                             player.mingtangList.add(new MingTang(17, 1, fan));
                          }
                    }
            	  } 

                if(config.getInt("siqi") == 1){ 
                  if(redCard == 4 || redCard == 7){  
                      // 四弃
                      player.winFan += 2;
                      player.mingtangList.add(new MingTang(13, 1, 2));      
                   }
                }
                
                if(config.getInt("shuahou") == 1){
                	// 手把后
                   if(player.kanGroup.isEmpty() && player.cardInhand.size() == 1)
                   {
                  	 player.winFan += 8; 
                     player.mingtangList.add(new MingTang(14, 1, 8));                
                   }
                }
                if(config.getInt("huangfan") == 1)
                { 
                  if(liujuNum > 0)
                  {
                 	 huangFan = liujuNum;
                     player.mingtangList.add(new MingTang(15, 3, huangFan + 1));                
                  }
                }
                
                // Sorts the card1 codes of type 6 and 7 melds and counts neighbours whose codes
                // differ by exactly 1, giving 6 fan per link. Example: codes 3, 4, 5 and 8 make
                // two links, worth 12. Whole card codes are compared here, not face values.
                if(config.getInt("yuan") == 1)
                { 
                   List<Integer> cardList = new ArrayList<>();
                   for(OpCard opCard : player.opCardList){
                	 if((opCard.type == 6 || opCard.type == 7)){
                		 cardList.add(opCard.card1);
                	 }
                   }
                   if(!cardList.isEmpty()){
                	   Collections.sort(cardList);
                	   int yuan = 0;
                	   int num = cardList.get(0);
                	   for(int i = 1; i < cardList.size(); i++)
                	   {
                		if(num + 1 == cardList.get(i))
                		{
                			yuan++;
                		}
                		num = cardList.get(i);
                	   }
                	   if(yuan > 0){
                       	  int fan =  yuan * 6;
                           player.winFan += fan;
                           player.mingtangList.add(new MingTang(19, 1, fan));	 
                        }
                   }
                   
                }
               // Walks the hand groups in order. A two-card group with the same face value as
               // winCard but a different code sets kezi1. A triplet of winCard sets kezi2. Any
               // three-card group without winCard is skipped. A three-card group that contains
               // winCard without being a triplet of it clears isBeiKaoBei. The scan stops at the
               // first group matching none of these, such as an unrelated two-card group. Type 3,
               // 4 or 5 melds of winCard can also supply kezi2. Both flags are needed for 8 fan.
               if(config.getInt("back") == 1){ 
        	   //背靠背    有大小一对连子，并且有个一模一样的刻子才能胡
                   boolean kezi1 = false;
                   boolean kezi2 = false;  
                   boolean isBeiKaoBei = true; // 是否为背靠背
                   for(OpCard opCard : player.handCard){ 
                	   if(opCard.type == 1){ 
                		   if(opCard.card1 != player.winCard && opCard.card1%100 == player.winCard%100){
                		     kezi1 = true;
                		     continue;
                		   }
                	   }else{
                		   if(opCard.card1 == opCard.card2 && opCard.card1 == opCard.card3){ 
                		     if(opCard.card1 == player.winCard){
                               kezi2 = true;
                		     }  
                		     continue;
                		   }
                		   if(opCard.card1 != player.winCard && opCard.card2 != player.winCard && opCard.card3 != player.winCard){
                		     continue;
                		   }
                		   isBeiKaoBei = false;
                	   }
                	   break;
                   }
                   
                   if(isBeiKaoBei){   
                	   for(OpCard opCard : player.opCardList){
                		   if((opCard.type == 4 || opCard.type == 5 || opCard.type == 3) && (opCard.card1 == player.winCard))
                           {
                			   kezi2 = true;
                           }
                	   }
                   }
                   if(kezi1 && kezi2)
                   { 
                     player.winFan += 8;                     
                     player.mingtangList.add(new MingTang(20, 1, 8));     
                   }  
               }
            } 
            
            // Mode 3 bonuses are worth 4 each, and tianhu and dihu each also need their own config
            // switch.
            if(config.getInt("mode") == 3) 
            {
                if(isTianHu){
                    if(player.seat == bankerSeat)
                    {
                        if(config.getInt("tianhu")==1){
                        	//天胡
                           player.winFan += 4;                
                           player.mingtangList.add(new MingTang(5, 1, 4));
                        }
                    }
                    else
                    {
                    	if(config.getInt("dihu")==1){
                    		//地胡
                    		player.winFan += 4;                
                            player.mingtangList.add(new MingTang(6, 1, 4));
                    	}
                    }
                }
                
                if(config.getInt("haihu")==1){
                 if(this.card.getCount() == 0){
                    // 海底捞月
                    player.winFan += 4;                
                    player.mingtangList.add(new MingTang(7, 1, 4));
                }
               }
                if(config.getInt("tinghu")==1){
                if(player.isTingHu){
                	//听胡
                   player.winFan += 4;                
                   player.mingtangList.add(new MingTang(8, 1, 4));
                }
              }
                if(config.getInt("huangfan") == 1)
                { 
                  if(liujuNum > 0)
                  {
                 	 huangFan = liujuNum;
                     player.mingtangList.add(new MingTang(15, 3, huangFan + 1));                
                  }
                }
            }
            
            // Recomputed here because winScore may have gained the winSeat point; the multipliers
            // and caps match the fixed path.
            score = player.winScore + config.getInt("tun");
            if(player.winFan > 0){
            	     score *= player.winFan;
            }
            if(huangFan > 0){
                 score *= (huangFan + 1);
            } 
            if(config.getInt("fengding") == 1){
              if(player.room.config.getInt("mode") == 1)
           	     score = Math.min(score, 100);
              else if(player.room.config.getInt("mode") == 2){
           	     score = Math.min(score, 20);
              }else
            	 score = Math.min(score, 60);
            }
            
            if(config.getInt("fengding") == 2){
            if(player.room.config.getInt("mode") == 1)
                score = Math.min(score, 200);
            else if(player.room.config.getInt("mode") == 2)
           	     score = Math.min(score, 40);
            else
            	 score = Math.min(score, 80); 
         }    
        return score;
    }
    
    // 检测是否为跑
    public boolean checkPao(int eventCard, boolean isDis)
    {
    	// Returns true when any player holds a group whose first card equals eventCard, comparing
    	// only index 0 because these groups hold identical cards. For a discard, only kan and wei
    	// groups are searched, for every seat. Otherwise pong groups of every seat and kan and wei
    	// groups of seats other than the active one are searched.
    	for (Entry<Integer, Player> entry : playerMapById.entrySet())
        {
            EXPlayer player = (EXPlayer) entry.getValue();                 
            if(isDis)
            {
            	for(int i = 0; i < player.kanGroup.size(); i++)
                {
                    if(eventCard == player.kanGroup.get(i)[0])
                    {
                    	return true;
                    }
                }
                for(int i = 0; i < player.weiGroup.size(); i++)
                {
                    if(eventCard == player.weiGroup.get(i)[0])
                    {
                    	return true;
                    }
                }
            	// Skips the pong check, so a discard can only match kan or wei groups.
            	continue;
            }
            
            for(int i = 0; i < player.pongGroup.size(); i++) // 碰杠
            {
                if(eventCard == player.pongGroup.get(i)[0])
                {
                	return true;
                }
            }
                            
    	    // Kan and wei groups of the active seat are left out here.
    	    if(player.seat != activeSeat){
    	    	for(int i = 0; i < player.kanGroup.size(); i++)
                {
                    if(eventCard == player.kanGroup.get(i)[0])
                    {
                    	return true;
                    }
                }
                for(int i = 0; i < player.weiGroup.size(); i++)
                {
                    if(eventCard == player.weiGroup.get(i)[0])
                    {
                    	return true;
                    }
                }
    	    }      
        }
    	
    	return false;
    }
    
    /**
     * Finishes a win. It sets winCard, scores the current grouping, and then tries at most one
     * conversion of a matching pong, kan or wei group into a pao. A conversion is kept only when
     * the winner still holds at least 15 huXi and the pao scores no lower; otherwise everything is
     * rolled back. Kan and wei conversions are tried only when ownerPlayer is another player. It
     * then pays out, marks losers, notifies the controller, hands the banker seat to the winner
     * and ends the game.
     */
    public void win(EXPlayer winPlayer, EXPlayer ownerPlayer)
    {
    	// When the room has no drawn card, the winner keeps whatever winCard it already had.
    	if(winPlayer.getRoom().drawCard != 0)
    		 winPlayer.winCard = winPlayer.getRoom().drawCard;
    	
    	winPlayer.winer = EXScore.WIN;
    	// scoreSrc is the baseline that each conversion must match. It is forced to 0 when there
    	// are no hand groups, so a conversion is then rolled back only if it scores below zero.
    	int scoreSrc = caclScore(winPlayer);
	   	if(winPlayer.handCard.isEmpty())
	   		scoreSrc = 0;
    	winPlayer.resetHuXi();
    	// The huXi of the pao form, used as the gain when a three-card group's value is swapped
    	// out for it.
    	int huXi = Paixing.caclHuxi(6, ownerPlayer.drawCard);	 
    	// Snapshots of the hand groups and leftover cards, used to restore the hand when a
    	// conversion is rolled back.
    	Stack<OpCard> handCard = new Stack<>();
        List<Integer> handCardEx = new ArrayList<>();
        handCard.addAll(winPlayer.handCard);
        handCardEx.addAll(winPlayer.handCardEx);
    	
    	//碰转泡
    	 for(int i = 0; i < winPlayer.pongGroup.size(); i++)
         {
            // kongCount is raised before tryWin so the pao is counted during evaluation, and it is
            // lowered again on every path that keeps the pong. The 15 check swaps the pong's huXi
            // for the pao's: with 14 huXi, a pong worth 1 and a pao worth 6 give 19, so the
            // conversion goes ahead.
            if(ownerPlayer.drawCard == winPlayer.pongGroup.get(i)[0])
            {
            	winPlayer.kongCount++;
            	WinCard win = new WinCard(winPlayer.cardInhand, 0);
        		if(win.tryWin(winPlayer))
        		{
        			int huXi1 = Paixing.caclHuxi(2, ownerPlayer.drawCard);         			
        			if((winPlayer.huXi - huXi1 + huXi) >= 15){
        				winPlayer.pongGroup.remove(i);
                        CardUtil.removeOpcard(winPlayer.opCardList, new OpCard(2, ownerPlayer.drawCard, ownerPlayer.drawCard, ownerPlayer.drawCard, 0));   
                        int[] paoGroup = new int[4];
                        paoGroup[0] = ownerPlayer.drawCard;
                        paoGroup[1] = ownerPlayer.drawCard;
                        paoGroup[2] = ownerPlayer.drawCard;
                        paoGroup[3] = ownerPlayer.drawCard;
                        winPlayer.paoGroup.add(paoGroup);  
                        huXi = Paixing.caclHuxi(6, ownerPlayer.drawCard); 
                        winPlayer.opCardList.add(new OpCard(6, ownerPlayer.drawCard, ownerPlayer.drawCard, ownerPlayer.drawCard, huXi));    
                         
                        winPlayer.handCard.clear();
                        winPlayer.handCardEx.clear();
                        // Rebuilds the hand groups from the tryWin result. Two-card stacks become
                        // type 1 and three-card stacks type 2, matching how caclScore reads them.
                        for(int j = 0; j < win.stack.size(); j++)
                        {
                       	    OpCard opcard = new OpCard();
                       	    opcard.card1 = win.stack.get(j).get(0);
               		        opcard.card2 = win.stack.get(j).get(1);
               		        opcard.type = 1;
                            if(win.stack.get(j).size() > 2){
                           	   opcard.card3 = win.stack.get(j).get(2);
                           	   opcard.type = 2;
                            }
                        	opcard.huXi = win.stackHuxi.get(j);
                        	winPlayer.handCard.push(opcard);
                        }  	 
                        if(!win.cardList.isEmpty()){
                        	winPlayer.handCardEx.addAll(win.cardList);
                        }
                        
                        // A tie keeps the pao.
                        int scoreDes = caclScore(winPlayer); // 碰与跑分数比较 选最大的
                    	if(scoreDes < scoreSrc)
                    	{                 		
                    		// Rollback removes the pao group and its type 6 meld, puts back the
                    		// pong group and its meld, restores both hand snapshots and undoes the
                    		// kongCount increase.
                    		for(int j = 0; j < winPlayer.paoGroup.size(); j++)
                            {
                               if(ownerPlayer.drawCard == winPlayer.paoGroup.get(j)[0])
                               {
                            	   winPlayer.paoGroup.remove(j);
                                   break;
                               }
                           }
                    		CardUtil.removeOpcard(winPlayer.opCardList, new OpCard(6, ownerPlayer.drawCard, ownerPlayer.drawCard, ownerPlayer.drawCard, 0));
                              int[] pongGroup = new int[3];
	                          pongGroup[0] = ownerPlayer.drawCard;
	                          pongGroup[1] = ownerPlayer.drawCard;
	                          pongGroup[2] = ownerPlayer.drawCard;
	                          winPlayer.pongGroup.add(pongGroup);
	                          huXi = Paixing.caclHuxi(2, ownerPlayer.drawCard);          	
	                          winPlayer.opCardList.add(new OpCard(2, ownerPlayer.drawCard, ownerPlayer.drawCard, ownerPlayer.drawCard, huXi));
	                          winPlayer.handCard.clear();
	                          winPlayer.handCardEx.clear();
                              winPlayer.handCard.addAll(handCard);
                              winPlayer.handCardEx.addAll(handCardEx);
	                          winPlayer.kongCount--;                      	                   	
                    	}  
        			}else{
        				winPlayer.kongCount--;
        			}
        		}else{
        		   winPlayer.kongCount--;
        		}
        		// Only the first matching pong is handled.
        		break;
            }
         }   		
    	
         // Kan and wei conversions apply only to a card that came from another player.
         if(winPlayer.seat != ownerPlayer.seat)
         {
             // 坎转泡对自己摸或出的牌
             for(int i = 0; i < winPlayer.kanGroup.size(); i++)
             {
               // Same procedure as the pong case, using the kan's huXi value and type 3 meld, and
               // rolling back to a kan group.
               if(ownerPlayer.drawCard == winPlayer.kanGroup.get(i)[0])
                {
            	   winPlayer.kongCount++;
                   WinCard win = new WinCard(winPlayer.cardInhand, 0);
          		   if(win.tryWin(winPlayer))
          		   {
          			  int huXi1 = Paixing.caclHuxi(3, ownerPlayer.drawCard);
          			 if((winPlayer.huXi - huXi1 + huXi) >= 15){          			  	 
          				winPlayer.kanGroup.remove(i);
         				 CardUtil.removeOpcard(winPlayer.opCardList, new OpCard(3, ownerPlayer.drawCard, ownerPlayer.drawCard, ownerPlayer.drawCard, 0));   
                          int[] paoGroup = new int[4];
                          paoGroup[0] = ownerPlayer.drawCard;
                          paoGroup[1] = ownerPlayer.drawCard;
                          paoGroup[2] = ownerPlayer.drawCard;
                          paoGroup[3] = ownerPlayer.drawCard;
                          winPlayer.paoGroup.add(paoGroup);  
                          huXi = Paixing.caclHuxi(6, ownerPlayer.drawCard); 
                          winPlayer.opCardList.add(new OpCard(6, ownerPlayer.drawCard, ownerPlayer.drawCard, ownerPlayer.drawCard, huXi));
                            
                          winPlayer.handCard.clear();
                          winPlayer.handCardEx.clear();
                          for(int j = 0; j < win.stack.size(); j++)
                          {
                         	 OpCard opcard = new OpCard();
                         	 opcard.card1 = win.stack.get(j).get(0);
                 		     opcard.card2 = win.stack.get(j).get(1);
                 		     opcard.type = 1;
                 	         if(win.stack.get(j).size() > 2){
                 	          opcard.card3 = win.stack.get(j).get(2);
                 	          opcard.type = 2;
                 	          }
                          	 opcard.huXi = win.stackHuxi.get(j);
                          	 winPlayer.handCard.push(opcard);
                          }   		
                          if(!win.cardList.isEmpty()){
                              winPlayer.handCardEx.addAll(win.cardList);
                          }
                          
                          int scoreDes = caclScore(winPlayer); // 碰与跑分数比较 选最大的
                      	  if(scoreDes < scoreSrc)
                      	  {                   		
                      		for(int j = 0; j < winPlayer.paoGroup.size(); j++)
                            {
                               if(ownerPlayer.drawCard == winPlayer.paoGroup.get(j)[0])
                               {
                            	   winPlayer.paoGroup.remove(j);
                                   break;
                               }
                            }
                      		CardUtil.removeOpcard(winPlayer.opCardList, new OpCard(6, ownerPlayer.drawCard, ownerPlayer.drawCard, ownerPlayer.drawCard, 0));
                                int[] kanGroup = new int[3];
                                kanGroup[0] = ownerPlayer.drawCard;
                                kanGroup[1] = ownerPlayer.drawCard;
                                kanGroup[2] = ownerPlayer.drawCard;
                                winPlayer.kanGroup.add(kanGroup);
                                huXi = Paixing.caclHuxi(3, ownerPlayer.drawCard); 
                                winPlayer.opCardList.add(new OpCard(3, ownerPlayer.drawCard, ownerPlayer.drawCard, ownerPlayer.drawCard, huXi));
                                winPlayer.handCard.clear();
                                winPlayer.handCardEx.clear();
                                winPlayer.handCard.addAll(handCard);
                                winPlayer.handCardEx.addAll(handCardEx);
                                winPlayer.kongCount--;                      	                   	
                      	 } 		
          			 }else{
          				winPlayer.kongCount--;
          			  }
          		   }
                   else
                   {
                		   winPlayer.kongCount--;
                   }
                   break;
                }
              }
               
               // 偎转泡对自己摸或出的牌
             for(int i = 0; i < winPlayer.weiGroup.size(); i++)
             {
                 // Same procedure again for a wei group with its type 4 meld. Because the pong and
                 // kan loops can already have changed huXi and the hand groups, this check works
                 // from their result.
                 if(ownerPlayer.drawCard == winPlayer.weiGroup.get(i)[0])
                 {
                	 winPlayer.kongCount++;
         			 WinCard win = new WinCard(winPlayer.cardInhand, 0);
	          		 if(win.tryWin(winPlayer))
	          		 {
	          			 int huXi1 = Paixing.caclHuxi(4, ownerPlayer.drawCard); 
	          			 if((winPlayer.huXi - huXi1 + huXi) >= 15){
	          				 winPlayer.weiGroup.remove(i);
	                         CardUtil.removeOpcard(winPlayer.opCardList, new OpCard(4, ownerPlayer.drawCard, ownerPlayer.drawCard, ownerPlayer.drawCard, 0));   
	                            int[] paoGroup = new int[4];
	                            paoGroup[0] = ownerPlayer.drawCard;
	                            paoGroup[1] = ownerPlayer.drawCard;
	                            paoGroup[2] = ownerPlayer.drawCard;
	                            paoGroup[3] = ownerPlayer.drawCard;
	                            winPlayer.paoGroup.add(paoGroup);  
	                            huXi = Paixing.caclHuxi(6, ownerPlayer.drawCard); 
	                            winPlayer.opCardList.add(new OpCard(6, ownerPlayer.drawCard, ownerPlayer.drawCard, ownerPlayer.drawCard, huXi));
                            
	                            winPlayer.handCard.clear();
	                            winPlayer.handCardEx.clear();
	                            for(int j = 0; j < win.stack.size(); j++)
	                            {
                              	    OpCard opcard = new OpCard();
                              	    opcard.card1 = win.stack.get(j).get(0);
	                 		        opcard.card2 = win.stack.get(j).get(1);
	                 		        opcard.type = 1;
	                 	            if(win.stack.get(j).size() > 2){
	                 	              opcard.card3 = win.stack.get(j).get(2);
	                 	              opcard.type = 2;
	                 	             }
	                                opcard.huXi = win.stackHuxi.get(j);
	                                winPlayer.handCard.push(opcard);
                            
                                }   		
	                            if(!win.cardList.isEmpty())
	                            {
	                              	winPlayer.handCardEx.addAll(win.cardList);
	                            }
                             // 碰与跑分数比较 选最大的
                             int scoreDes = caclScore(winPlayer); 
                          	 if(scoreDes < scoreSrc)
                          	 {
                                for(int j = 0; j < winPlayer.paoGroup.size(); j++)
                                {
                                   if(ownerPlayer.drawCard == winPlayer.paoGroup.get(j)[0])
                                   {
                                	   winPlayer.paoGroup.remove(j);
                                       break;
                                   }
                                }
                                CardUtil.removeOpcard(winPlayer.opCardList, new OpCard(6, ownerPlayer.drawCard, ownerPlayer.drawCard, ownerPlayer.drawCard, 0));
                                int[] weiGroup = new int[3];
                                weiGroup[0] = ownerPlayer.drawCard;
                                weiGroup[1] = ownerPlayer.drawCard;
                                weiGroup[2] = ownerPlayer.drawCard;
                                winPlayer.weiGroup.add(weiGroup);
                                huXi = Paixing.caclHuxi(4, ownerPlayer.drawCard); 
                                winPlayer.opCardList.add(new OpCard(4, ownerPlayer.drawCard, ownerPlayer.drawCard, ownerPlayer.drawCard, huXi));
                                winPlayer.handCard.clear();
                                winPlayer.handCardEx.clear();
                                winPlayer.handCard.addAll(handCard);
                                winPlayer.handCardEx.addAll(handCardEx);
                                winPlayer.kongCount--;	                         
	          			    }            				 
                        }else{
                        	 winPlayer.kongCount--;
                        }
         		     }
         			 else{
         				winPlayer.kongCount--;
         			 }
                     break;
                 }
             } 
         }        

        // addScore scores the final grouping again. liujuNum is cleared only afterwards, so the
        // huangfan multiplier still sees the count for this round.
        addScore(winPlayer);
        liujuNum = 0;
		// 其余玩家标记为输家
		for (Entry<Integer, Player> entry : playerMapById.entrySet()) {
			if (entry.getKey().equals(winPlayer.playerid)) {
				continue;
			} else {
				EXPlayer loser = (EXPlayer) entry.getValue();
				loser.winer = 2;
			}
		}
    	
    	
    	// The controller is notified while bankerSeat still holds the previous banker.
    	EXMainServer.gameCtr.winEvent(winPlayer, winPlayer.seat);
    	             
        // The winner deals next, and the winner's win count grows by one.
        bankerSeat = winPlayer.seat;
        winPlayer.winCount++;
        endGame();
    }
    @Override
    public void endGame()
    {
        // The result data goes into playback before the base class ends the game.
        getPlayBack().addResultData(EXMainServer.gameCtr.getRoomResultData(this));
        super.endGame();
    }
    
    protected void roomResult()
    {
        // Room-level result reporting is handed to the shared game controller.
        EXMainServer.gameCtr.roomResult(this);
    }
    
    @Override
    public void saveMilitaryTotal(boolean dissmiss)
    {
        // The base totals are saved first, then the controller reports the final totals along with
        // the dismiss flag.
        super.saveMilitaryTotal(dissmiss);
        EXMainServer.gameCtr.roomTotalResult(this, dissmiss);
    }
    
    /**
     * 获取回放数据
     *
     * @return the play back
     */
    public PlayBack getPlayBack()
    {
        // playBackData must be a PlayBack instance, or the cast throws ClassCastException.
        return (PlayBack) playBackData;
    }
    
    @Override
    public void clear()
    {   
        // Resets round-level fields after the base clear. liujuNum, bankerSeat and winSeat are not
        // touched here, so they carry into the next round.
        super.clear();        
        liuju = false;
        currenDiscardSeat = 0;
        lastDiscardSeat = 0;
        activeSeat = 0; 
        isAllPass = false;
        isplaying = false;
        isDiHu = true;
        isTianHu = true;
        // A new object is assigned rather than emptying the old one, so each round starts with no
        // stored card lists.
        paiXing = TObject.newInstance();
        
        throwCardsSet.clear();
  	    throwCardsList.clear();
    }
   
 
}
