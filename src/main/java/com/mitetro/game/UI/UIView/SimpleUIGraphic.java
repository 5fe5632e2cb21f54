package com.mitetro.game.UI.UIView;

import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.n;

/**
 * The no-argument constructor leaves graphic null, and every method except getGraphic and
 * setGraphic uses it, so setGraphic must come first.
 */
public class SimpleUIGraphic implements UIGraphicPart
{
	private n graphic;

	public SimpleUIGraphic()
	{
	}

	public SimpleUIGraphic(n graphic)
	{
		this.graphic = graphic;
	}

	public void draw(a_2 batch, float deltaTime)
	{
		graphic.a(batch, deltaTime);
	}

	public n getGraphic()
	{
		return graphic;
	}

	public int getHeight()
	{
		// The float size is truncated, e.g. 12.9 becomes 12.
		return (int) graphic.m();
	}

	public float getRotation()
	{
		return graphic.p();
	}

	public int getWidth()
	{
		return (int) graphic.r();
	}

	public void setAlpha(float alpha)
	{
		// Setting alpha also resets the tint to white.
		graphic.c(1f, 1f, 1f, alpha);
	}

	public void setColor(float R, float G, float B, float A)
	{
		graphic.c(R, G, B, A);
	}

	public void setFlip(boolean x, boolean y)
	{
		graphic.b(x, y);
	}

	public void setGraphic(n graphic)
	{
		this.graphic = graphic;
	}

	public void setPosition(int x, int y)
	{
		graphic.b(x, y);
	}

	public void setRotation(float rotation)
	{
		graphic.d(rotation);
	}

	public void setScale(float scaleX, float scaleY)
	{
		graphic.c(scaleX, scaleY);
	}

	public void setSize(int w, int h)
	{
		graphic.d(w, h);
	}

	@Override
	public void setIsPreMultuplyAlpha(boolean isPreMuti)
	{
	}
}
