/*
 * Turns the game server's JSON replies into game state: each handle method parses one kind of
 * reply, stores the pieces in the shared ServerJsonData, in buffers or in GameSetting statics, and
 * returns an int result code. Parsing runs under this object's monitor. Work that must touch game
 * managers later is deferred in two queues. Action replies go into serverResponses and are
 * dispatched by handlePendingResponses. Other deferred work goes into apiCallbacks and runs one
 * item per handlePendingAPICallback call. handleGameParameterDataResponse must run before
 * handleCombinedDataResponse, because the combined step reads tempGameParameter and the local
 * static-data cache state that the parameter step sets.
 */
package com.mitetro.game.server.serverCommunication;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.data.FriendData;
import com.mitetro.game.data.GameParameter;
import com.mitetro.game.data.HeadLine;
import com.mitetro.game.data.News;
import com.mitetro.game.data.RankEntryData;
import com.mitetro.game.data.SaleOrder;
import com.mitetro.game.data.ServerResponse;
import com.mitetro.game.data.TrainOrderData;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.data.dataManager.RNTDataManager;
import com.mitetro.game.data.dataManager.StaticDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.gameManager.CFacebookManager;
import com.mitetro.game.platformAPI.FileUtil;
import com.mitetro.game.tool.FarmLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ServerResponseHandler {
	
	/**
	 * 0 is the success code that handlers compare against; 1 is the code most handlers return when
	 * the reply cannot be parsed or has no readable state code.
	 */
	public static final int RESPONSE_NO_PROBLEM = 0;
	public static final int RESPONSE_HAS_PROBLEM = 1;
	
	public static final int ERROR100 = 100;
	public static final int ERROR_NO_USER = 400;
	public static final int ERROR101 = 101;
	public static final int ERROR110 = 110;
	public static final int ERROR201 = 201;
	public static final int ERROR301 = 301;
	/**
	 * handleActionResponse returns this code whenever situation is EXIT_STATE, whatever the server
	 * sent.
	 */
	public static final int ERROR_GAME_EXIT = 500;           // game exit
	public static final int ERROR302 = 302;
	public static final int PAYMENT_SUCCESS = 200;
	
	/**
	 * Stored as JSON in the static-data info file. token holds the "<static data version>_<client
	 * versionCode>" string that isStaticDataVersionMatch compares; updateTime is always written
	 * empty.
	 */
	private static class FileInfo {
		public String token;
		public String updateTime;
	}
	
	/**
	 * Deferred work queued by the parse methods through addCallback and run later, one at a time,
	 * by handlePendingAPICallback.
	 */
	private static interface AIPCallback {
		public void callback();
	}
	
	/**
	 * Directory and file names passed to FileUtil for the static-data cache. The info file holds
	 * the version token and the data file holds the cached static-data object.
	 */
	private static final String internalDir = "Android/data/com.farm.mitetro";
	private static final String staticDataFile = "staticData.txt";
	private static final String staticDataInfoFile = "fileList.txt";
	
	/**
	 * Values of situation. EXIT_STATE stops sendEventMsg from dispatching and makes
	 * handleActionResponse return ERROR_GAME_EXIT.
	 */
	public static final int IN_GAME_STATE = 0;
	public static final int EXIT_STATE = 1;
	
	private MedievalFarmGame game;
	
	/**
	 * Guarded by serverResponseLock. It is filled in arrival order by handleActionResponseCode and
	 * drained front-first by handlePendingResponses.
	 */
	private LinkedList<ServerResponse> serverResponses;
	/**
	 * Guarded by apiCallbackLock. It is consumed from the end with pop, so the most recently
	 * queued callback runs first.
	 */
	private Array<AIPCallback> apiCallbacks;
	private ServerJsonData serverJsonData;
	
	private JsonParser parser;
	private Gson gson;
	
	/**
	 * Filled while a reply is parsed and read later inside the queued callback. saleOrderBuffer
	 * uses saleOrderBufferLock. newsDataBuffer, trainOrderDataBuffer and headLineBuffer all share
	 * newsDataBufferLock.
	 */
	private Array<SaleOrder> saleOrderBuffer;
	private Array<News> newsDataBuffer;
	private Array<TrainOrderData> trainOrderDataBuffer;
	private HeadLine headLineBuffer;
	
	private Object serverResponseLock = new Object();
	private Object apiCallbackLock = new Object();
	private Object saleOrderBufferLock = new Object();
	private Object newsDataBufferLock = new Object();
	
	/**
	 * Milliseconds since the epoch, parsed from the user's register_timestamp in
	 * handlePlayerDataResponse.
	 */
	private long register_timestamp = 0;
	
	private int situation = IN_GAME_STATE;
	/**
	 * True only when caching is enabled, the stored version token matches, and the cached file
	 * actually produced an object.
	 */
	private boolean getStaticDataFromLocalDir = false;
	/**
	 * Set from SWITCH_FRONTEND_CACHE_STATICDATA. It decides both whether the cache is read and
	 * whether fresh static data is written back.
	 */
	private boolean isClientCacheStaticDataEnable = false;
	
	public ServerResponseHandler(MedievalFarmGame game , FileUtil fileUtil) {
		this.game = game;
		this.serverResponses = new LinkedList<ServerResponse>();
		this.apiCallbacks = new Array<AIPCallback>();
		this.serverJsonData = new ServerJsonData();
		this.parser = new JsonParser();
		this.gson = new Gson();
		this.saleOrderBuffer = new Array<SaleOrder>();
		this.newsDataBuffer = new Array<News>();
		this.trainOrderDataBuffer = new Array<TrainOrderData>(3);
		try {
		    // Turns off HTTP keep-alive for java.net connections in the whole JVM. A failure such
		    // as a security exception is only logged.
		    System.setProperty("http.keepAlive", "false");
		} catch (Exception e) {
		    FarmLog.log("Set system property error : " + e);
		}
	}
	
	/**
	 * Hands out the shared parser only to a non-null request handler; a null argument gets null.
	 */
	public JsonParser getJsonParser(ServerRequestHandler serverRequestHandler) {
		if(serverRequestHandler != null){
			return this.parser;
		}else{
			return null;
		}
	}
	
	public ServerJsonData getServerJsonData() {
		return serverJsonData;
	}
	
	/**
	 * Read under the same monitor that the parse methods hold, so a caller never sees the flag
	 * while a parse is changing it.
	 */
	public boolean getStaticDataFromLocalDir() {
		synchronized (this) {
			return getStaticDataFromLocalDir;
		}
	}
	
	public long get_register_timestamp(){
		synchronized(this){
			return register_timestamp;
		}
	}
	
	/**
	 * The top-level state.code is the starting result. Each element of the data array is then
	 * turned into a ServerResponse and passed to handleActionResponseCode, unless the handler is
	 * in the exit state. The loop stops at the first nonzero code. Example: data
	 * [{action:"level-up",code:5},{action:"x",code:3}] gives 0 for the first element, which is
	 * queued. The second is also queued, keeps 3, and the method returns 3.
	 */
	public int handleActionResponse(String response, int actionType, int msgType) {
		int responseCode;
		synchronized (this) {
			try {
				// A reply that is not a JSON object, or lacks state.code, throws here and ends as
				// RESPONSE_HAS_PROBLEM.
				JsonObject json = (JsonObject) this.parser.parse(response);
				responseCode = json.get("state").getAsJsonObject().get("code").getAsInt();
				
				// Get other action response data
				JsonElement dataElement = json.get("data");
				
				// When there is no data member, state.code alone is the result. A data value that
				// is not an array fails the cast and gives 1.
				if (dataElement != null) {
					JsonArray rewardData = (JsonArray) dataElement;
					ServerResponse serverResponse;
					for (JsonElement element : rewardData) {
						serverResponse = this.gson.fromJson(element, ServerResponse.class);
						// In the exit state the element's raw code is used and nothing is queued,
						// so no handlers run later for these actions.
						if (situation == EXIT_STATE) {
							responseCode = serverResponse.code;
						}else{
							responseCode = handleActionResponseCode(serverResponse);
						}
						FarmLog.log("action response code : "+responseCode);
						if (responseCode != 0) {
							break;
						}
					}
				}
			} catch (Exception e) {
				responseCode = RESPONSE_HAS_PROBLEM;
			}
		}
			
		// Runs outside the monitor. Action types 3 and 31 report to send buffer 0 and 1
		// respectively: status 1 on success and 2 on any other code.
		if (actionType == 3 || actionType == 31) {
			if (responseCode == RESPONSE_NO_PROBLEM) {
				if (actionType == 3) {
					game.getSendActionHelper().setBufferSituation(0, 1);
				}else
				if (actionType == 31) {
					game.getSendActionHelper().setBufferSituation(1, 1);
				}
			}else{
				if (actionType == 3) {
					game.getSendActionHelper().setBufferSituation(0, 2);
				}else
				if (actionType == 31) {
					game.getSendActionHelper().setBufferSituation(1, 2);
				}
			}
		}
		
		// Applied after the buffer status, so the buffer still reflects the real outcome while the
		// caller only sees the exit code.
		if (situation == EXIT_STATE) {
			responseCode = ERROR_GAME_EXIT;
		}
		return responseCode;
	}
	
	/**
	 * Stores the boolean data field in GameSetting.tempPrivateKeyMatch. Any parse failure sets it
	 * to false and returns 1.
	 */
	public int handleCheckPrivateKeyResponse(String response) {
		synchronized (this) {
			int responseCode = 0;
			try {
				JsonObject result = (JsonObject) this.parser.parse(response);
				GameSetting.tempPrivateKeyMatch = result.get("data").getAsBoolean();
			} catch (Exception e) {
				FarmLog.log("Check private key parse error : "+response+", "+e);
				responseCode = 1;
				GameSetting.tempPrivateKeyMatch = false;
			}
			
			return responseCode;
		}
	}
	
	/**
	 * The response string is used when non-null, otherwise the already parsed json element. The
	 * result is state.code. A failure after that code is read is only logged, so a reply missing a
	 * later section can still return 0 with some fields left from earlier replies.
	 */
	public int handleCombinedDataResponse(String response, JsonElement json, int retry) {
		synchronized (this) {
			boolean isStaticDataFromLocal = false;
			int responseCode = 1;
			try {
				JsonObject jsonObj;
				if (response != null) {
					jsonObj = (JsonObject) this.parser.parse(response);
				}else{
					jsonObj = (JsonObject) json;
				}
				responseCode = getAPIResponseCode(jsonObj);
				JsonObject dataElement = jsonObj.get("data").getAsJsonObject();
				
				// Get world object data
				this.serverJsonData.worldObjectDataJson = (JsonObject) dataElement.get("world");
				// Cached static data is reused only if the parameter step both enabled the local
				// path and loaded a non-null object into staticDataJson.
				isStaticDataFromLocal = getStaticDataFromLocalDir && (this.serverJsonData.staticDataJson != null);
				if (!isStaticDataFromLocal) {
					this.serverJsonData.staticDataJson = (JsonObject) dataElement.get("static-data");
					if (isClientCacheStaticDataEnable) {
						// The token joins two numbers. Static data version 12 with client
						// versionCode 40 gives "12_40", which isStaticDataVersionMatch must equal
						// next time for the cache to be used.
						writeStaticDataInLocal(this.serverJsonData.staticDataJson, Integer.toString(this.serverJsonData.tempGameParameter.STATICDATA_VERSION_CODE.getAsInt())+"_"+Integer.toString(GameSetting.versionCode));
					}
					FarmLog.log("Static-data: get from server.");
				}else{
					FarmLog.log("Static-data: get from local.");
				}
				// Taken from whichever static-data object was chosen above, server copy or cache.
				this.serverJsonData.gameParameterDataJson = this.serverJsonData.staticDataJson.get("game_parameter").getAsJsonObject();
				
				// Get market data
				this.serverJsonData.marketDataJson = (JsonObject) dataElement.get("market");
				
				// Get advertisement data
				this.serverJsonData.advertisementDataJson = (JsonObject) dataElement.get("advertisement");
				
				// Get machine extra data
				this.serverJsonData.machineExtraDataJson = (JsonObject) dataElement.get("mastery").getAsJsonObject().get("data");
			} catch (Exception e) {
				if (response != null) {
					FarmLog.log("Combined data parse error : "+response);
				}else{
					FarmLog.log("Combined data parse error : "+json);
				}
			}
			
			// A successful load is overridden when the player data set a deletion time. A time
			// already past gives 149999; a time still ahead gives 139999.
			if (responseCode == RESPONSE_NO_PROBLEM && GameSetting.accountDeleteExpireTime != 0) {
				if (GameSetting.accountDeleteExpireTime < MedievalFarmGame.currentTimeMillis()) {
					responseCode = 149999;
				}else{
					responseCode = 139999;
				}
			}
			
			return responseCode;
		}
	}
	
	/**
	 * Saves the endpoint field as the game domain; a missing field or bad JSON gives 1.
	 */
	public int handleEndPointResponse(String response) {
		synchronized (this) {
			int responseCode;
			try {
				JsonObject json = (JsonObject) this.parser.parse(response);
				GameSetting.domain = json.get("endpoint").getAsString();
				responseCode = 0;
			}catch (Exception e) {
				responseCode = 1;
				FarmLog.log("Game EndPoint data parse error : "+response+", "+e);
			}
			return responseCode;
		}
	}
	
	/**
	 * The lookup result falls back to an empty id, empty name and level 1. A null or empty reply
	 * returns 1 with these defaults. A null user returns the state code with the defaults. The
	 * search callback is always posted to the libGDX application thread, whatever the outcome.
	 */
	public int handleFriendCodeInfoResponse(String response) {
		synchronized (this) {
			int responseCode = 1;
			String userId = "";
			String userFarmName;
			int userLevel;
			userFarmName = "";
			userLevel = 1;
			try {
				if (response == null || response.equals("")) {
					// The data that we need will same as default
				}else{
					JsonObject json = (JsonObject) this.parser.parse(response);
					responseCode = getAPIResponseCode(json);
					if (responseCode == RESPONSE_NO_PROBLEM) {
						JsonObject dataElement = (JsonObject) json.get("data");
						JsonElement friendUser = dataElement.get("user");
						// A JSON null user prints as "null" and keeps the defaults. An absent user
						// key yields a Java null, which throws and is caught, restoring the same
						// defaults.
						if (!friendUser.toString().equals("null")) {
							userId = friendUser.getAsJsonObject().get("user_id").getAsString();
							userFarmName = friendUser.getAsJsonObject().get("name").getAsString();
							userLevel = friendUser.getAsJsonObject().get("user_level").getAsInt();
						}
					}
				}
			} catch (Exception e) {
				userId = "";
				userFarmName = "";
				userLevel = 1;
			}
			final String user_id = userId;
			final String user_farm_name = userFarmName;
			final int user_level = userLevel;
			
			com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					game.getUIManager().getFriendBookMenu().searchCallBack(user_id, user_farm_name, user_level);
				}
			});
			return responseCode;
		}
	}
	
	/**
	 * Replaces the world and market JSON with the visited friend's data. Parse errors are logged
	 * and leave the state code, or 1, as the result.
	 */
	public int handleFriendVisitResponse(String response, JsonElement json, int retry) {
		synchronized (this) {
			int responseCode = 1;
			try {
				JsonObject jsonObj;
				if (response != null) {
					jsonObj = (JsonObject) this.parser.parse(response);
				}else{
					jsonObj = (JsonObject) json;
				}
				responseCode = getAPIResponseCode(jsonObj);
				// Get world object data
				this.serverJsonData.worldObjectDataJson = (JsonObject) jsonObj.get("data").getAsJsonObject().get("world");
				this.serverJsonData.marketDataJson = (JsonObject) jsonObj.get("data").getAsJsonObject().get("market");
			} catch (Exception e) {
				if (response != null) {
					FarmLog.log("Friend world data error: "+response);
				}else{
					FarmLog.log("Friend world data error: "+json);
				}
			}
			return responseCode;
		}
	}
	
	/**
	 * Sets the game clock from state.timestamp, parses the game parameters, and applies their
	 * switches. An exception before the code is forced to 0 below returns the server's state code,
	 * or 1. An exception after that point still returns 0.
	 */
	public int handleGameParameterDataResponse(String response, int retry) {
		synchronized (this) {
			int responseCode = 1;
			try {
				JsonObject json = (JsonObject) this.parser.parse(response);
				responseCode = getAPIResponseCode(json);

				MedievalFarmGame.setCurrentTimeMillis(json.get("state").getAsJsonObject().get("timestamp").getAsString());
				JsonObject dataElement = json.get("data").getAsJsonObject();
				this.serverJsonData.tempGameParameter = this.gson.fromJson(dataElement, GameParameter.class);
				
				ServerRequestHandler.isGetDataToJE = serverJsonData.tempGameParameter.SWITCH_GSON_READ_STRING.getAsInt() == 1;
				// The server sends seconds; multiplying by 1000 gives milliseconds, so 1700
				// becomes 1700000.
				StaticDataManager.serverMaintainEndTime = serverJsonData.tempGameParameter.SERVER_MAINTAINCE_ENDTIME.getAsLong()*1000;
				isClientCacheStaticDataEnable = serverJsonData.tempGameParameter.SWITCH_FRONTEND_CACHE_STATICDATA.getAsInt() == 1;
				if (isClientCacheStaticDataEnable) {
					// Only when caching is on does the stored token get compared with the current
					// "<version>_<versionCode>" string, using the same format as the write in
					// handleCombinedDataResponse.
					getStaticDataFromLocalDir = isStaticDataVersionMatch(Integer.toString(serverJsonData.tempGameParameter.STATICDATA_VERSION_CODE.getAsInt())+"_"+Integer.toString(GameSetting.versionCode));
					if (getStaticDataFromLocalDir) {
						this.serverJsonData.staticDataJson = readStaticDataFromLocal(); 
						// If the token matched but the data file could not be read, the flag drops
						// back to false so the combined step takes static data from the server.
						getStaticDataFromLocalDir = serverJsonData.staticDataJson != null;
					}
				}
				// The parameters are parsed, so the response counts as successful from here on
				responseCode = RESPONSE_NO_PROBLEM;
				
				game.getDataTrackUtilHelper().setEnableTime(serverJsonData.tempGameParameter.ACCEPT_GEMMINE_TIMESTAMP.getAsLong()*1000);
				GameSetting.switch_facebook_google_apple = serverJsonData.tempGameParameter.SWITCH_FACEBOOK_GOOGLE_APPLE.value;
				game.getFacebookUtil().setIsEnable(!GameSetting.isTurnOffFacebook());
				FarmLog.log("Get sever data to JsonElemnt : "+ServerRequestHandler.isGetDataToJE);
			} catch (Exception e) {
				FarmLog.log("Game Parameter data parse error : "+response+", "+e);
			}
			return responseCode;
		}
	}

	/**
	 * Restores the private key when the server returns one for the current user, or for any user
	 * if no local id is set, and returns 0. Otherwise it returns 9999. If the user data holds a
	 * Google, Apple or Facebook link for the active auth path, it also signs that provider out and
	 * returns 119999, 129999 or 109999. A parse failure returns 1.
	 */
	public int handleGetBackPrivateKeyResponse(String response) {
		synchronized (this) {
			int responseCode = 1;
			try {
				JsonObject json = (JsonObject) this.parser.parse(response);
				
				boolean isTherePrivateKey = false;
				JsonElement revertData = json.get("data");
				if (!revertData.toString().equals("null")) {
					String systemUserID = revertData.getAsJsonObject().get("user_id").getAsString();					
					// A null local user id accepts whatever id the server sent back.
					if (GameSetting.user_id == null || GameSetting.user_id.equals(systemUserID)) {
						isTherePrivateKey = true;
					}
				}
				
				if (isTherePrivateKey) {
					GameSetting.privateKey = revertData.getAsJsonObject().get("private_key").getAsString();
					game.getFileUtil().savePrivateKey(GameSetting.privateKey);
					responseCode = RESPONSE_NO_PROBLEM;
				}else{
					responseCode = 9999;
					if (GameSetting.isTurnOffFacebook()) {
						String method = GameSetting.getAuthMethod();
						if (method.equals("google") && GameSetting.isUserDataHasGoogleId) {
							game.getGoogleSignInUtil().signOut();
							responseCode = 119999;
						}else
						if (method.equals("apple") && GameSetting.isUserDataHasAppleId) {
							game.getAppleSignInUtil().signOut();
							responseCode = 129999;
						}
					}else{
						if (GameSetting.isUserDataHasFBId) {
							game.getFacebookUtil().logout();
							responseCode = 109999;
						}
					}
				}
			} catch (Exception e) {
				FarmLog.log("Get back private key parse error : "+e);
			}
			return responseCode;
		}
	}
	
	/**
	 * When both inputs are null, jsonObj stays null: the code lookup returns 1 and the following
	 * get throws. As with any parse failure, the pond fields are then cleared while the code
	 * already read is returned.
	 */
	public int handleGetFishPondCombineData(String response, JsonElement json) {
		synchronized (this) {
			int responseCode = 1;
			try {
				JsonObject jsonObj = null;
				if (response != null) {
					jsonObj = (JsonObject) this.parser.parse(response);
				}else
				if (json != null) {
					jsonObj = (JsonObject) json;
				}
				
				responseCode = getAPIResponseCode(jsonObj);
				JsonObject dataObj = jsonObj.get("data").getAsJsonObject();
				this.serverJsonData.fishPondDataJson = dataObj.get("pond").getAsJsonObject().get("data").getAsJsonObject();
				this.serverJsonData.fishPondStaticDataJson = dataObj.get("pond-static-data").getAsJsonObject().get("data").getAsJsonObject();
			} catch (Exception e) {
				this.serverJsonData.fishPondDataJson = null;
				this.serverJsonData.fishPondStaticDataJson = null;
				FarmLog.log("Parse fish pond data error : "+e);
			}
			return responseCode;
		}
	}
	
	/**
	 * Stores the whole data object as pond data; on failure it clears it but keeps any state code
	 * already read.
	 */
	public int handleGetFishPondData(String response, JsonElement json) {
		synchronized (this) {
			int responseCode = 1;
			try {
				JsonObject jsonObj = null;
				if (response != null) {
					jsonObj = (JsonObject) this.parser.parse(response);
				}else
				if (json != null) {
					jsonObj = (JsonObject) json;
				}
				
				responseCode = getAPIResponseCode(jsonObj);
				this.serverJsonData.fishPondDataJson = jsonObj.get("data").getAsJsonObject();
			} catch (Exception e) {
				this.serverJsonData.fishPondDataJson = null;
				FarmLog.log("Parse fish pond data error : "+e);
			}
			return responseCode;
		}
	}
	
	/**
	 * Converts every value of the data object, whatever its key, to a FriendData and hands the
	 * list to the Facebook manager as a queued action.
	 */
	public int handleGetInfoByFBID(String response) {
		synchronized (this) {
			int responseCode = 1;
			try {
				JsonObject json = (JsonObject) this.parser.parse(response);
				responseCode = getAPIResponseCode(json);
				
				JsonObject friendList = json.get("data").getAsJsonObject();
				
				LinkedList<FriendData> FBFDatas = new LinkedList<FriendData>();
				
				Iterator<Map.Entry<String, JsonElement>> iter = friendList.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, JsonElement> data = iter.next();
					FBFDatas.add(gson.fromJson(data.getValue(), FriendData.class));
				}
				CFacebookManager.GetFBFDatasSucAction getFBFDatasSucAction = new CFacebookManager.GetFBFDatasSucAction(game, game.getGameManager().getCFacebookManager());
				getFBFDatasSucAction.setFBfriendDatas(FBFDatas);
				game.getGameManager().getCFacebookManager().addAction(getFBFDatasSucAction);
			} catch (Exception e) {
				FarmLog.log("Get Info by FBID error : "+e);
			}
			
			return responseCode;
		}
	}
	
	/**
	 * Entries go into a fixed array of 200. A 201st entry throws, so no callback is queued and
	 * only the state code is returned.
	 */
	public int handleGetLeaderData(String response) {
		synchronized (this) {
			int responseCode = 1;
			try {
				JsonObject json = (JsonObject) this.parser.parse(response);
				responseCode = getAPIResponseCode(json);
				
				JsonObject leaderListJson = json.getAsJsonObject().get("data").getAsJsonObject();
				final RankEntryData[] datas = new RankEntryData[200];
				final int dataSize;
				
				Iterator<Map.Entry<String, JsonElement>> iter = leaderListJson.entrySet().iterator();
				int i = 0;
				while (iter.hasNext()) {
					Map.Entry<String, JsonElement> data = iter.next();
					datas[i] = gson.fromJson(data.getValue(), RankEntryData.class);
					i ++;
				}
				dataSize = i;
				// The callback captures the filled array and the count, so the rank manager reads
				// only the first dataSize slots.
				addCallback(new AIPCallback() {
					@Override
					public void callback() {
						game.getDataManager().getDynamicDataManager().getRNTDataManager().updateWorldRankFromServer(datas, dataSize);
					}
				
				});
			} catch (Exception e) {
				FarmLog.log("Parse leader data Errorr : "+e);
			}
			
			return responseCode;
		}
	}
	
	/**
	 * The buffer is cleared and refilled under saleOrderBufferLock, and the callback reads it
	 * under the same lock. If a newer market reply arrives before the callback runs, the callback
	 * passes the newer contents.
	 */
	public int handleGetMarketData(String response) {
		synchronized (this) {
			int responseCode = 1;
			try {
				JsonObject json = (JsonObject) this.parser.parse(response);
				responseCode = getAPIResponseCode(json);

				JsonObject data = json.get("data").getAsJsonObject();
				JsonArray slotData = data.get("slots").getAsJsonArray();
				synchronized (saleOrderBufferLock) {
					this.saleOrderBuffer.clear();
					Iterator<JsonElement> iter = slotData.iterator();
					while (iter.hasNext()) {
						this.saleOrderBuffer.add(this.gson.fromJson(iter.next(), SaleOrder.class));
					}
				}

				addCallback(new AIPCallback() {
					@Override
					public void callback() {
						synchronized (saleOrderBufferLock) {
							game.getDataManager().getDynamicDataManager().getRNTDataManager().updateUserMarketDataFromServer(saleOrderBuffer);							
						}
					}
				});
			} catch (Exception e) {
				FarmLog.log("Parse market data Errorr : "+e);
			}
			
			return responseCode;
		}
	}
	
	/**
	 * News entries whose seller is the current user are dropped. Train orders are kept only when
	 * marked is 1 and helper_id is non-empty. The headline and both lists are filled under
	 * newsDataBufferLock and read together under it in one callback.
	 */
	public int handleGetNewsData(String response) {
		synchronized (this) {
			int responseCode = 1;
			try {
				JsonObject json = (JsonObject) this.parser.parse(response);
				responseCode = getAPIResponseCode(json);
				
				JsonObject adJson = json.get("data").getAsJsonObject().get("advertisement").getAsJsonObject();
				
				// News data
				JsonArray data = adJson.get("data").getAsJsonArray();
					
				Iterator<JsonElement> daliyNewIter = data.iterator();
				News news;
				synchronized (newsDataBufferLock) {
					newsDataBuffer.clear();
					while (daliyNewIter.hasNext()) {
						news = this.gson.fromJson(daliyNewIter.next(), News.class);
						if (!news.seller_user_id.equals(GameSetting.user_id)) {
							newsDataBuffer.add(news);
						}
					}
					headLineBuffer = gson.fromJson(adJson.get("headline"), HeadLine.class);
				}
				
				// Train data
				JsonObject trainDataJson = json.get("data").getAsJsonObject().get("cargo").getAsJsonObject();
				TrainOrderData trainData;
				synchronized (newsDataBufferLock) {
					trainOrderDataBuffer.clear();
					Iterator<Map.Entry<String, JsonElement>> trainIter = trainDataJson.entrySet().iterator();
					while (trainIter.hasNext()) {
						trainData = this.gson.fromJson(trainIter.next().getValue(), TrainOrderData.class);
						if (trainData.marked == 1 && !trainData.helper_id.equals("")) {
							trainOrderDataBuffer.add(trainData);
						}
					}
				}
				
				addCallback(new AIPCallback() {
					@Override
					public void callback() {
						synchronized (newsDataBufferLock) {
							RNTDataManager rntDataManager = game.getDataManager().getDynamicDataManager().getRNTDataManager(); 
							rntDataManager.updateNewsFromServer(newsDataBuffer);
							rntDataManager.updateHeadline(headLineBuffer);
							
							game.getDataManager().getDynamicDataManager().getTrainDataManager().updateUserTODataFromServer(trainOrderDataBuffer);
						}
					}
				});
			} catch (Exception e) {
				FarmLog.log("Parse news and train data Errorr : "+e);
			}
			return responseCode;
		}
	}
	
	public int handleGetSpineResult(String response) {
		synchronized (this) {
			int responseCode = 1;
			try {
				JsonObject json = (JsonObject) this.parser.parse(response);
				responseCode = getAPIResponseCode(json);
				
				// The data field is a comma-separated string; "3,7,1" becomes {"3","7","1"} for
				// the wheel menu.
				String results = json.get("data").getAsString();
				final String[] spinResults = results.split(",");
				
				addCallback(new AIPCallback() {
					@Override
					public void callback() {
						game.getUIManager().getWheelFortuneMenu().setSpinResults(spinResults);
					}
				});
			} catch (Exception e) {
				FarmLog.log("Parse spin data Errorr : "+e);
			}
			return responseCode;
		}
	}
	
	/**
	 * Replaces the world JSON and daily store JSON with the NPC's data; errors are only logged.
	 */
	public int handleNPCVisitResponse(String response, JsonElement json, int retry) {
		synchronized (this) {
			int responseCode = 1;
			try {
				JsonObject jsonObj;
				if (response != null) {
					jsonObj = (JsonObject) this.parser.parse(response);
				}else{
					jsonObj = (JsonObject) json;
				}
				responseCode = getAPIResponseCode(jsonObj);
				// Get world object data
				this.serverJsonData.worldObjectDataJson = (JsonObject) jsonObj.get("data").getAsJsonObject().get("world");
				this.serverJsonData.dailyStoreDataJson = (JsonObject) jsonObj.get("data").getAsJsonObject().get("daily-store");
			} catch (Exception e) {
				if (response != null) {
					FarmLog.log("NPC world data error: "+response);
				}else{
					FarmLog.log("NPC world data error: "+json);
				}
			}
			return responseCode;
		}
	}
	
	/**
	 * Runs at most one callback per call, the last one added. Callers that want every queued item
	 * run must call repeatedly. The callback runs while apiCallbackLock is held, so queueing from
	 * another thread waits until it finishes.
	 */
	public void handlePendingAPICallback() {
		synchronized (apiCallbackLock) {
			if (apiCallbacks.size > 0) {
				apiCallbacks.pop().callback();
			}
		}
	}
	
	/**
	 * Empties the queue in arrival order and routes each response by action name. The lock is held
	 * throughout, so handleActionResponseCode on another thread waits until the drain ends.
	 */
	public void handlePendingResponses() {
		synchronized (serverResponseLock) {
			while (this.serverResponses.size() > 0) {
				ServerResponse sr = this.serverResponses.removeFirst();
				
				if (sr.action.equals("complete-transition")) {
					game.getUIManager().getRoadSideShopMenu().handleServerResponse(sr);
				}else
				if (sr.action.equals("delete-transition")) {
					game.getUIManager().getEditSaleMenu().handleServerResponse(sr);
				}else
				if (sr.action.equals("drop-item")) {
					
				}else
				if (sr.action.equals("level-up")) {
					// Level thresholds are updated only when handleActionResponseCode managed to
					// parse partial_level_reward.
					game.getGameManager().getRewardManager().updateDropItemData(sr.drop_item_data);
					DynamicDataManager dataManager = game.getDataManager().getDynamicDataManager();
					if (sr.partialLevelRewardJson != null) {
						dataManager.updateLevelThresholdData(sr.partialLevelRewardJson);
					}
				}else
				if (sr.action.equals("claim-treasure")) {
					game.getDataManager().getDynamicDataManager().getTreasureData().next_treasure = sr.next_treasure;
				}else
				if (sr.action.equals("payment-google") || sr.action.equals("payment-amazon") || sr.action.equals("payment-apple")) {
					DynamicDataManager dataManager = game.getDataManager().getDynamicDataManager();
					
					game.getPaymentActionHelper().handleActionResponse(sr, dataManager.getCurrentPaymentData(), dataManager.getPurchaseData(), dataManager.getDataSignature());
				}else
				if (sr.action.equals("register-fbId")) {
					game.getGameManager().getCFacebookManager().handleFBRegisterCallback(sr.success);
				}else
				if (sr.action.equals("register-googleId")) {
					game.handleGoogleIdRegisterCallback(sr.reg_result);
				}else
				if (sr.action.equals("register-appleId")) {
					game.handleAppleIdRegisterCallback(sr.reg_result);
				}else
				if (sr.action.equals("revive")) {
					// A successful revive needs no change; a failed one takes back the experience
					// that the static data gives for sr.id.
					if (sr.code == ServerResponseHandler.RESPONSE_NO_PROBLEM) {
						
					}else{
						final String id = sr.id;
						game.getDataManager().getDynamicDataManager().adjustExp(-game.getDataManager().getStaticDataManager().getExp(id));
					}
				}else
				if (sr.action.equals("claim-mystery-package")) {
					game.getDataManager().getDynamicDataManager().getGiftCardDataManager().setMysterPackageResult(sr.result);
				}
			}
		}
	}
	
	/**
	 * Starts from 100 and returns 1 only if the reply cannot be turned into an object. For code
	 * 100 or 0, a store redirect address that differs from the built-in one is saved and forces
	 * 100. A missing redirect field returns at once. Only code 0 goes on to read the user and
	 * session token.
	 */
	public int handlePlayerDataResponse(String response, JsonElement json, int retry) {
		synchronized (this) {
			int responseCode = 100;
			JsonObject jsonObj;
			try {
				if (response != null) {
					jsonObj = (JsonObject) this.parser.parse(response);
				}else{
					jsonObj = (JsonObject) json;
				}
				// The raw player JSON is stored before the code is checked, so it is kept even
				// when the code is an error.
				this.serverJsonData.playerDataJson = jsonObj;
				responseCode = getAPIResponseCode(jsonObj);
			} catch (Exception e) {
				return RESPONSE_HAS_PROBLEM;
			}
			
			try {
				if (responseCode == 100 || responseCode == 0) {
					String mycardUrl;
					try {
						if (GameSetting.STORE == 1) {
							String googleUrl = jsonObj.get("google_redirect_url").getAsString();
							GameSetting.google_redirectPackageName = jsonObj.get("package_name").getAsString();
							// Compared with the built-in store listing address for this store;
							// only a different address counts as a redirect.
							if (!googleUrl.equals("https://play.google.com/store/apps/details?id=com.mitetro.game.medievalFarm.android")) {
								GameSetting.google_app_redirect_url = googleUrl;
								responseCode = 100;
							}
						}else
						if (GameSetting.STORE == 0) {
							String amazonUrl = jsonObj.get("amazon_redirect_url").getAsString();
							if (!amazonUrl.equals("https://www.amazon.com/gp/mas/dl/android?p=com.mitetro.game.medievalFarm.android")) {
								GameSetting.amazon_app_redirect_url = amazonUrl;
								responseCode = 100;
							}
						}else
						if (GameSetting.STORE == 2) {
							mycardUrl = jsonObj.get("mycard_redirect_url").getAsString();
							if (!mycardUrl.equals("https://downloads.example/LetsFarmMyCard.apk")) {
								GameSetting.mycard_app_redirect_url = mycardUrl;		
								responseCode = 100;
							}
						}
					} catch (Exception e) {
						// Without the redirect data the user data is not read
						return responseCode;
					}
				}
				
				if (responseCode == RESPONSE_NO_PROBLEM) {
					MedievalFarmGame.setCurrentTimeMillis(jsonObj.get("timestamp").getAsString());
					GameSetting.isConnectionUseNative = jsonObj.get("switch_connection_class").getAsBoolean();
					
					JsonObject dataJson = (JsonObject) jsonObj.get("data");
					JsonElement userElement = dataJson.get("user");
					if (!userElement.toString().equals("null")) {
						// Server times are read as "yyyy-MM-dd HH:mm:ss" in the GMT+08:00 zone
						// with the US locale and converted to epoch milliseconds.
						DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
						format.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
						register_timestamp = format.parse(userElement.getAsJsonObject().get("register_timestamp").getAsString()).getTime();
						
						String deleteTimeStr = userElement.getAsJsonObject().get("deletion_time").getAsString();
						// The all-zero datetime string means no deletion is pending, which stores
						// 0 and lets handleCombinedDataResponse skip its deletion override.
						if (deleteTimeStr.equals("0000-00-00 00:00:00")) {
							GameSetting.accountDeleteExpireTime = 0;
						}else{
							GameSetting.accountDeleteExpireTime = format.parse(deleteTimeStr).getTime();
						}
						
						String userID = userElement.getAsJsonObject().get("user_id").getAsString();
						// When the stored id differs from the server's, except for store 3, the
						// new id is saved and the stored private key is blanked.
						if (GameSetting.STORE != 3 && GameSetting.user_id != null && userID != null && !GameSetting.user_id.equals(userID)) {
							game.getFileUtil().updateUserId(userID);
							game.getFileUtil().savePrivateKey("");
							FarmLog.log("User id updated");
						}
						GameSetting.user_id = userID;
						GameSetting.unique_id_base = GameSetting.user_id;
						GameSetting.isUserDataHasPrivateKey = dataJson.get("has_private_key").getAsBoolean();
						String fbIdStr = userElement.getAsJsonObject().get("facebook_id").getAsString();
						GameSetting.isUserDataHasFBId = fbIdStr != null && !fbIdStr.equals("");
						
						GameSetting.isUserDataHasGoogleId = dataJson.get("has_google_id").getAsBoolean();
						GameSetting.isUserDataHasAppleId = dataJson.get("has_apple_id").getAsBoolean();
						game.getDataTrackUtilHelper().setUserProperty(register_timestamp, true, true);
					}else{
						// A null user gives ERROR_NO_USER, but the token below is still read and
						// saved.
						responseCode = ERROR_NO_USER;
					}
					GameSetting.sessionToken = dataJson.get("token").getAsString();
					FarmLog.log("Session token received");
				}
			} catch (Exception e) {
				// The response code reached before the failure is kept
			}
			return responseCode;
		}
	}
	
	public void insertErrorReport(String actionCode, String message) {
		synchronized (this) {
			game.getInsertActionHelper().insertReportErrorAction(actionCode, message);
		}
	}
	
	/**
	 * State 0 dispatches eventCode with 0. Any other state dispatches message 1 with that state as
	 * its argument. Nothing is sent in the exit state.
	 */
	public void sendEventMsg(int state, int eventCode) {
		synchronized (this) {
			if (situation == EXIT_STATE) {
				return;
			}
			if (state == 0) {
				this.game.getCentalEventDispatcher().dispatchMessage(eventCode, state);
			}else{
				this.game.getCentalEventDispatcher().dispatchMessage(1, state);
			}
		}
	}
	
	public void setState(int state) {
		synchronized (this) {
			this.situation = state;
		}
		
	}
	
	public void insertErrorReport(String actionCode, String message, long time) {
		synchronized (this) {
			game.getInsertActionHelper().insertReportErrorAction(actionCode, message, time);
		}
	}
	
	public void insertErrorReport(String actionCode, String message, String key, long time) {
		synchronized (this) {
			game.getInsertActionHelper().insertReportErrorAction(actionCode, message, key, time);
		}
	}
	
	private void addCallback(AIPCallback callback) {
		synchronized (apiCallbackLock) {
			apiCallbacks.add(callback);
		}
	}
	
	/**
	 * A null object, a missing state or a non-numeric code all give RESPONSE_HAS_PROBLEM, which
	 * cannot be told apart from a server that really sent 1.
	 */
	private int getAPIResponseCode(JsonObject json) {
		synchronized (this) {
			try {
				return json.get("state").getAsJsonObject().get("code").getAsInt();
			} catch (Exception e) {
				FarmLog.log("get API Response Code Error : "+e);
				return RESPONSE_HAS_PROBLEM;
			}
		}
	}
	
	/**
	 * Every response with a non-null action is queued, known or not. The listed actions have their
	 * code normalized to 0, so the action loop continues. Any other action keeps the server's code
	 * and can stop that loop.
	 */
	private int handleActionResponseCode(ServerResponse serverResponse) {
		synchronized (serverResponseLock) {
			int responseCode = serverResponse.code;
			if (serverResponse.action != null) {
				this.serverResponses.add(serverResponse);
				if (serverResponse.action.equals("complete-transition")) {
					responseCode = 0;
				}else
				if (serverResponse.action.equals("delete-transition")) {
					responseCode = 0;
				}else
				if (serverResponse.action.equals("drop-item")) {
					responseCode = 0;
				}else
				if (serverResponse.action.equals("level-up")) {
					responseCode = 0;
					try {
						if (serverResponse.partial_level_reward != null) {
							// partial_level_reward arrives as a string holding JSON. A parse
							// failure leaves the parsed field null, and handlePendingResponses
							// then skips the threshold update.
							serverResponse.partialLevelRewardJson = this.parser.parse(serverResponse.partial_level_reward).getAsJsonObject();
						}
					} catch (Exception e){
						serverResponse.partialLevelRewardJson = null;
					}
				}else
				if (serverResponse.action.equals("claim-treasure")) {
					responseCode = 0;
				}else
				if (serverResponse.action.equals("revive")) {
					responseCode = 0;
				}else
				if (serverResponse.action.equals("register-fbId") ||
					serverResponse.action.equals("register-googleId") ||
					serverResponse.action.equals("register-appleId")) {
					responseCode = 0;
				}else
				if (serverResponse.action.equals("payment-google") || serverResponse.action.equals("payment-amazon") || serverResponse.action.equals("payment-apple")) {
					responseCode = 0;
				}
			}
			return responseCode;
		}
	}
	
	/**
	 * The info file keeps the FileInfo under a JsonDataObj member. A missing file, a bad format or
	 * any read error all count as no match.
	 */
	private boolean isStaticDataVersionMatch(String versionCode) {
		synchronized (this) {
			boolean isMatch = false;
			try {
				JsonElement revertData = game.getFileUtil().readInternalFile(internalDir, staticDataInfoFile, this.parser);
				if (revertData != null) {
					JsonObject json = revertData.getAsJsonObject().get("JsonDataObj").getAsJsonObject();
					isMatch = versionCode.equals(gson.fromJson(json, FileInfo.class).token);
				}
			} catch (Exception e) {
				FarmLog.log("Read static data info error : "+e);
			}
			return isMatch;
		}
	}
	
	/**
	 * Returns the cached static-data object from the same JsonDataObj wrapper, or null on a
	 * missing file or any error.
	 */
	private JsonObject readStaticDataFromLocal() {
		synchronized (this) {
			try {
				JsonElement revertData = game.getFileUtil().readInternalFile(internalDir, staticDataFile, this.parser);
				if (revertData == null) {
					return null;
				}
				JsonObject revertJson = revertData.getAsJsonObject().get("JsonDataObj").getAsJsonObject();
				return revertJson;
			} catch (Exception e) {
				FarmLog.log("Read static data error : "+e);
				return null;
			}
		}
	}
	
	/**
	 * The version info is written before the data. If the data write then fails, a later run can
	 * find a matching token but fail to read the data, and it falls back to the server through the
	 * null check in handleGameParameterDataResponse.
	 */
	private void writeStaticDataInLocal(JsonObject data, String versionCode) {
		synchronized (this) {
			try {
				FileInfo info = new FileInfo();
				info.token = versionCode;
				info.updateTime = "";
				String output = this.gson.toJson(info);
				game.getFileUtil().writeInternalFile(internalDir, staticDataInfoFile, this.gson, this.parser.parse(output).getAsJsonObject());
				game.getFileUtil().writeInternalFile(internalDir, staticDataFile, this.gson, data);
			} catch (Exception e) {
				FarmLog.log("Write static data error : "+e);
			}
		}
	}
}
