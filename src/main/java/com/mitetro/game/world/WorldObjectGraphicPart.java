package com.mitetro.game.world;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * One drawable piece of a world object: a sprite, a spine, or a compound that drives both.
 */
public interface WorldObjectGraphicPart {
	
	public abstract int getX();
	public abstract int getY();
	
	/**
	 * WorldObjectSpine treats (x, y) as the source point and offsets it to the pivot using the
	 * base size.
	 */
	public abstract void setPosition(int x, int y);
	
	public abstract boolean isInsideArea(int x, int y, int width, int height);
	
	public abstract void setAnimation(int index);
	
	// For compound graphic, both contained graphic part should be same animation index and same duration (to avoid time confuse).
	
	public abstract void setAnimation(String animationName);
	
	public abstract void setSkin(String animationName);
	
	public abstract void setAnimationLoop(boolean isLoop);
	
	public abstract void update(float delta);
	
	/**
	 * In WorldObjectSpine, delta advances the animation time here, while update does nothing.
	 */
	public abstract void draw(Batch batch, float delta);

	// For compound type, both contained graphic type should be same duration.
	public abstract float getAnimationDuration();
	
	// For compound type, both contained graphic type should be same duration.
	public abstract float getAnimationDuration(int animationIndex);

	// For compound type, both contained graphic type should be same animation index.
	public abstract int getAnimationIndex();
	
	/**
	 * WorldObjectSpine reports true once its time reaches the duration, and it stays true
	 * afterward, even when looping.
	 */
	public abstract boolean isAnimationFinished();
	
	public abstract void setAlpha(float pa);
	
	public abstract void drawFocusEffect(Batch batch);
	
	public abstract void setFlip(boolean flip);
	
	public abstract boolean isGraphicFaceRight();
	
	public abstract void setBoundingBox(int[] p);
	
	public abstract boolean isInsideGraphicPart(int x, int y);
	
	public abstract void setScale(float x, float y);
	
	public abstract void setColor(float r, float g, float b, float a);
	
	public abstract void setIsPreMultuplyAlpha(boolean isMultu);
	
	public abstract void setRotation(float rAngle);
	
	public abstract void setSize(float x, float y);
	
}
