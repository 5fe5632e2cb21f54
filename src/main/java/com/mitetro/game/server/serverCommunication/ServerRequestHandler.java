/*
 * Runs one HTTP exchange with the game server on its own thread and hands the outcome to a
 * ServerResponseHandler. A caller constructs the object, calls one of the initFor methods to store
 * the request type and its parameters, then starts the thread. run switches on that type, sets the
 * retry cap and calls one request method. Reads go through getData or getDataToJE, and posts go
 * through getActionResponse_url or the payment posters; all of them use readInputStream or
 * readInputStreamToJE to pull the body. Each failure sets the per-instance isNeedToRetry flag and
 * bumps retryCounter, and the calling do-while loops read them to decide whether to repeat the
 * request.
 */
package com.mitetro.game.server.serverCommunication;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.FarmLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * Each instance carries one request. A Thread can be started only once, so every new request needs
 * a new instance.
 */
public class ServerRequestHandler extends Thread {
	private ServerResponseHandler serverResponseHandler;
	/**
	 * Base URL that every request path is appended to; getEndPoint requests it unchanged.
	 */
	private String domin;
	private int versionCode;
	/**
	 * Copied from GameSetting at construction and used as the villy_ path segment, while
	 * versionCode is placed after the endpoint name.
	 */
	private int versionCodeFile;
	/**
	 * Captured from GameSetting at construction, so a token changed later is not seen by this
	 * instance; it is sent only as the y parameter of action posts.
	 */
	private String sessionToken;
	/**
	 * Request code set by an initFor method. run switches on it, and the action and payment paths
	 * pass it on to handleActionResponse.
	 */
	private int type;
	/**
	 * This flag is shared by all instances. When true, the bundle, player-data and fish-pond reads
	 * go through getDataToJE and hand a JsonElement value to the response handler; when false, they hand a
	 * string. Only one of the two is set per read.
	 */
	public static boolean isGetDataToJE;
	
	/**
	 * Request codes accepted by run. Any other value falls to the default branch, and the thread
	 * ends with no request and no event.
	 */
	static public final int GET_USER_DATA = 1;
	static public final int GET_COMBINED_DATA = 2;
	static public final int SEND_GENERAL = 3;
	static public final int SEND_TRANSITION = 4;
	static public final int GET_FRIEND_WORLD_DATA = 5;
	static public final int GET_NPC_WORLD_DATA = 6;
	static public final int GET_SPIN_RESULT = 7;
	static public final int GET_MARKET_DATA = 8;
	static public final int GET_AD_TRAIN_DATA = 9;
	static public final int GET_LEADER_DATA = 10;
	
	static public final int GET_INFO_BY_FBID = 16;
	static public final int GET_GAME_PARAMETER = 17;
	static public final int GET_FISHPOND_DATA = 18;
	static public final int GET_FISHPOND_COMBINED_DATA = 19;
	static public final int USER_REGISTER = 20;
	static public final int SEND_GOOGLEPAYMENT = 21;
	static public final int SEND_APPLEPAYMENT = 22;
	static public final int SEND_AMAZONPAYMENT = 23;
	
	static public final int SEND_ERROR = 29;	
	static public final int SEND_GOOGLEPAYMENT_DEBUG = 30;
	static public final int SEND_SAME_W_GENERAL = 31;
	static public final int GET_FRIEND_CODE_INFO = 32;	
	static public final int GET_GAME_ENDPOINT = 33;
	static public final int GET_CHECK_PRIVATE_KEY = 34;
	static public final int GET_BACK_PRIVATE_KEY = 35;
	static public final int SEND_PRIVATE_KEY = 36;
	
	/**
	 * Set in the constructor and passed unchanged to the response handler and sendEventMsg so the
	 * listener can tell which caller asked; it is separate from type.
	 */
	private int msgType;
	
	/**
	 * Action body for the send paths. USER_REGISTER and SEND_PRIVATE_KEY overwrite it with a
	 * generated JSON string before sending.
	 */
	private String message;
	/**
	 * Retry cap for this run. It stays 0 unless run sets it, so the spin, ad-train, market, leader
	 * and friend-code reads make a single attempt.
	 */
	private int maxRetryNum = 0;
	/**
	 * Counts retries over the whole life of the instance and is never reset, so all attempts in
	 * one run share the cap. With a cap of 4, one run makes at most 5 attempts.
	 */
	private int retryCounter = 0;
	/**
	 * Cleared at the top of each loop pass and set true by a failure handler while retries remain;
	 * every do-while request loop repeats on it.
	 */
	private boolean isNeedToRetry = false;
	/**
	 * Default timeouts in seconds, replaceable through setConnectionData. The setting methods
	 * multiply by 1000 for HttpURLConnection, so 45 becomes 45000 ms for both connect and read.
	 */
	public static int GLOBAL_API_TIMEOUT = 45;
	public static int ACTION_API_TIMEOUT = 30;
	public static int ACTION_API_RETRY_TIMEOUT = 30;
	/**
	 * Copied from the static defaults when the instance is created. sendAction switches
	 * actionTimeout to ACTION_API_RETRY_TIMEOUT after a failed pass.
	 */
	private int actionTimeout = ACTION_API_TIMEOUT;
	private int apiTimeout = GLOBAL_API_TIMEOUT;
	/**
	 * ACTION_RETRY_CAP governs the register and private-key posts; API_RETRY_CAP governs the
	 * capped reads, the general actions and the payments.
	 */
	public static int ACTION_RETRY_CAP = 2;
	public static int API_RETRY_CAP = 4;
	/**
	 * Picks the combined-data URL variant that also bundles static data; it stays true unless
	 * initForGetComninedData passes false.
	 */
	private boolean needStaticData = true;
	/**
	 * Milliseconds slept after an UnknownHostException, so the retry loop waits one second before
	 * the next attempt.
	 */
	private static final int unknowHostSleepTime = 1*1000;
	
	//send action variables
	private int actionNum = 0;
	/**
	 * Game clock time taken at the start of run; each action retry report carries it.
	 */
	private long initialServerTime = 0;
	
	//user id
	private String user_id;
	//combined data
	private String register_timestamp;
	//UID
	private String uid;
	//getInfoByFacebookId
	private String facebookIDs;
	//getPlayerData
	private String idType;
	/**
	 * Uppercased from GameSetting.language by initForGetPlayerData and placed in the path after
	 * lang/.
	 */
	private String languageCode;
	/**
	 * Optional. When non-null it is appended as a device_key query parameter to the player-data
	 * and friend-code URLs.
	 */
	private String device_key;
	//google payment
	private String signed_data;
	private String signature;
	//apple payment
	private String transactionId;
	private String receiptContent;
	//amazon payment
	private String amazonToken;
	private String amazon_user_id;
	//payment additional data
	private String paymentAdditionalData;
	
	/**
	 * Sent as the a form field, only by the non-debug Google payment post.
	 */
	private int amount;
	private String marketId;
	private String npc_id;
	
	/**
	 * Placed in the check-private-key URL path and in the post_private_key action body.
	 */
	private String localPrivateKey;
	/**
	 * Selects the social lookup path in getBackPrivateKey: google, apple, or otherwise the
	 * Facebook path.
	 */
	private String thirdPartyIdType;
	private String thirdPartyId;
	
	//getFriendCodeInfo
	private String friendCode;
	
	/**
	 * Takes only the fixed routing data. The request itself is configured afterwards by an initFor
	 * method, which has to run before start because run reads type.
	 */
	public ServerRequestHandler(ServerResponseHandler serverResponseHandler, String domin, int versionCode, int msgType){
		this.serverResponseHandler = serverResponseHandler;
		this.domin = domin;
		this.versionCode = versionCode;
		this.msgType = msgType;
		this.versionCodeFile = GameSetting.versionCode_file;
		this.sessionToken = GameSetting.sessionToken;
	}
	
	/**
	 * Posts an action and returns the handler's code; a null or empty message returns 0 and makes
	 * no request. The action count and short id are fetched once, so every retry reuses the same o
	 * value. The URL is rebuilt on each pass so x carries a fresh server timestamp. Each failed
	 * pass files an error report tagged action_retry_1, action_retry_2 and so on, and the next
	 * pass uses the retry timeout.
	 */
	public int sendAction(String message){
		if( message == null || message.equals("") ){
			return 0;
		}
		int actionCount = SendActionHelper.getActionCount();
		String shortUID = SendActionHelper.getShortUniqueIdSyn();
		int retryCount = 1;
		String responseStr;
		do{
			isNeedToRetry = false;
			// Query example: user u1, count 7, uid abc and action number 3 give
			// ?u=u1&o=7&uid=abc&x=<server time>&y=<token>&n=3.
			responseStr = getActionResponse_url(message, domin+"/villy_"+versionCodeFile+"/action/"+versionCode+"?u="+user_id+"&o="+actionCount+"&uid="+uid+"&x="+MedievalFarmGame.getServerTimeStampStr()+"&y="+sessionToken+"&n="+actionNum);
			if( isNeedToRetry ){
				serverResponseHandler.insertErrorReport(responseStr, "action_retry_"+retryCount, shortUID, initialServerTime);
				actionTimeout = ACTION_API_RETRY_TIMEOUT;
			}
			retryCount++;
		}while( isNeedToRetry );
		// The last response, which may be the Connection-error text or null, goes to the handler
		// together with both codes.
		return serverResponseHandler.handleActionResponse(responseStr, type, msgType);
	}
	
	@Override
	public void run(){
		// Stamps the start time used by the action retry reports. Every branch that retries sets
		// maxRetryNum before its request, because the request loops read it during the call.
		initialServerTime = MedievalFarmGame.currentTimeMillis();
		switch(type){
		case GET_USER_DATA:
			this.maxRetryNum = API_RETRY_CAP;
			int response_r = getPlayerData();
			// A result of 400 from the player-data handler is reported as event 6 with code 0, not
			// under msgType.
			if( response_r == 400 ){
				serverResponseHandler.sendEventMsg(0, 6);
				return;
			}
			serverResponseHandler.sendEventMsg(response_r, msgType);
			return;
		case GET_COMBINED_DATA:
			this.maxRetryNum = API_RETRY_CAP;
			response_r = getCombinedData();
			serverResponseHandler.sendEventMsg(response_r, msgType);
			return;
		case GET_FRIEND_WORLD_DATA:
			this.maxRetryNum = API_RETRY_CAP;
			response_r = getNormalWorldVisitCombinedData();
			serverResponseHandler.sendEventMsg(response_r, msgType);
			return;
		case GET_NPC_WORLD_DATA:
			this.maxRetryNum = API_RETRY_CAP;
			response_r = getNpcWorldVisitCombinedData();
			serverResponseHandler.sendEventMsg(response_r, msgType);
			return;
		// These reads keep maxRetryNum at 0 and post no event here; their handler methods receive
		// the result directly.
		case GET_SPIN_RESULT:			
			getSpinResult();
			return;
		case GET_AD_TRAIN_DATA:
			getADTrainData();
			return;
		case GET_MARKET_DATA:			
			getMarketData();
			return;
		case GET_LEADER_DATA:
			getLeaderData();
			return;
			
		case GET_INFO_BY_FBID:
			this.maxRetryNum = API_RETRY_CAP;
			getInfoByFacebookId();
			return;
		case GET_GAME_PARAMETER:
			this.maxRetryNum = API_RETRY_CAP;
			response_r = getGameParameter();
			serverResponseHandler.sendEventMsg(response_r, msgType);
			return;
		case GET_FISHPOND_DATA:
			this.maxRetryNum = API_RETRY_CAP;
			response_r = getFishPondData(false);
			serverResponseHandler.sendEventMsg(response_r, msgType);
			return;
		case GET_FISHPOND_COMBINED_DATA:
			this.maxRetryNum = API_RETRY_CAP;
			response_r = getFishPondData(true);
			serverResponseHandler.sendEventMsg(response_r, msgType);
			return;	
			
		// Register builds its own message, overwriting any stored action, and uses
		// ACTION_RETRY_CAP.
		case USER_REGISTER:		
			message = prepareRegisterStr(); 
			this.maxRetryNum = ACTION_RETRY_CAP;
			response_r = sendAction(message);
			serverResponseHandler.sendEventMsg(response_r, msgType);
			return;
		case SEND_TRANSITION:
		case SEND_GENERAL:
		case SEND_SAME_W_GENERAL:
			this.maxRetryNum = API_RETRY_CAP;
			response_r = sendAction(this.message);
			// For these three send types, a result of 500 from handleActionResponse produces no
			// event.
			if( response_r != 500 ){
				serverResponseHandler.sendEventMsg(response_r, msgType);
			}			
			return;
		case SEND_ERROR:
			// Error reports get one attempt and their result is ignored, so a failing report
			// starts no further retries.
			this.maxRetryNum = 0;
			sendAction(message);
			return;	
		case SEND_GOOGLEPAYMENT_DEBUG:
			this.maxRetryNum = API_RETRY_CAP;
			response_r = sendGooglePaymentAction_debug(user_id, signed_data, signature, amount);
			serverResponseHandler.sendEventMsg(response_r, msgType);
			return;
		case SEND_GOOGLEPAYMENT:
			this.maxRetryNum = API_RETRY_CAP;
			response_r = sendGooglePaymentAction(user_id, signed_data, signature, amount);
			serverResponseHandler.sendEventMsg(response_r, msgType);
			return;
		case SEND_APPLEPAYMENT:
			this.maxRetryNum = API_RETRY_CAP;
			response_r = sendApplePaymentAction(user_id, transactionId, receiptContent);
			serverResponseHandler.sendEventMsg(response_r, msgType);
			return;
		case SEND_AMAZONPAYMENT:
			this.maxRetryNum = API_RETRY_CAP;
			response_r = sendAmazonPaymentAction(user_id, amazon_user_id, amazonToken);
			serverResponseHandler.sendEventMsg(response_r, msgType);
			return;
		case GET_FRIEND_CODE_INFO :
			getFriendCodeInfo();
			return;
		case GET_GAME_ENDPOINT:
			this.maxRetryNum = API_RETRY_CAP;
			response_r = getEndPoint();
			serverResponseHandler.sendEventMsg(response_r, msgType);	
			return;
		case GET_CHECK_PRIVATE_KEY:
			this.maxRetryNum = API_RETRY_CAP;
			response_r = getCheckPrivateKey();
			serverResponseHandler.sendEventMsg(response_r, msgType);	
			return;
		case GET_BACK_PRIVATE_KEY:
			this.maxRetryNum = API_RETRY_CAP;
			response_r = getBackPrivateKey();
			serverResponseHandler.sendEventMsg(response_r, msgType);	
			return;
		case SEND_PRIVATE_KEY:
			message = prepareSendPrivateKeyStr(); 
			this.maxRetryNum = ACTION_RETRY_CAP;
			response_r = sendAction(message);
			serverResponseHandler.sendEventMsg(response_r, msgType);
			return;
		default:
			break;
		}
	}

	/**
	 * Fetches the main bundle for the user, with or without static data. In JSON mode the handler
	 * gets the parsed element and a null string; in text mode it is the reverse. When both are
	 * still null after the last attempt, for example because the connection never opened, the
	 * method returns 1 without calling the handler.
	 */
	private int getCombinedData(){
		String theUrl;
		if( needStaticData ){
			theUrl = this.domin+"/villy_"+versionCodeFile+"/bundle/market/advertisement/world/mastery/static-data/"+versionCode+"/"+user_id+"/"+register_timestamp;
		}else{
			theUrl = this.domin+"/villy_"+versionCodeFile+"/bundle/market/advertisement/world/mastery/"+versionCode+"/"+user_id+"/"+register_timestamp;
		}
		String responseStr = null;
		JsonElement jsonElementObj = null;
		do{
			isNeedToRetry = false;
			if( isGetDataToJE ){
				jsonElementObj = getDataToJE(theUrl);
			}else{
				responseStr = getData(theUrl);
			}			
			// JSON mode has no response text, so the report carries the fixed text JsonElement.
			if( isNeedToRetry && isGetDataToJE ){
				serverResponseHandler.insertErrorReport("JsonElement", "api_retry-combined-data");
			}
			if( isNeedToRetry && !isGetDataToJE ){
				serverResponseHandler.insertErrorReport(responseStr, "api_retry-combined-data");
			}
		}while( isNeedToRetry );		
		if( responseStr != null || jsonElementObj != null){
			return serverResponseHandler.handleCombinedDataResponse(responseStr, jsonElementObj, msgType);
		}else{
			return 1;
		}
	}
	
	/**
	 * Same fetch, retry and dispatch pattern as getCombinedData, for the friend world bundle keyed
	 * by user_id.
	 */
	private int getNormalWorldVisitCombinedData(){
		String theUrl = this.domin+"/villy_"+versionCodeFile+"/bundle/world-visit/market/"+versionCode+"/"+user_id;
		String responseStr = null;
		JsonElement jsonElementObj = null;
		do{
			isNeedToRetry = false;
			if( isGetDataToJE ){
				jsonElementObj = getDataToJE(theUrl);
			}else{
				responseStr = getData(theUrl);
			}
			if( isNeedToRetry && isGetDataToJE ){
				serverResponseHandler.insertErrorReport("JsonElement", "api_retry-visit-world-combined-data");
			}else if( isNeedToRetry && !isGetDataToJE ){
				serverResponseHandler.insertErrorReport(responseStr,"api_retry-visit-world-combined-data");
			}
		}while( isNeedToRetry );		
		if( responseStr != null || jsonElementObj != null){
			return serverResponseHandler.handleFriendVisitResponse(responseStr, jsonElementObj, msgType);
		}
		return 1;
	}
	
	private int getNpcWorldVisitCombinedData() {
		// Like the friend visit, with the npc id placed before the user id in the path.
		String theUrl = this.domin+"/villy_"+versionCodeFile+"/bundle/world-visit/market/daily-store/"+versionCode+"/"+npc_id+"/"+user_id;

		String responseStr = null;
		JsonElement jsonElementObj = null;
		do{
			isNeedToRetry = false;
			if( isGetDataToJE ){
				jsonElementObj = getDataToJE(theUrl);
			}else{
				responseStr = getData(theUrl);
			}
			if( isNeedToRetry && isGetDataToJE ){
				serverResponseHandler.insertErrorReport("JsonElement", "api_retry-npc-world-visit-data");
			}else if( isNeedToRetry && !isGetDataToJE ){
				serverResponseHandler.insertErrorReport(responseStr,"api_retry-npc-world-visit-data");
			}
		}while( isNeedToRetry );		
		if( responseStr != null || jsonElementObj != null){
			return serverResponseHandler.handleNPCVisitResponse(responseStr, jsonElementObj, msgType);
		}
		return 1;
	}

	private int getPlayerData(){
		// Example: with idType user_id, user u1 and language EN, the path ends
		// /user/<versionCode>/user_id/u1/lang/EN, and ?device_key=... follows when a key was
		// given.
		String theUrl = this.domin+"/villy_"+versionCodeFile+"/user/"+versionCode+"/"+this.idType+"/"+user_id+"/lang/"+languageCode;
		if( device_key != null ){
			theUrl += "?device_key="+device_key;
		}
		String responseStr = null;
		JsonElement jsonElementObj = null;
		do{
			isNeedToRetry = false;
			if( isGetDataToJE ){
				jsonElementObj = getDataToJE(theUrl);
			}else{
				responseStr = getData(theUrl);
			}
			if( isNeedToRetry && isGetDataToJE ){
				serverResponseHandler.insertErrorReport("JsonElement", "api_retry-player-data");
			}
			if( isNeedToRetry && !isGetDataToJE ){
				serverResponseHandler.insertErrorReport(responseStr, "api_retry-player-data");
			}
		}while( isNeedToRetry );		
		if( responseStr != null || jsonElementObj != null){
			return serverResponseHandler.handlePlayerDataResponse(responseStr, jsonElementObj, msgType);
		}else{
			return 1;
		}
	}
	
	/**
	 * Requests the base URL itself and always reads text, whatever isGetDataToJE holds.
	 */
	private int getEndPoint(){
		String theUrl = domin;
		String responseStr = null;
		do{
			isNeedToRetry = false;
			responseStr = getData(theUrl);
			if( isNeedToRetry ){
				serverResponseHandler.insertErrorReport(responseStr, "api_retry-endpoint-data");
			}
		}while( isNeedToRetry );		
		if( responseStr != null ){
			return serverResponseHandler.handleEndPointResponse(responseStr);
		}else{
			return 1;
		}
	}
	
	/**
	 * No cap is set, so only one attempt is made. A null response is passed on as an empty string
	 * rather than returning 1, so the handler decides the result on both paths.
	 */
	private int getFriendCodeInfo(){
		String theUrl = this.domin+"/villy_"+versionCodeFile+"/user/"+versionCode+"/friend_code/"+friendCode+"/lang/"+languageCode;
		if( device_key != null ){
			theUrl += "?device_key="+device_key;
		}
	    String responseStr = null;
	    do{
	      isNeedToRetry = false;
	      responseStr = this.getData(theUrl);
	    }while(isNeedToRetry);
	    if( responseStr != null ){
	    	return serverResponseHandler.handleFriendCodeInfoResponse(responseStr);
	    }
	    return serverResponseHandler.handleFriendCodeInfoResponse("");
	}
	
	/**
	 * Text-only read of the game parameters; retries are reported under api_retry-parameter-data.
	 */
	private int getGameParameter(){
		String theUrl = this.domin+"/villy_"+versionCodeFile+"/static-data/game-parameter/"+versionCode;
	    String responseStr = null;
	    do{
	      isNeedToRetry = false;
	      responseStr = this.getData(theUrl);
	      if( isNeedToRetry ){
	    	  serverResponseHandler.insertErrorReport(responseStr, "api_retry-parameter-data");
	      }
	    }while(isNeedToRetry);
	    if( responseStr != null ){
	    	return serverResponseHandler.handleGameParameterDataResponse(responseStr, msgType);
	    }
	    return 1;
	}
	
	/**
	 * isCombine picks both the URL and the handler: true for the bundle with pond static data,
	 * false for the pond alone. The null check comes first, so neither handler is called with both
	 * arguments null.
	 */
	private int getFishPondData(boolean isCombine){
		String theUrl = null;
		if( isCombine ){
			theUrl = this.domin+"/villy_"+versionCodeFile+"/bundle/pond/pond-static-data/"+versionCode+"/"+user_id;
		}else{
			theUrl = this.domin+"/villy_"+versionCodeFile+"/pond/"+versionCode+"/"+user_id;
		}
		String responseStr = null;
		JsonElement jsonElementObj = null;
		do{
			isNeedToRetry = false;
			if( isGetDataToJE ){
				jsonElementObj = getDataToJE(theUrl);
			}else{
				responseStr = getData(theUrl);
			}			
			if( isNeedToRetry && isGetDataToJE ){
				serverResponseHandler.insertErrorReport("JsonElement", "api_retry-fish-pond-data");
			}
			if( isNeedToRetry && !isGetDataToJE ){
				serverResponseHandler.insertErrorReport(responseStr, "api_retry-fish-pond-data");
			}
		}while( isNeedToRetry );
		if( responseStr == null && jsonElementObj == null ){
			return 1;
		}
		if( isCombine ){
			return serverResponseHandler.handleGetFishPondCombineData(responseStr, jsonElementObj);
		}else{
			return serverResponseHandler.handleGetFishPondData(responseStr, jsonElementObj);
		}
	}

	/**
	 * Builds the register envelope by string concatenation. For user_id u1 the result is
	 * {"data":{"user_id":"u1","private_key":"","world_id":"u1-farm","uid":"X","type":"general","actions":[{"type":"register","parameters":{"user_id":"u1"}}]}},
	 * where X is the long unique id. Values are inserted verbatim, with no JSON escaping.
	 */
	private String prepareRegisterStr(){
		String final_uid = SendActionHelper.getLongUniqueIdSyn();
		String data = "";
		String parameters1 = "";
		String parameters3 = "";
		//action
		data = data + "{";
		//action type
		data = data + "\"type\":\"" + "register" + "\",";
		//action parameters
		parameters1 = "\"user_id\":\"" + user_id + "\"";
		data = data + "\"parameters\":{"+ parameters1 +"}";
		data = data + "}";
		// The actions array opened here is closed by the ]}} appended two lines below, so these
		// lines have to change together.
		parameters3 = "\"user_id\":\""+user_id+"\",\"private_key\":\"\",\"world_id\":\""+user_id+"-farm\",\"uid\":\""+final_uid+"\",\"type\":\"general\",\"actions\":["+data;
		data = "{\"data\":{"+parameters3;
		data = data + "]}}";
		FarmLog.log("register : "+data);
		return data;
	}
	
	/**
	 * Same envelope as prepareRegisterStr, with one post_private_key action whose parameter is the
	 * local key; the envelope's own private_key field stays empty. Only the action name is logged,
	 * not the body.
	 */
	private String prepareSendPrivateKeyStr(){
		String final_uid = SendActionHelper.getLongUniqueIdSyn();
		String data = "";
		String parameters1 = "";
		String parameters3 = "";
		//action
		data = data + "{";
		//action type
		data = data + "\"type\":\"" + "post_private_key" + "\",";
		//action parameters
		parameters1 = "\"private_key\":\"" + localPrivateKey + "\"";
		data = data + "\"parameters\":{"+ parameters1 +"}";
		data = data + "}";
		parameters3 = "\"user_id\":\""+user_id+"\",\"private_key\":\"\",\"world_id\":\""+user_id+"-farm\",\"uid\":\""+final_uid+"\",\"type\":\"general\",\"actions\":["+data;
		data = "{\"data\":{"+parameters3;
		data = data + "]}}";
		FarmLog.log("post_private_key");
		return data;
	}
	
	/**
	 * Configures action posts. Connect and read timeouts both come from actionTimeout in seconds,
	 * so 30 gives 30000 ms. Caching is turned off on the connection, and the no-cache headers ask
	 * any intermediary for a fresh response as well.
	 */
	private void urlActionSetting(HttpURLConnection urlConnection){
		//Set Time Out
		urlConnection.setReadTimeout(this.actionTimeout*1000);
		urlConnection.setConnectTimeout(this.actionTimeout*1000);
		//don't cache
		urlConnection.setUseCaches(false);
		//set header
		urlConnection.setRequestProperty("Pragma", "no-cache");
		urlConnection.setRequestProperty( "Cache-Control", "no-cache" );
		urlConnection.setRequestProperty( "Expires", "-1" );
		urlConnection.setRequestProperty( "User-Agent", GameSetting.HTTP_USER_AGENT );
	}
	
	/**
	 * Same headers as urlActionSetting, but timed by apiTimeout, which stays fixed for the life of
	 * the instance.
	 */
	private void urlApiTimeOutSetting(HttpURLConnection urlConnection){
		//Set Time Out
		urlConnection.setReadTimeout(this.apiTimeout*1000);
		urlConnection.setConnectTimeout(this.apiTimeout*1000);
		//don't cache
		urlConnection.setUseCaches(false);
		//set header
		urlConnection.setRequestProperty("Pragma", "no-cache");
		urlConnection.setRequestProperty( "Cache-Control", "no-cache" );
		urlConnection.setRequestProperty( "Expires", "-1" );
		urlConnection.setRequestProperty( "User-Agent", GameSetting.HTTP_USER_AGENT );
	}
	
	/**
	 * POSTs the action as a single form field d and returns the body text. Errors while reading
	 * the body are handled inside readInputStream and never reach these catches; only failures
	 * while opening, writing or connecting do.
	 */
	private String getActionResponse_url(String playerDataStr, String theUrl){
		String responseStr = null;
		HttpURLConnection urlConnection = null;
		try {			
			URL myUrl = new URL(theUrl);
			urlConnection = (HttpURLConnection) myUrl.openConnection();
			urlActionSetting(urlConnection);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput( true );
			urlConnection.setDoOutput( true );
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				
			// The body has to be written and the stream closed before connect and the
			// response-code read; the writer encodes it as UTF-8.
			OutputStream os = urlConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
			        new OutputStreamWriter(os, "UTF-8"));
			HashMap<String, String> tempMap = new HashMap<String, String>();
			tempMap.put("d", playerDataStr);
			writer.write(getPostDataString(tempMap));

			writer.flush();
			writer.close();
			os.close();
				
			urlConnection.connect(); 
			//Get Response 
			responseStr = readInputStream(urlConnection,myUrl.toString());
			FarmLog.log("Action Response(URL) : |"+responseStr+"|");
		} catch (UnknownHostException e) {			
			// Failure text replaces a missing response, so the handler receives a description
			// rather than null. The retry flag is set only while retryCounter is below the cap.
			if( responseStr == null || responseStr.equals("")){
				responseStr = "Connection-error : "+e;
			}
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
			FarmLog.log("Connection-error : "+e);
			try {
				// An unknown host also pauses one second before the caller's loop tries again.
				Thread.sleep(unknowHostSleepTime);
			} catch (Exception e2) {
			}
		}catch (Exception e) {
			if( responseStr == null || responseStr.equals("")){
				responseStr = "Connection-error : "+e;
			}
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
			FarmLog.log("Connection-error : "+e);
		} finally {
			if( urlConnection != null )
				urlConnection.disconnect();
		}
		return responseStr;
	}
	
	/**
	 * Posts the Google purchase as fields d, s, u and a, plus k when additional data was supplied,
	 * using the API timeout. Unlike the action post, a failure while opening or sending leaves the
	 * response null instead of setting failure text.
	 */
	private String getGooglePaymentAction(String user_id, String signed_data, String signature, int amountStr){
		String responseStr = null;
		HttpURLConnection urlConnection = null;
		URL myUrl = null;
		try {
			myUrl = new URL( this.domin+"/villy_"+versionCodeFile+"/payment/google/");
			urlConnection = (HttpURLConnection) myUrl.openConnection();
			urlApiTimeOutSetting(urlConnection);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput( true );
			urlConnection.setDoOutput( true );
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
							
			OutputStream os = urlConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
			        new OutputStreamWriter(os, "UTF-8"));
			HashMap<String, String> tempMap = new HashMap<String, String>();
			tempMap.put("d", signed_data);
			tempMap.put("s", signature);
			tempMap.put("u", user_id);
			// The amount is sent as decimal text; for example, 199 becomes "199" before the double
			// encoding.
			tempMap.put("a", Integer.toString(amountStr));
			if( this.paymentAdditionalData != null ){
				tempMap.put("k", this.paymentAdditionalData);
			}
			writer.write(getPostDataString(tempMap));

			writer.flush();
			writer.close();
			os.close();
								
			urlConnection.connect(); 
			//Get Response 
							
			responseStr = readInputStream(urlConnection,myUrl.toString());
			FarmLog.log("Google payment response : |"+responseStr+"|");
		} catch (UnknownHostException e) {
			FarmLog.log("Connection-error : "+e);
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
			try {
				Thread.sleep(unknowHostSleepTime);
			} catch (Exception e2) {
			}
		} catch (Exception e) {
			FarmLog.log("Connection-error : "+e);
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
		} finally {
			if( urlConnection != null )
				urlConnection.disconnect();
		}
		return responseStr;
	}
	
	/**
	 * Posts only the signed data and the signature, both double-encoded, to the debug payment
	 * path.
	 */
	private String getGooglePaymentAction_debug(String user_id, String signed_data, String signature, int amountStr){
		String responseStr = null;
		HttpURLConnection urlConnection = null;
		URL myUrl = null;
		try {
			myUrl = new URL( this.domin+"/villy_"+versionCodeFile+"/debug/payment/google/");
			urlConnection = (HttpURLConnection) myUrl.openConnection();
			urlApiTimeOutSetting(urlConnection);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput( true );
			urlConnection.setDoOutput( true );
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
							
			OutputStream os = urlConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
			        new OutputStreamWriter(os, "UTF-8"));
			HashMap<String, String> tempMap = new HashMap<String, String>();
			tempMap.put("d", signed_data);
			tempMap.put("s", signature);
			writer.write(getPostDataString(tempMap));

			writer.flush();
			writer.close();
			os.close();
								
			urlConnection.connect(); 
			//Get Response 
							
			responseStr = readInputStream(urlConnection,myUrl.toString());
			FarmLog.log("Response_bebug : |"+responseStr+"|");
		} catch (UnknownHostException e) {
			FarmLog.log("Connection-error : "+e);
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
			try {
				Thread.sleep(unknowHostSleepTime);
			} catch (Exception e2) {
			}
		} catch (Exception e) {
			FarmLog.log("Connection-error : "+e);
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
		} finally {
			if( urlConnection != null )
				urlConnection.disconnect();
		}
		return responseStr;
	}
	
	/**
	 * Posts u, t and r, plus k when present, encoded once through getPostDataStringIOS rather than
	 * twice.
	 */
	private String getApplePaymentAction(String user_id, String transactionId, String receiptContent){
		String responseStr = null;
		HttpURLConnection urlConnection = null;
		URL myUrl = null;
		try {					
			myUrl = new URL( this.domin+"/villy_"+versionCodeFile+"/payment/apple/");
			urlConnection = (HttpURLConnection) myUrl.openConnection();
			urlApiTimeOutSetting(urlConnection);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput( true );
			urlConnection.setDoOutput( true );
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
									
			OutputStream os = urlConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(os, "UTF-8"));
			HashMap<String, String> tempMap = new HashMap<String, String>();
			tempMap.put("u", user_id);
			tempMap.put("t", transactionId);
			tempMap.put("r", receiptContent);
			if( this.paymentAdditionalData != null ){
				tempMap.put("k", this.paymentAdditionalData);
			}
			writer.write(getPostDataStringIOS(tempMap));
			
			writer.flush();
			writer.close();
			os.close();
										
			urlConnection.connect(); 
			//Get Response 
									
			responseStr = readInputStream(urlConnection,myUrl.toString());
			FarmLog.log("Response : |"+responseStr+"|");
		} catch (UnknownHostException e) {
			FarmLog.log("Connection-error : "+e);
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
			try {
				Thread.sleep(unknowHostSleepTime);
			} catch (Exception e2) {
			}
		}catch (Exception e) {
			FarmLog.log("Connection-error : "+e);
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
		} finally {
			if( urlConnection != null )
				urlConnection.disconnect();
		}
		return responseStr;
	}
	
	/**
	 * Posts u, au and t, plus k when present, to the v2 Amazon path with double encoding.
	 */
	private String getAmazonPaymentAction(String user_id, String amazon_user_id, String amazonToken){
		String responseStr = null;
		HttpURLConnection urlConnection = null;
		URL myUrl = null;
		try {					
			myUrl = new URL( this.domin+"/villy_"+versionCodeFile+"/payment/amazon/v2");
			urlConnection = (HttpURLConnection) myUrl.openConnection();
			urlApiTimeOutSetting(urlConnection);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput( true );
			urlConnection.setDoOutput( true );
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			
			OutputStream os = urlConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
			        new OutputStreamWriter(os, "UTF-8"));
			HashMap<String, String> tempMap = new HashMap<String, String>();
			tempMap.put("u", user_id);
			tempMap.put("au", amazon_user_id);
			tempMap.put("t", amazonToken);
			if( this.paymentAdditionalData != null ){
				tempMap.put("k", this.paymentAdditionalData);
			}
			writer.write(getPostDataString(tempMap));

			writer.flush();
			writer.close();
			os.close();
								
			urlConnection.connect(); 
			//Get Response 
							
			responseStr = readInputStream(urlConnection,myUrl.toString());
			FarmLog.log("Response : |"+responseStr+"|");
		} catch (UnknownHostException e) {
			FarmLog.log("Connection-error : "+e);
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
			try {
				Thread.sleep(unknowHostSleepTime);
			} catch (Exception e2) {
			}
		}catch (Exception e) {
			FarmLog.log("Connection-error : "+e);
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
		} finally {
			if( urlConnection != null )
				urlConnection.disconnect();
		}
		return responseStr;
	}
	
	/**
	 * Repeats the post while a failure has set the retry flag, then hands the last response,
	 * possibly null, to handleActionResponse. No error report is filed between attempts.
	 */
	private int sendGooglePaymentAction(String user_id, String signed_data, String signature, int amount){
		String responseStr;
		do{
			isNeedToRetry = false;
			responseStr = getGooglePaymentAction(user_id, signed_data, signature, amount);
		}while( isNeedToRetry );
		return serverResponseHandler.handleActionResponse(responseStr, type, msgType);
	}
	
	/**
	 * Same retry loop as sendGooglePaymentAction, for the debug path.
	 */
	private int sendGooglePaymentAction_debug(String user_id, String signed_data, String signature, int amount){
		String responseStr;
		do{
			isNeedToRetry = false;
			responseStr = getGooglePaymentAction_debug(user_id, signed_data, signature, amount);
		}while( isNeedToRetry );
		return serverResponseHandler.handleActionResponse(responseStr, type, msgType);
	}
	
	/**
	 * Same retry loop, for the Apple post.
	 */
	private int sendApplePaymentAction(String user_id, String transactionId, String receiptContent){
		String responseStr;
		do{
			isNeedToRetry = false;
			responseStr = getApplePaymentAction(user_id, transactionId, receiptContent);
		}while( isNeedToRetry );
		return serverResponseHandler.handleActionResponse(responseStr, type, msgType);
	}
	
	/**
	 * Same retry loop, for the Amazon post.
	 */
	private int sendAmazonPaymentAction(String user_id, String amazon_user_id, String amazonToken){
		String responseStr;
		do{
			isNeedToRetry = false;
			responseStr = getAmazonPaymentAction(user_id, amazon_user_id, amazonToken);
		}while( isNeedToRetry );
		return serverResponseHandler.handleActionResponse(responseStr, type, msgType);
	}
	
	/**
	 * Reads the whole body as one string with line breaks removed, because each readLine result is
	 * appended with no separator: lines a and b come back as ab. A 500 reads the error stream
	 * instead. An empty body leaves the result null.
	 */
	private String readInputStream(HttpURLConnection urlConnection, String urlStr){
		String responseStr = null;
		InputStream is = null;
		int httpResponseCode = 0;
		try{
			httpResponseCode = urlConnection.getResponseCode();
			FarmLog.log("Http Response Code: "+httpResponseCode);
			// For other codes of 400 and above, HttpURLConnection.getInputStream throws, so those
			// cases fall into the generic catch below and count toward the retry cap.
			if( httpResponseCode == 500 ){
				is = urlConnection.getErrorStream();
			}else{
				is = urlConnection.getInputStream();
			}
			
		    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		    responseStr = rd.readLine();
		    String line;
		    while((line = rd.readLine()) != null) {
		    	responseStr = responseStr + line;
		    }	
		} catch(UnknownHostException e){
			// The failure text records the status code, which is 0 when no code was read, followed
			// by the exception.
			responseStr = "http response code :"+httpResponseCode+" ,error : "+e;
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
			FarmLog.log("InputStream Error(UnknownHostException) : "+e);
			try {
				Thread.sleep(unknowHostSleepTime);
			} catch (Exception e2) {
			}
		}catch(SocketTimeoutException e){
			responseStr = "http response code :"+httpResponseCode+" ,error : "+e;
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
			FarmLog.log("InputStream Error(SocketTimeoutException) : "+e);
		}catch(SocketException e){
			responseStr = "http response code :"+httpResponseCode+" ,error : "+e;
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
			FarmLog.log("InputStream Error(SocketException) : "+e);
		}catch(Exception e){
			responseStr = "http response code :"+httpResponseCode+" ,error : "+e;
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
			FarmLog.log("InputStream Error(Exception) : "+e);
		} finally{
			// is can be null when the code or the stream could not be obtained; the catch absorbs
			// that close failure.
			try {
				is.close();
			} catch (Exception e) {
				FarmLog.log("InputStream : "+e);
			}
		}

		//404 is reported as server maintenance
		if( httpResponseCode == 404 ){
			// This replaces any text read and any error text. It applies even when the retry flag
			// was set, so each retried 404 also yields this body.
			responseStr = "{\"state\":{\"code\":110, \"msg\": \"Maintenance! We'll be back online in 2 hours!\"}}";
		}
		
		return responseStr;
	}
	
	/**
	 * Same status handling as readInputStream, but the body is parsed straight into a JsonElement.
	 * On a failure the result stays null, because this mode builds no error text.
	 */
	private JsonElement readInputStreamToJE(HttpURLConnection urlConnection, String urlStr){
		JsonElement jsonElementObj = null;
		InputStream is = null;
		int httpResponseCode = 0;
		try{
			httpResponseCode = urlConnection.getResponseCode();
			FarmLog.log("Http Response Code: "+httpResponseCode);
			if( httpResponseCode == 500 ){
				is = urlConnection.getErrorStream();
			}else{
				is = urlConnection.getInputStream();
			}
			JsonParser jsonParserObj = serverResponseHandler.getJsonParser(this);
		    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		    // Parsing holds the response handler's monitor, so parses from requests that share
		    // that handler run one at a time.
		    synchronized (serverResponseHandler) {		    	
		    	jsonElementObj = jsonParserObj.parse(rd);
			}
		} catch(UnknownHostException e){
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
			FarmLog.log("InputStream Error(UnknownHostException) : "+e);
			try {
				Thread.sleep(unknowHostSleepTime);
			} catch (Exception e2) {
			}
		}catch(SocketTimeoutException e){
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
			FarmLog.log("InputStream Error(SocketTimeoutException) : "+e);
		}catch(SocketException e){
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
			FarmLog.log("InputStream Error(SocketException) : "+e);
		}catch(Exception e){
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
			FarmLog.log("InputStream Error(Exception) : "+e);
		} finally{
			try {
				is.close();
			} catch (Exception e) {
				FarmLog.log("InputStream : "+e);
			}
		}

		//404 is reported as server maintenance
		if( httpResponseCode == 404 ){
			// Cleared first, so a failed parse of the fixed text returns null rather than any
			// element read earlier.
			jsonElementObj = null;
			try {
				JsonParser jsonParserObj = serverResponseHandler.getJsonParser(this);
		    	synchronized (serverResponseHandler) {
		        	jsonElementObj = jsonParserObj.parse("{\"state\":{\"code\":110, \"msg\": \"Maintenance! We'll be back online in 2 hours!\"}}");
				}
			} catch (Exception e) {
				jsonElementObj = null;
			}
		}
		
		return jsonElementObj;
	}

	//values are encoded twice
	private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException{
	    StringBuilder result = new StringBuilder();
	    boolean first = true;

	    for(Map.Entry<String, String> entry : params.entrySet()){
	        if (first)
	            first = false;
	        else
	            result.append("&");
	        result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
	        result.append("=");
	        result.append(URLEncoder.encode(URLEncoder.encode(entry.getValue(), "UTF-8"), "UTF-8")); 
	    }	    
	    return result.toString();
	}
	
	/**
	 * Single-encoded variant used by the Apple post: the value a b becomes a+b.
	 */
	private String getPostDataStringIOS(HashMap<String, String> params) throws UnsupportedEncodingException{
	    StringBuilder result = new StringBuilder();
	    boolean first = true;

	    for(Map.Entry<String, String> entry : params.entrySet()){
	        if (first)
	            first = false;
	        else
	            result.append("&");
	        result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
	        result.append("=");
	        result.append(URLEncoder.encode(entry.getValue(), "UTF-8")); 
	    }	    
	    return result.toString();
	}
	
	/**
	 * Single attempt, because run sets no cap. A null response returns 1 and skips the handler,
	 * and run discards the returned value.
	 */
	private int getSpinResult() {
		int responseResult;
		String theUrl = this.domin+"/villy_"+versionCodeFile+"/user/spin-result/"+versionCode+"/"+this.user_id;
	    String responseStr = null;
	    do{
	      isNeedToRetry = false;
	      responseStr = this.getData(theUrl);
	    }while(isNeedToRetry); 
	    if( responseStr != null ){
	    	responseResult = serverResponseHandler.handleGetSpineResult(responseStr);
	    }else{
	    	responseResult = 1;
	    }
	    return responseResult;
	}
	
	/**
	 * Fetches the cargo and advertisement bundle in one attempt and passes it to
	 * handleGetNewsData.
	 */
	private int getADTrainData() {
		int responseResult;
		String theUrl = this.domin+"/villy_"+versionCodeFile+"/bundle/cargo/advertisement/"+versionCode+"/"+this.user_id;
	    String responseStr = null;
	    do{
	      isNeedToRetry = false;
	      responseStr = this.getData(theUrl);
	    }while(isNeedToRetry);
	    if( responseStr != null ){
	    	responseResult = serverResponseHandler.handleGetNewsData(responseStr);
	    }else{
	    	responseResult = 1;
	    }
	    return responseResult;
	}
	
	/**
	 * One-attempt ranking read for the user.
	 */
	private int getLeaderData() {
		int responseResult;
		String theUrl = this.domin+"/villy_"+versionCodeFile+"/user/ranking/"+versionCode+"/"+this.user_id;
	    String responseStr = null;
	    do{
	      isNeedToRetry = false;
	      responseStr = this.getData(theUrl);
	    }while(isNeedToRetry);
	    if( responseStr != null ){
	    	responseResult = serverResponseHandler.handleGetLeaderData(responseStr);
	    }else{
	    	responseResult = 1;
	    }
	    return responseResult;
	}
	
	/**
	 * The user id and the key go into the path. Retries are reported under the same
	 * api_retry-parameter-data tag as the game-parameter read.
	 */
	private int getCheckPrivateKey() {
		int responseResult;
		String theUrl = this.domin+"/villy_"+versionCodeFile+"/social/check-private-key/"+versionCode+"/"+this.user_id+"/"+this.localPrivateKey;
	    String responseStr = null;
	    do{
	      isNeedToRetry = false;
	      responseStr = this.getData(theUrl);
	      if( isNeedToRetry ){
	    	  serverResponseHandler.insertErrorReport(responseStr, "api_retry-parameter-data");
	      }
	    }while(isNeedToRetry);
	    if( responseStr != null ){
	    	responseResult = serverResponseHandler.handleCheckPrivateKeyResponse(responseStr);
	    }else{
	    	responseResult = 1;
	    }
	    return responseResult;
	}
	
	/**
	 * Starts from the Facebook user path. An idType of google or apple swaps that segment, and
	 * null or any other value keeps fb-user.
	 */
	private int getBackPrivateKey() {
		int responseResult;
		String theUrl = this.domin+"/villy_"+versionCodeFile+"/social/fb-user/"+versionCode+"/"+this.thirdPartyId;
		if( thirdPartyIdType != null && thirdPartyIdType.equals("google") ){
			theUrl = this.domin+"/villy_"+versionCodeFile+"/social/google-user/"+versionCode+"/"+this.thirdPartyId;
		}else if( thirdPartyIdType != null && thirdPartyIdType.equals("apple") ){
			theUrl = this.domin+"/villy_"+versionCodeFile+"/social/apple-user/"+versionCode+"/"+this.thirdPartyId;
		}
	    String responseStr = null;
	    do{
	      isNeedToRetry = false;
	      responseStr = this.getData(theUrl);
	      if( isNeedToRetry ){
	    	  serverResponseHandler.insertErrorReport(responseStr, "api_retry-parameter-data");
	      }
	    }while(isNeedToRetry);
	    if( responseStr != null ){
	    	responseResult = serverResponseHandler.handleGetBackPrivateKeyResponse(responseStr);
	    }else{
	    	responseResult = 1;
	    }
	    return responseResult;
	}
	
	/**
	 * One-attempt market read keyed only by the market id.
	 */
	private int getMarketData() {
		int responseResult;
		String theUrl = this.domin+"/villy_"+versionCodeFile+"/market/"+versionCode+"/"+this.marketId;
	    String responseStr = null;
	    do{
	      isNeedToRetry = false;
	      responseStr = this.getData(theUrl);
	    }while(isNeedToRetry);
	    if( responseStr != null ){
	    	responseResult = serverResponseHandler.handleGetMarketData(responseStr);
	    }else{
	    	responseResult = 1;
	    }
	    return responseResult;
	}
	
	private int getInfoByFacebookId(){
		// An empty id list returns 0 without a request. facebookIDs has to be non-null because
		// equals is called on it, and the ids go into the path exactly as the caller joined them.
		if( facebookIDs.equals("") ){
			return 0;
		}
		int responseResult;
		String theUrl = this.domin+"/villy_"+versionCodeFile+"/social/fb-users/"+versionCode+"/"+this.facebookIDs;
	    String responseStr = null;
	    do{
	      isNeedToRetry = false;
	      responseStr = this.getData(theUrl);
	    }while(isNeedToRetry);
	    if( responseStr != null ){
	    	responseResult = serverResponseHandler.handleGetInfoByFBID(responseStr);
	    }else{
	    	responseResult = 1;
	    }
	    return responseResult;
	}
	
	/**
	 * GET using the API timeouts. Returns the body from readInputStream, or null when the
	 * connection cannot be opened or connected, after setting the retry flag while the cap allows.
	 */
	private String getData(String urlStr){
		FarmLog.log(urlStr);			
		String strResponse = null;
	    HttpURLConnection urlConnection = null;
	    URL myUrl = null;
	    try {
	    	myUrl = new URL(urlStr);
	    	urlConnection = (HttpURLConnection) myUrl.openConnection();
	    	
			//Set Time Out
			urlApiTimeOutSetting(urlConnection);
			//Set read from Connection
			urlConnection.setDoInput(true);
			urlConnection.connect(); 
			//Get Response  
			strResponse = readInputStream(urlConnection,myUrl.toString());

		} catch (UnknownHostException e) {
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
			try {
				// Pauses one second after an unknown host so the retry is not immediate.
				Thread.sleep(unknowHostSleepTime);
			} catch (Exception e2) {
			}
		}catch (SocketTimeoutException e) {
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
		}catch (Exception e) {
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
		} finally {
			if( urlConnection != null )
				urlConnection.disconnect();
		}
		return strResponse;
	}
	
	/**
	 * JSON-mode twin of getData. The element comes from readInputStreamToJE, and connection
	 * failures return null with the same retry rules.
	 */
	private JsonElement getDataToJE(String urlStr){
		FarmLog.log(urlStr);			
		JsonElement data_jsonobj = null;
	    HttpURLConnection urlConnection = null;
	    URL myUrl = null;
	    try {
	    	myUrl = new URL(urlStr);
	    	urlConnection = (HttpURLConnection) myUrl.openConnection();
	    	
			//Set Time Out
			urlApiTimeOutSetting(urlConnection);
			//Set read from Connection
			urlConnection.setDoInput(true);
			urlConnection.connect(); 
			//Get Response 
			data_jsonobj = readInputStreamToJE(urlConnection,myUrl.toString());

		} catch (UnknownHostException e) {
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
			try {
				Thread.sleep(unknowHostSleepTime);
			} catch (Exception e2) {
			}
		}catch (SocketTimeoutException e) {
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
		}catch (Exception e) {
			if( retryCounter < maxRetryNum ){
				retryCounter++;
				isNeedToRetry = true;
			}else{
				isNeedToRetry = false;
			}
		} finally {
			if( urlConnection != null )
				urlConnection.disconnect();
		}
		return data_jsonobj;
	}
	
	/**
	 * Replaces the timeouts, given in seconds, and the retry caps. Existing instances keep the
	 * timeouts they already copied, but the caps and the action retry timeout are read when they
	 * are used. Those take effect for any run or retry that starts afterwards.
	 */
	public static void setConnectionData( int global, int action, int action_re, int action_re_cap, int api_re_cap){
		synchronized (ServerRequestHandler.class) {
			GLOBAL_API_TIMEOUT = global;
			ACTION_API_TIMEOUT = action;
			ACTION_API_RETRY_TIMEOUT =  action_re;
			ACTION_RETRY_CAP = action_re_cap;
			API_RETRY_CAP = api_re_cap;
			
			FarmLog.log("GLOBAL_API_TIMEOUT :"+global);
			FarmLog.log("ACTION_API_TIMEOUT :"+action);
			FarmLog.log("ACTION_API_RETRY_TIMEOUT :"+action_re);
			FarmLog.log("ACTION_RETRY_CAP :"+action_re_cap);
			FarmLog.log("API_RETRY_CAP :"+api_re_cap);
		}
		
	}

	/**
	 * Sets only the type and the user id, which is enough for reads such as spin, ad-train, leader
	 * or fish pond.
	 */
	public void initForGeneralAPI(int type, String user_id){
		this.type = type;
		this.user_id = user_id;
	}
	
	/**
	 * register_timestamp ends the combined-data path; needStaticData picks the URL variant.
	 */
	public void initForGetComninedData(int type, String user_id, String register_timestamp, boolean needStaticData){
		this.type = type;
		this.user_id = user_id;
		this.register_timestamp = register_timestamp;
		this.needStaticData = needStaticData;
	}
	
	public void initForGetFriendWorldData(int type, String user_id){
		this.type = type;
		this.user_id = user_id;
	}
	
	public void initForGetInforByFBID(int type, String user_id, String facebook_ids) {
		this.type = type;
		this.user_id = user_id;
		this.facebookIDs = facebook_ids;
	}
	
	public void initForGetNPCWorldData(int type, String user_id, String npc_id) {
		this.type = type;
		this.user_id = user_id;
		this.npc_id = npc_id;
	}
	
	public void initForGetMarketData(int type, String user_id, String market_id){
		this.type = type;
		this.user_id = user_id;
		this.marketId = market_id;
	}
	
	/**
	 * uid and actionNum go into the action URL as uid and n, and action is the body posted as d.
	 */
	public void initForSendAction(int type, String user_id, String action, String uid, int actionNum){	
		this.type = type;
		this.user_id = user_id;
		this.message = action;
		this.uid = uid;
		this.actionNum = actionNum;
	}
	
	/**
	 * Overload without additional data, so the k field is left out of the form.
	 */
	public void initForGooglePayment(int type, String user_id, String signed_data, String signature, int amount){
		this.initForGooglePayment(type, user_id, signed_data, signature, amount, null);
	}
	
	public void initForGooglePayment(int type, String user_id, String signed_data, String signature, int amount, String paymentAdditionalData){
		this.type = type;
		this.user_id = user_id;
		this.signed_data = signed_data;
		this.signature = signature;
		this.amount = amount;
		this.paymentAdditionalData = paymentAdditionalData;
	}
	
	/**
	 * Overload without additional data; the Apple form then has no k field.
	 */
	public void initForApplePayment(int type, String user_id, String transactionId, String receiptContent, int amount){
		this.initForApplePayment(type, user_id, transactionId, receiptContent, amount, null);
	}
	
	public void initForApplePayment(int type, String user_id, String transactionId, String receiptContent, int amount, String paymentAdditionalData){
		this.type = type;
		this.user_id = user_id;
		this.transactionId = transactionId;
		this.receiptContent = receiptContent;
		this.amount = amount;
		this.paymentAdditionalData = paymentAdditionalData;
	}
	
	/**
	 * Overload without additional data; the Amazon form then has no k field.
	 */
	public void initForAmazonPayment(int type, String user_id, String amazon_user_id, String amazonToken, int amount){
		this.initForAmazonPayment(type, user_id, amazon_user_id, amazonToken, amount, null);
	}
	
	public void initForAmazonPayment(int type, String user_id, String amazon_user_id, String amazonToken, int amount, String paymentAdditionalData){
		this.type = type;
		this.user_id = user_id;
		this.amazon_user_id = amazon_user_id;
		this.amazonToken = amazonToken;
		this.amount = amount;
		this.paymentAdditionalData = paymentAdditionalData;
	}
	
	public void initForGooglePayment_debug(int type, String user_id, String signed_data, String signature, int amount){
		this.type = type;
		this.user_id = user_id;
		this.signed_data = signed_data;
		this.signature = signature;
		this.amount = amount;
	}
	
	/**
	 * With isUserID the path segment is user_id; otherwise _id is appended to the login type, so
	 * google gives google_id. The language is read from GameSetting here, not when the thread
	 * runs.
	 */
	public void initForGetPlayerData(int type, String user_id, String device_key,String loginType, boolean isUserID){
		this.type = type;
		this.user_id = user_id;
		this.device_key = device_key;
		if( isUserID ){
			this.idType = "user_id";
		}else{
			this.idType = loginType+"_id";
		}
		this.languageCode = GameSetting.language.toUpperCase();
	}
	
	public void initForGetGameParameter(int type){
		this.type = type;
	}
	
	public void initForGetFriendCodeInfo(int type, String code){
		this.type = type;
		this.friendCode = code;		
	}
	
	public void initForGetEndPoint(int type) {
		this.type = type;		
	}
	
	public void initForGetCheckPrivateKey(int type, String user_id, String private_key) {
		this.type = type;
		this.user_id = user_id;
		this.localPrivateKey = private_key;
	}
	
	/**
	 * idType here is the third-party account kind, stored in thirdPartyIdType, not in the
	 * player-data idType field.
	 */
	public void initForGetBackPrivateKey(int type, String idType, String thirdPartyId) {
		this.type = type;
		this.thirdPartyIdType = idType;
		this.thirdPartyId = thirdPartyId;
	}
	
	/**
	 * Stores what prepareSendPrivateKeyStr needs; the message itself is built later, in run.
	 */
	public void initForSendPrivateKey(int type, String user_id, String private_key) {
		this.type = type;
		this.user_id = user_id;
		this.localPrivateKey = private_key;
	}
}
