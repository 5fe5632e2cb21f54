/*
 * Potato crop that sets its harvest effect pool key and crop index, and before each stage change
 * copies that stage's x/y offset into pointXYDiff for Crop to use.
 */
package com.mitetro.game.world.worldObject.farmPlot;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;

public class Potato extends Crop {

	/**
	 * One row per stage, indexed directly by st, so setStage accepts only 0 to 3 here.
	 */
	private static final int[][] locationPointsDiff = {
			{0, 0},
			{-20, 0},
			{-20, 0},
			{0, 0}
	};

	public Potato(MedievalFarmGame mg, GraphicManager.WorldTextureAtlas atlas, String name, CropAnimation anim) {
		super(mg, atlas, name, anim);

		spineEffectPoolKey = "special_animation/harvest_potato";
		cropIndex = 10;
	}

	@Override
	public void setStage(int st) {
		//Set position offset of the crop for this stage
		pointXYDiff[0] = locationPointsDiff[st][0];
		pointXYDiff[1] = locationPointsDiff[st][1];

		super.setStage(st);
	}

}
