/*
 * A pig ranch: a Ranch capped at five animals, with six placement offsets, a 4 by 4 base and a pig
 * background sound. Its tool menu unlocks the second tool only while an animal has finished
 * producing.
 */
package com.mitetro.game.world.worldObject.animalHouse;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;

public class PigRanch extends Ranch {
	
	public static final int[] base = new int[] {4, 4};
	
	public PigRanch(MedievalFarmGame game) {
		super(game);
		this.animalModelId = "productproducer-03";
		maxAnimalNum = 5;
		
		this.animalInitPos = new int[][] {
			{186, 30},
			{378, 30},
			{570, 30},
			{260, -70},
			{400, -70},
			{380, 76},
		};
		
		this.occupyZone = new int[][] {
			{1, 3},
		};
		
		ranchBGSound = SoundManager.FarmSound.BGM_PIG;
		
		baseSize[0] = base[0];
		baseSize[1] = base[1];
	}
	
	@Override
	public void openToolMenu() {
		
		super.openToolMenu();
		
		Array<UIObject> toolList = game.getDataManager().getStaticDataManager().getProductionToolList(12);
		
		// The lock is changed only when the second tool's class is exactly MoveableItem;
		// subclasses of it are left as they are.
		if(hasAnimalFinishedPro() && toolList.get(1).getClass() == MoveableItem.class) {
			((MoveableItem)toolList.get(1)).setIsLock(false);
		}
		else if(toolList.get(1).getClass() == MoveableItem.class) {
			((MoveableItem)toolList.get(1)).setIsLock(true);
		}
		
		// The tool menu opens 192 pixels to the right of the ranch pivot.
		game.getUIManager().getProductionMenu().openToolUI(this, toolList, locationPoints[0][0] + 192, locationPoints[0][1]);
	}
	
}
