package com.mitetro.game.world.worldObject.plant;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Control methods a fruit tree world object uses to communicate with its
 * fruit tree graphic part.
 * */
public interface FruitTreeDelegate {

    /**
     * Set components that are going to controlled by fruit tree graphic
     * */
    void setComponents(
            Sprite[] fruitPart,
            int[][] fruitPointsDiff,
            Sprite[] flowerPart,
            int[][] flowerPointsDiff);

    /**
     * Set the speed that graphic swing - control how fast the swing animation runs
     * */
    void setSpeed(float speed);

    /**
     * Control component will swing or not
     * */
    void setIsSwing(boolean isSwing);

    /**
     * Set the visible status of all fruits
     * */
    void setFruitsVisible(boolean isShow);

    /**
     * Set a specific fruit visible
     * */
    void setFruitVisible(int index, boolean isShow);

    /**
     * Set flowers visible
     * */
    void setFlowersVisible(boolean isShow);

    /**
     * Set the visible status of mark
     * */
    void setMarkVisible(boolean isVisible);

    /**
     * Get fruit location calculated by fruitIndex
     * */
    int[] getFruitLocation(int fruitIndex);

    /**
     * If the point of a certain fruit was touched
     * return the index of the touched fruit
     * if no fruit was touched return -1
     * */
    int touchFruitIndex(int x, int y);
}
