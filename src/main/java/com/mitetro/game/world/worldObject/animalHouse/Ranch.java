/*
 * A building that holds up to maxAnimalNum producing animals and updates them, sorts them by
 * depth, draws them and routes touches to them. Layer 0 draws the ground. Layer 1 updates the
 * graphic and the animals, ticks the background sound, sorts the animals by Y and draws them
 * between the back and front sprites of its RanchGraphicPart. Moving the ranch carries its animals
 * along: a pivot change shifts them by the same offset, and starting a move puts them in the
 * ACTIVE state. A touch on an animal goes to that animal first, and to the ranch only if the
 * touched tile belongs to it.
 */
package com.mitetro.game.world.worldObject.animalHouse;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.World;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.worldObject.character.animal.RanchAnimal;
import com.mitetro.game.world.worldObject.character.animal.RanchAnimalState;

public abstract class Ranch extends OccupyObject {

	/**
	 * Array capacity shared by every ranch; the maxAnimalNum each subclass sets is the real limit
	 * and must not exceed this.
	 */
	public static final int GOLBAL_MAX_ANIMAL_NUM = 6;
	
	protected SoundManager.FarmSound ranchBGSound = null;
	/**
	 * Seconds since the background sound last played or the timer was reset.
	 */
	private float ranchBGSoundTimer = 0.0f;
	
	protected RanchAnimal[] animals;
	protected int animalNum;
	
	protected int[][] animalInitPos;
	
	protected int[][] occupyZone;
	
	protected String animalModelId;
	protected int maxAnimalNum;
	
	private RanchGraphicPart ranchGraphicPart;
	
	public Ranch(MedievalFarmGame game) {
		super(game);
		
		this.canMove = true;
		animals = new RanchAnimal[GOLBAL_MAX_ANIMAL_NUM];
		animalNum = 0;
		
		setDefaultTouchListener();
	}
	
	private void setDefaultTouchListener() {
		setTouchListener(new OOTouchListener(game, this){
			
			@Override
			public void click(int mouseX, int mouseY) {
				// An empty ranch opens the shop for its animal model; otherwise the tool menu
				// opens and the first producing animal shows its production bar.
				if(animalNum == 0) {
					game.getUIManager().getShopMenu().openWithData(1, animalModelId);
				}
				else {
					openToolMenu();
					
					RanchAnimal displayTarget = getAProducingAnimal();
					
					if(displayTarget != null) {
						displayTarget.handleProductionBarOpen();
					}
				}
			}
			
		});
	}
	
	public void openToolMenu() {
		
	}
	
	/**
	 * Insertion sort by getPoY, largest first, so animals with smaller Y are drawn later, over the
	 * others. For example, Ys 10, 30, 20 become 30, 20, 10, and animals with equal Ys keep their
	 * order.
	 */
	private void sortAnimals() {
		
		RanchAnimal tempAnimal ;
		
		for(int i = 1; i < animalNum; ++i) {
			for(int j = i; j >= 1; --j) {
				if(animals[j].getPoY() > animals[j - 1].getPoY()) {
					tempAnimal = animals[j];
					animals[j] = animals[j - 1];
					animals[j - 1] = tempAnimal;
				}
				else {
					break;
				}
			}
		}
	}
	
	public void activateAnimal() {
		for(int i = 0; i < animalNum; ++i) {
			// Only animals not already ACTIVE change state, so active ones don't re-enter it.
			if(animals[i].getAIFSM().getCurrentState() != RanchAnimalState.ACTIVE) {
				animals[i].getAIFSM().changeState(RanchAnimalState.ACTIVE);
			}
		}
	}
	
	public void addAnimal(RanchAnimal animal) {
		// A full ranch ignores the animal without any message.
		if(animalNum >= maxAnimalNum) {
			return;
		}
		animals[animalNum] = animal;
		animal.setHome(this);
		// The animal is placed at its slot's offset from the ranch pivot.
		animal.setPosition(animalInitPos[animalNum][0] + locationPoints[0][0], animalInitPos[animalNum][1] + locationPoints[0][1]);
		
		++animalNum;
	}
	
	public boolean hasAnimalFinishedPro() {
		for(int i = 0; i < animalNum; ++i) {
			if(animals[i].isFinished()) {
				return true;
			}
		}
		
		return false;
	}
	
	public RanchAnimal getAFinishedAnimal() {
		for(int i = 0; i < animalNum; ++i) {
			if(animals[i].isFinished()) {
				return animals[i];
			}
		}
		
		return null;
	}
	
	public RanchAnimal getAHungryAnimal() {
		for(int i = 0; i < animalNum; ++i) {
			if(animals[i].isHungry()) {
				return animals[i];
			}
		}
		
		return null;
	}
	
	//get the first animal in production
	public RanchAnimal getAProducingAnimal() {
		for(int i = 0; i < animalNum; ++i) {
			if(animals[i].isInProdution()) {
				return animals[i];
			}
		}
		
		return null;
	}
	
	/**
	 * Latest finish time among the animals still producing, or 0 when none is producing.
	 */
	public long getLastAnimalFinishTime() {
		long lastFinishTime = 0;
		for(int i = 0; i < animalNum; ++i) {
			if(animals[i].isInProdution() &&  animals[i].getFinishTime() > lastFinishTime) {
				lastFinishTime = animals[i].getFinishTime();
			}
		}
		
		return lastFinishTime;
	}
	
	@Override
	public void update(float delta, int layer) {
		if(layer == 1) {
			worldObjectGraphicPart.update(delta);
			for(int i = 0; i < animalNum; ++i) {
				animals[i].update(delta, layer);
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float delta, int layer) {
		// The timer advances once per frame, on the layer 1 draw call. It resets every 30 seconds
		// even when no sound plays because the ranch is empty.
		if(layer == 1) {
			playRanchBGSound(delta);
		}
		
		if(layer == 0) {
			ranchGraphicPart.drawGround(batch);
		}
		else if(layer == 1) {
			sortAnimals();
			ranchGraphicPart.drawBack(batch);
			for(int i = 0; i < animalNum; ++i) {
				animals[i].draw(batch, delta, layer);
			}
			ranchGraphicPart.drawFront(batch);
		}
	}
	
	protected void playRanchBGSound(float delta) {
		ranchBGSoundTimer += delta;
		// At 30 seconds the sound plays only if animals are present, and it is passed the screen's
		// inverse zoom ratio.
		if(ranchBGSound != null && ranchBGSoundTimer >= 30f) {
			if(animalNum > 0) {
				game.getSoundManager().play(ranchBGSound, game.getMainScreen().getInverseZoomRatio());
			}
			ranchBGSoundTimer = 0f;
		}
	}
	
	@Override
	public TouchAble detectTouch(int inX, int inY, int row, int col) {
		// Animals are tested first so that they take the touch over the ranch; the ranch itself
		// answers only if the touched tile belongs to it.
		if(isInsideBoundingBox(inX, inY) && canTouch) {
			TouchAble clickedTA;
			
			for(int i = 0; i < animalNum; ++i) {
				clickedTA = animals[i].detectTouch(inX, inY, row, col);
				if(clickedTA != null) {
					return clickedTA;
				}
			}
			
			World world = game.getWorldManager().getWorld();
	    	Tile tile = world.getTiles()[row][col];
			
			if(tile.getWorldObject() == this) {
				return this;
			}
		}
		
		return null;
	}
	
	@Override
	public boolean isInsideArea(int inX, int inY, int inRow, int inCol) {
		// The ranch doesn't count as a touch area while isOnWOConstructor is set.
		return super.isInsideArea(inX, inY, inRow, inCol) && !isOnWOConstructor;
	}
	
	public int[][] getOccupyZone(){
		return this.occupyZone;
	}
	
	public int getAnimalNum(){
		return animalNum;
	}
	
	public boolean isFull() {
		return animalNum >= maxAnimalNum;
	}
	
	@Override
	public void pool() {
		// Each animal goes back to its own pool and its slot is cleared; then the ranch itself is
		// pooled by model id.
		for(int i = 0; i < animalNum; ++i) {
			animals[i].pool();
			animals[i] = null;
		}
		
		animalNum = 0;
		
		game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
	}
	
	@Override
	public void backup() {
		game.getWorldManager().getWorldObjectDataBPHolder().backup_animalHouse(worldObjectData);
	}
	
	@Override
	public void setWorldObjectGraphicPart(WorldObjectGraphicPart worldObjectGraphicPart) {
		// Doesn't call the parent setter; the part must be a RanchGraphicPart, or the cast throws.
		this.worldObjectGraphicPart = worldObjectGraphicPart;
		this.ranchGraphicPart = (RanchGraphicPart) worldObjectGraphicPart;
	}
	
	@Override
	public void setInMovingMode(boolean isInMovingMode) {
		super.setInMovingMode(isInMovingMode);
		
		for(int i = 0; i < animalNum; ++i) {
			animals[i].setIsHomeInMoveMode(isInMovingMode);
		}
	}
	
	@Override
	public void setIsMoving(boolean isMoving){
		super.setIsMoving(isMoving);
		
		if(isMoving){
			activateAnimal();
		}
	}
	
	@Override
	public void setPivotRowAndColumn(int row, int col) {
		// The old pivot is read before super moves it, so the animals can be shifted by the
		// difference between the old and new pivots.
		int oldVecX = locationPoints[0][0];
		int oldVecY = locationPoints[0][1];
		
		super.setPivotRowAndColumn(row, col);
		
		for(int i = 0; i < animalNum; ++i) {
			animals[i].updatePosForHomeMove(locationPoints[0][0], locationPoints[0][1], oldVecX, oldVecY);
		}
	}
}
