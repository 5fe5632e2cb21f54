/*
 * Runs the main game screen. It keeps two scene2d stages, one for the world and one for the UI,
 * which share one sprite batch; it updates the active farm or fish world each frame and draws both
 * stages. The two cameras move in lockstep, and world movement is clamped to bounding ranges that
 * depend on map version and level. Input goes through a multiplexer in this order: gesture
 * detector, UI stage, then MainScreenInputHandler. The touch, bounding and range arrays are
 * allocated once, and the same array objects are passed to the handlers. resize must run before
 * coordinate conversion or zooming, because it sets the virtual viewport sizes they use.
 */
package com.mitetro.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.mitetro.game.fishWorld.FishWorld;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.effectTool.TouchEffectTool;
import com.mitetro.game.world.World;
import com.mitetro.game.world.WorldInterface;

public class MainScreen extends AbstractScreen {
	private static final int FARM_WORLD = 0;
	private static final int FISH_WORLD = 2;
	
	/**
	 * Chooses which world render updates and which ranges switchBoungingRange loads; only setWorld
	 * changes it, and any value other than FARM_WORLD takes the fish branches.
	 */
	private int worldManagerType = FARM_WORLD;
	
	/**
	 * Mutable shared bounds as [min, max] in world units, read by moveCameraBy;
	 * switchBoungingRange overwrites their contents in place rather than replacing the arrays.
	 */
	public static int[] screenXRange = new int[] { 1840, 10700 };
	public static int[] screenYRange = new int[] { 540, 5030 };
	/**
	 * HLevel ranges apply at level 22 and above, LLevel below it; MV1 applies when mapVersion is
	 * 1, MV2 for any other version.
	 */
	private static final int[] screenXRange_HLevel_MV1 = new int[] { 1840, 10700 };
	private static final int[] screenYRange_HLevel_MV1 = new int[] { 540, 5030 };
	private static final int[] screenXRange_LLevel_MV1 = new int[] { 1840, 8386 };
	private static final int[] screenYRange_LLevel_MV1 = new int[] { 1550, 5030 };

	private static final int[] screenXRange_HLevel_MV2 = new int[] { 3340, 13700 };
	private static final int[] screenYRange_HLevel_MV2 = new int[] { 1200, 6430 };
	private static final int[] screenXRange_LLevel_MV2 = new int[] { 3340, 9800 };
	private static final int[] screenYRange_LLevel_MV2 = new int[] { 2500, 6430 };
	
	private static final int[] screenXRange_fishPond = new int[] { 0, 6400 };
	private static final int[] screenYRange_fishPond = new int[] { 0, 3200 };
	
	private boolean isLockCameraMove = false;
	
	private MedievalFarmGame game;
	
	//動畫播放關係的物件
	private Stage worldStage;
	private Stage uiStage;
     
    private WorldInterface currentWorld;
	
	//調整螢幕大小關係的物件
	private float screenRatio;
	private int screenWidth;
	private int screenHeight;
	private int virtualWorldVPHeight;
	private int virtualWorldVPWidth;
	private int virtualUIVPWidth;
	private int virtualUIVPHeight;
	
	//紀錄觸碰點關係的物件
	private int[] currentTouchUIPoint;
	private int[] currentTouchWorldPoint;
	
	//計算世界和UI關係的數值
	private int[] worldVPWBounding;
	private int[] staticWorldVPWBounding;
	private int[] rcRangeUnderView;
	private int[] convertedValue;
	
	//處理動作關係的物件
	private MainScreenActionHandler mainScreenActionHandler;
	private MainScreenObjectTouchHandler mainScreenObjectTouchHandler;
	
	//輸入控制的關係的物件
	private InputMultiplexer inputMultiplexer;
	private MainScreenInputHandler inputHandler;
	private GestureHandler gestureHandler;
	
	public MainScreen(MedievalFarmGame game) {
		super(game);
		
		this.game = game;
		
		// Both stages draw with this one batch, so dispose frees it once through
		// worldStage.getBatch() rather than relying on either stage.
		PolygonSpriteBatch spriteBatch = new PolygonSpriteBatch(1000);
		this.worldStage = new Stage(new ScreenViewport(), spriteBatch);
		this.uiStage = new UiStage(new ScreenViewport(), spriteBatch, game);
		ScreenViewport scalingViewPort = new ScreenViewport(uiStage.getCamera());
		this.uiStage.setViewport(scalingViewPort);
		
		currentTouchUIPoint = new int[2];
		currentTouchWorldPoint = new int[2];
		worldVPWBounding = new int[2];
		staticWorldVPWBounding = new int[2];
		rcRangeUnderView = new int[4];
		convertedValue = new int[2];

		// The bounding arrays passed here stay zero until resize fills them.
		mainScreenActionHandler = new MainScreenActionHandler(game, this, 
				worldVPWBounding, staticWorldVPWBounding, rcRangeUnderView, currentTouchWorldPoint);
		
		mainScreenObjectTouchHandler = new MainScreenObjectTouchHandler(game, 
				currentTouchUIPoint, currentTouchWorldPoint);
		
		//設置Input Multiplexer
		inputMultiplexer = new InputMultiplexer();
		inputHandler = new MainScreenInputHandler(this, 
				mainScreenActionHandler, mainScreenObjectTouchHandler, 
				currentTouchUIPoint, currentTouchWorldPoint);
		gestureHandler = new GestureHandler(this, inputHandler);
		// GestureDetector arguments are half tap square size 20, tap interval 0.5 s, long press 2
		// s and max fling delay 0.15 s; the multiplexer offers each event to processors in the
		// order added until one handles it.
		inputMultiplexer.addProcessor(new GestureDetector(20, .5f, 2, 0.15f, gestureHandler));
		inputMultiplexer.addProcessor(uiStage);
		inputMultiplexer.addProcessor(inputHandler);
	}
	
	public void addCameraAction(MainScreenActionHandler.CameraAction action){
		mainScreenActionHandler.addCameraAction(action);
	}
	
	public void cancelCuScreenAutoMove(){
		mainScreenActionHandler.cancelAutoAction();
	}
	
	public void cancelCurrentInput(){
		inputHandler.cancelCurrentInput();
	}
	
	/**
	 * Subtracts the world viewport's lower-left corner, scales by the UI to world viewport size,
	 * then adds the UI lower-left. Example: world camera x 5000 and width 2000 give left 4000;
	 * point 4500 gives 500/2000 = 0.25; UI width 1600 and centre 5000 give 0.25*1600 + 4200 =
	 * 4600. The result array is reused, so the next call overwrites it.
	 */
	public int[] convertWorldToUI(int worldPointX, int worldPointY){
		convertedValue[0] = (int)((worldPointX
				-(worldStage.getCamera().position.x-virtualWorldVPWidth*0.5f))
				/virtualWorldVPWidth*virtualUIVPWidth
				+(uiStage.getCamera().position.x-virtualUIVPWidth*0.5f));
		convertedValue[1] = (int)((worldPointY
				-(worldStage.getCamera().position.y-virtualWorldVPHeight*0.5f))
				/virtualWorldVPHeight*virtualUIVPHeight
				+(uiStage.getCamera().position.y-virtualUIVPHeight*0.5f));
		
		return convertedValue;
	}
	
	/**
	 * Writes into the same convertedValue array as convertWorldToUI, so a caller must copy the
	 * result before calling either method again. The point is offset from the UI camera's
	 * lower-left corner (x, y minus half the viewport) and scaled by the ratio of world to UI
	 * viewport width.
	 */
	public int[] covertUIToWorld(int uiPointX, int uiPointY){
		convertedValue[0] = (int)((uiPointX
				-(uiStage.getCamera().position.x-virtualUIVPWidth*0.5f))
				/virtualUIVPWidth*virtualWorldVPWidth
				+(worldStage.getCamera().position.x-virtualWorldVPWidth*0.5f));
		// Y scales by the height ratio; zoomWorld derives the world height as width times
		// screenRatio, so this matches the width ratio up to integer rounding.
		convertedValue[1] = (int)((uiPointY
				-(uiStage.getCamera().position.y-virtualUIVPHeight*0.5f))
				/virtualUIVPHeight*virtualWorldVPHeight
				+(worldStage.getCamera().position.y-virtualWorldVPHeight*0.5f));
		
		return convertedValue;
	}
	
	@Override
	public void dispose() {
		// The stages are cleared and the gesture handler released before the shared batch and the
		// stages are disposed; the fields are then nulled, so any later render or camera call on
		// this screen throws.
		uiStage.clear();
		worldStage.clear();
		gestureHandler.dispose();
		worldStage.getBatch().dispose();
		uiStage.dispose();
		worldStage.dispose();
		uiStage = null;
		worldStage = null;
		gestureHandler = null;
		
		//設置空的Input
		InputMultiplexer inputMultiplexer2 = new InputMultiplexer();
		// Installs an empty multiplexer so no further events reach the disposed stages.
		Gdx.input.setInputProcessor(inputMultiplexer2);
	}

	public MainScreenActionHandler.CameraMoveAction getCameraMoveAction(){
		return mainScreenActionHandler.getCameraMoveAction();
	}
	
	public float getCameraX(){
		return worldStage.getCamera().position.x;
	}
	
	public float getCameraY(){
		return worldStage.getCamera().position.y;
	}
	
	public MainScreenActionHandler.CameraZoomAction getCameraZoomAction(){
		return mainScreenActionHandler.getCameraZoomAction();
	}
	
	public TouchAble getCurrentTouchAble(){
		return mainScreenObjectTouchHandler.getCurrentTouchAble();
	}
	
	/**
	 * Returns the live array the input handlers write into, not a copy.
	 */
	public int[] getCurrentTouchUIPoint(){
		return currentTouchUIPoint;
	}
	
	public int[] getCurrentTouchWorldPoint(){
		return currentTouchWorldPoint;
	}
	
	public float getCurrentWorldCamZoom(){
		return ((OrthographicCamera)worldStage.getCamera()).zoom;
	}
	
	/**
	 * Clamps the current world viewport width to the static bounds and maps it linearly so the
	 * minimum gives 1 and the maximum gives 0. Example: UI width 1400 gives bounds 980..2800;
	 * world width 1890 gives 1 - 910/1820 = 0.5. Before resize, both bounds are zero and the
	 * result is NaN.
	 */
	public float getInverseZoomRatio(){
		float currentZoomValue = virtualWorldVPWidth;
		float worldStageMax = staticWorldVPWBounding[1];
		float worldStageMin = staticWorldVPWBounding[0];
		
		if(currentZoomValue > worldStageMax){
			currentZoomValue = worldStageMax;
		}else if(currentZoomValue < worldStageMin){
			currentZoomValue = worldStageMin;
		}
		
		return 1-(currentZoomValue-worldStageMin)/(worldStageMax-worldStageMin);
	}
	
	public int[] getRCRangeUnderView(){
		return rcRangeUnderView;
	}
	
	public int getScreenHeight(){
		return screenHeight;
	}
	
	public float getScreenRatio(){
		return screenRatio;
	}
	
	public int getScreenWidth(){
		return screenWidth;
	}

	/**
	 * UI viewport's lower-left corner in UI units; the same value moveCameraBy sends to the user
	 * interface.
	 */
	public float getUIVPX(){
		return uiStage.getCamera().position.x-virtualUIVPWidth*0.5f;
	}
	
	public float getUIVPY(){
		return uiStage.getCamera().position.y-virtualUIVPHeight*0.5f;
	}
	
	public Stage getUiStage(){
		return uiStage;
	}
	
	public int getVirtualUIVPHeight(){
		return virtualUIVPHeight;
	}
	
	public int getVirtualUIVPWidth(){
		return virtualUIVPWidth;
	}
	
	public int getVirtualWorldVPHeight(){
		return virtualWorldVPHeight;
	}
	
	public int getVirtualWorldVPWidth(){
		return virtualWorldVPWidth;
	}
	
	public WorldInterface getWorld(){
		return currentWorld;
	}
	
	public com.badlogic.gdx.graphics.Camera getWorldCamera(){
		return worldStage.getCamera();
	}
	
	public void moveCameraBy(int deltaX, int deltaY) {
		if( isLockCameraMove ) return;
		
		// Both cameras receive the same delta, keeping their centres equal, which the conversion
		// methods assume.
		worldStage.getCamera().translate(deltaX, deltaY, 0);
		uiStage.getCamera().translate(deltaX, deltaY, 0);
		
		//客製化根據不同螢幕會不同的邊界
		int halfVPWidth = (int)(virtualWorldVPWidth * 0.5f), halfVPHeight = (int)(virtualWorldVPHeight * 0.5f);
		// Keeps the viewport edges inside screenXRange. Only one side is clamped per axis, so if
		// the viewport is wider than the range, the lower bound wins. With range 1840..10700 and
		// viewport width 2000, x stays within 2840..9700.
		if((worldStage.getCamera().position.x - halfVPWidth) < screenXRange[0]){
			worldStage.getCamera().position.x = screenXRange[0] + halfVPWidth; 
			uiStage.getCamera().position.x = screenXRange[0] + halfVPWidth;
		}else if((worldStage.getCamera().position.x + halfVPWidth) > screenXRange[1]){
			worldStage.getCamera().position.x = screenXRange[1] - halfVPWidth;
			uiStage.getCamera().position.x = screenXRange[1] - halfVPWidth;
		}
		
		if((worldStage.getCamera().position.y - halfVPHeight) < screenYRange[0]){
			worldStage.getCamera().position.y = screenYRange[0] + halfVPHeight; 
			uiStage.getCamera().position.y = screenYRange[0] + halfVPHeight; 
		}else if((worldStage.getCamera().position.y + halfVPHeight) > screenYRange[1]){
			worldStage.getCamera().position.y = screenYRange[1] - halfVPHeight;
			uiStage.getCamera().position.y = screenYRange[1] - halfVPHeight;
		}
		
		// Runs after clamping, so the row and column range matches the final camera position.
		mainScreenActionHandler.calculateRCRangeUnderView();
		
		//更新UI畫面
		game.getUIManager().getUserInterface().updateVPLowerLeftPoint(
				(int)(uiStage.getCamera().position.x-virtualUIVPWidth*0.5f), 
				(int)(uiStage.getCamera().position.y-virtualUIVPHeight*0.5f));
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(16384);

		// Ignores the delta parameter and rereads the frame time, capping it at 0.1 s; a 0.5 s
		// stall advances the game by only 0.1 s. The capped value is published in
		// GameSetting.cFrameTime.
		delta = Gdx.graphics.getDeltaTime();
		if(delta >= (1/10f)) {delta = 1f/10f;}
		GameSetting.cFrameTime = delta;

		//更新相關資料
		mainScreenActionHandler.update(delta);
		
		if( worldManagerType == FARM_WORLD ){
			World world = game.getWorldManager().getWorld();
			world.update(delta, (int)(worldStage.getCamera().position.x-virtualWorldVPWidth*0.5f), 
					(int)(worldStage.getCamera().position.y-virtualWorldVPHeight*0.5f),
					virtualWorldVPWidth, virtualWorldVPHeight);
		}else{
			FishWorld fishWorld = game.getFishWorldManager().getFishWorld();
			fishWorld.update(delta, (int)(worldStage.getCamera().position.x-virtualWorldVPWidth*0.5f), 
					(int)(worldStage.getCamera().position.y-virtualWorldVPHeight*0.5f),
					virtualWorldVPWidth, virtualWorldVPHeight);
		}
		
		game.getUIManager().getUserInterface().update(delta);
		
		game.getGameManager().update(delta);
		TouchEffectTool.getShareInstance().update(delta);
		
		//動畫
		uiStage.act();
		
		//畫上畫面
		worldStage.draw();
		uiStage.draw();
	}
	
	@Override
	public void resize(int width, int height) {
		FarmLog.log("Screen Size: " + width + ", " + height);
		
		screenWidth = width;
		screenHeight = height;
        
        // Height over width; the virtual heights are fixed, and the widths follow from this ratio.
        screenRatio = ((float)screenHeight)/screenWidth;
        
    	// Example: 1920x1080 with screenType 0 gives ratio 0.5625, UI height 1200 and width
    	// (int)(1200/0.5625) = 2133. Bounds become 1066..4692, capped to 3300, with static bounds
    	// 1493..3000; both zooms become 2133/1920, about 1.11.
    	if( GameSetting.screenType == 0 ) {
    		virtualUIVPHeight = 1200;
        	virtualUIVPWidth = (int)(virtualUIVPHeight/screenRatio);

    	}else {
    		virtualUIVPHeight = 800;
        	virtualUIVPWidth = (int)(virtualUIVPHeight/screenRatio);
    	}
    	
    	// Resets the world viewport to the UI size, discarding any earlier zoomWorld values.
    	virtualWorldVPWidth = virtualUIVPWidth;
        virtualWorldVPHeight = virtualUIVPHeight;
        
        worldVPWBounding[0] = (int)(virtualUIVPWidth*0.5f);
        worldVPWBounding[1] = (int)(virtualUIVPWidth*2.2f);
        
        staticWorldVPWBounding[0] = (int)(virtualUIVPWidth*0.7f);
        staticWorldVPWBounding[1] = (int)(virtualUIVPWidth*2.0f);
        
        if( worldVPWBounding[1] > 3300 ){
        	worldVPWBounding[1] = 3300;
        	staticWorldVPWBounding[1] = 3000;
        }

        // Passing false keeps the current camera positions instead of recentring them.
        worldStage.getViewport().update(width, height, false);
		uiStage.getViewport().update(width, height, false);
        
		//固定UI的畫面大小
        ((OrthographicCamera)uiStage.getCamera()).zoom = (virtualUIVPWidth*1f)/width;
        
        ((OrthographicCamera)worldStage.getCamera()).zoom = (virtualUIVPWidth*1f)/width;
	}
	
	/**
	 * Converted to a delta (truncated to int) so moveCameraBy's clamping and UI update apply; the
	 * camera can end short of the target if the bounds clamp it.
	 */
	public void setCameraPos(int worldX, int worldY){
		moveCameraBy((int)(worldX-worldStage.getCamera().position.x), 
				(int)(worldY-worldStage.getCamera().position.y));
	}
	
	public void setCurrentTouchAble(TouchAble currentTouchAble, boolean isPuton, boolean isClick){
		mainScreenObjectTouchHandler.setCurrentTouchAble(currentTouchAble, isPuton, isClick);
	}

	public void setLockControl(boolean isLockControl){
		inputHandler.setLockControl(isLockControl);
	}
	
	/**
	 * Applies the same zoom resize sets, which makes the world viewport equal to the UI viewport.
	 */
	public void setSmallestZoom(){
		zoomWorld(((getVirtualUIVPWidth()*1f)/getScreenWidth())*1f);
	}
	
	public void setStartGameCameraEffect(){
		int cameraPointX = 5000;
		int cameraPointY = 3000;
		if( MapVersionControl.mapVersion == 2 ) {
			cameraPointX = 6900;
			cameraPointY = 4890;
		}
		
		// zoomWorld does not re-clamp the camera, so setCameraPos below clamps against the
		// viewport size in effect before the 1.7x zoom.
		float standardZoom = ((getVirtualUIVPWidth()*1f)/getScreenWidth());
		setCameraPos(cameraPointX, cameraPointY);
		zoomWorld(standardZoom*1.7f);
		MainScreenActionHandler.CameraZoomAction zoomAction = getCameraZoomAction();
		// The zoom action is given -0.7 times the standard zoom, which added to the starting 1.7
		// times gives exactly the standard zoom, plus the value 1.5.
		zoomAction.set(-standardZoom*0.7f, 1.5f);
		addCameraAction(zoomAction);
		//開場特效
		game.getUIManager().getTopUIMenu().setShowCloudEffect();
	}
	
	public void setStaticFarmWorldCamera(){
		int cameraPointX = 5000;
		int cameraPointY = 3000;
		if( MapVersionControl.mapVersion == 2 ) {
			cameraPointX = 6900;
			cameraPointY = 4890;
		}
		
		setCameraPos(cameraPointX, cameraPointY);
		zoomWorld(((getVirtualUIVPWidth()*1f)/getScreenWidth()));
	}
	
	public void setStaticFishWorldCamera(){
		setCameraPos(4050, 2300);
		// The fish camera point does not depend on map version.
		zoomWorld(((getVirtualUIVPWidth()*1f)/getScreenWidth()));
	}
	
	public void setWorld(com.badlogic.gdx.scenes.scene2d.Actor world){
		// The stage is cleared first, so only one world actor is ever on it.
		worldStage.clear();
		worldStage.addActor(world);
		
		// Uses exact class equality, so a subclass of World or FishWorld leaves worldManagerType
		// unchanged; the cast below throws ClassCastException if the actor does not implement
		// WorldInterface.
		if( world.getClass() == World.class ) {
			worldManagerType = FARM_WORLD;
		}else if( world.getClass() == FishWorld.class ) {
			worldManagerType = FISH_WORLD;
		}
		currentWorld = (WorldInterface)world;
	}
	
	@Override
	public void show() {
		Gdx.gl.glClearColor(0, 0, 0, 1f);
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	
	/**
	 * Reads worldManagerType, so it must be called after setWorld. It only changes the bounds; the
	 * camera is clamped to them on the next moveCameraBy.
	 */
	public void switchBoungingRange(int level){
		if( worldManagerType == FARM_WORLD ) {
			if( MapVersionControl.mapVersion == 1 ) {
				if(level < 22){
					screenXRange[0] = screenXRange_LLevel_MV1[0];
					screenXRange[1] = screenXRange_LLevel_MV1[1];
					screenYRange[0] = screenYRange_LLevel_MV1[0];
					screenYRange[1] = screenYRange_LLevel_MV1[1];
				}else{
					screenXRange[0] = screenXRange_HLevel_MV1[0];
					screenXRange[1] = screenXRange_HLevel_MV1[1];
					screenYRange[0] = screenYRange_HLevel_MV1[0];
					screenYRange[1] = screenYRange_HLevel_MV1[1];
				}
			}else {
				if(level < 22){
					screenXRange[0] = screenXRange_LLevel_MV2[0];
					screenXRange[1] = screenXRange_LLevel_MV2[1];
					screenYRange[0] = screenYRange_LLevel_MV2[0];
					screenYRange[1] = screenYRange_LLevel_MV2[1];
				}else{
					screenXRange[0] = screenXRange_HLevel_MV2[0];
					screenXRange[1] = screenXRange_HLevel_MV2[1];
					screenYRange[0] = screenYRange_HLevel_MV2[0];
					screenYRange[1] = screenYRange_HLevel_MV2[1];
				}
			}
		}else {
			screenXRange[0] = screenXRange_fishPond[0];
			screenXRange[1] = screenXRange_fishPond[1];
			screenYRange[0] = screenYRange_fishPond[0];
			screenYRange[1] = screenYRange_fishPond[1];
		}
	}
	
	public void touchUpCurrentObject(){
		inputHandler.touchUpCurrentObject();
	}
	
	public void zoomWorld(float newWorldZoomRatio){
		// The ratio of the new world zoom to the UI zoom scales the world viewport. Example: UI
		// width 2133 at UI zoom 1.11 and a new zoom of 2.22 give ratio 2, width 4266 and height
		// (int)(4266*0.5625) = 2399. The result is not checked against worldVPWBounding.
		float zoomRatio = newWorldZoomRatio/((OrthographicCamera)uiStage.getCamera()).zoom; 
		((OrthographicCamera)worldStage.getCamera()).zoom = newWorldZoomRatio;
		
		virtualWorldVPWidth = (int)(virtualUIVPWidth*zoomRatio);
		virtualWorldVPHeight = (int)(virtualWorldVPWidth*screenRatio);
	}
	
	/**
	 * The caller supplies the viewport sizes directly; they are not checked against the zoom or
	 * screenRatio.
	 */
	public void zoomWorld(float newWorldZoomRatio, int newVVPWidth, int newVVPHeight){
		((OrthographicCamera)worldStage.getCamera()).zoom = newWorldZoomRatio;
		virtualWorldVPWidth = newVVPWidth;
		virtualWorldVPHeight = newVVPHeight;
	}
}
