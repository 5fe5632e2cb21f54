/*
 * Moves a vehicle along short tile paths under a ShipState machine, ticked after the base update,
 * and serves as a rest area for up to five birds. move interpolates linearly from a saved start
 * position by a progress counter, scaled by speedPercent to ease in on arrival or out on
 * departure. Every setPosition adds a fixed offset and a bobbing height from updateShakeHeight,
 * then moves any landed birds with the sprite. staticPoX/staticPoY remember the unbobbed position
 * so draw can re-apply it while in STAY. A click opens the train order menu when orders exist and
 * the ship is in STAY.
 */
package com.mitetro.game.world.worldObject.character.vehicle;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;

import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.world.MCTouchListener;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdReq;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdRestArea;

public class Ship extends Vehicle implements BirdRestArea{
	public static final int maxBirdNum = 5;
	public static final int[] base = {3,2};
	public static final int START_ANI = 0;
	public static final int STOP_ANI = 1;
	private DefaultStateMachine<Ship,ShipState> AIFSM;
	private boolean isAddedToWorld = false;
	private int poXOffset = 50;
	private int poYOffset = -50;
	/**
	 * Offsets from the graphic part's x/y. The index is the bird slot, from 0 to maxBirdNum - 1.
	 */
	private final int[][] landPoints = {{-100,0},{-5,0},{122,-80},{188,-100},{295,-50}};	// the point on "sprite"
	private final int[] landPointHeight = {290,340,488,547,115};						// match "landPoints"
	private float shakeT = 0;
	private float shakeD = 2;
	private float shipH = 0;
	private float deltaH = 20;
	private int shakeDir = 1;
	private BirdReq[] birdRefs;
	private int[] stayRC,starRC;
	private int[][] leavePath;
	private int[][] comePath;
	private int[] initPos;		
	/**
	 * segmentProgress runs from 0 to segmentLength along the current segment. speedPercent scales
	 * how fast it grows.
	 */
	private float segmentProgress,segmentLength,speedPercent;
	
	private float staticPoX;
	private float staticPoY;
	public Ship(MedievalFarmGame game) {
		super(game);
		baseSize[0] = base[0];
		baseSize[1] = base[1];
		boundingSize[0] = 500;
		boundingSize[1] = 450;
		AIFSM = new DefaultStateMachine<Ship,ShipState>(this, ShipState.STAY);
		initPos = new int[2];
		birdRefs = new BirdReq[maxBirdNum];		
		if(MapVersionControl.mapVersion == 1){
			//set position by rc
			starRC = new int[]{55,53};
			stayRC = new int[]{39,48};			
			comePath = new int[][]{stayRC};
			leavePath = new int[][]{{2,57}};			
		}
		else{
			starRC = new int[]{70,68};
			stayRC = new int[]{54,63};			
			comePath = new int[][]{stayRC};
			leavePath = new int[][]{{17,72}};	
		}
		setTouchListener(new MCTouchListener(game,this){
			@Override
			public void click() {
				DynamicDataManager dynamicDataM = game.getDataManager().getDynamicDataManager();
				// World type 0 is treated as the home map, where the user's own orders are
				// checked. Otherwise the friend must need help at the user's level and have
				// orders. Both cases also require STAY and a closed menu.
				boolean isAtHomeMap = (dynamicDataM.getCurrentWorldType() == 0);
				if(isAtHomeMap){
					if(dynamicDataM.getTrainDataManager().getUserTrainOrderDatas().size > 0 
							&& AIFSM.getCurrentState() == ShipState.STAY
							&& !game.getUIManager().getTrainOrderMenu().isVisible()){
						game.getUIManager().getTrainOrderMenu().open();
					}

				}else{
					if(dynamicDataM.getTrainDataManager().isFrendNeedHelp(dynamicDataM.getUserLevel())
							&& dynamicDataM.getTrainDataManager().getFriendTrainOderData().size > 0
							&& AIFSM.getCurrentState() == ShipState.STAY
							&& !game.getUIManager().getTrainOrderMenu().isVisible()	 ){
						game.getUIManager().getTrainOrderMenu().open();
					}					
				}
			}
		});
	}
	
	private void updateShakeHeight(float delta){
		// Ping-pongs shakeT between 0 and shakeD, reversing at each end.
		shakeT += (delta * shakeDir);
		if(shakeT >= shakeD){
			shakeT = shakeD;
			shakeDir = -1;
		}
		else if(shakeT <= 0){
			shakeT = 0;
			shakeDir = 1;
		}
		// Maps the phase to a 0 to deltaH lift. For example, shakeT 0.5 of 2 gives 5 of 20 pixels.
		shipH = (shakeT/shakeD) * deltaH;
	}
	
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, float delta, int driverID) {
		super.draw(spriteBatch, delta, driverID);
		updateShakeHeight(delta);
		// Re-applying the remembered position every frame lets setPosition pick up the new shipH,
		// which is what makes a docked ship bob.
		if(AIFSM.getCurrentState() == ShipState.STAY) setPosition(staticPoX, staticPoY);			
	}
	public void autoAddToWorld() {
		if(isAddedToWorld)return;	
		game.getWorldManager().getWorld().addWorldObject(this, 1, false);
		isAddedToWorld = true;
	}
	public void autoRemoveFromWorld(){
		isAddedToWorld = false;
		game.getWorldManager().getWorld().removeWorldObject(this, 1, false);		
	}
	@Override
	public int getSpecialCode() {
		return 0;
	}

	@Override
	public boolean canLandOn(int index) {
		// A slot is free only when empty and while the ship is docked.
		if(index >= maxBirdNum)return false;
		if(birdRefs[index] == null && AIFSM.getCurrentState() == ShipState.STAY) return true;
		return false;
	}

	@Override
	public int getPointX(int index) {
		return landPoints[index][0] + worldObjectGraphicPart.getX();
	}

	@Override
	public int getPointY(int index) {
		return landPoints[index][1] + worldObjectGraphicPart.getY();
	}
	public void updateSeagullPos(){
		for(int i = 0;i < maxBirdNum;i++){
			if(birdRefs[i] != null){
				birdRefs[i].updatePosition(getPointX(i), getPointY(i), landPointHeight[i]);
			}
		}
	}
	@Override
	public void setPosition(float poX, float poY) {
		super.setPosition(poX + poXOffset,poY + shipH + poYOffset);	
		updateSeagullPos();
	}

	@Override
	public void landOn(BirdReq bird, int index) {
		birdRefs[index] = bird;		
	}

	@Override
	public int getARestPointIndex() {
		// Returns 0 to 4, covering every bird slot.
		return (int) (Math.random() * 5);
	}
	
	@Override
	protected boolean findNextTargetXY(){
		// pathIndex starts at -1 after initComePath or initLeavePath, so the first call takes the
		// path's first point.
		pathIndex++;
		if(pathIndex >= currentPath.length){			
			targetXY[0] = 0;
			return false;
		}		
		int[] RC = currentPath[pathIndex];
		int[] curDesXY = game.getWorldManager().getWorld().getXYFromRC(RC[0], RC[1]);
		initPos[0] = getPoX();
		initPos[1] = getPoY();
		// Unlike Tom, targetXY here is the offset from the segment start, not an absolute point.
		// For example, a start x of 1000 and a tile x of 800 give 800 + 96 - 1000 = -104.
		targetXY[0] = curDesXY[0] + 96 - initPos[0];
		targetXY[1] = curDesXY[1] + 48 - initPos[1];
		segmentProgress = 0;
		// Every segment is 30 progress units, so long and short hops take the same time at equal
		// speedPercent.
		segmentLength = 30;
		return true;
	}
	@Override
	public void pool() {
		isAddedToWorld = false;
		for(int i = 0;i < maxBirdNum;i++){
			birdRefs[i] = null;
		}		
	}
	
	public DefaultStateMachine<Ship,ShipState> getAIFSM(){
		return AIFSM;
	}

	@Override
	public boolean move() {
		// Returns false only when no segment is active and none remains. The call that finishes
		// the last segment still returns true.
		if(targetXY[0] == 0){
			boolean hasNext = findNextTargetXY();
			if(!hasNext)return false;
		}
		boolean moving = moveToPoint(initPos, targetXY, segmentProgress, segmentLength);
		if(moving == false){
			targetXY[0] = 0;
			// Chains into the next segment in the same tick, so the ship does not pause for a
			// frame between points.
			moving = findNextTargetXY();
			if(moving){
				moveToPoint(initPos, targetXY, segmentProgress, segmentLength);
			}
		}	
		// With speedPercent 1 a segment takes 30 / cFrameTime ticks.
		segmentProgress += GameSetting.cFrameTime * speedPercent;
		// Arriving: past 80% of the segment (24 of 30), speed falls by 0.1 per unit of frame time,
		// with a floor of 0.4.
		if(speedPercent > 0.4f && AIFSM.getCurrentState() == ShipState.COME){
			if(segmentProgress > segmentLength * 0.8f){
				speedPercent -= GameSetting.cFrameTime * 0.1f;
				if(speedPercent < 0.4f)speedPercent = 0.4f;
			}
		}
		else if(speedPercent < 1 && AIFSM.getCurrentState() == ShipState.LEAVE){
			speedPercent += GameSetting.cFrameTime * 0.05f;
			if(speedPercent > 1)speedPercent = 1f;
		}		
		return true;
	}
	
	@Override
	protected boolean moveToPoint(int[] initPos,int[] delta,float proress,float segLength){
		// Clamping lets the final call land exactly on the destination even when progress
		// overshot. Truncating to int keeps the position whole-pixel. For example, 15 of 30 with
		// delta -104 moves -52.
		if(proress > segLength)proress = segLength;
		poX = initPos[0] + (int)(delta[0] * (proress/segLength));
		poY = initPos[1] + (int)(delta[1] * (proress/segLength));
		setPosition(poX,poY);		
		staticPoX = poX;
		staticPoY = poY;
		return (proress < segLength);
	}

	public void initComePath() {
		currentPath = comePath;
		pathIndex = -1;
		speedPercent = 1;
		targetXY[0] = 0;		
	}
	
	public void initLeavePath() {
		currentPath = leavePath;
		pathIndex = -1;
		speedPercent = 0.3f;
		targetXY[0] = 0;		
	}

	@Override
	public int getLandBodyHeight(int index) {
		return landPointHeight[index];
	}
	
	public void setAnimation(int aniIndex,boolean loop){
		// Repeated calls with the running index do nothing, so the animation is not restarted and
		// its loop flag is left as it is.
		if(worldObjectGraphicPart.getAnimationIndex() == aniIndex)return;
		worldObjectGraphicPart.setAnimation(aniIndex);
		worldObjectGraphicPart.setAnimationLoop(loop);
	}
	
	@Override
	public void update(float delta, int driverID) {
		super.update(delta, driverID);
		AIFSM.update();
	}
	
	@Override
	public void emptyLand() {
		// Each landed bird is told to fly away, and every slot is cleared so canLandOn sees it
		// free again.
		for(int i = 0;i < maxBirdNum;i++){
			if(birdRefs[i] != null){
				birdRefs[i].flyAway();
			}
			birdRefs[i] = null;
		}
	}
	public void setGraphicPartFlip(boolean isFlip) {
		worldObjectGraphicPart.setFlip(isFlip);		
	}
	public void setToStayPosition() {
		setPositionByRC(stayRC[0], stayRC[1]);		
	}
	@Override
	public void setIsVisible(boolean isVisible) {
		super.setIsVisible(isVisible);
		int landSize = birdRefs.length;
		for(int i = 0;i < landSize;i++){
			if(birdRefs[i] != null){
				birdRefs[i].setHide(isVisible);
			}
		}
	}	
	
	@Override
	public void setPositionByRC(int r,int c){
		int[] poXY = game.getWorldManager().getWorld().getXYFromRC(r, c);
		setPosition(poXY[0] + 96.0f,poXY[1] + 48.0f);
		// Stores the raw tile point, before setPosition's offsets and lift, so re-applying it in
		// STAY does not accumulate them.
		staticPoX = poXY[0] + 96.0f;
		staticPoY = poXY[1] + 48.0f;
	}
	
	public void setToStarPosition() {
		setPositionByRC(starRC[0], starRC[1]);		
	}
}
