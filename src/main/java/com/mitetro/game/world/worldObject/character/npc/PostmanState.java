package com.mitetro.game.world.worldObject.character.npc;

import c.a.a.q.j.b_2;
import c.a.a.q.k.c_2;

/**
 * It do not need to send message to Postman.
 *
 */
public enum PostmanState implements b_2<Postman>{

	/**
	 * Letter run: walk in, search, hand over, walk out, then IDLE.
	 */
	SEND_LETTER(){
		@Override
		public void enter(Postman entity){
			entity.initSendLetterPath();
			entity.setAnimation(Postman.ANI_WALK, true);
		}
		
		@Override
	    public void update(Postman entity){
			// The postman faces unflipped for the search animation.
			if(!entity.move()){
				entity.setFlipX(false);
				entity.getAIFSM().a(FIND_LETTER);
			}
		}
	},
	
	FIND_LETTER(){
		@Override
		public void enter(Postman entity){
			entity.setAnimation(Postman.ANI_SEARCH, false);
		}
		
		@Override
	    public void update(Postman entity){
			if(entity.isAnimationFinished()){
				// hasLetter always returns true, so NO_LETTER is never reached from here.
				if(entity.hasLetter()){
					entity.getAIFSM().a(GIVE_LETTER);
				}
				else{
					entity.getAIFSM().a(NO_LETTER);
				}
			}
		}
	},
	
	GIVE_LETTER(){
		@Override
		public void enter(Postman entity){
			entity.setAnimation(Postman.ANI_LETTER, false);
		}
		
		@Override
	    public void update(Postman entity){
			if(entity.isAnimationFinished()){
				// The delivery and the postman time update both happen before leaving.
				entity.sendLetterFinish();
				entity.getAIFSM().a(LEAVE_LETTER);
			}
		}
	},
	
	NO_LETTER(){
		@Override
		public void enter(Postman entity){
			entity.setAnimation(Postman.ANI_EMPTY, false);
		}
		
		@Override
	    public void update(Postman entity){
			if(entity.isAnimationFinished()){
				entity.getAIFSM().a(LEAVE_LETTER);
			}
		}
	},
	
	LEAVE_LETTER(){
		@Override
	    public void enter(Postman entity){
			entity.initLeaveLetterPath();
			entity.setAnimation(Postman.ANI_WALK, true);
		}
		
		@Override
	    public void update(Postman entity){
			if(!entity.move()){
				entity.getAIFSM().a(IDLE);
			}
		}
	},
	
	SEND_GIFT(){
		@Override
		public void enter(Postman entity){
			entity.initSendGiftPath();
			entity.setAnimation(Postman.ANI_WALK2, true);
		}
		
		@Override
	    public void update(Postman entity){
			// Gifts are delivered on arrival, with no search or hand-over animation.
			if(!entity.move()){
				entity.sendGiftFinish();
				entity.getAIFSM().a(LEAVE_GIFT);
			}
		}
	},
	
	LEAVE_GIFT(){
		@Override
	    public void enter(Postman entity){
			entity.initLeaveGiftPath();
			entity.setAnimation(Postman.ANI_WALK, true);
		}
		
		@Override
	    public void update(Postman entity){
			if(!entity.move()){
				entity.getAIFSM().a(IDLE);
			}
		}
	},
	
	IDLE(){
		@Override
		public void enter(Postman entity){
			// Entering IDLE removes the postman from the world. tryCallPostman starts new runs
			// only from IDLE.
			entity.autoRemoveFromWorld();
		}
	},
	
	;

    /**
     * Defaults for constants that do not override them. Telegrams are never handled.
     */
    @Override
public void enter(Postman entity){ }

    @Override
public void update(Postman entity){ }

    @Override
public void exit(Postman entity){ }

    @Override
public boolean onMessage(Postman entity, c_2 telegram){ return false; }

	
	
}
