/*
 * Keeps the player's truck orders filled, timed and settled, and reports each step to the server
 * through the insert action helper. A timed update fills empty slots and slots whose trash period
 * has ended, using the generator. On each tick it also refreshes one slot's board display and its
 * fullness. Finishing an order checks stock (or offers the not-enough menu), deducts the items,
 * parks the order as pending and starts the truck loading. collectOrder later pays coin, exp,
 * mastery bonus and any ticket once the truck is back in STANDBY. Trashing stamps an end time from
 * level data, and instant trash charges diamonds in proportion to the time left.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.google.gson.JsonObject;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.data.MasteryData;
import com.mitetro.game.data.TruckOrderData;
import com.mitetro.game.data.TruckOrderData.TruckOrderItemData;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.data.dataManager.MasteryDataManager;
import com.mitetro.game.data.dataManager.StaticDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.building.TruckOrderBoard;
import com.mitetro.game.world.worldObject.character.vehicle.Truck;
import com.mitetro.game.world.worldObject.character.vehicle.TruckState;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TruckOrderManager implements Manager{
	
	private MedievalFarmGame game;
	
	/**
	 * Starts at 2 so the first check waits about two seconds; after that it is reset to duration,
	 * giving one check per second.
	 */
	private float counter = 2f;	//check order is full every second
	private float duration = 1f;
	private TruckOrderGenerator truckOrderGenerator;
	/**
	 * Slot whose board display is refreshed on the next tick; it rotates so each tick costs one
	 * slot check instead of all of them.
	 */
	private int checkOrderIndex = 0;	//use for color check
	
	//for trash mission API end time data
	private Date date;
	/**
	 * Reused with date to turn the trash end time into a "yyyy-MM-dd HH:mm:ss" string for the
	 * server.
	 */
	private DateFormat dateFormat;
	
	/**
	 * Used only as the upper bound for the slot index in checkLastItem.
	 */
	public static final int MAX_TRUCK_ORDER_NUM = 9;
	
	/**
	 * Below this user level update returns early, so no orders are created and the board is not
	 * refreshed.
	 */
	public static final int TROrderLockLevel = 4;
	
	/**
	 * Scratch buffer for collectOrder: [0] holds bonus coin and [1] bonus exp, accumulated by
	 * calculateBonus.
	 */
	private double[] bonus;
	
	public TruckOrderManager(MedievalFarmGame game){
		this.game = game;
		truckOrderGenerator = new TruckOrderGenerator(game);
		date = new Date();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		// Fixed to UTC+8 whatever the device zone, so the server always receives the same clock.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0800"));

		bonus = new double[2];
	}

	@Override
	public void initialSetting() {
	}
	
	@Override
	public void setData(){
		JsonObject json_request = game.getServerResponseHandler().getServerJsonData().playerDataJson;
		
		// Expects data.ticket_data with a comma-separated "data" string and an int "pointer"; a
		// missing key throws here.
		JsonObject json_ticket_data = json_request.get("data").getAsJsonObject().get("ticket_data").getAsJsonObject();
		String[] rewardTicketArr = json_ticket_data.get("data").getAsString().split(",");
		truckOrderGenerator.set_reward_ticket(rewardTicketArr, json_ticket_data.get("pointer").getAsInt());

	}
	
	@Override
	public void worldChangedUpdate(){
		
	}
	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
	}
	
	@Override
	public void dispose() {
	}
	
	public void update(float dt){
		counter -= dt;
		// Strict less-than: from 1.0 with dt 0.016 the check fires on the 63rd frame, once counter
		// has gone below zero.
		if(counter < 0){
			counter = duration;
			
			//check whether create new order
			DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
			
			// The early return comes after counter was reset, so locked players still pay only one
			// check per second.
			if(dynamicDataManager.getUserLevel() < TROrderLockLevel || dynamicDataManager.getCurrentWorldType() != 0){
				return;
			}
			
			TruckOrderData[] taskDatas = dynamicDataManager.getTruckOrderDatas();
			int userLevel = dynamicDataManager.getUserLevel();
			int number_of_order = game.getDataManager().getStaticDataManager().getLevelData(userLevel).number_of_order;
			
			// Only the first number_of_order slots are filled, so taskDatas must be at least that
			// long; later slots are left as they are.
			for(int i = 0; i < number_of_order; i++){
				if(taskDatas[i] == null){
					//create new order
					setTruckOrder(userLevel,i);
				}else if(taskDatas[i].trash_end_timestamp > 0 && taskDatas[i].trash_end_timestamp < MedievalFarmGame.currentTimeMillis()){
					//trash period has passed
					game.getInsertActionHelper().insertDeleteMissionAction(taskDatas[i].mission_id);
					// The expired trash order is deleted on the server first, then a fresh order
					// is generated into the same slot.
					setTruckOrder(userLevel,i);
					
				}
			}
			
			//check truck order is full;(change color)
			WorldObject wo =  game.getWorldManager().getWorld().getFirstWorldObjectReference("generalBuilding-01");
			if(wo != null){
				final int index = this.checkOrderIndex;
				// A slot with a positive trash_end_timestamp is being trashed and is hidden like
				// an empty one.
				if(taskDatas[index] == null || taskDatas[index].trash_end_timestamp > 0){
					//order not existed or trash order
					((TruckOrderBoard)wo).setTaskVisble(index, false, false);
					
				}else{
					boolean isFull = checkOrderReq(index);
					((TruckOrderBoard)wo).setTaskVisble(index, true, isFull);
					game.getUIManager().getTruckOrderMenu().setTaskFullfill(index, isFull);
				}
				this.checkOrderIndex++;
				// Wraps the pointer, e.g. with 6 orders it goes 5 to 6 to 0.
				checkOrderIndex = checkOrderIndex % number_of_order;
			}

		}
	}
	
	
	
	/**
	 * True when stock covers every item's quantity; an order with no items counts as full. The
	 * slot must not be null.
	 */
	public boolean checkOrderReq(int index){
		DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
		TruckOrderItemData[] itemDatas = dynamicDataManager.getTruckOrderDatas()[index].items;
		for(int i = 0, length = itemDatas.length; i < length;i++){
			//check item enough or not
			if(dynamicDataManager.getItemAmount(itemDatas[i].item_id) < itemDatas[i].quantity){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same stock test, but it does not stop at the first short item, so every label is set: type 4
	 * when short, type 1 when covered, text such as "3/5". items must be at least as long as the
	 * order's item list.
	 */
	public boolean checkOrderReq(int index,StaticItem[] items){
		
		TruckOrderItemData[] itemDatas =
				game.getDataManager().getDynamicDataManager().getTruckOrderDatas()[index].items;
		
		boolean isEnough = true;
		
		for(int i = 0, length = itemDatas.length; i < length;i++){
			int amenmt = game.getDataManager().getDynamicDataManager().getItemAmount(itemDatas[i].item_id);
			if(amenmt < itemDatas[i].quantity){
				isEnough = false;
				items[i].setLabelType(4);
			}else{
				items[i].setLabelType(1);
			}
			items[i].setLabelText(amenmt + "/" + itemDatas[i].quantity);
		}
		
		return isEnough;
	}
	
	public void tryToFinishOrder(int index){
		// Collecting first clears any pending order, so finishOrder does not overwrite it with
		// setPendingTruckOrder.
		collectOrder();
		checkLastItem(index);
	}
	
	private void checkLastItem(int index){
		
		// An out-of-range slot index is ignored without effect.
		if(index < 0 || index >= MAX_TRUCK_ORDER_NUM){
			return;
		}
		
		DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
		TruckOrderData data = dynamicDataManager.getTruckOrderDatas()[index];
		Truck truck = game.getGameManager().getVehicleManager().getTruck();
		
		// Orders can only be submitted while the truck is idle in STANDBY.
		if(data == null || truck.getAIFSM().getCurrentState() != TruckState.STANDBY){
			return;
		}
		
		checkOrderReqFull(index);
	}
	
	private void checkOrderReqFull(final int index){
		DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
		TruckOrderItemData[] itemDatas =
				dynamicDataManager.getTruckOrderDatas()[index].items;

		boolean isEnough = true;
		
		for(TruckOrderItemData data : itemDatas){
			int amnt = dynamicDataManager.getItemAmount(data.item_id);
			if(amnt < data.quantity){
				isEnough = false;
				// Each shortfall is queued as need minus have, e.g. need 5 and have 3 adds 2.
				game.getUIManager().getNotEnoughMenu().addItem(data.item_id, data.quantity - amnt);
			}
		}
		if(isEnough){
			finishOrder(index);
		}else{
			game.getUIManager().getNotEnoughMenu().show(new NotEnoughMenu.InstantBuyCallback(){
				@Override
				public void callback(int rate){
					// The rate passed after an instant buy is not used; the order is finished with
					// the restocked items.
					finishOrder(index);
				}
			});
		}
	}
	
	private void finishOrder(int index){
		DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
		TruckOrderData data = dynamicDataManager.getTruckOrderDatas()[index];
		Truck truck = game.getGameManager().getVehicleManager().getTruck();
		// The server submit is sent before the local stock is reduced.
		game.getInsertActionHelper().insertSubmitMissionAction(data.mission_id, GameSetting.user_id);
		//remove item amount
		TruckOrderItemData[] itemDatas =
				game.getDataManager().getDynamicDataManager().getTruckOrderDatas()[index].items;
		for(TruckOrderItemData itemData : itemDatas){
			game.getDataManager().getDynamicDataManager().addItemAmount(itemData.item_id, -1 * itemData.quantity, false);
		}
		int delay = 0;
		
		for(TruckOrderItemData itemData : itemDatas){
			game.getUIManager().getTopUIMenu().getTweenEffectTool().
			addUseItemAnimation(itemData.item_id, truck.getPoX(),truck.getPoY(), -1 * itemData.quantity, 0.4f * delay);
			delay++;
		}

		// An empty slot is regenerated by the next update tick.
		game.getDataManager().getDynamicDataManager().getTruckOrderDatas()[index] = null;
		game.getDataManager().getDynamicDataManager().setPendingTruckOrder(data);
		game.getUIManager().getTruckOrderMenu().getTaskInfoHolder().setIsLockTruckButton(true);
		
		// finishOrder also runs from the not-enough callback, when the truck may no longer be
		// idle, so the state is checked again.
		if(truck.getAIFSM().getCurrentState() == TruckState.STANDBY){
			//if truck is in standby, start load good
			truck.getAIFSM().changeState(TruckState.LOAD_GOOD);
		}
		
		game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("01", 1);
		game.getDataTrackUtilHelper().getDataTrackUtil().trackSubmitTruckOrder(data.reward_coin, 
				data.reward_exp, 
				game.getDataTrackUtilHelper().updateEventUserProperty());
	}
	
	public boolean collectOrder(){
		DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
		TruckOrderData data = dynamicDataManager.getPendingTruckOrder();
		Truck truck = game.getGameManager().getVehicleManager().getTruck();
		// Returns false when nothing is pending or the truck is away; tryToFinishOrder then still
		// tries the submit.
		if(data == null || truck.getAIFSM().getCurrentState() != TruckState.STANDBY){
			return false;
		}
		
		//calculate bonus animation(1.shoot effect 2.show bonus data)
		bonus[0] = 0;
		bonus[1] = 0;
		calculateBonus(data,bonus);
		
		ParticleEffectPool.PooledEffect coindEffect = game.getGraphicManager().getParticleEffect(4);
		// The pool may hand back null; the effect is then skipped.
		if(coindEffect != null){
			coindEffect.setPosition(truck.getPoX(), truck.getPoY());
			game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(coindEffect);
		}
		
		ParticleEffectPool.PooledEffect farmStarEffect = game.getGraphicManager().getParticleEffect(5);
		if(farmStarEffect != null){
			farmStarEffect.setPosition(truck.getPoX(), truck.getPoY());
			game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(farmStarEffect);
		}

		game.getUIManager().getTopUIMenu().showFlashLightWorld(truck.getPoX(), truck.getPoY());
		
		// This flag is set to true before the reward animations and ticket grant and set back to
		// false after them.
		game.getInsertActionHelper().setActionDebugData_exten(true);
		
		game.getUIManager().getTopUIMenu().getTweenEffectTool().
		addCoinAnimation(truck.getPoX(), truck.getPoY(), data.reward_coin, 0f);
		
		game.getUIManager().getTopUIMenu().getTweenEffectTool().
		addEXPAnimation(truck.getPoX(), truck.getPoY(), data.reward_exp, 0f);
		
		// Bonus animations play 1 s after the base rewards and only when non-zero; the cast
		// truncates, e.g. 12.7 shows 12.
		if(bonus[0] != 0){
			game.getUIManager().getTopUIMenu().getTweenEffectTool().
			addCoinAnimation(truck.getPoX(), truck.getPoY(), (int)bonus[0], 1f);
		}
		if(bonus[1] != 0){
			game.getUIManager().getTopUIMenu().getTweenEffectTool().
			addEXPAnimation(truck.getPoX(), truck.getPoY(), (int)bonus[1], 1f);
		}
		
		//mission reward ticket
		if(data != null && !data.reward_ticket.equals("")){
			// A non-empty reward_ticket grants one unit of that item.
			game.getDataManager().getDynamicDataManager().addItemAmount(data.reward_ticket, 1, false);
			
			game.getUIManager().getTopUIMenu().getTweenEffectTool().
			addTicketAnimation(data.reward_ticket, truck.getPoX(), truck.getPoY(), 1, 0f);
		}
		
		game.getInsertActionHelper().setActionDebugData_exten(false);
		
		// The server gets base plus bonus, truncated: coin 100 with bonus 12.5 sends 112.
		game.getInsertActionHelper().insertCollectMissionAction(data.mission_id, GameSetting.user_id,
				(int)(data.reward_coin + bonus[0]), (int)(data.reward_exp + bonus[1]));
		
		// Clearing the pending order makes a second call return false.
		dynamicDataManager.setPendingTruckOrder(null);
		game.getSoundManager().play(SoundManager.FarmSound.TRUCK_COLLECT_ORDER);
		
		truck.getAIFSM().changeState(TruckState.STANDBY);
		truck.setSkin(5);
		truck.collectCoinCallback();
		
		game.getGameManager().getRewardManager().
		tryGetRwardItem(data.reward_exp, truck.getPoX(), truck.getPoY());
		
		return true;
	}
	
	public void trashOrder(int index){
		DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
		TruckOrderData[] datas = dynamicDataManager.getTruckOrderDatas();
		// The duration comes from the level at which the order was created, not the current level.
		int trashType = datas[index].level_when_create;
		int duration = game.getDataManager().getStaticDataManager()
				.getLevelData(trashType).trash_order_duration * 1000;
		// Example: a trash_order_duration of 600 gives an end time 600000 ms from now. The slot
		// stays filled; update hides it and replaces it once this time passes.
		datas[index].trash_end_timestamp = duration + MedievalFarmGame.currentTimeMillis();
		
		date.setTime(datas[index].trash_end_timestamp);
		game.getInsertActionHelper().insertTrashMissionAction(datas[index].mission_id, 
				dateFormat.format(date));
	}
	
	public void tryInstantTrashOrder(int index){
		DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
		TruckOrderData[] datas = dynamicDataManager.getTruckOrderDatas();
		// Only a slot that is currently being trashed can be skipped with diamonds.
		if(datas[index] == null || datas[index].trash_end_timestamp == 0){
			return;
		}
		int userLevel = dynamicDataManager.getUserLevel();
		// Example: 300000 ms left of 600000 gives a rate of 0.5; with a premium of 7 at the
		// current level the cost is ceil(3.5) = 4.
		float rate = (datas[index].trash_end_timestamp - MedievalFarmGame.currentTimeMillis()) * 1.0f /
		(game.getDataManager().getStaticDataManager().getLevelData(datas[index].level_when_create).
		trash_order_duration * 1000);
		int cost = (int) Math.ceil(rate * game.getDataManager().getStaticDataManager().
		getLevelData(userLevel).trash_order_boost_premium_coin);
		
		
		if(game.getDataManager().getDynamicDataManager().isEnoughDiamond(cost)){
			
			game.getDataManager().getDynamicDataManager().adjustDiamond(-cost);
			game.getInsertActionHelper().insertInstantTrashMission(WorldObjectUtil.getUniqueId(), datas[index].mission_id);
			// Emptying the slot lets the next update tick generate a new order into it.
			datas[index] = null;
		
			game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond("", 
					"trash_mission", 
					cost, 
					game.getDataTrackUtilHelper().updateEventUserProperty());
		}else{
			// With too few diamonds nothing is charged and the purchase menu opens.
			game.getUIManager().getDiamondPayMenu().open();
		}
	}
	
	private void setTruckOrder(int level,int index){
		
		TruckOrderData[] datas = game.getDataManager().getDynamicDataManager().getTruckOrderDatas();
		// The generator builds the order for this level and slot; it is then sent to the server
		// and its menu holder is redrawn.
		datas[index] = truckOrderGenerator.createTruckOrder(level,index);
		game.getInsertActionHelper().insertCreateMissionAction(datas[index]);	//send to server
			
		
		game.getUIManager().getTruckOrderMenu().updateTaskHolder(index);
	}

	/**
	 * For each item it looks up the machine that makes it and that machine's mastery tier.
	 * Unlocked tiers 0..tier-1 are walked, and a later tier of the same type replaces the earlier
	 * value rather than adding to it. Example: coin value 0.1 with reward_coin 20 and quantity 3
	 * adds 6 coin. Totals across items are added into bonus.
	 */
	private void calculateBonus(TruckOrderData order,double[] bonus){
		for(TruckOrderItemData itemData : order.items){
			String machineModelId = StaticDataManager.getMachineModelIdByItemId(itemData.item_id); 
			MasteryDataManager.MachineMasterySituData situ = game.getDataManager().getDynamicDataManager().getMasterDataManager().
					getMachineMasterySituData(machineModelId);
			MasteryData masteryData = (MasteryData) game.getDataManager().getStaticDataManager().getMasteryReqData().get(machineModelId);
			
			double coin = 0;
			double exp = 0;
			if(situ != null && situ.tier > 0){
				for(int i = 0; i < situ.tier; i++){
					if(masteryData.masteryTiers[i].type.equals("coin")){
						coin = masteryData.masteryTiers[i].value * itemData.reward_coin * itemData.quantity;
					}else if(masteryData.masteryTiers[i].type.equals("exp")){
						exp = masteryData.masteryTiers[i].value * itemData.reward_exp * itemData.quantity;
					}
				}
			}
			
			bonus[0] += coin;
			bonus[1] += exp;
		}
	}
}
