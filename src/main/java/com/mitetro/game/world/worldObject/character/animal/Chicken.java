/*
 * Ranch animal that maps production states to animation clips and lets tutorial steps hook into
 * producing, harvesting and instant finishing. Each hook is a one-shot listener: it fires on the
 * next matching call and is then cleared, so a tutorial must set it again to hear a later event.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.mitetro.game.UI.menu.subMenuPart.ProductionBar;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tutorial.TutorialAction;

public class Chicken extends RanchAnimal {

	public Chicken(MedievalFarmGame game) {
		super(game);
		home_model_id = "ranchbuilding" + "-" + "01";
		collectToolId = "egg_collector";
		rawProductId = "rawproduct"+"-"+"01";
		feedId = "feed-01";

		tapOnSound = SoundManager.FarmSound.TAP_CHICKEN;

		itemIndex = 0;
	}

	@Override
	public void setAnimation(int state, boolean autoUpdate) {
		switch(state){
		case 0:
			worldObjectGraphicPart.setAnimation(0);
			break;

		case 1:
			worldObjectGraphicPart.setAnimation(1);
			break;

		case 2:
			// State 2 picks clip 2, 3 or 4 at random; state 3 picks clip 5 or 6.
			worldObjectGraphicPart.setAnimation(2 + (int) (Math.random() * 3));
			break;

		case 3:
			worldObjectGraphicPart.setAnimation(5 + (int) (Math.random() * 2));
			break;

		case 4:
			worldObjectGraphicPart.setAnimation(7);
			break;

		case 5:
			worldObjectGraphicPart.setAnimation(8);
			break;
		}

		worldObjectGraphicPart.setAnimationLoop(autoUpdate);
	}

	/**
	 * Tutorial hooks; null means no step is waiting on that event.
	 */
	private TutorialAction produceListener = null;
	private TutorialAction instantFinishListener = null;
	private TutorialAction harvestListener = null;

	public void setProduceListener(TutorialAction produceListener) {
		this.produceListener = produceListener;
	}

	public void setInstantFinishListener(TutorialAction instantFinishListener) {
		this.instantFinishListener = instantFinishListener;
	}

	public void setHarvestListener(TutorialAction harvestListener) {
		this.harvestListener = harvestListener;
	}

	/**
	 * Animal production work.
	 */
	@Override
	protected void produce(String productType) {
		super.produce(productType);
		if (produceListener != null) {
			produceListener.callback();
			produceListener = null;
		}
	}

	@Override
	protected boolean tryToCollect(){
		// The harvest hook fires before the collect attempt, so it runs even when collecting
		// fails.
		if (harvestListener != null) {
			harvestListener.callback();
			harvestListener = null;
		}

		boolean result = super.tryToCollect();
		// Update achievement count
		if (result) {
			// Achievement "05" grows by one only for a successful collection.
			game.getDataManager().getDynamicDataManager().getAchievementDataManager()
					.addCount("05", 1);
		}
		return result;
	}

	@Override
	public boolean tryToInstantFinish() {
		if (instantFinishListener != null) {
			instantFinishListener.callback();
			instantFinishListener = null;
		}
		return super.tryToInstantFinish();
	}

	@Override
	public void handleProductionBarOpen() {
		ProductionBar productionBar = game.getUIManager().getProductionMenu().openProductionBar((int)poX, (int)poY, true);
		productionBar.setProductionBarData(this, production);
		// A pending instant-finish hook highlights the bar's instant finish button so the tutorial
		// can steer the player to it.
		if (instantFinishListener != null) {
			productionBar.setInstantFinishBtFocus(true);
		}
	}

}
