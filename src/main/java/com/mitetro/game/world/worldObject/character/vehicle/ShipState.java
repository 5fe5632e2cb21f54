/*
 * Drives the Ship: COME jumps to the start tile and runs the come path, and its arrival switches
 * to STAY. STAY snaps to the stay tile with the stop animation. LEAVE sends off landed birds and
 * runs the leave path, ending in IDLE, which hides the ship.
 */
package com.mitetro.game.world.worldObject.character.vehicle;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

public enum ShipState implements State<Ship>{
	COME() {

		@Override
		public void enter(Ship entity) {
			// The position must be set before initComePath, because the first segment measures its
			// offset from the current position.
			entity.setToStarPosition();			
			entity.initComePath();
			entity.setAnimation(Ship.START_ANI, true);
			entity.setIsVisible(true);
		}

		@Override
		public void update(Ship entity) {
			boolean moving = entity.move();
			if(!moving){
				entity.getAIFSM().changeState(STAY);
			}
		}

		@Override
		public void exit(Ship entity) {
			
		}

		@Override
		public boolean onMessage(Ship entity, Telegram telegram) {
			return false;
		}
		
	},
	LEAVE(){

		@Override
		public void enter(Ship entity) {
			entity.initLeavePath();
			entity.setAnimation(Ship.START_ANI, true);	
			entity.setIsVisible(true);
			// Emptying the slots on departure means canLandOn stays false until the ship is docked
			// again.
			entity.emptyLand();
			
		}

		@Override
		public void update(Ship entity) {
			boolean moving = entity.move();
			// Reaching the end of the leave path hides the ship through IDLE's
			// setIsVisible(false).
			if(!moving)entity.getAIFSM().changeState(IDLE);			
		}

		@Override
		public void exit(Ship entity) {
			
		}

		@Override
		public boolean onMessage(Ship entity, Telegram telegram) {
			return false;
		}		
	},
	STAY() {
		@Override
		public void enter(Ship entity) {
			entity.setToStayPosition();
			entity.setAnimation(Ship.STOP_ANI, true);
			entity.setIsVisible(true);
		}

		@Override
		public void update(Ship entity) {
		}

		@Override
		public void exit(Ship entity) {
			
		}

		@Override
		public boolean onMessage(Ship entity, Telegram telegram) {
			return false;
		}
	},
	IDLE(){

		@Override
		public void enter(Ship entity) {
			entity.setAnimation(Ship.STOP_ANI, true);	
			entity.setIsVisible(false);
		}

		@Override
		public void update(Ship entity) {
			
		}

		@Override
		public void exit(Ship entity) {
			
		}

		@Override
		public boolean onMessage(Ship entity, Telegram telegram) {
			return false;
		}		
	};
	
		
}
