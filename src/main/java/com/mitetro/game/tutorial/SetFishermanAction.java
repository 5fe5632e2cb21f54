/*
 * Puts the fisherman NPC into its talking state at a fixed spot with a message and completes at
 * once. show() sets the fulfilled flag itself, so callback() has nothing to do.
 */
package com.mitetro.game.tutorial;

import com.mitetro.game.fishWorld.Fisherman;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class SetFishermanAction extends TutorialAction {

    private String message;
    /**
     * Hold the int constructor arguments as floats for setPosition().
     */
    private float x, y;

    public SetFishermanAction(MedievalFarmGame game, int uniqueId, String message, int locationX, int locationY) {
        super(game, uniqueId);
        this.message = message;
        this.x = locationX;
        this.y = locationY;
    }

    @Override
    protected void end() {
    }

    @Override
    public void callback() {
    }

    @Override
    public void show() {
    	Fisherman npc = game.getFishWorldManager().getFisherman();
        npc.getAIFSM().changeState(Fisherman.FishermanState.TALK);

        // flip at this moment
        npc.getWorldObjectGraphicPart().setFlip(true);
        npc.setPosition(x, y);
        npc.setMessage(message);
        isFullfilled = true;
    }

    @Override
    public void update(float delta) {
    }

}
