package com.mitetro.game.world.worldObject.character.npc;

import c.a.a.q.j.b_2;
import c.a.a.q.k.c_2;

/**
 * AI states for RequestNPC. INIT has no behaviour, and the no-op defaults at the bottom cover
 * every hook that a state does not override.
 */
public enum RequestNPCState implements b_2<RequestNPC> {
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
            	t.getAIFSM().a(STAY);
            	// Fires the tutorial callout only after the appear path has been used up.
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
				// END's entry removes the NPC from the world.
				t.getAIFSM().a(END);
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
				// After each idle animation finishes, there is about a 30% chance to wander.
				if(Math.random() > 0.7f) {
					t.getAIFSM().a(RAN_MOVE);
				} else {
					t.getAIFSM().a(STAY);
				}
			}
		}
	},
	RAN_MOVE() {
		@Override
		public void enter(RequestNPC t) {
			// If the chosen tile is the current one, the NPC goes back to STAY without moving.
			if(!t.findRandomTargetXY()) {
				t.getAIFSM().a(STAY);
			}
			else {
				t.setAnimation(RequestNPC.ANIMATION_MOVE, true);
			}
		}
		
		@Override
		public void update(RequestNPC t) {
			if(!t.moveToTargetXY()) {
				t.getAIFSM().a(STAY);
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
    public boolean onMessage(RequestNPC entity, c_2 telegram) { 
    	return false; 
    }

}
