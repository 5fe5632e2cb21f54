/*
 * Rice crop drawn as two sprites: a fixed base from the crop's stage D region, plus the stage
 * graphic from Crop. At stage 3 it plays the harvest effect, returns it to the pool when it
 * finishes, and then hides by moving to stage 4.
 */
package com.mitetro.game.world.worldObject.farmPlot;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;
import com.mitetro.game.world.WorldObjectSpine;

public class Rice extends Crop {

	private static final int[][] locationPointsDiff = {
			{15, 12},
			{15, 12},
			{10, 10},
			{30, 20}
	};

	private Sprite base;

	public Rice(MedievalFarmGame mg, GraphicManager.WorldTextureAtlas atlas, String name, CropAnimation anim) {
		super(mg, atlas, name, anim);

		spineEffectPoolKey = "special_animation/harvest_rice";

		// The base always uses the stage D region, whatever the current stage.
		base = mg.getGraphicManager().getWorldTextureAtlas(atlas).createSprite("farm-" + name + "-stage-D");
		cropIndex = 12;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Stage 4 draws nothing; the branch below sets it once the harvest effect ends.
		if (stage != 4) {
			base.draw(batch);
			cropGraphic.draw(batch);
		}

		//Draw harvesting effect
		if (stage == 3) {
			WorldObjectSpine effect = harvestEffect;
			if (effect != null) {
				effect.draw(batch, parentAlpha);
				// When the effect finishes, it goes back to the pool under this crop's key. The
				// stage then jumps straight to 4 without calling setStage, whose table has rows 0
				// to 3 only.
				if (harvestEffect.isAnimationFinished()) {
					game.getSpineEffectPool().putWorldObjectSpine(spineEffectPoolKey, harvestEffect);
					harvestEffect = null;
					stage = 4;
				}
			}
		}
	}

	@Override
	public void setFlip(boolean flipX) {
		super.setFlip(flipX);
		base.setFlip(flipX, false);
	}

	@Override
	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		// The base always uses row 3's offset and sits 48 below y; for example, y=100 gives
		// 100-48+20=72.
		base.setPosition(x + locationPointsDiff[3][0], (y - 48.0f) + locationPointsDiff[3][1]);
	}

	@Override
	public void setStage(int st) {
		//Set position offset of the crop for this stage
		pointXYDiff[0] = locationPointsDiff[st][0];
		pointXYDiff[1] = locationPointsDiff[st][1];

		super.setStage(st);
	}

}
