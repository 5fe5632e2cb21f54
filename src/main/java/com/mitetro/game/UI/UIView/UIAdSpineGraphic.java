/*
 * Plays Spine animations through an AnimationState and picks them either by name or by index into
 * animationNames. The parent's time and lastTime counters are not used here. Each draw advances
 * the state by the fixed frame time, applies it to the skeleton, recomputes world transforms and
 * renders. isAnimationFinished and getAnimationState read the same state.
 */
package com.mitetro.game.UI.UIView;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.mitetro.game.medievalFarm.GameSetting;

public class UIAdSpineGraphic extends UISpineGraphic
{
	private AnimationState animationState;
	private String[] animationNames;

	public UIAdSpineGraphic(Skeleton skeleton, Animation[] animations, SkeletonRenderer skeletonRenderer, String[] animationNames, AnimationState animationState)
	{
		super(skeleton, animations, skeletonRenderer);
		this.animationNames = animationNames;
		this.animationState = animationState;
	}

	public void addListener(AnimationState.AnimationStateListener listener)
	{
		animationState.addListener(listener);
	}

	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float deltaTime)
	{
		// The passed deltaTime is ignored; every draw advances by the fixed GameSetting.cFrameTime
		// step, so playback speed does not follow the real frame rate.
		delta = GameSetting.cFrameTime;

		animationState.update(delta);
		animationState.apply(skeleton);
		skeleton.updateWorldTransform();
		if (isPreMultiplyAlpha)
			skeletonRenderer.setPremultipliedAlpha(true);
		// The batch must be a PolygonSpriteBatch, or the cast throws.
		skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
		if (isPreMultiplyAlpha)
		{
			skeletonRenderer.setPremultipliedAlpha(false);
			// restore GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA blending
			batch.setBlendFunction(770, 771);
		}
	}

	public AnimationState getAnimationState()
	{
		return animationState;
	}

	public boolean isAnimationFinished()
	{
		// Reads track 0 only, and an animation must already have been set on that track.
		return animationState.getCurrent(0).isComplete();
	}

	public void setAnimation(String name, int n, boolean isLoop)
	{
		// The loop flag is kept so that later index-based calls reuse it.
		animationState.setAnimation(n, name, isLoop);
		isAnimationLoop = isLoop;
	}

	public void setAnimationNoResetPose(int animationIndex)
	{
		this.animationIndex = animationIndex;
		// Keeps the current bone pose and starts the named animation on track 0 with the last loop
		// setting; no bounds check is made on animationNames.
		animationState.setAnimation(0, animationNames[animationIndex], isAnimationLoop);
	}

	public void setAnimation(int animationIndex)
	{
		this.animationIndex = animationIndex;
		// Resets the skeleton to its setup pose before the new animation starts, so leftovers from
		// the previous animation do not show.
		skeleton.setToSetupPose();
		animationState.setAnimation(0, animationNames[animationIndex], isAnimationLoop);
	}
}
