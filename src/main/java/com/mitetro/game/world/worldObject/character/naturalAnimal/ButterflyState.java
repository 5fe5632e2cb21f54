/*
 * Runs a butterfly's AI with a single state, FLY, which picks a random target on entry. Each
 * update moves the butterfly and re-enters FLY when `move` returns false, and it picks a random
 * fly animation when the current one finishes.
 */
package com.mitetro.game.world.worldObject.character.naturalAnimal;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

public enum ButterflyState 
				implements State<Butterfly> {
	FLY () {
		@Override
		public void enter(Butterfly entity) {
			entity.findARandomTargetXY();
		}
		
		@Override
		public void update(Butterfly entity) {
			if (entity.move() == false) {
				// `changeState` runs exit and then enter even for the same state, so this re-entry
				// picks a fresh target.
				entity.getAIFSM().changeState(FLY);
			}
			if (entity.isCurrentAnimationFinished() == true) {
				entity.randomFlyAnimation();
			}
		}
	};

	@Override
	public void enter(Butterfly entity) {
		
	}
	
	@Override
	public void update(Butterfly entity) {

	}
	
	@Override
	public void exit(Butterfly entity) {

	}
	
	@Override
	public boolean onMessage(Butterfly entity, Telegram telegram) {
		return false;
	}
}
