/*
 * Moves an NPC between fixed tile points under a gdx-ai DefaultStateMachine of TomState, which is
 * ticked by update after the base NPC update. States call setTarget with a row index into
 * targetPoints, then poll moveToTargetXY each tick until it reports no target. Arrival hands
 * control back through firstComeBack or goInCallback, which choose the next state from the tom
 * menu manager's sale state. A click opens the menu or collects from the "tom_box" object, and an
 * order cloud that follows Tom's position is drawn only in SHOW_ITEM.
 */
package com.mitetro.game.world.worldObject.character.npc;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;

import com.mitetro.game.data.TomSaleData;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.MCTouchListener;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.worldObject.building.TomBox;

public class Tom extends NPC{
	public static final int HIRE = 3;
	public static final int UNHIRE = 4;
	public final static int ANI_WALK = 0;
	public final static int ANI_STICK = 1;
	public final static int ANI_JUMP = 2;
	public final static int ANI_WAVE2 = 3;
	public final static int ANI_LIE = 4;
	public static final int GO_IN = 0;
	public static final int GO_OUT = 1;
	public static final int LIE = 2;
	/**
	 * Seconds counted by draw in SHOW_ITEM. It starts at a random 0 to 2 so the cloud timing is
	 * not shared between instances.
	 */
	private float orderCloudTime = 0;
	private int[] orderCloudResPos = { 30, 110 };
	private boolean isEnterWorld = false;
	private TutorialAction cameraFocusListener = null;
	/**
	 * Starts in WAIT_FOR_HIRE, so a new Tom stands idle until a state change is requested.
	 */
	private DefaultStateMachine<Tom,TomState> AIFSM = new DefaultStateMachine<Tom,TomState>(this, TomState.WAIT_FOR_HIRE);
	protected RequestNPC.RequestCloud orderCloud;
	private int[][] targetPoints;
	/**
	 * Holds an absolute pixel destination. An x of 0 is the sentinel for no target, which
	 * moveToTargetXY both tests and sets.
	 */
	private int[] targetXY = {0,0};
	public Tom(MedievalFarmGame game) {
		super(game);
		boundingSize[0] = 80;
		boundingSize[1] = 140;
		xSpeed = 150;
		ySpeed = (int) (xSpeed *0.5); 
		orderCloud = new RequestNPC.RequestCloud(game);
		orderCloudTime = (float)(Math.random() * 2);
		// Row order matches the GO_IN, GO_OUT, LIE, HIRE and UNHIRE constants, and each row is a
		// pair of tile indices. Only the coordinates differ between map versions.
		if(MapVersionControl.mapVersion == 1)targetPoints =  new int[][]{{33,7},{2,7},{33,4},{33,7},{33,7}};
		else targetPoints =  new int[][]{{48,22},{2,22},{48,19},{48,22},{48,22}};
		
		setTouchListener(new MCTouchListener(game,this){			
			@Override
			public void click() {
				// Clicks are ignored while walking in or out.
				if(AIFSM.getCurrentState() == TomState.GO_IN || AIFSM.getCurrentState() == TomState.GO_OUT)return;
				// With no pending request, the click opens the menu. Otherwise it asks the box to
				// collect.
				if(game.getDataManager().getDynamicDataManager().getTomSaleData().pendingRequesData == null){
					game.getGameManager().getTomMenuManager().helpToOpenTomMenu();
				}
				else{
					TomBox box = (TomBox) game.getWorldManager().getWorld().getFirstWorldObjectReference("tom_box");
					if(box != null){
						box.tryToCollect();
					}
				}
			}
		});
	}
	public DefaultStateMachine<Tom,TomState> getAIFSM(){
		return AIFSM;
	}
	
	@Override
	public void update(float delta,int driverID) {
		super.update(delta,driverID);
		AIFSM.update();	
	}
	
	public void setAnimation(int index,boolean isLoop){
		worldObjectGraphicPart.setAnimation(index);
		worldObjectGraphicPart.setAnimationLoop(isLoop);
	}
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, float delta, int driverID) {
		super.draw(spriteBatch, delta, driverID);
		if( AIFSM.getCurrentState() == TomState.SHOW_ITEM){
			orderCloudTime += delta;
			// Cycle: the cloud is hidden until the timer passes 5 and shown until it passes 10,
			// then the timer restarts at 0 to 2. For example, starting at 1.5 gives 3.5 s hidden,
			// then 5 s shown.
			if(orderCloudTime > 10){
				orderCloudTime = (float)(Math.random() * 2);
			}else if(orderCloudTime > 5){
				// GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
				spriteBatch.setBlendFunction(770, 771);
				orderCloud.draw(spriteBatch, 1);
				// GL_ONE, GL_ONE_MINUS_SRC_ALPHA
				spriteBatch.setBlendFunction(1, 771);
			}
		}
	}
	public void setOrderItemData(String itemData){
		orderCloud.setItemData(itemData);
	}
	@Override
	public void setPosition(float poX,float poY){
		super.setPosition(poX, poY);
		// Keep the order cloud moving with Tom.
		orderCloud.setPosition(poX + orderCloudResPos[0], poY + orderCloudResPos[1]);
		orderCloud.matchUIGraphicPart();		
	}
	public void setTarget(int targetEnum){
		Tile[][] tiles = game.getWorldManager().getWorld().getTiles();
		// The pair is used as [first][second] into the world's tile grid. The fixed offsets are
		// added to the tile position to get the walking point.
		Tile desTile = tiles[targetPoints[targetEnum][0]][targetPoints[targetEnum][1]];
		targetXY[0] = desTile.getPoX() + 96;
		targetXY[1] = desTile.getPoY() + 48;
		//check face 
		if(poX < targetXY[0]){			
			worldObjectGraphicPart.setFlip(!worldObjectGraphicPart.isGraphicFaceRight());
		}			
		else worldObjectGraphicPart.setFlip(worldObjectGraphicPart.isGraphicFaceRight());
	}
	public int[] getPositionOf(int target){
		return  targetPoints[target];
	}
	@Override
	public void pool() {
		isEnterWorld = false;
	}
	
	public void addToWorld() {
		// Guards against adding the same object to the world twice. pool clears the flag so a
		// recycled Tom can be added again.
		if(isEnterWorld) return;
		game.getWorldManager().getWorld().addWorldObject(this, 1, false);
		isEnterWorld = true;
	}
	
	/**
	 * Settles Tom after the first walk-in and fires the camera focus listener once, dropping it so
	 * later calls skip it.
	 */
	public void firstComeBack(){
		AIFSM.changeState(TomState.WAIT_FOR_HIRE);
		if(cameraFocusListener != null){
			cameraFocusListener.callback();
			cameraFocusListener = null;
		}
		game.getUIManager().getTomCombinedMenu().openWithData(3);
	}
	
	public void goInCallback(){
		// Sale states 0, 2 and 3 switch state. Any other value leaves Tom in GO_IN, whose update
		// sees no target and calls this again on every tick.
		int saleState = game.getGameManager().getTomMenuManager().getSaleState();
		if(saleState == 0){
			AIFSM.changeState(TomState.WAIT_FOR_HIRE);
		}
		else if(saleState == 2){
			AIFSM.changeState(TomState.SHOW_ITEM);
		}
		else if(saleState == 3){
			AIFSM.changeState(TomState.LIE);
			TomSaleData tomData = game.getDataManager().getDynamicDataManager().getTomSaleData();
			if(tomData.pendingRequesData != null){
				TomBox box = (TomBox) game.getWorldManager().getWorld().getFirstWorldObjectReference("tom_box");
				if(box != null){
					box.setOrderItem(tomData.pendingRequesData.item_id);
				}
			}
		}
	}
	
	/**
	 * Moves one step towards the current target.
	 * @return false if there is no target to move to
	 */
	public boolean moveToTargetXY(){
		if(targetXY[0] == 0)return false;
		// Moves by one fixed frame time regardless of the real delta. On arrival the target is
		// cleared but true is still returned, so the caller sees false only on the following call.
		boolean moving = moveToPoint(targetXY[0], targetXY[1], GameSetting.cFrameTime);
		if(moving == false)targetXY[0] = 0;	 
		return true;
	}
	public void setCameraFocusListener(TutorialAction cameraFocusListener) {
		this.cameraFocusListener = cameraFocusListener;
	}
	public boolean isAnimationFinished() {
		return worldObjectGraphicPart.isAnimationFinished();
	}
	
}
