/*
 * A fixed pier boat in the fish world. It cannot be moved, and clicking it switches the game state
 * machine to POND_BACK_HOME. Its graphic is the general-building pier boat Spine, placed at the
 * given position.
 */
package com.mitetro.game.fishWorld;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.mitetro.game.medievalFarm.GameState;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObjectSpine;

public class FishBoat extends OccupyObject {

	public FishBoat(MedievalFarmGame game, int posx, int posy) {
		super(game);
		
		canMove = false;
		
		setTouchListener(new OOTouchListener(game, this) {
			@Override
			public void click(int pointerX, int pointerY) {
				game.getGameFSM().changeState(GameState.POND_BACK_HOME);
			}
		});

		SkeletonData modelData = game.getGraphicManager().getGenBuildingSkeletonData(
				GraphicManager.GeneralBuildingSpine.PIER_BOAT_SPINE);		
		Skeleton model = new Skeleton(modelData);
		Animation[] animations = 
			game.getGraphicManager().getGenBuildingAnimation(
					GraphicManager.GeneralBuildingSpine.PIER_BOAT_SPINE);
		
		WorldObjectSpine worldObjectSpine = new WorldObjectSpine(
				model, animations, game.getGraphicManager().getSkeletonRenderer(), 0, 0);
		worldObjectSpine.setIsPreMultuplyAlpha(true);
		// The position is set on the graphic part, and the hit and area tests below rely on it.
		worldObjectSpine.setPosition(posx, posy);
		
		setWorldObjectGraphicPart(worldObjectSpine);
	}

	@Override
	public TouchAble detectTouch(int pointerX, int pointerY, int layerIndex, int requestType) {
		// A hidden boat takes no touches. Otherwise the graphic part's hit test decides.
		if(!isVisible) return null;
		if(worldObjectGraphicPart.isInsideGraphicPart(pointerX, pointerY)) {
			return this;
		}
		return null;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, float deltaTime, int zoneIndex) {
		worldObjectGraphicPart.draw(spriteBatch, deltaTime);
	}

	@Override
	public boolean isInsideArea(int minx, int miny, int maxx, int maxy) {
		return worldObjectGraphicPart.isInsideArea(minx, miny, maxx, maxy);
	}

	@Override
	public void update(float deltaTime, int zoneIndex) {
		worldObjectGraphicPart.update(deltaTime);
	}

	@Override
	public void pool() {
		
	}

	@Override
	public void backup() {
		
	}

}
