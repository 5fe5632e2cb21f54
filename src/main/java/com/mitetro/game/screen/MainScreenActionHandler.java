package com.mitetro.game.screen;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.ConvertXYToRCTool;

public class MainScreenActionHandler {
    private MedievalFarmGame game;
    private MainScreen mainScreen;

    private float updatePointTimer;
    private float updatePointDuration = 0.026f;
    private int fptX, fptY, sptX, sptY;
    private boolean isAutoMove = false;
    private boolean isDown = false;
    private boolean isPerformAction = true;
    private float xSpeed, ySpeed;
    private int constXSpeed, constYSpeed;
    private float cameraMoveTimer;
    private float cameraMoveDuration;
    private float xSpeedRatio = 1f;
    private float ySpeedRatio = 1f;
    private int[] rcRangeUnderView;
    private boolean isFirstDrag = true;
    private int touchXReferScreen = 0, touchYReferScreen = 0;

    private int[] worldVPWBounding;
    private int[] staticWorldVPWBounding;
    private boolean isNeedStaticZoom = false;
    private int staticZoomSpeed = 750;

    private ConvertXYToRCTool convertXYToRCTool;
    private int[] cameraAdjustValue;        //The camera's target value.
    private float[] cameraPreAdjustValue;   //The camera's current adjust value. Animation use.
    private int[] currentTouchWorldPoint;   //The world point/position when just touch down.

    private Array<CameraAction> cameraActions;
    private Array<CameraAction> weakCameraActions;
    private Array<CameraMoveAction> moveActionPool;
    private Array<CameraProMenuMoveAction> proMenuMoveActionPool;
    private Array<CameraZoomAction> zoomActionPool;


    /**
     * Constructor.
     * @param game
     * @param mainScreen
     * @param worldVPWBounding The world viewport's width bounding. Initial index is the min boundary.
     * @param staticWorldVPWBounding The static viewport's width bounding. Initial index is the min boundary.
     * @param rcRangeUnderView
     * @param currentTouchWorldPoint The world point/position when just touch down.
     */
    public MainScreenActionHandler(MedievalFarmGame game, MainScreen mainScreen,
                                   int[] worldVPWBounding, int[] staticWorldVPWBounding,
                                   int[] rcRangeUnderView,
                                   int[] currentTouchWorldPoint){
        this.game = game;
        this.mainScreen = mainScreen;

        this.worldVPWBounding = worldVPWBounding;
        this.staticWorldVPWBounding = staticWorldVPWBounding;
        this.rcRangeUnderView = rcRangeUnderView;
        this.currentTouchWorldPoint = currentTouchWorldPoint;

        convertXYToRCTool = game.getConvertXYToRCTool();

        cameraAdjustValue = new int[2];
        cameraPreAdjustValue = new float[2];

        cameraActions = new Array<CameraAction>(10);
        weakCameraActions = new Array<CameraAction>(5);

        moveActionPool = new Array<CameraMoveAction>(5);
        proMenuMoveActionPool = new Array<CameraProMenuMoveAction>(5);
        zoomActionPool = new Array<CameraZoomAction>(5);
    }


    /**
     * Camera automatically move after user touch up a little while time. Use tween motion calculate the motion of camera.
     * @param delta
     */
    private void cameraAutoMoveWithTween(float delta) {
        // The step is the eased target minus what has already been applied, so integer truncation
        // in one frame is made up in the next. With target 100 at alpha 0.5 the curve gives
        // 100*(2*0.5-0.25)=75, so the camera moves 75 minus the running total.
        updatePointTimer += delta;
        // The motion runs only while isDown is still true from touchDown; cancelAutoAction clears
        // it and stops the motion mid-way.
        if (isAutoMove && isDown) {
            // The end check runs before the timer advances, so a zero duration ends the motion at
            // once without dividing by zero.
            if (cameraMoveTimer >= cameraMoveDuration) {
                isAutoMove = false;
                isDown = false;
                return;
            }
            cameraMoveTimer += delta;
            float alpha = cameraMoveTimer / cameraMoveDuration;
            // -A*alpha*(alpha-2) equals A*(2*alpha-alpha^2), which reaches A at alpha 1 and slows
            // down towards the end.
            int moveX = (int) (-cameraAdjustValue[0] * alpha * (alpha - 2) - cameraPreAdjustValue[0]);
            int moveY = (int) (-cameraAdjustValue[1] * alpha * (alpha - 2) - cameraPreAdjustValue[1]);
            mainScreen.moveCameraBy(moveX, moveY);
            cameraPreAdjustValue[0] += moveX;
            cameraPreAdjustValue[1] += moveY;

            calculateRCRangeUnderView();
        }
    }


    /**
     * User drag/change camera, move camera by user's drag data.
     * @param curTouchX
     * @param curTouchY
     */
    private void moveCamera(int curTouchX, int curTouchY) {
        // The finger's movement is reversed into camera movement, so the world follows the finger.
        int moveX = touchXReferScreen - curTouchX;
        int moveY = touchYReferScreen - curTouchY;

        touchXReferScreen = curTouchX;
        touchYReferScreen = curTouchY;

        mainScreen.moveCameraBy(moveX, moveY);

        calculateRCRangeUnderView();
    }


    /**
     * Perform the action which inside the array.
     * @param actions
     * @param delta
     */
    private void performCameraAction(Array<CameraAction> actions, float delta) {
        for (int i = 0; i < actions.size; i++) {
            CameraAction action = actions.get(i);
            // act can run a callback, so the array bound is checked again and the finished
            // action's position is looked up again instead of trusting i.
            if (action.act(delta) && i < actions.size) {
                int index;
                if (actions.get(i) == action) index = i;
                else index = actions.indexOf(action, true);

                if (index != -1) {
                    CameraAction removeAction = actions.removeIndex(index);
                    // i is stepped back so the element that now sits at this index is not skipped.
                    i--;
                    // Only actions that allow pooling go back to a pool. The instanceof order
                    // matters: CameraProMenuMoveAction must be tested before its parent
                    // CameraMoveAction.
                    if (removeAction.canPool()){
                        if (removeAction instanceof CameraZoomAction) zoomActionPool.add((CameraZoomAction) removeAction);
                        else if (removeAction instanceof CameraProMenuMoveAction) proMenuMoveActionPool.add((CameraProMenuMoveAction) removeAction);
                        else if (removeAction instanceof CameraMoveAction) moveActionPool.add((CameraMoveAction) removeAction);
                    }
                }
            }
        }
    }

    /**
     * Auto(static) zoom the camera. When the world viewport width is outside the static viewport width boundary, the camera do auto static zooming.
     * @param delta
     */
    private void staticZoom(float delta){
        if (!isNeedStaticZoom) return;
        // Each frame the width moves by delta*750 towards the static bounds, for example 12 units
        // at delta 0.016. Once inside the bounds, the flag is cleared and the zoom below runs one
        // last time at the current width.
        int calculatedZoomWidth = 0;
        if (mainScreen.getVirtualWorldVPWidth() > staticWorldVPWBounding[1]){
            calculatedZoomWidth = -(int) (delta * staticZoomSpeed);
        }
        else if (mainScreen.getVirtualWorldVPWidth() < staticWorldVPWBounding[0]){
            calculatedZoomWidth = (int) (delta * staticZoomSpeed);
        }
        else {
            isNeedStaticZoom = false;
        }

        int nextVPWidth = mainScreen.getVirtualWorldVPWidth() + calculatedZoomWidth;
        int nextVPHeight = (int) (nextVPWidth * mainScreen.getScreenRatio());

        // The camera is moved back to its position from before zoomWorld, so this zoom keeps the
        // same center.
        float lastCamX = mainScreen.getCameraX();
        float lastCamY = mainScreen.getCameraY();

        mainScreen.zoomWorld(1f * nextVPWidth / mainScreen.getScreenWidth(), nextVPWidth, nextVPHeight);
        mainScreen.moveCameraBy((int) (lastCamX - mainScreen.getCameraX()), (int) (lastCamY - mainScreen.getCameraY()));

        calculateRCRangeUnderView();
    }

    /**
     * Get a camera move action.
     * @return
     */
    public CameraMoveAction getCameraMoveAction() {
        if (moveActionPool.size > 0){
            CameraMoveAction action = moveActionPool.pop();
            action.reset();
            return action;
        }
        return new CameraMoveAction(mainScreen);
    }

    /**
     * Get a camera zoom action.
     * First get a action from pool, if pool don't have actions then create a new action.
     * @return
     */
    public CameraZoomAction getCameraZoomAction() {
        if (zoomActionPool.size > 0) {
            CameraZoomAction action = zoomActionPool.pop();
            action.reset();
            return action;
        }
        return new CameraZoomAction(mainScreen);
    }

    /**
     * Get a camera move action use for production menu.
     * @return
     */
    public CameraProMenuMoveAction getCameraProMenuMoveAction() {
        if (proMenuMoveActionPool.size > 0) {
            CameraProMenuMoveAction action = proMenuMoveActionPool.pop();
            action.reset();
            return action;
        }
        return new CameraProMenuMoveAction(game, mainScreen);
    }


    /**
     * Process screen double clicking.
     * Creates a set of actions which will zoom and move world's point to screen center based on doubleTouch point.
     */
    public void handleScreenDoubleClick() {
        // Nothing happens while a menu is open.
        if (game.getUIManager().hasOpenedMenu()) return;
        // The touched world point is moved to the screen center and the zoom goes to the UI
        // viewport's zoom, both over 0.75 s. They are added as weak actions, so any strong action
        // replaces them.
        CameraMoveAction cameraMoveAction = getCameraProMenuMoveAction();
        cameraMoveAction.set((int) (currentTouchWorldPoint[0] - mainScreen.getCameraX()),
                (int) (currentTouchWorldPoint[1] - mainScreen.getCameraY()),
                0.75f);
        addWeakCameraAction(cameraMoveAction);
        CameraZoomAction cameraZoomAction = getCameraZoomAction();
        cameraZoomAction.set(1f * mainScreen.getVirtualUIVPWidth() / mainScreen.getScreenWidth() - mainScreen.getCurrentWorldCamZoom(), 0.75f);
        addWeakCameraAction(cameraZoomAction);
    }

    /**
     * Add a new action into the process array.
     * This action will be performed on the next update.
     * @param action
     */
    public void addCameraAction(CameraAction action){
        // The visible range is updated right away instead of waiting for the action's first frame.
        cameraActions.add(action);
        calculateRCRangeUnderView();
        game.getUIManager().closeStaticUIWhileDrag();
    }

    /**
     * Add a new action into the weakAction array.
     * This action will be performed only when normal action array is empty, and it is cleared whenever normal actions are performed.
     * @param action
     */
    public void addWeakCameraAction(CameraAction action){
        weakCameraActions.add(action);
        calculateRCRangeUnderView();
    }


    /**
     * Calculate the point's Row&Column which are under current viewport.
     * First get the viewport's rect point data and convert it into R&C number.
     */
    public void calculateRCRangeUnderView(){
        // Each bound is read from a different viewport corner: row start from bottom-right, row
        // end from top-left, column start from bottom-left, column end from top-right. Each bound
        // is then clamped only on the side of the grid it can overrun.
        int minX = (int) (mainScreen.getCameraX() - mainScreen.getVirtualWorldVPWidth() * 0.5f);
        int minY = (int) (mainScreen.getCameraY() - mainScreen.getVirtualWorldVPHeight() * 0.5f);
        rcRangeUnderView[0] = convertXYToRCTool.convertXYToRowColumnOfWorld(minX + mainScreen.getVirtualWorldVPWidth(), minY)[0];//rowStart
        rcRangeUnderView[1] = convertXYToRCTool.convertXYToRowColumnOfWorld(minX, minY + mainScreen.getVirtualWorldVPHeight())[0];//rowEnd
        rcRangeUnderView[2] = convertXYToRCTool.convertXYToRowColumnOfWorld(minX, minY)[1];//columnStart
        rcRangeUnderView[3] = convertXYToRCTool.convertXYToRowColumnOfWorld(minX + mainScreen.getVirtualWorldVPWidth(), minY + mainScreen.getVirtualWorldVPHeight())[1];//columnEnd
        if (rcRangeUnderView[0] < 0) rcRangeUnderView[0] = 0;
        if (rcRangeUnderView[1] >= GameSetting.worldRowNum) rcRangeUnderView[1] = GameSetting.worldRowNum - 1;
        if (rcRangeUnderView[2] < 0) rcRangeUnderView[2] = 0;
        if (rcRangeUnderView[3] >= GameSetting.worldColumnNum) rcRangeUnderView[3] = GameSetting.worldColumnNum - 1;
    }


    /**
     * Stop the auto actions.
     */
    public void cancelAutoAction(){
        isPerformAction = false;
        isDown = false;
    }


    /**
     * Clear all(strong&weak) actions.
     */
    public void clearCameraAction() {
        clearCameraAction(cameraActions);
        clearCameraAction(weakCameraActions);
    }

    /**
     * Clear weak actions from array.
     */
    public void clearClearWeakCameraAction(){
        clearCameraAction(weakCameraActions);
    }


    /**
     * Touch down this screen. Record current finger position.
     * @param x
     * @param y
     */
    public void touchDown(int x, int y) {
        // Both samples start at the touch point, so a release with no drag sample is handled by
        // the first branch in touchUp.
        fptX = x;
        fptY = y;
        sptX = x;
        sptY = y;

        updatePointTimer = 0;
        isAutoMove = false;
        isDown = true;
        isPerformAction = true;
        isFirstDrag = true;
    }

    /**
     * User drag/change this screen. Moves the camera by the drag and updates the tracked points.
     * @param x
     * @param y
     */
    public void touchDragged(int x, int y) {
        //Calculate the screen proportion with virtual world view port width&height.
        int curTouchX = (int) ((1f * x / mainScreen.getScreenWidth()) * mainScreen.getVirtualWorldVPWidth());
        int curTouchY = (int) (1.0 * y / mainScreen.getScreenHeight() * mainScreen.getVirtualWorldVPHeight());
        // The first drag event only sets the reference point, so the camera moves by zero on it.
        if (isFirstDrag) {
            touchXReferScreen = curTouchX;
            touchYReferScreen = curTouchY;

            isFirstDrag = false;
        }

        // A new sample is taken only after more than 0.026 s, so the fling speed is based on the
        // most recent interval.
        if (updatePointTimer > updatePointDuration) {
            fptX = sptX;
            fptY = sptY;
            sptX = x;
            sptY = y;
            updatePointTimer = 0;
        }

        moveCamera(curTouchX, curTouchY);

        //When drag, the static UI need close.
        game.getUIManager().closeStaticUIWhileDrag();
    }

    public void touchUp(int x, int y) {
        isFirstDrag = true;
        isPerformAction = true;
        //If the tracked points were not updated during the drag, use the touch up point.
        if (sptX == fptX && sptY == fptY) {
            // A release within 10 pixels of the sample counts as a tap, so no fling follows.
            if (Math.abs(fptX - x) < 10 && Math.abs(fptY - y) < 10) {
                xSpeed = 0;
                ySpeed = 0;
            } else {
                xSpeed = (fptX - x) * updatePointTimer * 100 * (mainScreen.getVirtualWorldVPWidth() * 1.f / mainScreen.getScreenWidth());
                ySpeed = (fptY - y) * updatePointTimer * 100 * (mainScreen.getVirtualWorldVPWidth() * 1.f / mainScreen.getScreenWidth());
            }
        } else {
            if (Math.abs(fptX - sptX) < 10 && Math.abs(fptY - sptY) < 10) {
                xSpeed = 0;
                ySpeed = 0;
            } else {
                xSpeed = (fptX - sptX) * updatePointDuration * 100 * (mainScreen.getVirtualWorldVPWidth() * 1.f / mainScreen.getScreenWidth());
                ySpeed = (fptY - sptY) * updatePointDuration * 100 * (mainScreen.getVirtualWorldVPWidth() * 1.f / mainScreen.getScreenWidth());
            }
        }

        // NaN is replaced here so the clamping and ratios below do not pass it on.
        if (Double.isNaN(xSpeed)) xSpeed = 1;
        if (Double.isNaN(ySpeed)) ySpeed = 1;
        // The larger axis is capped at 2000 and the other axis is scaled by the same factor so the
        // direction is kept. For example 4000,1000 becomes 2000,500.
        if (Math.abs(xSpeed) > Math.abs(ySpeed)) {
            if (Math.abs(xSpeed) > 2000)
            {
                ySpeed *= 2000 / Math.abs(xSpeed);
                if (xSpeed < 0) xSpeed = -2000;
                else xSpeed = 2000;
            }
            xSpeedRatio = 1;
            ySpeedRatio = 1f * Math.abs(ySpeed) / Math.abs(xSpeed);
        } else {
            if (Math.abs(ySpeed) > 2000)
            {
                xSpeed *= 2000 / Math.abs(ySpeed);
                if (ySpeed < 0) ySpeed = -2000;
                else ySpeed = 2000;
            }
            ySpeedRatio = 1;
            xSpeedRatio = 1f * Math.abs(xSpeed) / Math.abs(ySpeed);
        }
        constXSpeed = (int) (0.6f * xSpeed);
        constYSpeed = (int) (0.6f * ySpeed);

        // When both speeds are zero the ratio is 0/0, which gives NaN; it is reset to 1.
        if (Double.isNaN(ySpeedRatio)) ySpeedRatio = 1;
        if (Double.isNaN(xSpeedRatio)) xSpeedRatio = 1;

        isAutoMove = true;
        // The duration is the larger constant speed divided by 300, capped at 0.7 s. Speed 1000
        // gives a constant of 600, which would be 2 s, so it is capped at 0.7 s and the target
        // distance is 1200.
        if (Math.abs(constXSpeed) > Math.abs(constYSpeed)) {
            cameraMoveDuration = Math.abs(constXSpeed) / 300f;
        } else {
            cameraMoveDuration = Math.abs(constYSpeed) / 300f;
        }
        if (cameraMoveDuration > 0.7f) {
            cameraMoveDuration = 0.7f;
        }

        // The tween covers twice the constant speed, which is 1.2 times the raw speed.
        cameraAdjustValue[0] = constXSpeed * 2;
        cameraAdjustValue[1] = constYSpeed * 2;
        cameraPreAdjustValue[0] = 0;
        cameraPreAdjustValue[1] = 0;
        cameraMoveTimer = 0;
    }


    public void update(float delta) {
        if (isPerformAction) {
            cameraAutoMoveWithTween(delta);
            staticZoom(delta);
        }

        //If the total action array have action in it, perform it.
        if (cameraActions.size > 0) {
            performCameraAction(cameraActions, delta);
            // Weak actions are dropped on every frame in which strong actions run, so they never
            // resume afterwards.
            clearClearWeakCameraAction();
        }
        //If the total action array is empty, perform weak action array.
        else if (weakCameraActions.size > 0) {
            performCameraAction(weakCameraActions, delta);
        }
    }


    private final float[] tempOrigin = new float[2], corners = new float[4], newCorners = new float[4], fingerPoint = new float[2];

    /**
     * Zoom the world by Viewport's width value. If the value is larger of viewport's boundary, then set it to boundary's value.
     * And zoom the world.
     * Also support Focus the point.
     * @param newWidth new width of the viewport;
     * @param focus the point to focus on, or null
     */
    public void zoomWorldByVPWidth(int newWidth, float[] focus){
        float originX = mainScreen.getCameraX();
        float originY = mainScreen.getCameraY();
        int nextVPHeight = (int) (newWidth * mainScreen.getScreenRatio());

        //Judge if the viewport's size excess the boundary.
        if (newWidth > worldVPWBounding[1]){
            newWidth = worldVPWBounding[1];
            nextVPHeight = (int) (newWidth * mainScreen.getScreenRatio());
        }
        if (newWidth < worldVPWBounding[0]){
            newWidth = worldVPWBounding[0];
            nextVPHeight = (int) (newWidth * mainScreen.getScreenRatio());
        }

        //Because static zooming will auto performing. So if user change the VP, and it is still excess the static VPW bounding. Then set the bool to true.
        if (newWidth > staticWorldVPWBounding[1] || newWidth < staticWorldVPWBounding[0]){
            isNeedStaticZoom = true;
        }

        //Focus the point.
        //Move the camera (center must on the middle) firstly.
        if (focus!=null){
            tempOrigin[0] = mainScreen.getVirtualWorldVPWidth() * 0.5f;
            tempOrigin[1] = mainScreen.getVirtualWorldVPHeight() * 0.5f;
            float dx = focus[0] - tempOrigin[0];
            float dy = focus[1] - tempOrigin[1];
            // Ratio of the new zoom to the current zoom.
            float scale = 1f * newWidth / mainScreen.getScreenWidth() / mainScreen.getCurrentWorldCamZoom();
            corners[0] = -tempOrigin[0] - dx;        //bottom left
            corners[1] = -tempOrigin[1] - dy;
            corners[2] = tempOrigin[0] - dx;         //top right
            corners[3] = tempOrigin[1] - dy;

            newCorners[0] = corners[0] * scale;
            newCorners[1] = corners[1] * scale;
            newCorners[2] = corners[2] * scale;
            newCorners[3] = corners[3] * scale;

            float moveX = ((newCorners[2] + newCorners[0]) * 0.5f) - ((corners[2] + corners[0]) * 0.5f);
            float moveY = ((newCorners[3] + newCorners[1]) * 0.5f) - ((corners[3] + corners[1]) * 0.5f);
            mainScreen.moveCameraBy((int) moveX, (int) moveY);
        }


        mainScreen.zoomWorld(1f * newWidth / mainScreen.getScreenWidth(), newWidth, nextVPHeight);

        calculateRCRangeUnderView();

        game.getUIManager().closeStaticUIWhileDrag();
        game.getWorldManager().getExpansionManager().getExpansionRegionObject().cancelOverlay();
        // A zoom ends any fling, and the next drag sets a new reference point so the camera does
        // not jump.
        isFirstDrag = true;
        // isPerformAction stays false until the next touchDown or touchUp, so static zoom also
        // stops until then.
        cancelAutoAction();
    }



    /**
     * Clear all actions in actions-array, no matter what kind of actions it is.
     * Poolable actions go back to their pools before the array is cleared.
     * @param actions
     */
    private void clearCameraAction(Array<CameraAction> actions){
        int count = actions.size;
        for (int i=0; i<count; i++){
            CameraAction action = actions.get(i);
            if (action.canPool()){
                if (action instanceof CameraZoomAction) zoomActionPool.add((CameraZoomAction) action);
                else if (action instanceof CameraProMenuMoveAction) proMenuMoveActionPool.add((CameraProMenuMoveAction) action);
                else if (action instanceof CameraMoveAction) moveActionPool.add((CameraMoveAction) action);
            }
        }
        actions.clear();
    }







    public static class CameraMoveAction implements CameraAction{
        protected float time;
        protected float duration;
        protected float[] diffXY;
        protected float[] initialPos;
        protected MainScreen mainScreen;
        protected CameraActionCallback callback = null;
        protected boolean canPool = true;

        protected CameraMoveAction(MainScreen mainScreen){
            this.mainScreen = mainScreen;
            initialPos = new float[2];
            diffXY = new float[2];
        }

        @Override
        public boolean act(float delta) {
            // The time can pass the duration on the last frame. The callback is cleared before
            // returning, so it runs only once.
            time += delta;
            mainScreen.setCameraPos((int) (initialPos[0] + diffXY[0] * (time/duration)), (int) (initialPos[1] + diffXY[1] * (time/duration)));

            if (time >= duration){
                if (callback!=null) {
                    callback.callback();
                    callback = null;
                }
                return true;
            }
            return false;
        }

        @Override
        public void reset(){
            callback=null;
        }

        public void setCallback(CameraActionCallback callback){
            this.callback = callback;
        }

        public void setCanPool(boolean isCanPool) {
            canPool = isCanPool;
        }

        @Override
        public boolean canPool() {
            return canPool;
        }

        /**
         * From Point (current camera point)
         * @param diffX
         * @param diffY
         * @param duration
         */
        public void set(float diffX, float diffY, float duration){
            set(mainScreen.getCameraX(), mainScreen.getCameraY(), diffX, diffY, duration);
        }


        /**
         * Setting the start position and resetting the time lets a pooled action be reused.
         */
        public void set(float fromX, float fromY, float diffX, float diffY, float duration){
            this.initialPos[0] = fromX;
            this.initialPos[1] = fromY;
            this.diffXY[0] = diffX;
            this.diffXY[1] = diffY;
            this.duration = duration;
            time = 0;
        }
    }

    public static class CameraProMenuMoveAction extends CameraMoveAction{
        private MedievalFarmGame game;
        private ProductionMenu productionMenu;

        protected CameraProMenuMoveAction(MedievalFarmGame game,MainScreen mainScreen) {
            super(mainScreen);
            this.game = game;
        }

        @Override
        public boolean act(float delta) {
            time += delta;
            // Both axes are scaled by time/duration once, so the motion is linear like the parent
            // class.
            float x = diffXY[0];
            float y = diffXY[1] * (time / duration);
            mainScreen.setCameraPos((int) (initialPos[0] + x * (time/duration)), (int) (initialPos[1] + y));
            // productionMenu is set only in set, so set must run before act.
            productionMenu.recalPosition();

            if (time >= duration){
                if (callback!=null) {
                    callback.callback();
                    callback = null;
                }
                return true;
            }
            return false;
        }

        @Override
        public void set(float fromX, float fromY, float diffX, float diffY, float duration) {
            super.set(fromX, fromY, diffX, diffY, duration);
            //Get production menu when configuring the action.
            productionMenu = game.getUIManager().getProductionMenu();
        }
    }

    public static class CameraZoomAction implements CameraAction{
        private float time;
        private float duration;
        private float initialZoom;
        private float deltaZoom;
        private MainScreen mainScreen;
        private CameraActionCallback callback = null;
        private boolean canPool = true;
        private CameraZoomAction(MainScreen mainScreen){
            this.mainScreen = mainScreen;
        }

        @Override
        public boolean act(float delta) {
            time +=delta;
            // The zoom goes linearly from the zoom read in set by deltaZoom over the duration.
            mainScreen.zoomWorld(initialZoom + deltaZoom * (time/duration));
            if (time >= duration){
                if (callback!=null) {
                    callback.callback();
                    callback = null;
                }
                return true;
            }
            return false;
        }

        @Override
        public void reset() {
            callback=null;
        }

        @Override
        public boolean canPool() {
            return canPool;
        }

        public void set(float deltaZoom, float duration){
            // The starting zoom is read when set is called, not when the action first runs.
            initialZoom = mainScreen.getCurrentWorldCamZoom();
            this.deltaZoom = deltaZoom;
            this.duration = duration;
            time = 0;
        }

        public void setCallback(CameraActionCallback callback){
            this.callback = callback;
        }

        public void setCanPool(boolean isCanPool) {
            canPool = isCanPool;
        }
    }

    public interface CameraAction{
        boolean act(float delta);
        void reset();
        boolean canPool();
    }

    public interface CameraActionCallback{
        void callback();
    }

}
