/*
 * Cotton crop that fixes its harvest effect key and crop index, and sets its draw offset for each
 * growth stage.
 */
package com.mitetro.game.world.worldObject.farmPlot;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;

public class Cotton extends Crop {
    private static final int[][] locationPointsDiff = {{15, 15}, {5, 15}, {5, 15}, {5, 15}};

    public Cotton(MedievalFarmGame medievalFarmGame, GraphicManager.WorldTextureAtlas worldTextureAtlas, String cropName, CropAnimation cropAnimation) {
        super(medievalFarmGame, worldTextureAtlas, cropName, cropAnimation);
        this.spineEffectPoolKey = "special_animation/harvest_cotton";
        this.cropIndex = 11;
    }

    @Override
    public void setStage(int stage) {
        // Offsets are set before super.setStage runs; stage must be 0 to 3, for example stage 0
        // gives (15, 15).
        this.pointXYDiff[0] = Cotton.locationPointsDiff[stage][0];
        this.pointXYDiff[1] = Cotton.locationPointsDiff[stage][1];

        super.setStage(stage);
    }
}
