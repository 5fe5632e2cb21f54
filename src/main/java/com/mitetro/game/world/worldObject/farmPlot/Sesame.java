/*
 * Sesame crop that sets its harvest effect pool key and crop index, and applies a per-stage x/y
 * offset to its graphic before passing the stage to Crop.
 */
package com.mitetro.game.world.worldObject.farmPlot;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;

public class Sesame extends Crop {

	/**
	 * Indexed by stage (0 to 4); stages 0 and 3 share the offset (15, 8).
	 */
	private static final int[][] locationPointsDiff = {
			{15, 8},
			{3, 4},
			{-5, 7},
			{15, 8},
			{0, 0}
	};

	public Sesame(MedievalFarmGame mg, GraphicManager.WorldTextureAtlas atlas, String name, CropAnimation anim) {
		super(mg, atlas, name, anim);

		spineEffectPoolKey = "special_animation/harvest_sesame";
		cropIndex = 17;
	}

	@Override
	public void setStage(int st) {
		//Set position offset of the crop for this stage
		pointXYDiff[0] = locationPointsDiff[st][0];
		pointXYDiff[1] = locationPointsDiff[st][1];

		super.setStage(st);
	}

}
