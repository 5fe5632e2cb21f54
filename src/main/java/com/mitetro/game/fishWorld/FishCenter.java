/*
 * A fixed building that opens the fish book when clicked and fires a pending tutorial callback
 * once. It also serves as a rest area for up to four birds. Each land point is an offset from the
 * graphic part's position with a matching body height, and birdRefs records which bird holds which
 * point.
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdReq;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdRestArea;

public class FishCenter extends OccupyObject implements BirdRestArea {
	
	public static final int []base = new int[]{0, 0};
	/**
	 * Offsets from the graphic part's position for each land point. They are parallel to
	 * landPointHeight and birdRefs.
	 */
	private final int[][] landPoints = {
			{133, 0}, {-232, 0}, {81, 0}, {-145, 0}
	};
	private final int[] landPointHeight = {
			550, 695, 697, 621
	};
	
	private BirdReq[] birdRefs;
	private TutorialAction tutorialTouchListener;
	
	public FishCenter(MedievalFarmGame game, String skeletonName, int posx, int posy) {
		super(game);
		
		canMove = false;
		birdRefs = new BirdReq[4];
		
		setTouchListener(new OOTouchListener(game, this) {
			@Override
			public void click(int pointerX, int pointerY) {
				// Opens the book only when it is not already visible, so repeated clicks do not
				// reopen it.
				if(!game.getUIManager().getFishBook().isVisible()) {
					game.getUIManager().getFishBook().open();
				}
				
				if(tutorialTouchListener != null) {
					tutorialTouchListener.callback();
					// Cleared after one call, so the tutorial step fires on the first click only.
					tutorialTouchListener = null;
				}
			}
		});
		
		WorldObjectSpine worldObjectSpine = game.getFishWorldObjectSetupHelper().createWorldObjectSpine(skeletonName);
		worldObjectSpine.setPosition(posx, posy);
		
		setWorldObjectGraphicPart(worldObjectSpine);
		
		setupLocationPoints(posx, posy);
	}

	@Override
	public TouchAble detectTouch(int pointerX, int pointerY, int layerIndex, int requestType) {
		if(!isVisible) return null;
		if(worldObjectGraphicPart.isInsideGraphicPart(pointerX, pointerY)) {
			return this;
		}
		return null;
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
	public void draw(Batch spriteBatch, float deltaTime, int zoneIndex) {
		worldObjectGraphicPart.draw(spriteBatch, deltaTime);
	}

	@Override
	public void pool() {
		
	}

	@Override
	public void backup() {
		
	}

	@Override
	public boolean canLandOn(int landPointIndex) {
		// Indices of 4 or more are refused. A lower index is free only while no bird is stored
		// there.
		if(landPointIndex >= birdRefs.length) return false;
		return birdRefs[landPointIndex] == null;
	}

	@Override
	public int getPointX(int landPointIndex) {
		// Adds the offset to the graphic's position. For example, with the graphic at x 1000,
		// point 1 gives 1000 - 232 = 768.
		return landPoints[landPointIndex][0] + worldObjectGraphicPart.getX();
	}

	@Override
	public int getPointY(int landPointIndex) {
		return landPoints[landPointIndex][1] + worldObjectGraphicPart.getY();
	}

	@Override
	public void emptyLand() {
		// Every stored bird is told to fly away before all four slots are emptied.
		for(int i = 0, length = birdRefs.length; i < length; ++i) {
			if(birdRefs[i] != null) {
				birdRefs[i].flyAway();
			}
			birdRefs[i] = null;
		}
	}

	@Override
	public int getLandBodyHeight(int landPointIndex) {
		return landPointHeight[landPointIndex];
	}

	@Override
	public int getSpecialCode() {
		return 0;
	}

	@Override
	public void landOn(BirdReq bird, int landPointIndex) {
		// Overwrites any bird already stored at that point without checking.
		birdRefs[landPointIndex] = bird;
	}

	@Override
	public int getARestPointIndex() {
		// Picks 0 to 3 uniformly and does not check whether the point is taken.
		return (int) (Math.random() * birdRefs.length);
	}
	
	public void setTutorialTouchListener(TutorialAction tutorialTouchListener) {
		this.tutorialTouchListener = tutorialTouchListener;
	}
}
