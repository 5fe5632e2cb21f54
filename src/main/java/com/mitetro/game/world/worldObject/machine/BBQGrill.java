/*
 * Grill machine on a 2x2 base that opens production tool list 6 in a menu centred on its
 * footprint.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class BBQGrill extends Machine {
	
	public static final int[] base = {2, 2};

	public BBQGrill(MedievalFarmGame mg) {
		super(mg, true, 150, 230);

		baseSize[0] = base[0];
		baseSize[1] = base[1];
	}

	@Override
	public void openToolMenu() {
		Array slotAr = game.getDataManager().getStaticDataManager().getProductionToolList(6);

		// Midpoint of the x values of location points 0 and 2; for example, 100 and 300 give 200.
		// With exactly four slots, the open position shifts 150 to the right.
		int startXPoint =(int) (locationPoints[0][0] + (locationPoints[2][0] - locationPoints[0][0] )*0.5f);
		int diff = slotAr.size == 4? 150 : 0;
		game.getUIManager().getProductionMenu().openToolSlotUI(this, slotAr, startXPoint + diff, locationPoints[0][1], startXPoint, locationPoints[0][1]);
	}

}
