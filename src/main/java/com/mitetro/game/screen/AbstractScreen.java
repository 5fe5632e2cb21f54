package com.mitetro.game.screen;

import com.badlogic.gdx.Screen;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

/**
 * Base of the game's screens. It keeps the game, and the Screen methods a screen does not need
 * do nothing.
 */
public abstract class AbstractScreen implements Screen {

	protected MedievalFarmGame game;

	public AbstractScreen(MedievalFarmGame game) {
		this.game = game;
	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}
}
