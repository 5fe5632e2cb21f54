/*
 * A one-by-one stone obstacle that is removed the same way as the large stone, but with its own
 * tool item, effect key and tool list. The first update after setToRemove places the spine and
 * adds a particle effect, and remove runs after 1.5 s; the stone graphic is hidden during removal.
 */
package com.mitetro.game.world.worldObject.obstacle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;

public class ObstacleSmallStone extends Obstacle
{
    public static final int[] base = new int[] {1, 1};
    private float removeTimer;
    private float removeDelay;
    private int removeStep;
    public ObstacleSmallStone(MedievalFarmGame game, int uniqueNo)
    {
        super(game, uniqueNo);
        removeTimer = 0f;
        removeDelay = 1.5f;
        removeStep = 0;
        tapOnSound = SoundManager.FarmSound.TAP_STONE;
        removeSound = SoundManager.FarmSound.REMOVE_STONE;
        removeToolId = "supply-01-b";
        spineEffectPoolKey = "special_animation/re-bomb";

        // Copies the one-by-one footprint into the inherited base size.
        baseSize[0] = base[0];
        baseSize[1] = base[1];
    }

    @Override
    public void draw(Batch batch, float deltaTime, int imageShader)
    {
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
        // Only the removal spine shows while removing; the stone itself is skipped.
        if(!isRemoving)
            worldObjectGraphicPart.draw(batch, deltaTime);

    }

    @Override
    protected void openToolMenu()
    {
        ProductionMenu productionMenu = game.getUIManager().getProductionMenu();
        // Tool list 15 supplies the items shown for this stone.
        com.badlogic.gdx.utils.Array<UIObject> items = game.getDataManager().getStaticDataManager().getProductionToolList(15);
        productionMenu.openToolUI(this, items, locationPoints[1][0], locationPoints[1][1]);
    }

    @Override
    protected void showTouchAnimation()
    {
        // Animation 0 restarts only once the previous play has finished.
        if(worldObjectGraphicPart.isAnimationFinished())
            worldObjectGraphicPart.setAnimation(0);
    }

    @Override
    public void update(float deltaTime, int currentTickCount)
    {
        super.update(deltaTime, currentTickCount);
        if(isRemoving)
            updateRemove(deltaTime);
        else
        {
            // Keeping step and timer at zero while idle makes any later removal start cleanly.
            removeStep = 0;
            removeTimer = 0f;
        }
    }

    private void updateRemove(float deltaTime)
    {
        // Time accumulates from the first removal frame, including that frame's delta.
        removeTimer += deltaTime;
        if(removeStep == 0)
        {
            removeStep = 1;
            // setToRemove fetched this spine because the key is always set here, and step 0 runs
            // before the spine can finish and be cleared in draw.
            removeAniSpine.setPosition(locationPoints[1][0], locationPoints[1][1]);

            // Add the particle effect of the removal
            ParticleEffectPool.PooledEffect particle = game.getGraphicManager().getParticleEffect(0);
            // The particle is skipped when none is available.
            if(particle != null)
            {
                particle.setPosition(locationPoints[1][0], locationPoints[0][1]);
                game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(particle);
            }
        }
        else if(removeStep == 1)
        {
            // The comparison is strictly greater, so a timer of exactly 1.5 waits one more frame.
            if(removeTimer > removeDelay)
            {
                removeStep = 2;

                // Remove this obstacle once the delay has passed
                remove();
            }
        }
    }
}
