package com.mitetro.game.UI.UIView;

import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.n;

/**
 * Shows toggleGraphic while toggled and mainGraphic otherwise; with no toggle graphic it always
 * shows the main one.
 */
public class ToggleUIGraphic implements UIGraphicPart
{
	private boolean isToggle = false;
	private n mainGraphic;
	private n toggleGraphic;

	public ToggleUIGraphic(n mainGraphic)
	{
		this.mainGraphic = mainGraphic;
	}

	public ToggleUIGraphic(n mainGraphic, n toggleGraphic)
	{
		this.mainGraphic = mainGraphic;
		this.toggleGraphic = toggleGraphic;
	}

	public void draw(a_2 batch, float deltaTime)
	{
		// The same fallback rule holds in draw, getWidth and getHeight.
		if (isToggle && toggleGraphic != null)
		{
			toggleGraphic.a(batch, deltaTime);
		} else
		{
			mainGraphic.a(batch, deltaTime);
		}
	}

	public int getHeight()
	{
		return (int) (isToggle && toggleGraphic != null ? toggleGraphic.m() : mainGraphic.m());
	}

	public float getRotation()
	{
		// Always 0; rotation and flip are ignored.
		return 0;
	}

	public int getWidth()
	{
		return (int) (isToggle && toggleGraphic != null ? toggleGraphic.r() : mainGraphic.r());
	}

	public void setAlpha(float alpha)
	{

	}

	public void setColor(float R, float G, float B, float A)
	{
		// Setters reach both graphics so switching the toggle keeps position, size, scale and
		// colour consistent.
		mainGraphic.c(R, G, B, A);
		if (toggleGraphic != null)
			toggleGraphic.c(R, G, B, A);
	}

	public void setFlip(boolean x, boolean y)
	{
	}

	public void setIsToggle(boolean isToggle)
	{
		this.isToggle = isToggle;
	}

	public void setPosition(int x, int y)
	{
		mainGraphic.b(x, y);
		if (toggleGraphic != null)
			toggleGraphic.b(x, y);
	}

	public void setRotation(float rotation)
	{
	}

	public void setScale(float scaleX, float scaleY)
	{
		mainGraphic.c(scaleX, scaleY);
		if (toggleGraphic != null)
			toggleGraphic.c(scaleX, scaleY);
	}

	public void setSize(int w, int h)
	{
		mainGraphic.d(w, h);
		if (toggleGraphic != null)
			toggleGraphic.d(w, h);
	}

	@Override
	public void setIsPreMultuplyAlpha(boolean isPreMuti)
	{
	}
}
