/*
 * Extends a scene2d Label with a drop colour for subclasses to draw with, plus helpers that report
 * preferred text size and set alpha.
 */
package com.mitetro.game.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ShadowLabel extends Label {
	protected Color dropColor = Color.BLACK;
	
	private boolean hasShadow = false;
	
	public ShadowLabel(CharSequence and, Label.LabelStyle tryStyle) {
		super(and, tryStyle);
	}
	
	public float getTextBoundHeight(){
		return getPrefHeight();
	}
	
	public float getTextBoundWidth(){
		return getPrefWidth();
	}
	
	public void setAlpha(float value){
		// Writes the actor colour's alpha in place; red, green and blue are kept.
		getColor().a = value;
	}

	public void setDropColor(Color dropColor) {
		this.dropColor = dropColor;
	}

	public void setHasShadow(boolean hasShadow) {
		this.hasShadow = hasShadow;
	}
}
