/*
 * A placeable house that holds up to three pets and lets the player buy, call and feed them,
 * showing food bowls on its Spine skeleton. A click makes the house the shared current focus, then
 * opens the subclass tool menu when it has pets, or the shop with petModelIds when it has none.
 * Drag handling acts only on that focused house. Dropping the petFoodId item feeds the first pet
 * without food, first offering an instant buy through the not-enough menu when none is in stock.
 * Pets fill pets[0..petNum-1], and pooling resets the count, the bowls and the flip before the
 * house returns to the world object pool.
 */
package com.mitetro.game.world.worldObject.animalHouse;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.World;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.worldObject.character.animal.Pet;

import java.util.LinkedList;

public abstract class PetHouse extends OccupyObject {
	
	/**
	 * Pet capacity, and also the number of bowl groups in foodCanName; isFull, pool and
	 * setWorldObjectGraphicPart all rely on it.
	 */
	public static final int GOLBAL_MAX_ANIMAL_NUM = 3;
	
	/**
	 * Id of the item that feeds these pets; subclasses set it, and it is compared with the dropped
	 * item and used to check and take stock.
	 */
	protected String petFoodId;
	
	private int petNum = 0;
	private Pet[] pets;
	
	/**
	 * Offset from the house pivot locationPoints[0] for each pet slot, one row per slot, set by
	 * subclasses.
	 */
	protected int[][] animalInitPos;
	
	protected String[] petModelIds;
	
	/**
	 * Shared by all pet houses: the house clicked last, so a drag only has an effect on that
	 * house.
	 */
	private static PetHouse currentFocusPetHouse = null ;
		
	public PetHouse(MedievalFarmGame game) {
		super(game);
		
		this.canMove = true;
		this.canFlip = true;
		pets = new Pet[GOLBAL_MAX_ANIMAL_NUM];
		
		final PetHouse self = this;
		
		//Observer pattern : listener to pet house
		setTouchListener(new OOTouchListener(game, this){
			
			@Override
			public void click(int mouseX, int mouseY) {
				
				currentFocusPetHouse = self;
				
				if(petNum > 0) {
					openToolMenu();
					showClickAnimation();
				}
				else {
					//buy a pet
					game.getUIManager().getShopMenu().openWithData(1, petModelIds);
				}
				
				// Subclass hook, run after either branch.
				clickFuc();
			}
			
			@Override
			public boolean handleInteractDrag(int mouseX, int mouseY) {
				// Any house other than the last-clicked one ignores the drag.
				if(currentFocusPetHouse != self) {
					return false;
				}
				
				TouchAble dragingTA = game.getMainScreen().getCurrentTouchAble();
				
				if(dragingTA instanceof MoveableItem){
					MoveableItem mItem = (MoveableItem) dragingTA;
					
					String itemId = mItem.getItemId();
					
					// Only the item whose unique number is 3039 whistles the pets home; the
					// current input is cancelled, so the drag ends here.
					if(game.getDataManager().getDynamicDataManager().getItemUniqueNo(itemId) == 3039) {
						callPet();
						
						game.getSoundManager().play(SoundManager.FarmSound.WHISTLE);
						
						game.getMainScreen().cancelCurrentInput();
						
						game.getUIManager().closeStaticUIWhileDrag();
						
						showClickAnimation();
					}
				}
				return false;
			}
			
			@Override
			public boolean handleInteractUp(int mouseX, int mouseY) {
				
				TouchAble dragingTA = game.getMainScreen().getCurrentTouchAble();
				
				if(dragingTA instanceof MoveableItem){
					MoveableItem mItem = (MoveableItem) dragingTA;
					
					String itemId = mItem.getItemId();
					
					// Feeding is tried on release rather than during the drag, and only for this
					// house's own food item.
					if(itemId.equals(petFoodId)) {
						tryDropFeed();	
						
						game.getUIManager().closeStaticUIWhileDrag();	
					}
				}
				
				return false;
			}
			
		});
	}
	
	protected void clickFuc() {
		
	}
	
	private void showClickAnimation() {
		// Restarts the one-shot animation 1 only after the previous one has finished, so rapid
		// clicks don't cut it short.
		if(worldObjectGraphicPart.isAnimationFinished()) {
			worldObjectGraphicPart.setAnimation(1);
			worldObjectGraphicPart.setAnimationLoop(false);
		}
	}
	
	private void callPet() {
		for(int i = 0; i < petNum; ++i) {
			pets[i].goHome();
		}
	}
	
	private boolean tryDropFeed() {
		
		Pet dropFeedTarget = null;
		// Picks the lowest-index pet without food; when every pet has food, nothing happens.
		for(int i = 0; i < petNum; ++i) {
			if(!pets[i].hasFood()) {
				dropFeedTarget = pets[i];
				break;
			}
		}
		
		if(dropFeedTarget != null) {
			if(game.getDataManager().getDynamicDataManager().getItemAmount(petFoodId) > 0) {
				dropFeed(dropFeedTarget);
			}
			else {
				game.getUIManager().getNotEnoughMenu().addItem(petFoodId, 1);
				final Pet finalDropFeedTarget = dropFeedTarget;
				game.getUIManager().getNotEnoughMenu().show(new NotEnoughMenu.InstantBuyCallback() {
					
					@Override
					public void callback(int amount) {
						dropFeed(finalDropFeedTarget);
					}
				});
			}
		}
		
		// Always returns false, whether or not feed was dropped.
		return false;
	}
	
	private void dropFeed(Pet dropPet) {
		game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation(petFoodId, locationPoints[0][0], locationPoints[0][1], -1, 0.0f);
		// The debug flag is set just before the inventory change and cleared just after it.
		game.getInsertActionHelper().setActionDebugData(true, petFoodId, false);
		game.getDataManager().getDynamicDataManager().addItemAmount(petFoodId, -1, false);
		game.getInsertActionHelper().setActionDebugData(false, petFoodId, false);
		
		// Records the feed action against the pet's world object id, then marks the pet fed so
		// that the next drop picks another pet.
		game.getInsertActionHelper().insertDropFeedAction(dropPet.getExperienceProducerData().world_object_id, petFoodId);
		
		dropPet.setHasFood(1);
		
		game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("23", 1);
	}
	
	public void addPet(Pet pet, boolean isSetPos) {
		pets[petNum] = pet;
		pet.setHome(this, petNum);
		
		if(isSetPos) {
			pet.setPosition(animalInitPos[petNum][0] + locationPoints[0][0], animalInitPos[petNum][1] + locationPoints[0][1]);
		}
		
		++petNum;
	}
	
	public void addPet(int posIndex, Pet pet, boolean isSetPos) {
		pets[posIndex] = pet;
		pet.setHome(this, posIndex);
		
		if(isSetPos) {
			pet.setPosition(animalInitPos[posIndex][0] + locationPoints[0][0], animalInitPos[posIndex][1] + locationPoints[0][1]);
		}
		
		// petNum grows to cover the slot but never shrinks: with petNum 1, posIndex 2 gives 3,
		// while posIndex 0 keeps 1.
		petNum = (petNum >= posIndex + 1) ? petNum : posIndex + 1;
	}
	
	/**
	 * Clears the shared focus, so no house reacts to drags until one is clicked again.
	 */
	public static void resetStaticVariable() {
		currentFocusPetHouse = null;
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void setPetRanLocation(MedievalFarmGame game) {
		World world = game.getWorldManager().getWorld();
		Tile[][] tiles = world.getTiles();
		int rowNum = tiles.length;
		int colNum = tiles[0].length;
		
		int targetRow;
		int targetCol;
		
		Pet[] pets;
		
		String[] petHouseModelIds = {"ranchbuilding-06", "ranchbuilding-07", "ranchbuilding-08", "ranchbuilding-09", "ranchbuilding-10"};
		LinkedList<WorldObject> houses;
		for(String modelId : petHouseModelIds) {
			houses = world.getWorldObjectReferenceList(modelId);
			if(houses != null && houses.size() > 0) {
				// Each list for these model ids must hold only PetHouse objects, or the cast fails
				// while iterating.
				for(PetHouse house : (LinkedList<PetHouse>) (LinkedList) houses) {
					pets = house.getPets();
					for(int i = 0, endVal = house.getPetNum(); i < endVal; ++i) {
						// Math.random() is below 1, so the row falls in 0..rowNum-1; with 10 rows,
						// 0.95 gives row 9.
						targetRow = (int)(Math.random() * (double)rowNum);
						targetCol = (int)(Math.random() * (double)colNum);
						
						// A pet whose random tile is occupied keeps its position; no other tile is
						// tried.
						if(tiles[targetRow][targetCol].isEmpty()) {
							pets[i].setPositionByRC(targetRow, targetCol);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Three slot names per bowl level, in the order first food, second food, shadow.
	 */
	private static String[] foodCanName = {
			"food_a", "food_b", "Shadow_01",
			"food_a2", "food_b2", "Shadow_02",
			"food_a3", "food_b3", "Shadow_03",
	};
	
	/**
	 * Shows or hides one bowl level by setting alpha to 1 or 0 on its three slots; level 1, for
	 * example, uses entries 3, 4 and 5. When showing without hasFood2, the second food slot keeps
	 * whatever alpha it had. Level must be 0 to 2, and the graphic part must be a
	 * WorldObjectSpine.
	 */
	public void controlFoodCanDisplay(int level, boolean isShowFood, boolean hasFood2) {
		Skeleton skeleton = ((WorldObjectSpine) worldObjectGraphicPart).getSkeleton();
		if(isShowFood) {
			skeleton.findSlot(foodCanName[level * 3]).getColor().set(1.0f, 1.0f, 1.0f, 1.0f);
			if(hasFood2) {
				skeleton.findSlot(foodCanName[level * 3 + 1]).getColor().set(1.0f, 1.0f, 1.0f, 1.0f);
			}
			skeleton.findSlot(foodCanName[level * 3 + 2]).getColor().set(1.0f, 1.0f, 1.0f, 1.0f);
		}
		else {
			skeleton.findSlot(foodCanName[level * 3]).getColor().set(1.0f, 1.0f, 1.0f, 0.0f);
			skeleton.findSlot(foodCanName[level * 3 + 1]).getColor().set(1.0f, 1.0f, 1.0f, 0.0f);
			skeleton.findSlot(foodCanName[level * 3 + 2]).getColor().set(1.0f, 1.0f, 1.0f, 0.0f);
		}
	}
	
	public Pet[] getPets() {
		return pets;
	}
	
	public int getPetNum() {
		return petNum;
	}
	
	public boolean isFull() {
		return petNum >= GOLBAL_MAX_ANIMAL_NUM;
	}
	
	/**
	 * The layer argument is ignored here and in draw; the graphic part updates and draws on every
	 * call.
	 */
	@Override
	public void update(float delta, int layer) {
		worldObjectGraphicPart.update(delta);
	}
	
	@Override
	public void draw(Batch batch, float delta, int layer) {
		worldObjectGraphicPart.draw(batch, delta);
	}
	
	@Override
	public void pool() {
		// Empties the pet list by count only, hides every bowl and clears the flip, so a reused
		// house starts plain.
		petNum = 0;
		for(int i = 0; i < GOLBAL_MAX_ANIMAL_NUM; ++i) {
			controlFoodCanDisplay(i, false, false);
		}
		game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
		
		worldObjectGraphicPart.setFlip(false);
		isFliped = false;
	}
	
	@Override
	public void setWorldObjectGraphicPart(WorldObjectGraphicPart worldObjectGraphicPart) {
		// Bowls are hidden as soon as the skeleton is attached, so a new house shows none.
		super.setWorldObjectGraphicPart(worldObjectGraphicPart);
		for(int i = 0; i < GOLBAL_MAX_ANIMAL_NUM; ++i) {
			controlFoodCanDisplay(i, false, false);
		}
	}
	
	public abstract void openToolMenu();
	
	@Override
	public void backup() {
		game.getWorldManager().getWorldObjectDataBPHolder().backup_animalHouse(worldObjectData);
	}
}
