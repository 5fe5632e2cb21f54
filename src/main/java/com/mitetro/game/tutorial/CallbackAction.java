/*
 * A tutorial action whose lifecycle methods and immediate-event handler are all empty, so it never
 * sets isFullfilled itself.
 */
package com.mitetro.game.tutorial;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SimpleImmeEventDispatcher;

public class CallbackAction extends TutorialAction implements SimpleImmeEventDispatcher.ImmeEventListener {

    public CallbackAction(MedievalFarmGame game, int id) {
        super(game, id);
    }

    @Override
    protected void end() {

    }

    @Override
    public void update(float deltaTime) {

    }

    @Override
    public void show() {

    }

    @Override
    public void callback() {

    }

    @Override
    public void receEvent(SimpleImmeEventDispatcher.ImmeEventObj event, int type) {

    }
}
