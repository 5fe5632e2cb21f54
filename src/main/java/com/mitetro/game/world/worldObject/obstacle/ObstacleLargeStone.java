/*
 * A two-by-two stone obstacle with a fixed removal tool and effect key. After setToRemove, the
 * first update places the removal spine and starts a particle effect, and remove runs once the
 * timer passes removeDelay. While removal is in progress only the spine is drawn and the stone
 * graphic is hidden.
 */
package com.mitetro.game.world.worldObject.obstacle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;

public class ObstacleLargeStone extends Obstacle
{
    public static final int[] base = new int[] {2, 2};
    private float removeTimer;
    private float removeDelay;
    private int removeStep;
    public ObstacleLargeStone(MedievalFarmGame game, int uniqueNo)
    {
        super(game, uniqueNo);
        removeTimer = 0f;
        removeDelay = 1.5f;
        removeStep = 0;
        tapOnSound = SoundManager.FarmSound.TAP_STONE;
        removeSound = SoundManager.FarmSound.REMOVE_STONE;
        removeToolId = "supply-02-b";
        spineEffectPoolKey = "special_animation/re-tnt";

        // Copies the two-by-two footprint into the inherited base size.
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
        // The stone graphic is hidden for the whole removal, leaving only the effect spine.
        if(!isRemoving)
            worldObjectGraphicPart.draw(batch, deltaTime);

    }

    @Override
    protected void openToolMenu()
    {
        ProductionMenu productionMenu = game.getUIManager().getProductionMenu();
        // Tool list 16 supplies the items shown in the production menu.
        com.badlogic.gdx.utils.Array<UIObject> items = game.getDataManager().getStaticDataManager().getProductionToolList(16);
        productionMenu.openToolUI(this, items, locationPoints[1][0], locationPoints[1][1]);
    }

    @Override
    protected void showTouchAnimation()
    {
        // A tap restarts animation 0 only after the current one has finished, so rapid taps do not
        // cut it short.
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
            // Resetting while idle lets a pooled and reused stone start its removal from step 0
            // again.
            removeStep = 0;
            removeTimer = 0f;
        }
    }

    private void updateRemove(float deltaTime)
    {
        // The timer counts from the first removal frame: with 0.5 s frames it reads 0.5, 1.0, 1.5
        // and 2.0, and since the test is strictly greater than 1.5, remove runs on the fourth
        // frame.
        removeTimer += deltaTime;
        if(removeStep == 0)
        {
            removeStep = 1;
            // Step 0 runs on the first update after setToRemove, which fetched the spine because
            // this class always sets spineEffectPoolKey.
            removeAniSpine.setPosition(locationPoints[1][0], locationPoints[1][1]);

            // Add the particle effect of the removal
            ParticleEffectPool.PooledEffect particle = game.getGraphicManager().getParticleEffect(0);
            // No particle is added when the graphic manager returns null.
            if(particle != null)
            {
                particle.setPosition(locationPoints[1][0], locationPoints[0][1]);
                game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(particle);
            }
        }
        else if(removeStep == 1)
        {
            if(removeTimer > removeDelay)
            {
                removeStep = 2;

                // Remove this obstacle once the delay has passed
                remove();
            }
        }
    }
}
