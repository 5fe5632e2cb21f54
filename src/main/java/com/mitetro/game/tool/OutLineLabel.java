/*
 * Draws a label outlined by two copies of its text in dropColor, offset 2 pixels down-left and
 * up-right, then draws the real text on top at the original position.
 */
package com.mitetro.game.tool;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class OutLineLabel extends ShadowLabel{

	public OutLineLabel(CharSequence and,
			Label.LabelStyle tryStyle) {
		super(and, tryStyle);
	}
	
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		float red = getColor().r;
		float green = getColor().g;
		float blue = getColor().b;
		float alpha = getColor().a;
		
		setColor(dropColor);
		// Net offsets are -2, then +2, then 0, so the actor ends where it started.
		setPosition(getX() - 2, getY() - 2);
		super.draw(batch, parentAlpha);
		
		setPosition(getX() + 4, getY() + 4);
		super.draw(batch, parentAlpha);
		
		// All four colour components, alpha included, are restored.
		setColor(red, green, blue, alpha);
		setPosition(getX() - 2, getY() - 2);
		
		super.draw(batch, parentAlpha);
	}
}
