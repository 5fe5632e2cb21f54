/*
 * Animates a pelican in the fish world that dives, idles on the water, then flies off along a
 * curved path and removes itself. setState drives the transitions: DIVE plays a one-shot dive
 * animation with spray effects and sounds, draw switches to IDLE when that animation ends, and
 * FLY_AWAY moves the bird through three quadratic Bezier segments offset from where it took off.
 * update advances the timers for the dive sounds and the flight. setPosition keeps the main spine,
 * the water effect and the 60-pixel hit box together.
 */
package com.mitetro.game.fishWorld;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.AABBBoundingBox;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.world.VisibleGameObject;
import com.mitetro.game.world.WorldObjectSpine;

public class Pelican extends VisibleGameObject {

    /**
     * Amount of accumulated parentAlpha each Bezier segment takes; timer divided by this gives the
     * segment's 0 to 1 ratio.
     */
    private final float flyAwayDuration = 2.0f;
    /**
     * Number of flight segments: three points each, with neighbouring segments sharing an end
     * point, so the seven rows of bezierPoints hold exactly three.
     */
    private final int maxSegmentIndex = 3;

    public static final int DIVE = 0;
    public static final int IDLE = 1;
    public static final int FLY_AWAY = 2;

    private MedievalFarmGame game;
    private WorldObjectSpine spine;
    private WorldObjectSpine waterSpine;
    private AABBBoundingBox aabbBox;
    //bezier
    private float[][] bezierPoints;
    /**
     * Horizontal flip of the spine for each flight segment, indexed by segmentIndex.
     */
    private boolean[] flyFlips;
    /**
     * Skeleton position captured by flyAway; every Bezier point is added to it, so the path starts
     * where the bird was.
     */
    private int flyStartX; //from last point
    private int flyStartY;

    private int state;
    private float timer;
    private int segmentIndex;
    private boolean isPlayDropSound;
    private boolean isPlayDiveSound;

    public Pelican(MedievalFarmGame game) {
        this.game = game;
        this.spine = game.getFishWorldObjectSetupHelper().createPelicanSpine();
        this.waterSpine = game.getFishWorldObjectSetupHelper().createWorldObjectSpine("water-effect-e",
                "water_flash_effect_b");

        this.aabbBox = new AABBBoundingBox();

        //bezier point form(0,0)
        bezierPoints = new float[][] {
                {0, 0},
                {-300, 150},
                {-300, 300},

                {0, 450},
                {0, 600},
                {-300, 750},
                {-300, 900}
        };

        flyFlips = new boolean[] {
                false,
                true,
                false
        };
    }

    /*** Start Public Methods ***/
    public void autoAdd(int x, int y) {
        // The 3 passed here must match the one update passes to removeGameObject once the flight
        // ends.
        game.getFishWorldManager().getFishWorld().addGameObject(this, 3);
        setPosition(x, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha, int depCode) {
        // While idle, the water effect is drawn under the bird, and whenever the spine reports its
        // animation finished, animation 1 or 2 is picked at random with equal odds.
        if(state == IDLE) {
            waterSpine.update(parentAlpha);
            waterSpine.draw(batch, parentAlpha);

            if(spine.isAnimationFinished()) {
                if(Math.random() > 0.5) {
                    spine.setAnimation(1);
                } else {
                    spine.setAnimation(2);
                }
            }
        }

        spine.draw(batch, parentAlpha);

        // The dive ends in draw, not update: the state becomes IDLE on the first draw after the
        // non-looping dive animation finishes.
        if(state == DIVE) {
            if(spine.isAnimationFinished()) {
                setState(IDLE);
            }
        }

    }

    @Override
    public boolean isInsideArea(int minX, int minY, int maxX, int maxY) {
        return aabbBox.isOverlapRegion(minX, minY, maxX, maxY);
    }

    public void setPosition(int x, int y) {
        spine.setPosition(x, y);
        waterSpine.setPosition(x, y);
        waterSpine.setAnimation(0);
        // The hit box is a 60 by 60 square centred on the position, e.g. (200, 100) gives (170,
        // 70) to (230, 130).
        aabbBox.setPoints(x - 30, y - 30, x + 30, y + 30);
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case DIVE:
                come();
                game.getSoundManager().play(SoundManager.FarmSound.PELICAN_DIVE,
                        game.getMainScreen().getInverseZoomRatio());

                // Both flags arm the one-shot sounds that update plays as the dive timer passes 0
                // and then 0.6.
                isPlayDropSound = true;
                isPlayDiveSound = true;
                break;

            case IDLE:
                spine.setAnimation(1);
                spine.setAnimationLoop(true);
                break;

            case FLY_AWAY:
                flyAway();
                break;

            default:
                break;

        }
    }

    @Override
    public void update(float parentAlpha, int depCode) {
        spine.update(parentAlpha);
        if(state == FLY_AWAY) {
            //fly away movement
            if(segmentIndex < maxSegmentIndex) {
                timer += parentAlpha;
                float ratio = timer / flyAwayDuration;
                // Clamping makes the last frame of a segment land exactly on its end point before
                // the next segment begins.
                if(ratio >= 1) {
                    ratio = 1;
                }

                // Segment n uses rows 2n, 2n+1 and 2n+2, so segment 1 runs from row 2 to row 4 and
                // starts where segment 0 ended.
                int index = segmentIndex * 2;
                float x = Bfunc(ratio, bezierPoints[index][0], bezierPoints[index + 1][0],
                        bezierPoints[index + 2][0]);
                float y = Bfunc(ratio, bezierPoints[index][1], bezierPoints[index + 1][1],
                        bezierPoints[index + 2][1]);
                setPosition((int) x + flyStartX, (int) y + flyStartY);

                spine.setFlip(flyFlips[segmentIndex]);

                if(ratio >= 1) {
                    segmentIndex++;
                    timer = 0;
                }
            } else {
                // After the third segment the pelican is removed with the same 3 that autoAdd
                // used.
                game.getFishWorldManager().getFishWorld().removeGameObject(this, 3);
            }

        } else if(state == DIVE) {
            timer += parentAlpha;
            // The else-if means the recover sound can only play on a later frame than the drop
            // sound, once timer exceeds 0.6.
            if(timer > 0 && isPlayDropSound) {
                isPlayDropSound = false;
                game.getSoundManager().play(SoundManager.FarmSound.PELICAN_DROP,
                        game.getMainScreen().getInverseZoomRatio());

            } else if(timer > 0.6f && isPlayDiveSound) {
                isPlayDiveSound = false;
                game.getSoundManager().play(SoundManager.FarmSound.PELICAN_RECOVER,
                        game.getMainScreen().getInverseZoomRatio());
            }
        }
    }
    /*** End Public Methods ***/

    /*** Start Private Methods ***/
    private void come() {
        state = DIVE;
        spine.setAnimation(0);
        spine.setAnimationLoop(false);
        Skeleton skeleton = spine.getSkeleton();
        // Two spray effects are queued at the dive point; they differ only in the third argument,
        // 0.6 and 1.8.
        game.getFishAnimationEffectManager().addWorldFishSprayEffect((int) skeleton.getX(),
                (int) skeleton.getY(), 0.6f);
        game.getFishAnimationEffectManager().addWorldFishSprayEffect((int) skeleton.getX(),
                (int) skeleton.getY(), 1.8f);
        timer = 0;
    }

    private void flyAway() {
        state = FLY_AWAY;
        spine.setAnimation(3);
        spine.setAnimationLoop(true);
        segmentIndex = 0;
        timer = 0;
        flyStartX = (int) spine.getSkeleton().getX();
        flyStartY = (int) spine.getSkeleton().getY();

        game.getFishAnimationEffectManager().addWorldFishSprayEffect(flyStartX, flyStartY, 0);

        game.getSoundManager().play(SoundManager.FarmSound.PELICAN_DROP,
                game.getMainScreen().getInverseZoomRatio());
    }

    /**
     * Quadratic Bezier blend of three control values: at ratio 0.5 on segment 0, x = 0.25*0 +
     * 0.5*(-300) + 0.25*(-300) = -225 and y = 0 + 75 + 75 = 150.
     */
    private float Bfunc(float ratio, float p0, float p1, float p2) {
        float s = 1 - ratio;
        float t = ratio;
        return s * s * p0 + 2 * s * t * p1 + t * t * p2;
    }
    /*** End Private Methods ***/
}
