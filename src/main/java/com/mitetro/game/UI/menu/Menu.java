/*
 * Base for popup menus built as scene2d tables. Each menu wraps a TableInterface child that holds
 * its UI objects, and adding, removing, sizing, updating, background and graphic matching are
 * passed on to that child. open and close switch visibility and report to the game's UI manager.
 * detectTouch sends a touch into the interface, or keeps it on the menu when no child takes it.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.TouchListener;

public abstract class Menu extends Table implements TouchAble
{
	/**
	 * Scratch vector shared by every Menu and reused by each detectTouch call, so no vector is
	 * allocated per touch.
	 */
	public static Vector2 coor = new Vector2();
	
	public static float tapMenuScaleUp = 1.1f;
	
	protected int vpX, vpY; // relative position to view port screen.
	/**
	 * When false, updateVPLowerLeftPoint leaves the position alone and the menu stops following
	 * the viewport.
	 */
	protected boolean keepReferToVP = true;
	
	protected float fitScaleX = 1;
	protected float fitScaleY = 1;
	/**
	 * While set, close does nothing; isLockEdit makes detectTouch return null so the touch passes
	 * by this menu.
	 */
	protected boolean isLockClose = false;
	protected boolean isLockEdit;
	
	protected MedievalFarmGame game;
	private SimpleButton closeBt;

	protected TableInterface tableInterface;
	
	public Menu(MedievalFarmGame game)
	{
		this(game, new TableInterface());
	}
	
	public Menu(MedievalFarmGame game, TableInterface tableInter)
	{
		setTransform(true);
		this.game = game;
		tableInterface = tableInter;
		tableInter.setTable(this);
		// Kept out of scene2d's own hit testing; touches reach the interface only through
		// detectTouch below.
		tableInter.setTouchable(Touchable.disabled);
		addActor(tableInter);
		setVisible(false);
	}
	
	public void addUIObject(UIObject uiObj)
	{
		tableInterface.addUIObject(uiObj);
	}
	
	public void close()
	{
		if(!isLockClose)
		{
			setVisible(false);
			game.getUIManager().closeMenuFinished();
		}
	}
	
	public UIObject createStandarCloseBt()
	{
		SimpleButton button = new SimpleButton(game);
		button.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_x")));
		button.setSize(121, 129);
		button.setTouchListener(new ButtonTouchListener() {
			
			@Override
			public void handleClick() 
			{
				// Only a visible menu closes on click.
				if(isVisible())
				{
					close();	
				}
			}
		});
		// Kept so setIsLocked can lock the button; a lock set before this call is not applied to
		// the new button.
		closeBt = button;
		return button;
	}

	@Override
	public void cancelInput() 
	{
	}

	public void dispose() 
	{
	}
	
	public void debugDrawBounding(com.badlogic.gdx.graphics.g2d.Batch batch, ShapeRenderer shapeRen)
	{
		// Outlines the bounds in parent coordinates; shapeRen must already be begun by the caller.
		shapeRen.line(getX(), getY(), getX(), getY() + getHeight());
		shapeRen.line(getX(), getY(), getX() + getWidth(), getY());
		shapeRen.line(getX() + getWidth(), getY(), getX() + getWidth(), getY() + getHeight());
		shapeRen.line(getX(), getY() + getHeight(), getX() + getWidth(), getY() + getHeight());
	}
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) 
	{
		TouchAble touch = null;
		
		if(!isLockEdit)
		{
			coor.set(x, y);
			// Bounds checks are inclusive in local space, e.g. width 720 accepts x from 0 to 720.
			parentToLocalCoordinates(coor);
			if(coor.x >= 0 && coor.x <= getWidth())
			{
				if(coor.y >= 0 && coor.y <= getHeight())
				{
					touch = tableInterface.detectTouch((int)coor.x, (int)coor.y, pointer, button);
					// A hit that no child claims still returns the menu, so the touch does not
					// fall through to what lies behind it.
					if(touch == null)	touch = this;
				}
			}
		}
		
		return touch;
	}
	
	@Override
	public void setTouchListener(TouchListener listener) {}
	@Override
	public boolean handleTouchDown(int x, int y) 
	{
		return false;
	}
	@Override
	public boolean handleTouchDragged(int x, int y) 
	{
		return false;
	}
	@Override
	public boolean handleTouchUp(int x, int y) 
	{
		return false;
	}
	@Override
	public boolean handleInteractDrag(int x, int y) 
	{
		return false;
	}
	@Override
	public boolean handleInteractUp(int x, int y) {
		return false;
	}
	
	public TableInterface getTableInterface()
	{
		return tableInterface;
	}
	
	public void matchUIGraphicPart()
	{
		tableInterface.matchUIGraphicPart();
	}
	
	public void open()
	{
		game.getUIManager().openMenu(this, true);
		
		setVisible(true);
	}
	
	public void initialSetting() {}
	
	public void removeUIObject(UIObject uiObj)
	{
		tableInterface.removeUIObject(uiObj);
	} 
	
	public void setData(){}
	
	public void setFitScale(float scx, float scy)
	{
		fitScaleX = scx;
		fitScaleY = scy;
	}
	
	public void setIsLocked(boolean isLockClose, boolean isLockEdit) 
	{
		this.isLockClose = isLockClose;
		this.isLockEdit = isLockEdit;
		
		if(closeBt != null)
		{
			closeBt.setIsLock(isLockClose);
		}
	}
	
	public void setMenuBackground(UIGraphicPart graphicPart)
	{
		tableInterface.setBackground(graphicPart);
	}
	
	public void setReferScreenXY(int x, int y)
	{
		vpX = x;
		vpY = y;
	}
	
	@Override
	public void setSize(float width, float height)
	{
		super.setSize(width, height);
		// Keeps the interface the same size as the menu so its layout and touch area match.
		tableInterface.setSize(width, height);
	}
	
	public void update(float timeDelta)
	{
		tableInterface.update(timeDelta);
	}
	
	public void updateVPLowerLeftPoint(int x, int y)
	{
		if(keepReferToVP)
		{
			// Offset from the viewport's lower-left corner: with vpX 10, vpY 20 and corner (100,
			// 50) the menu moves to (110, 70).
			setPosition(x + vpX, y + vpY);
		}
	}
	public void worldChangedUpdate(){}
}
