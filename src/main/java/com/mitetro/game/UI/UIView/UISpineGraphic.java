/*
 * Draws a Spine skeleton for the UI by applying one of several animations at a time. It keeps its
 * own clock in time and lastTime. Each draw applies the animation between lastTime and time,
 * renders, and only then advances the clock by delta, so the first frame after a reset shows the
 * pose at time 0. setAnimation and setAnimationNoResetPose switch animations and zero the clock;
 * the nested subclass takes its step from update() instead of the frame time.
 */
package com.mitetro.game.UI.UIView;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Animation.MixDirection; import com.esotericsoftware.spine.Animation.MixPose;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class UISpineGraphic implements UIGraphicPart
{
	protected Animation[] animations;
	/**
	 * The step used for the current draw; the base draw takes it from the frame time, and the
	 * nested subclass takes it from update().
	 */
	protected float delta;
	/**
	 * With looping on, the animation wraps inside apply while time keeps growing past the
	 * duration.
	 */
	protected boolean isAnimationLoop = true;
	protected boolean isPreMultiplyAlpha = false;

	/**
	 * Previous clock value, passed to apply with time as the range of the current step.
	 */
	protected float lastTime = 0;
	protected int animationIndex = 0;
	protected float time = 0;
	protected Skeleton skeleton;
	protected SkeletonRenderer skeletonRenderer;

	public UISpineGraphic(Skeleton skeleton, Animation[] animations, SkeletonRenderer skeletonRenderer)
	{
		this.skeleton = skeleton;
		this.animations = animations;
		this.skeletonRenderer = skeletonRenderer;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float deltaTime)
	{
		// Real frame time, so playback follows the frame rate, unlike the fixed step used by
		// UIAdSpineGraphic.
		delta = Gdx.graphics.getDeltaTime();

		animations[animationIndex].apply(skeleton, lastTime, time, isAnimationLoop, null, 1, MixPose.current, MixDirection.in);
		skeleton.updateWorldTransform();
		skeleton.update(delta);

		if (isPreMultiplyAlpha)
		{
			skeletonRenderer.setPremultipliedAlpha(true);
		}

		// The batch must be a PolygonSpriteBatch, or the cast throws.
		skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);

		if (isPreMultiplyAlpha)
		{
			skeletonRenderer.setPremultipliedAlpha(false);
			// restore GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA blending
			batch.setBlendFunction(770, 771);
		}

		// With a delta of 0.016, after three draws time is 0.048 and lastTime is 0.032, so the
		// next apply covers that step.
		lastTime = time;
		time += delta;
	}

	public float getAnimationTime()
	{
		return time;
	}

	public int getHeight()
	{
		return 0;
	}

	public float getRotation()
	{
		return 0;
	}

	public Skeleton getSkeleton()
	{
		return skeleton;
	}

	public int getWidth()
	{
		return 0;
	}

	public boolean isAnimationFinished()
	{
		// Compares the growing clock with the duration, so for a looping animation this turns true
		// once the first pass ends and stays true.
		return time >= animations[animationIndex].getDuration();
	}

	@Override
	public void setAlpha(float alpha)
	{
		skeleton.getColor().set(1, 1, 1, alpha);
	}

	public void setAnimation(int animationIndex)
	{
		// An index at or above animations.length leaves the current animation and clock unchanged.
		if (animationIndex < animations.length)
		{
			this.time = 0;
			this.lastTime = 0;
			this.animationIndex = animationIndex;
			// Puts only the bones back to their setup pose, so the new animation does not start
			// from where the old one left off.
			skeleton.setBonesToSetupPose();
		}
	}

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
		// Zeroing lastTime makes the next apply cover the range from 0 to the new time.
		lastTime = 0;
	}

	@Override
	public void setColor(float r, float g, float b, float a)
	{
		skeleton.getColor().set(r, g, b, a);
	}

	@Override
	public void setFlip(boolean x, boolean y)
	{
		skeleton.setFlip(x, y);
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
		skeleton.setPosition(x, y);
	}

	@Override
	public void setRotation(float degrees)
	{
	}

	@Override
	public void setScale(float scaleX, float scaleY)
	{
		// Scales the root bone, which scales the whole skeleton around its root.
		skeleton.getRootBone().setScale(scaleX, scaleY);
	}

	@Override
	public void setSize(int w, int h)
	{
	}

	/**
	 * Spine graphic whose clock is stepped by a delta given from outside through update(). The
	 * value stays until the next update call, and delta stays 0 until update is first called.
	 */
	public static class UISpineEXUpdateGraphic extends UISpineGraphic
	{
		public UISpineEXUpdateGraphic(Skeleton skeleton, Animation[] animations, SkeletonRenderer skeletonRenderer)
		{
			super(skeleton, animations, skeletonRenderer);
		}

		// advances by the delta last passed to update() instead of the frame time
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float deltaTime)
		{
			animations[animationIndex].apply(skeleton, lastTime, time, isAnimationLoop, null, 1, MixPose.current, MixDirection.in);
			skeleton.updateWorldTransform();
			skeleton.update(delta);

			if (isPreMultiplyAlpha)
			{
				skeletonRenderer.setPremultipliedAlpha(true);
			}

			skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);

			if (isPreMultiplyAlpha)
			{
				skeletonRenderer.setPremultipliedAlpha(false);
				// restore GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA blending
				batch.setBlendFunction(770, 771);
			}

			lastTime = time;
			time += delta;
		}

		public void update(float deltaTime)
		{
			// Only stores the step; the next draw applies it, and every later draw reuses it until
			// this is called again.
			delta = deltaTime;
		}
	}
}
