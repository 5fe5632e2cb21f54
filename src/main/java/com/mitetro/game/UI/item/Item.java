/*
 * Base for UI items identified by an item id and a unique number. When a DefaultUITouchListener is
 * attached, it is told which item it belongs to.
 */
package com.mitetro.game.UI.item;

import com.mitetro.game.UI.DefaultUITouchListener;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchListener;

public abstract class Item extends SimpleUIObject {
	protected String itemId;
	private int uniqueNo;
	
	/** default graphic size */
	public final static int defaultSize = 169;

	public Item(MedievalFarmGame game, String itemId, int uniqueNo) {
		super(game);
		this.itemId = itemId;
		this.uniqueNo = uniqueNo;
	}
	
	/**
	 * Does nothing here; FlyingItem overrides it to return itself to the pool.
	 */
	public void dispose() {}
	
	public String getItemId() { return itemId; }
	
	public int getUniqueNo(){return uniqueNo;}
	
	public void setItemId(final String itemId) {
		this.itemId = itemId;
	}

	@Override
	public void setTouchListener(final TouchListener touchListener) {
		super.setTouchListener(touchListener);
		
		// Links the listener back to this item so it knows which object it serves.
		if (touchListener instanceof DefaultUITouchListener) {
			((DefaultUITouchListener)touchListener).setUIObject(this); 
		}
	}
	
	public void setUniqueNo(int uniqueNo) { this.uniqueNo = uniqueNo; }

}
