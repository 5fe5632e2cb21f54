/*
 * Plain nature character with no behaviour beyond its base class: backup does nothing, and pool
 * returns the instance to the shared world object pool under its model id.
 */
package com.mitetro.game.world.worldObject.character.nature;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.MCharacter;

public class NatureObject extends MCharacter {
	
//===constructor====
	public NatureObject(MedievalFarmGame ga) {
		super(ga);
	}
	
//===override function===
	
	@Override
	public void backup() {
	}

	@Override
	public void pool() {
		game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
	}


	
}
