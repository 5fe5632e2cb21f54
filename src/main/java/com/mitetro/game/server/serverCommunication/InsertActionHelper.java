package com.mitetro.game.server.serverCommunication;

import com.google.gson.Gson;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.data.ItemDataHolder;
import com.mitetro.game.data.NPCRequestData;
import com.mitetro.game.data.SaleOrder;
import com.mitetro.game.data.TrainOrderData;
import com.mitetro.game.data.TruckOrderData;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Ingredient;
import com.mitetro.game.server.worldObjectData.WorldObjectData;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.tool.effectTool.TweenEffectTool;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Builds each player action as a JSON text fragment and queues it in one of four comma-joined
 * buffers: general, same-world, transition and errors. pushData hands the buffers to the send
 * helper. Rotations and honey collections are held back and merged until the next push.
 */
public class InsertActionHelper {
	private MedievalFarmGame game;
	private Gson gson;
	
	/**
	 * Comma-separated action objects waiting for pushGeneralAction. Each entry holds one complete
	 * {"type":...,"parameters":{...}} object.
	 */
	private StringBuilder generalActionStr;
	/**
	 * Transition actions, currently only complete-transition, sent by pushTransitionAction.
	 */
	private StringBuilder transitionActionStr;
	private StringBuilder errorMessageStr;
	/**
	 * Revive actions flagged as same-world. They are sent by pushSameWorldGeneralAction.
	 */
	private StringBuilder sameWorldGeneralActionStr;
		
	/**
	 * Shared scratch builder for action parameters. Each insert method clears it first, and
	 * addCargoData and addMineProductData also overwrite it.
	 */
	private StringBuilder tempStrA;
	private StringBuilder tempStrB;
	/**
	 * Reused by getUserData and getUserDataExtGiftCardStr, so each returned string is copied out
	 * before the next call.
	 */
	private StringBuilder frontDataStr;
	private StringBuilder tempErrorStr;
				
	/**
	 * Guards only tempErrorStr and errorMessageStr. The action buffers and tempStrA and tempStrB
	 * are used without this lock.
	 */
	private Object errorLock = new Object(); //errors can be added from different threads
	
	private Date date = null;
	private StringBuilder cargoDataStr;
	private StringBuilder missionStr;
	
	/** Used to check if this is the first action after pushing action. Used for debug logging.*/
	private boolean isFirstAction = true;
	
	/**
	 * Reset to 0 whenever the general buffer is pushed, found empty or cleared, so it always
	 * matches the number of objects in generalActionStr.
	 */
	private int generalActionNum = 0; // count actions in general action buffer
	/**
	 * Reused for every batch entry and cleared before each one. It is passed to
	 * insertGeneralAction, so it must not be tempStrB.
	 */
	private StringBuilder batchLog; //Log of object that contain stock and user data. (For debug)
	
	/**
	 * Stock text for the pre and post batch snapshots. Each is cleared after being copied into its
	 * batch entry.
	 */
	private StringBuilder actionBatchData_pre;
	private StringBuilder actionBatchData_post;
	
	
	/**
	 * These hold the JSON object for the pre and post action state. They are filled by the
	 * setActionDebugData methods, used by the next insert call, and then set back to emptyStr. A
	 * caller must therefore set them right before the insert it belongs to, and they never carry
	 * over to a second action.
	 */
	private String pre_actonData = "";
	private String post_actionData = "";
	
	/**
	 * Two quote characters, so that "pre_action_data": and "post_action_data": are still followed
	 * by a valid JSON value (an empty JSON string) when no debug data was set.
	 */
	private final String emptyStr = "\"\"";
	//Tool Object
	private Array<String> tempIds;
	private DateFormat df1;
	//Collect Objects
	private ObjectMap<String, WorldObjectData> rotatedObjectDatas;
	/**
	 * Honey amounts per world object, summed until the next push.
	 */
	private ObjectMap<String, Integer> nectarCollectDatas;
	
	private StringBuilder actionDataBuilder;
	
	
	/**
	 * Construction of action helper,
	 * built stringBuilder and data helper.
	 * @param game the game.
	 * */
	public InsertActionHelper(MedievalFarmGame game){
		// The buffers are reused for the lifetime of the helper. The initial capacities only
		// reduce early growth.
		this.game = game; 
		
		gson = new Gson();
		generalActionStr = new StringBuilder(128);
		transitionActionStr = new StringBuilder(128);
		errorMessageStr = new StringBuilder(128);
		sameWorldGeneralActionStr = new StringBuilder(128);
		
		tempStrA = new StringBuilder(128);
		tempStrB = new StringBuilder(128);
		frontDataStr = new StringBuilder(128);
		tempErrorStr = new StringBuilder(128);
		
		batchLog = new StringBuilder(2000);
		actionBatchData_pre = new StringBuilder(2000);
		actionBatchData_post = new StringBuilder(2000);
		
		// Reused for every pre and post data build, so its content is only valid until the next
		// setActionDebugData call.
		actionDataBuilder = new StringBuilder(256);
		tempIds = new Array<String>(6);
		
		// Locale.US keeps the digits and separators fixed whatever the device locale is. The fixed
		// GMT+0800 zone makes finish_time independent of the device time zone. SimpleDateFormat
		// holds internal state, so df1 must only be used from one thread.
		df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		df1.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
		
		rotatedObjectDatas = new ObjectMap<String, WorldObjectData>();
		nectarCollectDatas = new ObjectMap<String, Integer>();
		
		//init action data
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert transition collect action.
	 * @param marketOrderData sale order data.
	 **/
	public void insertCollectTransitionAction(SaleOrder marketOrderData){
		// All insert methods share one pattern. They clear tempStrA, append comma-separated
		// "key":value pairs, finish with the pre and post data without a trailing comma, hand the
		// result to insertGeneralAction, and reset the pre and post data. tempStrA is shared, so
		// it must not be filled while another insert is building it.
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"market_transition_id\":\"").append(marketOrderData.market_transition_id).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("collect-transition", tempStrA);
		
		// This reset keeps the state captured for this action out of the next one. Every insert
		// method repeats it after queueing its action.
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert transition complete action.
	 * @param marketOrderData sale order data.
	 **/
	public void insertCompleteTransitionAction(SaleOrder marketOrderData){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"market_transition_id\":\"").append(marketOrderData.market_transition_id).append("\",");
		tempStrA.append("\"buyer_user_id\":\"").append(marketOrderData.buyer_user_id).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		// This is the only market action routed to the transition buffer. pushTransitionAction
		// sends it separately from the general actions.
		insertTransitionAction("complete-transition", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert post transition action.
	 * @param marketOrderData sale order data.
	 **/
	public void insertPostTransitionAction(SaleOrder marketOrderData){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"market_transition_id\":\"").append(marketOrderData.market_transition_id).append("\",");
		tempStrA.append("\"item_id\":\"").append(marketOrderData.item_id).append("\",");
		tempStrA.append("\"price\":").append(marketOrderData.price).append(",");
		tempStrA.append("\"quantity\":").append(marketOrderData.quantity).append(",");
		tempStrA.append("\"position\":").append(marketOrderData.position).append(",");
		tempStrA.append("\"market_id\":\"").append(marketOrderData.market_id).append("\",");
		tempStrA.append("\"seller_user_id\":\"").append(marketOrderData.seller_user_id).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("post-transition", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert post transition ad action.
	 * @param marketOrderData sale order data.
	 * @param adId unused.
	 **/
	public void insertPostTransitionAdAction(SaleOrder marketOrderData, String adId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"market_transition_id\":\"").append(marketOrderData.market_transition_id).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("post-transition-ad", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert delete transition action.
	 * @param marketTransitionId The market transition id.
	 **/
	public void insertDeleteTransitionAction(String marketTransitionId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"market_transition_id\":\"").append(marketTransitionId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("delete-transition", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert create request action.
	 * @param request The request data.
	 * @param worldId The world's id.
	 **/
	public void insertCreateRequestAction(NPCRequestData request, String worldId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"request_id\":\"").append(request.request_id).append("\",");
		tempStrA.append("\"item_id\":\"").append(request.item_id).append("\",");
		tempStrA.append("\"quantity\":").append(request.quantity).append(",");
		// The cast drops any fractional part of the price, so a price of 12.9 would be sent as 12.
		// Seeker requests send the price uncast as total_price.
		tempStrA.append("\"price\":").append((int)request.price).append(",");
		tempStrA.append("\"character_model_id\":\"").append(request.character_model_id).append("\",");
		tempStrA.append("\"world_id\":\"").append(worldId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("create-request", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert create seeker request action.
	 * @param request The request data.
	 * @param worldId The world's id.
	 **/
	public void insertCreateSeekerRequest(NPCRequestData request, String worldId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"request_id\":\"").append(request.request_id).append("\",");
		tempStrA.append("\"item_id\":\"").append(request.item_id).append("\",");
		tempStrA.append("\"quantity\":").append(request.quantity).append(",");
		tempStrA.append("\"total_price\":").append(request.price).append(",");
		tempStrA.append("\"world_id\":\"").append(worldId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("create-seeker-request", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert collect seeker request action.
	 * @param requestId The request id.
	 **/
	public void insertCollectSeekerRequest(String requestId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"request_id\":\"").append(requestId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("collect-seeker-request", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert hire seeker action.
	 * @param packageId The package.
	 **/
	public void insertHireSeekerAction(String packageId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"package\":\"").append(packageId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("hire-seeker", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert delete request action.
	 * @param request The request data.
	 **/
	public void insertDeleteRequestAction(NPCRequestData request){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"request_id\":\"").append(request.request_id).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("delete-request", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert complete request action.
	 * @param request The request data.
	 **/
	public void insertCompleteRequestAction(NPCRequestData request){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"request_id\":\"").append(request.request_id).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("complete-request", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert achievement action.
	 * @param modelId the model id.
	 **/
	public void insertClaimAchievementAction(String modelId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"achievement_model_id\":\"").append(modelId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("claim-achievement", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert claim diamond bonus action.
	 **/
	public void insertClaimDiamondBonusAction(){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("claim-churn", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert claim fish reward action.
	 * @param fishId The fish id.
	 **/
	public void insertClaimFishRewardAction(String fishId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"fish_id\":\"").append(fishId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("claim-fish-reward", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert claim mystery package action.
	 * @param requestId The request id.
	 * @param mysteryPackageId The mystery package id.
	 * @param worldId The world id.
	 * @param amount unused.
	 **/
	public void insertClaimMysteryPackage(String requestId, String mysteryPackageId, String worldId, int amount){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"request_id\":\"").append(requestId).append("\",");
		tempStrA.append("\"mystery_package_id\":\"").append(mysteryPackageId).append("\",");
		tempStrA.append("\"world_id\":\"").append(worldId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("claim-mystery-package", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert collect mystery package action.
	 * @param requestId The request id.
	 * @param worldObjectId The world object id.
	 **/
	public void insertCollectMysteryPackage(String requestId, String worldObjectId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"request_id\":\"").append(requestId).append("\",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("collect-gift", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert claim treasure action.
	 * @param userId The user id.
	 * @param itemId The item id.
	 * @param coinBalance The coin balance.
	 * @param fromNpc The npc value.
	 **/
	public void insertClaimTreasureAction(String userId, String itemId, int coinBalance, int fromNpc){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"user_id\":\"").append(userId).append("\",");
		tempStrA.append("\"item_id\":\"").append(itemId).append("\",");
		tempStrA.append("\"coin_balance\":").append(coinBalance).append(",");
		// from_npc is sent as a quoted string although it is an int.
		tempStrA.append("\"from_npc\":\"").append(fromNpc).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("claim-treasure", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert collect mission action.
	 * @param missionId The mission id.
	 * @param userId The user id.
	 * @param coin The coin.
	 * @param exp The exp.
	 **/
	public void insertCollectMissionAction(String missionId, String userId, int coin, int exp){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"mission_id\":\"").append(missionId).append("\",");
		tempStrA.append("\"user_id\":\"").append(userId).append("\",");
		tempStrA.append("\"coin\":").append(coin).append(",");
		tempStrA.append("\"exp\":").append(exp).append(",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("collect-mission", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	/**
	 * Insert submit mission action.
	 * @param missionId The mission id.
	 * @param userId The user id.
	 **/
	public void insertSubmitMissionAction(String missionId, String userId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"mission_id\":\"").append(missionId).append("\",");
		tempStrA.append("\"user_id\":\"").append(userId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("submit-mission", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert facebook register action.
	 * @param facebookId The facebook id.
	 * @param email The email string.
	 **/
	public void insertFacbookRegister(String facebookId, String email){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"user_id\":\"").append(GameSetting.user_id).append("\",");
		tempStrA.append("\"facebook_id\":\"").append(facebookId).append("\",");
		tempStrA.append("\"email\":\"").append(email).append("\",");
		// do_premium is always sent as true for Facebook registrations.
		tempStrA.append("\"do_premium\":").append(true).append(",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("register-fbId", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert google register action.
	 * @param googleId The google ID
	 * @param email The email string.
	 **/
	private void insertGoogleRegister(String googleId, String email){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"user_id\":\"").append(GameSetting.user_id).append("\",");
		tempStrA.append("\"google_id\":\"").append(googleId).append("\",");
		tempStrA.append("\"email\":\"").append(email).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("register-googleId", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	/**
	 * Insert apple register action.
	 * @param appleId The apple ID
	 * @param email The email string.
	 **/
	private void insertAppleRegister(String appleId, String email){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"user_id\":\"").append(GameSetting.user_id).append("\",");
		tempStrA.append("\"apple_id\":\"").append(appleId).append("\",");
		tempStrA.append("\"email\":\"").append(email).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("register-appleId", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	/**
	 * Insert facebook following action.
	 * @param followedBy The user you follow.
	 **/
	public void insertFollowAction(String followedBy){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"followed_by\":\"").append(followedBy).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("follow", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	/**
	 * Insert facebook un-following action.
	 * @param followedBy The user you follow.
	 **/
	public void insertUnFollowAction(String followedBy){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"followed_by\":\"").append(followedBy).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("unfollow", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert send plant gift card action.
	 * @param ids The target ids.
	 **/
	public void insertSendGiftCard_plant(String ids){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"type\":\"").append("plant").append("\",");
		// The closing quote and comma are concatenated onto ids, which yields the same text as the
		// cargo variant.
		tempStrA.append("\"id\":\"").append(ids + "\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("send-giftcard", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert send cargo gift card action.
	 * @param ids The target ids.
	 **/
	public void insertSendGiftCard_cardGo(String ids){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"type\":\"").append("cargo").append("\",");
		tempStrA.append("\"id\":\"").append(ids).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("send-giftcard", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert collect gift card action.
	 **/
	public void insertCollectGiftCard(int totalCards){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("collect-giftcard", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert upgrade storage action.
	 * @param type The storage type.
	 **/
	public void insertUpgradeStorageAction(String type){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"type\":\"").append(type).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("upgrade-storage", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert friend request action.
	 * @param userId The user the request is sent to.
	 **/
	public void insertFriendRequestAction(String userId){
		tempStrA.delete(0, tempStrA.length());
		// Friend request, accept, unfriend and reject actions carry no timestamp field.
		tempStrA.append("\"user_id\":\"").append(userId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("create-friend-request", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert accept friend request action.
	 * @param userId The user id.
	 * @param targetId The target you accept.
	 **/
	public void insertAcceptFriendRequestAction(String userId, String targetId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"user_id\":\"").append(userId).append("\",");
		tempStrA.append("\"target_id\":\"").append(targetId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("accept-friend-request", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert unfriend action.
	 * @param userId The user id.
	 * @param friendId The friend to remove.
	 **/	 
	public void insertUnFriendAction(String userId, String friendId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"user_id\":\"").append(userId).append("\",");
		tempStrA.append("\"friend_id\":\"").append(friendId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("unfriend", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert reject friend request action.
	 * @param userId The user id.
	 * @param targetId The target you reject.
	 **/
	public void insertRejectFriendRequestAction(String userId, String targetId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"user_id\":\"").append(userId).append("\",");
		tempStrA.append("\"target_id\":\"").append(targetId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("reject-friend-request", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert market slot upgrade action.
	 * @param entryId The entry id.
	 * @param userId The user id.
	 **/
	public void insertUpgradeMarketSlot(String entryId, String userId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"monetization_entry_id\":\"").append(entryId).append("\",");
		tempStrA.append("\"user_id\":\"").append(userId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("upgrade-market-slot", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert upgrade production queue action.
	 * @param entryId The entry id.
	 * @param upgradeWorldObjectId The World object id.
	 **/
	public void insertUpgradeProQueueAction(String entryId, String upgradeWorldObjectId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"monetization_entry_id\":\"").append(entryId).append("\",");
		tempStrA.append("\"world_object_id\":\"").append(upgradeWorldObjectId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("upgrade-production-queue", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert instant post transition ad action.
	 * @param entryId The entry id.
	 * @param productionId The market transition id.
	 **/
	public void insertInstantPostTransAd(String entryId, String productionId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"monetization_entry_id\":\"").append(entryId).append("\",");
		tempStrA.append("\"market_transition_id\":\"").append(productionId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("instant-post-transition-ad", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert instant finish action.
	 * @param finishEntryId The finish entry id.
	 * @param productionId The production id.
	 * @param worldObjectId The World object id.
	 **/
	public void insertInstantFinishAction(String finishEntryId, String productionId, String worldObjectId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"monetization_entry_id\":\"").append(finishEntryId).append("\",");
		tempStrA.append("\"production_id\":\"").append(productionId).append("\",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("instant-finish", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert instant finish action for a nest.
	 * @param worldObjectId The world object id.
	 **/
	public void insertInstantFinisheNest(String worldObjectId){
		tempStrA.delete(0, tempStrA.length());
		// The timestamp is sent as a quoted string here. The same form is used for the other nest
		// and honey actions.
		tempStrA.append("\"timestamp\":").append("\"").append(game.currentTimeMillis()).append("\",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("instant-finish-nest", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert update nest producer timestamp action.
	 * @param worldObjectId The world object id.
	 **/
	public void insertResetBeeTime(String worldObjectId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append("\"").append(game.currentTimeMillis()).append("\",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("update-nestproducer-timestamp", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert pond unlock action.
	 * @param pondObjectId The pond object id.
	 **/
	public void insertUnlockPondAction(String pondObjectId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		// Unlocking a pond is sent as a construct-pond-object action with sub_class pond_area and
		// the literal text "null" as model id.
		tempStrA.append("\"sub_class\":\"").append("pond_area").append("\",");
		tempStrA.append("\"pond_object_id\":\"").append(pondObjectId).append("\",");
		// The pond id is the user id followed by "-pond". For example, user u1 gives "u1-pond".
		tempStrA.append("\"pond_id\":\"").append(GameSetting.user_id + "-pond").append("\",");
		tempStrA.append("\"world_object_model_id\":\"").append("null").append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("construct-pond-object", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert rotate action. Rotating the same object twice cancels the pending rotation.
	 * @param worldObjectData The world object data.
	 **/
	public void insertRotateAction(WorldObjectData worldObjectData){
		
		// Two rotations of the same object cancel each other out, and only objects left pending at
		// push time are sent. For example, three rotations before a push send one rotate action.
		WorldObjectData foundData = rotatedObjectDatas.get(worldObjectData.world_object_id);
		
		if(foundData != null){
			rotatedObjectDatas.remove(foundData.world_object_id);
		}else{
			rotatedObjectDatas.put(worldObjectData.world_object_id, worldObjectData);
		}
	}
	
	/**
	 * Handle pending rotate action.
	 **/
	private void handleRotationAction(){
		
		if(rotatedObjectDatas.size > 0){
			
			ObjectMap.Values<WorldObjectData> datas = rotatedObjectDatas.values();
			WorldObjectData data = null;
			datas.iterator();
			while(datas.hasNext()){
				data = datas.next();
				
				//handle action one by one
				tempStrA.delete(0, tempStrA.length());
				tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
				tempStrA.append("\"world_object_id\":\"").append(data.world_object_id).append("\",");
				tempStrA.append("\"sub_class\":\"").append(data.sub_class).append("\"");
				insertGeneralAction("rotate", tempStrA);
			}
		}
		
		// Cleared even when nothing was pending, so every push starts from an empty rotation set.
		rotatedObjectDatas.clear();
	}
	
	/**
	 * Collect honey; amounts are summed per world object and sent when pushing.
	 * @param worldObjectId The world object id.
	 * @param amount The collected amount.
	 **/
	public void insertCollectHoneyAction(String worldObjectId, int amount){
		// Amounts for the same object are added up until the next push. For example, collecting 3
		// and then 5 sends one collect-honey action with amount 8. Objects never collected start
		// from 0.
		int collected = nectarCollectDatas.get(worldObjectId, Integer.valueOf(0)).intValue();
		nectarCollectDatas.put(worldObjectId, Integer.valueOf(collected + amount));
	}
	
	/**
	 * handle pending honey collect actions.
	 **/	 	 	
	private void handleCollectHoneyAction(){
		
		
		if(nectarCollectDatas.size > 0){
			
			ObjectMap.Keys<String> ids = nectarCollectDatas.keys();
			ids.iterator();
			String id = null;
			int amount = 0;
			
			while(ids.hasNext()){
				id = ids.next();
				// One action is sent per world object, with no timestamp field.
				amount = nectarCollectDatas.get(id);
				
				//send to server one by one
				tempStrA.delete(0, tempStrA.length());
				tempStrA.append("\"amount\":").append(amount).append(",");
				tempStrA.append("\"world_object_id\":\"").append(id).append("\",");
				tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
				tempStrA.append(post_action_dataN).append(post_actionData);
				insertGeneralAction("collect-honey", tempStrA);
				
				// The pre and post data are reset after the first honey action. Only that action
				// carries the captured state, and the rest send emptyStr.
				pre_actonData = emptyStr;
				post_actionData = emptyStr;
			}
		}
		//clear honey action pending
		nectarCollectDatas.clear();
		
	}
	
	/**
	 * Insert deliver honey action.
	 * @param worldObjectId The world object id.
	 * @param amount The amount.
	 * @param time unused.
	 **/
	public void insertDeliverHoneyAction(String worldObjectId, int amount, long time){
		tempStrA.delete(0, tempStrA.length());
		// The time argument is not sent. The timestamp is the current time, quoted.
		tempStrA.append("\"timestamp\":").append("\"").append(game.currentTimeMillis()).append("\",");
		tempStrA.append("\"amount\":").append(amount).append(",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("deliver-honey", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert deliver letter action.
	 **/
	public void insertDeliverLetter(){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("deliver-letter", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert move action.
	 * @param landId The land id.
	 * @param movedWorldObjectId The moved World object id.
	 * @param newX The new x position.
	 * @param newY The new y position.
	 **/
	public void insertMoveAction(String landId, String movedWorldObjectId, int newX, int newY){
		// Moves on any land other than user_id + "-farm" are dropped silently. The pre and post
		// data are then left for the next insert.
		if(!landId.equals(GameSetting.user_id + "-farm")){
			return;
		}
		
		// Offset coordinates for map versions other than 1
		if(MapVersionControl.mapVersion != 1){
			// Map versions other than 1 shift both coordinates by 1000000 before sending. For
			// example, (12, 34) becomes (1000012, 1000034). The same offset is used by construct
			// and decorator storage, so these must change together.
			newX += 1000000;
			newY += 1000000;
		}

		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"world_object_id\":\"").append(movedWorldObjectId).append("\",");
		tempStrA.append("\"x\":").append(newX).append(",");
		tempStrA.append("\"y\":").append(newY).append(",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("move", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert consume news paper action.
	 * @param itemId The news paper item id.
	 * @param quantity The quantity.
	 **/
	public void insertConsumeHeadLineAction(String itemId, int quantity){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"item_id\":\"").append(itemId).append("\",");
		// quantity is sent as a quoted string here, unlike most other quantity fields.
		tempStrA.append("\"quantity\":\"").append(quantity).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("consume-headline", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert consume daily store action.
	 * @param position The click position number.
	 **/
	public void insertConsumeDailystoreAction(int position){
		
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		// The concatenation produces the same "position":N, text as separate appends would.
		tempStrA.append("\"position\":").append(position + ",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("consume-dailystore", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert produce action.
	 * @param productionId The production id.
	 * @param subClass The sub class.
	 * @param wolrdObjectModelId The World object model id.
	 * @param worldObjectId The World object id.
	 * @param itemId The item id.
	 * @param worldId The world id.
	 * @param userId The user id.
	 **/
	public void insertProduceAction(String productionId, String subClass, String wolrdObjectModelId, String worldObjectId, String itemId, String worldId, String userId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"production_id\":\"").append(productionId).append("\",");
		tempStrA.append("\"sub_class\":\"").append(subClass).append("\",");
		tempStrA.append("\"world_object_model_id\":\"").append(wolrdObjectModelId).append("\",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append("\",");
		tempStrA.append("\"item_id\":\"").append(itemId).append("\",");
		tempStrA.append("\"world_id\":\"").append(worldId).append("\",");
		tempStrA.append("\"user_id\":\"").append(userId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("produce", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert produce action.
	 * @param productionId The production id.
	 * @param subClass The sub class.
	 * @param wolrdObjectModelId The World object model id.
	 * @param worldObjectId The World object id.
	 * @param itemId The item id.
	 * @param worldId The world id.
	 * @param userId The user id.
	 **/
	public void insertProduceActionNoFData(String productionId, String subClass, String wolrdObjectModelId, String worldObjectId, String itemId, String worldId, String userId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"production_id\":\"").append(productionId).append("\",");
		tempStrA.append("\"sub_class\":\"").append(subClass).append("\",");
		tempStrA.append("\"world_object_model_id\":\"").append(wolrdObjectModelId).append("\",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append("\",");
		tempStrA.append("\"item_id\":\"").append(itemId).append("\",");
		tempStrA.append("\"world_id\":\"").append(worldId).append("\",");
		tempStrA.append("\"user_id\":\"").append(userId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("produce", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert harvest action.
	 * @param productionId The production id.
	 * @param worldObjectId The World object id.
	 * @param itemId The item id.
	 **/
	public void insertHarvestAction(String productionId, String worldObjectId, String itemId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"production_id\":\"").append(productionId).append("\",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append("\",");
		tempStrA.append("\"item_id\":\"").append(itemId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("harvest", tempStrA);
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert harvest nest action.
	 * @param worldObjectId The World object id.
	 **/
	public void insertHarvestHoneyAction(String worldObjectId){
		tempStrA.delete(0, tempStrA.length());
		// The timestamp is quoted here as in the other nest actions.
		tempStrA.append("\"timestamp\":").append("\"").append(game.currentTimeMillis()).append("\",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("harvest-nest", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert harvest net action.
	 * @param pondAreaProductionId the pond area production id.
	 * @param pondAreaId The pond area id.
	 * @param worldObjectIds the world object ids.
	 * @param pondObjectId the pond object id.
	 * @param worldObjectModelId the world object model id.
	 **/
	public void insertHarvestNetAction(String pondAreaProductionId, String pondAreaId, String worldObjectIds, String pondObjectId, String worldObjectModelId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"pond_area_production_id\":\"").append(pondAreaProductionId).append("\",");
		tempStrA.append("\"pond_area_id\":\"").append(pondAreaId).append("\",");
		tempStrA.append("\"world_object_ids\":\"").append(worldObjectIds).append("\",");
		tempStrA.append("\"world_object_model_id\":\"").append(worldObjectModelId).append("\",");
		tempStrA.append("\"pond_object_id\":\"").append(pondObjectId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("harvest-net", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert net fish action.
	 * @param pondAreaProductionId the pond area production id.
	 * @param pondAreaId The pond area id.
	 * @param itemId The item id.
	 * @param itemIds The item ids.
	 **/
	public void insertNetFishAction(String pondAreaProductionId, String pondAreaId, String itemId, String itemIds){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"pond_area_production_id\":\"").append(pondAreaProductionId).append("\",");
		tempStrA.append("\"pond_area_id\":\"").append(pondAreaId).append("\",");
		tempStrA.append("\"item_id\":\"").append(itemId).append("\",");
		tempStrA.append("\"item_ids\":\"").append(itemIds).append("\",");
		tempStrA.append("\"pond_id\":\"").append(GameSetting.user_id + "-pond").append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("net-fish", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert fish pond harvest action.
	 * @param pondProductionId The pond production id.
	 * @param pondObjectId The pond object id.
	 **/
	public void insertFishPondHarvestAction(String pondProductionId, String pondObjectId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"pond_production_id\":\"").append(pondProductionId).append("\",");
		tempStrA.append("\"pond_object_id\":\"").append(pondObjectId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("harvest-pond-production", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert fish pond production action.
	 * @param pondProductionId The pond production id.
	 * @param pondObjectId The pond object id.
	 * @param worldObjectModelId The world object model id.
	 * @param itemId The item id.
	 **/
	public void insertFishPondProductionAction(String pondProductionId, String pondObjectId, String worldObjectModelId, String itemId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"pond_production_id\":\"").append(pondProductionId).append("\",");
		tempStrA.append("\"pond_object_id\":\"").append(pondObjectId).append("\",");
		tempStrA.append("\"item_id\":\"").append(itemId).append("\",");
		tempStrA.append("\"world_object_model_id\":\"").append(worldObjectModelId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("produce-pond-production", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert fishing action.
	 * @param pondAreaId The pond area id.
	 * @param itemId The item id.
	 * @param fishId The fish id.
	 * @param fishPointer The fish pointer.
	 * @param fishWeight The fish weight.
	 * @param grade The grade.
	 **/
	public void insertFishingAction(String pondAreaId, String itemId, String fishId, int fishPointer, int fishWeight, int grade){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"pond_area_id\":\"").append(pondAreaId).append("\",");
		tempStrA.append("\"item_id\":\"").append(itemId).append("\",");
		tempStrA.append("\"fish_id\":\"").append(fishId).append("\",");
		tempStrA.append("\"fish_pointer\":\"").append(fishPointer).append("\",");
		tempStrA.append("\"fish_weight\":\"").append(fishWeight).append("\",");
		tempStrA.append("\"grade\":\"").append(grade).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("fishing", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert instant finish net action.
	 * @param finishEntryId The finish entry id.
	 * @param productionId The production id.
	 * @param pondAreaId The pond area id.
	 **/
	public void insertInstantFinishNetAction(String finishEntryId, String productionId, String pondAreaId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"monetization_entry_id\":\"").append(finishEntryId).append("\",");
		tempStrA.append("\"production_id\":\"").append(productionId).append("\",");
		tempStrA.append("\"pond_area_id\":\"").append(pondAreaId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("instant-finish-net", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	/**
	 * Insert ready pond action.
	 * @param pondAreaId The pond area id.
	 **/
	public void insertInstantReadyPond(String pondAreaId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"pond_area_id\":\"").append(pondAreaId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("instant-ready-pond", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert create mission action.
	 * @param truckOrderData The truck order data.
	 **/
	public void insertCreateMissionAction(TruckOrderData truckOrderData){
		// Created on first use and reused for every create-mission action.
		if(missionStr == null){
			missionStr = new StringBuilder();
		}
		
		TruckOrderData.TruckOrderItemData[] orders = truckOrderData.items;
		
		// Item objects are collected in tempStrA and joined with commas. With no items the result
		// is "items":[].
		tempStrA.delete(0, tempStrA.length());
		int len = orders.length;
		for(int i = 0; i < len; i++){
			// A comma goes in before every object except the first, because tempStrA is empty only
			// before the first one. For example, two items give {...},{...}.
			if(tempStrA.length() > 0){
				tempStrA.append(",");
			}
			
			tempStrA.append("{");
			tempStrA.append("\"item_id\":\"").append(orders[i].item_id).append("\",");
			tempStrA.append("\"quantity\":").append(orders[i].quantity).append(",");
			tempStrA.append("\"reward_coin\":").append(orders[i].reward_coin).append(",");
			tempStrA.append("\"reward_exp\":").append(orders[i].reward_exp);
			tempStrA.append("}");
		}
		
		// The whole action is built in missionStr because tempStrA already holds the items list
		// built above. Writing both into tempStrA would erase the items.
		missionStr.delete(0, missionStr.length());
		missionStr.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		missionStr.append("\"mission_holder_model_id\":\"").append(truckOrderData.mission_holder_model_id).append("\",");
		missionStr.append("\"mission_id\":\"").append(truckOrderData.mission_id).append("\",");
		missionStr.append("\"world_id\":\"").append(game.getDataManager().getDynamicDataManager().getUserWorldID()).append("\",");
		missionStr.append("\"reward_ticket\":\"").append(truckOrderData.ticketPackage).append("\",");
		missionStr.append("\"reward_exp\":").append(truckOrderData.reward_exp).append(",");
		missionStr.append("\"reward_coin\":").append(truckOrderData.reward_coin).append(",");
		missionStr.append("\"position\":").append(truckOrderData.position).append(",");
		missionStr.append("\"items\":").append("[").append(tempStrA).append("],");
		missionStr.append(pre_action_dataN).append(pre_actonData).append(",");
		missionStr.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("create-mission", missionStr);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert delete mission action.
	 * @param missionId The mission id.
	 **/
	public void insertDeleteMissionAction(String missionId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"mission_id\":\"").append(missionId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("delete-mission", tempStrA);
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert trash mission action.
	 * @param missionId The mission id.
	 * @param trashMissionTime the timestamp.
	 **/
	public void insertTrashMissionAction(String missionId, String trashMissionTime){ 
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"mission_id\":\"").append(missionId).append("\",");
		tempStrA.append("\"trash_end_timestamp\":\"").append(trashMissionTime).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("trash-mission", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	/**
	 * Insert instant trash mission action.
	 * @param instantId The instant id.
	 * @param missionId the mission id.
	 * */
	public void insertInstantTrashMission(String instantId, String missionId){ 
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"monetization_entry_id\":\"").append(instantId).append("\",");
		tempStrA.append("\"mission_id\":\"").append(missionId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("instant-trash-mission", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert create cargo action with the cargos added by addCargoData.
	 * @param isInstant If it is instant.
	 * @param next_items Next items to make.
	 **/
	public void insertCreateCargoAction(boolean isInstant, String[] next_items){
		// Expects addCargoData to have been called since the last create-cargos action, because
		// cargoDataStr is only created there.
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"is_instant\":").append(isInstant).append(",");
		// next_items must hold at least three entries. Only indexes 0 to 2 are sent, and a shorter
		// array throws ArrayIndexOutOfBoundsException.
		tempStrA.append("\"next_items\":[\"").append(next_items[0]).append("\",\"").append(next_items[1]).append("\",\"").append(next_items[2]).append("\"],");
		tempStrA.append("\"cargos\":[").append(cargoDataStr).append("],");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		// cargoDataStr has already been copied into tempStrA above, so it can be cleared before
		// queueing. The next create-cargos action then starts from an empty cargo list.
		cargoDataStr.delete(0, cargoDataStr.length());
		insertGeneralAction("create-cargos", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Add cargo data.
	 * @param order The train order data.
	 **/
	public void addCargoData(TrainOrderData order){ 
		
		// Created on the first cargo. The cargo list then grows until insertCreateCargoAction
		// sends and clears it.
		if(cargoDataStr == null){
			cargoDataStr = new StringBuilder(128);
		}
		
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("{\"cargo_id\":\"").append(order.cargo_id).append("\",");
		tempStrA.append("\"item_id\":\"").append(order.item_id).append("\",");
		tempStrA.append("\"quantity\":").append(order.quantity).append(",");
		tempStrA.append("\"reward_coin\":").append(order.reward_coin).append(",");
		tempStrA.append("\"reward_exp\":").append(order.reward_exp).append(",");
		tempStrA.append("\"score\":").append(order.score).append("}");
		
		// Cargo objects are joined with commas, no comma before the first.
		if(cargoDataStr.length() == 0){
			cargoDataStr.append(tempStrA);
		}else{
			cargoDataStr.append(",").append(tempStrA);
		}
	}
	
	/**
	 * Insert move to storage action.
	 * @param landId The land id.
	 * @param movedWorldObjectId The moved world object id.
	 * @param newX The new x position.
	 * @param newY The new y position.
	 **/	 	
	public void insertDecoratorStorageAction(String landId, String movedWorldObjectId, int newX, int newY){
		// Only objects on the player's own farm, whose land id is user_id followed by "-farm", are
		// reported. Other lands return without queueing and without resetting the pre and post
		// data.
		if(!landId.equals(GameSetting.user_id + "-farm")){
			return;
		}
		
		// Offset coordinates for map versions other than 1, unless either coordinate is 0
		if(MapVersionControl.mapVersion != 1){
			// A zero in either coordinate sends both as 0 with no offset, while other positions
			// are shifted. For example, (0, 34) becomes (0, 0) and (12, 34) becomes (1000012,
			// 1000034).
			if(newX == 0 || newY == 0){
				newX = 0;
				newY = 0;
			}else{
				newX += 1000000;
				newY += 1000000;
			}
		}
		
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"world_object_id\":\"").append(movedWorldObjectId).append("\",");
		tempStrA.append("\"x\":").append(newX).append(",");
		tempStrA.append("\"y\":").append(newY).append(",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("move", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	/**
	 * Insert remove action.
	 * @param worldObjectId the World object id.
	 * @param subclass The sub class.
	 */
	public void insertRemoveAction(String worldObjectId, String subclass){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append("\",");
		tempStrA.append("\"sub_class\":\"").append(subclass).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("remove", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert destruct action.
	 * @param destructionId The destruction id.
	 * @param objectId The object id.
	 * @param itemId The item id.
	 * @param worldId The world id.
	 * @param worldObjectModelId The world object model id.
	 */
	public void insertDestructAction(String destructionId, String objectId, String itemId, String worldId, String worldObjectModelId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"destruction_id\":\"").append(destructionId).append("\",");
		tempStrA.append("\"object_id\":\"").append(objectId).append("\",");
		tempStrA.append("\"item_id\":\"").append(itemId).append("\",");
		tempStrA.append("\"world_id\":\"").append(worldId).append("\",");
		tempStrA.append("\"world_object_model_id\":\"").append(worldObjectModelId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("destruct", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert complete construction action.
	 * @param worldObjectData world object data.
	 * @param finishTimestamp finish timestamp.
	 */
	public void insertConstructAction(WorldObjectData worldObjectData, long finishTimestamp){
		
		// Offset coordinates for map versions other than 1
		int x = worldObjectData.x;
		int y = worldObjectData.y;
		// Same coordinate offset as insertMoveAction. Here the zero case is not treated specially.
		if(MapVersionControl.mapVersion != 1){
			x = x + 1000000;
			y = y + 1000000;
		}
		// finishTimestamp is in epoch milliseconds and is formatted with df1 in GMT+08:00. For
		// example, 0 becomes "1970-01-01 08:00:00".
		date = new Date(finishTimestamp);
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectData.world_object_id).append("\",");
		tempStrA.append("\"x\":").append(x).append(",");
		tempStrA.append("\"y\":").append(y).append(",");
		tempStrA.append("\"finish_time\":\"").append(df1.format(date)).append("\",");
		tempStrA.append("\"world_object_model_id\":\"").append(worldObjectData.world_object_model_id).append("\",");
		tempStrA.append("\"world_id\":\"").append(worldObjectData.world_id).append("\",");
		tempStrA.append("\"user_id\":\"").append(GameSetting.user_id).append("\",");
		tempStrA.append("\"sub_class\":\"").append(worldObjectData.sub_class).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("construct", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert complete construction pond action.
	 * @param ownerId pond object id.
	 * @param modelId model id.
	 * @param subClass construction sub class.
	 **/
	public void insertConstructPondObjectAction(String ownerId, String modelId, String subClass){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"sub_class\":\"").append(subClass).append("\",");
		tempStrA.append("\"pond_object_id\":\"").append(ownerId).append("\",");
		tempStrA.append("\"pond_id\":\"").append(GameSetting.user_id + "-pond").append("\",");
		tempStrA.append("\"world_object_model_id\":\"").append(modelId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("construct-pond-object", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert construct default diamond mine action.
	 **/
	public void insertCreateDefaultDiamondMineAction(){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("construct-gemmine", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert produce gem action.
	 * @param productionId the production id.
	 * @param subClass sub class.
	 * @param worldModelId model id.
	 * @param worldObjectId object id.
	 * @param itemId item id.
	 * @param worldId world id.
	 * @param userId user id.
	 */		 	
	public void insertProduceDiamondAction(String productionId, String subClass, String worldModelId, String worldObjectId, String itemId, String worldId, String userId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"production_id\":\"").append(productionId).append("\",");
		tempStrA.append("\"sub_class\":\"").append(subClass).append("\",");
		tempStrA.append("\"world_object_model_id\":\"").append(worldModelId).append("\",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append("\",");
		tempStrA.append("\"item_id\":\"").append(itemId).append("\",");
		tempStrA.append("\"world_id\":\"").append(worldId).append("\",");
		tempStrA.append("\"user_id\":\"").append(userId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("produce_gemmine", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	/**
	 * Add mine product data.
	 * @param productionId the production id.
	 * @param subClass sub class.
	 * @param worldObjectId object id.
	 * @param itemId item id.
	 * @param worldId world id.
	 * @param userId user id.
	 **/
	public void addMineProductData(String productionId, String subClass, String worldObjectId, String itemId, String worldId, String userId){
		
		// Created on the first entry. Entries then collect until insertMineProduceAction sends
		// them.
		if(mineProductionDataStr == null){
			mineProductionDataStr = new StringBuilder();
		}
		
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("{\"production_id\":\"").append(productionId).append("\",");
		tempStrA.append("\"sub_class\":\"").append(subClass).append("\",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append("\",");
		tempStrA.append("\"item_id\":\"").append(itemId).append("\",");
		tempStrA.append("\"world_id\":\"").append(worldId).append("\",");
		tempStrA.append("\"user_id\":\"").append(userId).append("\",");
		// Each entry carries the time it was added, not the time produce-mine is queued.
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append("}");
		
		// Mine entries are joined with commas, no comma before the first.
		if(mineProductionDataStr.length() == 0){
			mineProductionDataStr.append(tempStrA);
		}else{
			mineProductionDataStr.append(",").append(tempStrA);
		}
	}
	
	private StringBuilder mineProductionDataStr;
	
	/**
	 * Insert mine produce action with the data added by addMineProductData.
	 * @param supplyItemId the supply item id.
	 **/
	public void insertMineProduceAction(String supplyItemId){
		
		// Nothing is queued when no mine product data was added, not even the pre and post data.
		// Those stay set for the next insert call.
		if(mineProductionDataStr == null || mineProductionDataStr.length() == 0){
			return;
		}
		
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"supply_item_id\":\"").append(supplyItemId).append("\",");
		tempStrA.append("\"items\":[").append(mineProductionDataStr).append("],");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		
		
		// The collected entries are already copied into tempStrA, so the buffer is emptied here. A
		// second call without new addMineProductData calls then returns early instead of resending
		// the same items.
		mineProductionDataStr.delete(0, mineProductionDataStr.length());
		
		insertGeneralAction("produce-mine", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert claim video ad action.
	 * @param platform Ad platform.
	 * @param itemId The item id.
	 * @param itemQuantity The quantity.
	 * @param leftPointer the pointer of left over video count.
	 * @param videoId The video ad id.
	 **/
	public void intsertClaimAdRewardAction(String platform, String itemId, int itemQuantity, int leftPointer, String videoId){
		
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"platform\":\"").append(platform).append("\",");
		tempStrA.append("\"itemId\":\"").append(itemId).append("\",");
		
		// quantity and pointer are sent as quoted strings, and the item key is "itemId" rather
		// than "item_id".
		tempStrA.append("\"quantity\":\"").append(itemQuantity).append("\",");
		tempStrA.append("\"pointer\":\"").append(leftPointer).append("\",");
		tempStrA.append("\"log_id\":\"").append(videoId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("log-video-ad", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert launch construction action.
	 * @param ownerId The world object id.
	 * @param userId The user id.
	 * @param modelId Building model id.
	 * @param subClass sub class.
	 **/
	public void insertLaunchAction(String ownerId, String userId, String modelId, String subClass){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"world_object_id\":\"").append(ownerId).append("\",");
		tempStrA.append("\"sub_class\":\"").append(subClass).append("\",");
		tempStrA.append("\"user_id\":\"").append(userId).append("\",");
		tempStrA.append("\"world_object_model_id\":\"").append(modelId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("launch", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert launch construction pond action.
	 * @param pondObjectId pond object id.
	 * @param pondObjectModelId pond object model id.
	 **/
	public void insertLaunchPondAction(String pondObjectId, String pondObjectModelId){
		
		
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"world_object_id\":\"").append(pondObjectId).append("\",");
		tempStrA.append("\"world_object_model_id\":\"").append(pondObjectModelId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("launch-pond", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert instant construction action.
	 * @param finishEntryId finish entry id.
	 * @param worldObjectId The world object id.
	 **/
	public void insertInstantConstructAction(String finishEntryId, String worldObjectId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"monetization_entry_id\":\"").append(finishEntryId).append("\",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("instant-construct", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert instant production mastery action.
	 * @param objectId The object id.
	 * @param modelId The model id.
	 * @param entryId The monetization entry id.
	 **/
	public void insertInstantMasteryAction(String objectId, String modelId, String entryId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"world_object_model_id\":\"").append(modelId).append("\",");
		tempStrA.append("\"world_object_id\":\"").append(objectId).append("\",");
		tempStrA.append("\"monetization_entry_id\":\"").append(entryId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("instant-mastery", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	/**
	 * Insert instant buy action.
	 * @param entryId The entry id.
	 * @param itemId The item Id.
	 * @param quantity The quantity.
	 **/
	public void insertInstantBuy(String entryId, String itemId, int quantity){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"monetization_entry_id\":\"").append(entryId).append("\",");
		tempStrA.append("\"item_id\":\"").append(itemId).append("\",");
		tempStrA.append("\"quantity\":").append(quantity).append(",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("instant-buy", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert revive action.
	 * @param realHomeId world object id.
	 * @param userId helper id.
	 * @param facebookId The helper facebook id.
	 * @param worldId world id.
	 * @param is_same_world if it goes to the same world action list.
	 * @param isHornet if it is a nest plant revive.
	 */
	public void insertReviveAction(String realHomeId, String userId, String facebookId, String worldId, boolean is_same_world, boolean isHornet){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"world_object_id\":\"").append(realHomeId).append("\",");
		tempStrA.append("\"helper_id\":\"").append(userId).append("\",");
		tempStrA.append("\"helper_facebook_id\":\"").append(facebookId).append("\",");
		tempStrA.append("\"world_id\":\"").append(worldId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		
		// The nest flag picks the action type and the same-world flag picks the buffer, so all
		// four combinations are possible.
		if(isHornet){
			if(is_same_world){
				insertSameWorldGeneralAction("revive-nest-plant", tempStrA);
			}else{
				insertGeneralAction("revive-nest-plant", tempStrA);
			}
		}else{
			if(is_same_world){
				insertSameWorldGeneralAction("revive", tempStrA);
			}else{
				insertGeneralAction("revive", tempStrA);
			}
		}
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert complete cargo action.
	 * @param trainOrderData The train order data.
	 * @param worldId The world id.
	 */
	public void insertCompleteCargoAction(TrainOrderData trainOrderData, String worldId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"cargo_id\":\"").append(trainOrderData.cargo_id).append("\",");
		tempStrA.append("\"helper_id\":\"").append(trainOrderData.helper_id).append("\",");
		tempStrA.append("\"helper_facebook_id\":\"").append(trainOrderData.helper_facebook_id).append("\",");
		tempStrA.append("\"world_id\":\"").append(worldId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("complete-cargo", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert feed action.
	 * @param worldObjectId world object id.
	 */
	public void insertFeedAction(String worldObjectId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("feed", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
		
	}
	
	/**
	 * Insert feed by drop action.
	 * @param worldObjectId world object id.
	 * @param itemId item id.
	 */
	public void insertDropFeedAction(String worldObjectId, String itemId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append("\",");
		tempStrA.append("\"item_id\":\"").append(itemId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("drop-feed", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;	
	}
	/**
	 * Insert drop item action.
	 * @param itemId item id.
	 */
	public void insertDropItemAction(String itemId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"item_id\":\"").append(itemId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("drop-item", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;	
	}
	 	 
	 
	 /**
	  * Insert spawn action.
	  * @param worldObjectData the spawned world object data.
	  * @param parentId home id.
	  */
	 public void insertSpawnAction(WorldObjectData worldObjectData, String parentId){
		 tempStrA.delete(0, tempStrA.length());
		 tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		 tempStrA.append("\"world_object_id\":\"").append(worldObjectData.world_object_id).append("\",");
		 tempStrA.append("\"world_id\":\"").append(worldObjectData.world_id).append("\",");
		 tempStrA.append("\"home_id\":\"").append(parentId).append("\",");
		 tempStrA.append("\"user_id\":\"").append(GameSetting.user_id).append("\",");
		 tempStrA.append("\"world_object_model_id\":\"").append(worldObjectData.world_object_model_id).append("\",");
		 tempStrA.append("\"sub_class\":\"").append(worldObjectData.sub_class).append("\",");
		 tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		 tempStrA.append(post_action_dataN).append(post_actionData);
		 insertGeneralAction("spawn", tempStrA);
		 
		 pre_actonData = emptyStr;
		 post_actionData = emptyStr;
	}
	
	/**
	 * Insert spin action.
	 * @param userId user id.
	 * @param worldObjectId world object id.
	 */
	public void insertSpinAction(String userId, String worldObjectId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"user_id\":\"").append(userId).append("\",");
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("spin", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert levelUp action.
	 * @param userId user id.
	 */
	public void insertLevelUpAction(String userId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"user_id\":\"").append(userId).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("level-up", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
/**
 * Insert rename action.
 * @param name user name.
 */
	public void insertRenameAction(String name){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"name\":\"").append(name + "\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("rename", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
/**
 * Insert paint action.
 * @param exp exp.
 */ 
	public void insertPaintAction(int exp){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"exp\":").append(exp).append(",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("paint", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
/**
 * Insert submit train action.
 * @param world_id world id.
 * @param exp exp.
 * @param rewardTicket rewardTicket id.
 * @param base_score base score.
 */	
	public void insertSubmitTrainAction(String world_id, int exp, String rewardTicket, int base_score){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"world_id\":\"").append(world_id).append("\",");
		tempStrA.append("\"exp\":").append(exp).append(",");
		tempStrA.append("\"reward_ticket\":\"").append(rewardTicket).append("\",");
		tempStrA.append("\"base_score\":").append(base_score).append(",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("submit-train", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
		
/**
 * Insert mark help action.
 * @param world_object_id world object id.
 */	
	public void insertMarkHelpAction(String world_object_id){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"world_object_id\":\"").append(world_object_id).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("mark-help", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
/**
 * Insert mark cargo action.
 * @param cargo_id cargo id.
 */	
	public void insertMarkCargoAction(String cargo_id){ 
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"cargo_id\":\"").append(cargo_id).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("mark-cargo", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Insert migrate action.
	 * @param oldUserId user id.
	 * @param deviceKey device key.
	 */
	public void insertMigrateAction(String oldUserId, String deviceKey){
		
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("\"timestamp\":").append(game.currentTimeMillis()).append(",");
		tempStrA.append("\"user_id\":\"").append(oldUserId).append("\",");
		tempStrA.append("\"device_key\":\"").append(deviceKey).append("\",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertGeneralAction("migrate", tempStrA);
		
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
/**
 * Insert error message action.
 * @param errorCode error code.
 * @param errorMsg error message.
 * @param trace error trace.
 */
	public void insertReportErrorAction(int errorCode, String errorMsg, String trace){
		// With no unique id, "Empty" is sent as unique_id and the current time as the timestamp.
		insertReportErrorAction(errorCode, errorMsg, trace, "Empty", game.currentTimeMillisNorForm());
	}
	
/**
 * Insert error message action.
 * @param errorCode error code.
 * @param errorMsg error message.
 * @param trace error trace.
 * @param blueprintId unique id.
 * @param timestamp error timestamp.
 */	
	 private void insertReportErrorAction(int errorCode, String errorMsg, String trace, String blueprintId, String timestamp){
	 	// The message is URL-encoded so quotes or braces inside it cannot break the JSON built
	 	// below. If encoding fails, the literal "URL" is sent in place of the message.
	 	String encodeMessage = "URL"; //prevent JSON inside incoming message.
	 	try{
			encodeMessage = URLEncoder.encode(errorMsg, "UTF-8");
		}catch(Exception urlEx){
			FarmLog.log("URL encode error : " + urlEx);
		}
			
		// tempErrorStr and errorMessageStr are shared by every thread that reports errors, so
		// building and appending happen under errorLock. The nested lock in convertError is the
		// same monitor, which the same thread can re-enter.
		synchronized(errorLock){
			tempErrorStr.delete(0, tempErrorStr.length());
			
			tempErrorStr.append("{");
			tempErrorStr.append("\"type\":\"report-error\",");
			tempErrorStr.append("\"parameters\":{");
			tempErrorStr.append("\"error_code\":\"").append(errorCode).append("\",");
			tempErrorStr.append("\"error_msg\":\"").append(encodeMessage).append("\",");
			tempErrorStr.append("\"unique_id\":\"").append(blueprintId).append("\",");
			tempErrorStr.append("\"trace\":\"").append(trace).append("\",");
			tempErrorStr.append("\"frontend_create_timestamp\":\"").append(timestamp).append("\"");
			tempErrorStr.append("}}");
			
			convertError(tempErrorStr);
		}
	}

	
	 /** Add one error message to send to server. */
	private void convertError(StringBuilder errorStr){
		// Error objects are joined with commas, so the buffer never starts with a comma.
		synchronized(errorLock){
			if(errorMessageStr.length() != 0){
				errorMessageStr.append(",").append(errorStr);
			}else{
				errorMessageStr.append(errorStr);
			}
		}
	}
	
	/**
	 * Insert error report action.
	 * @param message error message.
	 * @param trace error trace.
	 */
	public void insertReportErrorAction(String message, String trace){
		// Reports without an explicit code are sent with error code 99.
		insertReportErrorAction(99, message, trace, "Empty", game.currentTimeMillisNorForm());
	}
	
	/**
	 * Insert error report action at a given time.
	 * @param message error message.
	 * @param trace error trace.
	 * @param time error time.
	 */
	public void insertReportErrorAction(String message, String trace, long time){
		// The given time in milliseconds is formatted by the game rather than using the current
		// time, so delayed reports keep their original time.
		insertReportErrorAction(99, message, trace, "Empty", game.convertToStringTimestamp(time));
	}
	
	/**
	 * Insert error report with unique id.
	 * @param errorMsg error message.
	 * @param trace error trace.
	 * @param uniqueId unique id.
	 * @param time error time.
	 */	
	public void insertReportErrorAction(String errorMsg, String trace, String uniqueId, long time){
		insertReportErrorAction(99, errorMsg, trace, uniqueId, game.convertToStringTimestamp(time));
	}
	
	/**
	 * Take a snapshot of the stock and user data for batch debug logging.
	 * @param isPre Pre - or Post - action.
	 */
	private void setActionDebugBatchData(boolean isPre){
		
		// Snapshots are only taken while isActionBatchDebug is on. Otherwise the pre and post
		// builders keep whatever they last held.
		if(!GameSetting.isActionBatchDebug){
			return;
		}
		
		DynamicDataManager dataManager = game.getDataManager().getDynamicDataManager();
		TweenEffectTool effectTool = game.getUIManager().getTopUIMenu().getTweenEffectTool();
		
		StringBuilder refer = null;
		
		int i;
		int len;
		
		if(isPre){
			refer = actionBatchData_pre;
			
			
			// Pending amounts still being animated are added to the stored values, so the snapshot
			// shows what the player will hold. For example, 100 coins plus 20 pending gives
			// "coin:120".
			preActionBatchInsertTime = game.currentTimeMillisNorForm();
			
			preActionUserData = "coin:" + 
					(dataManager.getUserCoin() + effectTool.getPendingCoin()) + "," + 
					"premium-coin:" + 
					(dataManager.getUserDiamond() + effectTool.getPendingDiamond()) + "," + 
					"exp:" + 
					(dataManager.getUserExp() + effectTool.getPendingExp()) + "," +
					"user_level:" + 
					dataManager.getUserLevel();
			
		}else{
			// Same fields as the pre side, kept in the post variables so a pre snapshot taken for
			// the next batch cannot overwrite them before they are sent.
			refer = actionBatchData_post;
			
			postActionBatchInsertTime = game.currentTimeMillisNorForm();
			
			postActionUserData = "coin:" + 
					(dataManager.getUserCoin() + effectTool.getPendingCoin()) + "," + 
					"premium-coin:" + 
					(dataManager.getUserDiamond() + effectTool.getPendingDiamond()) + "," +
					"exp:" + 
					(dataManager.getUserExp() + effectTool.getPendingExp()) + "," +
					"user_level:" + 
					dataManager.getUserLevel();
			
		}
		
		// The builder is reused for every snapshot of this side, so it is cleared first.
		refer.delete(0, refer.length());
		
		//snapshot of the stock
		Map<String, ItemDataHolder> rawMaterialMap = dataManager.getItemHash();
		String[] items_id = dataManager.getProductKeys();
		
		// Every product key must have an entry in the item hash. A missing one gives a null holder
		// and the amount lookup throws.
		for(i = 0, len = items_id.length; i < len; i++){
			ItemDataHolder dataHolder = rawMaterialMap.get(items_id[i]);
			refer.append(items_id[i]);
			refer.append(":");
			refer.append(dataHolder.amount);
			refer.append(",");
		}
		// Drops the trailing comma, so three items give "a:1,b:2,c:3". With no product keys the
		// snapshot stays empty.
		if(refer.length() > 0){
			refer.deleteCharAt(refer.length() - 1);
		}
	}
	
	private void tryToSetPreActionBatchData(){
		// Only the first call per batch takes the pre snapshot. isFirstAction stays false until
		// pushGeneralAction sets it back, so later actions in the batch do not overwrite it.
		if(this.isFirstAction){
			if(GameSetting.isActionBatchDebug){
				this.isFirstAction = false;
				this.setActionDebugBatchData(true);
			}
		}
	}
	
	/**
	 * Set data action, add data into string builder to use.
	 * @param isPre Pre - or Post - action.
     */
	public void setActionDebugData_exten(boolean isPre){
		
		// Also starts the batch pre snapshot, even when isActionDebug is off.
		tryToSetPreActionBatchData();
		
		// When action debug is off, the pre and post data are left as they are, normally emptyStr.
		if(!GameSetting.isActionDebug){
			return;
		}
		DynamicDataManager dataManager = game.getDataManager().getDynamicDataManager();
		TweenEffectTool effectTool = game.getUIManager().getTopUIMenu().getTweenEffectTool();

		// actionData
		actionDataBuilder.delete(0, actionDataBuilder.length());
		
		// Only coin, premium coin and exp are captured, each including pending amounts. No item
		// amounts are included.
		actionDataBuilder.append(coinN).append(
				(dataManager.getUserCoin() + effectTool.getPendingCoin())).append(",");
		actionDataBuilder.append(premiumCoinN).append(
				(dataManager.getUserDiamond() + effectTool.getPendingDiamond())).append(",");
		actionDataBuilder.append(expN).append(
				(dataManager.getUserExp() + effectTool.getPendingExp())).append(",");
		
		
		// Removes the trailing comma left by the last field, so the object ends with the exp
		// value.
		if(actionDataBuilder.length() != 0){
			actionDataBuilder.deleteCharAt(actionDataBuilder.length() - 1);
		}
		
		if(isPre){
			pre_actonData = "{" + actionDataBuilder.toString() + "}";
		}else{
			post_actionData = "{" + actionDataBuilder.toString() + "}";
		}
	}
	
	/**
	 * Set data action, add data into string builder to use.
	 * @param isPre Pre - or Post - action.
	 * @param ing Ingredient use in this action.
	 * @param isSnapShot to add snap shot or not.
     */
	public void setActionDebugData(boolean isPre, Ingredient[] ing, boolean isSnapShot){
	    
		// Returns before touching tempIds, so debug-off calls cost no copying.
		if(!GameSetting.isActionDebug){
	    	return;
	    }
	    
		// tempIds is reused by every overload, so the caller's array is copied into it and then
		// passed on. It must not be the list passed into the overload below.
		tempIds.clear();
	    for(int i = 0, len = ing.length; i < len; i++){
	    	tempIds.add(ing[i].consist_of_item_id);
	    }
	    setActionDebugData(isPre, tempIds, isSnapShot);
	}
	
	/**
	 * Set data action, add data into string builder to use.
	 * @param isPre Pre - or Post - action.
	 * @param ids Ids of items in this action.
	 * @param isSnapShot to add snap shot or not.
     */
	public void setActionDebugData(boolean isPre, String[] ids, boolean isSnapShot){
	    
		if(!GameSetting.isActionDebug){
	    	return;
	    }
		
		int i = 0;
		int len = ids.length;
		
		tempIds.clear();
    	for(i = 0; i < len; i++){
    		tempIds.add(ids[i]);
    	}
    	setActionDebugData(isPre, tempIds, isSnapShot);
	}
	
	/**
	 * Set data action, add data into string builder to use.
	 * @param isPre Pre - or Post - action.
	 * @param ids Id of item.
	 * @param isSnapShot to add snap shot or not.
     */
	public void setActionDebugData(boolean isPre, String ids, boolean isSnapShot){
		
		if(!GameSetting.isActionDebug){
			return;
		}
		
		tempIds.clear();
		tempIds.add(ids);
		setActionDebugData(isPre, tempIds, isSnapShot);
	}
	
	/**
	 * Set data action, add data into string builder to use.
	 * @param isPre Pre - or Post - action.
	 * @param ids ids of items.
	 * @param isSnapShot to add snap shot or not.
     */
	public void setActionDebugData(boolean isPre, Array<String> ids, boolean isSnapShot){ 
	    
		// The batch pre snapshot is taken before the action debug check, so batch debugging works
		// on its own.
		tryToSetPreActionBatchData();
	    if(!GameSetting.isActionDebug){
	    	return;
	    }
	    
	    DynamicDataManager dataManager = game.getDataManager().getDynamicDataManager();
	    TweenEffectTool effectTool = game.getUIManager().getTopUIMenu().getTweenEffectTool();

	    // actionData
	    actionDataBuilder.delete(0, actionDataBuilder.length());
		
	    int i = 0;
	    int len = 0;
		
		// Each id becomes "id":amount from the current stock. For example, id item1 with 5 in
		// stock, snapshot on, coin 100, diamond 3 and exp 40 gives
		// {"item1":5,"coin":100,"premium-coin":3,"exp":40}.
		for(i = 0, len = ids.size; i < len; i++){
			String id = ids.get(i);
			actionDataBuilder.append("\"").append(id).append("\":").append(dataManager.getItemAmount(id)).append(",");
		}
		if(isSnapShot){
			actionDataBuilder.append(coinN).append(
					(dataManager.getUserCoin() + effectTool.getPendingCoin())).append(",");
			actionDataBuilder.append(premiumCoinN).append(
					(dataManager.getUserDiamond() + effectTool.getPendingDiamond())).append(",");
			actionDataBuilder.append(expN).append(
					(dataManager.getUserExp() + effectTool.getPendingExp())).append(",");
		}
		
		// Drops the trailing comma. With no ids and no snapshot the result is {}.
		if(actionDataBuilder.length() != 0){
			actionDataBuilder.deleteCharAt(actionDataBuilder.length() - 1);
		}
		
		// Only one side is replaced per call, so pre data must be set before the game changes
		// state and post data after, both before the insert call.
		if(isPre){
			pre_actonData = "{" + actionDataBuilder.toString() + "}";
		}else{
			post_actionData = "{" + actionDataBuilder.toString() + "}";
		}
	}
	
	/**
	 * Log general action.
	 * @param actionType action type.
	 * @param paramsStrBuilder the parameter details.
	 */
	private void insertGeneralAction(String actionType, StringBuilder paramsStrBuilder){
		
		// The first action after a push triggers the pre-batch snapshot. By then the caller's
		// setActionDebugData(true) has normally already taken it.
		tryToSetPreActionBatchData();
		
		// Actions are wrapped in tempStrB, so paramsStrBuilder must never be tempStrB itself. The
		// result has the form {"type":"move","parameters":{...}}.
		tempStrB.delete(0, tempStrB.length());
		tempStrB.append("{");
		tempStrB.append("\"type\":\"").append(actionType).append("\",");
		tempStrB.append("\"parameters\":{");
		tempStrB.append(paramsStrBuilder);
		tempStrB.append("}}");
		convertGeneralAction(tempStrB);
	}
	
	/**
	 * Log transition action.
	 * @param actionType action type.
	 * @param paramsStrBuilder the parameter details.
	 */
	private void insertTransitionAction(String actionType, StringBuilder paramsStrBuilder){
		
		tempStrB.delete(0, tempStrB.length());
		tempStrB.append("{");
		tempStrB.append("\"type\":\"").append(actionType).append("\",");
		tempStrB.append("\"parameters\":{");
		tempStrB.append(paramsStrBuilder);
		tempStrB.append("}}");
		convertTransitionAction(tempStrB);
	}
	
	/**
	 * Log same world general action.
	 * @param actionType action type.
	 * @param paramsStrBuilder the parameter details.
	 */
	private void insertSameWorldGeneralAction(String actionType, StringBuilder paramsStrBuilder){
		
		tempStrB.delete(0, tempStrB.length());
		tempStrB.append("{");
		tempStrB.append("\"type\":\"").append(actionType).append("\",");
		tempStrB.append("\"parameters\":{");
		tempStrB.append(paramsStrBuilder);
		tempStrB.append("}}");
		converSameWorldGeneralAction(tempStrB);
	}
	
	/**
	 * Append one action to the general action list.
	 * @param stringBuilder the whole action data.
	 */
	private void convertGeneralAction(StringBuilder stringBuilder){
		
		// Actions are joined with commas without surrounding brackets. For example, two actions
		// give {...},{...}. The receiver of the buffer has to supply the list brackets.
		if(generalActionStr.length() != 0){
			generalActionStr.append(",").append(stringBuilder);
		}else{
			generalActionStr.append(stringBuilder);
		}
		
		// Counts only actions in the general buffer. Same-world and transition actions are not
		// counted.
		generalActionNum += 1;
	}
	
	/**
	 * Append one action to the transition action list.
	 * @param stringBuilder the whole action data.
	 */
	private void convertTransitionAction(StringBuilder stringBuilder){
		
		if(transitionActionStr.length() != 0){
			transitionActionStr.append(",").append(stringBuilder);
		}else{
			transitionActionStr.append(stringBuilder);
		}
	}
	
	/**
	 * Append one action to the same world general action list.
	 * @param stringBuilder the whole action data.
	 */
	private void converSameWorldGeneralAction(StringBuilder stringBuilder){
		
		if(sameWorldGeneralActionStr.length() != 0){
			sameWorldGeneralActionStr.append(",").append(stringBuilder);
		}else{
			sameWorldGeneralActionStr.append(stringBuilder);
		}
		
		
	}
	
	/**
	 * Reset stringBuilder data
	 */
	public void clearData(){
		// Only the three action buffers, pending rotations, pending honey and the count are
		// dropped. Pending errors, cargo and mine entries, and the pre and post data are kept.
		generalActionStr.delete(0, generalActionStr.length());
		sameWorldGeneralActionStr.delete(0, sameWorldGeneralActionStr.length());
		transitionActionStr.delete(0, transitionActionStr.length());
		rotatedObjectDatas.clear();
		nectarCollectDatas.clear();
		generalActionNum = 0;
	}

	
	/**
     * Send all the pending players' action to back end.
	 */
	public void pushData(){
		// General actions go first, so pending rotations and honey are included. Errors go last.
		pushGeneralAction();
		pushSameWorldGeneralAction();
		pushTransitionAction();
		pushError();
		
	}
	
	/**
	 * Push action to the buffer.
	 */
	public void pushGeneralAction(){
		
		// Pending rotations and honey collections are turned into actions first, so they land in
		// this batch. If they ran after the empty check, a batch holding only rotations or honey
		// would never be sent.
		handleRotationAction();
		handleCollectHoneyAction();
	
		// An empty buffer sends nothing and takes no post snapshot. The count is still zeroed so a
		// stale value cannot reach the next push.
		if(generalActionStr.length() == 0){
			generalActionNum = 0;
			return;
		}
		
		// The post snapshot is taken right before it is written, so it reflects the state after
		// every action in the batch.
		setActionDebugBatchData(false);
		// The pre snapshot entry goes in before the post one, and both go into generalActionStr
		// ahead of the push below, so they travel in the same batch as the actions they bracket.
		// Each also raises generalActionNum by one. Nothing is added when isActionBatchDebug is
		// off.
		insertActionDebugBatchData(true);
		insertActionDebugBatchData(false);
		
		// This must come after the two batch entries are inserted. They pass through
		// insertGeneralAction, which calls tryToSetPreActionBatchData, and with isFirstAction
		// already true that call would overwrite the pre snapshot with one taken after the batch.
		// Setting it here means the next action after this push starts a new pre snapshot.
		isFirstAction = true;

		String type;

		// world type 3 is the pond
		if(game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 3){
			type = "pond";
		}else{
			type = "general";
		}
		
		// The whole buffer goes out as one string together with the number of actions it holds,
		// including the two batch entries when debug is on. Clearing it afterwards makes the next
		// batch start without a leading comma.
		game.getSendActionHelper().pushToGeneralActionBuffer(type, generalActionStr.toString(), generalActionNum);
		generalActionStr.delete(0, generalActionStr.length());
		
		generalActionNum = 0;
	}
	
	/**
	 * Push same home general action to the buffer.
	 */
	public void pushSameWorldGeneralAction(){
		
		if(sameWorldGeneralActionStr.length() == 0){
			return;
		}
		
		// The same-world buffer goes out without an action count and without batch snapshots.
		game.getSendActionHelper().pushToSWGeneralActionBuffer(sameWorldGeneralActionStr.toString());
		sameWorldGeneralActionStr.delete(0, sameWorldGeneralActionStr.length());
	}
	
	/**
	 * Push transition action to the buffer.
	 */
	public void pushTransitionAction(){
		
		if(transitionActionStr.length() == 0){
			return;
		}
		
		// Transition actions are sent on their own buffer, separate from general actions.
		game.getSendActionHelper().pushToTransitionActionBuffer(transitionActionStr.toString());
		transitionActionStr.delete(0, transitionActionStr.length());
	}
	
	
	/**
     * Push error message to the buffer
     */
	private void pushError(){
		
		// Checking and clearing happen under the same lock as appending, so an error added while
		// sending is neither lost nor sent twice.
		synchronized(errorLock){
			
			if(errorMessageStr.length() == 0){
				return;
			}
			
			game.getSendActionHelper().pushToErrorMessageBuffer(errorMessageStr.toString());
			errorMessageStr.delete(0, errorMessageStr.length());
		}
	}
	
	/**
	 * Get the player's recent data.
	 * @return the data.
	 */
	public String getUserData(){
		DynamicDataManager gameData = game.getDataManager().getDynamicDataManager();
		
		frontDataStr.delete(0, frontDataStr.length());
		// "o" carries the current action count as a quoted string. Coin, premium coin and exp are
		// the stored values without pending amounts.
		frontDataStr.append("{\"o\":\"").append(SendActionHelper.getCurrentActionCount()).append("\"");
		frontDataStr.append(",\"coin\":").append(gameData.getUserCoin());
		frontDataStr.append(",\"premium_coin\":").append(gameData.getUserDiamond());
		frontDataStr.append(",\"exp\":").append(gameData.getUserExp()).append("}");
		
		return frontDataStr.toString();
	}
	
	/**
	 * Get the player's recent data with gift card.
	 * @return the data.
	 */
	public String getUserDataExtGiftCardStr(int giftCardCount){
		DynamicDataManager gameData = game.getDataManager().getDynamicDataManager();
		// giftCardCount is the stored amount of the "giftcard" item. adjustGiftCardCount echoes
		// the caller's value unchanged.
		int numOfGiftCardItem = gameData.getItemAmount("giftcard");
		
		frontDataStr.delete(0, frontDataStr.length());
		frontDataStr.append("{\"o\":\"").append(SendActionHelper.getCurrentActionCount()).append("\"");
		frontDataStr.append(",\"coin\":").append(gameData.getUserCoin());
		frontDataStr.append(",\"premium_coin\":").append(gameData.getUserDiamond());
		frontDataStr.append(",\"exp\":").append(gameData.getUserExp());
		frontDataStr.append(",\"giftCardCount\":").append(numOfGiftCardItem);
		frontDataStr.append(",\"adjustGiftCardCount\":").append(giftCardCount).append("}");
		
		return frontDataStr.toString();
	}
	
	/**
	 * Insert the apple id register action and push it.
	 * @param appleId The apple id.
	 * @param email The email string.
     */
	public void handleAppleIdRegister(String appleId, String email){
		// The flag is set before the register action is queued. pushData then sends every pending
		// buffer of this helper, not only the register action.
		GameSetting.isRegisteringAppleId = true;
		game.getInsertActionHelper().insertAppleRegister(appleId, email);
		pushData();
	}
	
	/**
	 * Insert the google id register action and push it.
	 * @param googleId The google id.
	 * @param email The email string.
	 */
	public void handleGoogleIdRegister(String googleId, String email) {

		// Same sequence as handleAppleIdRegister. The flag is set first, then the action is queued
		// and everything pending is pushed.
		GameSetting.isRegisteringGoogleId = true;
		game.getInsertActionHelper().insertGoogleRegister(googleId, email);
		pushData();

	}
	
	private String coinN = "\"coin\":";
	private String premiumCoinN = "\"premium-coin\":";
	private String expN = "\"exp\":";
	/**
	 * Closes a quoted string value and adds the separator for the next field.
	 * insertActionDebugBatchData uses it after stock_data and user_data.
	 */
	private String commaN = "\",";
	/**
	 * The key prefixes are followed directly by pre_actonData and post_actionData, which must be a
	 * JSON value: emptyStr or an object.
	 */
	private String pre_action_dataN = "\"pre_action_data\":";
	private String post_action_dataN = "\"post_action_data\":";
	
	/**
	 * Batch snapshot texts kept between setActionDebugBatchData and insertActionDebugBatchData.
	 * They are overwritten by the next snapshot on the same side.
	 */
	private String preActionBatchInsertTime = "";
	private String postActionBatchInsertTime = "";
	private String preActionUserData = "";
	private String postActionUserData = "";
	
	
	private void insertActionDebugBatchData(boolean isPre){
		
		
		if(!GameSetting.isActionBatchDebug){
			return;
		}
		
		// The snapshot builder is copied into batchLog and then cleared. A second call for the
		// same side before a new snapshot would send an empty stock_data.
		StringBuilder contentBuilder = (isPre)? actionBatchData_pre : actionBatchData_post;
		
		batchLog.delete(0, batchLog.length());
		// stock_data and user_data are sent as quoted strings holding the "id:amount" and
		// "coin:..." text, not as nested JSON.
		batchLog.append("\"stock_data\":\"").append(contentBuilder).append(commaN);
		
		// The user data and time strings come from the matching setActionDebugBatchData call.
		if(isPre){
			batchLog.append("\"user_data\":\"").append(preActionUserData).append(commaN);
			batchLog.append("\"time\":\"").append(preActionBatchInsertTime).append("\"");
		}else{
			batchLog.append("\"user_data\":\"").append(postActionUserData).append(commaN);
			batchLog.append("\"time\":\"").append(postActionBatchInsertTime).append("\"");
		}
		
		contentBuilder.delete(0, contentBuilder.length());
		
		// The two entry types let the receiver tell the two snapshots apart within one batch.
		if(isPre){
			insertGeneralAction("pre_batch_data", batchLog);
		}else{
			insertGeneralAction("post_batch_data", batchLog);
		}
	}
	
}
