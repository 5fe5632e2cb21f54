/*
 * Shows a product graphic that periodically performs an elastic jump by moving its sprite's
 * vertices directly. An optional ShingBase pulses in scale underneath it. ProductItem passes its
 * position, layout, drawing and updates on to the base, so both stay together.
 */
package com.mitetro.game.UI.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class ProductItem extends Item {
	
	public static final int cdefaultSize = 128;
	private Sprite graphic;
	
	
	private float jumpDuration = .9f;
	/**
	 * A random start in [0,1) s keeps items from jumping in step.
	 */
	private float jumpTime = (float) Math.random();
	
	private ShingBase shingBase = null;
	
	public ProductItem(MedievalFarmGame g) {
		this(g, null, 0);
	}

	public ProductItem(MedievalFarmGame g, String uiID, int uiSize) {
		super(g, uiID, uiSize);

	}
	
	public void setPosition(float posX, float posY){
		super.setPosition(posX, posY);
		if(shingBase!=null)
			shingBase.setPosition(posX, posY);
	}
	
	/**
	 * The part must be a SimpleUIGraphic; its Sprite is cached for the vertex changes in
	 * updateElasticJump.
	 */
	public void setGraphic(UIGraphicPart uiGraphicPart){
		this.uiGraphicPart = uiGraphicPart;
		this.setSize(width, height);
		graphic = ((SimpleUIGraphic)this.uiGraphicPart).getGraphic();
		}
	
	public void matchUIGraphicPart(){
		super.matchUIGraphicPart();

		if(shingBase!=null){
			shingBase.matchUIGraphicPart();
		}
	}
	
	public void setShingBase(ShingBase shingBase){
		this.shingBase = shingBase;
		if(this.shingBase!=null){
			this.shingBase.setPosition(x, y);
			this.shingBase.matchUIGraphicPart();
		}
	}
	
	
	public void draw(Batch batch, float parantAlpha){
		
		if(!isVisible)
			return;
	
		if(shingBase!=null)
			shingBase.draw(batch, parantAlpha);
		
		uiGraphicPart.draw(batch, parantAlpha);
	}
	
	public void update(float delta){
		super.update(delta);
		updateElasticJump(delta);
		if(shingBase!=null)
			shingBase.update(delta);
	}
	
	private void updateElasticJump(float delta){
		float jumpValue = 0;
		jumpTime += delta;

		if(jumpTime > 0){
			if(jumpTime > jumpDuration)
				jumpTime = jumpDuration;
			// jumpTime is normalized to 0..1 for the curve, then scaled back below. Examples: 0.15
			// gives 10, 0.5 gives 5 and 0.85 gives -5.
			jumpTime /= jumpDuration;
			
			// rises to 20, falls to -10, then settles back to 0
			if(jumpTime<.3f){
				jumpValue = 20 * (jumpTime/.3f);
			}else if(jumpTime<.7f){
				float diff =  jumpTime - .3f;
				jumpValue = 20 -30 * (diff/.4f);
			}else{
				float diff =  jumpTime - .7f;
				jumpValue = -10 + 10 * (diff/.3f);
			}
			
			// Sprite vertices hold five floats each, so indices 0 and 5 are the left x values, 10
			// and 15 the right x values, and 6 and 11 the top y values. The quad widens by
			// jumpValue on each side and its top rises by twice that.
			float[] massesCoors = graphic.getVertices();
			massesCoors[0] = graphic.getX() - jumpValue;
			massesCoors[5] = massesCoors[0];
			
			massesCoors[6] = graphic.getY() + graphic.getHeight() + 2* jumpValue;
			
			massesCoors[10] = graphic.getX()+ graphic.getWidth() + jumpValue;
			massesCoors[11] = massesCoors[6];
			massesCoors[15] = massesCoors[10];
			
			// At the end jumpValue is 0, so the sprite rests undeformed. The negative time then
			// waits 3 s before the next jump.
			if(jumpTime>=1){
				// pause before the next jump
				jumpTime = -3f;
			}else{
				jumpTime *= jumpDuration;
			}
		}
		
	}
	
	public static class ShingBase extends GraphicUIObject{
		
		private float scaleDuration = 1.f;
		private float scaleTime = 0;
		private int zoomDir = 1;
		
		public ShingBase(MedievalFarmGame g) {
			super(g);
			this.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(1).createSprite("shinng-base")));
			
			this.setSize(cdefaultSize, cdefaultSize);
			
		}


		/**
		 * The scale swings between 1 and 1.3, taking one scaleDuration each way.
		 */
		private void updateScale(float delta){
			scaleTime += delta * zoomDir;
			
			if(scaleTime <0){
				scaleTime = 0;
				zoomDir = 1;
			}else if(scaleTime > scaleDuration){
				scaleTime = scaleDuration;
				zoomDir = -1;
			}

			float factor = scaleTime / scaleDuration;
			float scaleXY = 1 + factor * .3f;
			uiGraphicPart.setScale(scaleXY, scaleXY);
		}
		
		public void update(float delta){
			updateScale(delta);
		}
	}
}
