/*
 * Drives a looping water animation for a set of Beach objects. It steps one shared frame index
 * through nine named atlas regions and pushes the chosen region name to every beach on each step.
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.world.VisibleGameObject;

public class Island extends VisibleGameObject{
	
	private static final String[] frameNames = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09"};
	
	private final float duration = 0.15f;
	private float time = 0;
	private int frameIndex = 0;
	private int dir = 1;
	
	private Array<Beach> beaches;
	
	private TextureAtlas textureAtlas;
	
	public Island(TextureAtlas _textureAtlas)
	{
		beaches = new Array<Beach>(6);
		textureAtlas = _textureAtlas;
	}
	
	public void addBeach(Beach _beach)
	{
		beaches.add(_beach);
	}
	
	// Animates the beaches by stepping the frame index back and forth (ping-pong).
	@Override
	public void update(float deltaTime, int workerIndex) {
		time += deltaTime;
		// Frames advance only once accumulated time exceeds 0.15. Time then resets to 0 and drops
		// any overshoot, so with a deltaTime of 0.1 a step happens every second update.
		if(time > duration)
		{
			time = 0;
			if(dir == 1)
			{
				frameIndex++;
				// The index climbs from 0 to 8, falls back to 0 and turns at either end: 0, 1, …,
				// 8, 7, …, 0, 1.
				if(frameIndex >= frameNames.length-1)
				{
					dir = dir * -1;
				}
			}else
			{
				frameIndex--;
				if(frameIndex <= 0)
				{
					dir = dir * -1;
				}
			}
			int count = beaches.size;
			for(int i = 0; i < count; i++)
			{
				Beach beach = beaches.get(i);
				beach.setFrame(textureAtlas, frameNames[frameIndex], frameNames[frameIndex]);
			}
		}
	}

	@Override
	public boolean isInsideArea(int x, int y, int width, int height) {
		return true;
	}

}
