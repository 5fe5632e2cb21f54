/*
 * A Spine graphic driven by an AnimationState instead of the base class's manual time stepping.
 * draw advances the state by the frame delta, applies it to the skeleton and renders. Index-based
 * animation calls are mapped to names through animationNames on track 0. update is empty, so
 * animations advance only while the object is drawn, and no focus effect is drawn.
 */
package com.mitetro.game.world;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class WorldObjectAdSpine extends WorldObjectSpine {
	
	private AnimationState animationState;
	private String[] animationNames;
	
	public WorldObjectAdSpine(Skeleton i, Animation[] a, SkeletonRenderer s,
							  int baseWidth, int baseHeight,
							  String[] names, AnimationState st) {
		// Defaults the facing to right.
		this(i, a, s, baseWidth, baseHeight, true, names, st);
	}
	
	public void addListener(AnimationState.AnimationStateListener l) {
		animationState.addListener(l);
	}
	
	public void clearTrack(int i) {
		animationState.clearTrack(i);
	}
	
	public void clearTracks() {
		animationState.clearTracks();
	}
	
	@Override
	public void drawFocusEffect(com.badlogic.gdx.graphics.g2d.Batch batch) {
		
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float f) {
		// The order is required: advance the state, apply it to the skeleton, then update world
		// transforms. Rendering without the last step would show the bones from the previous
		// frame.
		animationState.update(f);
		animationState.apply(skeleton);

		skeleton.updateWorldTransform();
		skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);
	}
	
	@Override
	public boolean isAnimationFinished() {
		// Check track 0. An empty track counts as finished.
		AnimationState.TrackEntry current = animationState.getCurrent(0);
		return current == null || current.isComplete();
	}
	
	public void setAnimation(String a, int track, boolean isLoop) {
		animationState.setAnimation(track, a, isLoop);
		// The stored loop flag is reused by later index-based setAnimation calls, which pass no
		// flag of their own.
		isAnimationLoop = isLoop;
	}
	
	@Override
	public void setAnimationNoResetTime(int i) {
		animationIndex = i;
		// Unlike the base version there is no length check, so i must be a valid index into
		// animationNames. The pose is not reset, so bones not keyed by the new animation keep
		// their current values.
		animationState.setAnimation(0, animationNames[i], isAnimationLoop);
	}

	@Override
	public void setAnimation(int i) {
		animationIndex = i;
		// Unlike setAnimationNoResetTime, this first calls skeleton.setToSetupPose(), the same call the base
		// class uses in setToSetupPose.
		skeleton.setToSetupPose();
		animationState.setAnimation(0, animationNames[i], isAnimationLoop);
	}

	public WorldObjectAdSpine(Skeleton i, Animation[] a, SkeletonRenderer s,
							  int baseWidth, int baseHeight,
							  boolean isFaceRight,
							  String[] names, AnimationState st) {
		// The base class's time, lastTime and animations fields go unused by this draw; the
		// AnimationState keeps its own timing.
		super(i, a, s, baseWidth, baseHeight, isFaceRight);
		animationNames = names;
		animationState = st;
	}
	
	@Override
	public void update(float delta) {
		
	}
}
