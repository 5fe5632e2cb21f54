/*
 * Implements a 2x2 treasure box that plays one-shot open and close animations; draw polls these to
 * decide what happens next. A tap either opens the box for free, when the treasure count for the
 * current world type is 0, or shows a panel asking for diamonds. When the open animation ends, the
 * reward panel is shown with the item from the treasure manager. When the close animation ends,
 * the box is removed from the world. A looping particle effect is drawn above it.
 */
package com.mitetro.game.world.worldObject.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.mitetro.game.data.TreasureData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;

public class Treasure extends OccupyObject{

	public final static String world_object_model_id = "treasure_box";
	public final static int[] base = {2,2};
	public final static int STATIC = 0;
	public final static int OPEN = 1;
	public final static int CLOSE = 2;
	private boolean isOpening = false;
	private boolean isClosing = false;
	/**
	 * Set on each tap and read later in draw when the reward is taken, so the reward uses the
	 * world type of the most recent tap.
	 */
	private boolean isOnNPCWorld;
	
	private ParticleEffect particleEffect = null;
	
	public Treasure(MedievalFarmGame game){
		super(game);
		baseSize[0] = base[0];
		baseSize[1] = base[1];
		
		setTouchListener(new OOTouchListener(game,this){
			@Override
			public void click(int x,int y){
				// world type 2 is the NPC world
				isOnNPCWorld = game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 2;
				if(!game.getUIManager().getTreasureCombinedMenu().isVisible()){
					TreasureData td = game.getDataManager().getDynamicDataManager().getTreasureData();
					// The free open checks treasure_count outside the NPC world and
					// npc_treasure_count inside it. A tap while the open animation is still
					// running falls through to the diamond panel.
					if ((!isOnNPCWorld && td.treasure_count == 0 && !isOpening )|| (isOnNPCWorld && td.npc_treasure_count == 0 && !isOpening)) {
						open();
					} else {
						game.getUIManager().getTreasureCombinedMenu().openReqDiamondPanel(Treasure.this);
					}

				}
				
			}
		});
		particleEffect = game.getGraphicManager().getTreasureEffect();
	}
	
	private void setAnimation(int type){
		worldObjectGraphicPart.setAnimation(type);
		worldObjectGraphicPart.setAnimationLoop(false);
	}

	@Override
	public void draw(Batch batch, float parentAlpha, int mode) {
		worldObjectGraphicPart.draw(batch, parentAlpha);
		if(particleEffect != null){
			particleEffect.draw(batch, parentAlpha);
			// Restarting the effect when it completes keeps it looping for as long as the box is
			// drawn.
			if(particleEffect.isComplete()){	
				particleEffect.start();
			}
			// restore blend function: GL_ONE, GL_ONE_MINUS_SRC_ALPHA
			batch.setBlendFunction(1, 771);
		}
		// Each flag is cleared as soon as its animation finishes, so the reward panel opens once
		// and the removal happens once, even though draw runs every frame.
		if(isOpening && worldObjectGraphicPart.isAnimationFinished()){
			isOpening = false;
			game.getUIManager().getTreasureCombinedMenu().openDisplayTreasurePanel(game.getGameManager().getTreasureManager().useResultItem(isOnNPCWorld),this);
		}else if(isClosing && worldObjectGraphicPart.isAnimationFinished()){
			isClosing = false;
			game.getWorldManager().getWorld().removeWorldObject(this, 1, false);
		}
	}
	
	public void open(){
		isOpening = true;
		setAnimation(OPEN);
	}

	@Override
	public void pool() {
		// Resetting to the STATIC animation gives a reused instance the closed look.
		worldObjectGraphicPart.setAnimation(STATIC);
		game.getWorldObjectBuilder().getWorldObjectPool().put(world_object_model_id, this);
	}
	
	public void remove(){
		isClosing = true;
		setAnimation(CLOSE);
	}
	
	@Override
	protected void setupLocationPoints(int col, int row){
		super.setupLocationPoints(col, row);
		if(particleEffect != null){
			// The effect stays 100 units above location point 1 and follows the box whenever its
			// location points are recomputed.
			particleEffect.setPosition(locationPoints[1][0], locationPoints[1][1] + 100);
		}
	}

	@Override
	public void backup() {}
	
}
