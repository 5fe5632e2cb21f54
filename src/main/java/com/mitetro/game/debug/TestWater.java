/*
 * Character with a base of 1 by 4 that is drawn through the water shader. Two timers advance each
 * update and wrap past 5 and 6 seconds, and both are passed to the shader as uniforms on each
 * visible draw.
 */
package com.mitetro.game.debug;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.ShaderManager;
import com.mitetro.game.world.MCharacter;
import com.mitetro.game.world.WorldObjectGraphicPart;

public class TestWater extends MCharacter {
	
	public static final int[] base = new int[]{
			1, 4
	};
	
	private float time = 0;
	private float timeB = 0;
	
	public TestWater(MedievalFarmGame game){
		super(game);
		
		baseSize[0] = base[0];
		baseSize[1] = base[1];
	}

	@Override
	public void backup() {}

	@Override
	public void draw(Batch batch, float delta, int layer){
		if(isVisible){
			// The shader is set before its uniforms and the draw, then reset to null so later
			// draws on the batch use the default shader.
			batch.setShader(ShaderManager.instance.getWaterShader());
			
			ShaderManager.instance.getWaterShader().setUniformf("time", time);
			ShaderManager.instance.getWaterShader().setUniformf("timeB", timeB);
			worldObjectGraphicPart.draw(batch, delta);
			
			batch.setShader(null);
		}
	}

	@Override
	public void pool() {}
	
	@Override
	public void update(float delta, int layer){
		super.update(delta, layer);
		
		time += delta;
		// Resets once past 5, so time stays roughly within 0..5; timeB wraps the same way past 6.
		if(time>5){
			time = 0;
		}
		
		timeB += delta;
		if(timeB>6){
			timeB = 0;
		}
	}
	
	@Override
	protected void updateBoundingBox(){
		WorldObjectGraphicPart graphicPart = worldObjectGraphicPart;
		// Without a graphic part the bounding box is left unchanged.
		if(graphicPart!=null){
			graphicPart.setBoundingBox(boundingBox);
		}
	}
}
