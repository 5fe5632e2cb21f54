/*
 * A 2 by 2 rabbit house whose pets eat crop-05; its shop offers two pet models, and its tool menu
 * shows tool list 37 beside the house.
 */
package com.mitetro.game.world.worldObject.animalHouse;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class RabbitHouse extends PetHouse {
	
	public static final int[] base = new int[] {2, 2};
	
	public RabbitHouse(MedievalFarmGame game) {
		super(game);
		
		this.petFoodId = "crop-05";
		
		this.baseSize[0] = base[0];
		this.baseSize[1] = base[1];
		
		// One offset per pet slot, three in all, matching the PetHouse capacity.
		this.animalInitPos = new int[][] {
			{-92, -48},
			{0, -92},
			{92, -140},
		};		
		
		this.petModelIds = new String[] {"experienceproducer-11", "experienceproducer-12"};
	}
	
	@Override
	public void openToolMenu() {
		//set tool list as rabbit house tool list
		Array<UIObject> toolList = game.getDataManager().getStaticDataManager().getProductionToolList(37);
		game.getUIManager().getProductionMenu().openToolUI(this, toolList, locationPoints[0][0] + 192, locationPoints[0][1]);
	}
	
}
