/*
 * Switches between a main sprite and an optional second sprite depending on the isToggle flag.
 * Setters for colour, position, scale and size go to both sprites, so switching the flag keeps the
 * shown sprite in the same place and state. When no second sprite exists, or the flag is false,
 * the main sprite is drawn and measured.
 */
package com.mitetro.game.UI.UIView;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class ToggleUIGraphic implements UIGraphicPart
{
	/**
	 * Starts false, so the main sprite is shown until setIsToggle(true) is called.
	 */
	private boolean isToggle = false;
	private Sprite mainGraphic;
	private Sprite toggleGraphic;

	public ToggleUIGraphic(Sprite mainGraphic)
	{
		this.mainGraphic = mainGraphic;
	}

	public ToggleUIGraphic(Sprite mainGraphic, Sprite toggleGraphic)
	{
		this.mainGraphic = mainGraphic;
		this.toggleGraphic = toggleGraphic;
	}

	public void draw(Batch batch, float deltaTime)
	{
		if (isToggle && toggleGraphic != null)
		{
			toggleGraphic.draw(batch, deltaTime);
		} else
		{
			mainGraphic.draw(batch, deltaTime);
		}
	}

	public int getHeight()
	{
		// Reports the size of whichever sprite draw would show at this moment.
		return (int) (isToggle && toggleGraphic != null ? toggleGraphic.getHeight() : mainGraphic.getHeight());
	}

	public float getRotation()
	{
		return 0;
	}

	public int getWidth()
	{
		return (int) (isToggle && toggleGraphic != null ? toggleGraphic.getWidth() : mainGraphic.getWidth());
	}

	/**
	 * Does nothing, so alpha can only be changed through setColor.
	 */
	public void setAlpha(float alpha)
	{

	}

	public void setColor(float R, float G, float B, float A)
	{
		mainGraphic.setColor(R, G, B, A);
		if (toggleGraphic != null)
			toggleGraphic.setColor(R, G, B, A);
	}

	public void setFlip(boolean x, boolean y)
	{
	}

	public void setIsToggle(boolean isToggle)
	{
		// Takes effect on the next draw or size query; if no second sprite was given, setting true
		// has no visible effect.
		this.isToggle = isToggle;
	}

	public void setPosition(int x, int y)
	{
		mainGraphic.setPosition(x, y);
		if (toggleGraphic != null)
			toggleGraphic.setPosition(x, y);
	}

	public void setRotation(float rotation)
	{
	}

	public void setScale(float scaleX, float scaleY)
	{
		mainGraphic.setScale(scaleX, scaleY);
		if (toggleGraphic != null)
			toggleGraphic.setScale(scaleX, scaleY);
	}

	public void setSize(int w, int h)
	{
		mainGraphic.setSize(w, h);
		if (toggleGraphic != null)
			toggleGraphic.setSize(w, h);
	}

	@Override
	public void setIsPreMultuplyAlpha(boolean isPreMuti)
	{
	}
}
