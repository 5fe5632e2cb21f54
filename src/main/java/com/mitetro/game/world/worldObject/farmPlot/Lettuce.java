/*
 * Lettuce crop with harvest animation key "harvest_lettuce" and tracking index 13, which FarmPlot
 * reports as "crop-14". Its offset table has four rows, so stage 3, which is set at harvest, is
 * the last valid stage.
 */
package com.mitetro.game.world.worldObject.farmPlot;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;

public class Lettuce extends Crop {
    private static final int [][] locationPointsDiff = new int[][] {{35,20},{30,20},{20,7},{15,8}};
    
    public Lettuce(MedievalFarmGame game, GraphicManager.WorldTextureAtlas textureAtlas, String name, CropAnimation animation) {
        super(game, textureAtlas, name, animation);
        spineEffectPoolKey = "special_animation/harvest_lettuce";
        cropIndex = 13;
    }
    
    @Override
    public void setStage(int s) {
        pointXYDiff[0] = locationPointsDiff[s][0];
        pointXYDiff[1] = locationPointsDiff[s][1];
        super.setStage(s);
    }
}
