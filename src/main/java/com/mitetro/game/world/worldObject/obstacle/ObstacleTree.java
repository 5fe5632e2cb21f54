/*
 * A tree obstacle that is also a bird resting spot. uniqueNo picks the variant: 401 and 403 use
 * one tool item and effect key, allow birds to land and use smaller spine offsets, while 400 and
 * 402 use tool list 13 and a lower bird spawn height. Removal runs in three update steps: place
 * the spine and speed up the swing, wait for spine animation 0 to finish, then switch to animation
 * 4 and call remove once the timer passes 8 s. Touching the tree plays a swing, may add a bird and
 * sends any resting bird away.
 */
package com.mitetro.game.world.worldObject.obstacle;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdReq;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdRestArea;

public class ObstacleTree extends Obstacle implements BirdRestArea
{
    public static final int[] base = new int[] {1, 1};
    private float removeTimer;
    private float removeDelay;
    private int removeStep;
    /**
     * The bird currently resting on this tree, or null.
     */
    private BirdReq bird;

    public ObstacleTree(MedievalFarmGame game, int uniqueNo)
    {
        super(game, uniqueNo);
        removeTimer = 0f;
        removeDelay = 8f;
        removeStep = 0;
        tapOnSound = SoundManager.FarmSound.TAP_TREEBUSH;
        removeSound = SoundManager.FarmSound.REMOVE_TREE;
        // Only uniqueNo 401 and 403 take the first tool and effect key; every other value gets the
        // second pair.
        if(uniqueNo == 401 || uniqueNo == 403)
        {
            removeToolId = "supply-02-a";
            spineEffectPoolKey = "special_animation/re-saw";
        }
        else
        {
            removeToolId = "supply-01-a";
            spineEffectPoolKey = "special_animation/re-axe";
        }

        baseSize[0] = base[0];
        baseSize[1] = base[1];
    }

    @Override
    public boolean canLandOn(int bodyWeight)
    {
        // Only the 401 and 403 variants accept birds, and only before removal starts; bodyWeight
        // is not used.
        return (uniqueNo == 401 || uniqueNo == 403) && !isRemoving && !isRemoved;
    }

    @Override
    public void emptyLand()
    {
        // Makes the resting bird fly away, if there is one, and forgets it; showTouchAnimation
        // calls this on every tap.
        if(bird != null)
            bird.flyAway();
        bird = null;
    }

    @Override
    public int getPointX(int actorGroundHeight)
    {
        return locationPoints[1][0];
    }

    @Override
    public int getPointY(int actorGroundHeight)
    {
        // Birds land 20 pixels below the y of the second location point, at its x.
        return locationPoints[1][1] - 20;
    }

    @Override
    public void landOn(BirdReq bird, int landSpot)
    {
        this.bird = bird;
    }

    @Override
    protected void openToolMenu()
    {
        int productionToolId;
        // 400 and 402 use tool list 13; every other value, including 401 and 403, uses 14.
        if(uniqueNo == 400 || uniqueNo == 402)
            productionToolId = 13;
        else
            productionToolId = 14;

        ProductionMenu productionMenu = game.getUIManager().getProductionMenu();
        Array<UIObject> items = game.getDataManager().getStaticDataManager().getProductionToolList(productionToolId);
        productionMenu.openToolUI(this, items, locationPoints[1][0], locationPoints[1][1]);
    }

    @Override
    public void pool()
    {
        super.pool();
        ((ObstacleTreeGraphicPart) worldObjectGraphicPart).setSwingSpeed(2.5f);
        // Besides the base reset, this restores the idle swing speed and clears the bird and
        // removal progress, since update does not reset them while idle.
        bird = null;
        removeTimer = 0f;
        removeStep = 0;
    }

    @Override
    protected void showTouchAnimation()
    {
        worldObjectGraphicPart.setAnimation(1);

        // Birds spawn 100 pixels above the centre point for 400 and 402, and 250 pixels above for
        // every other value.
        if(uniqueNo == 400 || uniqueNo == 402)
            game.getGameManager().getBirdManager().tryToAddBirdWithChance(locationPoints[1][0], locationPoints[1][1] + 100);
        else
            game.getGameManager().getBirdManager().tryToAddBirdWithChance(locationPoints[1][0], locationPoints[1][1] + 250);
        emptyLand();
    }

    @Override
    public void update(float deltaTime, int currentTickCount)
    {
        super.update(deltaTime, currentTickCount);
        if(isRemoving)
            updateRemove(deltaTime);
    }

    private void updateRemove(float deltaTime)
    {
        removeTimer += deltaTime;
        if(removeStep == 0)
        {
            // The timer is zeroed after this frame's delta was added, so later steps count from
            // the end of step 0.
            removeTimer = 0f;
            removeStep = 1;
            // The spine is null when there is no effect key, so positioning is skipped.
            if(removeAniSpine != null)
            {
                if(uniqueNo == 401 || uniqueNo == 403)
                    removeAniSpine.setPosition(locationPoints[0][0]+40, locationPoints[0][1]+50);
                else
                    removeAniSpine.setPosition(locationPoints[0][0]+80, locationPoints[0][1]+20);
            }

            ((ObstacleTreeGraphicPart) worldObjectGraphicPart).setSwingSpeed(50f);
        }
        else if(removeStep == 1)
        {
            // A missing spine moves straight to step 2; otherwise the wait lasts the length of
            // animation 0.
            if(removeAniSpine == null || removeTimer > removeAniSpine.getAnimationDuration(0))
            {
                removeStep = 2;
                worldObjectGraphicPart.setAnimation(4);
            }
        }
        else if(removeStep == 2)
        {
            // The timer is not reset at step 2, so removeDelay counts from step 0: with a 2 s
            // spine, the felling animation starts near 2 s and remove runs once the timer exceeds
            // 8 s.
            if(removeTimer > removeDelay)
            {
                removeStep = 3;

                // Remove this obstacle once the delay has passed
                remove();
            }
        }
    }

    @Override
    public int getARestPointIndex()
    {
        return 0;
    }

    @Override
    public int getLandBodyHeight(int actorGroundHeight)
    {
        return 200;
    }

    @Override
    public int getSpecialCode()
    {
        return 0;
    }
}
