/*
 * Base for UI elements in a parent chain, where each element's `x`, `y` is an offset from its
 * parent. It converts points up and down the chain and through a `TableInterface` found on this
 * element or its nearest ancestor. Hit testing is an axis-aligned box check on position and size
 * with inclusive edges. Scale, rotation and origin are stored but not used by the conversions
 * shown. `draw` and `drawOnLayer` only return early when the element is hidden.
 */
package com.mitetro.game.UI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.UI.menu.TableInterface;
import com.mitetro.game.medievalFarm.GameObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;

public abstract class UIObject extends GameObject{

	protected MedievalFarmGame game;
	
	private UIObject parent = null;
	private TableInterface tableInterface=null;
	
	protected boolean isVisible=true;
	
	protected float x,y,scaleX=1,scaleY=1,rotation=0;
	protected float originX=0,originY=0;
	
	protected Vector2 localCoors;
	
	protected int width,height;
	
	public UIObject(MedievalFarmGame game) {
		this.game=game;
		localCoors = new Vector2(0,0);
	}

	/**
	 * Adds only this element's own offset and ignores scale and rotation. The same vector is
	 * changed in place and returned.
	 */
	private Vector2 localToParentCoordinates (Vector2 localCoords) {
		float childX = this.x;
		float childY = this.y;
		localCoords.x += childX;
		localCoords.y += childY;
		return localCoords;
	}

	private Vector2 parentToLocalCoordinates (Vector2 parentCoords) {
		float childX = this.x;
		float childY = this.y;
		parentCoords.x -= childX;
		parentCoords.y -= childY;
		return parentCoords;
	}
	
	@Override
	public TouchAble detectTouch(int ex, int ey, int pointer,int button) {
		// `ex`, `ey` must be in the same space as `x`, `y`, which is the parent's space. For
		// example, an element at (10,20) sized 30x40 matches (40,60) but not (41,60).
		if(ex>=this.x && ex<=this.x+width && ey>=this.y && ey<=this.y+height)
		return this;
		else return null;
	}

	public abstract void matchUIGraphicPart();
	
	public void updateVPLowerLeftPoint(int x,int y){
		
	}
	
	public void setAlpha(float a){
		
	}
	
	public void draw(Batch ba, float a) {
		if(!isVisible)return;
	}
	
	public void update(float dt) {

	}

	public void drawOnLayer(Batch ba, float a) {
		if(!isVisible)return;
	}
	
	public int getHeight(){
		return this.height;
	}
	
	public float getOriginX() {
		return originX;
	}

	public float getOriginY() {
		return originY;
	}

	public UIObject getParent(){
		return parent;
	}
	
	// Finds the nearest table interface up the parent chain and caches it on this object.
	protected TableInterface getTableInterface () {
		// The search starts at this element, so its own interface wins. Once it is cached, later
		// calls stop on the first step even if an ancestor's interface changes.
		UIObject parent = this;
		while (parent != null) {
			if (parent.tableInterface != null) {
				this.tableInterface = parent.tableInterface;
				return parent.tableInterface;
			}
			parent = parent.parent;
		}
		return null;
	}
	
	public int getWidth(){
		return this.width;
	}
	
	public float getX(){
		return this.x;
	}
	
	public float getY(){
		return this.y;
	}
	
	public boolean isVisible(){
		return this.isVisible;
	}
	
	public void setIsVisible(boolean isVisible){
		this.isVisible=isVisible;
	}
	
	public void setOrigin (float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
	}
	
	public void setParent(UIObject uiObject){
		this.parent=uiObject;
	}
	
	public void setPosition(float x,float y){
		this.x=x;
		this.y=y;
	}
	
	public void setScale(float sx,float sy){
		this.scaleX=sx;
		this.scaleY=sy;
	}
	
	public void setSize(int width,int height){
		this.width=width;
		this.height=height;
	}
	
	public void setTableInterface(TableInterface tableInterface){
		this.tableInterface=tableInterface;
	}
	
	public void setX(float x){
		this.x=x;
	}
	
	public void setY(float y){
		this.y=y;
	}
	
	public Vector2 stageToLocalCoordinates (Vector2 stageCoords) {
		UIObject parentCopy = parent;
		TableInterface tableInterface=getTableInterface();

		// Only ancestors' offsets are removed, not this element's own, so the result lands in this
		// element's parent space. For example, a parent at (100,50) under a grandparent at (10,10)
		// turns the stage point (150,80) into (40,20).
		while(parentCopy != null) {
			parentCopy.parentToLocalCoordinates(stageCoords);
			parentCopy = parentCopy.parent;
		}
		// The table conversion comes after the ancestor offsets are removed.
		// `toUIStageCoordinates` reverses this, applying it after adding them back.
		if (tableInterface != null)
			tableInterface.stageToLocal(stageCoords);
		return stageCoords;
	}
	
	public Vector2 toTopTransformCoordinates (Vector2 localCoords) {
		// This element's own offset is included, so the input point is relative to this element's
		// corner. For example, (0,0) in a child at (5,5) under a parent at (100,50) becomes
		// (105,55).
		UIObject object = this;
		while (object != null) {
			object.localToParentCoordinates(localCoords);
			object = object.parent;
		}
		return localCoords;
	}
	
	public Vector2 toUIStageCoordinates (Vector2 localCoords) {
		TableInterface tableInterface=getTableInterface();
		UIObject object = this;
		while (object != null) {
			object.localToParentCoordinates(localCoords);
			object = object.parent;
		}
		if (tableInterface != null) tableInterface.localToStage(localCoords);
		return localCoords;
	}
	
}
