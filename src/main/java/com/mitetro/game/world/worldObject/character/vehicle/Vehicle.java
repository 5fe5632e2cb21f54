/*
 * Base for path-following vehicles. move walks currentPath one waypoint at a time, using
 * findNextTargetXY to turn tile indices into a screen target and moveToPoint to step toward it
 * each frame.
 */
package com.mitetro.game.world.worldObject.character.vehicle;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.MCharacter;
import com.mitetro.game.world.Tile;

abstract public class Vehicle extends MCharacter{

    protected int pathIndex;

    protected int[][] currentPath;

    /**
     * A 0 in the x entry means no target, and move fetches a new waypoint then.
     */
    protected int[] targetXY={0,0};

    public Vehicle(MedievalFarmGame game) {
        super(game);


    }

    protected boolean findNextTargetXY(){
        pathIndex++;
        if(pathIndex>=currentPath.length){
            targetXY[0] = 0;
            return false;
        }
        Tile temp = game.getWorldManager().getWorld().getTiles()[currentPath[pathIndex][0]][currentPath[pathIndex][1]];
        targetXY[0] = temp.getPoX()+96;
        targetXY[1] = temp.getPoY()+48;
        return true;
    }

    /**
     * Returns false only when no target is left. On a three-point path, arriving at the last point
     * still returns true; the next call pushes pathIndex to 4 and returns false. A false from
     * moveToPoint is treated as arrival, and the next leg starts in the same frame. currentPath
     * must be set first.
     */
    public boolean move(){
        if(targetXY[0]==0){
            if(!findNextTargetXY())
                return false;
        }
        if(!moveToPoint(targetXY[0], targetXY[1], GameSetting.cFrameTime)){
            targetXY[0]=0;
            if(findNextTargetXY()) {
                moveToPoint(targetXY[0], targetXY[1], GameSetting.cFrameTime);
            }
        }
        return true;
    }

    @Override
    public void backup() {}

    @Override
    public void pool() {}
}
