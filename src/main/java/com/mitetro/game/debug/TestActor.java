package com.mitetro.game.debug;

import c.a.a.v.m;
import c.a.a.y.a.b_2;

import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.n;

/**
 * Debug actor that draws a sprite loaded from "badlogic.jpg". The float argument is ignored.
 */
public class TestActor extends b_2{

	m img;
	n sprite;
	
	public TestActor(){
		img = new m("badlogic.jpg");
		sprite = new n(img);
	}

	@Override
	public void draw(a_2 batch, float x) {
		sprite.a(batch);
	}
	
}
