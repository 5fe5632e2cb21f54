/*
 * Common drawing contract for UI parts: sprites, nine-patches, groups, toggles, particles and
 * Spine skeletons. Callers position, size, tint and draw each part through the same calls.
 */
package com.mitetro.game.UI.UIView;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface UIGraphicPart
{
	public void draw(Batch batch, float deltaTime);

	public int getHeight();

	public float getRotation();

	public int getWidth();

	public void setAlpha(float alpha);

	public void setColor(float r, float g, float b, float a);

	public void setFlip(boolean x, boolean y);

	public void setIsPreMultuplyAlpha(boolean isPreMuti);

	public void setPosition(int x, int y);

	public void setRotation(float degrees);

	public void setScale(float scaleX, float scaleY);

	public void setSize(int w, int h);
}
