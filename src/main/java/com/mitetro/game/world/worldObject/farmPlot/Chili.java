/*
 * Chili crop that fixes its harvest effect key and crop index, and sets its draw offset for each
 * growth stage.
 */
package com.mitetro.game.world.worldObject.farmPlot;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;

public class Chili extends Crop {
    private static final int[][] locationPointsDiff = {{0, 9}, {-20, 9}, {-20, 9}, {-7, 9}};

    public Chili(MedievalFarmGame medievalFarmGame, GraphicManager.WorldTextureAtlas worldTextureAtlas, String cropName, CropAnimation cropAnimation) {
        super(medievalFarmGame, worldTextureAtlas, cropName, cropAnimation);
        this.spineEffectPoolKey = "special_animation/harvest_chili";
        this.cropIndex = 7;
    }

    @Override
    public void setStage(int stage) {
        // Offsets are set before super.setStage runs; stage must be 0 to 3, for example stage 1
        // gives (-20, 9).
        this.pointXYDiff[0] = Chili.locationPointsDiff[stage][0];
        this.pointXYDiff[1] = Chili.locationPointsDiff[stage][1];

        super.setStage(stage);
    }
}
