/*
 * Sends game analytics to Mixpanel. The constructor registers store, user id and device size as
 * super properties, which Mixpanel attaches to later events. setPeopleData writes profile fields,
 * and each track method builds a JSONObject of properties and sends one named event. setPeopleData
 * and every track method are gated on isTrackData; push registration is not. A non-empty Facebook
 * name counts as a Facebook login.
 */
package com.mitetro.game.medievalFarm.androidAPI;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.gameManager.CFacebookManager;
import com.mitetro.game.platformAPI.DataTrackUtil;
import com.mitetro.game.tool.FarmLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidDataTrackUtil implements DataTrackUtil{

	/**
	 * Public switch; setting it false stops profile and event sending but not
	 * setForReceiveNotification.
	 */
	public boolean isTrackData = true;
	public MixpanelAPI mixpanel;

	public String registerTime;

	public AndroidDataTrackUtil(MixpanelAPI mixpanel){
		this.mixpanel = mixpanel;

		JSONObject props = new JSONObject();
		try {
			props.put("store",GameSetting.storeName);
			props.put("user_id", GameSetting.user_id);
			props.put("device_inches", GameSetting.deviceInch + "");

		} catch (JSONException e) {
			FarmLog.log("Trick error : " + e);
		}
		// Runs even if a put failed, sending whatever keys were added before the exception.
		mixpanel.registerSuperProperties(props);
	}



	/**
	 * Set account registration time
	 * 
	 * @param time
	 */
	@Override
	public void setRegisterTime(String time) {
		// Only stored here; setPeopleData sends it as $created, so it should be set first.
		this.registerTime = time;
	}



	/**
	 * Set user data
	 * 
	 * @param facebookData
	 */
	@Override
	public void setPeopleData(CFacebookManager.FacebookData facebookData) {
		if(isTrackData){
			mixpanel.getPeople().set("$created", registerTime);
			mixpanel.getPeople().set("language", GameSetting.language);
			mixpanel.getPeople().set("store",GameSetting.storeName);
			mixpanel.getPeople().set("device_inches", GameSetting.deviceInch + "");

			// facebookData must be non-null. Name, email, gender and age fields are written only
			// when a name exists; a null or "" name skips them.
			if(facebookData.name != null && !facebookData.name.equals("")){
				mixpanel.getPeople().set("$name", facebookData.name);
				mixpanel.getPeople().set("$email", facebookData.email);				
				mixpanel.getPeople().set("gender", facebookData.gender);
				mixpanel.getPeople().set("age_group", facebookData.ageRange);
			}

		}
	}


	/**
	 * Setting for receiving push notifications
	 */
	@Override
	public void setForReceiveNotification(){
		// Only when STORE is 1: the profile is identified by user id, then push handling is
		// started.
		if(GameSetting.STORE == 1){
			FarmLog.log("Mixpanel: register user ID for push notification.");
			MixpanelAPI.People people = mixpanel.getPeople();
			people.identify(GameSetting.user_id);
			people.initPushHandling("YOUR_GCM_SENDER_ID");
		}
	}


	@Override
	public void trackAccountCreation() {

		if(isTrackData){
			JSONObject props = new JSONObject();
			
			try {
				props.put("language", GameSetting.language);
			} catch (Exception e) {
				FarmLog.log("Trick error : " + e);
			}		

			mixpanel.track("account_creation", props);
		}
	}

	@Override
	public void trackLogin(CFacebookManager.FacebookData facebookData) {
		if(isTrackData){

			JSONObject props = new JSONObject();
			try {
				props.put("language", GameSetting.language);
				props.put("gender", facebookData.gender);
				props.put("age_group", facebookData.ageRange);

				// Example: name "Alice" gives "true", while null or "" gives "false".
				if(facebookData.name != null && !facebookData.name.equals("")){
					props.put("fb_login", "true");
				}else{
					props.put("fb_login", "false");
				}

			} catch (Exception e) {
				FarmLog.log("Trick error : " + e);
			}		
			mixpanel.track("login", props);
		}
	}

	@Override
	public void trackLevelUp(CFacebookManager.FacebookData facebookData, int level) {

		if(isTrackData){
			JSONObject props = new JSONObject();
			try {
				props.put("language", GameSetting.language);
				props.put("gender", facebookData.gender);
				props.put("age_group", facebookData.ageRange);

				if(facebookData.name != null && !facebookData.name.equals("")){
					props.put("fb_login", "true");
				}else{
					props.put("fb_login", "false");
				}
				// Numbers are sent as strings, e.g. level 12 becomes "12".
				props.put("level", level + "");
			} catch (Exception e) {
				FarmLog.log("Trick error : " + e);
			}

			mixpanel.track("levelup", props);

		}
	}


	@Override
	public void trackPayment(CFacebookManager.FacebookData facebookData, int level, String SKU, float useDollars, int serverResponseCode) {
		if(isTrackData){
			JSONObject props = new JSONObject();


			try {
				props.put("language", GameSetting.language);
				props.put("gender", facebookData.gender);
				props.put("age_group", facebookData.ageRange);

				if(facebookData.name != null && !facebookData.name.equals("")){
					props.put("fb_login", "true");
				}else{
					props.put("fb_login", "false");
				}
				props.put("level", level + "");
				props.put("package_id", SKU);
				// The reported code is offset by 200: 0 becomes "200" and 4 becomes "204".
				props.put("server_response_code", (serverResponseCode + 200) + "");
			} catch (Exception e) {
				FarmLog.log("Trick error : " + e);
			}

			// The profile is refreshed and identified before the charge, so the charge and
			// fb_login land on this user's profile.
			setPeopleData(facebookData);
			mixpanel.getPeople().identify(GameSetting.user_id);
			if(facebookData.name != null && !facebookData.name.equals("")){
				mixpanel.getPeople().set("fb_login", "true");
			}else{
				mixpanel.getPeople().set("fb_login", "false");
			}
			// Records useDollars as a charge on the people profile, with no extra properties.
			mixpanel.getPeople().trackCharge(useDollars, null);

			mixpanel.track("payment", props);
		}


	}


	@Override
	public void trackStorageUpgrade(int storageType, CFacebookManager.FacebookData facebookData, int level,
			int capacity) {
		if(isTrackData){
			JSONObject props = new JSONObject();


			try {
				props.put("language", GameSetting.language);
				props.put("gender", facebookData.gender);
				props.put("age_group", facebookData.ageRange);

				if(facebookData.name != null && !facebookData.name.equals("")){
					props.put("fb_login", "true");
				}else{
					props.put("fb_login", "false");
				}
				props.put("level", level + "");
				props.put("capacity", capacity + "");
			} catch (Exception e) {
				FarmLog.log("Trick error : " + e);
			}

			// 0: silo, 1: barn
			if(storageType == 0){
				mixpanel.track("silo_upgrade", props);
			}else if(storageType == 1){
				mixpanel.track("barn_upgrade", props);
			}
		}
	}


	@Override
	public void trackError(int errorCode){

		if(isTrackData){
			JSONObject props = new JSONObject();


			try {
				// Example: error code 3 is sent as "3".
				props.put("error", errorCode + "");
			}catch (Exception e) {
				FarmLog.log("Trick error : " + e);
			}

			mixpanel.track("error", props);
			
		}
		
		
	}
}
