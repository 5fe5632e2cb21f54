/*
 * Shows a fan-shaped holder with flip and store buttons next to a tapped world object. openTool
 * stores the object in caller and shows each button that applies to it. It then picks one of two
 * background and size tiers from the button count, places the buttons from preDefinedItemLocs and
 * calls updateLocation. updateLocation positions the holder from the object's screen position and
 * refreshes the flip lock through canFlip's tile check. Both button handlers and updateLocation
 * read caller, so openTool must run before any of them.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldObjectData.WorldObjectData;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.worldObject.decoration.Decorator;

/**
 * The tool displays the flip and store buttons for a tapped world object.
 * */
public class GeneralTool extends StaticHolder {
    private OccupyObject caller;
    /**
     * Button positions per tier: tier 0 has a single slot at (46,37); tier 1 places flip at
     * (156,142) and store at (41,7).
     */
    private final int[][] preDefinedItemLocs = new int[][]{
            {46, 37},
            {156, 142, 41, 7}};
    /**
     * Holder width and height per tier: 275x283 for one button and 355x348 for two.
     */
    private final int[][] holderSizes = new int[][]{
            {275, 283},
            {355, 348}};
    /**
     * Number of buttons shown by the last openTool; updateLocation uses it to choose the
     * horizontal offset.
     */
    private int buttonCount = 0;
    /**
     * Index 0 is the one-button fan and index 1 the two-button fan, matching the tier indices.
     */
    private Sprite[] backgroundImgs = new Sprite[2];

    private SimpleButton flipBt;
    private SimpleButton storeBt;

    public GeneralTool(MedievalFarmGame g){
        super(g);

        backgroundImgs[0] = g.getGraphicManager().getUITextureAtlas(0).createSprite("ui-production-fan1");
        backgroundImgs[1] = g.getGraphicManager().getUITextureAtlas(0).createSprite("ui-production-fan2");
        setBackground(new SimpleUIGraphic(backgroundImgs[0]));

        flipBt = new SimpleButton(g);
        flipBt.setGraphic(new SimpleUIGraphic(g.getGraphicManager().getUITextureAtlas(0).createSprite("button_next_item_b")));
        flipBt.setSize(120, 127);
        flipBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // The flip happens before the rotate action and the tracking event read caller's
                // world object data.
                caller.flip();
                g.getInsertActionHelper().insertRotateAction(caller.getWorldObjectData());
                g.getDataTrackUtilHelper().getDataTrackUtil().trackDecoRotate(caller.getWorldObjectData().world_object_model_id, g.getDataTrackUtilHelper().updateEventUserProperty());
            }
        });

        storeBt = new SimpleButton(g);
        storeBt.setGraphic(new SimpleUIGraphic(g.getGraphicManager().getUITextureAtlas(0).createSprite("button_takeout")));
        storeBt.setSize(120, 127);
        storeBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                storeObject();
            }
        });

        addUIObject(flipBt);
        addUIObject(storeBt);

        // The tool stays hidden until openTool finds at least one applicable button.
        isVisible = false;
    }

    /**
     * Checks oSize[1] rows going down from the pivot row and oSize[0] columns going right from the
     * pivot column; it fails on row < 0, column >= worldColumnNum or any non-empty tile. For
     * example, base size {2,3} with pivot (5,10) checks rows 5, 4, 3 and columns 10, 11. A
     * zero-sized base returns true.
     */
    private boolean canFlip(OccupyObject o){
        Tile[][] worldTiles = game.getWorldManager().getWorld().getTiles();
        int[] oSize = o.getBaseSize();
        int[] oCentral = o.getPivotRowAndColumn();

        for (int row = 0; row<oSize[1]; row++){
            for (int col = 0; col<oSize[0]; col++){
                if (oCentral[0]-row<0){
                    return false;
                }
                if (oCentral[1]+col>= GameSetting.worldColumnNum){
                    return false;
                }

                if(!worldTiles[oCentral[0]-row][oCentral[1]+col].isEmpty()){
                    return false;
                }
            }
        }

        return true;
    }

    private void storeObject(){
        // Objects that are not Decorators are ignored, and the tool stays open.
        if(!(caller instanceof Decorator)){
            return;
        }

        ((Decorator)caller).autoRemoveFromWorld(game.getWorldManager().getWorld());

        WorldObjectData objData = caller.getWorldObjectData();
        // The object id is added to the storage holder keyed by its model id and the decorator's
        // unique number.
        game.getDataManager().getDynamicDataManager().getDecoratorStorageManager().getDecoratorHolder(objData.world_object_model_id,
                ((Decorator) caller).getUniqueNo()).addDecorator(objData.world_object_id);

        game.getUIManager().getShopMenu().updateShopItemHolder(objData.world_object_model_id, 4);
        game.getUIManager().getShopMenu().updateList(4);

        // The animation starts from the object's first location point, which is read before the
        // pivot is reset further down.
        game.getUIManager().getTopUIMenu().getTweenEffectTool().addDecorationAnimation(objData.world_object_model_id, caller.getLocationPoints()[0][0], caller.getLocationPoints()[0][1]);

        game.getInsertActionHelper().insertDecoratorStorageAction(objData.world_id, objData.world_object_id, 0, 0);

        // A flipped object also gets a rotate action recorded after the storage action.
        if(caller.isFliped()){
            game.getInsertActionHelper().insertRotateAction(objData);
        }

        // Resetting the pivot comes after every read of the location points above.
        caller.setPivotRowAndColumn(0, 0);
        close();
    }

    /**
     * Only hides the tool; caller stays set.
     */
    public void close(){
        isVisible = false;
    }
    /**
     * The action buttons become visible and are positioned according to the caller's location.
     * */
    public void openTool(OccupyObject caller, int objGridX, int objGridY){
        this.caller = caller;

        int barFunNumber = 0;

        // caller.canFlip() decides whether flipping applies at all, while the private canFlip tile
        // check decides whether the button is locked.
        if(caller.canFlip()){
            flipBt.setIsVisible(true);
            flipBt.setIsLock(!canFlip(caller));
            barFunNumber++;
        } else {
            flipBt.setIsVisible(false);
        }

        if(caller instanceof Decorator){
            storeBt.setIsVisible(true);
            barFunNumber++;
        } else {
            storeBt.setIsVisible(false);
        }

        // With no applicable buttons, size, position and visibility stay as they were, although
        // caller has already been replaced.
        if(barFunNumber>0){
            // The tier is the button count minus one: one button gives tier 0 and two buttons give
            // tier 1.
            int scaleTier = 0;
            if(barFunNumber==1){
                scaleTier = 0;
            } else if(barFunNumber==2){
                scaleTier = 1;
            }
            ((SimpleUIGraphic)background).setGraphic(backgroundImgs[scaleTier]);
            setSize(holderSizes[scaleTier][0], holderSizes[scaleTier][1]);

            // In tier 0, whichever single button is visible takes the only slot.
            if(scaleTier==0){
                if(flipBt.isVisible()){
                    flipBt.setPosition(preDefinedItemLocs[scaleTier][0], preDefinedItemLocs[scaleTier][1]);
                } else {
                    storeBt.setPosition(preDefinedItemLocs[scaleTier][0], preDefinedItemLocs[scaleTier][1]);
                }
            } else {
                flipBt.setPosition(preDefinedItemLocs[scaleTier][0], preDefinedItemLocs[scaleTier][1]);
                storeBt.setPosition(preDefinedItemLocs[scaleTier][2], preDefinedItemLocs[scaleTier][3]);
            }

            isVisible = true;
            buttonCount = barFunNumber;
            updateLocation(objGridX, objGridY);

            game.getUIManager().closeOppositeMenu();
        }
    }

    public void updateLocation(int objGridX, int objGridY){
        // Converts the object's grid coordinates to UI pixels.
        int[] pixPos = game.getMainScreen().convertWorldToUI(objGridX, objGridY);

        // Shifts the holder left by 100 for one button or 200 for two; an object at pixel x 600
        // gives a holder x of 500 or 400.
        if(buttonCount==1){
            setPosition(pixPos[0]-100, pixPos[1]);
        } else {
            setPosition(pixPos[0]-200, pixPos[1]);
        }

        // The lock is re-checked on every reposition because the surrounding tiles may have
        // changed since the tool opened.
        if(flipBt.isVisible()){
            flipBt.setIsLock(!canFlip(caller));
        }

        matchUIGraphicPart();
    }
}
