/*
 * Displays a pooled one-tile gift whose kind, normal or special, is set by setBoxData. The kind
 * decides both its animation pair and which current gift the click menu shows. remove starts the
 * closing animation, and draw takes the box out of the world once that animation ends. Clicks are
 * ignored while it closes.
 */
package com.mitetro.game.world.worldObject.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.data.NPCRequestData;
import com.mitetro.game.data.dataManager.GiftCardDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;

public class GiftBox extends OccupyObject {
    public static final int[] base = {1, 1};
    public static final String world_object_model_id = "gift_box";
    private boolean isClosing = false;
    private int animationOffset = 0;
    private boolean isNormal;

    public GiftBox(MedievalFarmGame gameReference) {
        super(gameReference);
        baseSize[0] = base[0];
        baseSize[1] = base[1];
        final GiftBox self = this;
        setTouchListener(new OOTouchListener(game, this){
            @Override
            public void click(int x, int y) {
                if(isClosing)return;
                GiftCardDataManager giftCardDataManager = game.getDataManager().getDynamicDataManager().getGiftCardDataManager();
                if(isNormal){
                    NPCRequestData requestData = giftCardDataManager.getCurrentNormalGift();
                    game.getUIManager().getGiftCombinedMenu().openNormalGiftMenu(self, requestData.item_id, requestData.quantity);
                }else{
                    NPCRequestData requestData = giftCardDataManager.getCurrentSpecialGift();
                    game.getUIManager().getGiftCombinedMenu().openSpecilGidtMenu(self, requestData.item_id, requestData.quantity, requestData.character_model_id);
                }
            }
        });
    }

    @Override
    public void backup() {

    }

    @Override
    public void draw(Batch batch, float parentAlpha, int number) {
        worldObjectGraphicPart.draw(batch, parentAlpha);
        if(isClosing){
            // isClosing is cleared before removal, so the box is removed from the world only once.
            if(worldObjectGraphicPart.isAnimationFinished()){
                isClosing = false;
                game.getWorldManager().getWorld().removeWorldObject(this, 1, false);
            }
        }
    }

    @Override
    public void pool() {
        // Resets the offset and closing flag before the box goes back to the pool under its model
        // id.
        animationOffset = 0;
        isClosing = false;
        game.getWorldObjectBuilder().getWorldObjectPool().put(world_object_model_id, this);
    }

    public void remove(){
        isClosing = true;
        worldObjectGraphicPart.setAnimation(animationOffset + 1);
    }

    /**
     * Normal boxes idle on animation 2 and close on 3; special boxes idle on 0 and close on 1.
     */
    public void setBoxData(boolean isNormal) {
        this.isNormal = isNormal;
        if(isNormal){
            animationOffset = 2;
        }else{
            animationOffset = 0;
        }
        worldObjectGraphicPart.setAnimation(animationOffset);
    }
}
