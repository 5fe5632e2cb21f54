/*
 * Indigo crop with harvest animation key "harvest_indigo" and tracking index 5, which FarmPlot
 * reports as "crop-06". Stages 0 to 3 are raised by 10, and stage 4 has no offset.
 */
package com.mitetro.game.world.worldObject.farmPlot;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;

public class Indigo extends Crop {
    private static final int [][] locationPointsDiff = new int[][] {{0,10},{0,10},{0,10},{0,10},{0,0}};
    
    public Indigo(MedievalFarmGame game, GraphicManager.WorldTextureAtlas textureAtlas, String name, CropAnimation animation) {
        super(game, textureAtlas, name, animation);
        spineEffectPoolKey = "special_animation/harvest_indigo";
        cropIndex = 5;
    }
    
    @Override
    public void setStage(int s) {
        pointXYDiff[0] = locationPointsDiff[s][0];
        pointXYDiff[1] = locationPointsDiff[s][1];
        super.setStage(s);
    }
}
