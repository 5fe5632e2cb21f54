/*
 * Tracks the hire-and-sale cycle of the Tom NPC as one of four integer states, and keeps that
 * state in step with the saved TomSaleData timestamps and with Tom's AI state machine. hireTom or
 * takeATry move Tom from UNHIRED to HIRED_AVAI. startSearch then moves him to SHOW_SALE and seeds
 * the static TomSaleGenerator, after which buy or cancelSaleOrder move him to TAKE_REST with a
 * cool-down timestamp. helpToOpenTomMenu re-checks those timestamps and opens the matching menu,
 * and setData rebuilds the state, Tom's AI state and his position from saved data.
 */
package com.mitetro.game.UI.menu.tomMenu;

import com.mitetro.game.data.NPCRequestData;
import com.mitetro.game.data.TomSaleData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.gameManager.TomSaleGenerator;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.character.npc.Tom;
import com.mitetro.game.world.worldObject.character.npc.TomState;

public class TomMenuManager implements Manager {

	//====== CONSTANTS ======
	public static final int unlokc_level = 14;
	
	/**
	 * helpToOpenTomMenu maps UNHIRED, SHOW_SALE and TAKE_REST to combined-menu data 0, 1 and 2,
	 * and sends HIRED_AVAI to the select menu instead.
	 */
	public static final int UNHIRED = 0;//default
	public static final int HIRED_AVAI = 1;
	public static final int SHOW_SALE = 2;
	public static final int TAKE_REST = 3;
	//=======================
	private MedievalFarmGame game;

	private int saleState;
	private float duration;
	private float timer;
	
	public TomMenuManager(MedievalFarmGame game) {
		this.game = game;
		this.saleState = UNHIRED;
		
		duration = 2f;
	}
	
	/**
	 * Reads quantity and unit price at the same index from the arrays TomSaleGenerator built in
	 * startSearch, so startSearch must run first. For example, quantity 5 at unit price 10 gives a
	 * request price of 50. Tom becomes available again 7,200,000 ms (two hours) later.
	 */
	public void buy(int index) {
		saleState = TAKE_REST;
		TomSaleData saleData = game.getDataManager().getDynamicDataManager().getTomSaleData();
		saleData.seeker_available_timestamp = MedievalFarmGame.currentTimeMillis() + 2 * 60 * 60 * 1000;
		//count 2 hours, new timestamp
		NPCRequestData rData = new NPCRequestData();
		//gen 
		rData.request_id = WorldObjectUtil.getUniqueId();
		rData.character_model_id = "seeker";
		rData.item_id = TomSaleGenerator.getItemId();
		rData.quantity = TomSaleGenerator.getItemsQuantity()[index];
		rData.price = TomSaleGenerator.getSalePrice()[index] * rData.quantity; 
		//set into data
		saleData.pendingRequesData = rData;
		
		//change state
		game.getGameManager().getNPCManager().getTom().getAIFSM().changeState(TomState.GO_OUT);
		
		game.getInsertActionHelper().insertCreateSeekerRequest(rData
				,game.getDataManager().getDynamicDataManager().getUserWorldID());
	}
	
	/**
	 * Declining the offer rests Tom for only 120,000 ms (two minutes) and puts him into LIE rather
	 * than GO_OUT. No request is stored or sent.
	 */
	public void cancelSaleOrder() {
		saleState = TAKE_REST;
		TomSaleData saleData = game.getDataManager().getDynamicDataManager().getTomSaleData();
		saleData.seeker_available_timestamp = MedievalFarmGame.currentTimeMillis() + 2 * 60 * 1000;
		
		game.getGameManager().getNPCManager().getTom().getAIFSM().changeState(TomState.LIE);
	}
	
	public int getSaleState() {
		return saleState;
	}
	
	/**
	 * A TAKE_REST state is refreshed first, and an elapsed hire is checked before an elapsed rest,
	 * so expiry returns to UNHIRED even when the rest is also over. If neither time has passed,
	 * the rest menu opens.
	 */
	public void helpToOpenTomMenu() {
		if(saleState == TAKE_REST) {
			TomSaleData tomData = game.getDataManager().getDynamicDataManager().getTomSaleData();
			if(tomData.seeker_expire < MedievalFarmGame.currentTimeMillis())
				saleState = UNHIRED;
			else if(tomData.seeker_available_timestamp < MedievalFarmGame.currentTimeMillis())
				saleState = HIRED_AVAI;
		}
		
		switch (saleState) {
		case UNHIRED:
			game.getUIManager().getTomCombinedMenu().openWithData(0);
			break;
		case HIRED_AVAI:
			game.getUIManager().getTomSelectMenu().open();
			break;
		case SHOW_SALE:
			game.getUIManager().getTomCombinedMenu().openWithData(1);
			break;
		case TAKE_REST:
			game.getUIManager().getTomCombinedMenu().openWithData(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The 24L literal keeps the product in long; for example, 7 days gives 604,800,000 ms. A zero
	 * availability timestamp makes Tom ready at once.
	 */
	public void hireTom(String modelId, int days) {
		//change saleState : from unhired to hired state
		saleState = HIRED_AVAI;
		//change user data set expiration time
		TomSaleData tomData = game.getDataManager().getDynamicDataManager().getTomSaleData();
		tomData.seeker_expire = MedievalFarmGame.currentTimeMillis() + (days * 24L * 60 * 60 * 1000);
		tomData.seeker_available_timestamp = 0;
		
		//insert a hire action
		game.getInsertActionHelper().insertHireSeekerAction(modelId);
	}
	
	/**
	 * Rebuilds the state from the saved timestamps, checking hire expiry before the rest
	 * timestamp, and moves Tom to the position that getPositionOf gives for that branch. Users
	 * below unlokc_level return early, which leaves the current state and Tom untouched.
	 */
	@Override
	public void setData() {
		//user level check
		if(game.getDataManager().getDynamicDataManager().getUserLevel() >= TomMenuManager.unlokc_level) {
			//get sale data from model
			Tom tom = game.getGameManager().getNPCManager().getTom();
			TomSaleData tomData = game.getDataManager().getDynamicDataManager().getTomSaleData();
			
			if(tomData.seeker_expire < MedievalFarmGame.currentTimeMillis()) {
				saleState = UNHIRED;

				int[] pos = tom.getPositionOf(4);
				tom.setPositionByRC(pos[0], pos[1]);
				//hire period is over
				tom.getAIFSM().changeState(TomState.WAIT_FOR_HIRE);
			} else if(tomData.seeker_available_timestamp > MedievalFarmGame.currentTimeMillis()) {
				saleState = TAKE_REST;

				tom.getAIFSM().changeState(TomState.LIE);
				
				int[] pos = tom.getPositionOf(2);
				tom.setPositionByRC(pos[0], pos[1]);
			} else { //normal state
				saleState = HIRED_AVAI;

				tom.getAIFSM().changeState(TomState.HIRE);
				
				int[] pos = tom.getPositionOf(3);
				tom.setPositionByRC(pos[0], pos[1]);
			} 
		} else {
			//user level check failed
			return;
		}
	}
	
	/**
	 * Ignored unless Tom is hired and free. The item and its unique number are set on the static
	 * generator before genItemData, so the generated offer uses that item's market price; buy
	 * later reads these values.
	 */
	public void startSearch(String itemId) {
		if(saleState == HIRED_AVAI) {
			saleState = SHOW_SALE;
			TomSaleGenerator.setItemId(itemId);
			TomSaleGenerator.setItemNo(game.getDataManager().getDynamicDataManager().getItemUniqueNo(itemId));
			TomSaleGenerator.genItemData(game.getDataManager().getStaticDataManager().getItemMarketPrice(itemId));
			Tom tom = game.getGameManager().getNPCManager().getTom();
			tom.getAIFSM().changeState(TomState.GO_OUT);
			tom.setOrderItemData(itemId);
		}
	}
	
	/**
	 * Grants a three-day hire (259,200,000 ms, which still fits in int) under model id z. Like
	 * hireTom, it leaves Tom ready at once.
	 */
	public void takeATry() {		
		TomSaleData tomData = game.getDataManager().getDynamicDataManager().getTomSaleData();
		tomData.seeker_expire = MedievalFarmGame.currentTimeMillis() + 3 * 24 * 60 * 60 * 1000;
		tomData.seeker_available_timestamp = 0;
		
		//insert a hire action
		game.getInsertActionHelper().insertHireSeekerAction("z");
		
		saleState = HIRED_AVAI;
	}
	
	@Override
	public void initialSetting() {
		
	}


	@Override
	public void pause() {
		
	}


	@Override
	public void resume() {
		
	}

	/**
	 * The timer only wraps back to zero each time it passes the two-second duration.
	 */
	public void update(float delta) {
		timer += delta;
		if(timer > duration) {
			//reset timer
			timer = 0;
		}
	}


	@Override
	public void worldChangedUpdate() {
		
	}


	@Override
	public void dispose() {
		
	}

}
