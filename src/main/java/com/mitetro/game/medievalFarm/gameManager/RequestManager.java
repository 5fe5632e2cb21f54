/*
 * Keeps at most one NPC request per NPC slot in the dynamic data's request array, indexed by
 * npcNo, and records each create, complete and delete as an action. setNewRequest fills an empty
 * slot through RequestFactory, tryToFinishRequest checks the player's stock and either completes
 * the request or opens the not-enough menu, and finishRequest takes the items, plays effects,
 * frees the slot and sends the NPC away.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.data.NPCRequestData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.MCharacter;

public class RequestManager {
	
	/**
	 * Indexed by npcNo, so the slot number also selects the character model, and npcNo must be 0,
	 * 1 or 2 here.
	 */
	public static final String[] npcModelIDs = new String[]{"npc_a","npc_b", "npc_c"};
	private MedievalFarmGame game;
	
	public RequestManager(MedievalFarmGame game){
		this.game = game;
	}
	
	public void checkLastItem(int npcNo){
		finishRequest(npcNo);
	}
	
	public void deleteRequest(int npcNo){
		NPCRequestData[] requestDatas = game.getDataManager().getDynamicDataManager().getNpcRequestDatas();
		// An empty slot records nothing; the delete action is inserted before clearing so it still
		// receives the request data.
		if(requestDatas[npcNo] != null){
			game.getInsertActionHelper().insertDeleteRequestAction(requestDatas[npcNo]);
			requestDatas[npcNo] = null;
		}
	}
	
	public void finishRequest(int npcNo){
		// The slot must hold a request, since its fields are read without a null check.
		NPCRequestData npcRequestData = game.getDataManager().getDynamicDataManager().getNpcRequestDatas()[npcNo];
		// The debug flag is set true before the inventory change and effects and false after them.
		game.getInsertActionHelper().setActionDebugData(true, npcRequestData.item_id, true);
		game.getDataManager().getDynamicDataManager().addItemAmount(npcRequestData.item_id, -npcRequestData.quantity, false);
		
		// The NPC position is read before callNPCLeave and reused for the coin, fixed 5-EXP, item
		// and reward effects.
		MCharacter npc = game.getGameManager().getNPCManager().getRequestNPC(npcNo);
		
		game.getUIManager().getTopUIMenu().getTweenEffectTool().addCoinAnimation(npc.getPoX(), npc.getPoY(), (int) npcRequestData.price, 0.0f);
		game.getUIManager().getTopUIMenu().getTweenEffectTool().addEXPAnimation(npc.getPoX(), npc.getPoY(), 5, 0.0f);
		game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation(npcRequestData.item_id, npc.getPoX(), npc.getPoY(), npcRequestData.quantity, 0f);
		game.getInsertActionHelper().setActionDebugData(false, npcRequestData.item_id, true);
		
		game.getInsertActionHelper().insertCompleteRequestAction(npcRequestData);
		game.getDataTrackUtilHelper().getDataTrackUtil().trackSubmitNpcOrder(npcRequestData.item_id, (int)npcRequestData.price, npcRequestData.quantity,
				game.getDataTrackUtilHelper().updateEventUserProperty());
		
		// Cleared only after the complete action and tracking have used the data; setNewRequest
		// can then fill the slot again.
		game.getDataManager().getDynamicDataManager().getNpcRequestDatas()[npcNo] = null;
		game.getGameManager().getNPCManager().callNPCLeave(npcNo);
		game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("02", 1);
		game.getGameManager().getRewardManager().tryGetRwardItem(5, npc.getPoX(), npc.getPoY());
	}
	
	public void setNewRequest(int npcNo){
		setNewRequest(npcNo, null, 0);
	}

	public void tryToFinishRequest(final int npcNo) {
		NPCRequestData npcRequestData = game.getDataManager().getDynamicDataManager().getNpcRequestDatas()[npcNo];
		int itemAmount = game.getDataManager().getDynamicDataManager().getItemAmount(npcRequestData.item_id);
		// For example, quantity 5 with 2 in stock puts a shortfall of 3 into the menu, and the
		// callback finishes the request whatever mode the menu passes back.
		if(itemAmount >= npcRequestData.quantity){
			checkLastItem(npcNo);
		}else{
			game.getUIManager().getNotEnoughMenu().addItem(npcRequestData.item_id, npcRequestData.quantity - itemAmount);
			game.getUIManager().getNotEnoughMenu().show(new NotEnoughMenu.InstantBuyCallback() {
				@Override
				public void callback(int mode) {
					checkLastItem(npcNo);						
				}
			});
		}
	}

	public void setNewRequest(int npcNo, String wantedItem, int wantedQuentity){
		NPCRequestData[] requestDatas = game.getDataManager().getDynamicDataManager().getNpcRequestDatas();
		// An occupied slot is left alone, so calling this twice keeps the first request.
		if(requestDatas[npcNo] == null){
			NPCRequestData npcRequestData;
			int playerLevel = game.getDataManager().getDynamicDataManager().getUserLevel();
			// A null or empty wantedItem falls back to a random request; otherwise wantedQuentity
			// is used as given.
			if(wantedItem != null && !wantedItem.equals("")){
				npcRequestData = game.getGameManager().getRequestFactory().createRequest(wantedItem, wantedQuentity, npcModelIDs[npcNo]);
			}else{
				npcRequestData = game.getGameManager().getRequestFactory().randomRequest(playerLevel, npcModelIDs[npcNo]);
			}
			requestDatas[npcNo] = npcRequestData;
			game.getInsertActionHelper().insertCreateRequestAction(npcRequestData, game.getDataManager().getDynamicDataManager().getUserWorldID());
		}
	}
}
