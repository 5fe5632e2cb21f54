/*
 * Defines a three-by-three production machine whose tool menu shows production tool list 30 as
 * slots around the middle of its first and third location points.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class CakeOven extends Machine{

	public static final int[] base = { 3, 3 };

	public CakeOven(MedievalFarmGame game) {
		super(game, true, 450, 230);
		
		baseSize[0] = base[0];
		baseSize[1] = base[1];
		
		boundingHeight = 350;
	}

	@Override
	public void openToolMenu() {
		Array<UIObject> productionToolList = game.getDataManager().getStaticDataManager().getProductionToolList(30);
		
		// Midpoint x of the first and third points; points at 100 and 400 give 250.
		int currentTilesLocationX = (int) (locationPoints[0][0] + (locationPoints[2][0] - locationPoints[0][0]) * 0.5f);
		// shift the tool slots when the list holds four tools
		int offsetX = productionToolList.size == 4 ? 150 : 0;
		
		ProductionMenu proMenu = game.getUIManager().getProductionMenu();
		// Only the slot row is moved by offsetX; the second pair keeps the unshifted midpoint.
		proMenu.openToolSlotUI(this, productionToolList, currentTilesLocationX + offsetX, locationPoints[0][1], currentTilesLocationX, locationPoints[0][1]);
	}
}
