/*
 * Shows a production popup built from three parts: a tool panel, a machine slot panel and a
 * production bar. Each part is placed next to a world point after that point is converted to UI
 * coordinates. Each open method records its world points, chooses which panels show, and calls
 * fitUIViewport, which shifts the panels into the camera's visible area and, if it had to shift
 * them, queues a camera move by the negated offset. recalPosition uses the stored world points to
 * redo the layout, and updateVPLowerLeftPoint uses the stored viewport-relative points to make the
 * panels follow the viewport. One machine at a time holds the slot panel, and it is sent
 * PUSH_CLOSE when it is replaced or when the menu closes.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.subMenuPart.ProductionBar;
import com.mitetro.game.UI.menu.subMenuPart.SlotUI;
import com.mitetro.game.UI.menu.subMenuPart.ToolUI;
import com.mitetro.game.fishWorld.FishWorldSpecialMachine;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.screen.MainScreenActionHandler;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.machine.Machine;
import com.mitetro.game.world.worldObject.machine.MachineState;

public class ProductionMenu extends UIObject {

    // machine that currently opens tool slot ui
    private Machine currentMachine;

    private ToolUI toolUI;
    private SlotUI slotUI;
    private ProductionBar productionBar;

    // tool
    private Array<UIObject> cToolList;



    // (tool xy)(slot xy) in world
    private int[] toolWorldXY;
    /**
     * Last world points passed to an open call, kept so recalPosition can replay that call.
     */
    private int[] slotWorldXY;

    // (tool xy) and (slot xy) in ui viewport[lower left point is (0, 0)]
    private int[] toolUIXY;
    /**
     * Panel positions minus the UI viewport origin, set by fitUIViewport; updateVPLowerLeftPoint
     * adds its motion to these fixed bases, so repeated calls do not build up.
     */
    private int[] slotUIXY;

    private MainScreenActionHandler.CameraMoveAction cameraMoveAction;

    public ProductionMenu(MedievalFarmGame m) {

        super(m);

        currentMachine = null;

        toolUI      = new ToolUI(m);
        slotUI      = new SlotUI(m);
        productionBar = new ProductionBar(m);

        toolWorldXY = new int[2];
        slotWorldXY = new int[2];
        toolUIXY    = new int[2];
        slotUIXY    = new int[2];

        cameraMoveAction = m.getMainScreen().getCameraMoveAction();
        // fitUIViewport reuses this one action object for every camera move it queues, so it is
        // kept out of pooling.
        cameraMoveAction.setCanPool(false);

        // The menu starts hidden, and each open method makes it visible.
        setIsVisible(false);

    }

    @Override
    public void matchUIGraphicPart(){

    }

    @Override
    public void update(float d){

        // All three parts update every frame even while hidden; only draw checks visibility.
        toolUI.update(d); slotUI.update(d); productionBar.update(d);

    }
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float pa) {

        if (!isVisible) return;


        toolUI.draw(batch, pa); slotUI.draw(batch, pa); productionBar.draw(batch, pa);

    }

    @Override
    public void updateVPLowerLeftPoint(int motionX, int motionY) {

        // Only the tool and slot panels follow the viewport; the production bar keeps its
        // position.
        if (!isVisible) return;

        toolUI.setPosition(toolUIXY[0] + motionX,toolUIXY[1] + motionY);
        slotUI.setPosition(slotUIXY[0] + motionX,slotUIXY[1] + motionY);

        toolUI.matchUIGraphicPart();
        slotUI.matchUIGraphicPart();

    }

    public SlotUI getSlotUI(){
        return slotUI;
    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {

        // Panels are tested in fixed order (tool, slot, bar) and the first non-null hit wins; a
        // hidden menu returns null.
        TouchAble co = null;

        if (isVisible) {

            co = toolUI.detectTouch(screenX, screenY, pointer, button);
            if (co != null) return co;

            co = slotUI.detectTouch(screenX, screenY, pointer, button);
            if (co != null) return co;

            co  = productionBar.detectTouch(screenX, screenY, pointer, button);

        }

        return co;

    }

    // --- menu switch function-- //
    public void openToolSlotUI(Machine m,
                                  Array<UIObject> toolList,
                                  int tX, int tY, int sX, int sY){

        // Moving straight to a different machine sends the old one PUSH_CLOSE; reopening for the
        // same machine, as recalPosition does, sends nothing.
        if (currentMachine != null && currentMachine != m) {
            currentMachine.getAIFSM().changeState(MachineState.PUSH_CLOSE);
        }

        currentMachine = m;
        productionBar.setIsVisible(false);

        // Visibility is set before fitUIViewport because its slot branches run only while slotUI
        // is visible.
        setIsVisible(true, true);

        cToolList = toolList;
        toolWorldXY[0] = tX; toolWorldXY[1] = tY;
        slotWorldXY[0] = sX; slotWorldXY[1] = sY;

        int[] postT, postS;
        // The raw world points are already stored above; from here on tX, tY, sX and sY hold UI
        // coordinates.
        postT = game.getMainScreen().convertWorldToUI(tX, tY);
        tX = postT[0]; tY = postT[1];
        postS = game.getMainScreen().convertWorldToUI(sX, sY);
        sX = postS[0]; sY = postS[1];


        // The panels are filled before the fit, which reads their current sizes.
        toolUI.setItems(toolList);
        slotUI.setSlotUIData(m);

        // fit menu inside ui viewport


        fitUIViewport(tX - toolUI.getWidth(), tY,
                sX,sY - slotUI.getHeight());
        setIsVisible(true, true);
        toolUI.matchUIGraphicPart();
        slotUI.matchUIGraphicPart();

        // close shop friend menu
        game.getUIManager().closeShopFriendMenu();
    }

    public void openToolSlotUI(Machine m,
                                  Array<UIObject> toolWorPosList,
                                  int tX, int tY){
        // With one point, the tool panel ends up to the left of it and the slot panel below it.
        openToolSlotUI(m, toolWorPosList, tX, tY, tX, tY);
    }

    public void openToolUI(WorldObject m, Array<UIObject> toolList, int wX, int wY){

        // Because showMasteryButton is false here, m is never read, so callers such as
        // recalPosition can pass null.
        this.openToolUI(m, toolList, wX, wY, false);

    }

    public void openToolUI(WorldObject m, Array<UIObject> toolWorPosList, int wX, int wY, boolean showMasteryButton){

        productionBar.setIsVisible(false);
        setIsVisible(true, false);

        this.cToolList = toolWorPosList;
        toolWorldXY[0] = wX; toolWorldXY[1] = wY;

        int[] postWU = game.getMainScreen().convertWorldToUI(wX, wY);
        int uiX = postWU[0]; int uiY = postWU[1];

        toolUI.setItems(toolWorPosList);

        if (showMasteryButton) {
            toolUI.showAdditionMasterBt(m, m.get_world_object_id(),
                    m.get_world_object_model_id());
        }

        // The slot panel is hidden here, so fitUIViewport skips its slot-only branches and the 0,0
        // slot point does not change the offset.
        fitUIViewport(uiX - toolUI.getWidth(), uiY, 0,0);

        setIsVisible(true, false);
        toolUI.matchUIGraphicPart();

        // close shop friend menu
        game.getUIManager().closeShopFriendMenu();
    }

    public void openToolUI(FishWorldSpecialMachine m, Array<UIObject> toolWorPosList, int wX, int wY){

        this.openToolUI(m, toolWorPosList, wX, wY, false);
        toolUI.showAdditionUpgradeBt(m);

    }

    /**
     * The bar is centred horizontally on the point, with its top edge at the point; showToolUI chooses
     * whether the tool panel stays shown.
     */
    public ProductionBar openProductionBar(int wX, int wY, boolean showToolUI) {

        int[] uiPos = game.getMainScreen().convertWorldToUI(wX, wY);
        // Example: UI point (500, 400) and a 200x40 bar give a lower-left corner of (400, 360).
        productionBar.setPosition(uiPos[0] -  (productionBar.getWidth() * 0.5f), uiPos[1] - productionBar.getHeight());
        productionBar.setIsVisible(true);

        // The slot panel is always hidden here; the tool panel keeps its last contents and only
        // its visibility changes.
        toolUI.setIsVisible(showToolUI);
        slotUI.setIsVisible(false);

        // currentMachine is not touched, so a later close still sends it PUSH_CLOSE.
        setIsVisible(true);

        productionBar.matchUIGraphicPart();

        game.getUIManager().closeShopFriendMenu();

        return productionBar;
    }

    public void close() {

        setIsVisible(false);

        if (currentMachine != null) {
            currentMachine.getAIFSM().changeState(MachineState.PUSH_CLOSE);
            // Clearing the field keeps a later open for another machine from sending this one
            // PUSH_CLOSE again.
            currentMachine = null;
        }

        toolUI.setIsVisible(false);slotUI.setIsVisible(false);
        productionBar.setIsVisible(false);
    }

    public void closeProductionBar(){

        // Only the bar is hidden; the menu and the other panels keep their visibility.
        productionBar.setIsVisible(false);

    }

    public void recalPosition(){

        if (!isVisible) return;

        // Recomputes UI positions from the stored world points, using the slot layout while the
        // slot panel is visible and a machine is held, and the tool-only layout otherwise.
        if (slotUI.isVisible() && currentMachine != null && cToolList != null) {

            openToolSlotUI(
                    currentMachine, cToolList,
                    toolWorldXY[0], toolWorldXY[1],
                    slotWorldXY[0], slotWorldXY[1]);

        } else if(toolUI.isVisible() && cToolList != null){

            // This call passes a null object and no mastery flag, so no mastery button is added on
            // this path.
            openToolUI(null, cToolList,
                    toolWorldXY[0], toolWorldXY[1]);

        }

    }

    public void setSlotUIBtFocus(boolean b){
        slotUI.setInstantFinishBtFocus(b);
    }

    public void setProductionBarBtFocus(boolean b){
        this.productionBar.setInstantFinishBtFocus(b);
    }

    private void fitUIViewport(int tX, int tY, int sX, int sY){

        // The width test checks whether the span from the tool's left edge to the slot's right
        // edge is wider than the viewport, and if so pulls the slot left by the excess; the height
        // test likewise raises the slot until tool top down to slot bottom fits one viewport
        // height.
        boolean slotOverflowsWidth = slotUI.getWidth() + sX - tX  - game.getMainScreen().getVirtualUIVPWidth() > 0;
        boolean toolOverflowsHeight = toolUI.getHeight() + tY - sY - game.getMainScreen().getVirtualUIVPHeight() > 0;

        if (slotOverflowsWidth) sX = sX - (slotUI.getWidth() + sX - tX  - game.getMainScreen().getVirtualUIVPWidth());
        if (toolOverflowsHeight) sY = sY + toolUI.getHeight() + tY - sY - game.getMainScreen().getVirtualUIVPHeight();

        int camX = (int)game.getMainScreen().getUiStage().getCamera().position.x;
        int camY = (int)game.getMainScreen().getUiStage().getCamera().position.y;

        // The visible area is the camera position plus or minus half the virtual viewport size;
        // for example camX 640 with width 1280 spans 0 to 1280.
        int defaultW = (int)(game.getMainScreen().getVirtualUIVPWidth() * 0.5f);
        int defaultH = (int)(game.getMainScreen().getVirtualUIVPHeight() * 0.5f);

        // calculate offset to be set
        int posX, posY;

        // horizontal
        if (tX < camX - defaultW) {

            // The left edge is tested first and wins over any right-edge overflow; with a left
            // edge of 0, tX -100 gives posX 100, moving the panels to 0.
            posX =  (camX - defaultW) - tX;

        } else if (slotUI.isVisible() && sX + slotUI.getWidth() > camX + defaultW){

            // A right-edge overflow is handled only when the left edge fits, and the slot is
            // tested first because openToolSlotUI puts the tool to the left of its point and the
            // slot at its point.
            posX = camX + defaultW - (slotUI.getWidth() + sX);

        } else if (tX + toolUI.getWidth() > camX + defaultW){

            posX = camX + defaultW - (toolUI.getWidth() + tX);

        } else {
            posX = 0;
        }

        // vertical
        if (slotUI.isVisible() && sY < camY - defaultH){

            // Vertically, the slot bottom is tested first because the slot hangs below its point,
            // then the tool bottom, then the tool top.
            posY = camY - defaultH - sY;

        } else if (tY < camY - defaultH) {

            posY = camY - defaultH - tY;

        } else if (tY + toolUI.getHeight() > camY + defaultH){

            posY = camY + defaultH - (toolUI.getHeight() + tY);

        } else {
            posY = 0;
        }

        // Both panels move by the same offset, so their placement relative to each other is kept.
        tX = tX + posX;    tY += posY;
        sX = sX + posX;    sY += posY;

        toolUIXY[0] = (int)(tX - game.getMainScreen().getUIVPX());
        toolUIXY[1] = (int)(tY - game.getMainScreen().getUIVPY());

        slotUIXY[0] = (int)(sX - game.getMainScreen().getUIVPX());
        slotUIXY[1] = (int)(sY - game.getMainScreen().getUIVPY());

        toolUI.setPosition(tX, tY); if (slotUI.isVisible()) slotUI.setPosition(sX, sY);

        if (posX != 0 || posY != 0) {

            // A nonzero offset also queues the shared camera action with the negated offset and a
            // duration of 0.5.
            cameraMoveAction.set(-posX, -posY, 0.5f);
            game.getMainScreen().addCameraAction(cameraMoveAction);

        }

    }

    private void setIsVisible(boolean tb, boolean sb){
        // Showing the panels through this overload always makes the menu itself visible as well,
        // even when both flags are false.
        toolUI.setIsVisible(tb); slotUI.setIsVisible(sb); setIsVisible(true);
    }
}
