/*
 * Onion crop with harvest animation key "harvest_onion" and tracking index 14, which FarmPlot
 * reports as "crop-15". Its draw offset changes per growth stage from a five-row table.
 */
package com.mitetro.game.world.worldObject.farmPlot;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;

public class Onion extends Crop {
    private static final int [][] locationPointsDiff = new int[][] {{11,9},{6,4},{0,0},{10,7},{0,0}};
    
    public Onion(MedievalFarmGame game, GraphicManager.WorldTextureAtlas textureAtlas, String name, CropAnimation animation) {
        super(game, textureAtlas, name, animation);
        spineEffectPoolKey = "special_animation/harvest_onion";
        cropIndex = 14;
    }
    
    @Override
    public void setStage(int s) {
        pointXYDiff[0] = locationPointsDiff[s][0];
        pointXYDiff[1] = locationPointsDiff[s][1];
        super.setStage(s);
    }
}
