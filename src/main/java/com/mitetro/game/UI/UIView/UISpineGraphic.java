package com.mitetro.game.UI.UIView;

import c.a.a.g;
import c.b.a.a_2;
import c.b.a.j;
import c.b.a.o;

import com.badlogic.gdx.graphics.g2d.m;

/**
 * Plays one animation from a fixed array, with time kept here rather than in the skeleton.
 */
public class UISpineGraphic implements UIGraphicPart
{
	protected a_2[] animations;
	protected float delta;
	protected boolean isAnimationLoop = true;
	protected boolean isPreMultiplyAlpha = false;

	protected float lastTime = 0;
	protected int animationIndex = 0;
	protected float time = 0;
	protected j skeleton;
	protected o skeletonRenderer;

	public UISpineGraphic(j skeleton, a_2[] animations, o skeletonRenderer)
	{
		this.skeleton = skeleton;
		this.animations = animations;
		this.skeletonRenderer = skeletonRenderer;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.a_2 batch, float deltaTime)
	{
		// The deltaTime argument is ignored; the step comes from this call instead.
		delta = g.b.a();

		// Applies the span from lastTime to time before time is advanced, so the first draw after
		// setAnimation shows time 0.
		animations[animationIndex].a(skeleton, lastTime, time, isAnimationLoop, null);
		skeleton.m();
		skeleton.c(delta);

		if (isPreMultiplyAlpha)
		{
			skeletonRenderer.a(true);
		}

		skeletonRenderer.a((m) batch, skeleton);

		if (isPreMultiplyAlpha)
		{
			skeletonRenderer.a(false);
			// restore GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA blending
			batch.a(770, 771);
		}

		// E.g. time 0.5 and delta 0.016 leave lastTime 0.5 and time 0.516.
		lastTime = time;
		time += delta;
	}

	public float getAnimationTime()
	{
		return time;
	}

	/**
	 * Always 0, so layout cannot size itself from this part.
	 */
	public int getHeight()
	{
		return 0;
	}

	public float getRotation()
	{
		return 0;
	}

	public j getSkeleton()
	{
		return skeleton;
	}

	public int getWidth()
	{
		return 0;
	}

	public boolean isAnimationFinished()
	{
		return time >= animations[animationIndex].a();
	}

	@Override
	public void setAlpha(float alpha)
	{
		skeleton.b().b(1, 1, 1, alpha);
	}

	public void setAnimation(int animationIndex)
	{
		// Only too-large indices are ignored; a negative index is kept and fails on the next draw.
		if (animationIndex < animations.length)
		{
			this.time = 0;
			this.lastTime = 0;
			this.animationIndex = animationIndex;
			skeleton.i();
		}
	}

	/**
	 * Same as setAnimation but leaves the skeleton untouched.
	 */
	public void setAnimationNoResetPose(int animationIndex)
	{
		if (animationIndex < animations.length)
		{
			this.time = 0;
			this.lastTime = 0;
			this.animationIndex = animationIndex;
		}
	}

	public void setAnimationTime(float time)
	{
		this.time = time;
		// lastTime restarts at 0, so the next draw applies the span from 0 to the new time.
		lastTime = 0;
	}

	@Override
	public void setColor(float r, float g, float b, float a)
	{
		skeleton.b().b(r, g, b, a);
	}

	@Override
	public void setFlip(boolean x, boolean y)
	{
		skeleton.a(x, y);
	}

	public void setIsAnimationLoop(boolean isAnimationLoop)
	{
		this.isAnimationLoop = isAnimationLoop;
	}

	@Override
	public void setIsPreMultuplyAlpha(boolean isPreMuti)
	{
		this.isPreMultiplyAlpha = isPreMuti;
	}

	@Override
	public void setPosition(int x, int y)
	{
		skeleton.a(x, y);
	}

	@Override
	public void setRotation(float degrees)
	{
	}

	@Override
	public void setScale(float scaleX, float scaleY)
	{
		skeleton.e().a(scaleX, scaleY);
	}

	@Override
	public void setSize(int w, int h)
	{
	}

	/**
	 * delta starts at 0, so time does not advance until update has been called.
	 */
	public static class UISpineEXUpdateGraphic extends UISpineGraphic
	{
		public UISpineEXUpdateGraphic(j skeleton, a_2[] animations, o skeletonRenderer)
		{
			super(skeleton, animations, skeletonRenderer);
		}

		// advances by the delta last passed to update() instead of the frame time
		public void draw(com.badlogic.gdx.graphics.g2d.a_2 batch, float deltaTime)
		{
			animations[animationIndex].a(skeleton, lastTime, time, isAnimationLoop, null);
			skeleton.m();
			skeleton.c(delta);

			if (isPreMultiplyAlpha)
			{
				skeletonRenderer.a(true);
			}

			skeletonRenderer.a((m) batch, skeleton);

			if (isPreMultiplyAlpha)
			{
				skeletonRenderer.a(false);
				// restore GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA blending
				batch.a(770, 771);
			}

			lastTime = time;
			time += delta;
		}

		public void update(float deltaTime)
		{
			delta = deltaTime;
		}
	}
}
