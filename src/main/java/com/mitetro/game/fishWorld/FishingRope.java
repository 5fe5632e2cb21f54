/*
 * Runs the reel-in step after a cast. startFishing binds the zone's selected fish, sends it to
 * ESCAPE, sizes the target from the fish's graphic data and calls the manager's phase two. Each
 * update then shrinks the middle of three concentric ellipses toward the inner one while the fish
 * must stay inside it. If the fish is outside, the ellipse is regrown to reach it, and growing
 * past the outer ellipse fails the catch. Drags steer the fish and the drawn line; lifting the
 * finger, failing and succeeding all end the zone's fishing and remove the ropes.
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.world.SimpleTouchListener;
import com.mitetro.game.world.VisibleGameObject;

public class FishingRope extends VisibleGameObject {
		
	/**
	 * Latest drag point; draw runs a line from the fish to here.
	 */
	private Vector2 inputPoint = new Vector2();
	private ShapeRenderer shapeRenderer;
	private MedievalFarmGame game;
	private PondFish currentFish;
	private FishZone currentFishZone;
	private FishingCircle fishingCircle;
	
	private boolean isOperating = false;
	
	public FishingRope(final MedievalFarmGame game, ShapeRenderer shapeRenderer) {
		this.game = game;
		this.shapeRenderer = shapeRenderer;
		
		fishingCircle = new FishingCircle(game.getGraphicManager().getTextureAtlas("fishWorld/fish_circle.txt").createSprite("circle"));

		setTouchListener(new SimpleTouchListener(game) {

			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				super.handleTouchDown(screenX, screenY);

				return true;
			}

			@Override
			public boolean handleTouchDragged(int screenX, int screenY) {
				super.handleTouchDragged(screenX, screenY);
				
				inputPoint.set(screenX, screenY);
				// Every drag passes the new point to the fish.
				currentFish.updateFishingPoint(screenX, screenY);
				
				return false;
			}

			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				super.handleTouchUp(screenX, screenY);

				// Releasing the touch ends the attempt as a failure, even while the circle is
				// still shrinking.
				fail();

				return false;
			}
		});
	}

	
	private void fail() {
		// Clears the touch target and pending input first, so no further touch events reach this
		// rope after it ends.
		game.getMainScreen().setCurrentTouchAble(null, false, true);
		game.getMainScreen().cancelCurrentInput();
		
		
		isOperating = false;

		currentFishZone.fishingEnd(false, 0, 0);
		game.getGameManager().getFishingManager().removeObjFishingEnd();
	}
	
	private void fishingSucced() {
		game.getMainScreen().setCurrentTouchAble(null, false, true);
		game.getMainScreen().cancelCurrentInput();	
		
		isOperating = false;		
		// The zone receives the fish position raised by 30 on y.
		currentFishZone.fishingEnd(true, (int)currentFish.getX(), (int)currentFish.getY()+30);
		currentFish.showJumpCollect();
		
		game.getGameManager().getFishingManager().removeObjFishingEnd();
		
		game.getSoundManager().play(SoundManager.FarmSound.FISH_SPIN);
	}


	@Override
	public boolean isInsideArea(int x, int y, int width, int height) {
		// Reports every point as inside, so a touch anywhere is accepted.
		return true;
	}
	
	@Override
	public void draw(Batch renderer, float parentAlpha, int layerIndex) {
		if (isOperating) {
			fishingCircle.draw(renderer);
			
			// The batch must end before ShapeRenderer begins, and then restart for later drawing;
			// the renderer reuses the batch's projection so the line lines up.
			renderer.end();
			shapeRenderer.setProjectionMatrix(renderer.getProjectionMatrix());
			shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			shapeRenderer.line(currentFish.getX(), currentFish.getY(), inputPoint.x, inputPoint.y);
			shapeRenderer.end();
			renderer.begin();
		}
	}

	public void startFishing(FishZone currentFishZone, float inputScreenX, float inputScreenY) {
		this.currentFishZone = currentFishZone;
		currentFish = currentFishZone.getSelectedFish();
		currentFish.getAIFSM().changeState(PondFish.PondFishState.ESCAPE);
		inputPoint.set(inputScreenX, inputScreenY);
		fishingCircle.setPosition(currentFish.getX(), currentFish.getY());
		fishingCircle.setFish(currentFish);

		String fishId = game.getGameManager().getFishingManager().getCurrentFishId(); 
		FishAnimationEffectManager.FishGraphicData fishGraphicData = game.getFishAnimationEffectManager().getFishGraphicData(fishId);
		fishingCircle.setInnerCircleSize(fishGraphicData.circleSizeIndex);
		
		game.getGameManager().getFishingManager().addObjForFishingPhaseTwo();
		
		isOperating = true;
	}
	
	@Override
	public void update(float frameTime, int layerIndex) {
		if (isOperating) {
			fishingCircle.update(frameTime);
			if (fishingCircle.isSucceed()) 
				fishingSucced();
			else if (fishingCircle.isFail())
				fail();
		}
	}
	
	public static class FishingCircle {
		/**
		 * Alpha for the outer and inner ellipses; the middle one's colour is set on each update
		 * instead.
		 */
		private float[] circleTransparency = {0.2f, 0.5f, 1f}; 
		private Sprite[] circles = new Sprite[3];
		private float x, y;
		private final float circleW, circleH;
		/**
		 * Width shrink per unit of frame time; height shrinks at half that rate, keeping the 2:1
		 * shape.
		 */
		private float circleSpeed = 110;
		private PondFish fish;
		private float halfWidth;
		private float halfHeight;
		
		public FishingCircle(TextureRegion circleTexturePart) {
			circles[0] = new Sprite(circleTexturePart);
			circles[1] = new Sprite(circleTexturePart);
			circles[2] = new Sprite(circleTexturePart);
			
			// Base ellipse is 230 by 115; the outer is 4 times that (920 by 460), and the inner is
			// 0.8, 0.65 or 0.5 of it.
			circleW = 230;
			circleH = 115;
			circles[0].setSize(circleW*4, circleH*4);
			circles[1].setSize(circles[0].getWidth(), circles[0].getHeight());
			circles[2].setSize(circleW*0.8f, circleH*0.8f);
			
			circles[0].setColor(circleTransparency[0]*1, circleTransparency[0]*1, circleTransparency[0]*1, circleTransparency[0]);
			circles[2].setColor(circleTransparency[2]*1, circleTransparency[2]*1, circleTransparency[2]*1, circleTransparency[2]);
		}
		
		private boolean isFail() {
			// Fails once the middle ellipse, regrown to reach the fish, is wider than the 920-wide
			// outer one.
			return circles[1].getWidth() > circles[0].getWidth();
		}
		
		private boolean isPointInsideCircle(float argPoX, float argPoY) {
			// Standard ellipse test around the origin, with the arguments given as offsets from
			// the circle centre.
			return ((argPoX*argPoX)/(halfWidth*halfWidth))+((argPoY*argPoY)/(halfHeight*halfHeight)) <= 1;
		}

		private boolean isSucceed() {
			// update clamps the middle width to exactly the inner width, so this becomes true as
			// soon as shrinking finishes.
			return circles[1].getWidth() <= circles[2].getWidth();
		}

		public void draw(Batch batch) {
			for (int i = 0; i < 3; i++) {
				circles[i].setPosition(x-circles[i].getWidth()*0.5f, y-circles[i].getHeight()*0.5f);
				circles[i].draw(batch);
			}
		}
		
		public void setFish(PondFish fish) {
			this.fish = fish;
			// Each new fish restarts the middle ellipse at the outer size.
			circles[1].setSize(circles[0].getWidth(), circles[0].getHeight());
		}
		
		public void setInnerCircleSize(int index) {
			if (index == 0)
				circles[2].setSize(circleW*0.8f, circleH*0.8f);
			else if (index == 1)
				circles[2].setSize(circleW*0.65f, circleH*0.65f);
			else 
				circles[2].setSize(circleW*0.5f, circleH*0.5f);
		}
		
		public void setPosition(float x, float y) {
			this.x = x;
			this.y = y;
		}
	
		public void update(float delta) {
			if (circles[1].getWidth() > circles[2].getWidth()) {
				// Example: a delta of 0.1 removes 11 from the width and 5.5 from the height.
				float calculatedSpeed = delta * circleSpeed;
				circles[1].setSize(circles[1].getWidth()-calculatedSpeed, circles[1].getHeight()-calculatedSpeed*0.5f);
				if (circles[1].getWidth() < circles[2].getWidth())
					circles[1].setSize(circles[2].getWidth(), circles[2].getHeight());
				circles[1].setPosition(x-circles[1].getWidth()*0.5f, y-circles[1].getHeight()*0.5f);
			}

			// The catch area is 81% of the drawn half-width, with half that as its height.
			halfWidth = circles[1].getWidth()/2 * 0.81f;
			halfHeight = halfWidth * 0.5f;

			float argPoX = fish.getX() - x;
			float argPoY = fish.getY() - y;
			
			if (isPointInsideCircle(argPoX, argPoY))
				circles[1].setColor(0, 1, 0, 1);
			else {
				circles[1].setColor(1, 0, 0, 1);
				// widen the ellipse so the fish lies on its edge
				halfWidth = (float) Math.sqrt(((argPoX*0.25f*argPoX) + (argPoY*argPoY))/0.25f); 
				halfHeight = halfWidth*0.5f;
				
				// Undoes the 0.81 and the halving to get the sprite width: 300 gives about 740.7.
				// A fish 400 away gives about 987.7, above 920, so isFail becomes true.
				float decided = (halfWidth/0.81f)/0.5f;
				circles[1].setSize(decided, decided*0.5f);
				circles[1].setPosition(x-circles[1].getWidth()*0.5f, y-circles[1].getHeight()*0.5f);
			}
		}
	}
}
