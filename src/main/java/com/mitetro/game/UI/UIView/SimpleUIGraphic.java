/*
 * Wraps one libGDX Sprite as a UIGraphicPart and passes every call to it, truncating the float
 * width and height to int.
 */
package com.mitetro.game.UI.UIView;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class SimpleUIGraphic implements UIGraphicPart
{
	private Sprite graphic;

	/**
	 * Leaves the sprite null, so setGraphic must be called before any drawing, sizing or
	 * positioning call.
	 */
	public SimpleUIGraphic()
	{
	}

	public SimpleUIGraphic(Sprite graphic)
	{
		this.graphic = graphic;
	}

	public void draw(Batch batch, float deltaTime)
	{
		graphic.draw(batch, deltaTime);
	}

	public Sprite getGraphic()
	{
		return graphic;
	}

	public int getHeight()
	{
		return (int) graphic.getHeight();
	}

	public float getRotation()
	{
		return graphic.getRotation();
	}

	public int getWidth()
	{
		return (int) graphic.getWidth();
	}

	public void setAlpha(float alpha)
	{
		// Resets the tint to white while setting alpha, so a colour given earlier through setColor
		// is lost.
		graphic.setColor(1f, 1f, 1f, alpha);
	}

	public void setColor(float R, float G, float B, float A)
	{
		graphic.setColor(R, G, B, A);
	}

	public void setFlip(boolean x, boolean y)
	{
		graphic.setFlip(x, y);
	}

	/**
	 * Replaces the wrapped sprite; position, colour and scale already set on the old sprite are
	 * not carried over.
	 */
	public void setGraphic(Sprite graphic)
	{
		this.graphic = graphic;
	}

	public void setPosition(int x, int y)
	{
		graphic.setPosition(x, y);
	}

	public void setRotation(float rotation)
	{
		graphic.setRotation(rotation);
	}

	public void setScale(float scaleX, float scaleY)
	{
		graphic.setScale(scaleX, scaleY);
	}

	public void setSize(int w, int h)
	{
		graphic.setSize(w, h);
	}

	@Override
	public void setIsPreMultuplyAlpha(boolean isPreMuti)
	{
	}
}
