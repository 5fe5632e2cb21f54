/*
 * Touch region over the fish world built from a tile grid. The constructor reads mapHeight by
 * mapWidth tiles, their size and a data array from the JSON map, and marks the tiles whose value
 * is 1. detectTouch claims a touch only when it falls on a marked tile, and a click then starts a
 * water spray effect with the normal splash sound at the touch point.
 */
package com.mitetro.game.fishWorld;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.SimpleTouchListener;
import com.mitetro.game.world.VisibleGameObject;

public class WaterSprayBounding extends VisibleGameObject {

    private MedievalFarmGame game;
    private float tileW, tileH;
    private boolean[][] tiles;

    private final int worldWidth = 6411;
    private final int worldHeight = 3205;

    public WaterSprayBounding(MedievalFarmGame game, JsonObject mapInfo) {

        this.game = game;
        setTouchListener(new SimpleTouchListener(game) {
            @Override
            public void click(int screenX, int screenY) {
                game.getFishAnimationEffectManager().addWorldFishSprayEffect(1, screenX, screenY, 0, SoundManager.FarmSound.WATER_SPLASH_NORMAL, 0.5f);
            }
        });

        // Rows come from mapHeight and columns from mapWidth, so tiles is indexed [row][col].
        tiles = new boolean[mapInfo.get("mapHeight").getAsInt()][mapInfo.get("mapWidth").getAsInt()];
        tileW = mapInfo.get("tileW").getAsFloat();
        tileH = mapInfo.get("tileH").getAsFloat();

        int row = 0;
        // Each inner array of data fills one row; any value other than 1 leaves the tile unmarked.
        for (JsonElement layer : mapInfo.get("data").getAsJsonArray()) {
            int col = 0;
            for (JsonElement tile : layer.getAsJsonArray()) {
                tiles[row][col] = (tile.getAsInt() == 1);
                col++;
            }
            row++;
        }
    }

    @Override
    public boolean isInsideArea(int xPad, int yPad, int width, int height) {
        // True for every area, so area checks never exclude this object.
        return true;
    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int width, int height) {
        // Coordinates map to tiles by division; with tileW 64, x 130 falls in column 2.
        int row = (int) (screenY / tileH);
        int col = (int) (screenX / tileW);
        if (tiles[row][col]) return this;
        return null;
    }


}
