/*
 * Bat is a Bird that lands only on rest areas reporting special code 20 and lets the area choose
 * the rest point. Like Bird.findALandPlace, each call scans at most five tiles along the current
 * row from the shared searchMapIndex cursor. It then wraps the cursor to the next row, and back to
 * row 0 after the last; the rest of its behaviour is inherited.
 */
package com.mitetro.game.world.worldObject.character.naturalAnimal;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.Tile;

public class Bat extends Bird{

    public static final String world_object_model_id="general_bat";

    public Bat(MedievalFarmGame _game) {
        super(_game);
    }

    @Override
    public boolean findALandPlace(){
        int tileMaxColumnIndex;
        tileMaxColumnIndex=searchMapIndex[1]+5;
        if(tileMaxColumnIndex> GameSetting.worldColumnNum){
            tileMaxColumnIndex=GameSetting.worldColumnNum;
        }
        boolean find=false;
        while(searchMapIndex[1]<tileMaxColumnIndex){
            Tile tile=game.getWorldManager().getWorld().getTiles()[searchMapIndex[0]][searchMapIndex[1]];
            if(tile.getWorldObject()!=null) {
                if (tile.getWorldObject() instanceof BirdRestArea) {
                    // bats only rest on areas with special code 20
                    if(((BirdRestArea) tile.getWorldObject()).getSpecialCode()==20) {
                        // The area picks the rest point, which must be non-negative and still
                        // landable; otherwise the scan moves on to the next tile.
                        landOnIndex=((BirdRestArea) tile.getWorldObject()).getARestPointIndex();
                        if(landOnIndex>=0&&((BirdRestArea) tile.getWorldObject()).canLandOn(landOnIndex)){
                            targetLandTile=tile;
                            targetXY[0] = tile.getPoX()+96;
                            targetXY[1] = tile.getPoY();
                            find=true;
                            if (poX < targetXY[0]) {
                                worldObjectGraphicPart.setFlip(!worldObjectGraphicPart.isGraphicFaceRight());
                            } else {
                                worldObjectGraphicPart.setFlip(worldObjectGraphicPart.isGraphicFaceRight());
                            }
                            // The cursor is advanced here because break skips the increment at the
                            // loop's end; without it, the next search would start on the same
                            // tile.
                            searchMapIndex[1]+=1;
                            break;
                        }
                    }
                }
            }
            searchCount++;
            searchMapIndex[1]+=1;
        }
        // Example with 40 columns: a cursor at column 38 scans 38 and 39, ends at 40, wraps to 0
        // and moves to the next row.
        searchMapIndex[1] = searchMapIndex[1] % GameSetting.worldColumnNum;
        if (searchMapIndex[1] == 0) {
            searchMapIndex[0] += 1;
        }
        searchMapIndex[0] = searchMapIndex[0] % GameSetting.worldRowNum;
        if(searchCount>MAX_SEARCH_COUNT){
            searchCount=0;
            isWantToLand=false;
        }
        return find;
    }
}
