/*
 * A fixed NPC that draws its own graphic and a message cloud above it, shown or hidden through
 * setMessage and moved with the NPC by setPosition.
 */
package com.mitetro.game.world.worldObject.character.npc;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.UI.menu.NPCMessageMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class ScareCrow extends NPC 
{
	private NPCMessageMenu.MessageCloud messageCloud;
	
	public ScareCrow(MedievalFarmGame game) 
	{
		super(game);
		
		boundingSize[0] = 80;
		boundingSize[1] = 180;
		
		messageCloud = new NPCMessageMenu.MessageCloud(game, 450, 200, 24, 1);
		messageCloud.setIsVisible(false);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha, int renderOrder)
	{
		if(isVisible) {
			// Draws the graphic part directly rather than through super.draw, and only when
			// isVisible.
			worldObjectGraphicPart.draw(batch, parentAlpha);
			// GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
			batch.setBlendFunction(770, 771);
			messageCloud.draw(batch, 1.0f);
			// GL_ONE, GL_ONE_MINUS_SRC_ALPHA
			batch.setBlendFunction(1, 771);
		}
	}
	
	public void setMessage(String text)
	{
		// A null text hides the cloud and keeps the old message.
		if(text == null) {
			messageCloud.setIsVisible(false);
		} else {
			messageCloud.setIsVisible(true);
			messageCloud.setMessage(text);
			messageCloud.matchUIGraphicPart();
		}
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		
		// Uses poX and poY after super.setPosition, placing the cloud 30 right and 190 up from the
		// new position.
		messageCloud.setPosition(poX + 30, poY + 190);
	}
}
