/*
 * Base for drawable game objects, giving no-op draw and update and an area test that always
 * reports false until a subclass overrides it.
 */
package com.mitetro.game.world;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.GameObject;

public abstract class VisibleGameObject extends GameObject {
	
	public VisibleGameObject(){}
	
	public void draw( Batch batch, float parentAlpha, int cullPort ){}
	
	public boolean isInsideArea( int spaceRow, int spaceColumn, int spaceWidth, int spaceHeight ){
		return false;
	}
	
	public void update( float deltaTime, int cullPort ){}
}
