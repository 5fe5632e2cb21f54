/*
 * Fills a list of train cargo orders from the missions that MissionFactory.randTrainMission
 * returns for the user's level. Each order takes the first item of its mission, together with that
 * mission's rewards and score. The list is cleared first, so each call replaces its earlier
 * contents.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.data.TrainOrderData;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class TrainOrderGenerator {

	private MedievalFarmGame game;

	public TrainOrderGenerator(MedievalFarmGame game) {
		this.game = game;
	}

	public void createTrainOrder(Array<TrainOrderData> trainOrderList, int trainLimit) {
		trainOrderList.clear();

		int characterLevel = game.getDataManager().getDynamicDataManager().getUserLevel();

		MissionFactory.TempMission randomMission[] = game.getGameManager().getMissionFactory().randTrainMission(characterLevel);

		// Orders are split evenly across missions: with trainLimit 9 each mission covers 3 orders,
		// so orders 0–2 use mission 0, orders 3–5 use mission 1 and orders 6–8 use mission 2.
		int eachMissionReqChars = (trainLimit/3);
		for(int i = 0; i < trainLimit; i++) {
			int missionID = (int)(i / eachMissionReqChars);

			MissionFactory.TempMission tempMission = randomMission[missionID];

			TrainOrderData trainOrderData = new TrainOrderData();
			// The cargo id joins the user id, the string 000 and the order index, so order 4 gets
			// the user id followed by 0004.
			trainOrderData.cargo_id 	= GameSetting.user_id + "000" + i;
			trainOrderData.item_id 		= ((MissionFactory.TempItem)tempMission.getItemList().get(0)).getId();
			trainOrderData.quantity 	= ((MissionFactory.TempItem)tempMission.getItemList().get(0)).getQuantity();
			// The casts drop any fraction; orders that share a mission get the same item, quantity
			// and rewards.
			trainOrderData.reward_coin 	= (int)tempMission.getTotalCoin();
			trainOrderData.reward_exp 	= (int)tempMission.getTotalExp();
			trainOrderData.score 		= tempMission.getScore();
			trainOrderData.marked 		= 0;
			trainOrderData.helper_facebook_id = "";
			trainOrderData.helper_id 	= "";

			trainOrderList.add(trainOrderData);
		}
	}
}
