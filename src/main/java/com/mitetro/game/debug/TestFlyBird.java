/*
 * Flying character that loops over three tile coordinates in flyPath. Each update runs the base
 * update, then steers dirVector toward the current target while it is more than 10 degrees off,
 * picks the next path tile once within 50 units on both axes, moves at flyingSpeed, and sets
 * animation, flip and rotation from its heading. A shadow sprite follows 200 units below.
 */
package com.mitetro.game.debug;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;
import com.mitetro.game.world.MCharacter;
import com.mitetro.game.world.Tile;

public class TestFlyBird extends MCharacter {

	private float flyingSpeed = 200;
	private float angleTurnSpeed = 40;
	private int angleTurnDir = 1;

	/**
	 * Target tile positions, one {x, y} pair per step of the path.
	 * */
	private int[][] flyPath;
	private int step;

	private Vector2 dirVector;
	private Vector2 targetVector;
	private final Vector2 horizonRightVec;
	private Sprite shadow;

	private float targetX, targetY;

	public TestFlyBird(MedievalFarmGame game){
		super(game);

		flyPath = new int[][]{
			{30, 30},
			{20, 20},
			{40, 40}
		};
		step = 0;

		// Fixed reference direction used by setAni.
		horizonRightVec = new Vector2(1, 0);
		dirVector = new Vector2(1,0);
		dirVector.nor();

		targetVector = new Vector2(0,0);

		shadow = game.getGraphicManager().getAnimalTextureAtlas(GraphicManager.AnimalSpine.ANIMAL_PARROTONE_SPINE).createSprite("parrotpng/Shadow");
	}

	private void amiToTarget(float delta){
		// With targetX still 0 the bird neither turns nor moves, so setTargetPoint must first give
		// a non-zero x.
		if(targetX==0){
			return;
		}

		setTargetVector(targetX, targetY);
		// Both vectors have unit length, so the dot product is the cosine of the gap; a dot of 0.9
		// is about 25.8 degrees, which triggers a turn.
		if((float)Math.toDegrees(Math.acos(dirVector.dot(targetVector)))>10.0f){
			turnAngle(delta, angleTurnDir);
		}

		if(detectReachTarget()){
			findNextTarget();
		}

		fly(delta);
		setAni();
	}

	private boolean detectReachTarget(){
		// The target counts as reached inside a 100 by 100 box centred on it.
		if(poX>=targetX-50 && poX<=targetX+50 &&
		   poY>=targetY-50 && poY<=targetY+50){
			return true;
		}

		return false;
	}

	private void findNextTarget(){
		Tile[][] tiles = game.getWorldManager().getWorld().getTiles();
		// step indexes flyPath before it advances, cycling 0, 1, 2, 0; each entry is used as
		// tiles[x][y].
		Tile t = tiles[flyPath[step][0]][flyPath[step][1]];
		setTargetPoint(t.getPoX(), t.getPoY());

		step++;
		step %= flyPath.length;

		// The turn direction is chosen at random for each new target.
		if(Math.random()>0.5){
			angleTurnDir = 1;
		}else{
			angleTurnDir = -1;
		}
	}

	private void fly(float delta){
		// Moves flyingSpeed*delta along the heading; at delta 0.016 that is 3.2 units.
		setPosition(poX + dirVector.x*flyingSpeed*delta, poY + dirVector.y*flyingSpeed*delta);
		shadow.setPosition(poX, poY-200);
	}

	private void setAni(){
		// degree lies in 0..180 from the +x axis; heading (0.6,0.8) gives about 53.1, so with y>0
		// animation 1 is used at rotation about -36.9.
		float degree = (float)Math.toDegrees(Math.acos(dirVector.dot(horizonRightVec)));

		if(degree<45){
			worldObjectGraphicPart.setAnimation(2);
			worldObjectGraphicPart.setFlip(false);
			worldObjectGraphicPart.setRotation(0);

		}else if(degree>135){
			worldObjectGraphicPart.setAnimation(2);
			worldObjectGraphicPart.setFlip(true);
			worldObjectGraphicPart.setRotation(0);

		}else{
			if(dirVector.y>0){
				worldObjectGraphicPart.setAnimation(1);
				worldObjectGraphicPart.setFlip(false);
				worldObjectGraphicPart.setRotation(degree - 90);

			}else{
				worldObjectGraphicPart.setAnimation(0);
				worldObjectGraphicPart.setFlip(false);
				worldObjectGraphicPart.setRotation(90 - degree);
			}
		}
	}

	private void setTargetVector(float x, float y){
		targetVector.set(x-poX, y-poY);
		targetVector.nor();
	}

	private void turnAngle(float delta, int dir){
		// Rotates by degrees, e.g. 40*0.5 = 20 for half a second; the vector keeps unit length.
		dirVector.rotate(angleTurnSpeed*delta*dir);
	}

	@Override
	public void backup() {}

	@Override
	public void debugLineDraw(Batch batch, ShapeRenderer shapeRenderer) {}

	@Override
	public void draw(Batch batch, float delta, int layer){
		super.draw(batch, delta, layer);
		shadow.draw(batch);
	}

	@Override
	public void pool() {}
	
	public void setRandomPath(){
		// Each coordinate falls in 10..59.
		flyPath[0][0] = (int)(Math.random()*50)+10;
		flyPath[0][1] = (int)(Math.random()*50)+10;

		flyPath[1][0] = (int)(Math.random()*50)+10;
		flyPath[1][1] = (int)(Math.random()*50)+10;

		flyPath[2][0] = (int)(Math.random()*50)+10;
		flyPath[2][1] = (int)(Math.random()*50)+10;
	}

	/**
	 * Set the target point for the bird to fly to.
	 * */
	public void setTargetPoint(float x, float y){
		targetX = x;
		targetY = y;
	}

	@Override
	public void update(float delta, int layer){
		super.update(delta, layer);		
		amiToTarget(delta);
	}
}
