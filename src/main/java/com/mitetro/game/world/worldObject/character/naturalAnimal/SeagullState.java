/*
 * Seagull behaviour as a state machine: SKY_RAN_MOVE flies a random path and sometimes picks a
 * rest point, switching to SKY_L_MOVE. SKY_L_MOVE flies to that point and switches to
 * LANDING_ON_POINT when the flight ends. A successful landing leads to LANDED, while a missed
 * landing or a random take-off returns to SKY_RAN_MOVE. The seagull's timer is reset on entry to
 * drive the random checks, and exit and messages do nothing.
 */
package com.mitetro.game.world.worldObject.character.naturalAnimal;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

import com.mitetro.game.medievalFarm.GameSetting;

public enum SeagullState implements State<Seagull>{
	SKY_RAN_MOVE() {
		@Override
		public void enter(Seagull gul) {
			gul.setTimer(0);
			gul.setRandomFlyPath();
			BirdRestArea birdrestobj = gul.getCBirdRestObject();
			if(birdrestobj != null) {
				// Passing null clears the occupant of the rest point being left, then the seagull
				// drops its reference to the rest area.
				birdrestobj.landOn(null, gul.getCBirdRestPointIndex());
				gul.resetCBirdRestObject();
			}
		}

		@Override
		public void update(Seagull gul) {
			gul.flyToTarget(true, GameSetting.cFrameTime);
			// Each time the timer passes 20 it is reset, with about a 30% chance of asking for a
			// rest point. SKY_L_MOVE dereferences the rest object, so it is entered only after
			// getARestLandingPoint returns true.
			if(gul.getTimer()>20) {
				gul.setTimer(0);
				if(Math.random()>0.7f) {
					if(gul.getARestLandingPoint() == true) {
						gul.getAIFSM().changeState(SeagullState.SKY_L_MOVE);
					}
				}
			}
		}
	},
	
	SKY_L_MOVE() {
		@Override
		public void enter(Seagull gul) {
			BirdRestArea birdrestobj = gul.getCBirdRestObject();
			int birdrestindx = gul.getCBirdRestPointIndex();
			gul.setTargetXY(
					birdrestobj.getPointX(birdrestindx),
					birdrestobj.getPointY(birdrestindx));
		}

		@Override
		public void update(Seagull gul) {
			boolean flying;
			// flyToTarget returns false once the flight toward the rest point is over, which
			// triggers the landing.
			flying = gul.flyToTarget(false, GameSetting.cFrameTime);
			
			if(flying == false) {
				gul.getAIFSM().changeState(SeagullState.LANDING_ON_POINT);
			}
		}
	},
	
	LANDING_ON_POINT() {
		@Override
		public void enter(Seagull gul) {
			BirdRestArea birdrestobj = gul.getCBirdRestObject();
			int birdrestindx = gul.getCBirdRestPointIndex();
			int[] landtargetXY = gul.getLandTargetXY();		
			// Landing goes ahead only if the point can still be landed on and the land target is
			// within 20 units of the rest point on each axis; otherwise the seagull returns to
			// random flight.
			if(birdrestobj.canLandOn(birdrestindx) == true && 
				Math.abs(landtargetXY[0]-birdrestobj.getPointX(birdrestindx))<20 && 
				Math.abs(landtargetXY[1]-birdrestobj.getPointY(birdrestindx))<20) {
				
				gul.setLandPoint(birdrestobj.getPointX(birdrestindx), 
								birdrestobj.getPointY(birdrestindx),  
								birdrestobj.getLandBodyHeight(birdrestindx));
			}
			else { //Missed the landing point.
				gul.getAIFSM().changeState(SeagullState.SKY_RAN_MOVE);
			}
		}

		@Override
		public void update(Seagull gul) {
			boolean landing;
			landing = gul.landToPoint(GameSetting.cFrameTime);
			
			if(landing == false) {
				// Once landToPoint reports the landing done, the seagull is registered as the
				// point's occupant; SKY_RAN_MOVE clears it again on take-off.
				gul.getCBirdRestObject().landOn(gul, gul.getCBirdRestPointIndex());
				gul.getAIFSM().changeState(SeagullState.LANDED);
			}
		}
	},
	
	LANDED() {
		@Override
		public void enter(Seagull gul) {
			gul.setAnimation(0, true, 0);
			gul.setRotation(0);
			gul.setTimer(0);
		}

		@Override
		public void update(Seagull gul) {
			// Restarts the animation whenever the current one finishes, so the landed pose keeps
			// playing.
			if(gul.isCurrentAnimationFinished() == true) {
				gul.setAnimation(0, true, 0);
			}
			// Every 10 timer units there is a 50% chance to take off again.
			if(gul.getTimer()>10) {
				gul.setTimer(0);
				if(Math.random()>0.5) {
					gul.getAIFSM().changeState(SeagullState.SKY_RAN_MOVE);
				}
			}
		}
	};
	
	@Override
	public void enter(Seagull gul) {
		
	}

	@Override
	public void update(Seagull gul) {
		
	}

	@Override
	public void exit(Seagull gul) {
		
	}

	@Override
	public boolean onMessage(Seagull gul, Telegram event) {
		return false;
	}

}
