/*
 * A button that swaps between an on and an off graphic, each with its own reference position.
 * Switching also resizes the button to the visible graphic and moves it. setButtonGraphics must be
 * called before switchOnOff.
 */
package com.mitetro.game.UI.UIHolder;

import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class OnOffButton extends ButtonHolder {
	private int[] onPos = new int[2];
	private int[] offPos = new int[2];
	
	private int[] onSize = new int[2];
	private int[] offSize = new int[2];
	
	private GraphicUIObject onGraphic;
	private GraphicUIObject offGraphic;
	
	public OnOffButton (MedievalFarmGame game) {
		super(game);
	}
	
	public void setButtonGraphics (UIGraphicPart onGraphic, UIGraphicPart offGraphic) {
		onSize[0] = onGraphic.getWidth(); onSize[1] = onGraphic.getHeight();
		offSize[0] = offGraphic.getWidth(); offSize[1] = offGraphic.getHeight();
		
		this.onGraphic = new GraphicUIObject(game);
		this.onGraphic.setGraphic(onGraphic);
		
		this.offGraphic = new GraphicUIObject(game);
		this.offGraphic.setGraphic(offGraphic);
		
		// Only the off graphic is visible at first, matching the off state.
		this.onGraphic.setIsVisible(false);
		this.addUIObject(this.onGraphic);
		this.addUIObject(this.offGraphic);
	}
	
	public void setOffReferPos (int x, int y) {
		offPos[0] = x;
		offPos[1] = y;
	}
	
	public void setOnReferPos (int x, int y) {
		onPos[0] = x;
		onPos[1] = y;
	}
	
	public void switchOnOff (boolean isOn) {
		onGraphic.setIsVisible(isOn);
		offGraphic.setIsVisible(!isOn);
		
		if (isOn) {
			// setSize also re-centres the transform origin; reference positions stay at (0,0)
			// until set.
			setSize(onGraphic.getWidth(), onGraphic.getHeight());
			setPosition(onPos[0], onPos[1]);
		} else {
			setSize(offGraphic.getWidth(), offGraphic.getHeight());
			setPosition(offPos[0], offPos[1]);
		}
		
		// Re-syncs the background and the transform pivot with the new size and position.
		matchUIGraphicPart();
	}
}
