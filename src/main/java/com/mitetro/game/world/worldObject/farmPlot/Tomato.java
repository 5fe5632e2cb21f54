/*
 * Tomato crop that sets its harvest effect pool key and crop index, and copies a per-stage x/y
 * offset into pointXYDiff before passing the stage to Crop.
 */
package com.mitetro.game.world.worldObject.farmPlot;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;

public class Tomato extends Crop {

	/**
	 * All four rows hold the same (-15, 9), so only the valid range of 0 to 3 depends on the
	 * stage.
	 */
	private static final int[][] locationPointsDiff = {
			{-15, 9},
			{-15, 9},
			{-15, 9},
			{-15, 9},
	};

	public Tomato(MedievalFarmGame mg, GraphicManager.WorldTextureAtlas atlas, String name, CropAnimation anim) {
		super(mg, atlas, name, anim);

		spineEffectPoolKey = "special_animation/harvest_tomato";
		cropIndex = 8;
	}

	@Override
	public void setStage(int st) {
		//Set position offset of the crop for this stage
		pointXYDiff[0] = locationPointsDiff[st][0];
		pointXYDiff[1] = locationPointsDiff[st][1];

		super.setStage(st);
	}

}
