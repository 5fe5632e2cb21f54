/*
 * Pooled item icon used for animated pickups, which draws a text string beside its graphic. When
 * its flight finishes, one of the nested FlyingFinishedCallback classes runs: coin, diamond and
 * experience callbacks add itemAmount to the player's data, play a sound and take the same amount
 * off the top menu's pending counter. The general callback only refreshes the storage bar. dispose
 * hands the item back to the game's ItemPool for reuse.
 */
package com.mitetro.game.UI.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;

public class FlyingItem extends Item {
    /**
     * Default icon size in ItemPool, and also the text's horizontal offset from the item in draw.
     */
    public static final int cdefaultSize = 140;

    public String simpleText;
    public float time;

    public int type;

    public float duration;
    public float delay;

    public int[] initialXY = new int[4];

    public int state;

    public int[] changeXY = new int[2];

    public int uniqueNo;

    /**
     * Amount credited by the coin, diamond and experience callbacks.
     */
    public int itemAmount;

    /**
     * Font type passed to the label manager when drawing simpleText.
     */
    public int labelType;

    public interface FlyingFinishedCallback {
        public void callback(MedievalFarmGame game, FlyingItem item);
    }

    public FlyingFinishedCallback callback;

    public FlyingItem(MedievalFarmGame game) {
        this(game, null, 0);
    }

    public FlyingItem(MedievalFarmGame game, String itemId, int uniqueNo) {
        super(game, itemId, uniqueNo);
    }

    @Override
    public void dispose() {
        // The callback is cleared before pooling, so a reused item cannot fire an old callback.
        callback = null;
        game.getItemPool().recycleFlyingItem(this);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isVisible) return;
        uiGraphicPart.draw(batch, parentAlpha);
        // The text is placed 140 to the right and 40 above the item's x and y, offset by
        // localCoors.
        game.getLabelManager().drawStr(simpleText, batch,
                labelType, localCoors.x + x + cdefaultSize, localCoors.y + y + 40);
    }

    @Override
    public void matchUIGraphicPart() {
        if (uiGraphicPart != null) {
            // Only x and y are used here; localCoors is not applied to the graphic.
            uiGraphicPart.setPosition((int) x, (int) y);
        }
    }

    public static class CoinItemCallback implements FlyingItem.FlyingFinishedCallback {

        @Override
        public void callback(MedievalFarmGame game, FlyingItem item) {
            game.getDataManager().getDynamicDataManager().adjustCoin(item.itemAmount);

            game.getSoundManager().play(SoundManager.FarmSound.GENERAL_ADDCOIN);
            // The same amount is removed from the pending coin total, because the coin has now
            // been credited.
            game.getUIManager().getTopUIMenu().getTweenEffectTool().addPendingCoin(-item.itemAmount);
        }

    }

    public static class DiamondItemCallback implements FlyingItem.FlyingFinishedCallback {

        @Override
        public void callback(MedievalFarmGame game, FlyingItem item) {
            game.getDataManager().getDynamicDataManager().adjustDiamond(item.itemAmount);

            game.getSoundManager().play(SoundManager.FarmSound.GENERAL_ADDEXP);
            game.getUIManager().getTopUIMenu().getTweenEffectTool().addPendingDiamond(-item.itemAmount);
        }

    }

    public static class ExpItemCallback implements FlyingItem.FlyingFinishedCallback {

        @Override
        public void callback(MedievalFarmGame game, FlyingItem item) {
            game.getDataManager().getDynamicDataManager().adjustExp(item.itemAmount);

            game.getSoundManager().play(SoundManager.FarmSound.GENERAL_ADDEXP);
            game.getUIManager().getTopUIMenu().getTweenEffectTool().addPendingExp(-item.itemAmount);
        }

    }

    public static class GeneralItemCallback implements FlyingItem.FlyingFinishedCallback {

        @Override
        public void callback(MedievalFarmGame game, FlyingItem item) {
            game.getUIManager().getTopUIMenu().getStorageInfoBar().updateBar();
        }

    }
}
