/*
 * Wraps a single WorldObjectGraphicPart as a visible game object. Drawing, per-frame updates, area
 * tests and the appearance setters are all forwarded to that part. The only state of its own is a
 * visibility flag, and it gates drawing alone, so a hidden object keeps updating and still answers
 * area tests.
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.world.VisibleGameObject;
import com.mitetro.game.world.WorldObjectGraphicPart;

public class ImageObject extends VisibleGameObject{
	
	protected boolean isVisible = true;
	
	protected WorldObjectGraphicPart worldObjectGraphicPart;
	
	public ImageObject(WorldObjectGraphicPart _worldObjectGraphicPart) {
		worldObjectGraphicPart = _worldObjectGraphicPart;
	}
	
	@Override
	public void draw(Batch batch, float alpha, int workerIndex) {
		
		if(isVisible)
		{
			worldObjectGraphicPart.draw(batch, alpha);
		}
	}

	@Override
	public void update(float deltaTime, int workerIndex) {
		worldObjectGraphicPart.update(deltaTime);
	}

	@Override
	public boolean isInsideArea(int x, int y, int width, int height) {
		return worldObjectGraphicPart.isInsideArea(x, y, width, height);
	}
	
	public WorldObjectGraphicPart getWorldObjectGraphicPart()
	{
		return worldObjectGraphicPart;
	}
	
	public void setAlpha(float alpha)
	{
		worldObjectGraphicPart.setAlpha(alpha);
	}
	
	public void setColor(float red, float green, float blue)
	{
		// Callers give only red, green and blue; a fixed 1.0 is passed to the part as the fourth
		// component.
		worldObjectGraphicPart.setColor(red, green, blue, 1.0f);
	}
	
	// Only horizontal flipping is supported by the graphic part.
	public void setFlip(boolean setFlipX, boolean setFlipY)
	{
		// The setFlipY argument is dropped here, so a request for a vertical flip has no effect.
		worldObjectGraphicPart.setFlip(setFlipX);
	}
	
	public void setIsVisible(boolean visible)
	{
		isVisible = visible;
	}
	
	public void setPosition(int x, int y)
	{
		worldObjectGraphicPart.setPosition(x, y);
	}
	
	public void setRotation(float rotation)
	{
		worldObjectGraphicPart.setRotation(rotation);
	}
	
	public void setScale(float x, float y)
	{
		worldObjectGraphicPart.setScale(x, y);
	}
	
	public void setSize(int width, int height)
	{
		worldObjectGraphicPart.setSize(width, height);
	}

}
