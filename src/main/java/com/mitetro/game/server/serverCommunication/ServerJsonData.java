/*
 * Groups parsed server JSON payloads by kind so they can be filled and released in sets.
 */
package com.mitetro.game.server.serverCommunication;

import com.google.gson.JsonObject;

import com.mitetro.game.data.GameParameter;

/**
 * Holds server payloads as JsonObject objects, one field per data kind.
 */
public class ServerJsonData {

	public JsonObject playerDataJson;
	public JsonObject staticDataJson;
	public JsonObject worldObjectDataJson;
	public JsonObject marketDataJson;
	public JsonObject gameParameterDataJson;
	public JsonObject fishPondStaticDataJson;
	public JsonObject fishPondDataJson;
	public JsonObject advertisementDataJson;
	public JsonObject machineExtraDataJson;
    public JsonObject dailyStoreDataJson;
	
	public GameParameter tempGameParameter;
	
	/**
	 * Keeps the static, game-parameter and fish-pond payloads and tempGameParameter. Only
	 * per-player and world payloads are dropped here.
	 */
	public void clear() {
		this.playerDataJson = null;
		this.worldObjectDataJson = null;	
		this.marketDataJson = null;
		this.advertisementDataJson = null;
		this.machineExtraDataJson =null;
        this.dailyStoreDataJson = null;
	}
	
	/**
	 * Fish-pond payloads are released separately from clear.
	 */
	public void clearFishWorldData() {
		this.fishPondDataJson = null;
		this.fishPondStaticDataJson = null;
	} 
	
}
