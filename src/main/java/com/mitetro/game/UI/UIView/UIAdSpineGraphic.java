package com.mitetro.game.UI.UIView;

import c.b.a.a_2;
import c.b.a.b_2;
import c.b.a.j;
import c.b.a.o;

import com.badlogic.gdx.graphics.g2d.m;
import com.mitetro.game.medievalFarm.GameSetting;

/**
 * Plays named animations through an animation state instead of the inherited time and lastTime,
 * which this draw never advances.
 */
public class UIAdSpineGraphic extends UISpineGraphic
{
	private b_2 animationState;
	private String[] animationNames;

	public UIAdSpineGraphic(j skeleton, a_2[] animations, o skeletonRenderer, String[] animationNames, b_2 animationState)
	{
		super(skeleton, animations, skeletonRenderer);
		this.animationNames = animationNames;
		this.animationState = animationState;
	}

	public void addListener(b_2.b_3 listener)
	{
		animationState.a(listener);
	}

	public void draw(com.badlogic.gdx.graphics.g2d.a_2 batch, float deltaTime)
	{
		// Steps by GameSetting.cFrameTime and ignores the deltaTime argument.
		delta = GameSetting.cFrameTime;

		animationState.a(delta);
		animationState.a(skeleton);
		skeleton.m();
		if (isPreMultiplyAlpha)
			skeletonRenderer.a(true);
		skeletonRenderer.a((m) batch, skeleton);
		if (isPreMultiplyAlpha)
		{
			skeletonRenderer.a(false);
			// restore GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA blending
			batch.a(770, 771);
		}
	}

	public b_2 getAnimationState()
	{
		return animationState;
	}

	public boolean isAnimationFinished()
	{
		// Reports only on index 0, which the index-based setters use.
		return animationState.b(0).c();
	}

	public void setAnimation(String name, int n, boolean isLoop)
	{
		// The loop flag is kept, so later index-based calls reuse it.
		animationState.a(n, name, isLoop);
		isAnimationLoop = isLoop;
	}

	public void setAnimationNoResetPose(int animationIndex)
	{
		this.animationIndex = animationIndex;
		// Unlike the parent, no bounds check: animationIndex must be a valid index into
		// animationNames.
		animationState.a(0, animationNames[animationIndex], isAnimationLoop);
	}

	public void setAnimation(int animationIndex)
	{
		this.animationIndex = animationIndex;
		// Differs from setAnimationNoResetPose only by this call before the animation is set.
		skeleton.k();
		animationState.a(0, animationNames[animationIndex], isAnimationLoop);
	}
}
