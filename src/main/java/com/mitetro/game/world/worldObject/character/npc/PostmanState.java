/*
 * Postman behaviour as a state machine. A letter trip runs SEND_LETTER, then FIND_LETTER, then
 * GIVE_LETTER or NO_LETTER, then LEAVE_LETTER, then IDLE. A gift trip runs SEND_GIFT, then
 * LEAVE_GIFT, then IDLE. Walking states call move each frame and change state once it returns
 * false. Animation states wait for a non-looping animation to finish. Entering IDLE removes the
 * postman from the world.
 */
package com.mitetro.game.world.worldObject.character.npc;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

/**
 * It do not need to send message to Postman.
 *
 */
public enum PostmanState implements State<Postman>{

	SEND_LETTER(){
		@Override
		public void enter(Postman entity){
			entity.initSendLetterPath();
			entity.setAnimation(Postman.ANI_WALK, true);
		}
		
		@Override
	    public void update(Postman entity){
			if(!entity.move()){
				// Resets the flip before the search animation so it is drawn unflipped whatever
				// direction the walk ended in.
				entity.setFlipX(false);
				entity.getAIFSM().changeState(FIND_LETTER);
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
				if(entity.hasLetter()){
					entity.getAIFSM().changeState(GIVE_LETTER);
				}
				else{
					entity.getAIFSM().changeState(NO_LETTER);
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
				entity.sendLetterFinish();
				entity.getAIFSM().changeState(LEAVE_LETTER);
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
				entity.getAIFSM().changeState(LEAVE_LETTER);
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
				entity.getAIFSM().changeState(IDLE);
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
			if(!entity.move()){
				// Gifts are delivered as soon as the postman reaches the end of his path, with no
				// hand-over animation.
				entity.sendGiftFinish();
				entity.getAIFSM().changeState(LEAVE_GIFT);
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
				entity.getAIFSM().changeState(IDLE);
			}
		}
	},
	
	IDLE(){
		@Override
		public void enter(Postman entity){
			// Leaving the world here lets NPCManager see the postman as idle and send him on the
			// next trip.
			entity.autoRemoveFromWorld();
		}
	},
	
	;

    /**
     * Defaults for the State interface. A constant overrides only the methods it needs, and
     * messages are never handled.
     */
    @Override
public void enter(Postman entity){ }

    @Override
public void update(Postman entity){ }

    @Override
public void exit(Postman entity){ }

    @Override
public boolean onMessage(Postman entity, Telegram telegram){ return false; }

	
	
}
