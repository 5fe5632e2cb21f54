/*
 * Draws a pooled particle effect as a UI part and restarts it each time it completes. Position is
 * stored and applied only when the effect restarts. Because of this, a move takes effect at the
 * next restart, not in the middle of a run.
 */
package com.mitetro.game.UI.UIView;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class UIParticle implements UIGraphicPart
{
	/**
	 * Must not be null, because draw uses it without a check.
	 */
	private ParticleEffectPool.PooledEffect effect = null;

	private MedievalFarmGame game;
	private int x;
	private int y;

	public UIParticle(MedievalFarmGame game, ParticleEffectPool.PooledEffect effect)
	{
		this.game = game;
		this.effect = effect;
	}

	@Override
	public void draw(Batch batch, float deltaTime)
	{
		// The passed deltaTime is replaced by the fixed frame time, so the effect runs at a set
		// speed per drawn frame.
		deltaTime = GameSetting.cFrameTime;

		// restart the effect at the current position once it has completed
		if (effect.isComplete())
		{
			effect.setPosition(x, y);
			effect.start();
		}

		effect.draw(batch, deltaTime);

	}

	@Override
	public int getHeight()
	{
		// A particle effect has no fixed bounds, so width and height are reported as zero; layouts
		// that use these sizes give it no space.
		return 0;
	}

	@Override
	public float getRotation()
	{
		return 0;
	}

	@Override
	public int getWidth()
	{
		return 0;
	}

	@Override
	public void setAlpha(float alpha)
	{
	}

	@Override
	public void setColor(float r, float g, float b, float a)
	{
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
	public void setPosition(int x, int y)
	{
		// Only stored here; draw passes these values to the effect when it next restarts.
		this.x = x;
		this.y = y;
	}

	@Override
	public void setRotation(float degrees)
	{
	}

	@Override
	public void setScale(float scaleX, float scaleY)
	{
	}

	@Override
	public void setSize(int w, int h)
	{
	}
}
