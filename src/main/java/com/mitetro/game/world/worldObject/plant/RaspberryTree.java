package com.mitetro.game.world.worldObject.plant;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;

/**
 * A fruit tree occupying 1 row by 2 columns, with tree type 0. It yields fruit-02 and uses fruit
 * index 1.
 */
public class RaspberryTree extends FruitTree {
	/*
	 * Units of occupied. (rows × columns) 
	 */
	public static final int[] base =  {1,2};	
	
	public RaspberryTree(final MedievalFarmGame game) {
		super(game);
		
		/*
		 * Special Variables.
		 */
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
		productId = "fruit-02";
		treeType = 0;
		feedImageName = "product-fruit-raspberry.png";
		fruitIndex = 1;
	}
	
	@Override
	public void setFruitTreeStage(int stage, Production[] prod){
		// The graphic part is replaced before the pivot is reapplied, so the new spine gets its
		// position. The parent's stage work runs last.
		this.setWorldObjectGraphicPart(FruitTreeGraphicSetupHelper.createFruitGraphicPart(
				game, 1503, stage));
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
