/*
 * Bird is a flying character driven by a gdx-ai state machine of BirdState; update runs the
 * superclass update, then one FSM step. Its public methods are the steps those states call:
 * picking a random, landing or exit target, flying toward targetXY while heightFromGround follows
 * a wave, and interpolating the landing. A targetXY x of 0 marks no target, and the landing fields
 * set by setLandingData are read by land.
 */
package com.mitetro.game.world.worldObject.character.naturalAnimal;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.MCharacter;
import com.mitetro.game.world.Tile;

public class Bird extends MCharacter implements BirdReq {

    public static final String world_object_model_id = "general_bird";

    public static final int FLY = 0;
    public static final int STAND = 1;

    public static final int waveNum = 6;
    /**
     * Heights cycled in turn while flying; waveSpeed holds each entry's rate, and waveNum must
     * equal both lengths.
     */
    public static final int[] wave = {400, 150, 300, 120, 300, 130};
    public static final float[] waveSpeed = {1f, 1.5f, 1.5f, 1f, 1f, 1f};

    /**
     * Row and column cursor of the landing scan, kept between calls so each frame continues where
     * the last one stopped.
     */
    protected int[] searchMapIndex = {0, 0};
    protected static final int MAX_SEARCH_COUNT = 3600;
    protected int searchCount = 0;

    protected boolean isWantToLand = false;

    protected int waveIndex = 0;
    /**
     * Wall-clock milliseconds after which RAN_FLY sends the bird out.
     */
    protected long lifeEndTime = 0;
    protected Tile targetLandTile;
    protected int landOnIndex = 0;
    protected float landTime;
    protected int heightAtLand;
    protected int heightChangeAfterLand;

    protected int[] posAtLand;
    protected int[] posChangeAfterLand;
    protected int[] targetXY;

    /**
     * Added to the drawn y in setPosition; the wave and the landing change it.
     */
    protected int heightFromGround;

    protected DefaultStateMachine<Bird, BirdState> AIFSM;

    public Bird(MedievalFarmGame _game) {
        super(_game);
        targetXY = new int[2];
        posAtLand = new int[2];
        posChangeAfterLand = new int[2];
        // BirdManager also calls changeState(RAN_FLY) after placing a bird, so that state's enter
        // picks a target.
        AIFSM = new DefaultStateMachine<Bird, BirdState>(this,
                BirdState.RAN_FLY);
        xSpeed = 300;
        ySpeed = 150;
        boundingSize[1] = 500;
    }

    @Override
    public void updatePosition(int x, int y, int isActive) {

    }

    @Override
    public boolean flyAway() {
        getAIFSM().changeState(BirdState.RAN_FLY);
        return true;
    }

    @Override
    public void setHide(boolean visible) {
        setIsVisible(visible);
    }

    @Override
    public void update(float time, int skyStatue) {
        super.update(time, skyStatue);
        AIFSM.update();
    }

    public void pool() {
        // Pooled under its own model id, so birds and bats go to separate pools.
        game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
    }

    public void setAnimation(int animation_index) {
        this.worldObjectGraphicPart.setAnimation(animation_index);
    }

    public void setIsWantToLand(boolean _isWantToLand) {
        isWantToLand = _isWantToLand;
    }

    public boolean isWantToland() {
        return isWantToLand;
    }

    public DefaultStateMachine<Bird, BirdState> getAIFSM() {
        return AIFSM;
    }

    public void randSearchMapIndex() {
        searchMapIndex[0] = (int) (Math.random() * GameSetting.worldRowNum);
        searchMapIndex[1] = (int) (Math.random() * GameSetting.worldColumnNum);
    }

    public boolean setLandingData() {
        // Revalidates the target, since the tile or rest point may have changed during the flight;
        // false sends TRY_TO_LAND back to RAN_FLY.
        if (targetLandTile == null) return false;
        if (targetLandTile.getWorldObject() == null || !(targetLandTile.getWorldObject() instanceof BirdRestArea))
            return false;
        BirdRestArea restArea = (BirdRestArea) targetLandTile.getWorldObject();
        if (!restArea.canLandOn(landOnIndex)) return false;
        posAtLand[0] = getPoX();
        posAtLand[1] = getPoY();
        heightAtLand = heightFromGround;
        posChangeAfterLand[0] = restArea.getPointX(landOnIndex) - posAtLand[0];
        posChangeAfterLand[1] = restArea.getPointY(landOnIndex) - posAtLand[1];
        // Example: heightAtLand 300, a y change of -40 and body height 50 give 50 - 260 = -210.
        heightChangeAfterLand = restArea.getLandBodyHeight(landOnIndex) - (heightAtLand + posChangeAfterLand[1]);
        // Clearing the target after registering means a repeated call fails at the first check.
        restArea.landOn(this, landOnIndex);
        landTime = 0;
        targetLandTile = null;
        return true;
    }

    /**
     * Same scan as Bat's, but any BirdRestArea qualifies and the current landOnIndex is tested.
     */
    public boolean findALandPlace() {
        int tileMaxColumnIndex;
        tileMaxColumnIndex = searchMapIndex[1] + 5;
        if (tileMaxColumnIndex > GameSetting.worldColumnNum) {
            tileMaxColumnIndex = GameSetting.worldColumnNum;
        }
        boolean find = false;
        while (searchMapIndex[1] < tileMaxColumnIndex) {
            Tile tile = game.getWorldManager().getWorld().getTiles()[searchMapIndex[0]][searchMapIndex[1]];
            if (tile.getWorldObject() != null) {
                if (tile.getWorldObject() instanceof BirdRestArea
                        && ((BirdRestArea) tile.getWorldObject()).canLandOn(landOnIndex)) {
                    targetLandTile = tile;
                    targetXY[0] = tile.getPoX() + 96;
                    targetXY[1] = tile.getPoY();
                    find = true;
                    if (poX < targetXY[0]) {
                        worldObjectGraphicPart.setFlip(!worldObjectGraphicPart.isGraphicFaceRight());
                    } else {
                        worldObjectGraphicPart.setFlip(worldObjectGraphicPart.isGraphicFaceRight());
                    }
                    searchMapIndex[1] += 1;
                    break;
                }
            }
            searchCount++;
            searchMapIndex[1] += 1;
        }
        searchMapIndex[1] = searchMapIndex[1] % GameSetting.worldColumnNum;
        if (searchMapIndex[1] == 0) {
            searchMapIndex[0] += 1;
        }
        searchMapIndex[0] = searchMapIndex[0] % GameSetting.worldRowNum;
        if (searchCount > MAX_SEARCH_COUNT) {
            searchCount = 0;
            isWantToLand = false;
        }
        return find;
    }

    public boolean land() {
        landTime += GameSetting.cFrameTime;
        // Landing lasts one second of game time: height moves linearly, reaching half the change
        // at 0.5 s, while moveToPoint moves the position; its false result makes TRY_TO_LAND
        // switch to LANDED.
        heightFromGround = (int) (heightAtLand + heightChangeAfterLand * (landTime / 1f));
        return moveToPoint(posAtLand, posChangeAfterLand, landTime, 1f);
    }

    public void findARandomLocation() {
        Tile tile = game.getWorldManager().getWorld().getTiles()[(int) (Math.random() * GameSetting.worldRowNum)][(int) (Math.random() * GameSetting.worldColumnNum)];
        targetXY[0] = tile.getPoX() + 96;
        targetXY[1] = tile.getPoY() + 48;

        if (poX < targetXY[0]) {
            worldObjectGraphicPart.setFlip(!worldObjectGraphicPart.isGraphicFaceRight());
        } else {
            worldObjectGraphicPart.setFlip(worldObjectGraphicPart.isGraphicFaceRight());
        }
    }

    public void findLeaveLocation() {
        // The exit target is the tile in the last row and last column.
        Tile tile = game.getWorldManager().getWorld().getTiles()[GameSetting.worldRowNum - 1][GameSetting.worldColumnNum - 1];
        targetXY[0] = tile.getPoX() + 96;
        targetXY[1] = tile.getPoY() + 48;

        if (poX < targetXY[0]) {
            worldObjectGraphicPart.setFlip(!worldObjectGraphicPart.isGraphicFaceRight());
        } else {
            worldObjectGraphicPart.setFlip(worldObjectGraphicPart.isGraphicFaceRight());
        }
    }

    public boolean move() {
        // When moveToPoint returns false the target is cleared, but true is still returned, so
        // callers see false one frame later.
        if (targetXY[0] == 0) return false;
        if (!moveToPoint(targetXY[0], targetXY[1], GameSetting.cFrameTime)) {
            targetXY[0] = 0;
        }
        performWaveMovement(GameSetting.cFrameTime);
        return true;
    }

    private void performWaveMovement(float time) {
        // Within 20 of the current entry the bird moves on to the next, wrapping after six;
        // otherwise it climbs or falls at waveSpeed times 100 per second. Example: at 385 with
        // entry 400 it switches to 150 and falls 150 per second. The int compound assignment
        // truncates each step.
        if (heightFromGround > wave[waveIndex] - 20 && heightFromGround < wave[waveIndex] + 20) {
            waveIndex++;
            waveIndex = waveIndex % waveNum;
        } else if (heightFromGround < wave[waveIndex]) {
            heightFromGround += time * waveSpeed[waveIndex] * 100;
        } else if (heightFromGround > wave[waveIndex]) {
            heightFromGround -= time * waveSpeed[waveIndex] * 100;
        }
    }

    public void remove() {
        game.getWorldManager().getWorld().removeWorldObject(this, 1, false);
        // Uses Bird's static id for bats too; this is the list BirdManager counts.
        game.getWorldManager().getWorld().getWorldObjectReferenceList(world_object_model_id).remove(this);
    }

    public void setLifeEndTime(long _lifeEndTime) {
        lifeEndTime = _lifeEndTime;
    }

    public long getlifeEndTime() {
        return lifeEndTime;
    }

    @Override
    public void setPosition(float _x, float _y) {
        poX = _x;
        poY = _y;
        // The anchor is offset by half of baseSize[0] times 192 on x and times 96 on y;
        // heightFromGround shifts only the drawn graphic.
        setupLocationPoints((int) (poX - baseSize[0] * 192 * 0.5f), (int) (poY + baseSize[0] * 96 * 0.5f));
        updateBoundingBox();
        if (worldObjectGraphicPart != null) {
            worldObjectGraphicPart.setPosition(locationPoints[0][0], (int) (locationPoints[0][1] + heightFromGround));
        }
    }

    @Override
    public void backup() {
    }

    @Override
    public TouchAble detectTouch(int finger, int touchX, int touchY, int hitArea) {
        return null;
    }
}
