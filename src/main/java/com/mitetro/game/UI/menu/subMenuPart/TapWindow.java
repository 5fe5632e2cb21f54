/*
 * Builds a two-tab panel: a nine-patch background with two TapButton tabs stacked along its left
 * edge, each tab carrying an icon. The static factories differ only in the icons they place on the
 * tabs, and all of them go through the private constructor. A tab click first calls switchButton,
 * which reorders the two tabs around the background in the holder's child list and updates their
 * on/off look. It then runs the optional handler passed in for that tab. The window starts with
 * the first tab selected.
 */
package com.mitetro.game.UI.menu.subMenuPart;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.ToggleUIGraphic;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;

/**
 * Panel with two tab buttons; the selected tab is drawn in front of the panel.
 * */
public class TapWindow extends StaticHolder{
	/**
	 * Upper tab, index 0; it is the selected tab after construction.
	 */
	private TapButton btA;
	/**
	 * Lower tab, index 1.
	 */
	private TapButton btB;
	
	private TapWindow(MedievalFarmGame game, int width2, int height2,
			ButtonTouchListener.ClickHandler handlerA, ButtonTouchListener.ClickHandler handlerB, GraphicUIObject obj1, GraphicUIObject obj2){
		super(game);
		

		GraphicUIObject bg = new GraphicUIObject( game );
		
		CNinePatch np = new CNinePatch( game.getGraphicManager().getUITextureAtlas(78).findRegion("rankno"), 
													28, 28, 25, 22 );
		bg.setGraphic( new NinePatchGraphic(np) );
		bg.setSize( width2, height2);
		
		btA = new TapButton(game, obj1, 151, 155);
		// The origin sits 20 px in from the tab's right edge and at half its height; it is the
		// pivot for the setScale calls made when the tab is switched or pressed.
		btA.setOrigin( btA.getWidth() - 20, btA.getHeight()*0.5f );
		btB = new TapButton(game, obj2, 151, 155);
		btB.setOrigin( btB.getWidth() - 20, btB.getHeight()*0.5f );
		
		// The panel starts 20 px left of the tab's right edge, so the tabs overlap it by 20 px;
		// with 151-wide tabs it sits at x = 131.
		bg.setPosition(btA.getWidth() - 20, 0);
		// Tab A sits 20 px below the panel top, and tab B sits under it, again overlapping by 20
		// px; for height 500, A is at y = 500 - 155 - 20 = 325 and B at y = 325 - 155 + 20 = 190.
		btA.setPosition(0, bg.getHeight() - btA.getHeight() - 20);
		btB.setPosition(0, btA.getY() - btB.getHeight() + 20);
		
		btA.setTouchListener( new ButtonTouchListener(){

			@Override
			public void handleClick() {
				// The selection changes before the caller's handler runs, so the handler already
				// sees this tab marked on; a null handler only switches tabs.
				switchButton(0);
				
				if( handlerA != null ) handlerA.click();
			}
		} );
		btB.setTouchListener( new ButtonTouchListener(){

			@Override
			public void handleClick() {
				switchButton(1);
				
				if( handlerB != null ) handlerB.click();
			}
		} );
		
		// This initial order puts tab B before the panel and tab A after it, the same order that
		// switchButton(0) rebuilds below.
		this.addUIObject(btB);
		this.addUIObject(bg);
		this.addUIObject(btA);
		
		
		// The holder size comes from the bounding box of the three children, so it covers the tab
		// strip plus the panel and is wider than the width passed in.
		UIUtil.setHolderSizeToBounding(this);
		
		this.switchButton(0);
	}
	
	public static TapWindow createLeaderBoardTapWindow( MedievalFarmGame game, 
			int width, int height, final ButtonTouchListener.ClickHandler handlerA, final ButtonTouchListener.ClickHandler handlerB){
		
		Sprite icon1 = game.getGraphicManager().getUITextureAtlas(47).createSprite("button_worldrank");
		GraphicUIObject obj1 = new GraphicUIObject( game );
		obj1.setGraphic( new SimpleUIGraphic(icon1) );
		// Every factory places its icons at (30, 30) inside the tab.
		obj1.setPosition( 30, 30 );
		Sprite icon2 = game.getGraphicManager().getUITextureAtlas(47).createSprite("button_frdrank");
		GraphicUIObject obj2 = new GraphicUIObject( game );
		obj2.setGraphic( new SimpleUIGraphic(icon2) );
		obj2.setPosition( 30, 30 );
		
		return new TapWindow(game, width, height, handlerA, handlerB, obj1, obj2);
	}
	
	public static TapWindow createStorageTapWindow( MedievalFarmGame game, 
			int width, int height, final ButtonTouchListener.ClickHandler handlerA, final ButtonTouchListener.ClickHandler handlerB){
		
		Sprite icon1 = game.getGraphicManager().getUITextureAtlas(52).createSprite("barn_icon");
		
		GraphicUIObject obj1 = new GraphicUIObject(game);
		obj1.setGraphic( new SimpleUIGraphic(icon1) );
		// Storage icons are shrunk to 80 % and truncated to int, so a 100 px side becomes 80.
		obj1.setSize((int)(obj1.getWidth()*0.8f), (int)(obj1.getHeight()*0.8f));
		obj1.setPosition(30, 30);
		
		Sprite icon2 = game.getGraphicManager().getUITextureAtlas(52).createSprite("silo_icon");
		
		GraphicUIObject obj2 = new GraphicUIObject(game);
		obj2.setGraphic( new SimpleUIGraphic(icon2) );
		obj2.setSize((int)(obj2.getWidth()*0.8f), (int)(obj2.getHeight()*0.8f));
		obj2.setPosition(30, 30);
		
		return new TapWindow(game, width, height, handlerA, handlerB, obj1, obj2);
	}
	
	public static TapWindow creteLevelInfoTapWindow( MedievalFarmGame game, 
			int width, int height, final ButtonTouchListener.ClickHandler handlerA, final ButtonTouchListener.ClickHandler handlerB){
		Sprite icon1 = game.getGraphicManager().getUITextureAtlas(79).createSprite("star_icon");
		GraphicUIObject obj1 = new GraphicUIObject(game);
		obj1.setGraphic( new SimpleUIGraphic(icon1) );
		obj1.setPosition(30, 30);
		
		Sprite icon2 = game.getGraphicManager().getUITextureAtlas(79).createSprite("more_information_icon");
		GraphicUIObject obj2 = new GraphicUIObject(game);
		obj2.setGraphic( new SimpleUIGraphic(icon2) );
		obj2.setPosition(30, 30);
		
		return new TapWindow(game, width, height, handlerA, handlerB, obj1, obj2);
	}
	
	/**
	 * Index 0 yields tab A; 1 and any other value yield tab B.
	 */
	public TapButton getButton( int index ){
		switch(index){
		case 0:
			return btA;
		case 1:
			return btB;
		default:
			return btB;
		}
	}
	
	/**
	 * Both tabs are taken out and re-inserted so that the selected one goes to the end of the
	 * child list and the other to the front, behind the panel; only 0 and 1 re-add them, and any
	 * other index leaves both removed.
	 */
	public void switchButton( int index ){
		removeUIObject(btA);
		removeUIObject(btB);
		
		switch( index ){
		case 0:
			addAtFirst(btB);
			addAtLast(btA);
			
			btB.setIsOn(false);
			btA.setIsOn(true);
			break;
		case 1:
			addAtFirst(btA);
			addAtLast(btB);
			
			btB.setIsOn(true);
			btA.setIsOn(false);
			break;
		}
	}
	
	
	
	/**
	 * A tab button whose look follows isOn: full size with an untinted icon when selected, scaled
	 * to offScale with a greyed icon when not.
	 */
	public static class TapButton extends ButtonHolder{
		private final static float offScale = 0.9f;
		private boolean isOn;
		private ToggleUIGraphic toggleBg;
		private GraphicUIObject icon;
		
		private void setIsOn(boolean b){
			isOn = b;
			// The background toggle flag is the inverse of isOn.
			toggleBg.setIsToggle( !b );
			if( isOn ) {
				this.setScale(1.0f, 1.0f);
				icon.getUIGraphicPart().setColor(1f, 1f, 1f, 1f);
			}
			else {
				this.setScale(offScale, offScale);
				// Off tabs scale the icon's RGB by 0.7 and keep alpha at 1.
				icon.getUIGraphicPart().setColor(0.7f, 0.7f, 0.7f, 1f);
			}
		}
		
		
		
		
		
		private TapButton( MedievalFarmGame game, GraphicUIObject icon, int width2, int height2){
			super(game);
			
			this.setSize( width2, height2 );
			
			TextureAtlas atlas = game.getGraphicManager().getUITextureAtlas(78);
			toggleBg = new ToggleUIGraphic( atlas.createSprite("tab_bg_on"), atlas.createSprite("tab_bg_off") );
			setBackground(toggleBg);
			
			this.icon = icon;
			this.addUIObject( icon );
		}

		/**
		 * Hit test on the tab's unscaled rectangle, edges included; a hit returns the tab itself
		 * and not its icon, so the icon never receives touches. Locked or hidden tabs return null.
		 */
		@Override
		public TouchAble detectTouch(int x, int y, int pixel, int button) {

			if( isLocked ) return null;

			if( isVisible ) {
				if( x >= this.x && x <= this.x + width &&
					y >= this.y && y <= this.y + height) {
					return this;
				}
			}

			return null;
		}
		
		@Override
		protected void updateScale( float delta ){
			// zoomTime is clamped to the range 0..zoomDuration, and the zoom ends when zoomTime
			// falls back to 0. The press dip is measured from each tab's own base scale: an on tab
			// goes 1.0 to 0.8, an off tab 0.9 to 0.7. This way a pressed off tab does not jump to
			// full size.
			zoomTime += delta*zoomDir;
			
			if( zoomTime < 0 ){
				zoomTime = 0;
				// isZoom is cleared only once the release has run zoomTime back below zero.
				isZoom = false;
			}
			else if( zoomTime > zoomDuration ){
				zoomTime = zoomDuration;
			}
			
			float scaleValue;
			// Example: halfway through (zoomTime = zoomDuration / 2), an on tab is at 0.9 and an
			// off tab is at 0.8.
			if( isOn ) scaleValue = 1f + (zoomTime/zoomDuration)*-0.2f;
			else scaleValue = offScale + (zoomTime/zoomDuration)*-0.2f;
			setScale(scaleValue, scaleValue);
		}
	}

}
