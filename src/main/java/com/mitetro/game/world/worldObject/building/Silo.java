/*
 * Implements a 2x2 storage building that starts in a damaged state. Dragging an item whose id
 * starts with "repair" onto it calls tryToRepair. Once repaired, a tap opens the storage menu;
 * before that, a tap opens production tool list 19. The visual level is shown by setting each
 * listed Spine slot's alpha to 0 or 1 from a per-level table. updateBuildingLevel maps a storage
 * capacity to one of levels 1 to 3 and stores that capacity in the StorageData.
 */
package com.mitetro.game.world.worldObject.building;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldObjectData.StorageData;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.WorldObjectSpine;

public class Silo extends RepairBuilding {
	
	public final static String world_object_model_id = "storage-b";
	public final static int[] base = {2,2};
	private final static String[] graphicPartsName = {
		"old_bottom1",
		"old_bottom2",
		"old_bottom3",
		"old_top1",
		"old_top2",
		"lv2_body",
		"body_top_lv1",
		"body_top_lv2",
		"lv3_body",
		"item_e_lv1",
		"item_e_lv3",
	};
	// one row per building level, one column per entry of graphicPartsName (1 = visible)
	private final static byte[][] graphisPartsVisibility = {
			{1,1,1,1,1,0,1,0,0,1,0},
			{0,0,0,0,0,0,1,0,0,1,0},
			{0,0,0,0,0,1,0,1,0,1,0},
			{0,0,0,0,0,1,0,1,1,0,1},
	};
	
	public Silo(MedievalFarmGame game) {
		super(game);
		baseSize[0] = base[0];
		baseSize[1] = base[1];
		canMove = true;
		canFlip = true;
		boundingHeight = 470;
		// The four slot names here line up by index with the four rows of repairLoc below.
		repairPartName = new String[]{"old_bottom2","old_bottom1","old_top1","old_top2"};
		repairLoc = new int[][]{
			{-68,51,74,139},
			{-58,147,84,217},
			{-91,233,-19,331},
			{-4,226,119,347},
		};
		
		setTouchListener(new OOTouchListener(game,this){
			@Override
			public void click(int x,int y){
				if(isRepaired){
					if(!game.getUIManager().getStorageMenu().isVisible()){
						game.getUIManager().getStorageMenu().openWithData(0);
					}
				}else{
					game.getUIManager().getProductionMenu().openToolUI(Silo.this, game.getDataManager().getStaticDataManager().getProductionToolList(19), locationPoints[0][0] + 200 ,locationPoints[0][1]);
				}
			}
			
			@Override
			public boolean handleInteractDrag(int x,int y){
				if(!isRepaired){
					TouchAble dragTouchAble = game.getMainScreen().getCurrentTouchAble();
					// Only the text before the first "-" is compared: "repair-02" splits to
					// "repair" and qualifies. The method always returns false, whether or not a
					// repair was attempted.
					if(dragTouchAble instanceof MoveableItem && ((MoveableItem)dragTouchAble).getItemId().split("-")[0].equals("repair")){
						tryToRepair(x, y);
					}
				}
				return false;
			}
		});
	}
	
	@Override
	public void controlBuildingLevel(int level){
		// A level at or beyond the table's four rows, or a missing graphic part, leaves the slots
		// unchanged. Only a Spine graphic part is supported, because of the cast.
		if(level < graphisPartsVisibility.length && worldObjectGraphicPart != null){
			int len = graphicPartsName.length;
			Skeleton resultSkeleton = ((WorldObjectSpine)worldObjectGraphicPart).getSkeleton();
			for(int i = 0;i < len;++i){
				// RGB stays white and the table byte becomes the alpha. For example, level 3 shows
				// only lv2_body, body_top_lv2, lv3_body and item_e_lv3.
				resultSkeleton.findSlot(graphicPartsName[i]).getColor().set(1,1,1,graphisPartsVisibility[level][i]);
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha, int mode) {
		worldObjectGraphicPart.draw(batch, parentAlpha);
	}

	@Override
	public void pool() {
		// The pooled instance is reset to repaired and unflipped, so the next user of the pool
		// starts from that default state.
		isRepaired = true;
		game.getWorldObjectBuilder().getWorldObjectPool().put(world_object_model_id, this);
		worldObjectGraphicPart.setFlip(false);
		isFliped = false;
	}
	
	public void showUpgradeEffect(){
		ParticleEffectPool.PooledEffect particleEffect = game.getGraphicManager().getParticleEffect(2);
		if(particleEffect != null){
			// The effect is placed 150 units above location point 1.
			particleEffect.setPosition(locationPoints[1][0],locationPoints[1][1] + 150);
			game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(particleEffect);
		}
	}

	@Override
	public void backup() {
		game.getWorldManager().getWorldObjectDataBPHolder().backup_storage((StorageData)worldObjectData);
	}

	@Override
	public void update(float deltaTime, int mode) {
		worldObjectGraphicPart.update(deltaTime);
	}
	
	public void updateBuildingLevel(int cap){
		// Worked example: a cap of 50 gives level 1, 60 gives level 2, and 100 gives level 3.
		// Level 0, the damaged look, is never chosen here. The capacity is stored after the
		// visuals are updated.
		if(cap <= 50){
			controlBuildingLevel(1);
		}else if(cap <= 75){
			controlBuildingLevel(2);
		}else{
			controlBuildingLevel(3);
		}
		((StorageData)worldObjectData).capacity = cap;
	}
	
}
