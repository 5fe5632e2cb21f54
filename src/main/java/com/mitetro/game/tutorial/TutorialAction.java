/*
 * Base for one tutorial step. Subclasses implement show, update, callback and end and set the
 * fulfilment flag, while the base holds the game, the action id and a depended level that starts
 * at 0.
 */
package com.mitetro.game.tutorial;

import com.mitetro.game.medievalFarm.MedievalFarmGame;

public abstract class TutorialAction {
    protected MedievalFarmGame game;
    protected int actionId;
    /**
     * Starts false; subclasses set it once the step is done.
     */
    protected boolean isFullfilled = false;
    private int dependedLevel = 0;

    public TutorialAction (MedievalFarmGame game, int actionId) {
        this.game = game;
        this.actionId = actionId;
    }

    public abstract void show();

    public abstract void update(float delta);

    public abstract void callback();

    protected abstract void end();

    public int getActionId() {return actionId;}

    public int getDependedLevel() {
        return dependedLevel;
    }

    public boolean isFullfilled() {
        return isFullfilled;
    }

    public void setDependedLevel(int dependedLevel) {
        this.dependedLevel = dependedLevel;
    }
}
