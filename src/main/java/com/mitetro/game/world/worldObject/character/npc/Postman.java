/*
 * A postman NPC that walks a fixed tile path to deliver letters or gifts and then walks away,
 * driven by a PostmanState state machine that starts in IDLE. Each state's enter calls one of the
 * init*Path methods to choose a path and a start tile. Its update calls move each frame until the
 * path is used up. targetXY[0] equal to 0 marks that no waypoint is set. The finish methods hand
 * deliveries to the gift-card data and reset the letter cooldown through NPCManager.
 */
package com.mitetro.game.world.worldObject.character.npc;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.Tile;

public class Postman extends NPC{
	
	public static final int ANI_EMPTY = 0;
	public static final int ANI_LETTER = 1;
	public static final int ANI_SEARCH = 2;
	public static final int ANI_WALK = 3;
	public static final int ANI_WALK2 = 4;
	
	/**
	 * Waypoints as {row, column} tile pairs. Each path has one set for map version 1 and one for
	 * the other layout, matching the start tiles in the init methods.
	 */
	private int[][] sendLetterPath;
	private int[][] leaveLetterPath;
	
	private int[][] sendGiftPath;
	private int[][] leaveGiftPath;
	
	protected int[] targetXY;
	protected int pathIndex;
	protected int[][] currentPath;
	
	private boolean isAddedToWorld = false;
	
	private TutorialAction calloutListener = null;
	
	private DefaultStateMachine<Postman, PostmanState> AIFSM;
	
	public Postman(MedievalFarmGame game){
		super(game);
		
		boundingSize[0] = 80;
		boundingSize[1] = 140;
		
		targetXY = new int[]{0, 0};
		
		if(MapVersionControl.mapVersion == 1){
			sendGiftPath = new int[][]{{38, 7}, {39, 8}, {39, 24}, {41, 24}};
			leaveGiftPath = new int[][]{{41, 8}, {42, 7}, {58, 7}};
			
			sendLetterPath = new int[][]{{35, 7}};
			leaveLetterPath = new int[][]{{58, 7}};
		}
		else{
			sendGiftPath = new int[][]{{53, 22}, {54, 23}, {54, 39}, {56, 39}};
			leaveGiftPath = new int[][]{{56, 23}, {57, 22}, {73, 22}};
			
			sendLetterPath = new int[][]{{50, 22}};
			leaveLetterPath = new int[][]{{73, 22}};
		}
		
		AIFSM = new DefaultStateMachine<Postman, PostmanState>(this, PostmanState.IDLE);
	}
	
	@Override
	public void backup(){
		game.getWorldManager().getWorldObjectDataBPHolder().backup_worldObject(this);
	}
	
	/**
	 * Advances to the next waypoint. Past the end it clears targetXY[0] and returns false.
	 * Otherwise it aims at the tile position plus (96, 48) and flips the graphic to face the
	 * direction of travel.
	 */
	protected boolean findNextTargetXY(){
		pathIndex ++;
		if(pathIndex >= currentPath.length){
			targetXY[0] = 0;
			
			return false;
		}
		
		Tile[][] tiles = game.getWorldManager().getWorld().getTiles();
		Tile tile = tiles[currentPath[pathIndex][0]][currentPath[pathIndex][1]];
		targetXY[0] = tile.getPoX() + 96;
		targetXY[1] = tile.getPoY() + 48;
		
		if(poX < targetXY[0]){
			worldObjectGraphicPart.setFlip(!worldObjectGraphicPart.isGraphicFaceRight());
		}
		else{
			worldObjectGraphicPart.setFlip(worldObjectGraphicPart.isGraphicFaceRight());
		}
		
		return true;
	}
	
	/**
	 * The flag stops the postman from being added twice when several delivery checks run while it
	 * is already out.
	 */
	public void autoAddToWorld(){
		if(!isAddedToWorld){
			game.getWorldManager().getWorld().addWorldObject(this, 1, false);
			isAddedToWorld = true;
		}
	}
	
	public void autoRemoveFromWorld(){
		isAddedToWorld = false;
		game.getWorldManager().getWorld().removeWorldObject(this, 1, false);
	}
	
	public void setCalloutListener(TutorialAction tutorialAction){
		calloutListener = tutorialAction;
	}
	
	public boolean isAddedToWorld(){
		return isAddedToWorld;
	}
	
	@Override
	public void update(float parentAlpha, int boundingX){
		super.update(parentAlpha, boundingX);
		
		AIFSM.update();
	}
	
	public void setFlipX(boolean isFlip){
		worldObjectGraphicPart.setFlip(isFlip);
	}
	
	public void setAnimation(int aniIndex, boolean isLoop){
		worldObjectGraphicPart.setAnimation(aniIndex);
		worldObjectGraphicPart.setAnimationLoop(isLoop);
	}
	
	public boolean isAnimationFinished(){
		return worldObjectGraphicPart.isAnimationFinished();
	}
	
	public boolean hasLetter(){
		return true;
	}
	/**
	 * Returns false only when the path has no waypoint left. When moveToPoint reports the current
	 * target reached, it picks the next waypoint and steps toward it in the same frame, so the
	 * walk does not pause at corners.
	 */
	public boolean move(){
		if(targetXY[0] == 0){
			if(!findNextTargetXY()){
				return false;
			}
		}
		
		if(!moveToPoint(targetXY[0], targetXY[1], GameSetting.cFrameTime)){
			targetXY[0] = 0;
			
			if(findNextTargetXY()){				
				moveToPoint(targetXY[0], targetXY[1], GameSetting.cFrameTime);
			}
		}
		
		return true;
	}
	
	/**
	 * Delivery trips start at row 2 of the entry column. pathIndex -1 makes the first
	 * findNextTargetXY pick waypoint 0.
	 */
	public void initSendLetterPath(){
		currentPath = sendLetterPath;
		if(MapVersionControl.mapVersion == 1){
			setPositionByRC(2, 7);
		}
		else{
			setPositionByRC(2, 22);
		}
		
		targetXY[0] = 0;
		pathIndex = -1;
	}
	
	/**
	 * Leaving starts from wherever the delivery ended, so no position is set.
	 */
	public void initLeaveLetterPath(){
		currentPath = leaveLetterPath;
		targetXY[0] = 0;
		pathIndex = -1;
	}
	
	public void initSendGiftPath(){
		currentPath = sendGiftPath;
		if(MapVersionControl.mapVersion == 1){
			setPositionByRC(2, 7);
		}
		else{
			setPositionByRC(2, 22);
		}
		
		targetXY[0] = 0;
		pathIndex = -1;
	}
	
	public void initLeaveGiftPath(){
		currentPath = leaveGiftPath;
		targetXY[0] = 0;
		pathIndex = -1;
	}
	
	/**
	 * Delivers the letters, starts the 24-hour cooldown, and fires the tutorial callback at most
	 * once before clearing it.
	 */
	public void sendLetterFinish(){
		game.getDataManager().getDynamicDataManager().getGiftCardDataManager().deliverLetters();
		
		game.getGameManager().getNPCManager().updatePostmanTime();
		
		if(calloutListener != null){
			calloutListener.callback();
			calloutListener = null;
		}
	}
	
	public void sendGiftFinish(){
		game.getDataManager().getDynamicDataManager().getGiftCardDataManager().deliverGift();
	}

	public DefaultStateMachine<Postman, PostmanState> getAIFSM(){
		return AIFSM;
	}

}
