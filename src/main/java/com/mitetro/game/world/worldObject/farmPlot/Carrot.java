/*
 * Carrot crop that fixes its harvest effect key and crop index, and sets its draw offset for each
 * growth stage.
 */
package com.mitetro.game.world.worldObject.farmPlot;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;

public class Carrot extends Crop {
    private static final int[][] locationPointsDiff = {{10, 8}, {3, 4}, {7, 7}, {11, 8}, {0, 0}};

    public Carrot(MedievalFarmGame medievalFarmGame, GraphicManager.WorldTextureAtlas worldTextureAtlas, String cropName, CropAnimation cropAnimation) {
        super(medievalFarmGame, worldTextureAtlas, cropName, cropAnimation);
        this.spineEffectPoolKey = "special_animation/harvest_carrot";
        this.cropIndex = 4;
    }

    @Override
    public void setStage(int stage) {
        // Offsets are set before super.setStage runs; stage must be 0 to 4, for example stage 2
        // gives (7, 7).
        this.pointXYDiff[0] = Carrot.locationPointsDiff[stage][0];
        this.pointXYDiff[1] = Carrot.locationPointsDiff[stage][1];

        super.setStage(stage);
    }
}
