/*
 * Moves a world object in a straight line from an initial to a target position over a set
 * duration, restarting from the initial position when the time passes the duration. update
 * advances the time, and updatePositon interpolates linearly and refreshes the bounding box.
 * Instances go back to the shared world object pool under their model id.
 */
package com.mitetro.game.world.worldObject.character.nature;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.MCharacter;

public class FlowingThing extends MCharacter {
	public static final String whiteFogModelId = "white_fog";
	
//===constructor========
	public FlowingThing(MedievalFarmGame ga) {
		super(ga);
	}

//===un-static function====
	private void updatePositon() {
		// Linear interpolation: initial (0,0), target (8160,-4080), duration 480 and time 120 give
		// fPercent 0.25 and position (2040,-1020). duration must be nonzero.
		float fPercent = time/duration;
		worldObjectGraphicPart.
			setPosition(	(int)(initialX+(targetX-initialX)*fPercent), 
							(int)(initialY+(targetY-initialY)*fPercent));
		updateBoundingBox();
	}

//===override function===
	@Override
	protected void updateBoundingBox() {
		(worldObjectGraphicPart).setBoundingBox(boundingBox);
	}

	@Override
	public void backup() {
	}

	@Override
	public void pool() {
		game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
	}
	
	protected float time = 0;
	protected float duration;
	
	protected int initialX;
	protected int initialY;
	protected int targetX;
	protected int targetY;
	
	public void setDuration(float f) {
		duration = f;
	}
	
	public void setInitialPosition(int x, int y) {
		initialX = x;
		initialY = y;
	}
	
	public void setTargetPosition(int x, int y) {
		targetX = x;
		targetY = y;
	}

	public void setTime(float f) {
		time = f;
	}
	
	@Override
	public void update(float dt, int mode) {
		time += dt;
		// Wrapping to zero makes the motion jump back to the initial position instead of stopping
		// at the target.
		if(time>=duration) {
			time = 0;
		}
		updatePositon();
	}
}
