/*
 * Implements a 1x1 box that can show one order item above itself. When a player at level 14 or
 * above taps it, the pending NPC request in the Tom sale data is collected into storage.
 * setOrderItem fills the one-slot items list. tryToCollect empties that list and clears the
 * pending request, and only after that can setOrderItem show a new item. The list is passed to the
 * world effect tool on every draw, so an empty list shows nothing.
 */
package com.mitetro.game.world.worldObject.building;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.ProductItem;
import com.mitetro.game.data.NPCRequestData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;

public class TomBox extends OccupyObject{
	
	public final static String world_object_model_id = "tom_box";
	public final static int[] base = {1,1};
	
	private Array<UIObject> items;
	private ProductItem orderItem;
	
	public TomBox(MedievalFarmGame game) {
		super(game);
		baseSize[0] = base[0];
		baseSize[1] = base[1];
		
		items = new Array<UIObject>(1);
		// This ProductItem is obtained once and reused. setOrderItem later swaps its texture
		// region to the requested item's graphic.
		orderItem = game.getItemPool().obtainProductItem("product-01-01");
		orderItem.setShingBase(new ProductItem.ShingBase(game));
		
		setTouchListener(new OOTouchListener(game,this){
			@Override
			public void click(int x,int y){
				if(game.getDataManager().getDynamicDataManager().getUserLevel()>= 14) {
					tryToCollect();
				}else {
					// The message is built as the head string, then " 14 ", then the tail string.
					// The hardcoded 14 must match the level check above.
					game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("normalPhase.unlockAt.head")+" 14 "+game.getResourceBundleManager().getString("normalPhase.unlockAt.tail"), locationPoints[0][0], locationPoints[0][1]);
				}
			}
		});
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha, int mode) {
		worldObjectGraphicPart.draw(batch, parentAlpha);
		game.getWorldManager().getWorldEffectTool().addMachineProducts(items);
	}

	@Override
	public void pool() {
		game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
	}

	@Override
	public void backup() {}
	
	public void setOrderItem(String itemCode){
		// While an item is already shown, a new order is ignored rather than replacing it, until
		// tryToCollect clears the list.
		if(items.size > 0){
			return;
		}
		((SimpleUIGraphic)orderItem.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(itemCode));
		items.add(orderItem);
		// Centred across the span between location points 0 and 2, at the y of point 1. Moving the
		// box through setPivotRowAndColumn instead puts it exactly at point 1.
		orderItem.setPosition(locationPoints[0][0] + UIUtil.getCentralX(orderItem.getWidth(), locationPoints[2][0] - locationPoints[0][0]) ,locationPoints[1][1]);
		orderItem.matchUIGraphicPart();
	}
	
	@Override
	public void setPivotRowAndColumn(int r, int c){
		super.setPivotRowAndColumn(r, c);
		orderItem.setPosition(locationPoints[1][0],locationPoints[1][1]);
		orderItem.matchUIGraphicPart();
	}

	@Override
	public void update(float deltaTime, int mode) {
		worldObjectGraphicPart.update(deltaTime);
	}
	
	public boolean tryToCollect(){
		// Each early return happens before any state changes. With no icon, no pending request or
		// too little storage, nothing is granted and the request stays pending.
		if(items.size <= 0){
			return false;
		}
		
		NPCRequestData nrd = game.getDataManager().getDynamicDataManager().getTomSaleData().pendingRequesData;
		if(nrd == null){
			return false;
		}
		// The capacity check comes first, so a full storage leaves the icon and request in place
		// for a later tap to retry.
		if(game.getDataManager().getDynamicDataManager().isStorageExcess(nrd.item_id,nrd.quantity)){
			game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.notEnoughCapacity"), locationPoints[0][0], locationPoints[0][1]);
			return false;
		}
		
		// The item is granted, the animation and both particle effects are started, and only then
		// are the pending request and icon cleared and the request id passed to
		// insertCollectSeekerRequest. The method returns true only on this path.
		game.getDataManager().getDynamicDataManager().addItemAmount(nrd.item_id, nrd.quantity, true);
		game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductAnimation(nrd.item_id, locationPoints[1][0], locationPoints[0][1], nrd.quantity, 0f);
		ParticleEffectPool.PooledEffect particleEffect = game.getGraphicManager().getParticleEffect(4);
		if(particleEffect != null){
			particleEffect.setPosition(locationPoints[1][0], locationPoints[0][1]);
			game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(particleEffect);
		}
		ParticleEffectPool.PooledEffect particleEffect1 = game.getGraphicManager().getParticleEffect(5);
		if(particleEffect1 != null){
			particleEffect1.setPosition(locationPoints[1][0], locationPoints[0][1]);
			game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(particleEffect1);
		}
		
		game.getDataManager().getDynamicDataManager().getTomSaleData().pendingRequesData = null;
		items.clear();
		game.getInsertActionHelper().insertCollectSeekerRequest(nrd.request_id);
		return true;
	}
	
}
