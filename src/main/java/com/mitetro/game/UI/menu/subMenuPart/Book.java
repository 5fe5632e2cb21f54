/*
 * Shows a two-sided book of Page objects that the player turns by dragging or through the scroll
 * methods. Pages sit in two stacks, and the last element of each is the visible top page. A page's
 * rotate value runs from 0 (lying on the right, as reset sets it) to 2 (lying on the left, as
 * scrollLeftSomePage sets it), and update moves a top page to the other stack once it crosses 1.
 * Touches are mapped through the inverse book transform into local coordinates, split at centerX,
 * and forwarded to the page or close button that detectTouch picked. draw rebuilds that transform
 * first whenever position or scale has changed.
 */
package com.mitetro.game.UI.menu.subMenuPart;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.UI.menu.Menu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.TouchListener;

public final class Book extends UIObject {
	/**
	 * Page or close button chosen by the last detectTouch; later drag and up events are forwarded
	 * to it in local coordinates.
	 */
	private TouchAble currentTouchAble;
	private Array<Page> leftStack;
	private Array<Page> rightStack;
	/**
	 * Half the book size; centerX is the line between the two halves, and the centre is the pivot
	 * for scaling.
	 */
	private float centerX;
	private float centerY;
	private boolean isOnRight;
	private Matrix4 transform = new Matrix4();
	private Matrix4 transformInverse = new Matrix4();
	private Matrix4 tempTransform = new Matrix4();
	private Vector3 point = new Vector3();
	/**
	 * Set on touch-down and cleared once a drag hands the page to auto-rotation, so one drag turns
	 * at most one page.
	 */
	private boolean canControlPage = false;
	private float currentTouchX;
	private float currentTouchY;
	private Menu menu;
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	/**
	 * Cleared by setPostion and setScale until draw rebuilds transform and its inverse.
	 */
	private boolean valid = true;
	private SoundManager.FarmSound flipSound = null;
	
	private SimpleButton closeButton;
	
	public Book(MedievalFarmGame gmR, Menu menu, float w, float h) {
		super(gmR);
		
		this.menu = menu;
		
		leftStack = new Array<Page>(10);
		rightStack = new Array<Page>(10);

		centerX = w * 0.5f;
		centerY = h * 0.5f;
		
		initCloseButton();
		
		this.setTouchListener(new TouchListener() {

			@Override
			public boolean handleTouchDown(int x, int y) {
				// Picks currentTouchAble from the raw screen coordinates, since detectTouch does
				// its own conversion.
				detectTouch(x, y, 0, 0);
				
				point.set(x, y, 0);
				toLocalTransform(point);
				int transX = (int)point.x;
				int transY = (int)point.y;
				
				currentTouchX = transX;
				currentTouchY = transY;
				canControlPage = true;
				if (transX > centerX) {
					isOnRight = true;
				}
				else {
					//On Left
					isOnRight = false;
				}
				
				//Send To Current Object
				if (currentTouchAble != null) {
					currentTouchAble.handleTouchDown(transX, transY);
				}
				
				return true;
				
			}

			@Override
			public boolean handleTouchDragged(int x, int y) {
				
				point.set(x, y, 0);
				toLocalTransform(point);
				int transX = (int)point.x;
				int transY = (int)point.y;
				
				if (canControlPage) {
					Page tempPage = null;
					// Drag distance in half-widths, positive when moving left: dragging a right
					// page left by centerX gives 1, the flip midpoint.
					float deltaX = -(transX - currentTouchX) / centerX;
					if (isOnRight) {
						//Right Touch
						if (rightStack.size > 0) {
							tempPage = rightStack.get(rightStack.size - 1);
						}
					}
					else {
						//Left Touch
						if (leftStack.size > 0) {
							tempPage = leftStack.get(leftStack.size - 1);
						}
						// Left pages rest at 2, so dragging right by centerX gives -1 + 2 = 1.
						deltaX += 2;
					}
					
					if (tempPage != null) {
						tempPage.setFakeRotate(deltaX);
						
						//Set A Max Roatet Limt
						if (isOnRight && tempPage.getRotateValue() > 0.7f) {
							tempPage.setAutoRotate(0);
							canControlPage = false;
						}
						else if (!isOnRight && tempPage.getRotateValue() < 1.3f) {
							tempPage.setAutoRotate(1);
							canControlPage = false;
						}
					}
				}
				
				//Send To Current Object
				if (currentTouchAble != null) {
					currentTouchAble.handleTouchDragged(transX, transY);
				}
				
				return true;
			}

			@Override
			public boolean handleInteractDrag(int x, int y) {
				return false;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				point.set(x, y, 0);
				toLocalTransform(point);
				int transX = (int)point.x;
				int transY = (int)point.y;
				
				// On release, a top page that was not dragged far enough is handed back to
				// auto-rotation toward the side it came from.
				if (leftStack.size > 0 && leftStack.get(leftStack.size - 1).getRotateValue() >= 1.3f) {
					leftStack.get(leftStack.size - 1).setAutoRotate(0);
				}
				
				if (rightStack.size > 0 && rightStack.get(rightStack.size - 1).getRotateValue() <= 0.7f) {
					rightStack.get(rightStack.size - 1).setAutoRotate(1);
				}
				
				//Send To Current Object
				if (currentTouchAble != null) {
					currentTouchAble.handleTouchUp(transX, transY);
				}
				
				return true;
			}
			
			@Override
			public boolean handleInteractUp(int x, int y) { return false; }

			@Override
			public void cancelInput() { }
			
		});
		
		this.flipSound = SoundManager.FarmSound.NEWSPAPER_FLIP;
	}
	
	private void initCloseButton() {
		int buttonX = (int)(centerX * 2 - 130);
		int buttonY = (int)(centerY * 2 - 115);
		
		closeButton = new SimpleButton(game);
		SimpleUIGraphic buttonGraphic = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_x"));
		closeButton.setGraphic(buttonGraphic);
		closeButton.setSize(121, 129);
		closeButton.setTouchListener(new ButtonTouchListener() {

			@Override
			public void handleClick() {
				if (isVisible()) {
					menu.close();
				}
			}
			
		});
		closeButton.setPosition(buttonX, buttonY);
	}
	
	private void toLocalTransform(Vector3 point) {
		point.mul(transformInverse);
	}
	
	private void updateTansform() {
		transform.idt();
		tempTransform.idt();
		
		// Scaling pivots on the book centre: move the centre to the origin, scale, then place it
		// at centerX + x, centerY + y. With scale 0.5, centre (400, 240) and x = y = 0, the centre
		// stays put and the edges shrink toward it.
		if (scaleX != 1 || scaleY != 1) {
			transform.translate(-centerX, -centerY, 0);
			tempTransform.setToScaling(scaleX, scaleY, 1);
			tempTransform.mul(transform);
			transform.idt();
			transform.translate(centerX + x, centerY + y, 0);
			transform.mul(tempTransform);
		}
		else {
			transform.translate(x, y, 0);
		}
		transformInverse.set(transform);
		transformInverse.inv();
	
		valid = true;
	}
	
	public void addPageToRightStack(Page page) {
		// The last page added becomes the top, visible page of the right stack.
		page.setPosition(centerX, 0);
		rightStack.add(page);
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		TouchAble result = null;
		currentTouchAble = null;
		point.set(x, y, 0);
		toLocalTransform(point);
		int transX = (int)point.x;
		int transY = (int)point.y;

		// The close button wins; otherwise only the top page of the touched half is tested, and a
		// miss leaves currentTouchAble null.
		result = closeButton.detectTouch(transX, transY, 0, 0);
		if (result != null) {
			currentTouchAble = result;
		}
		else {
			if (transX <= centerX && leftStack.size > 0) {
				Page tempPage = leftStack.get(leftStack.size - 1);
				TouchAble receiver = tempPage.detectTouch(transX, transY, pointer, button);
				if (receiver != null) {
					currentTouchAble = tempPage;
				}
				result = receiver; 
			}
			
			if (transX > centerX && rightStack.size > 0) {
				Page tempPage = rightStack.get(rightStack.size - 1);
				TouchAble receiver = tempPage.detectTouch(transX, transY, pointer, button);
				if (receiver != null) {
					currentTouchAble = tempPage;
				}
				result = receiver; 
			}
		}
		return result;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {
		if (!valid) {
			updateTansform();
		}
		
		tempTransform.set(batch.getTransformMatrix());
		batch.setTransformMatrix(transform);
		
		int size = leftStack.size;
		for (int i = 0; i < size; ++i) {
			Page tempPage = null; 
			// A lower left page is drawn only while the page above it is lifted off 2, so fully
			// covered pages are skipped.
			if (i < size - 1 &&  leftStack.get(i + 1).getRotateValue() < 2.0f) {
				tempPage = leftStack.get(i);
			}
			else if (i == size - 1) {
				tempPage = leftStack.get(i);
			}
			
			if (tempPage != null) {
				tempPage.begin(batch);
				tempPage.draw(batch, delta);
				tempPage.end(batch);
			}
		}
		
		size = rightStack.size;
		for (int i = 0 ; i < size; ++i) {
			Page tempPage = null; 
			// Same rule for the right side: a lower page shows only while the page above has
			// rotated off 0.
			if (i < size - 1 && rightStack.get(i + 1).getRotateValue() > 0) {
				tempPage = rightStack.get(i);
			}
			else if (i == size - 1) {
				tempPage = rightStack.get(i);
			}
			
			if (tempPage != null) {
				tempPage.begin(batch);
				tempPage.draw(batch, delta);
				tempPage.end(batch);
			}
		}
		
		closeButton.draw(batch, delta);
		
		// Restores the batch matrix saved above, so later drawing is not affected by the book
		// transform.
		batch.setTransformMatrix(tempTransform);
	}
	
	public int getLeftPageNum() {
		return leftStack.size;
	}
	
	public int getRightPageNum() {
		return rightStack.size;
	}
	
	public boolean hasTouchOnPage(int x, int y) {
		point.set(x, y, 0);
		toLocalTransform(point);
		int transX = (int)point.x;
		int transY = (int)point.y;

		// Counts any touch on a half that holds pages, without testing y or the page bounds.
		if (transX <= centerX && leftStack.size > 0) {
			return true;
		}
		
		if (transX > centerX && rightStack.size > 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public void matchUIGraphicPart() {
		int size = leftStack.size;
		for (int i = 0 ; i < size; ++i) {
			leftStack.get(i).matchUIGraphicPart();
		}
		size = rightStack.size;
		for (int i = 0 ; i < size; ++i) {
			rightStack.get(i).matchUIGraphicPart();
		}
		closeButton.matchUIGraphicPart();
	}
	
	public void reset() {
		// Walking the left stack from top to bottom leaves its bottom page, the first one turned,
		// on top of the right stack, which restores reading order.
		for (int i = leftStack.size - 1; i >= 0; --i) {
			Page tempPage = leftStack.get(i);
			tempPage.setFakeRotate(0);
			tempPage.cancelAutoRotate();
			rightStack.add(tempPage);
		}
		leftStack.clear();
	}
	
	public void scrollLeftOnePage() {
		int size = rightStack.size;
		if (size > 0) {
			rightStack.get(size - 1).setAutoRotate(0);
		}
	}
	
	public void scrollLeftSomePage(int numPage) {
		// Moves pages at once, with no animation or sound; does nothing when fewer than numPage
		// pages remain on the right.
		if (rightStack.size >= numPage) {
			for (int i = 0; i < numPage; ++i) {
				Page tempPage = rightStack.pop();
				tempPage.setFakeRotate(2);
				tempPage.cancelAutoRotate();
				leftStack.add(tempPage);
			}	
		}
	}
	
	public void scrollRightOnePage() {
		int size = leftStack.size;
		if (size > 0) {
			leftStack.get(size - 1).setAutoRotate(1);
		}
	}
	
	/**
	 * Only marks the transform stale; it is rebuilt on the next draw, so touches before then use
	 * the old inverse.
	 */
	public void setPostion(float x, float y)
	{
		this.x = x;
		this.y = y;
		valid = false;
	}
	
	@Override
	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		valid = false;
	}
	
	@Override
	public void update(float delta)
	{
		closeButton.update(delta);
		
		int size = leftStack.size;
		for (int i = 0 ; i < size; ++i) {
			leftStack.get(i).update(delta); 
		}
		size = rightStack.size;
		for (int i = 0 ; i < size; ++i) {
			rightStack.get(i).update(delta);  
		}
		
		// Each stack hands over at most one page per frame, when its top page crosses the midpoint
		// 1, and plays the flip sound for it.
		if (leftStack.size > 0) {
			if (leftStack.get(leftStack.size - 1).getRotateValue() < 1)
			{
				Page page = leftStack.pop();
				rightStack.add(page);
				if (flipSound != null) {
					game.getSoundManager().play(flipSound);
				}
			}
		}
		if (rightStack.size > 0) {
			if (rightStack.get(rightStack.size - 1).getRotateValue() >= 1)
			{
				Page page = rightStack.pop();
				leftStack.add(page);
				if (flipSound != null) {
					game.getSoundManager().play(flipSound);
				}
			}
		}
	}

}
