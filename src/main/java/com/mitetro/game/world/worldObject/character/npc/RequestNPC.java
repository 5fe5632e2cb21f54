/*
 * An NPC that walks a tile path to a stay spot, idles and wanders among nearby tiles, from time to
 * time shows a cloud holding an item graphic, and opens the request menu for its npcNo when
 * clicked while staying. A gdx-ai DefaultStateMachine over RequestNPCState is updated on every
 * update call and calls back into move, moveToTargetXY and findRandomTargetXY. Those methods share
 * currentPath, pathIndex and targetXY, where targetXY[0] == 0 means there is no current target.
 * Path and wander data default by map version, and subclasses may replace them in their
 * constructors. Tutorial hooks switch taskType away from REQUEST and fire one-shot callbacks.
 */
package com.mitetro.game.world.worldObject.character.npc;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;

import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.MCTouchListener;
import com.mitetro.game.world.Tile;

public abstract class RequestNPC extends NPC 
{
	public static final int ANIMATION_IDLE = 0;
	public static final int ANIMATION_MOVE = 1;

	private static final int REQUEST = 0;
	private static final int TUTORIAL = 1;
	
	/**
	 * Each pair indexes getTiles()[first][second] and matches setPositionByRC; the last appear
	 * entry is the stay tile used by setToStayLocation.
	 */
	private static final int[][] defaultAppearPathData_MV1 = {
		{53, 7}, {42, 7}, {41, 7}, {41, 24}, {40, 24}
	};
	
	private static final int[][] defaultLeavePathData_MV1 = {
		{39, 24}, {39, 7}, {38, 7}, {2, 7}
	};
	
	/**
	 * Tiles RAN_MOVE may pick at random while the NPC waits.
	 */
	private static final int[][] defaultMoveData_MV1 = {
		{39, 23}, {39, 24}, {39, 25}, 
		{40, 23}, {40, 24}, {40, 25}, 
		{41, 23}, {41, 24}, {41, 25}
	};
	
	private static final int[][] defaultAppearPathData_MV2 = {
		{68, 22}, {57, 22}, {56, 22}, {56, 39}, {55, 39}
	};
	
	private static final int[][] defaultLeavePathData_MV2 = {
		{54, 39}, {54, 22}, {53, 22}, {0, 22}
	};
	
	private static final int[][] defaultMoveData_MV2 = {
		{54, 38}, {54, 39}, {54, 40}, 
		{55, 38}, {55, 39}, {55, 40}, 
		{56, 38}, {56, 39}, {56, 40}
	};
	
	private int[][] currentPath;
	private int pathIndex;
	
	protected int[][] appearPathData;
	protected int[][] leavePathData;
	protected int[][] moveAreaData;
	
	/**
	 * Pixel target for the current leg; element 0 set to 0 means no target, so the next move call
	 * fetches another path point.
	 */
	private int[] targetXY;
	
	private DefaultStateMachine<RequestNPC, RequestNPCState> AIFSM;

	protected int npcNo;
	private boolean isEnterWorld = false;
	
	/**
	 * REQUEST lets clicks open the request menu and the cloud show in STAY; TUTORIAL routes clicks
	 * to touchListener.
	 */
	private int taskType = REQUEST;
	
	protected RequestCloud requestCloud;
	/**
	 * Accumulates parentAlpha in draw; the cloud is drawn only while this is between 15 and 19.
	 */
	private float requestCloudTime = 0.0f;
	private int[] requestCloudResPos = {30, 110};
	
	private TutorialAction calloutListener = null;
	private TutorialAction touchListener = null;
	
	public RequestNPC(MedievalFarmGame game) 
	{
		super(game);
		
		// Subclass constructors run after this and may overwrite these arrays, so code in this
		// constructor sees only the defaults.
		if (MapVersionControl.mapVersion == 1) {
			appearPathData = RequestNPC.defaultAppearPathData_MV1;
			leavePathData = RequestNPC.defaultLeavePathData_MV1;
			moveAreaData = RequestNPC.defaultMoveData_MV1;
		} else {
			appearPathData = RequestNPC.defaultAppearPathData_MV2;
			leavePathData = RequestNPC.defaultLeavePathData_MV2;
			moveAreaData = RequestNPC.defaultMoveData_MV2;
		}
		
		boundingSize[0] = 80;
		boundingSize[1] = 140;
		
		targetXY = new int[] {0, 0};
		
		// INIT has no behaviour, so the NPC stays put until something such as
		// setToNearStayLocation or setToStayLocation changes state.
		AIFSM = new DefaultStateMachine<RequestNPC, RequestNPCState>(this, RequestNPCState.INIT);
		
		requestCloud = new RequestCloud(game);
		
		// A random start from 0 to 10 keeps clouds of different NPCs out of step.
		requestCloudTime = (float) (Math.random() * 10.0);
		
		setTouchListener(new MCTouchListener(game, this) {
			@Override
			public void click() 
			{
				// Clicks are ignored while walking or wandering.
				if(AIFSM.getCurrentState() == RequestNPCState.STAY) {
					if (taskType == REQUEST) {
						if (!game.getUIManager().getRequestMenu().isVisible()) {
							game.getUIManager().getRequestMenu().openWithData(npcNo);
						}
					} else {
						// The tutorial callback fires at most once, and the click returns taskType
						// to REQUEST whether or not a listener was set.
						if(touchListener != null) {
							touchListener.callback();
							touchListener = null;
						}
						setTaskType(REQUEST);
					}
				}
			}
		});
	}
	
	/**
	 * Advances pathIndex and aims targetXY at that tile; returns false and clears the target once
	 * the index passes the end of currentPath.
	 */
	private boolean findNextTargetXY()
	{
		pathIndex++;
		
		if(pathIndex >= currentPath.length) {
			targetXY[0] = 0;
			return false;
		}
		
		Tile[][] worldTiles = game.getWorldManager().getWorld().getTiles();
		Tile targetTile = worldTiles[currentPath[pathIndex][0]][currentPath[pathIndex][1]];
		// The pixel target is the tile position offset by 96 and 48.
		targetXY[0] = targetTile.getPoX() + 96;
		targetXY[1] = targetTile.getPoY() + 48;
		
		// The flip flag is the inverse of isGraphicFaceRight when the target lies to the right,
		// and equal to it otherwise.
		if(poX < targetXY[0]) {
			worldObjectGraphicPart.setFlip(!worldObjectGraphicPart.isGraphicFaceRight());
		} else {
			worldObjectGraphicPart.setFlip(worldObjectGraphicPart.isGraphicFaceRight());
		}
		
		return true;
	}
	
	public void addToWorld() {
		if (isEnterWorld){
			return;
		}
		
		// isEnterWorld keeps a second call from adding the NPC twice.
		game.getWorldManager().getWorld().addWorldObject(this, 1, false);
		
		isEnterWorld = true;
	}
	
	public void deleteFromWorld()
	{
		game.getWorldManager().getWorld().removeWorldObject(this, 1, false);
		isEnterWorld = false;
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha, int renderOrder)
	{
		super.draw(batch, parentAlpha, renderOrder);
		
		// && binds tighter than ||, so the timer runs in STAY only for REQUEST tasks but in
		// RAN_MOVE for any task type.
		if (taskType == REQUEST && AIFSM.getCurrentState() == RequestNPCState.STAY || AIFSM.getCurrentState() == RequestNPCState.RAN_MOVE) {
			requestCloudTime += parentAlpha;
			// Past 19 the timer restarts at 0 to 6; e.g. with parentAlpha 1 per frame and a
			// restart at 3, the cloud stays hidden for about 12 frames, then shows for about 4.
			if (requestCloudTime > 19.0f) {
				requestCloudTime = (float) (Math.random() * 6.0);
			} else if (requestCloudTime > 15.0f) {
				// GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
				batch.setBlendFunction(770, 771);
				requestCloud.draw(batch, 1.0f);
				// GL_ONE, GL_ONE_MINUS_SRC_ALPHA
				batch.setBlendFunction(1, 771);
			}
		}
	}
	
	/**
	 * Picks one moveAreaData entry uniformly (length 9 with r = 0.5 gives index 4) and returns
	 * false when it is the tile the NPC already stands on, which sends RAN_MOVE back to STAY.
	 */
	public boolean findRandomTargetXY()
	{
		double r = Math.random();
		int randomTarget = (int) (r * moveAreaData.length);
		
		int[] startTile = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int) poX, (int) poY);
		if(startTile[0] == moveAreaData[randomTarget][0] && startTile[1] == moveAreaData[randomTarget][1]) {
			return false;
		}
		
		Tile[][] worldTiles = game.getWorldManager().getWorld().getTiles();
		Tile targetTile = worldTiles[moveAreaData[randomTarget][0]][moveAreaData[randomTarget][1]];
		targetXY[0] = targetTile.getPoX() + 96;
		targetXY[1] = targetTile.getPoY() + 48;
		
		if(poX < targetXY[0]) {
			worldObjectGraphicPart.setFlip(!worldObjectGraphicPart.isGraphicFaceRight());
		} else {
			worldObjectGraphicPart.setFlip(worldObjectGraphicPart.isGraphicFaceRight());
		}
		
		return true;
	}
	
	public DefaultStateMachine<RequestNPC, RequestNPCState> getAIFSM() {
		return AIFSM;
	}
	
	/**
	 * Starting at -1 makes the first findNextTargetXY call use entry 0.
	 */
	public void initAppear()
	{
		currentPath = appearPathData;
		pathIndex = -1;
	}
	
	public void initLeave()
	{
		currentPath = leavePathData;
		pathIndex = -1;
	}
	
	public boolean isAnimationFinished()
	{
		return worldObjectGraphicPart.isAnimationFinished();
	}
	
	/**
	 * Returns false only when no target is left on entry, so the last waypoint is reached one call
	 * before COME or LEAVE sees false.
	 */
	public boolean move()
	{
		if(targetXY[0] == 0) {
			if(!findNextTargetXY()) {
				return false;
			}
		}
		
		// A false moveToPoint is taken as arrival; the next leg starts in the same frame so the
		// NPC does not pause at each waypoint.
		if(!moveToPoint(targetXY[0], targetXY[1], GameSetting.cFrameTime)) {
			targetXY[0] = 0;
			if(findNextTargetXY()) {
				moveToPoint(targetXY[0], targetXY[1], GameSetting.cFrameTime);
			}
		}
		return true;
	}
	
	/**
	 * Unlike move there is no next leg: arrival clears the target and the following call returns
	 * false.
	 */
	public boolean moveToTargetXY()
	{
		if(targetXY[0] == 0) {
			return false;
		}
		
		if(!moveToPoint(targetXY[0], targetXY[1], GameSetting.cFrameTime)) {
			targetXY[0] = 0;
		}
		
		return true;
	}
	
	@Override
	public void pool()
	{
		isEnterWorld = false;
	}
	
	/**
	 * The callout fires once and is cleared, so later arrivals do nothing.
	 */
	public void reachLocationCallback()
	{
		if(calloutListener != null) {
			calloutListener.callback();
			calloutListener = null;
		}
	}
	
	public void setCalloutListener(TutorialAction action)
	{
		calloutListener = action;
		
		setTaskType(TUTORIAL);
	}
	
	public void setIdelAnimation() {
		setAnimation(ANIMATION_IDLE, false);
	}
	
	public abstract void setAnimation(int animation, boolean loop);
	
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		
		requestCloud.setPosition(x + requestCloudResPos[0], y + requestCloudResPos[1]);
		requestCloud.matchUIGraphicPart();
	}
	
	public void setRequestItemData(String itemName)
	{
		requestCloud.setItemData(itemName);
	}
	
	public void setTaskType(int taskType)
	{
		this.taskType = taskType;
	}
	
	/**
	 * changeState must come first because COME.enter resets pathIndex to -1; setting it to length
	 * - 2 afterwards makes the first move aim at the last tile, the stay spot.
	 */
	public void setToNearStayLocation()
	{
		AIFSM.changeState(RequestNPCState.COME);
		
		if(MapVersionControl.mapVersion == 1) {
			setPositionByRC(41, 19);
		} else {
			setPositionByRC(56, 34);
		}
		pathIndex = appearPathData.length - 2;
	}
	
	/**
	 * Skips walking entirely: places the NPC on the stay tile and enters STAY, which starts an
	 * idle animation.
	 */
	public void setToStayLocation()
	{
		int[] pos = appearPathData[appearPathData.length - 1];
		setPositionByRC(pos[0], pos[1]);
		AIFSM.changeState(RequestNPCState.STAY);
	}
	
	public void setTutorialTouchListener(TutorialAction action)
	{
		this.touchListener = action;
		
		setTaskType(TUTORIAL);
	}
	
	@Override
	public void update(float parentAlpha, int renderOrder) {
		super.update(parentAlpha, renderOrder);
		
		AIFSM.update();
	}
	
	/**
	 * Speech bubble stacked 20 pixels into its base, with the item sprite centred inside the
	 * bubble.
	 */
	public static class RequestCloud extends StaticHolder
	{
		private GraphicUIObject item;
		
		public RequestCloud(MedievalFarmGame game) {
			super(game);
			
			GraphicUIObject bubble = new GraphicUIObject(game);
			bubble.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("ui-speech-bubble")));
			bubble.setSize(100, 100);
			GraphicUIObject bubbleBase = new GraphicUIObject(game);
			bubbleBase.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("ui-speech-b")));
			bubbleBase.setPosition(20.0f, 0.0f);
			bubble.setPosition(0.0f, bubbleBase.getHeight() - 20);
			item = new GraphicUIObject(game);
			item.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic("product-01-01")));
			item.setSize(100, 100);
			item.setPosition(bubble.getX() + UIUtil.getCentralX(item.getWidth(), bubble.getWidth()), bubble.getY() + UIUtil.getCentralY(item.getHeight(), bubble.getHeight()));
			
			addUIObject(bubble);
			addUIObject(bubbleBase);
			addUIObject(item);
		}
		
		/**
		 * Swaps only the texture region of the item sprite; until this is called the cloud shows
		 * the product-01-01 graphic.
		 */
		public void setItemData(String itemName)
		{
			((SimpleUIGraphic)item.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(itemName));
		}
	}
}
