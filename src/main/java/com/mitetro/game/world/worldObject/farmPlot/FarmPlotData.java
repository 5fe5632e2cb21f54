/*
 * Holds one plot's production and crop. The production's finish_time sets the state: no production
 * means empty, a future time means growing, and a past time means finished. At the exact
 * millisecond, isInProduction and isProdutionFinish are both false.
 */
package com.mitetro.game.world.worldObject.farmPlot;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;

public class FarmPlotData {

	private Production production;
	private Crop crop;

	public Crop getCrop() {
		return crop;
	}

	public Production getProduction() {
		return production;
	}
	
	public boolean hasProduction() {
		if(this.production != null) {
			return true;
		}
		
		return false;
	}
	
	public boolean isInProduction() {
		if(production != null &&
				production.finish_time > MedievalFarmGame.currentTimeMillis()) {
			return true;
		}
		
		return false;
	}
	
	public boolean isProdutionFinish() {
		if(production != null && 
				production.finish_time < MedievalFarmGame.currentTimeMillis()) {
			return true;
		}
		
		return false;
	}

	public void setCrop(Crop crop) {
		this.crop = crop;
	}
	
	public void setProduction(Production data) {
		this.production = data;
	}

}
