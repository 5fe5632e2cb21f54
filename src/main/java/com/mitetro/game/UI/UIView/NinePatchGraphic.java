/*
 * Adapts a CNinePatch to UIGraphicPart by passing drawing, size, position and colour calls to it.
 * The draw call ignores deltaTime because the patch has no animation, and rotation, flip, scale
 * and the blend mode setting do nothing.
 */
package com.mitetro.game.UI.UIView;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.UI.CNinePatch;

public class NinePatchGraphic implements UIGraphicPart
{
	private CNinePatch cNinePatch;

	public NinePatchGraphic(CNinePatch cNinePatch)
	{
		this.cNinePatch = cNinePatch;
	}

	@Override
	public void draw(Batch batch, float deltaTime)
	{
		cNinePatch.draw(batch);
	}

	@Override
	public int getHeight()
	{
		return cNinePatch.getHeight();
	}

	@Override
	public int getWidth()
	{
		return cNinePatch.getWidth();
	}

	@Override
	public void setAlpha(float alpha)
	{
		// Alpha is set as white plus the given alpha, so an earlier colour from setColor is
		// replaced.
		cNinePatch.setColor(1, 1, 1, alpha);
	}

	@Override
	public void setColor(float r, float g, float b, float a)
	{
		cNinePatch.setColor(r, g, b, a);
	}

	@Override
	public void setPosition(int x, int y)
	{
		cNinePatch.setPosition(x, y);
	}

	@Override
	public void setSize(int w, int h)
	{
		cNinePatch.setSize(w, h);
	}

	@Override
	public float getRotation()
	{
		// Always reports zero because setRotation is ignored.
		return 0;
	}

	@Override
	public void setFlip(boolean x, boolean y)
	{
	}

	@Override
	public void setIsPreMultuplyAlpha(boolean isPreMuti)
	{
	}

	@Override
	public void setRotation(float degrees)
	{
	}

	@Override
	public void setScale(float scaleX, float scaleY)
	{
	}
}
