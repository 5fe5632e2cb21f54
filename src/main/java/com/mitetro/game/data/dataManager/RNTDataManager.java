/*
 * Keeps the player's roadside-market state for the home, friend and NPC worlds, along with news,
 * the headline and leaderboard entries. setData builds the home slot list from the server's market
 * JSON, runs the simulated NPC purchase, and loads news, the headline and the user's own rank
 * entry. worldChangedUpdate rebuilds the friend or NPC slot list from whatever JSON the server
 * handler holds at that moment. userSaleOrders and usetLatestActions are parallel lists indexed by
 * slot position and sized to userMarketCapacity, so a local action and a server update must
 * address the same position in both. The local action recorded for a slot decides whether a later
 * server update for that slot is accepted.
 */
package com.mitetro.game.data.dataManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.mitetro.game.data.DailyStoreItemData;
import com.mitetro.game.data.FriendData;
import com.mitetro.game.data.HeadLine;
import com.mitetro.game.data.News;
import com.mitetro.game.data.RankEntryData;
import com.mitetro.game.data.SaleOrder;
import com.mitetro.game.data.UserData;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.platformAPI.DataTrackUtilHelper;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.building.RoadSideShop;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Of the Manager hooks, only setData and worldChangedUpdate do work; dispose, pause, resume and
 * initialSetting are empty.
 */
public class RNTDataManager implements Manager{
	
	/**
	 * Per-slot action codes kept in SaleAction.actionType: ACT_INITIAL accepts any server update,
	 * ACT_SELL accepts only updates carrying the same transition id, and ACT_COLLECT or ACT_DELETE
	 * make updateUserMarketDataFromServer ignore the slot.
	 */
	public static final int ACT_INITIAL = 0;
	public static final int ACT_SELL = 1;
	public static final int ACT_COLLECT = 2;
	public static final int ACT_DELETE = 3;

	private static final long NPCBuyDuration = 86400000L;//24 hour
	public static final int unlockLevel = 7;
	
	/**
	 * Last local action on one home slot, with the market_transition_id of the order it was made
	 * on.
	 */
	private static class SaleAction {
		public String transitionId;
		public int actionType;
	}

	private MedievalFarmGame game;
	
	private String marketId;
	private Array<SaleOrder> userSaleOrders;
	/**
	 * Same length and indexing as userSaleOrders; each entry holds the last local action for that
	 * slot.
	 */
	private Array<SaleAction> usetLatestActions;
	private Array<SaleOrder> friendSaleOrders;
	/**
	 * Always rebuilt with exactly six slots in worldChangedUpdate.
	 */
	private Array<SaleOrder> npcSaleOrders;
	private int userMarketCapacity;
	private int friendMarketCapacity;
	
    private RankEntryData userRankData;
    private RankEntryData[] worldRankDatas;
    private RankEntryData[] friendRankDatas;
    /**
     * Sizes are stored apart from the arrays; the world size comes from the caller and the friend
     * size is the count actually ranked.
     */
    private int worldRankSize = 0;
    private int friendRankSize = 0;
    
	private Array<News> newsDatas;
	private Array<News> newsBuffer;
	/**
	 * Set when the news list is handed out and cleared when a new list arrives, so callers can
	 * tell whether they have already read the current news.
	 */
	private boolean isCurrentNewsFetch = false;
    
    private HeadLine headLine;
    
    /**
     * Loaded from shared preferences; tryForceServerBuyOrder acts only while it is zero.
     */
    private int forceServerBuyCount = 0;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    
	public RNTDataManager(MedievalFarmGame game){
		this.game = game;
		userSaleOrders = new Array<SaleOrder>();
		usetLatestActions = new Array<SaleAction>();
		friendSaleOrders = new Array<SaleOrder>();
		npcSaleOrders = new Array<SaleOrder>(6);
		newsDatas = new Array<News>(60);
		newsBuffer = new Array<News>(60);
		// The zone is pinned to GMT+0800, so create_time strings are read with that offset
		// whatever the device zone is.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
	}
	
	@Override
	public void dispose(){}

	@Override
	public void pause(){}

	@Override
	public void resume(){}

	@Override
	public void initialSetting(){}

	@Override
	public void setData() {
		Gson gson = game.getGson();
		JsonObject dataJson;
		JsonElement saleJson;
		
		JsonObject tmp = game.getServerResponseHandler().getServerJsonData().marketDataJson;
		dataJson = tmp.get("data").getAsJsonObject();
		marketId = dataJson.get("market_id").getAsString();
		userMarketCapacity = dataJson.get("capacity").getAsInt();
		// Both lists are reset and padded with empty slots and ACT_INITIAL actions, so server
		// slots can be placed by index; capacity 4 gives four nulls and four ACT_INITIAL entries.
		userSaleOrders.clear();
		usetLatestActions.clear();
		for(int i = 0; i < userMarketCapacity; i++){
			userSaleOrders.add(null);
			
			SaleAction action = new SaleAction();
			action.actionType = ACT_INITIAL;
			usetLatestActions.add(action);
		}
		forceServerBuyCount = game.getSharePreferenceUtil().getSharePreferencesIntValue("force_server_buy_count");
		SaleOrder order;
		for(JsonElement section : dataJson.get("slots").getAsJsonArray()) {
			saleJson = section;
			order = gson.fromJson(saleJson, SaleOrder.class);
			int pos = order.position;
			// Orders whose position lies at or beyond capacity are dropped.
			if(pos < userMarketCapacity){
				userSaleOrders.set(pos, order);
			}
		}

		//NPC simulation
		int level = game.getDataManager().getDynamicDataManager().getUserLevel();
		// Runs the simulated NPC purchase on the freshly loaded orders before any news or rank
		// data is read.
		tryNPCBuy(level, userSaleOrders);
		
		newsBuffer.clear();
		JsonObject advJson = game.getServerResponseHandler().getServerJsonData().advertisementDataJson;
		JsonElement newsJson;
		News news;
		for(JsonElement section : advJson.get("data").getAsJsonArray()){
			newsJson = section;
			news = gson.fromJson(newsJson, News.class);
			// The player's own advertisements are left out of the news list.
			if(!news.seller_user_id.equals(GameSetting.user_id)){
				newsBuffer.add(news);
			}
		}
		// Copies the buffer into newsDatas and marks the news as not yet fetched.
		updateNewsFromServer(newsBuffer);
		
		tmp = game.getServerResponseHandler().getServerJsonData().advertisementDataJson;
		headLine = gson.fromJson(tmp.get("headline"), HeadLine.class);
		
		UserData userData = game.getDataManager().getDynamicDataManager().getUserData(0);
		userRankData = new RankEntryData();
		// -1 marks the rank and rank difference as not known here; the score comes from
		// train_score.
		userRankData.rank = -1;
		userRankData.rank_diff = -1;
		userRankData.user_level = userData.user_level;
		userRankData.name = userData.name;
		userRankData.score = userData.train_score;
		userRankData.user_id = userData.user_id;
	}

	@Override
	public void worldChangedUpdate() {
		int worldType = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
		// World types used throughout: 0 is home, 1 a friend's world, 2 the NPC world. This branch
		// reads the same marketDataJson field as setData.
		if(worldType == 1){//friend world
			Gson gson = game.getGson();
			JsonObject dataJson;
			JsonElement saleJson;
			
			JsonObject tmp = game.getServerResponseHandler().getServerJsonData().marketDataJson;
			dataJson = tmp.get("data").getAsJsonObject();
			friendMarketCapacity = dataJson.get("capacity").getAsInt();
			friendSaleOrders.clear();
			for(int i = 0; i < friendMarketCapacity; i++){
				friendSaleOrders.add(null);
			}
			SaleOrder order;
			for(JsonElement section : dataJson.get("slots").getAsJsonArray()) {
				saleJson = section;
				order = gson.fromJson(saleJson, SaleOrder.class);
				// Items unknown to the current static data version are skipped, which leaves their
				// slot null.
				if(game.getDataManager().getStaticDataManager().isItemInCurrentVersion(order.item_id)){
					int pos = order.position;
					if(pos < friendMarketCapacity){
						friendSaleOrders.set(pos, order);
					}
				}
			}
			
		}else if(worldType == 2){//NPC world
			Gson gson = game.getGson();
			npcSaleOrders.clear();//new npc orders will came here, so clear it
			for(int i = 0; i < 6; i++){
				npcSaleOrders.add(null);
			}
			
			JsonObject tmp = game.getServerResponseHandler().getServerJsonData().dailyStoreDataJson;
			DailyStoreItemData data;
			SaleOrder orderBuffer;
			int position;
			for(JsonElement section : tmp.get("data").getAsJsonArray()) {
				data = gson.fromJson(section, DailyStoreItemData.class);
				// Unavailable entries leave their slot null; a position outside 0 to 5 makes set
				// throw.
				if(data.available){
					orderBuffer = new SaleOrder();
					position = orderBuffer.position = data.position;
	                orderBuffer.item_id = data.item_id;
	                orderBuffer.quantity = data.quantity;
	                orderBuffer.price = data.price;
	                // A zero advertise end and an empty buyer make NPC orders count as unsold in
	                // hasFriendOrderSell.
	                orderBuffer.advertise_end_timestamp = 0;
	                orderBuffer.buyer_user_id = "";
	                
	                npcSaleOrders.set(position, orderBuffer);
				}
			}
		}
	}
	
	//update user SaleOrders
	public void updateUserMarketDataFromServer(SaleOrder newOrder){
		int position = newOrder.position;
        
		// Also keeps usetLatestActions.get inside its bounds.
		if(position >= userMarketCapacity) return;
		
		boolean updateFullData = false;
		int historyAction = usetLatestActions.get(position).actionType;
		
		if(historyAction == ACT_INITIAL){
			userSaleOrders.set(position, newOrder);
			updateFullData = true;
		}else if(historyAction == ACT_SELL){
			String transitionId = usetLatestActions.get(position).transitionId;
			if(newOrder.market_transition_id.equals(transitionId)){
				if(newOrder.buyer_user_id.equals("")){
					
					SaleOrder temp = userSaleOrders.get(position);
					// A null slot is not filled by an unsold update here.
					if(temp != null && temp.advertise_end_timestamp < newOrder.advertise_end_timestamp){
						userSaleOrders.set(position, newOrder);
						updateFullData = true;
					}
					
				}else{
					userSaleOrders.set(position, newOrder);
					updateFullData = true;
				}
			}
		}
		
		// The shop menu is refreshed only in the home world, but the shop icon is recomputed in
		// every world.
		if(updateFullData){
			int worldType = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
			if(worldType == 0){//home world
				game.getUIManager().getRoadSideShopMenu().updateSaleOrder(position, newOrder);
			}
			
			tryShowRSIcon();
		}
	}
	
	public void updateUserMarketDataFromServer(Array<SaleOrder> orders){
		for(int i = 0, l = orders.size; i < l; i++){
			updateUserMarketDataFromServer(orders.get(i));
		}
	}
	
	/**
	 * Records a local action. ACT_SELL stores the order and any other action empties the slot. The
	 * transition id is read from newOrder in both cases, so newOrder must not be null even for a
	 * collect or delete.
	 */
	public void updateUserMarketData(int position, SaleOrder newOrder, int actionType){
		if(userSaleOrders.size-1 < position) return;
		if(actionType == ACT_SELL){
			userSaleOrders.set(position, newOrder);
		}else{
			userSaleOrders.set(position, null);
		}
		
		usetLatestActions.get(position).actionType = actionType;
		usetLatestActions.get(position).transitionId = newOrder.market_transition_id;
	}
	
	private void tryNPCBuy(int level, Array<SaleOrder> orders){
		tryServerNpcBuy(orders);
	}
	
	/**
	 * Returns 0 when parsing fails, and an age measured from 0 always exceeds two minutes, so an
	 * unreadable create_time counts as old enough.
	 */
	private long ConvertStringToTime(String timeStr){
		try {
			return dateFormat.parse(timeStr).getTime();
		} catch (Exception e) {
			return 0;
		}
	}
	
    /**
     * Simulates NPC buyers, rate-limited to four purchases per window. The window restarts once
     * more than ten minutes have passed since NPC_last_buy_time. If the last reset was 11 minutes
     * ago, the count goes to 0 and up to four orders can be bought. If it was 5 minutes ago and
     * the count is 4, nothing is bought.
     */
    private void tryServerNpcBuy(Array<SaleOrder> orders){
    	//check if the time is out
		long lastBuyTime = game.getSharePreferenceUtil().getSharePreferencesLongValue("NPC_last_buy_time");
		int lastBuyCount = game.getSharePreferenceUtil().getSharePreferencesIntValue("NPC_last_buy_count");
		long timeInterval = MedievalFarmGame.currentTimeMillis() - lastBuyTime;
		
		final int minutes = 1000*60;
		
		if(timeInterval > 10*minutes){//reset
			game.getSharePreferenceUtil().editSharePreferences("NPC_last_buy_time", MedievalFarmGame.currentTimeMillis());
			game.getSharePreferenceUtil().editSharePreferences("NPC_last_buy_count", 0);
			lastBuyCount = 0;
		}
		
		if(lastBuyCount < 4){
			
			SaleOrder selectOrder;
			long createTime;
			String tmpString;
			for(int i = 0, l = orders.size; i < l; i++){
				selectOrder = orders.get(i);
				if(selectOrder == null) continue;
				if(selectOrder.position >= userMarketCapacity) continue;
				
				createTime = ConvertStringToTime(selectOrder.create_time);
				tmpString = selectOrder.buyer_user_id;
				// An order qualifies when it has no buyer, its advertisement has ended, and it was
				// created more than two minutes ago.
				if( (tmpString == null || tmpString.equals("")) &&
						selectOrder.advertise_end_timestamp < MedievalFarmGame.currentTimeMillis() &&
						MedievalFarmGame.currentTimeMillis() - createTime > 2*minutes ){
					
					// The order is marked sold locally, and a completed-transition action is
					// queued for the server.
					selectOrder.buyer_user_id = "npc-01";
					selectOrder.buyer_facebook_id = "";
					game.getInsertActionHelper().insertCompleteTransitionAction(selectOrder);
					
					lastBuyCount++;
					if(lastBuyCount >= 4)break;
				}
			}
			
			// The count is saved even when no order was bought.
			game.getSharePreferenceUtil().editSharePreferences("NPC_last_buy_count", lastBuyCount);
			
		}
	}

    //mark a friend's sale order as bought
	public void updateSale(int position, String buyerId){
        Array<SaleOrder> saleOrders = null;
        int worldType = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
        if(worldType == 1){//friend world
            saleOrders = friendSaleOrders;
        }
        
        if(saleOrders != null && saleOrders.size > position){
            
            SaleOrder result = (SaleOrder)saleOrders.get(position);
            
            if(result != null && result.buyer_user_id.equals("")){
                result.buyer_user_id = buyerId;
                game.getUIManager().getRoadSideShopMenu().updateSaleOrder(position, result);
            }
        }
    }
	
	/**
	 * Stores the world ranking as given, then builds the friend ranking from the Facebook friend
	 * list in descending score order.
	 */
	public void updateWorldRankFromServer(RankEntryData[] rankDatas, int rankDataSize){
		worldRankDatas = rankDatas;
		worldRankSize = rankDataSize;
		
		LinkedList<FriendData> tmpFriendDatas = game.getDataManager().getDynamicDataManager().getFriendDataManager().getFBFriendDatas();
		if( tmpFriendDatas != null ){
			LinkedList<RankEntryData> tmpRankDatas = new LinkedList<RankEntryData>();
			for(FriendData data: tmpFriendDatas){
				insertRankData(tmpRankDatas, data);
	        }
			friendRankSize = tmpRankDatas.size();
			
			RankEntryData rankEntryData;
			// An empty friend list sets the size to 0 but keeps the previous friendRankDatas
			// array; a null list leaves both untouched.
			if(tmpRankDatas.size() > 0){
				friendRankDatas = new RankEntryData[friendRankSize];
				
				int i = 0;
				for(Iterator<RankEntryData> it = tmpRankDatas.iterator(); it.hasNext();) {
					rankEntryData = it.next();
					friendRankDatas[i] = rankEntryData;
					// The array index is evaluated before ++i, so slot i gets rank i+1, giving
					// ranks that start at 1.
					friendRankDatas[i].rank = ++i;
				}
				
			}
		}
		
		// The leaderboard is notified even when no friend data was available.
		game.getUIManager().getLeaderBoardMenu().updateCallback(true);
	}
	
	/**
	 * Insertion sort step: the new entry goes after every existing entry with an equal or higher
	 * score. Inserting scores 50, 80 and 50 yields 80, then the first 50, then the second 50.
	 */
	private void insertRankData(LinkedList<RankEntryData> list, FriendData friendData){
		RankEntryData tmpData = new RankEntryData();
		tmpData.rank_diff = 0;
		tmpData.name = friendData.name;
		tmpData.user_id = friendData.user_id;
		tmpData.user_level = friendData.user_level;
		tmpData.score = friendData.score;
		
		RankEntryData origin;
		int index = 0;
		for(Iterator<RankEntryData> it = list.iterator(); it.hasNext();) {
			origin = it.next();
			
			if(origin.score >= tmpData.score){
				index++;
			}else{
				break;
			}
        }
		list.add(index, tmpData);
	}
	
	public RankEntryData getUserRankData(){
		return userRankData;
	}
	
	public RankEntryData[] getWorldRankDatas(){
		return worldRankDatas;
	}
	
	public RankEntryData[] getFriendRankDatas(){
		return friendRankDatas;
	}
	
	public int getWorldRankDataSize(){
		return worldRankSize;
	}
	
	public int getFriendRankDataSize(){
		return friendRankSize;
	}
	
	public Array<SaleOrder> getNPCSaleOrder(){
		return npcSaleOrders;
	}
	
	public Array<SaleOrder> getUserSaleOrder(){
		return userSaleOrders;
	}
	
	public int getUserMarketCapacity(){
		return userMarketCapacity;
	}
	
	/**
	 * Appends one empty slot and one ACT_INITIAL action per added unit, keeping both lists
	 * aligned; going from 4 to 6 appends two of each.
	 */
	public void setUserMarketCapacity(int newCapacity){
		int counter = newCapacity-userMarketCapacity;
		userMarketCapacity = newCapacity;
		
		for(int i = 0; i < counter; i++){
			userSaleOrders.add(null);
			
			SaleAction action = new SaleAction();
			action.actionType = ACT_INITIAL;
			usetLatestActions.add(action);
		}
	}
	
	public Array<SaleOrder> getFriendSaleOrder(){
		return friendSaleOrders;
	}
	
	public int getFriendMarketCapacity(){
		return friendMarketCapacity;
	}
	
	public String getUserMarketId(){
		return marketId;
	}
	
	/**
	 * Fires at most once per saved counter, and only on an unsold order. Pending actions are
	 * pushed and sent first. After five seconds on the libGDX Timer, the order is marked bought by
	 * an NPC, a completion is queued, and it is merged through updateUserMarketDataFromServer,
	 * which applies it only if the slot's last action allows. The counter is saved at once, so
	 * repeated calls do nothing even before the task runs.
	 */
	public void tryForceServerBuyOrder(final SaleOrder saleOrder){
		if(forceServerBuyCount == 0){
			String tmpString = saleOrder.buyer_user_id;
			if( tmpString == null || tmpString.equals("") ){
				game.getInsertActionHelper().pushData();
				game.getSendActionHelper().sendData();
				
				Timer.schedule(new Timer.Task(){

					@Override
					public void run() {
						saleOrder.buyer_user_id = "npc-01";
						saleOrder.buyer_facebook_id = "";
						game.getInsertActionHelper().insertCompleteTransitionAction(saleOrder);
						updateUserMarketDataFromServer(saleOrder);
					}
					
				}, 5.0f);
				
				forceServerBuyCount++;
				game.getSharePreferenceUtil().editSharePreferences("force_server_buy_count", forceServerBuyCount);
			}
		}
	}
	
    /**
     * True when any home slot holds an order with a non-empty buyer, meaning something is ready to
     * collect.
     */
    private boolean hasUserOrderSold(){
        SaleOrder s;
        for(int i = 0, l = userSaleOrders.size; i < l; i++){
            s = userSaleOrders.get(i);
            if(s == null)continue;
            if(s.buyer_user_id != null && !s.buyer_user_id.equals("")){//sold only
                return true;
            }
        }
        return false;
	}
	
	public boolean hasUserOrderNonSold(){
        SaleOrder s;
        for(int i = 0, l = userSaleOrders.size; i < l; i++){
            s = userSaleOrders.get(i);
            if(s == null)continue;
            if(s.buyer_user_id == null || s.buyer_user_id.equals("")){//nonsold only
                return true;
            }
        }
        return false;
	}
    
	/**
	 * True when the friend or NPC slots hold at least one order without a buyer; in the home world
	 * no list is chosen, so the result is false.
	 */
	private boolean hasFriendOrderSell(){
        int type = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
        
        Array<SaleOrder> saleOrders = null;
        if(type == 1){//friend world
            saleOrders = friendSaleOrders;
        }else if(type == 2){//NPC world
            saleOrders = npcSaleOrders;
        }
        
        int count = 0;
        if(saleOrders != null){
            SaleOrder temp;
            for(int i = 0; i < saleOrders.size; i++){
                temp = saleOrders.get(i);
                if(temp != null){
                    if(temp.buyer_user_id == null || temp.buyer_user_id.equals("")){
                    	count++;
                    }
                }
            }
        }
        
        if(count > 0){
        	return true;
        }else{
        	return false;
        }
	}
	
	/**
	 * Uses the first "generalBuilding-02" object as the shop. At home, the icon shows when
	 * something has sold. Elsewhere, it shows when something can be bought, and in a friend's
	 * world this also sets the listing tracking flag, which is not cleared here.
	 */
	public void tryShowRSIcon(){
        int worldType = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
        
        LinkedList<WorldObject> tmps = game.getWorldManager().getWorld().getWorldObjectReferenceList("generalBuilding-02");
        if(tmps != null && tmps.size() > 0){
            RoadSideShop shop = (RoadSideShop)tmps.getFirst();
            
			if(worldType == 0){//home world
				shop.setIsShowIcon(hasUserOrderSold());
			}else {
				if(hasFriendOrderSell()){
					shop.setIsShowIcon(true);
					
					if(worldType == 1){//friend world
						DataTrackUtilHelper.roadSideShopListing = 1;
					}
				}else{
					shop.setIsShowIcon(false);
				}
			}
        }
	}

	public HeadLine getHeadLine(){
		return headLine;
	}
	
	/**
	 * Returns null if the news was already fetched and withSetCurrent is false. Otherwise it marks
	 * the news as fetched and returns the live list, which updateNewsFromServer clears and refills
	 * later.
	 */
	public Array<News> getNewsDatas(boolean withSetCurrent){
		if(isCurrentNewsFetch && !withSetCurrent){
			return null;
		}else{
			isCurrentNewsFetch = true;
			return newsDatas;
		}
	}
	
	public boolean isCurrentNewsFetch(){
		return isCurrentNewsFetch;
	}
	
	/**
	 * Copies the elements, so setData can keep reusing newsBuffer as the argument.
	 */
	public void updateNewsFromServer(Array<News> newsDatas){
		this.newsDatas.clear();
		for(int i = 0, l = newsDatas.size; i < l; i++){
			this.newsDatas.add(newsDatas.get(i));
		}
		this.isCurrentNewsFetch = false;
	}
	
	public void updateHeadline(HeadLine headLine){
		this.headLine = headLine;
	}
	
	/**
	 * The free-advertisement time lives on the user data at index 0, the same entry setData reads.
	 */
	public long getlatestFreeAdvTime(){
		return game.getDataManager().getDynamicDataManager().getUserData(0).latest_free_ad_timestamp;
	}
	
	public void setLatestFreeAdvTime(long timeStamp){
		game.getDataManager().getDynamicDataManager().getUserData(0).latest_free_ad_timestamp = timeStamp;
	}
}
