package com.mitetro.game.world;

import c.b.a.a_2;
import c.b.a.b_2;
import c.b.a.j;
import c.b.a.o;

import com.badlogic.gdx.graphics.g2d.m;

/**
 * Animation comes from the injected state object rather than the base class time fields. Those
 * fields are not used here, so isAnimationFinished ignores them.
 */
public class WorldObjectAdSpine extends WorldObjectSpine {
	
	private b_2 animationState;
	private String[] animationNames;
	
	public WorldObjectAdSpine(j i, a_2[] a, o s,
							  int baseWidth, int baseHeight,
							  String[] names, b_2 st) {
		this(i, a, s, baseWidth, baseHeight, true, names, st);
	}
	
	public void addListener(b_2.b_3 l) {
		animationState.a(l);
	}
	
	public void clearTrack(int i) {
		animationState.a(i);
	}
	
	public void clearTracks() {
		animationState.a();
	}
	
	@Override
	public void drawFocusEffect(com.badlogic.gdx.graphics.g2d.a_2 batch) {
		
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.a_2 batch, float f) {
		// The state is advanced by f before it is applied to the skeleton, so each frame shows the
		// advanced pose.
		animationState.a(f);
		animationState.a(skeleton);

		skeleton.m();
		skeletonRenderer.a((m)batch, skeleton);
	}
	
	@Override
	public boolean isAnimationFinished() {
		// Check track 0.
		return animationState.b(0).c();
	}
	
	public void setAnimation(String a, int track, boolean isLoop) {
		animationState.a(track, a, isLoop);
		// The loop flag is kept so that setAnimation(int) reuses it on track 0.
		isAnimationLoop = isLoop;
	}
	
	@Override
	public void setAnimationNoResetTime(int i) {
		animationIndex = i;
		animationState.a(0, animationNames[i], isAnimationLoop);
	}

	@Override
	public void setAnimation(int i) {
		animationIndex = i;
		// Unlike setAnimationNoResetTime, this first calls skeleton.k(), the same call the base
		// class uses in setToSetupPose.
		skeleton.k();
		animationState.a(0, animationNames[i], isAnimationLoop);
	}

	public WorldObjectAdSpine(j i, a_2[] a, o s,
							  int baseWidth, int baseHeight,
							  boolean isFaceRight,
							  String[] names, b_2 st) {
		super(i, a, s, baseWidth, baseHeight, isFaceRight);
		animationNames = names;
		animationState = st;
	}
	
	@Override
	public void update(float delta) {
		
	}
}
