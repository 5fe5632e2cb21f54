/*
 * Pairs a sprite part and a Spine part behind a single graphic-part interface. Setters forward to
 * both parts, sprite first. Duration, animation index, finished state and facing come from the
 * Spine part alone, while point hit testing uses the sprite alone. draw is left to subclasses.
 * getX and getY return 0, and isInsideArea returns true, so area checks never exclude a compound
 * part.
 */
package com.mitetro.game.world;

import com.badlogic.gdx.graphics.g2d.Batch;

public abstract class WorldObjectCompoundGraphicPart implements
		WorldObjectGraphicPart {

	protected WorldObjectSprite worldObjectSprite;
	protected WorldObjectSpine worldObjectSpine;
	
	public WorldObjectCompoundGraphicPart(WorldObjectSprite ts,
			WorldObjectSpine as) {
		worldObjectSprite = ts;
		worldObjectSpine = as;
	}
	
	@Override
	public float getAnimationDuration(int animationIndex) {
		// The sprite's duration is ignored, so the two parts must share animation indices and
		// durations, as the interface expects.
		return worldObjectSpine.getAnimationDuration(animationIndex);
	}

	@Override
	public void setAnimation(String animationName) {
	}

	@Override
	public void setPosition(int x, int y) {
		worldObjectSprite.setPosition(x, y);
		// Both parts get the same point; WorldObjectSpine then shifts its skeleton by its own base
		// size, so the two can end up at different screen positions.
		worldObjectSpine.setPosition(x, y);
	}
	
	@Override
	public int getX() {
		return 0;
	}
	
	@Override
	public int getY() {
		return 0;
	}

	@Override
	public float getAnimationDuration() {
		return worldObjectSpine.getAnimationDuration();
	}

	@Override
	public void setSkin(String animationName) {
		worldObjectSprite.setSkin(animationName);
		worldObjectSpine.setSkin(animationName);
	}

	@Override
	public void update(float delta) {
		worldObjectSprite.update(delta);
		worldObjectSpine.update(delta);
	}

	@Override
	public void setAlpha(float pa) {
		worldObjectSprite.setAlpha(pa);
		worldObjectSpine.setAlpha(pa);
	}

	@Override
	public void drawFocusEffect(Batch batch) {
		worldObjectSprite.drawFocusEffect(batch);
		worldObjectSpine.drawFocusEffect(batch);
	}

	@Override
	public void setFlip(boolean flip) {
		worldObjectSprite.setFlip(flip);
		worldObjectSpine.setFlip(flip);
	}

	@Override
	public void setAnimation(int index) {
		worldObjectSprite.setAnimation(index);
		// The Spine part's setAnimation resets its time and bone pose, and the sprite's does
		// whatever its own version does; callers should switch both together through this method.
		worldObjectSpine.setAnimation(index);
	}

	@Override
	public boolean isGraphicFaceRight() {
		return worldObjectSpine.isGraphicFaceRight();
	}

	@Override
	public void setBoundingBox(int[] p) {
		worldObjectSprite.setBoundingBox(p);
		worldObjectSpine.setBoundingBox(p);
	}

	@Override
	public boolean isInsideGraphicPart(int x, int y) {
		// Only the sprite shape counts for taps; transparent Spine-only areas never register.
		return worldObjectSprite.isInsideGraphicPart(x, y);
	}

	@Override
	public boolean isAnimationFinished() {
		return worldObjectSpine.isAnimationFinished();
	}

	@Override
	public boolean isInsideArea(int x, int y, int width, int height) {
		// Always true, so culling or selection by area treats a compound part as visible
		// everywhere.
		return true;
	}
	
	@Override
	public int getAnimationIndex() {
		return worldObjectSpine.getAnimationIndex();
	}
	
	@Override
	public void setScale(float x, float y) {
		worldObjectSprite.setScale(x, y);
		worldObjectSpine.setScale(x, y);
	}
	
	@Override
	public void setColor(float r, float g, float b, float a) {
		worldObjectSprite.setColor(r, g, b, a);
		worldObjectSpine.setColor(r, g, b, a);
	}
	
	@Override
	public void setIsPreMultuplyAlpha(boolean isMultuply) {
		worldObjectSprite.setIsPreMultuplyAlpha(isMultuply);
		worldObjectSpine.setIsPreMultuplyAlpha(isMultuply);
	}
	
	@Override
	public void setRotation(float angel) {
		worldObjectSprite.setRotation(angel);
		worldObjectSpine.setRotation(angel);
	}
	
	@Override
	public void setSize(float x, float y) {
		worldObjectSprite.setSize(x, y);
		worldObjectSpine.setSize(x, y);
	}
	
	@Override
	public void setAnimationLoop(boolean isLoop) {
		worldObjectSprite.setAnimationLoop(isLoop);
		worldObjectSpine.setAnimationLoop(isLoop);
	}
	
}
