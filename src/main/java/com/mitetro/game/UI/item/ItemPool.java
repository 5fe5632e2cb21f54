/*
 * Reuses item objects and their sprites instead of rebuilding them. Each obtain method pops a
 * pooled item, or creates a new item with an empty sprite, and then sets the sprite region for the
 * item id, the graphic, the size and the id, in that order. FlyingItem.dispose returns flying
 * items here, and static items come back through recycleStaticItem.
 */
package com.mitetro.game.UI.item;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class ItemPool {
	
	private Array<FlyingItem> flyingItemPool;
	private Array<StaticItem> staticItemPool;
	private Array<ProductItem> productItemPool;
	
	private MedievalFarmGame game;
	
	public ItemPool(MedievalFarmGame game) {
		this.game = game;
		
		flyingItemPool = new Array<FlyingItem>();
		staticItemPool = new Array<StaticItem>();
		productItemPool = new Array<ProductItem>();
	}
	
	/**
	 * Flying items default to 140x140, product items to 128x128 and static items to 169x169.
	 */
	public FlyingItem obtainFlyingItem(String itemId) {
		return obtainFlyingItem(itemId, FlyingItem.cdefaultSize,FlyingItem.cdefaultSize);
	}
	
	public ProductItem obtainProductItem(String itemId) {
		return obtainProductItem(itemId, 128, 128);
	}
	
	public StaticItem obtainStaticItem(String itemId) {
		return obtainStaticItem(itemId, Item.defaultSize, Item.defaultSize);
	}
	
	public void recycleFlyingItem(FlyingItem item) {
		flyingItemPool.add(item);
	}
	
	public void recycleStaticItem(StaticItem item) {
		staticItemPool.add(item);
	}
	
	public FlyingItem obtainFlyingItem(String itemId, int width, int height) {
		FlyingItem result = null;
		SimpleUIGraphic graphic = null;
		if (flyingItemPool.size > 0) {
			result = flyingItemPool.pop();
			graphic = (SimpleUIGraphic) result.getUIGraphicPart();
			// Resets the tint to opaque white so a fade or colour left from earlier use does not
			// carry over.
			graphic.getGraphic().setColor(1, 1, 1, 1);
		} else {
			result = new FlyingItem(game);
			graphic = new SimpleUIGraphic(new Sprite());
		}
		
		// The sprite region always comes from the new item id, whether the sprite is reused or
		// new.
		graphic.getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(itemId));
		
		// Clears any callback left on a reused item; the caller sets a new one.
		result.callback = null;
		result.setGraphic(graphic);
		result.setSize(width, height);
		result.setItemId(itemId);
		
		return result;
	}
	
	public ProductItem obtainProductItem(String itemId, int width, int height) {
		ProductItem result = null;
		SimpleUIGraphic graphic = null;
		if (productItemPool.size > 0) {
			result = productItemPool.pop();
			graphic = (SimpleUIGraphic) result.getUIGraphicPart();
			graphic.getGraphic().setColor(1, 1, 1, 1);
		} else {
			result = new ProductItem(game);
			graphic = new SimpleUIGraphic(new Sprite());
		}
		
		graphic.getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(itemId));
		
		result.setGraphic(graphic);
		result.setSize(width, height);
		result.setItemId(itemId);
		return result;
	}
	
	public StaticItem obtainStaticItem(String itemId, int width, int height){
		StaticItem result = null;
		SimpleUIGraphic graphic = null;
		if (staticItemPool.size > 0) {
			result = staticItemPool.pop();
			graphic = (SimpleUIGraphic) result.getUIGraphicPart();
			graphic.getGraphic().setColor(1, 1, 1, 1);
			// A reused static item takes the unique number of its new item id.
			result.setUniqueNo(game.getDataManager().getDynamicDataManager().getItemUniqueNo(itemId));
		} else {
			result = new StaticItem(game, itemId, game.getDataManager().getDynamicDataManager().getItemUniqueNo(itemId));
			graphic = new SimpleUIGraphic(new Sprite());
		}
		
		graphic.getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(itemId));
		// The sprite's origin is placed at the centre of the requested size, so scaling and
		// rotation happen around the middle.
		graphic.getGraphic().setOrigin(width * 0.5f, height * 0.5f);
		result.setGraphic(graphic);
		result.setSize(width, height);
		result.setItemId(itemId);
		return result;
	}

}
