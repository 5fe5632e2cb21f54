/*
 * Bakery machine on a 3x3 base with a taller bounding height; it opens production tool list 3 and
 * carries two tutorial callbacks. The produce listener fires after super.produce runs, and the
 * harvest listener fires after a successful collect. While the harvest listener is set, opening
 * the menu focuses the slot button. Each listener is cleared after it fires, so it runs at most
 * once per set.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tutorial.TutorialAction;

public class Bakery extends Machine {
	
	public static final int[] base = {3, 3};
	
	private TutorialAction produceListener = null;
	private TutorialAction harvestListener = null;

	public Bakery(MedievalFarmGame mg) {
		super(mg, true, 350, 270);

		baseSize[0] = base[0];
		baseSize[1] = base[1];
		
		boundingHeight = 400;
	}

	@Override
	public void openToolMenu() {
		Array slotAr = game.getDataManager().getStaticDataManager().getProductionToolList(3);

		int startXPoint =(int) (locationPoints[0][0] + (locationPoints[2][0] - locationPoints[0][0] )*0.5f);
		// With four slots, the menu opens 150 right of the centre, while the centre itself is
		// still passed as the second point.
		int diff = slotAr.size == 4? 150 : 0;
		game.getUIManager().getProductionMenu().openToolSlotUI(this, slotAr, startXPoint + diff, locationPoints[0][1], startXPoint, locationPoints[0][1]);

		if (harvestListener != null) {
			game.getUIManager().getProductionMenu().setSlotUIBtFocus(true);
		}
	}
	
	@Override
	protected void produce(String itemCode) {
		super.produce(itemCode);
		if (produceListener != null) {
			produceListener.callback();
			produceListener = null;
		}
	}
	
	public void setHarvestListener(TutorialAction l) {
		harvestListener = l;
	}
	
	public void setProduceListener(TutorialAction l) {
		produceListener = l;
	}

	@Override
	public boolean tryToCollect() {
		boolean collected = super.tryToCollect();
		// A failed collect keeps the listener, so it fires on the first collect that succeeds.
		if (collected && harvestListener != null) {
			harvestListener.callback();
			harvestListener = null;
		}
		return collected;
	}

}
