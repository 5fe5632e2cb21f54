/*
 * Implements a 1x2 board whose sprite list holds a base sprite plus up to nine task cards and nine
 * tick marks, each switched on or off through setTaskVisble. A tap from level 4 up opens the truck
 * order menu and runs a one-shot tutorial action. openMenuCallback consumes the same action.
 * Pooling clears all task and tick flags.
 */
package com.mitetro.game.world.worldObject.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSprite;

public class TruckOrderBoard extends OccupyObject {

	public final static String world_object_model_id = "generalBuilding-01";
	public final static int[] base = {1,2};
	/**
	 * The sprite list layout follows from this count: index 0 is drawn always, 1 to 9 are task
	 * cards and 10 to 18 are ticks, so the list needs at least 19 sprites.
	 */
	public final static int MAX_MISSION_NUM = 9;
	
	private boolean[] tasksVisible;
	private boolean[] ticksVisible;
	private Sprite[] graphicList;
	private TutorialAction tutorialTouchListener = null;
	
	public TruckOrderBoard(MedievalFarmGame game) {
		super(game);
		baseSize[0] = base[0];
		baseSize[1] = base[1];
		tasksVisible = new boolean[MAX_MISSION_NUM];
		ticksVisible = new boolean[MAX_MISSION_NUM];
		
		setTouchListener(new OOTouchListener(game,this){
			@Override
			public void click(int x,int y){
				if(game.getDataManager().getDynamicDataManager().getUserLevel()>= 4) {
					if(!game.getUIManager().getTruckOrderMenu().isVisible()){
						game.getUIManager().getTruckOrderMenu().open();
					}
					
					// The tutorial callback runs only when the level check passes, after the menu
					// has been asked to open.
					if(tutorialTouchListener != null){
						tutorialTouchListener.callback();
						tutorialTouchListener = null;
					}
				}else {
					game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.unlock.truckboard"), locationPoints[0][0], locationPoints[0][1]);
				}
			}
		});
	}

	@Override
	public void draw(Batch batch, float parentAlpha, int mode) {
		// graphicList is set only in setWorldObjectGraphicPart, so draw depends on that having
		// been called first.
		graphicList[0].draw(batch);
		for(int i = 0;i < MAX_MISSION_NUM;++i){
			if(tasksVisible[i]){
				// For example, mission index 2 draws task sprite 3 and tick sprite 12.
				graphicList[1+i].draw(batch);
			}

			if(ticksVisible[i]){
				graphicList[10+i].draw(batch);
			}
		}
	}
	
	/**
	 * Shares the one-shot tutorial action with the tap handler: whichever of the two runs first
	 * fires it, and the other finds it null.
	 */
	public void openMenuCallback(){
		if(tutorialTouchListener != null){
			tutorialTouchListener.callback();
			tutorialTouchListener = null;
		}
	}

	@Override
	public void pool() {
		game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
		for(int i = 0;i < MAX_MISSION_NUM;++i){
			tasksVisible[i] = false;
			ticksVisible[i] = false;
		}
	}

	@Override
	public void backup() {}
	
	/**
	 * The index must be between 0 and 8. Other values go past the nine-element flag arrays and
	 * throw an ArrayIndexOutOfBoundsException.
	 */
	public void setTaskVisble(int index, boolean taskBoard, boolean ticKVisible){
		tasksVisible[index] = taskBoard;
		ticksVisible[index] = ticKVisible;
	}
	
	public void setTutorialTouchListener(TutorialAction tutorialTouchListener) {
		this.tutorialTouchListener = tutorialTouchListener;
	}

	@Override
	public void setWorldObjectGraphicPart(WorldObjectGraphicPart worldObjectGraphicPart) {
		super.setWorldObjectGraphicPart(worldObjectGraphicPart);
		// The cast requires a WorldObjectSprite graphic part. The list is refreshed each time a
		// graphic part is assigned.
		graphicList = ((WorldObjectSprite)worldObjectGraphicPart).getGraphicList();
	}

	@Override
	public void update(float deltaTime, int mode) {
		worldObjectGraphicPart.update(deltaTime);
	}
	
}
