package com.mitetro.game.world.worldObject.character.npc;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

import com.mitetro.game.tool.MapVersionControl;

/**
 * Behaviours for Tom's state machine. The walking states, FIRST_COME, HIRE, GO_OUT and GO_IN, set
 * a target on enter and poll moveToTargetXY on update, acting once it returns false. LIE and
 * WAIT_FOR_HIRE only set a looping animation. Every state returns false from onMessage, so
 * telegrams are never handled.
 */
public enum TomState implements State<Tom> {
	FIRST_COME() {
		@Override
		public void enter(Tom entity) {
			// Puts Tom at a fixed start tile per map version before walking to the GO_IN point.
			if(MapVersionControl.mapVersion == 1)entity.setPositionByRC(30,7);
			else entity.setPositionByRC(45,22);
			entity.setTarget(Tom.GO_IN);
			entity.setAnimation(Tom.ANI_WALK, true);
		}

		@Override
		public void update(Tom entity) {
			// Runs once the target is reached and cleared. firstComeBack switches to
			// WAIT_FOR_HIRE, so it fires a single time.
			if(!entity.moveToTargetXY()){
				entity.firstComeBack();
			}
		}

		@Override
		public void exit(Tom entity) {
			
		}

		@Override
		public boolean onMessage(Tom entity, Telegram telegram) {
			return false;
		}
	},
	LIE() {
		@Override
		public void enter(Tom entity) {
			entity.setAnimation(Tom.ANI_LIE, true);			
		}

		@Override
		public void update(Tom entity) {
			
		}

		@Override
		public void exit(Tom entity) {
			
		}

		@Override
		public boolean onMessage(Tom entity, Telegram telegram) {
			return false;
		}
	},
	HIRE() {
		@Override
		public void enter(Tom entity) {
			entity.setTarget(Tom.HIRE);
			entity.setAnimation(Tom.ANI_WALK, true);			
		}

		@Override
		public void update(Tom entity) {
			if(!entity.moveToTargetXY()){
				if(entity.isAnimationFinished()){
					// Once standing still, plays a random one-shot animation whenever the previous
					// one ends. (int)(random*2+2) yields 2 or 3, which is ANI_JUMP or ANI_WAVE2.
					entity.setAnimation((int)(Math.random() * 2 + 2), false);
				}			
			}
		}

		@Override
		public void exit(Tom entity) {
			
			
		}

		@Override
		public boolean onMessage(Tom entity, Telegram telegram) {
			return false;
		}
	},
	WAIT_FOR_HIRE() {
		@Override
		public void enter(Tom entity) {
			entity.setAnimation(Tom.ANI_STICK, true);
		}

		@Override
		public void update(Tom entity) {
		}

		@Override
		public void exit(Tom entity) {
			
		}

		@Override
		public boolean onMessage(Tom entity, Telegram telegram) {
			return false;
		}
	},
	SHOW_ITEM(){
		@Override
		public void enter(Tom entity) {
			entity.setAnimation(Tom.ANI_JUMP, false);			
		}

		@Override
		public void update(Tom entity) {
			if(entity.isAnimationFinished()){
				entity.setAnimation((int)(Math.random() * 2 + 2), false);
			}			
		}

		@Override
		public void exit(Tom entity) {
			
		}

		@Override
		public boolean onMessage(Tom entity, Telegram telegram) {
			return false;
		}
	},
	GO_OUT(){

		@Override
		public void enter(Tom entity) {
			entity.setTarget(Tom.GO_OUT);
			entity.setAnimation(Tom.ANI_WALK, true);
		}

		@Override
		public void update(Tom entity) {
			if(!entity.moveToTargetXY()){
				// Walking out leads straight into walking back in. GO_IN then picks the resting
				// state through goInCallback.
				entity.getAIFSM().changeState(TomState.GO_IN);
			}
		}

		@Override
		public void exit(Tom entity) {
			
		}

		@Override
		public boolean onMessage(Tom entity, Telegram telegram) {
			return false;
		}
	},
	GO_IN(){
		@Override
		public void enter(Tom entity) {
			entity.setTarget(Tom.GO_IN);
			entity.setAnimation(Tom.ANI_WALK, true);
			
		}

		@Override
		public void update(Tom entity) {
			if(!entity.moveToTargetXY()){
				entity.goInCallback();
			}
		}

		@Override
		public void exit(Tom entity) {
			
		}

		@Override
		public boolean onMessage(Tom entity, Telegram telegram) {
			return false;
		}
	};
	
}
