/*
 * A fixed machine whose touch area is its graphic and which cannot be moved. A click first tries
 * to collect. If nothing is collected, it pushes open, shows production tool list 47 and fires a
 * tutorial callback once. Each draw also hands the finished items to the fish world effect tool.
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.worldObject.machine.Machine;
import com.mitetro.game.world.worldObject.machine.MachineState;

public class LureMaker extends Machine {

    /**Data*/
    private TutorialAction tutorialTouchListener;

    public LureMaker(MedievalFarmGame game) {
        super(game);
        canMove = false;
        machineBelongType = 1;
        //Machine Data
        baseSize[0] = 0; baseSize[1] = 0;
        boundingHeight = 400;
    }

    /**Public*/
    @Override
    public TouchAble detectTouch(int x, int y, int inputType, int descartee) {
        if (!isVisible) {
            return null;
        }
        if (worldObjectGraphicPart.isInsideGraphicPart(x, y)) {
            return this;
        }
        return null;
    }

    @Override
    public void draw(Batch batch, float alpha, int descartee) {
        if (isShowWhiteBase) {
            worldObjectGraphicPart.drawFocusEffect(batch);
        }
        worldObjectGraphicPart.draw(batch, alpha);
        if (hasSmoke) {
            // Smoke is drawn only while the machine is WORKING.
            if (AIFSM.getCurrentState() == MachineState.WORKING) {
                smoke.draw(batch, alpha);
            }
        }
        // This runs on every draw, so the effect tool is given the finished items every frame.
        game.getFishWorldManager().getWorldEffectTool().addMachineProducts(machineData.getFinishedItems());
    }

    @Override
    public boolean isInsideArea(int x, int y, int roleSize, int descartee) {
        return worldObjectGraphicPart.isInsideArea(x, y, roleSize, descartee);
    }

    @Override
    public void openToolMenu() {
        Array<UIObject> data = game.getDataManager().getStaticDataManager().getProductionToolList(47);
        int[][] locationPoints = this.locationPoints;
        // This is the horizontal middle between location points 0 and 2. Example: 100 and 300 give
        // 200.
        int middle = (int) (locationPoints[0][0] + (locationPoints[2][0] - locationPoints[0][0]) * 0.5f);
        // With exactly four tools, the slot UI shifts 150 right while the second anchor stays at
        // the middle.
        int offset = (data.size == 4) ? 150 : 0;
        ProductionMenu productionMenu = game.getUIManager().getProductionMenu();
        productionMenu.openToolSlotUI(this, data, middle + offset, locationPoints[0][1],
                middle, locationPoints[0][1]);
    }

    @Override
    protected void setDefaultTouchListener() {
        setTouchListener(new OOTouchListener(game, this) {
            @Override
            public void click(int screenX, int screenY) {
                if (!LureMaker.this.tryToCollect()) {
                    LureMaker.this.AIFSM.changeState(MachineState.PUSH_OPEN);
                    LureMaker.this.openToolMenu();
                    if (tutorialTouchListener != null) {
                        tutorialTouchListener.callback();
                        // The listener is cleared so the tutorial step fires only on the first
                        // click that opens the menu.
                        tutorialTouchListener = null;
                    }
                }
            }
        });
    }

    public void setPosition(int x, int y) {
        worldObjectGraphicPart.setPosition(x, y);
        // The location points are recomputed so menu anchors follow the new position.
        setupLocationPoints(x, y);
    }

    public void setTutorialTouchListener(TutorialAction tutorialTouchListener) {
        this.tutorialTouchListener = tutorialTouchListener;
    }
}
