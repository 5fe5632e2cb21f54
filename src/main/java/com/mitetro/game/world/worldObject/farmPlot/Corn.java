/*
 * Corn crop that fixes its harvest effect key and crop index, and sets its draw offset for each
 * growth stage.
 */
package com.mitetro.game.world.worldObject.farmPlot;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;

public class Corn extends Crop {
    private static final int[][] locationPointsDiff = {{20, 9}, {0, 0}, {-5, 9}, {12, 4}, {0, 0}};

    public Corn(MedievalFarmGame medievalFarmGame, GraphicManager.WorldTextureAtlas worldTextureAtlas, String cropName, CropAnimation cropAnimation) {
        super(medievalFarmGame, worldTextureAtlas, cropName, cropAnimation);
        this.spineEffectPoolKey = "special_animation/harvest_corn";
        this.cropIndex = 1;
    }

    @Override
    public void setStage(int stage) {
        // Offsets are set before super.setStage runs; stage must be 0 to 4, for example stage 3
        // gives (12, 4).
        this.pointXYDiff[0] = Corn.locationPointsDiff[stage][0];
        this.pointXYDiff[1] = Corn.locationPointsDiff[stage][1];

        super.setStage(stage);
    }
}
