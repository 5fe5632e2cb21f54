/*
 * Occupy object whose update and draw just forward delta to its worldObjectGraphicPart, ignoring
 * the layer argument; backup and pool do nothing.
 */
package com.mitetro.game.debug;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.OccupyObject;

public class TestParrotHouse extends OccupyObject{

	public TestParrotHouse(MedievalFarmGame game) {
		super(game);
	}

	@Override
	public void backup() {}

	@Override
	public void draw(Batch batch, float delta, int layer) {
		worldObjectGraphicPart.draw(batch, delta);
	}

	@Override
	public void pool() {}

	@Override
	public void update(float delta, int layer) {
		worldObjectGraphicPart.update(delta);
	}
	
}
