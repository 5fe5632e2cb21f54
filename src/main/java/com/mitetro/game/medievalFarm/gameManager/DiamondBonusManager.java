/*
 * Opens the diamond bonus menu when the data loads, but only if a remote config flag and a static
 * game parameter both switch the feature on, the user is at least unlockLevel, and the stored
 * cooldown has passed.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.mitetro.game.data.EventUserProperty;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;

public class DiamondBonusManager implements Manager {
	
	public static final int unlockLevel = 5;
	
	private MedievalFarmGame game;
	
	public DiamondBonusManager(MedievalFarmGame game) {
		this.game = game;
	}
	
	public void setData() {
		DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
		int userLevel = dynamicDataManager.getUserLevel();
		boolean switch_prediction_Feature = game.getDataManager().getStaticDataManager().getGameParameter().SWITCH_PREDICTION_FEATURE.getAsInt() == 1;
		
		String feature = game.getRemoteConfigUtil().getString("village_churn_2020");
		// A null or non-"true" remote value turns the menu off even when the parameter is 1.
		boolean isUnlock_prediction_Feature = feature != null && feature.equals("true") && switch_prediction_Feature;
		// Records the remote flag on its own, ignoring the static parameter.
		EventUserProperty.current_churn = feature != null && feature.equals("true");
					
		if (isUnlock_prediction_Feature && userLevel >= unlockLevel) {
			long cooldownTime = dynamicDataManager.getUserData(0).churn_cooldown;
			// The cooldown is compared with currentTimeMillis, so it is an epoch time in
			// milliseconds, and the menu opens only once that time has passed.
			if (cooldownTime < MedievalFarmGame.currentTimeMillis()) {
				game.getUIManager().getDiamondBonusMenu(true).open();
			}
		}
	}

	public void dispose() {
	}

	public void initialSetting() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void worldChangedUpdate() {
	}

}
