/*
 * Runs a timed cycle of nine cargo orders carried by a ship. update checks every two seconds and
 * acts only when the player is in their own world, is at level 17 or above, and owns a
 * "productionbuilding-train" object; it then either creates a new order set or closes the current
 * one, based on TrainDataManager's timing checks. Orders are filled one by one through
 * tryFillOrder, which either fills at once or routes through the not-enough menu's purchase
 * callback. submitMission pays the full reward only when every order has a helper_id, sends the
 * ship away, clears the orders and schedules the next arrival.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.menu.Menu;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.UI.menu.TrainOrderMenu;
import com.mitetro.game.data.TrainOrderData;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.data.dataManager.TrainDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.effectTool.TweenEffectTool;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.building.Pier;
import com.mitetro.game.world.worldObject.character.vehicle.Ship;
import com.mitetro.game.world.worldObject.character.vehicle.ShipState;

import java.util.LinkedList;

public class TrainOrderManager {
	private TrainOrderGenerator trainOrderGenerator;
	private MedievalFarmGame game;
		
	/**
	 * Minimum user level checked by canOperate before any automatic mission creation or
	 * submission.
	 */
	public static final int shipOrderLockLevel = 17;
	
	/**
	 * One mission lasts 16 hours, which is 57,600 s; setupMission turns this into milliseconds for
	 * the expiry time.
	 */
	private final int missionDurationInS = 16 * 60 * 60; // second
	/**
	 * Gap of 4 hours between a submission and the next ship arrival, shifted earlier by any
	 * overdue time in submitMission.
	 */
	private final int nextMissionDurationInS = 4 * 60 * 60; // second
	
	/**
	 * counter starts equal to duration, so the first automatic check runs about two seconds after
	 * the first update calls.
	 */
	private float counter = 2;
	private float duration = 2;
	
	public TrainOrderManager(MedievalFarmGame game) {
		this.game = game;
		
		trainOrderGenerator = new TrainOrderGenerator(game);
	}
	
	/**
	 * All three conditions must hold; world type 0 is treated as the player's own world, and the
	 * pier check needs at least one "productionbuilding-train" reference.
	 */
	private boolean canOperate() {
		boolean isUserOwnWorld = game.getDataManager()
				.getDynamicDataManager().getCurrentWorldType() == 0 ? true : false;
		
		boolean levelEnough = game.getDataManager()
				.getDynamicDataManager().getUserLevel() >= shipOrderLockLevel ? true : false;
		
		LinkedList<WorldObject> TrainObstaclelist = game.getWorldManager().getWorld()
				.getWorldObjectReferenceList("productionbuilding-train");
		boolean hasPier = TrainObstaclelist != null && TrainObstaclelist.size() > 0 ;
		
		return isUserOwnWorld && levelEnough && hasPier;
	}
	
	/**
	 * Callers must already have confirmed stock, either in tryFillOrder or after an instant
	 * purchase. A non-empty helper_id is what marks an order as filled. For the player's own order
	 * helper_facebook_id is set to "sent", so sendTYCard never sends a card for it; for a friend's
	 * order it records the player's own Facebook id.
	 */
	private void fillOrder(int index, boolean isUserShipOrder) {
		DynamicDataManager dataManager = game.getDataManager().getDynamicDataManager();
		TrainOrderData data;
		if(isUserShipOrder)
			data = dataManager.getTrainDataManager().getUserTrainOrderDatas().get(index);
		else
			data = dataManager.getTrainDataManager().getFriendTrainOderData().get(index);
		
		// This call and its counterpart with false near the end bracket the inventory change and
		// rewards for the insert action helper.
		game.getInsertActionHelper().setActionDebugData(true, data.item_id, true);
		
		// A negative amount removes the delivered quantity from the inventory.
		dataManager.addItemAmount(data.item_id, -data.quantity, false);
		
		data.helper_id = GameSetting.user_id;
		if(isUserShipOrder)
			data.helper_facebook_id = "sent";
		else
			data.helper_facebook_id = dataManager.getUserFBId();

		game.getUIManager().getTrainOrderMenu().updateTrainBoxes();
		
		TrainOrderMenu.TrainBox trainBox = game.getUIManager().getTrainOrderMenu().getTrainObx(index);
		
		// Menu.coor is a shared static vector; it is reset to the origin so the conversion gives
		// the box's origin in stage coordinates, and it is read right away before any other code
		// reuses it.
		Menu.coor.set(0, 0);
		trainBox.toUIStageCoordinates(Menu.coor);
		
		TweenEffectTool tweenEffectTool = game.getUIManager().getTopUIMenu().getTweenEffectTool();
		// The used-item animation appears 50 units above the box, while the coin and EXP
		// animations start at the box itself.
		tweenEffectTool.addUseItemAnimationUI(data.item_id, (int) Menu.coor.x, (int) Menu.coor.y + 50, -data.quantity, 0);
		
		trainBox.setShowCoveringAni();
			
		tweenEffectTool.addCoinAnimationUI((int) Menu.coor.x, (int) Menu.coor.y, data.reward_coin, 1);
		tweenEffectTool.addEXPAnimationUI((int) Menu.coor.x, (int) Menu.coor.y, data.reward_exp, 1);
	
		// Only a friend's order adds its score to the rank data, the leaderboard entry and
		// achievement "27".
		if(!isUserShipOrder) {
			int score = data.score;
			
			game.getDataManager().getDynamicDataManager().getRNTDataManager()
				.getUserRankData().score += score;	
			game.getUIManager().getLeaderBoardMenu().updateUserEntryView();
		
			game.getDataManager().getDynamicDataManager().getAchievementDataManager()
				.addCount("27", score);
			
			LinkedList<WorldObject> TrainObstaclelist = game.getWorldManager().getWorld()
					.getWorldObjectReferenceList("productionbuilding-train");
			// After this fill, the pier's icon and touchability are set by whether any friend
			// still needs help at the player's level.
			if(TrainObstaclelist != null && TrainObstaclelist.size() > 0) {
				boolean hasFriendHelp = dataManager.getTrainDataManager().isFrendNeedHelp(dataManager.getUserLevel());
				Pier pier = (Pier) TrainObstaclelist.getFirst();
				pier.setisShowIcon(hasFriendHelp);
				pier.setCanTouch(hasFriendHelp);
			}
		}
				
		game.getInsertActionHelper().setActionDebugData(false, data.item_id, true);
		
		// Only the player's own orders add their coin reward to achievement "04".
		if(isUserShipOrder)
			game.getDataManager().getDynamicDataManager().getAchievementDataManager()
				.addCount("04", data.reward_coin);
	
		game.getInsertActionHelper().insertCompleteCargoAction(data, 
				game.getDataManager().getDynamicDataManager().getCurrentWorldID());
		
		game.getDataTrackUtilHelper().getDataTrackUtil().trackSubmitSmallTrainOrder(data.reward_coin, data.reward_exp, 
				game.getDataTrackUtilHelper().updateEventUserProperty());
	}
	
	/**
	 * Does nothing unless the ship is IDLE, so repeated calls while a mission is running change
	 * nothing. Otherwise it brings the ship in, sets the expiry to now plus 16 hours, generates
	 * nine orders, refreshes the menu, and registers each order with the insert helper before
	 * recording the create action.
	 */
	private void setupMission(boolean instant) {
		Ship ship = game.getGameManager().getVehicleManager().getShip();
		if(ship.getAIFSM().getCurrentState() != ShipState.IDLE) return;
		
		ship.autoAddToWorld();
		ship.getAIFSM().changeState(ShipState.COME);
		
		TrainDataManager manager = game.getDataManager().getDynamicDataManager().getTrainDataManager();
		manager.setTrainExpireTime(0, MedievalFarmGame.currentTimeMillis() + missionDurationInS * 1000L);
		
		/* Generate Orders */
		trainOrderGenerator.createTrainOrder(manager.getUserTrainOrderDatas(), 9);
	
		game.getUIManager().getTrainOrderMenu().setData();
		
		String[] nextItems = game.getGameManager().getMissionFactory().getNextTrainThreeItems();

		Array<TrainOrderData> userTrainOrderDatas = manager.getUserTrainOrderDatas();
		// Reads exactly nine entries, which matches the count passed to createTrainOrder above.
		for(int i = 0; i < 9; i++) {
			game.getInsertActionHelper().addCargoData(userTrainOrderDatas.get(i));
		}
		
		game.getInsertActionHelper().insertCreateCargoAction(instant, nextItems);
	}
	
	/**
	 * Goes through the same path as a timed submission with checkHelp false, so a fully filled set
	 * is still rewarded but without world animations.
	 */
	public void caseOffMission() {
		submitMission(false);
	}
	
	public void markHelp(int cargoIndex) {
		DynamicDataManager dataManager = game.getDataManager().getDynamicDataManager();
		TrainOrderData data = dataManager.getTrainDataManager().getUserTrainOrderDatas().get(cargoIndex);
		
		// Only the first mark is recorded; a later call on an order whose marked value is already
		// 1 does nothing.
		if(data.marked == 0) {
			data.marked = 1;
			
			game.getUIManager().getTrainOrderMenu().updateMarkedBox(cargoIndex);
		
			/* Record the mark action */
			game.getInsertActionHelper().insertMarkCargoAction(data.cargo_id);
		}
	}
	
	public void sendTYCard(int cargoIndex) {
		DynamicDataManager dataManager = game.getDataManager().getDynamicDataManager();
		TrainOrderData data = dataManager.getTrainDataManager().getUserTrainOrderDatas().get(cargoIndex);
		
		// A card goes out only for an order that a helper filled and whose helper_facebook_id is
		// not yet "sent"; setting it to "sent" prevents a second card.
		if(!data.helper_id.equals("") && !data.helper_facebook_id.equals("sent")) {
			data.helper_facebook_id = "sent";
			game.getUIManager().getTrainOrderMenu().updateMarkedBox(cargoIndex);

			game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("normalPhase.letterSent"));
			
			game.getInsertActionHelper().insertSendGiftCard_cardGo(data.cargo_id);
		}
	}
	
	public void submitMission(boolean checkHelp) {
		DynamicDataManager dataManager = game.getDataManager().getDynamicDataManager();
		TrainDataManager trainDataManager = dataManager.getTrainDataManager();
		Array<TrainOrderData> datas = trainDataManager.getUserTrainOrderDatas();
		
		// A single order with an empty helper_id makes the whole set count as failed.
		boolean allHelped = true;
		for(int i = 0, n = datas.size; i < n; i++) {
			if(datas.get(i).helper_id.equals("")) {
				allHelped = false;
				break;
			}
		}
		
		String ticketId = trainDataManager.getCurrentRewardTicketId();
		
		if(allHelped) { // Success reward
			// Whole hours left before expiry become bonus score; for example 5.5 hours left
			// (19,800,000 ms) gives 5, and an overdue mission gives a negative value that is
			// clamped to 0.
			int timeLimitScore = (int) ((trainDataManager.getTrainExpireTime(0) - MedievalFarmGame.currentTimeMillis()) / 3600000L);
			if(timeLimitScore < 0) timeLimitScore = 0;
			int score = timeLimitScore + game.getGameManager().getMissionFactory().getTrainMissionScore();
			
			TweenEffectTool tweenEffectTool = game.getUIManager().getTopUIMenu().getTweenEffectTool();
			WorldObject train = game.getWorldManager().getWorld().getFirstWorldObjectReference("productionbuilding-train");
			
			// With checkHelp set and a train object present, the ticket and EXP are shown as
			// animations at the train's first location point. Otherwise the ticket is added with a
			// false flag and the EXP is applied directly through adjustExp.
			if(train != null && checkHelp) {
				tweenEffectTool.addEXPAnimation(train.getLocationPoints()[0][0], train.getLocationPoints()[0][1], 
						game.getGameManager().getMissionFactory().getTrainMissionExp(), 0);
				
				tweenEffectTool.addTicketAnimation(ticketId, 
						train.getLocationPoints()[0][0], train.getLocationPoints()[0][1], 1, 0);
				
				dataManager.addItemAmount(ticketId, 1, true);
				dataManager.getRNTDataManager().getUserRankData().score += score;
				game.getUIManager().getLeaderBoardMenu().updateUserEntryView();
				
				MissionFactory mf = game.getGameManager().getMissionFactory();
				game.getInsertActionHelper().insertSubmitTrainAction(
						game.getDataManager().getDynamicDataManager().getCurrentWorldID(), 
						mf.getTrainMissionExp(), 
						trainDataManager.getCurrentRewardTicketType(), 
						mf.getTrainMissionScore());
			} else {
				dataManager.addItemAmount(ticketId, 1, false);
				dataManager.getRNTDataManager().getUserRankData().score += score;
				game.getUIManager().getLeaderBoardMenu().updateUserEntryView();
				
				MissionFactory mf = game.getGameManager().getMissionFactory();
				game.getInsertActionHelper().insertSubmitTrainAction(
						game.getDataManager().getDynamicDataManager().getCurrentWorldID(), 
						mf.getTrainMissionExp(), 
						trainDataManager.getCurrentRewardTicketType(), 
						mf.getTrainMissionScore());
				
				dataManager.adjustExp(game.getGameManager().getMissionFactory().getTrainMissionExp());
			}
			
			dataManager.getAchievementDataManager()
				.addCount("27", score);
			
			// The reward ticket is advanced only on a successful submission.
			trainDataManager.increaseRewardTicket();
					
			// Dividing by 5.76E07 (the 16-hour mission in milliseconds) gives the fraction of time
			// left; for example 8 hours left gives 0.5.
			float lasTime = (float) game.getDataManager().getDynamicDataManager()
					.getTrainDataManager().getTrainExpireTime(0) - MedievalFarmGame.currentTimeMillis();
			
			game.getDataTrackUtilHelper().getDataTrackUtil().trackSubmitBigTrainOrder(
					game.getDataTrackUtilHelper().convertFloatToString(lasTime / 5.76E07F), 
					game.getDataTrackUtilHelper().updateEventUserProperty());
		} else {			
			// A failed set is still recorded, but with zero EXP and zero score.
			game.getInsertActionHelper().insertSubmitTrainAction(
					game.getDataManager().getDynamicDataManager().getCurrentWorldID(), 
					0, 
					trainDataManager.getCurrentRewardTicketType(), 
					0);
		}
		
		// Pushes the queued actions after the submit action has been added.
		game.getInsertActionHelper().pushData();
		
		Ship ship = game.getGameManager().getVehicleManager().getShip();
		ship.autoAddToWorld();
		ship.getAIFSM().changeState(ShipState.LEAVE);
	
		// Orders are cleared only after the allHelped scan and the rewards have used them.
		datas.clear();
		
		// timePass is the remaining time capped at 0. An early submission waits the full 4 hours;
		// a submission 1 hour overdue brings the ship back 3 hours from now.
		long timePass = trainDataManager.getTrainExpireTime(0) - MedievalFarmGame.currentTimeMillis();
		if(timePass > 0L) timePass = 0L;
		trainDataManager.setTrainArraiveTime(0, MedievalFarmGame.currentTimeMillis() + timePass + nextMissionDurationInS * 1000L);
		
		game.getUIManager().getTrainCombinedMenu().updateNextMission(trainDataManager.getTrainArriveTime(0), 
				game.getGameManager().getMissionFactory().getNextTrainThreeItems());
	}

	/**
	 * World type 0 uses the player's own orders, type 3 has no orders, and any other type uses a
	 * friend's orders. Only orders with an empty helper_id can be filled, and the method returns
	 * false on every path.
	 */
	public boolean tryFillOrder(final int index) {
		DynamicDataManager dataManager = game.getDataManager().getDynamicDataManager();
		int worldType = dataManager.getCurrentWorldType();
		boolean isUserWorld = worldType == 0;
		TrainOrderData data = null;
		if(worldType == 0) 
			data = dataManager.getTrainDataManager().getUserTrainOrderDatas().get(index);
		else if(worldType != 3)
			data = dataManager.getTrainDataManager().getFriendTrainOderData().get(index);
		
		if(data != null && data.helper_id.equals("")) {
			int haveAmount = dataManager.getItemAmount(data.item_id);
			
			if(haveAmount >= data.quantity)
				fillOrder(index, isUserWorld);
			else {
				game.getUIManager().getTrainOrderMenu().close();
				game.getUIManager().getNotEnoughMenu().addItem(data.item_id, data.quantity - haveAmount);
				// The menu was closed above; after an instant purchase the callback fills the
				// order and reopens the menu if it is hidden.
				game.getUIManager().getNotEnoughMenu().show(new NotEnoughMenu.InstantBuyCallback() {
					@Override
					public void callback(int totalDiamonds) {
						fillOrder(index, isUserWorld);
						if(!game.getUIManager().getTrainOrderMenu().isVisible())
							game.getUIManager().getTrainOrderMenu().open();
					}
				});
			}
		}
		
		return false;
	}
	
	/**
	 * Costs 5 diamonds and calls setupMission with instant set; without enough diamonds it opens
	 * the diamond pay menu and returns false.
	 */
	public boolean tryInstantSetupMission() {
		boolean canCall = game.getDataManager()
				.getDynamicDataManager().isEnoughDiamond(5);
		
		if(canCall) {
			game.getDataManager().getDynamicDataManager().adjustDiamond(-5);
			setupMission(true);
			
			game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond("", "instant_call_train", 
					5, 
					game.getDataTrackUtilHelper().updateEventUserProperty());
			
			return true;
		} else {
			game.getUIManager().getDiamondPayMenu().open();
		}
		
		return false;
	}
	
	/**
	 * Counts down by delta and checks every duration seconds; creating a mission takes priority
	 * over submitting one in the same check.
	 */
	public void update(float delta) {
		counter -= delta;
		if(counter < 0) {
			counter = duration;
			
			if(canOperate()) {
				TrainDataManager manager = game.getDataManager()
						.getDynamicDataManager().getTrainDataManager();
				
				if(manager.isTimeToCallCreateMission())
					setupMission(false);
				else if(manager.isTimeToSubmitMission())
					submitMission(false);
			}
		}
	}
}
