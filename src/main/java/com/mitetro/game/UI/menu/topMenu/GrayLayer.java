/*
 * A full-screen dimming overlay menu that covers the virtual UI viewport plus 10 units in each
 * dimension. It renders a "dim" sprite as its background. Touches go first to the UI manager's top
 * open menu, and the overlay claims any touch that menu does not. Releasing such a touch closes
 * that top menu, and opening or closing the overlay only toggles its visibility.
 */
package com.mitetro.game.UI.menu.topMenu;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.menu.Menu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;

public class GrayLayer extends Menu {

	/* constructor */
	public GrayLayer(MedievalFarmGame game) {
		super(game);
		/* determine default dim */
		this.setSize(game.getMainScreen().getVirtualUIVPWidth() + 10, game.getMainScreen().getVirtualUIVPHeight() + 10);
		Sprite background = game.getGraphicManager().getUITextureAtlas(6).createSprite("dim");
		SimpleUIGraphic sg = new SimpleUIGraphic(background);
		tableInterface.setBackground(sg);
	}
	@Override
	public void close() {
		this.setVisible(false);
	}

	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		// The top open menu is asked first, so its own controls keep working while the overlay is
		// shown.
		Menu topOpeningMenu = game.getUIManager().getTopOpeningMenu();
		TouchAble t;
		if(topOpeningMenu != null) {
			t = topOpeningMenu.detectTouch(x, y, pointer, button);
		}
		else {
			t = null;
		}
		if(t != null) {
			return t;
		}
		else {
			// Claiming every unhandled touch keeps it from reaching anything beneath the overlay,
			// so handleTouchUp can close the top menu.
			return this;
		}
	}

	@Override
	public boolean handleTouchDown(int x, int y) {
		return false;
	}

	@Override
	public boolean handleTouchUp(int x, int y) {
		// Returns false after closing, so the release still reports itself as not consumed.
		game.getUIManager().closeTopOpeningMenu();
		return false;
	}

	@Override
	public void open() {
		this.setVisible(true);
	}

}
