/*
 * Holds train order state for the player's own world (index 0) and a visited friend's world (index
 * 1): order lists, arrival and expiry timestamps, and a reward ticket sequence. setData fills the
 * user side from the server's player and world JSON, and worldChangedUpdate refills the friend
 * side when the current world type is 1 or 2. The query methods compare the stored timestamps with
 * MedievalFarmGame.currentTimeMillis() to decide when missions are created or submitted, and read
 * helper_id to report how filled a list is. updateUserTODataFromServer merges helper fields into
 * existing user orders by cargo_id and refreshes the matching row of the train order menu.
 */
package com.mitetro.game.data.dataManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.data.TrainOrderData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;

import java.util.Iterator;
import java.util.Map.Entry;

public class TrainDataManager implements Manager {

	private MedievalFarmGame game;

	/**
	 * Fixed at 9 and only read by getAllowOrderNum; nothing here changes it.
	 */
	private int allowTONum=9;
	
	private Array<TrainOrderData> userTODatas;
	private Array<TrainOrderData> friendTODatas;

	/**Index 0: user, index 1: friend.*/
	private long[] nextTime;

	/**Index 0: user, index 1: friend.*/
	private long[] expireTime;
	
	/**
	 * Index into reward_ticket_packages, set from the server in setData and advanced by
	 * increaseRewardTicket.
	 */
	private int reward_ticket_pointer;
	private String[] reward_ticket_packages;

	/**
	 * Wrap bound for reward_ticket_pointer.
	 */
	private int max_pointer = 100;

	/**
	 * Both timestamp arrays hold two slots, user and friend; reward_ticket_packages stays null
	 * until setData runs, so the ticket getters need setData first.
	 */
	public TrainDataManager(MedievalFarmGame game){
		this.game = game;
		
		expireTime = new long[2];
		nextTime = new long[2];

		userTODatas = new Array<TrainOrderData>(12);
		friendTODatas = new Array<TrainOrderData>(12);
	}

	/**
	 * True when some order is marked (marked==1), has an empty helper_id and needs an item whose
	 * unlock level is at or below level; an empty list gives false.
	 */
	private boolean isNeedHelp(int level, Array<TrainOrderData> orders){
		for(int i=0, n=orders.size; i<n; i++){
			if(orders.get(i).marked==1 && orders.get(i).helper_id.equals("") &&
				level>=game.getDataManager().getStaticDataManager().getUnLockLevel(orders.get(i).item_id)){
				return true;
			}
		}
		
		return false;
	}

	public int getAllowOrderNum(){
		return allowTONum;
	}

	/**
	 * Maps the current code "a" to ticket-01, "b" to ticket-02, "c" to ticket-03 and any other
	 * code to ticket-04; with packages "b,a" and pointer 0 the result is ticket-02.
	 */
	public String getCurrentRewardTicketId(){
		return reward_ticket_packages[reward_ticket_pointer].equals("a")?"ticket-01":
			   reward_ticket_packages[reward_ticket_pointer].equals("b")?"ticket-02":
	           reward_ticket_packages[reward_ticket_pointer].equals("c")?"ticket-03":"ticket-04";
	}

	public String getCurrentRewardTicketType(){
		return reward_ticket_packages[reward_ticket_pointer];
	}

	public Array<TrainOrderData> getFriendTrainOderData(){
		return friendTODatas;
	}

	public long getTrainArriveTime(int userType){
		return nextTime[userType];
	}

	public long getTrainExpireTime(int userType){
		return expireTime[userType];
	}

	public Array<TrainOrderData> getUserTrainOrderDatas(){
		return userTODatas;
	}

	/**
	 * Increments and then wraps, so a pointer of 99 becomes 100 and then 0.
	 */
	public void increaseRewardTicket(){
		reward_ticket_pointer++;
		reward_ticket_pointer %= max_pointer;
	}

	/**
	 * userType 0 picks the user list and any other value the friend list; true when no order has a
	 * helper, so an empty list also gives true.
	 */
	public boolean isFillNone(int userType){
		Array<TrainOrderData> refDatas;
		if(userType==0){
			refDatas = userTODatas;
		}else{
			refDatas = friendTODatas;
		}
		
		for(int i=0, n=refDatas.size; i<n; i++){
			if(!refDatas.get(i).helper_id.equals("")){
				return false;
			}
		}
		
		return true;
	}

	public boolean isFrendNeedHelp(int level){
		return isNeedHelp(level, friendTODatas);
	}
	
	/**
	 * Unlike isFillNone, an empty list gives false; otherwise true only if every order has a
	 * non-empty helper_id.
	 */
	public boolean isFullFilled(int userType){
		Array<TrainOrderData> refDatas;
		if(userType==0){
			refDatas = userTODatas;
		}else{
			refDatas = friendTODatas;
		}
		
		int num = refDatas.size;
		if(num>0){
			for(int i=0; i<num; i++){
				if(refDatas.get(i).helper_id.equals("")){
					return false;
				}
			}
			
			return true;
		}else{
			return false;
		}
	}

	/**
	 * True only while the user has no orders and the reset time nextTime[0] has already passed.
	 */
	public boolean isTimeToCallCreateMission(){
		if((userTODatas.size==0 && nextTime[0]<MedievalFarmGame.currentTimeMillis())){
			return true;
		}

		return false;
	}

	/**
	 * True only while the user has orders and expireTime[0] has already passed.
	 */
	public boolean isTimeToSubmitMission(){
		if((userTODatas.size>0 && expireTime[0]<MedievalFarmGame.currentTimeMillis())){
			return true;
		}

		return false;
	}

	@Override
	public void dispose() {}

	@Override
	public void initialSetting() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void setData() {
		Gson json = game.getGson();
		
		// Initial setting.
		JsonObject player_data_json = game.getServerResponseHandler().getServerJsonData().playerDataJson.get("data").getAsJsonObject();
		JsonObject world_data_json = game.getServerResponseHandler().getServerJsonData().worldObjectDataJson.get("data").getAsJsonObject();
		// train_reset_timestamp is stored as given, while train_expire is multiplied by 1000
		// before both are compared against currentTimeMillis().
		nextTime[0] = player_data_json.get("train_reset_timestamp").getAsLong();
		expireTime[0] = world_data_json.get("train_expire").getAsLong()*1000;
		
		// Cleared first so repeated calls replace the orders instead of appending duplicates; each
		// value of "cargos" is parsed into a TrainOrderData and its key is not kept.
		userTODatas.clear();
		JsonObject cargo_data_json = world_data_json.get("cargos").getAsJsonObject();
		Iterator<Entry<String, JsonElement>> list = cargo_data_json.entrySet().iterator();
		while(list.hasNext()){
			Entry<String, JsonElement> s = list.next();
			TrainOrderData data = json.fromJson(s.getValue(), TrainOrderData.class);
			userTODatas.add(data);
		}
		
		JsonObject ticket_data_json = player_data_json.get("train_ticket_data").getAsJsonObject();
		// The ticket sequence arrives as one comma-separated string plus the server's pointer into
		// it.
		reward_ticket_packages = ticket_data_json.get("data").getAsString().split(",");
		reward_ticket_pointer = ticket_data_json.get("pointer").getAsInt();
	}

	public void setTrainArraiveTime(int userType, long time){
		nextTime[userType] = time;
	}

	public void setTrainExpireTime(int userType, long time){
		expireTime[userType] = time;
	}

	/**
	 * For each incoming order the first user order with the same cargo_id gets its two helper
	 * fields and its menu row j refreshed; incoming orders with no match are ignored.
	 */
	public void updateUserTODataFromServer(Array<TrainOrderData> orders){
		for(int i=0, n=orders.size; i<n; i++){
			for(int j=0, k=userTODatas.size; j<k; j++){
				TrainOrderData data = orders.get(i);
				if(data.cargo_id.equals(userTODatas.get(j).cargo_id)){
					userTODatas.get(j).helper_id = data.helper_id;
					userTODatas.get(j).helper_facebook_id = data.helper_facebook_id;
					
					game.getUIManager().getTrainOrderMenu().updateMarkedBox(j);
					break;
				}
			}
		}
	}

	@Override
	public void worldChangedUpdate() {
		// Only world types 1 and 2 reload friend data; any other type leaves friendTODatas and
		// expireTime[1] as they were.
		int mode = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
		if(mode==1 || mode==2){
			int userLV = game.getDataManager().getDynamicDataManager().getUserLevel();
			Gson json = game.getGson();
			
			// Initial setting.
			JsonObject world_data_json = game.getServerResponseHandler().getServerJsonData().worldObjectDataJson.get("data").getAsJsonObject();
			
			friendTODatas.clear();
			JsonObject cargo_data_json = world_data_json.get("cargos").getAsJsonObject();
			Iterator<Entry<String, JsonElement>> list = cargo_data_json.entrySet().iterator();
			while(list.hasNext()){
				Entry<String, JsonElement> s = list.next();
				TrainOrderData data = json.fromJson(s.getValue(), TrainOrderData.class);
				// Unmarked orders get helper_id "D", so isFullFilled counts them as filled and
				// isNeedHelp skips them.
				if(data.marked==0){
					data.helper_id = "D";
					data.helper_facebook_id = "sent";
					
				}else if(game.getDataManager().getStaticDataManager().getUnLockLevel(data.item_id)>userLV){
					data.marked = 0;
					data.helper_id = "D";
					data.helper_facebook_id = "sent";
				}
				
				friendTODatas.add(data);
			}
			
			// The friend's expiry comes from the nested "world" object, scaled by 1000 like the
			// user's.
			expireTime[1] = world_data_json.get("world").getAsJsonObject().get("train_expire").getAsLong()*1000;
		}
	}
}
