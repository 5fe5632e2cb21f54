/*
 * Common base for non-player characters, giving backup and pool empty bodies that subclasses may
 * override.
 */
package com.mitetro.game.world.worldObject.character.npc;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.MCharacter;

public abstract class NPC extends MCharacter{

	public NPC(MedievalFarmGame game) {
		super(game);
		
	}

	@Override
	public void backup() {
		
	}

	@Override
	public void pool() {
		
	}
	
}
