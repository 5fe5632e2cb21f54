/*
 * Plain picture element for menus, drawn from a single UIGraphicPart. It is not touchable unless
 * UI edit mode is on, in which case it gets a drag handler for repositioning.
 */
package com.mitetro.game.UI.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.debug.DebugUIEventHandler;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;

public class GraphicUIObject extends SimpleUIObject {

	public GraphicUIObject(MedievalFarmGame game) {
		super(game);
		canTouch = false; // by default
		
		if(GameSetting.isUIEditModeOn){
			setTouchListener(DebugUIEventHandler.getGraphicItemDragPosHandler(this));
			canTouch = true;
		}
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		// The hit area uses the graphic's width and height rather than this object's, and it
		// returns nothing until a graphic is set.
		if (canTouch && uiGraphicPart != null){
    		if (x >= getX() && x <= getX() + uiGraphicPart.getWidth()
            		&& y >= getY() && y <= getY() + uiGraphicPart.getHeight()) {
            	return this;
            } 
		} 
		return null;
	}
	
	@Override
    public void draw(Batch batch, float parentAlpha) {
        if (! isVisible) return;
        
        uiGraphicPart.draw(batch, parentAlpha);
    }

    @Override
    public void setAlpha(float alpha) {
    	uiGraphicPart.setAlpha(alpha);
    }

	@Override
	public void setGraphic(UIGraphicPart uiGraphicPart) {
		// The object takes the graphic's size only when both its width and height are still zero.
		// For example, a 0x0 object given a 64x32 graphic becomes 64x32. setSize then applies the
		// size.
		this.uiGraphicPart = uiGraphicPart;
		if (width == 0 && height == 0) {
			width = uiGraphicPart.getWidth();
			height = uiGraphicPart.getHeight();
		}
		setSize(width, height);
	}
	

}
