package com.mitetro.game.tool;

import c.a.a.v.b_2;
import c.a.a.y.a.k.f;

public class ShadowLabel extends f {
	/**
	 * The colour OutLineLabel uses for its outline copies; setDropColor stores the given
	 * reference.
	 */
	protected b_2 dropColor = b_2.i;
	
	private boolean hasShadow = false;
	
	public ShadowLabel(CharSequence and, f.a_2 tryStyle) {
		super(and, tryStyle);
	}
	
	public float getTextBoundHeight(){
		return getPrefHeight();
	}
	
	public float getTextBoundWidth(){
		return getPrefWidth();
	}
	
	public void setAlpha(float value){
		// Writes straight into the object returned by getColor(), changing no other component.
		getColor().d = value;
	}

	public void setDropColor(b_2 dropColor) {
		this.dropColor = dropColor;
	}

	public void setHasShadow(boolean hasShadow) {
		this.hasShadow = hasShadow;
	}
}
