/*
 * Wheat crop that sets its harvest effect pool key and crop index, and copies a per-stage x/y
 * offset into pointXYDiff before passing the stage to Crop.
 */
package com.mitetro.game.world.worldObject.farmPlot;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;

public class Wheat extends Crop {

	/**
	 * Indexed by stage (0 to 4); only stage 2 differs from the tea leaf table, with x=-12.
	 */
	private static final int[][] locationPointsDiff = {
			{11, 9},
			{6, 4},
			{-12, 0},
			{10, 7},
			{0, 0}
	};

	public Wheat(MedievalFarmGame mg, GraphicManager.WorldTextureAtlas atlas, String name, CropAnimation anim) {
		super(mg, atlas, name, anim);

		spineEffectPoolKey = "special_animation/harvest_wheat";
		cropIndex = 0;
	}

	@Override
	public void setStage(int st) {
		//Set position offset of the crop for this stage
		pointXYDiff[0] = locationPointsDiff[st][0];
		pointXYDiff[1] = locationPointsDiff[st][1];

		super.setStage(st);
	}

}
