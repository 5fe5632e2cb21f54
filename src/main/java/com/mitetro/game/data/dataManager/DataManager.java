/*
 * Owns the static, dynamic and fish-world data managers and forwards lifecycle calls to them. init
 * digests static data. setData loads static data before dynamic data. The fish-world manager
 * receives none of the forwarded calls, and resume does nothing.
 */
package com.mitetro.game.data.dataManager;

import com.mitetro.game.fishWorld.FishWorldDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;

public class DataManager implements Manager {
	private MedievalFarmGame game;
	private StaticDataManager staticDataManager;
	private DynamicDataManager dynamicDataManager;
	private FishWorldDataManager fishWorldDataManager;
	
	public DataManager(MedievalFarmGame game) {
		this.game = game;
		
		staticDataManager = new StaticDataManager(game);
		// Built after staticDataManager because it takes that instance as an argument.
		dynamicDataManager = new DynamicDataManager(game, staticDataManager);
		fishWorldDataManager = new FishWorldDataManager(game);
	}

	public StaticDataManager getStaticDataManager() {
		return staticDataManager;
	}

	public DynamicDataManager getDynamicDataManager() {
		return dynamicDataManager;
	}

	public FishWorldDataManager getFishWorldDataManager() {
		return fishWorldDataManager;
	}
	
	public void init() {
		staticDataManager.digestStaticData();
	}

	public void setData() {
		staticDataManager.setData();
		dynamicDataManager.setData();
	}
	
	@Override
	public void initialSetting() {
		staticDataManager.initialSetting();
		dynamicDataManager.initialSetting();
	}
	
	@Override
	public void dispose() {
		staticDataManager.dispose();
		dynamicDataManager.dispose();
	}

	@Override
	public void pause() {
		staticDataManager.pause();
		dynamicDataManager.pause();
	}

	@Override
	public void resume() {
	}

	public void worldChangedUpdate() {
		staticDataManager.worldChangedUpdate();
		dynamicDataManager.worldChangedUpdate();
	}
}
