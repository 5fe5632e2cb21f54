/*
 * Spine graphic part for a construction site, using animation index 1 for push, 2 for a looping
 * ready state and 3 for a one-shot launch. While the launch animation plays, its time advances at
 * half speed and the launched callback is told state 0 when that time reaches 0.6, then state 1
 * when the animation finishes. resset returns the skeleton to its setup pose and re-arms the
 * callbacks.
 */
package com.mitetro.game.world.worldObject.building;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObjectSpine;

public class ConstructionSpine extends WorldObjectSpine {

    public static interface LaunchedCallback {
        public void callback(int state);
    }

    private LaunchedCallback launchedCallback;

    private int lauchState = 0;

    private MedievalFarmGame game;

    public ConstructionSpine(MedievalFarmGame game, Skeleton skeData, Animation[] atlases, SkeletonRenderer stateData, int width, int height) {
        super(skeData, atlases, stateData, width, height);
        this.game = game;
    }

    public boolean isInReadyAni() {
        return getAnimationIndex() == 2;
    }

    public void push() {
        if (isAnimationFinished()) {
            setAnimation(1);
            setAnimationLoop(false);
        }
    }

    public void resset() {
        lauchState = 0;
        skeleton.setToSetupPose();
    }

    public void setLaunchedCallback(LaunchedCallback listener) {
        launchedCallback = listener;
    }

    public void setToLauch() {
        setAnimation(3);
        setAnimationLoop(false);
    }

    public void setToReady() {
        setAnimation(2);
        setAnimationLoop(true);
    }

    @Override
    public void update(float delta) {
        lastTime = time;
        if (animationIndex == 3) {
            // launch animation plays at half speed
            time += delta * 0.5f;
            // At half speed, 0.6 of animation time takes 1.2 seconds of delta. The state advances
            // only when a callback is set, so a callback attached later still receives state 0.
            if (lauchState == 0 && time >= 0.6f) {
                if (launchedCallback != null) {
                    launchedCallback.callback(lauchState);
                    lauchState = 1;
                }
            } else if (lauchState == 1) {
                if (isAnimationFinished()) {
                    if (launchedCallback != null) {
                        launchedCallback.callback(lauchState);
                        lauchState = 2;
                    }
                }
            }
        } else {
            time += delta;
        }
    }
}
