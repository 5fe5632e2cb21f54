/*
 * Draws a holder's background and children under an extra rotation and scale about the holder's
 * centre. setRotation and setScale only take effect after enableTransform(true), which also
 * allocates the matrices. They set isTransforming so that draw applies a matrix only when
 * something differs from identity. matchUIGraphicPart records the on-screen position that
 * computeTransform uses as the pivot, so it must run after moves for the pivot to follow.
 */
package com.mitetro.game.UI.UIHolder;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

/**
 * Change rendering for UIHolder that rotate, scale and move whats within it
 */
public class DynamicHolder extends UIHolder {
	protected Matrix4 oldTransformMatrix, tempTransformMatrix;
	protected Matrix4 newTransformMatrix;
	/**
	 * Holder position in top-transform coordinates, set by matchUIGraphicPart and used as the base
	 * of the pivot.
	 */
	protected int graphicPartRealX;
	protected int graphicPartRealY;
	
	protected boolean isTransforming = false;
	protected boolean canTransform = false;
	
	public DynamicHolder(MedievalFarmGame game) {
		super(game);
	}
	
	protected void computeTransform () {
		// Translate to the pivot, rotate, scale, then translate back. Example: position (100,50)
		// and size 40x20 give pivot (120,60); at scale 0.8 the corner (100,50) lands at (104,52).
		newTransformMatrix.setToTranslation(graphicPartRealX + originX, graphicPartRealY + originY, 0);
		
		if (rotation != 0) {
			newTransformMatrix.rotate(0, 0, 1, rotation);
		}
		if (scaleX != 1 || scaleY != 1) {
			newTransformMatrix.scale(scaleX, scaleY, 0);
		}
		newTransformMatrix.translate(-graphicPartRealX - originX, -graphicPartRealY - originY, 0);
	}
	
	@Override
	public void draw(Batch batch, float deltaTime) {
		if (!isVisible) {
			return;
		}
		
		// The batch matrix is saved and restored around the children so siblings drawn after this
		// holder are unaffected, while nested dynamic holders compose their transforms.
		if (canTransform && isTransforming) {
			// save current matrix
			oldTransformMatrix.set(batch.getTransformMatrix());
			
			// apply this holder's transform on top of the current one
			tempTransformMatrix.set(batch.getTransformMatrix());
			computeTransform();
			
			tempTransformMatrix.mul(newTransformMatrix);
			batch.setTransformMatrix(tempTransformMatrix);
			
			// render the contents
			if (background != null) {
				background.draw(batch, deltaTime);
			}
			
			for (UIObject uiObject: uiObjects) {
				uiObject.draw(batch, deltaTime);
			}
			
			// restore old matrix
			batch.setTransformMatrix(oldTransformMatrix);
		} else {
			if (background != null) {
				background.draw(batch, deltaTime);
			}
			
			for (UIObject uiObject: uiObjects) {
				uiObject.draw(batch, deltaTime);
			}
		}
	}
	
	public void enableTransform (boolean enable) {
		canTransform = enable;
		// Matrices are allocated once, on the first enable; draw only touches them when
		// canTransform is true.
		if (canTransform && newTransformMatrix == null) {
			newTransformMatrix = new Matrix4();
			oldTransformMatrix = new Matrix4();
			tempTransformMatrix = new Matrix4();
		}
		
		if (!canTransform) {
			isTransforming = false;
			
			// Disabling resets rotation and scale, so a later re-enable starts from identity.
			rotation = 0;
			scaleX = 1;
			scaleY = 1;
		}
	}
	
	public float getRotation () {
		return rotation;
	}

	/**
	 * Positions the background and records the real position used as transform origin,
	 * then updates the children.
	 */
	@Override
	public void matchUIGraphicPart () {
		localCoors.set(0, 0);
		this.toTopTransformCoordinates(localCoors);
		if (background != null) {
			background.setPosition((int)localCoors.x, (int)localCoors.y);
		}
		
		graphicPartRealX = (int)localCoors.x;
		graphicPartRealY = (int)localCoors.y;
		for (UIObject object: uiObjects) {
			object.matchUIGraphicPart();
		}
	}
	
	public void setRotation (float rotation) {
		if (canTransform) {
			this.rotation = rotation;
			if (this.rotation == 0 && scaleX == 1 && scaleY == 1) {
				isTransforming = false;
			} else {
				isTransforming = true;
			}
		}
	}

	@Override
	public void setScale (float scaleX, float scaleY) {
		if (canTransform) {
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			
			if (rotation == 0 && this.scaleX == 1 && this.scaleY == 1) {
				isTransforming = false;
			} else {
				isTransforming = true;
			}
		}
	}
	
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		// Centring the origin makes rotation and scale act about the middle of the holder.
		originX = width * 0.5f;
		originY = height * 0.5f;
	}
}
