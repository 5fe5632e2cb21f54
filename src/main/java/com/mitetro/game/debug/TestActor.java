/*
 * Scene2d actor that draws a sprite of badlogic.jpg, loaded in its constructor, at the sprite's
 * own position, ignoring the actor's position.
 */
package com.mitetro.game.debug;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class TestActor extends Actor{

	Texture img;
	Sprite sprite;
	
	public TestActor(){
		img = new Texture("badlogic.jpg");
		sprite = new Sprite(img);
	}

	@Override
	public void draw(Batch batch, float x) {
		sprite.draw(batch);
	}
	
}
