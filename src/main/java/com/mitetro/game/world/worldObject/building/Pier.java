/*
 * A fixed 2x4 pier whose graphic is split into touchable parts. detectTouch records the part that
 * was hit in currentTouchPart, and the click listener and showTouchDownColor both read that value
 * afterwards. Part 2 opens the leaderboard, and every other part leads to the train order menus,
 * depending on the world type and the ship's state. An order icon is built once in the constructor
 * and drawn through the world effect tool only while setisShowIcon has enabled it.
 */
package com.mitetro.game.world.worldObject.building;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.BuildingIcon;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.data.dataManager.TrainDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.WorldObjectSprite;
import com.mitetro.game.world.worldObject.character.vehicle.Ship;
import com.mitetro.game.world.worldObject.character.vehicle.ShipState;
import com.mitetro.game.world.worldObject.machine.Machine;

/**
 * Pier with separately touchable graphic parts. Part 2 opens the leaderboard; any other part opens
 * train orders.
 */
public class Pier extends Machine {
    public static final String world_object_model_id = "productionbuilding-train";
    private static final int leaderBoard = 2;
    private static final int mainPier = 1;
    public static final int[] base = {2, 4};
    /**
     * Holds the part from the latest touch that passed the bounding-box test; negative values mean
     * no part was hit.
     */
    private int currentTouchPart;

    private boolean isShowIcon = false;
    private Array<UIObject> icons;
    private BuildingIcon icon;

    public Pier(MedievalFarmGame game) {
        super(game);
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        canMove = false;
        canFlip = false;

        icons = new Array<UIObject>();
        icon = new BuildingIcon(game);
        // The icon is the single entry in icons, the array form that addMachineProducts accepts in
        // draw.
        icon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(2).createSprite("TrainOrder_icon")));
        icon.setSize(180, 180);
        icon.setIsFocus(true);

        icons.add(icon);
    }

    @Override
    public void backup() {
        game.getWorldManager().getWorldObjectDataBPHolder().backup_worldObject(this);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, float parentAlpha, int batchType) {
        worldObjectGraphicPart.draw(spriteBatch, parentAlpha);
        if (isShowIcon)
            game.getWorldManager().getWorldEffectTool().addMachineProducts(icons);
    }

    @Override
    public void pool() {

    }

    @Override
    protected void setDefaultTouchListener() {
        this.setTouchListener(new OOTouchListener(game, this) {
            @Override
            public void click(int screenX, int screenY) {
                if (currentTouchPart != leaderBoard) {
                    boolean isOpenTrainOrderUI;
                    // Only world type 0 uses the player's own train orders; every other type goes
                    // through the friend-help branch below.
                    switch (game.getDataManager().getDynamicDataManager().getCurrentWorldType()) {
                        case 0:
                            isOpenTrainOrderUI = true;
                            break;
                        default:
                            isOpenTrainOrderUI = false;
                            break;
                    }

                    if (isOpenTrainOrderUI) {
                        TrainDataManager tm = game.getDataManager().getDynamicDataManager().getTrainDataManager();
                        Ship ship = game.getGameManager().getVehicleManager().getShip();
                        // With pending orders the menu opens only while the ship is in STAY, and
                        // with no orders the combined menu opens only while it is IDLE. Any other
                        // pairing does nothing.
                        if (tm.getUserTrainOrderDatas().size > 0 && ship.getAIFSM().getCurrentState() == ShipState.STAY) {
                            if (!game.getUIManager().getTrainOrderMenu().isVisible())
                                game.getUIManager().getTrainOrderMenu().open();
                        } else {
                            if (tm.getUserTrainOrderDatas().size == 0 && ship.getAIFSM().getCurrentState() == ShipState.IDLE) {
                                if (!game.getUIManager().getTrainCombinedMenu().isVisible())
                                    game.getUIManager().getTrainCombinedMenu().openWithData(1);

                            }
                        }
                    } else {
                        DynamicDataManager dyn = game.getDataManager().getDynamicDataManager();
                        TrainDataManager tm = dyn.getTrainDataManager();
                        Ship ship = game.getGameManager().getVehicleManager().getShip();
                        // The order menu needs three things here: isFrendNeedHelp true for the
                        // player's level, at least one friend order, and the ship in STAY.
                        if (dyn.getTrainDataManager().isFrendNeedHelp(dyn.getUserLevel())) {
                            if (tm.getFriendTrainOderData().size > 0 && ship.getAIFSM().getCurrentState() == ShipState.STAY) {
                                if (!game.getUIManager().getTrainOrderMenu().isVisible())
                                    game.getUIManager().getTrainOrderMenu().open();
                            }
                        }
                    }
                } else {
                    game.getUIManager().getLeaderBoardMenu().open();
                }
            }
        });
    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
        // The bounding-box test runs first; when a touch falls outside it, currentTouchPart keeps
        // its previous value.
        if (!isInsideBoundingBox(screenX, screenY))
            return null;

        // Relies on the graphic part being a WorldObjectSprite, since it is cast without a check.
        currentTouchPart = ((WorldObjectSprite) worldObjectGraphicPart).isInsideGraphicPartIndex(screenX, screenY);
        if (currentTouchPart >= 0) {
            return this;
        }
        return null;
    }

    @Override
    public void showTouchDownColor() {
        if (worldObjectGraphicPart != null) {
            // Follows the same split as click: the leaderboard part darkens alone, while parts 0
            // and 1 darken together. RGB 0.5 halves the brightness at full alpha.
            if (currentTouchPart == 2) {
                ((WorldObjectSprite) worldObjectGraphicPart).setColor(2, 0.5f, 0.5f, 0.5f, 1);
            } else {
                ((WorldObjectSprite) worldObjectGraphicPart).setColor(0, 0.5f, 0.5f, 0.5f, 1);
                ((WorldObjectSprite) worldObjectGraphicPart).setColor(1, 0.5f, 0.5f, 0.5f, 1);
            }
        }
    }

    @Override
    public void update(float delta, int batchType) {
        worldObjectGraphicPart.update(delta);
    }

    public void setisShowIcon(boolean isShow) {
        isShowIcon = isShow;
        // Centers the icon horizontally across the span from location point 0 to point 2, at point
        // 0's y; the position is computed at each call.
        icon.setPosition(locationPoints[0][0] + UIUtil.getCentralX(icon.getWidth(), locationPoints[2][0] - locationPoints[0][0]), locationPoints[0][1]);
        icon.matchUIGraphicPart();
    }
}
