/*
 * A three-by-three pond obstacle with its own removal tool and effect key. The removal sequence
 * places the effect spine on the first update after setToRemove and calls remove once the timer
 * passes 3.5 s; no particle effect is added. Unlike the stones, the pond graphic stays visible
 * during removal and taps use the base class's empty touch animation.
 */
package com.mitetro.game.world.worldObject.obstacle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;

public class ObstaclePond extends Obstacle
{
    public static final int[] base = new int[] {3, 3};
    private float removeTimer;
    private float removeDelay;
    private int removeStep;
    public ObstaclePond(MedievalFarmGame game, int uniqueNo)
    {
        super(game, uniqueNo);
        removeTimer = 0f;
        // Longer than the stones' 1.5 s; the timer must exceed this before remove runs.
        removeDelay = 3.5f;
        removeStep = 0;
        tapOnSound = SoundManager.FarmSound.TAP_POND;
        removeSound = SoundManager.FarmSound.REMOVE_POND;
        removeToolId = "supply-02-c";
        spineEffectPoolKey = "special_animation/re-spade";

        baseSize[0] = base[0];
        baseSize[1] = base[1];
    }

    @Override
    public void draw(Batch batch, float deltaTime, int imageShader)
    {
        // The pond stays visible throughout removal, with the effect spine drawn on top of it.
        worldObjectGraphicPart.draw(batch, deltaTime);

        if(isRemoving)
        {
            if(removeAniSpine != null)
            {
                removeAniSpine.draw(batch, deltaTime);
                if(removeAniSpine.isAnimationFinished())
                {
                    game.getSpineEffectPool().putWorldObjectSpine(spineEffectPoolKey, removeAniSpine);
                    removeAniSpine = null;
                }
            }
        }
    }

    @Override
    protected void openToolMenu()
    {
        ProductionMenu productionMenu = game.getUIManager().getProductionMenu();
        // Tool list 17 supplies the items offered for the pond.
        com.badlogic.gdx.utils.Array<UIObject> items = game.getDataManager().getStaticDataManager().getProductionToolList(17);
        productionMenu.openToolUI(this, items, locationPoints[1][0], locationPoints[0][1]);
    }
    @Override
    public void update(float deltaTime, int currentTickCount)
    {
        super.update(deltaTime, currentTickCount);
        if(isRemoving)
            updateRemove(deltaTime);
        else
        {
            // Clearing these while idle lets a reused pond restart its removal from step 0.
            removeStep = 0;
            removeTimer = 0f;
        }
    }

    private void updateRemove(float deltaTime)
    {
        removeTimer += deltaTime;
        if(removeStep == 0)
        {
            removeStep = 1;
            // The spine is placed at the x of the second location point and the y of the first,
            // the same anchor the tool menu uses.
            removeAniSpine.setPosition(locationPoints[1][0], locationPoints[0][1]);
        }
        else if(removeStep == 1)
        {
            // With 1 s frames the timer reads 1, 2, 3 and 4, so remove runs on the fourth frame,
            // the first reading above 3.5.
            if(removeTimer > removeDelay)
            {
                removeStep = 2;

                // Remove this obstacle once the delay has passed
                remove();
            }
        }
    }

}
