/*
 * A Trap that also draws three translucent fish shadows while it is in the READY state. Animation
 * requests map to the net skeleton's animations, and request 3 also places the shadows around the
 * skeleton.
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObjectSpine;

public class FishNet extends Trap {

	private WorldObjectSpine[] fishShadows;
	
	public FishNet(MedievalFarmGame game, WorldObjectSpine worldObjectGraphicPart) {
		super(game, worldObjectGraphicPart);
		fishShadows = new WorldObjectSpine[3];
	}

	@Override
	public void draw(Batch spriteBatch, float deltaTime, int zoneIndex) {
		// The trap draws first, so the shadows appear on top of it.
		super.draw(spriteBatch, deltaTime, zoneIndex);
		if(trapFSM.getCurrentState() == TrapState.READY) {
			for(int i = 0; i < 3; ++i) {
				if(fishShadows[i] != null) {
					fishShadows[i].update(deltaTime);
					fishShadows[i].draw(spriteBatch, deltaTime);
				}
			}
		}
	}

	@Override
	protected void setAnimation(int animationIndex, boolean loop) {
		// Requests 0, 1 and 3 play skeleton animations 0, 1 and 2. Request 2 only calls setTime
		// with 99 and does not change the animation, and any other value does nothing.
		switch(animationIndex) {
		case 0:
			spine.setAnimation(0);
			spine.setAnimationLoop(loop);
			break;
		case 1:
			spine.setAnimation(1);
			spine.setAnimationLoop(loop);
			break;
		case 2:
			setTime(99f);
			break;
		case 3:
			spine.setAnimation(2);
			spine.setAnimationLoop(loop);
			setFishShadow();
			break;
		}
	}
	
	/**
	 * Places the shadows 100 apart in x around the skeleton's getX() position. Each sits a random 40
	 * to 60 below getY().
	 */
	private void setFishShadow() {
		for(int i = 0; i < 3; ++i) {
			// Shadows are made only once and then reused. Their alpha, scale and random flip are
			// set at creation, so later calls only move them.
			if(fishShadows[i] == null) {
				fishShadows[i] = game.getFishWorldObjectSetupHelper().createFishShadowSpine();
				fishShadows[i].setAlpha(0.3f);
				fishShadows[i].setScale(0.8f, 0.8f);
				fishShadows[i].setFlip(Math.random() > 0.5 ? true : false);
			}
		}
		//left fish
		fishShadows[0].setPosition(
				(int) spine.getSkeleton().getX() - 100, 
				(int) (spine.getSkeleton().getY() - 40f - (float) (Math.random() * 20.0)));
		//mid fish
		fishShadows[1].setPosition(
				(int) spine.getSkeleton().getX(), 
				(int) (spine.getSkeleton().getY() - 40f - (float) (Math.random() * 20.0)));
		//right fish
		fishShadows[2].setPosition(
				(int) spine.getSkeleton().getX() + 100, 
				(int) (spine.getSkeleton().getY() - 40f - (float) (Math.random() * 20.0)));
	}
}
