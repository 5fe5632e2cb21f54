package com.mitetro.game.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

/**
 * The stage that holds the main screen's UI. It shares the world stage's batch.
 */
public class UiStage extends Stage {

	public UiStage(Viewport viewport, Batch batch, MedievalFarmGame game) {
		super(viewport, batch);
	}
}
