/*
 * A background thread that makes one Graph API request, chosen by type: the current user's profile
 * fields, or up to 30 friends. It builds the URL with the session token and reads the whole body
 * through readInputStream. It then parses the body with CFacebookManager.parse, fills the action
 * given to the constructor, and hands that action back through addAction. With a null token
 * nothing is requested; failures are logged and no action is queued.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.mitetro.game.tool.FarmLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

public class FetchFBDataThread extends Thread {
	
	/**
	 * Values for type; run does nothing for any other value.
	 */
	public static final int GET_FB_ID = 0;
	public static final int GET_FB_FRIENDS = 1;
	
	private CFacebookManager facebookManager;
	private int type;
	
	private String fbSessionToken;
	/**
	 * Must be a GetFBIDSuccessAction for GET_FB_ID and a GetFBFSucAction for GET_FB_FRIENDS; a
	 * wrong type makes the cast throw, and the catch logs it as a failure.
	 */
	private CFacebookManager.FBAction fbAction;
	
	public FetchFBDataThread(	CFacebookManager facebookManager, 
												int type,
												String fbSessionToken, 
												CFacebookManager.FBAction fbAction) {
		this.facebookManager = facebookManager;
		this.type = type;
		this.fbSessionToken = fbSessionToken;
		this.fbAction = fbAction;
	}
	
	@Override
	public void run() {
		// Both helpers return a boolean, and run ignores it.
		switch (type) {
			case GET_FB_ID:
				this.getFacebookData();
				break;
			case GET_FB_FRIENDS:
				this.getFacebookFriendsData();
				break;
		}
	}
	
	private boolean getFacebookData() {
		if (this.fbSessionToken != null) {
			// The token goes in the query string; only the fields part is logged.
			String url = "https://graph.facebook.com/v11.0/me/?access_token="+ this.fbSessionToken ;
			String args = "&fields=id,name,gender,age_range,email";
			url += args;

			FarmLog.log("FB graph API: " + args);
			
			HttpURLConnection connection = null;
			try {
				URL u = new URL(url);
				connection = (HttpURLConnection) u.openConnection();
				// Read and connect timeouts of 10 seconds; the friends request allows 20.
				connection.setReadTimeout(10000);
				connection.setConnectTimeout(10000);
				connection.setUseCaches(false);
				connection.setDoInput(true);
				connection.connect();
				String message = this.readInputStream(connection, u.toString());
				// readInputStream returns null for an empty body; the error text it returns on an
				// exception is not a JSON object, so parsing or the cast throws and the catch logs
				// it.
				if (message != null) {
					
					JsonObject messageJM = this.facebookManager.parse(message);
					CFacebookManager.GetFBIDSuccessAction getFBIDSuccessAction = (CFacebookManager.GetFBIDSuccessAction)this.fbAction;

					// A missing email, name or gender becomes an empty string, and age is the
					// lower bound of age_range or empty. The id is required: if it is missing, an
					// exception is thrown inside the try and reported as a failure.
					JsonElement emailJ = messageJM.get("email");
					String email = null;
					if (emailJ != null) {
						email = emailJ.getAsString();
					} else {
						email = "";
					}
					
					JsonElement nameJ = messageJM.get("name");
					String name = null;
					if (nameJ != null) {
						name = nameJ.getAsString();
					} else {
						name = "";
					}
					
					JsonElement genderJ = messageJM.get("gender");
					String gender = null;
					if (genderJ != null) {
						gender = genderJ.getAsString();
					} else {
						gender = "";
					}

					JsonElement age_rangeJ = messageJM.get("age_range");
					String age = null;
					if (age_rangeJ != null &&
							 age_rangeJ.getAsJsonObject().get("min") != null) {
						age = age_rangeJ.getAsJsonObject().get("min").getAsString();
					} else {
						age = "";
					}
					
					
					getFBIDSuccessAction.setData(	messageJM.get("id").getAsString(),
																				name,
																				gender,
																				email,
																				age);
					
					this.facebookManager.addAction(getFBIDSuccessAction);
					
				} else {
					FarmLog.log("Facebook id failed to get!");
					return false;
				}
			} catch (Exception e) {
				FarmLog.log("Facebook id failed to get!, exception: " + e);
				return false;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		return true;
	}
	
	private boolean getFacebookFriendsData() {
		if (fbSessionToken != null) {
			String url = "https://graph.facebook.com/v11.0/me/friends?access_token="+fbSessionToken;
			String args = "&fields=id,first_name,installed";
			url = url + args;
			
			HttpURLConnection connection = null;
			try {
				URL u = new URL(url);
				connection = (HttpURLConnection) u.openConnection();
				connection.setReadTimeout(20000);
				connection.setConnectTimeout(20000);
				connection.setUseCaches(false);
				connection.setDoInput(true);
				connection.connect();
				String message = this.readInputStream(connection, u.toString());
				if (message != null) {
					
					JsonObject messageJM = this.facebookManager.parse(message);
					JsonElement dataJ = messageJM.get("data");
					
					if (dataJ != null) {
					
						// A direct cast, so a data value that is not an array throws and is
						// logged.
						JsonArray dataJA = (JsonArray) dataJ;
						CFacebookManager.GetFBFSucAction getFBFSucAction = 
							(CFacebookManager.GetFBFSucAction) this.fbAction;
						LinkedList<CFacebookManager.FacebookData> facebookDatas = getFBFSucAction.getFacebookDatas();
	
						int friendCount = 0;
						for (JsonElement elem : dataJA) {
							JsonObject facebook_id = (JsonObject)elem;
							// Only the first 30 elements are kept, though the loop still walks the
							// rest of the array.
							if (friendCount < 30 ) {
								
								CFacebookManager.FacebookData facebookData = new CFacebookManager.FacebookData();
					
								// Each kept friend must have id and first_name, or the exception
								// ends the whole fetch.
								facebookData.fbId = facebook_id.get("id").getAsString();
								facebookData.name = facebook_id.get("first_name").getAsString();
								
								facebookDatas.add(facebookData);
								
								friendCount++;
							}
						}
						
						// The action is queued even with zero friends, as long as data is present.
						this.facebookManager.addAction(getFBFSucAction);
					}
					
				} else {
					FarmLog.log("facebook friends data failed to get!");
					return false;
				}
			} catch (Exception e) {
				FarmLog.log("facebook friend data error : " + e);
				return false;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		return true;
	}
	
	/**
	 * Reads the response body into one string, joining lines with no separator. A 500 status reads
	 * the error stream; other error statuses make getInputStream throw, which gives an error text
	 * with the status code in place of a body. An empty body returns null.
	 */
	private String readInputStream(HttpURLConnection connection, String url) {
		InputStream inputStream = null;
		
		int responseCode = 0;
    String message = "";
    String line = null;
    
		try {
			responseCode = connection.getResponseCode();
			if (responseCode == 500) {
				inputStream =connection.getErrorStream();
			} else {
				inputStream =connection.getInputStream();
			}
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			message = bufferedReader.readLine();
			
			while((line = bufferedReader.readLine()) != null) {
				message = message + line;
			}
		} catch (Exception e) {
			message = "http response code :" + responseCode + " ,error : " + e;
			FarmLog.log("InputStream Error(Exception) : " + e);
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
				FarmLog.log("InputStream : " + e);
			}
		}
		
	    
		return message;
	}
}
