package com.mitetro.game.server.serverCommunication;

import c.c.d.m;

import com.mitetro.game.data.GameParameter;

/**
 * Holds server payloads as m objects, one field per data kind.
 */
public class ServerJsonData {

	public m playerDataJson;
	public m staticDataJson;
	public m worldObjectDataJson;
	public m marketDataJson;
	public m gameParameterDataJson;
	public m fishPondStaticDataJson;
	public m fishPondDataJson;
	public m advertisementDataJson;
	public m machineExtraDataJson;
    public m dailyStoreDataJson;
	
	public GameParameter tempGameParameter;
	
	/**
	 * Leaves staticDataJson, gameParameterDataJson, tempGameParameter and both fish pond fields
	 * untouched; the fish fields have their own clear method.
	 */
	public void clear() {
		this.playerDataJson = null;
		this.worldObjectDataJson = null;	
		this.marketDataJson = null;
		this.advertisementDataJson = null;
		this.machineExtraDataJson =null;
        this.dailyStoreDataJson = null;
	}
	
	public void clearFishWorldData() {
		this.fishPondDataJson = null;
		this.fishPondStaticDataJson = null;
	} 
	
}
