package com.mitetro.game.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

/**
 * The stage that holds the main screen's UI. It shares the world stage's batch. Its scroll panes
 * scroll with the touches it gets, and each touch goes on to the main screen's input handler,
 * which finds the UI object under it.
 */
public class UiStage extends Stage {

	public UiStage(Viewport viewport, Batch batch, MedievalFarmGame game) {
		super(viewport, batch);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		super.touchDown(screenX, screenY, pointer, button);
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		super.touchDragged(screenX, screenY, pointer);
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		super.touchUp(screenX, screenY, pointer, button);
		return false;
	}
}
