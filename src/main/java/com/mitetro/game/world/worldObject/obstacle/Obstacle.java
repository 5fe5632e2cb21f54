/*
 * Base for world obstacles that are cleared by spending one specific item, removeToolId. A click
 * opens the subclass tool menu, once the user level reaches levelLock, and records this obstacle
 * in the shared currentFocusObstacle; dragging an item whose id matches removeToolId onto the
 * focused obstacle calls tryToRemove. tryToRemove spends the item, or first offers an instant buy,
 * then setToRemove deducts one item, records a destruct action, starts the removal spine and
 * sound, and sets isRemoving. Each subclass update then runs its own timed sequence and finally
 * calls remove, which grants experience and a possible reward, takes the object out of the world
 * and sets isRemoved. pool returns the object with all three flags reset.
 */
package com.mitetro.game.world.worldObject.obstacle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.gameManager.RewardManager;
import com.mitetro.game.server.worldObjectData.ObstacleData;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.effectTool.TweenEffectTool;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.WorldObjectUtil;

public abstract class Obstacle extends OccupyObject
{
    /**
     * Shared by every obstacle: it is set when a click opens a tool menu, and the drag handler
     * compares against it, so only the obstacle whose menu was opened last accepts a dragged tool;
     * resetStaticVariable clears it.
     */
    private static Obstacle currentFocusObstacle;
    protected WorldObjectSpine removeAniSpine; // Effect animation played while removing the obstacle.
    protected String removeToolId;
    protected int uniqueNo; // Also used as the key of this obstacle in the world object pool.
    private boolean isRemovable;
    /**
     * Lifecycle flags: setToRemove sets isRemoving, remove sets isRemoved, and pool clears both.
     */
    protected boolean isRemoving;
    protected boolean isRemoved;
    protected SoundManager.FarmSound removeSound;
    protected String spineEffectPoolKey;
    /**
     * Minimum user level for clearing; with the value 5, a level 4 user gets the warning and a
     * level 5 user gets the tool menu.
     */
    private final int levelLock;

    public Obstacle(MedievalFarmGame game, int uniqueNo)
    {
        super(game);
        this.uniqueNo = uniqueNo;
        levelLock = 5;
        isRemovable = true;
        isRemoving = false;
        isRemoved = false;
        removeSound = null;
        // Lets the anonymous listener store and compare this obstacle as the focused one.
        final Obstacle self = this;
        setTouchListener(new OOTouchListener(game, this)
        {
            @Override
            public void click(int mouseGridRow, int mouseGridCol)
            {
                // Clicks on an obstacle that is not removable, is being removed or is already
                // removed do nothing, not even the touch animation.
                if(!Obstacle.this.isRemovable || Obstacle.this.isRemoving || Obstacle.this.isRemoved)
                    return;

                if(game.getDataManager().getDynamicDataManager().getUserLevel() >= levelLock)
                {
                    Obstacle.this.openToolMenu();
                    currentFocusObstacle = self;
                }
                else
                {
                    game.getUIManager().getTopUIMenu().setShowWarningWorld
                            (game.getResourceBundleManager().getString("warning.unlock.clearland"), Obstacle.this.locationPoints[1][0], Obstacle.this.locationPoints[0][1]);
                }
                // Runs in both branches, so a locked obstacle still plays its touch animation.
                Obstacle.this.showTouchAnimation();
            }

            @Override
            public boolean handleInteractDrag(int tickCount, int tickCountLimiter)
            {
                TouchAble touchAble = game.getMainScreen().getCurrentTouchAble();
                // Drags that reach any obstacle other than the focused one are ignored; every path
                // of this handler returns false.
                if(currentFocusObstacle != self)
                    return false;

                if(touchAble instanceof MoveableItem)
                {
                    MoveableItem draggingItem = (MoveableItem) touchAble;
                    if(draggingItem.getItemId().equals(Obstacle.this.removeToolId))
                    {
                        Obstacle.this.tryToRemove();
                        // These run after tryToRemove whether it started removal or only opened
                        // the not-enough menu.
                        game.getMainScreen().cancelCurrentInput();
                        game.getUIManager().closeStaticUIWhileDrag();
                    }
                }

                return false;
            }
        });
    }

    public static void resetStaticVariable()
    {
        currentFocusObstacle = null;
    }

    @Override
    public void backup()
    {
        // A removal that has started but not finished is completed at once through remove,
        // granting its rewards; an untouched obstacle has its data backed up; an already removed
        // one does nothing.
        if(isRemoving && !isRemoved)
            remove();
        else if(!isRemoving && !isRemoved)
            game.getWorldManager().getWorldObjectDataBPHolder().backup_obstacle((ObstacleData) worldObjectData);
    }

    @Override
    public TouchAble detectTouch(int x, int y, int mouseGridRow, int mouseGridCol)
    {
        // A hit needs every check to pass: removable, visible, inside the bounding box and inside
        // the drawn graphic.
        if (isRemovable && isVisible && isInsideBoundingBox(x, y) && worldObjectGraphicPart.isInsideGraphicPart(x, y))
        {
            return this;
        }
        else
            return null;
    }

    @Override
    public void draw(Batch batch, float deltaTime, int imageShader)
    {
        // The removal spine is drawn beneath the graphic part; once its animation ends it goes
        // back to the effect pool and the field is cleared, so it is returned only once.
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
        worldObjectGraphicPart.draw(batch, deltaTime);
    }

    public int getUniqueNo()
    {
        return uniqueNo;
    }

    public boolean isRemovable()
    {
        return isRemovable;
    }

    @Override
    public void pool()
    {
        // Guards against putting the same object in the pool twice.
        if(isInPool())
            return;

        // The pool key is uniqueNo as text, so 401 becomes "401".
        game.getWorldObjectBuilder().getWorldObjectPool().put("" + uniqueNo, this);
        isRemoving = false;
        isRemoved = false;
        isRemovable = true;
        if(removeAniSpine != null)
        {
            game.getSpineEffectPool().putWorldObjectSpine(spineEffectPoolKey, removeAniSpine);
            removeAniSpine = null;
        }
        // Resets the graphic part to animation index 3.
        worldObjectGraphicPart.setAnimation(3);
    }

    protected void remove()
    {
        // Runs only once per removal: isRemoved is set at the end, so a later call from backup or
        // a subclass update does nothing.
        if (isRemoving && !isRemoved)
        {
            // The same experience value drives both the floating EXP animation and the reward
            // attempt.
            int exp = game.getDataManager().getStaticDataManager().getExp(get_world_object_model_id());

            TweenEffectTool tweenEffectTool = game.getUIManager().getTopUIMenu().getTweenEffectTool();
            tweenEffectTool.addEXPAnimation(locationPoints[0][0], locationPoints[0][1], exp, 0f);
            RewardManager rewardManager = game.getGameManager().getRewardManager();
            rewardManager.tryGetRwardItem(exp, locationPoints[1][0], locationPoints[0][1]);
            game.getWorldManager().getWorld().removeWorldObject(this, 1, true);
            isRemoved = true;
        }
    }

    protected void openToolMenu()
    {

    }

    public void setIsRemovable(boolean isRemovable)
    {
        this.isRemovable = isRemovable;
    }

    protected void showTouchAnimation()
    {

    }

    public void setToRemove()
    {
        // Always deducts one removeToolId item without checking the count; tryToRemove checks it
        // first, and the instant-buy path calls this from the purchase callback.
        game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation(removeToolId, locationPoints[0][0], locationPoints[0][1], -1, 0f);

        // The debug-data calls bracket the item deduction, turned on before it and off after.
        game.getInsertActionHelper().setActionDebugData(true, removeToolId, false);
        game.getDataManager().getDynamicDataManager().addItemAmount(removeToolId, -1, false);
        game.getInsertActionHelper().setActionDebugData(false, removeToolId, false);

        // Records the destruction under a fresh unique id together with the world object id, the
        // tool, the user world and the model id.
        game.getInsertActionHelper().insertDestructAction(WorldObjectUtil.getUniqueId(),
                worldObjectData.world_object_id, removeToolId, game.getDataManager().getDynamicDataManager().getUserWorldID(), get_world_object_model_id());

        if(spineEffectPoolKey != null)
        {
            // A spine is fetched only when there is a pool key and none is held yet; animation 0
            // is set not to loop, so draw sees it finish and returns it to the pool.
            if (removeAniSpine == null)
            {
                removeAniSpine = game.getSpineEffectPool().getSpineEffect(spineEffectPoolKey);
                removeAniSpine.setAnimation(0);
                removeAniSpine.setAnimationLoop(false);
            }
        }

        if(removeSound != null)
            game.getSoundManager().play(removeSound);

        // Set after the effects start; each subclass update sees it on the next frame and begins
        // its removal sequence.
        isRemoving = true;
        game.getDataTrackUtilHelper().getDataTrackUtil().trackRemoveObstacle(get_world_object_model_id(),
                game.getDataTrackUtilHelper().updateEventUserProperty());
    }

    public boolean tryToRemove()
    {
        // With one or more items removal starts at once; with zero the input is dropped and the
        // not-enough menu opens for one item, and its instant-buy callback calls setToRemove.
        if(game.getDataManager().getDynamicDataManager().getItemAmount(removeToolId) > 0)
        {
            setToRemove();
        }
        else
        {
            // Drop the draggable item, and pop up the NotEnoughMenu.
            game.getMainScreen().cancelCurrentInput();
            game.getUIManager().getNotEnoughMenu().addItem(removeToolId, 1);
            game.getUIManager().getNotEnoughMenu().show(new NotEnoughMenu.InstantBuyCallback()
            {
                @Override
                public void callback(int uniqueActionID)
                {
                    setToRemove();
                }
            });
        }
        // Returns false in both branches.
        return false;
    }

    @Override
    public void update(float deltaTime, int currentTickCount)
    {
        worldObjectGraphicPart.update(deltaTime);
    }
}
