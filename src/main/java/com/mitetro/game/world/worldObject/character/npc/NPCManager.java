/*
 * Schedules the request NPCs, the postman and the scarecrow in the farm world. initialSetting
 * loads each request NPC's saved NPCSituation from shared preferences, pause writes them back as
 * JSON, and setData then places NPCs that hold a pending request. update runs about every two time
 * units. In world type 0 it sends out at most one due request NPC per tick and checks whether the
 * postman should deliver letters or gifts. callNPCLeave records when an NPC leaves, and that time
 * sets when it may return.
 */
package com.mitetro.game.world.worldObject.character.npc;

import com.google.gson.Gson;

import com.mitetro.game.data.NPCRequestData;
import com.mitetro.game.data.dataManager.GiftCardDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.World;

public class NPCManager implements Manager{
	
	public static final int NPC_ONE = 0;
	public static final int NPC_TWO = 1;
	public static final int NPC_THREE = 2;
	public static final int NPC_POSTMAN = 3;
	
	/**
	 * Minimum user level per request NPC index before it may appear, unless that NPC has passed
	 * its tutorial (see setData).
	 */
	private int[] npcLevelLock = {4, 4, 6};
	/**
	 * Wait in milliseconds after an NPC leaves before it may come back: 840000 ms is 14 minutes.
	 */
	private int[] npcDuration = {840000, 840000, 840000};
	
	private static final int postmanInterval = 24 * 60 * 60;//24hr
	
	private MedievalFarmGame game;
	
	private NPCSituation[] npcSituations;
	
	private RequestNPC[] requestNPCs;
	private Tom tom;
	
	private Postman postman;
	private ScareCrow scareCrow;
	private float timer;
	private float duration = 2;
	
	/**
	 * Epoch-millisecond time before which the postman will not bring letters. It is persisted
	 * under "postman_time".
	 */
	private long mailAvailableTime = 0;
	
	public NPCManager(MedievalFarmGame game){
		this.game = game;
	}
	
	@Override
	public void initialSetting() {
		// Both arrays use the NPC_ONE to NPC_THREE indices. Request NPC objects are created lazily
		// in getRequestNPC.
		requestNPCs = new RequestNPC[3];
		npcSituations = new NPCSituation[3];
		
		String[] npcList = new String[3];
		npcList[0] = "npc_a";
		npcList[1] = "npc_b";
		npcList[2] = "npc_c";
		
		Gson gson = game.getGson();
		
		for(int i = 0; i < npcSituations.length; i++){
			
			try{
				String situation = game.getSharePreferenceUtil().getSharePreferencesStringValue(npcList[i]);
				// A missing preference, or JSON that fails to parse, falls back to a fresh
				// NPCSituation, so every slot is non-null after this loop.
				if(situation != null){
					npcSituations[i] = gson.fromJson(situation, NPCSituation.class);
				}
				else{
					npcSituations[i] = new NPCSituation();
				}
			}
			catch(Exception e){
				npcSituations[i] = new NPCSituation();
			}
		}
		
		// The scarecrow is created eagerly because setData and worldChangedUpdate add it to the
		// world without a null check.
		scareCrow = (ScareCrow)game.getWorldObjectBuilder().createNPC(1006);
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void pause() {
		Gson gson = game.getGson();
		String[] npcList = new String[3];
		npcList[0] = "npc_a";
		npcList[1] = "npc_b";
		npcList[2] = "npc_c";
		
		// The keys must match the ones read in initialSetting, or the saved state would not be
		// restored.
		for(int i = 0, max = npcSituations.length; i < max; i++){
			if(npcSituations != null){
				game.getSharePreferenceUtil().editSharePreferences(npcList[i], gson.toJson(npcSituations[i]));
			}
		}
	}

	@Override
	public void dispose() {
		
	}
	
	private Postman getPostman(){
		if(postman == null){
			postman = (Postman)game.getWorldObjectBuilder().createNPC(1005);
		}
		
		return postman;
	}
	
	/**
	 * send out a RequestNPC.
	 * @param npcIndex : NPCManager.NPC_ONE, NPCManager.NPC_TWO, NPCManager.NPC_THREE.
	 */
	private void sendRequestNPC(final int npcIndex){
		// Marking the NPC as appeared first stops update from sending it again on the next tick.
		npcSituations[npcIndex].isAppeared = true;
		
		NPCRequestData[] dataArray = game.getDataManager().getDynamicDataManager().getNpcRequestDatas();
		
		// Creates a request only when this NPC has none pending. dataArray[npcIndex] must be
		// filled by then, because its item_id is read below.
		if(dataArray[npcIndex] == null){
			if(npcIndex == 1 && npcSituations[npcIndex].orderCreationCount == 0){
				//fix the first request of second NPC.
				game.getGameManager().getRequestManager().setNewRequest(npcIndex, "crop-01", 3);
				npcSituations[npcIndex].orderCreationCount ++;
			}
			else{
				game.getGameManager().getRequestManager().setNewRequest(npcIndex);
				npcSituations[npcIndex].orderCreationCount ++;
			}
		}
		
		
		
		// Reuses or lazily creates the NPC, then sets the COME state before placing it at the
		// map's entry tile.
		RequestNPC requestNPC = getRequestNPC(npcIndex);	
		
		requestNPC.getAIFSM().changeState(RequestNPCState.COME);
		requestNPC.setRequestItemData(dataArray[npcIndex].item_id);
		
		
		int pivotRow, pivotColumn;
		
		// The entry tile depends on the map layout: row 59, column 7 on map version 1, otherwise
		// row 74, column 22.
		switch(MapVersionControl.mapVersion){
		case 1:
			pivotRow = 59;
			pivotColumn = 7;
			break;
		default:
			pivotRow = 74;
			pivotColumn = 22;
		}
		
		requestNPC.setPositionByRC(pivotRow, pivotColumn);
		requestNPC.addToWorld();
	}
	
	public void callNPCLeave(int npcIndex){
		if(requestNPCs[npcIndex] != null){
			requestNPCs[npcIndex].getAIFSM().changeState(RequestNPCState.LEAVE);
			npcSituations[npcIndex].disappearTime = MedievalFarmGame.currentTimeMillis();
			
			npcSituations[npcIndex].isAppeared = false;
			
			// While the second NPC's order count is still 0, the leave time is set 720000 ms
			// earlier. With the 840000 ms wait, it can return after 120000 ms (2 minutes) instead
			// of 14 minutes.
			if(npcIndex == 1 && npcSituations[npcIndex].orderCreationCount == 0){
				npcSituations[npcIndex].disappearTime = MedievalFarmGame.currentTimeMillis()
						 - 720000;
			}
		}
	}
	
	public RequestNPC callOutNPC(int npcIndex){
		RequestNPC requestNPC = getRequestNPC(npcIndex);
		
		npcSituations[npcIndex].isAppeared = true;
		requestNPC.addToWorld();
		
		return requestNPC;
	}
	
	/**
	 * Creates the NPC for index 0, 1 or 2 from builder ids 1000 to 1002 on first use and caches
	 * it. Any other index stores and returns null.
	 */
	public RequestNPC getRequestNPC(int npcIndex){
		if(requestNPCs[npcIndex] == null){
			RequestNPC requestNPC = null;
			switch(npcIndex){
			case NPCManager.NPC_ONE:
				requestNPC = (RequestNPC)game.getWorldObjectBuilder().createNPC(1000);
				break;
			case NPCManager.NPC_TWO:
				requestNPC = (RequestNPC)game.getWorldObjectBuilder().createNPC(1001);
				break;
			case NPCManager.NPC_THREE:
				requestNPC = (RequestNPC)game.getWorldObjectBuilder().createNPC(1002);
				break;
			}
			
			requestNPCs[npcIndex] = requestNPC;
		}
		
		return requestNPCs[npcIndex];
	}
	
	public boolean isPostmanWorking(){
		if(postman != null && postman.getAIFSM().getCurrentState() != PostmanState.IDLE){
			return true;
		}
		
		return false;
	}
	
	public void setNPCIsPassTutorial(int npcIndex){
		npcSituations[npcIndex].isPassedTutorial = true;
	}
	
	/**
	 * Creates Tom on first use, but adds him to the world on every call.
	 */
	public Tom getTom(){
		if(tom == null){
			tom = (Tom)game.getWorldObjectBuilder().createNPC(1004);
		}
		tom.addToWorld();
		
		return tom;
	}
	
	public ScareCrow getScareCrow(){
		scareCrow.setIsVisible(true);
		
		return scareCrow;
	}
	
	@Override
	public void setData() {
		int currentLevel = game.getDataManager().getDynamicDataManager().getUserLevel();
		
		NPCRequestData[] npcRequestDatas = game.getDataManager().getDynamicDataManager().getNpcRequestDatas();
		
		for(int i = 0; i < npcRequestDatas.length; i++){
			// An NPC is restored at its stay location only if a request is pending and the level
			// lock is met or its tutorial is passed. Otherwise it is marked as not appeared, which
			// makes it eligible for sendRequestNPC.
			if(npcRequestDatas[i] != null && (currentLevel >= npcLevelLock[i] || npcSituations[i].isPassedTutorial)){
				npcSituations[i].isAppeared = true;
				
				RequestNPC requestNPC = getRequestNPC(i);
				requestNPC.setToStayLocation();
				requestNPC.setRequestItemData(npcRequestDatas[i].item_id);
				requestNPC.addToWorld();
			}
			else{
				npcSituations[i].isAppeared = false;
			}
		}
		
		// The scarecrow is in the world but hidden until getScareCrow makes it visible.
		game.getWorldManager().getWorld().addWorldObject(scareCrow, 1, false);
		scareCrow.setIsVisible(false);
		
		mailAvailableTime = game.getSharePreferenceUtil().getSharePreferencesLongValue("postman_time");
		
	}

	public void update(float parentAlpha) {
		// Accumulates time and returns early until it exceeds duration (2), then resets. The body
		// below therefore runs about once per two units of time.
		timer += parentAlpha;
		if(timer > duration){
			timer = 0;
		}
		else{
			return;
		}
		
		if(game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0){
			int currentLevel = game.getDataManager().getDynamicDataManager().getUserLevel();
			
			for(int i = 0, max = npcSituations.length; i < max; i ++){
				// An NPC is due when it is off screen, the level allows it, and its wait since
				// disappearTime has passed. The break limits arrivals to one NPC per tick.
				if(!npcSituations[i].isAppeared && currentLevel >= npcLevelLock[i] && npcSituations[i].disappearTime + npcDuration[i] < MedievalFarmGame.currentTimeMillis()){
					sendRequestNPC(i);
					break;
				}
			}
			
			tryCallPostman();
		}
	}
	
	private boolean tryCallPostman(){
		// The postman works only from user level 15.
		if(game.getDataManager().getDynamicDataManager().getUserLevel() < 15){
			return false;
		}
		
		GiftCardDataManager giftCardManager = game.getDataManager().getDynamicDataManager().getGiftCardDataManager();
		
		// Letters need both a pending letter and an expired mail cooldown. Gifts below have no
		// cooldown but wait until no delivered gift remains uncollected.
		if(giftCardManager.getPendingLetters().size > 0 && mailAvailableTime < MedievalFarmGame.currentTimeMillis()){
			Postman postman = getPostman();
			
			// Only an idle postman starts a trip, so a delivery in progress is never restarted.
			// The letter check runs first, so it wins when both are due.
			if(postman.getAIFSM().getCurrentState() == PostmanState.IDLE){
				postman.autoAddToWorld();
				postman.getAIFSM().changeState(PostmanState.SEND_LETTER);
			}
		}
		
		if(giftCardManager.getPendingGifts().size > 0 && !giftCardManager.hasNonCollectGift()){
			Postman postman = getPostman();
			
			if(postman.getAIFSM().getCurrentState() == PostmanState.IDLE){
				postman.autoAddToWorld();
				postman.getAIFSM().changeState(PostmanState.SEND_GIFT);
			}
		}
		
		return false;
	}
	
	public void updatePostmanTime(){
		// Pushes the next letter delivery 86400000 ms (24 hours) ahead and persists it, so the
		// cooldown survives a restart.
		mailAvailableTime = MedievalFarmGame.currentTimeMillis() + 86400000L;
		game.getSharePreferenceUtil().editSharePreferences("postman_time", 
				mailAvailableTime);
	}
	
	/**
	 * Starts a letter delivery for the tutorial without the cooldown or idle check, then places
	 * the postman four rows before the gift stand so the walk is short. Returns false below level
	 * 15 or when no letter is pending.
	 */
	public boolean callPostmanForTutorial(TutorialAction tutorialAciton){
		if(game.getDataManager().getDynamicDataManager().getUserLevel() < 15){
			return false;
		}
		
		GiftCardDataManager giftCardManager = game.getDataManager().getDynamicDataManager().getGiftCardDataManager();
		
		
		if(giftCardManager.getPendingLetters().size > 0){
			Postman postman = getPostman();
			
			postman.autoAddToWorld();
			postman.getAIFSM().changeState(PostmanState.SEND_LETTER);
			
			int[] destination = game.getWorldManager().getWorld().getFirstWorldObjectReference("generalBuilding-gift-stand").getPivotRowAndColumn();
			postman.setPositionByRC(destination[0] -4, destination[1]);
			
			postman.setCalloutListener(tutorialAciton);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Call when game world type changed.
	 */
	@Override
	public void worldChangedUpdate(){
		World world = game.getWorldManager().getWorld();
		
		// The world object changed, so the scarecrow has to be added to the new one.
		world.addWorldObject(scareCrow, 1, false);
		scareCrow.setIsVisible(false);
		
		if(game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0){
			for(int i = 0, max = requestNPCs.length; i < max; i ++){
				// Request NPCs and Tom are re-added only in world type 0. Tom needs level 14 and
				// must already have been created.
				if(requestNPCs[i] != null && npcSituations[i].isAppeared){
					requestNPCs[i].addToWorld();
				}
			}
			
			if(game.getDataManager().getDynamicDataManager().getUserLevel() >= 14 && tom != null){
				tom.addToWorld();
			}
		}
	}
	

	/**
	 * Per-NPC state saved as JSON: whether it is on screen, when it last left in epoch
	 * milliseconds, whether it passed its tutorial, and how many requests were created for it.
	 */
	private static class NPCSituation{
		
		public boolean isAppeared = false;
		public long disappearTime = 0;
		
		public boolean isPassedTutorial = false;
		
		public int orderCreationCount = 0;
	}
	
	public void debug() {
		
	}

}
