package com.mitetro.game.world.worldObject.plant;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;

/**
 * A 1×1 fruit tree that cannot be flipped. It yields fruit-10 and uses fruit index 9.
 */
public class OrangeTree extends FruitTree {
	/*
	 * Units of occupied. (rows × columns) 
	 */
	public static final int[] base =  {1,1};
	
	
	public OrangeTree(final MedievalFarmGame game) {
		super(game);
		
		/*
		 * Special Variables.
		 */
		canFlip = false;
		baseSize[0] = base[0];
		baseSize[1] = base[1];
		
		/*
		 * FruitTree
		 */
		/*
		 * Current class basic setting.
		 * 1)Product ID, tree type and need FB feed image.
		 * 2)Fruit index that could determine current fruit is full or not.
		 */
		productId = "fruit-10";
		treeType = 1;
		feedImageName = "product-fruit-orange";
		fruitIndex = 9;
	}
	
	@Override
	public void setFruitTreeStage(int stage, Production[] prod){
		// The graphic part is replaced before the pivot is reapplied, so the new spine gets its
		// position. The parent's stage work runs last.
		this.setWorldObjectGraphicPart(FruitTreeGraphicSetupHelper.createFruitGraphicPart(
				game, 1509, stage));
		/*
		 * I uses spine animation for fruit tree, and I need set it pivot again.
		 */
		setPivotRowAndColumn(pivotRowAndColumn[0], pivotRowAndColumn[1]);
		
		/*
		 * Parent operation
		 */
		super.setFruitTreeStage(stage, prod);
	}
}
