/*
 * Draws a storage bar from a background image, a pointer sprite slid along it by a fraction, and a
 * text label centered across the 412-wide holder.
 */
package com.mitetro.game.UI.menu.subMenuPart;

import com.badlogic.gdx.graphics.Color;

import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class StorageBar extends StaticHolder {

	private GraphicUIObject pointer;
	private int range = 320;
	private int offset = 47;
	private CLabel label;
	
	public StorageBar(MedievalFarmGame game) {
		super(game);
		setSize(412, 120);
		
		GraphicUIObject background = new GraphicUIObject(game);
		background.setGraphic(new SimpleUIGraphic(game.getGraphicManager().
				getUITextureAtlas(8).createSprite("storage_bar_a")));
		background.setPosition(0, 50);
		
		pointer = new GraphicUIObject(game);
		pointer.setGraphic(new SimpleUIGraphic(game.getGraphicManager().
				getUITextureAtlas(8).createSprite("storage_bar_b")));
		pointer.setPosition(0, background.getY());
		
		label = new CLabel(game, 33, Color.WHITE, true);
		label.setLabelAlignment(1);
		label.setPosition(0, 10);
		
		addUIObject(background);
		addUIObject(pointer);
		addUIObject(label);
	}
	
	public void setLabelText(String storageStamp) {
		label.setText(storageStamp);
		// The label is re-centered after each text change, using the width read after the new text
		// is set.
		label.setX(UIUtil.getCentralX(label.getWidth(), getWidth()));
		matchUIGraphicPart();
	}
	
	public void setPercentage(float percentage) {
		// The fraction is clamped to 0..1, and the pointer's center is placed at offset + fraction
		// * range, so it travels from x 47 to 367. A fraction of 0.5 centers it at 207.
		if(percentage < 0f) {
			percentage = 0f;
		} else if(percentage > 1f) {
			percentage = 1f;
		}
		
		pointer.setX(
				percentage * range + offset - pointer.getWidth() * 0.5f
				);
		
		pointer.matchUIGraphicPart();
	}
}
