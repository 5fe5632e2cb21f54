/*
 * Sugarcane crop that sets its harvest effect pool key and crop index, and applies a per-stage x/y
 * offset to its graphic before passing the stage to Crop.
 */
package com.mitetro.game.world.worldObject.farmPlot;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;

public class Sugarcane extends Crop {

	/**
	 * Indexed by stage (0 to 4); stage 2 is the one shifted left and up, to (-13, -1).
	 */
	private static final int[][] locationPointsDiff = {
			{4, 7},
			{4, 8},
			{-13, -1},
			{9, 3},
			{0, 0}
	};

	public Sugarcane(MedievalFarmGame mg, GraphicManager.WorldTextureAtlas atlas, String name, CropAnimation anim) {
		super(mg, atlas, name, anim);

		spineEffectPoolKey = "special_animation/harvest_sugarcane";
		cropIndex = 3;
	}

	@Override
	public void setStage(int st) {
		//Set position offset of the crop for this stage
		pointXYDiff[0] = locationPointsDiff[st][0];
		pointXYDiff[1] = locationPointsDiff[st][1];

		super.setStage(st);
	}

}
