/*
 * A butterfly that wanders inside rectangular tile zones, driven by a ButterflyState machine that
 * is updated after the superclass each frame. findARandomTargetXY picks a tile in the current
 * zone, occasionally switching zones, and move flies toward it one frame at a time.
 */
package com.mitetro.game.world.worldObject.character.naturalAnimal;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.MCharacter;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.WorldObjectSpine;

public class Butterfly extends MCharacter {

    public static final String world_object_model_id = "general_butterfly";

    private long lifeEndTime = 0;
    /**
     * Each row is {low, high} for the first tile index, then {low, high} for the second; the highs
     * are exclusive.
     */
    private int[][] flyingZones;
    private int zoneIndex;
    private int[] targetXY;
    private DefaultStateMachine<Butterfly, ButterflyState> AIFSM;

    public Butterfly(MedievalFarmGame _game, int[][] _flyingZones, int _zoneIndex) {
        super(_game);
        flyingZones = _flyingZones;
        zoneIndex = _zoneIndex;
        targetXY = new int[2];
        AIFSM = new DefaultStateMachine<Butterfly, ButterflyState>(this,
                ButterflyState.FLY);
    }

    public DefaultStateMachine<Butterfly, ButterflyState> getAIFSM() {
        return AIFSM;
    }

    public void pool() {
        game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
    }

    /**
     * The graphic must be a WorldObjectSpine; its animation time is set to a random value in [0,
     * 2).
     */
    public void setTargetPosition(int x, int y) {
        targetXY[0] = x;
        targetXY[1] = y;
        ((WorldObjectSpine) worldObjectGraphicPart).setAnimationTime((float) (Math.random() * 2));
    }

    public void randomFlyAnimation() {
        // Picks animation 0 or 1 and makes it loop.
        worldObjectGraphicPart.setAnimation((int) (Math.random() * 2));
        worldObjectGraphicPart.setAnimationLoop(true);
    }

    public void setLifeEndTime(long _lifeEndTime) {
        lifeEndTime = _lifeEndTime;
    }

    public long getLifeEndTime() {
        return lifeEndTime;
    }

    public void update(float time, int skyStatue) {
        super.update(time, skyStatue);
        AIFSM.update();
    }

    @Override
    public void backup() {

    }

    public boolean move() {
        // As in Bird: an x of 0 means no target, and false appears the frame after arrival.
        if (targetXY[0] == 0) return false;
        if (!moveToPoint(targetXY[0], targetXY[1], GameSetting.cFrameTime)) {
            targetXY[0] = 0;
        }
        return true;
    }

    public void setZoneIndex(int _zoneIndex) {
        zoneIndex = _zoneIndex;
    }

    public boolean isCurrentAnimationFinished() {
        return worldObjectGraphicPart.isAnimationFinished();
    }

    public void findARandomTargetXY() {
        // A 5% chance to move to a random zone before picking the tile.
        if (Math.random() > 0.95f) {
            zoneIndex = (int) (Math.random() * flyingZones.length);
        }
        // Example: zone {10, 14, 3, 8} yields a first index of 10 to 13 and a second of 3 to 7; a
        // zone whose low equals its high always gives that low.
        int tileX = flyingZones[zoneIndex][0] + (int) (Math.random() * (flyingZones[zoneIndex][1] - flyingZones[zoneIndex][0]));
        int tileY = flyingZones[zoneIndex][2] + (int) (Math.random() * (flyingZones[zoneIndex][3] - flyingZones[zoneIndex][2]));
        Tile tile = game.getWorldManager().getWorld().getTiles()[tileX][tileY];
        targetXY[0] = tile.getPoX();
        targetXY[1] = tile.getPoY();
    }
}
