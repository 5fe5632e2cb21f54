/*
 * The states of a request NPC for a gdx-ai state machine: COME walks the appear path and then
 * settles in STAY, STAY either repeats an idle animation or tries a random wander in RAN_MOVE, and
 * LEAVE walks the leave path and ends in END, which removes the NPC from the world. Each state
 * calls back into RequestNPC, and the constants at the bottom give every state empty defaults.
 */
package com.mitetro.game.world.worldObject.character.npc;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

public enum RequestNPCState implements State<RequestNPC> {
	INIT() {
		
	},
	COME() {
		@Override
		public void enter(RequestNPC t) {
			t.initAppear();
			t.setAnimation(RequestNPC.ANIMATION_MOVE, true);
		}
        
        @Override
        public void update(RequestNPC t) {
            if(!t.move()) {
            	// STAY is entered before the callout fires, so the callback already sees the idle
            	// animation started.
            	t.getAIFSM().changeState(STAY);
            	t.reachLocationCallback();
            }
        }
	},
	LEAVE() {
		@Override
		public void enter(RequestNPC t) {
			t.initLeave();
			t.setAnimation(RequestNPC.ANIMATION_MOVE, true);
		}
		
		@Override
		public void update(RequestNPC t) {
			if(!t.move()) {
				t.getAIFSM().changeState(END);
			}
		}
	},
	STAY() {
		@Override
		public void enter(RequestNPC t) {
			t.setIdelAnimation();
		}
		
		@Override
		public void update(RequestNPC t) {
			if(t.isAnimationFinished()) {
				// About a 30% chance to wander once an idle animation ends; re-entering STAY runs
				// enter again and picks a new idle animation.
				if(Math.random() > 0.7f) {
					t.getAIFSM().changeState(RAN_MOVE);
				} else {
					t.getAIFSM().changeState(STAY);
				}
			}
		}
	},
	RAN_MOVE() {
		@Override
		public void enter(RequestNPC t) {
			if(!t.findRandomTargetXY()) {
				// Changing state inside enter is allowed; the NPC returns to STAY without starting
				// the walk animation.
				t.getAIFSM().changeState(STAY);
			}
			else {
				t.setAnimation(RequestNPC.ANIMATION_MOVE, true);
			}
		}
		
		@Override
		public void update(RequestNPC t) {
			if(!t.moveToTargetXY()) {
				t.getAIFSM().changeState(STAY);
			}
		}
	},
	END() {
		@Override
		public void enter(RequestNPC t) {
			t.deleteFromWorld();
		}
	};
	
	
    @Override
    public void enter(RequestNPC entity) {

    }
    
    @Override
    public void update(RequestNPC entity) { 
    	
    }
    
    @Override
    public void exit(RequestNPC entity) { 
    	
    }
    
    @Override
    public boolean onMessage(RequestNPC entity, Telegram telegram) { 
    	return false; 
    }

}
