/*
 * Animates a seagull as a character driven by a SeagullState machine that starts in SKY_RAN_MOVE.
 * In flight, `flyToTarget` steers a unit heading toward the current waypoint of a four-point path
 * at a fixed turn rate. It moves along that heading, raises the body height and chooses a Spine
 * animation from the heading angle. For landing, `getARestLandingPoint` picks a rest area and
 * point, `setLandPoint` records the start, and `landToPoint` interpolates toward that point over
 * `landD` seconds. `poX` and `poY` are the ground point: the body is drawn `petBodyHeight` above
 * it, and the shadow is drawn at it except when LANDED.
 */
package com.mitetro.game.world.worldObject.character.naturalAnimal;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;

import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.world.MCharacter;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.worldObject.character.vehicle.Ship;

import java.util.LinkedList;

public class Seagull extends MCharacter implements BirdReq {
	/**
	 * Bounds for `petBodyHeight`, the vertical offset of the body sprite above the ground point.
	 */
	private static final int maxBodyHeight = 350;
	private static final int minBodyHeight = 150;
	/**
	 * STAY is also an `animationType` value; `setAnimation` never skips a repeated STAY.
	 */
	public static final int STAY = 0;
	
	/**
	 * Animation type codes; `setAnimation` maps each one to a pair of Spine animation indices.
	 */
	private static final int ANI_FLY_RIGHT = 4;
	private static final int ANI_FLY_UP = 6;
	private static final int ANI_FLY_DOWN = 5;
	private static final int ANI_FLY_DOWN_RIGHT = 7;
	
	public  static final String world_object_model_id = "general_seagull";
	
	/**
	 * -1 matches no type, so the first `setAnimation` call always applies.
	 */
	private int animationType = -1;
	private float petBodyHeight = 0;
	private Vector2 tempVector = new Vector2();
	/**
	 * Seconds since the last animation change; `update` adds to it and `setAnimation` resets it.
	 */
	private float flyAniTime;
	
	/**
	 * Index of the next waypoint in `flyingPath`; it wraps modulo the path length.
	 */
	private int pathIndex;
	private float flyingSpeed = 200.0f;
	/**
	 * Degrees per second passed to `Vector2.rotate`; `angleTurnDir` multiplies it, and a positive
	 * sign turns counter-clockwise.
	 */
	private float angleTurnSpeed = 40;
	private int angleTurnDir = 1;
	/**
	 * Free-running seconds counter, advanced in `update` and read or reset through `getTimer` and
	 * `setTimer`.
	 */
	private float timer;
	
	/**
	 * -1 lets the rest area choose the landing point; any other value forces that index.
	 */
	private int defaultRestPointIndex = -1;
	private BirdRestArea cBirdRestObject;
	private int cBirdRestPointIndex;
	
	/**
	 * Landing duration in seconds; `landT` is time spent so far, clamped to it.
	 */
	private float landD = 1.5f;
	private float landT;
	private float landPetBodyHeight;
	private int[] landTargetXY;
	private float prePetBodyHeight;
	private int[] prePos;
	/**
	 * 飛行路線
	 */
	private int[][] flyingPath;
	/**
	 * An x of 0 means "no current target" and makes `flyToTarget` fetch the next waypoint.
	 */
	protected int[] targetXY;
	/**
	 * Unit heading, rotated gradually rather than pointed straight at the target.
	 */
	private Vector2 dirVector;
	private Vector2 targetVector;
	/**
	 * Fixed (1, 0) reference used to measure the heading's angle from horizontal.
	 */
	private Vector2 horizonRightVector;
	private WorldObjectGraphicPart shadowGraphicPart;
	
	private DefaultStateMachine<Seagull, SeagullState> AIFSM;
	
	public Seagull(MedievalFarmGame game){
		super(game);
		boundingSize[0] = 80;
		boundingSize[1] = 370;
		targetXY = new int[2];
		
		// Four waypoints, all zero until `setRandomFlyPath` fills them.
		flyingPath = new int[4][2];
		
		dirVector = new Vector2(1, 0);//direction vector
		targetVector = new Vector2();
		horizonRightVector = new Vector2(1, 0);
		
		landTargetXY = new int[2];
		prePos = new int[2];
		
		AIFSM = new DefaultStateMachine<Seagull, SeagullState>(this, SeagullState.SKY_RAN_MOVE);
	}
	
	/**
	 * Copies the waypoint, faces the graphic toward it relative to its native facing, and advances
	 * the index with wrap, so index 3 becomes 0.
	 */
	private boolean findNextFlyTargetXY() {
		targetXY[0] = flyingPath[pathIndex][0];
		targetXY[1] = flyingPath[pathIndex][1];
		
		if (poX < targetXY[0]) {
			worldObjectGraphicPart.setFlip(!worldObjectGraphicPart.isGraphicFaceRight());
		}
		else {
			worldObjectGraphicPart.setFlip(worldObjectGraphicPart.isGraphicFaceRight());
		}
		
		pathIndex++;
		pathIndex %= flyingPath.length;
		return true;
	}
	
	private void setTargetVector(float targetX, float targetY) {
		targetVector.set(targetX - poX, targetY - poY);
		targetVector.nor();
	}
	
	private void turnDirectionAngle(float delta, int dir) {
		dirVector.rotate(angleTurnSpeed * delta * dir);
	}
	
	private void updateFlyAnimation() {
		// The acos of a dot product between unit vectors gives 0 to 180 degrees and loses the sign
		// of y, so that sign picks the branch. For example, heading (0.6, 0.8) gives about 53.1
		// degrees, which plays FLY_UP rotated by about -36.9 degrees.
		float targetAngle  = (float)Math.toDegrees(Math.acos( dirVector.dot(horizonRightVector) ));
		if (dirVector.y > 0) {//up
			if (targetAngle < 45.0f) {
				setAnimation(ANI_FLY_RIGHT, true, 0);
				worldObjectGraphicPart.setFlip(false);
				worldObjectGraphicPart.setRotation(0);
			}
			else if (targetAngle > 135.0f) {
				setAnimation(ANI_FLY_RIGHT, true, 0);
				worldObjectGraphicPart.setFlip(true);
				worldObjectGraphicPart.setRotation(0);
			}
			else {
				setAnimation(ANI_FLY_UP, true, 0);
				worldObjectGraphicPart.setFlip(false);
				worldObjectGraphicPart.setRotation(targetAngle - 90);
			}
		}
		else {
			// Falling headings use narrower side bands: within 15 degrees of horizontal shows the
			// side view, 15 to 60 degrees shows the diagonal, and near-vertical rotates FLY_DOWN.
			if (targetAngle < 15.0f) {
				setAnimation(ANI_FLY_RIGHT, true, 0);
				worldObjectGraphicPart.setFlip(false);
				worldObjectGraphicPart.setRotation(0);
			}
			else if (targetAngle < 60.0f) {
				setAnimation(ANI_FLY_DOWN_RIGHT, true, 0);
				worldObjectGraphicPart.setFlip(false);
				worldObjectGraphicPart.setRotation(0);
			}
			else if (targetAngle > 165.0f) {
				setAnimation(ANI_FLY_RIGHT, true, 0);
				worldObjectGraphicPart.setFlip(true);
				worldObjectGraphicPart.setRotation(0);
			}
			else if (targetAngle > 120.0f) {
				setAnimation(ANI_FLY_DOWN_RIGHT, true, 0);
				worldObjectGraphicPart.setFlip(true);
				worldObjectGraphicPart.setRotation(0);
			}
			else {
				setAnimation(ANI_FLY_DOWN, true, 0);
				worldObjectGraphicPart.setFlip(false);
				worldObjectGraphicPart.setRotation(90 - targetAngle);
			}
		}
	}
	
	@Override
	public void draw (com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha, int layer) {
		if (isVisible) {
			// The shadow is skipped while perched and is drawn before the body so the body
			// overlaps it.
			if (AIFSM.getCurrentState() != SeagullState.LANDED) {
				shadowGraphicPart.draw(batch, parentAlpha);
			}
			worldObjectGraphicPart.draw(batch, parentAlpha);
		}
	}

	@Override
	public boolean flyAway() {
		// Only perched or landing birds are switched; the method reports true in every case.
		if (AIFSM.getCurrentState() == SeagullState.LANDED ||
			AIFSM.getCurrentState() == SeagullState.LANDING_ON_POINT) {
			AIFSM.changeState(SeagullState.SKY_RAN_MOVE);
		}
		return true;
	}

	/**
	 * With `isMove` false the bird keeps its current target but picks no new one, returning false
	 * when it has none or on arrival. True means it moved this frame.
	 */
	public boolean flyToTarget(boolean isMove, float delta) {
		if (targetXY[0] == 0) {
			if (isMove == false) {
				return false;
			}
			findNextFlyTargetXY();
		}
		
		setTargetVector(targetXY[0], targetXY[1]);
		float targetAngle  = (float)Math.toDegrees(Math.acos( dirVector.dot(targetVector) ));
		// Turns always go in `angleTurnDir`'s direction, at 40 degrees per second, for example
		// 0.64 degrees at a delta of 0.016, until within 10 degrees of the target. The bird
		// therefore arcs toward targets rather than taking the shortest turn.
		if (targetAngle  > 10.0f) {
			turnDirectionAngle(delta, angleTurnDir);
		}
		
		float distance = (float)Math.sqrt(Math.pow(poX - targetXY[0], 2) + Math.pow(poY - targetXY[1], 2));
		// Within 250 units counts as arrival, and the next waypoint is taken at once.
		if (distance < 250.0f) {
			targetXY[0] = 0;
			if (isMove == false) {
				return false;
			}
			findNextFlyTargetXY();
		}
		
		// The bird climbs at 100 per second up to 350, so 2 seconds from 150. Heights from 350 to
		// 400 are left unchanged, and only heights above 400 descend.
		if (petBodyHeight < maxBodyHeight) {
			petBodyHeight += 100.0f * delta;
			if (petBodyHeight > maxBodyHeight)
				petBodyHeight = maxBodyHeight;
		}
		else if (petBodyHeight > (maxBodyHeight + 50.0f)) {
			petBodyHeight -= 100.0f * delta;
			if (petBodyHeight < minBodyHeight)
				petBodyHeight = minBodyHeight;
		}
		
		// Movement follows the heading, not the target line, at 200 units per second.
		float nextX = poX + dirVector.x * flyingSpeed * delta;
		float nextY = poY + dirVector.y * flyingSpeed * delta;
		
		setPosition(nextX, nextY);
		
		updateFlyAnimation();
		
		return true;
	}
	
	public DefaultStateMachine<Seagull, SeagullState> getAIFSM() {
		return AIFSM;
	}
	

	/**
	 * World type 3 uses the fish world's list keyed 3; other worlds use list 1 and accept only
	 * Ship instances. One random area gets one try, and a refused point resets the index to 0 and
	 * returns false. An empty list also returns false.
	 */
	public boolean getARestLandingPoint() {
		cBirdRestObject = null;
		
		if (game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 3) {
			LinkedList<BirdRestArea> seagullRestObjectList = game.getFishWorldManager().getFishWorld().getSeagullRestObjects(3);
			if (seagullRestObjectList.size() > 0) {
				BirdRestArea temp = seagullRestObjectList.get((int)(seagullRestObjectList.size() * Math.random()));
				cBirdRestPointIndex = defaultRestPointIndex == -1 ? temp.getARestPointIndex() : defaultRestPointIndex;
				if (temp.canLandOn(cBirdRestPointIndex)) {
					cBirdRestObject = temp;
				}else{
					cBirdRestPointIndex = 0;
				}
			}
		}
		else {
			LinkedList<BirdRestArea> seagullRestObjectList = game.getWorldManager().getWorld().getSeagullRestObjects(1);
			if (seagullRestObjectList.size() > 0) {
				BirdRestArea temp = seagullRestObjectList.get((int)(seagullRestObjectList.size() * Math.random()));
				if (temp instanceof Ship) {
					cBirdRestPointIndex = defaultRestPointIndex == -1 ? temp.getARestPointIndex() : defaultRestPointIndex;
					if (temp.canLandOn(cBirdRestPointIndex)) {
						cBirdRestObject = temp;
					}else{
						cBirdRestPointIndex = 0;
					}
				}
			}
		}
		
		return cBirdRestObject == null ? false : true;
	}
	
	public BirdRestArea getCBirdRestObject() {
		return cBirdRestObject;
	}
	
	public int getCBirdRestPointIndex() {
		return cBirdRestPointIndex;
	}

	public int[] getLandTargetXY() {
		return landTargetXY;
	}
	
	public float getTimer() {
		return timer;
	}
	
	public boolean isCurrentAnimationFinished() {
		return (worldObjectGraphicPart.isAnimationFinished());
	}
	
	/**
	 * Linear interpolation: with `landD` 1.5 and `landT` 0.75, the rate is 0.5 and position and
	 * height are halfway. Clamping makes the last frame land exactly, and false signals
	 * completion. `setLandPoint` must be called first.
	 */
	public boolean landToPoint(float delta) {
		landT += delta;
		if (landT > landD) {
			landT = landD;
		}
		
		float rate = landT / landD; // 0~1
		petBodyHeight = prePetBodyHeight + (landPetBodyHeight - prePetBodyHeight) * rate;
		
		float x = prePos[0] + (float)(landTargetXY[0] - prePos[0]) * rate;
		float y = prePos[1] + (float)(landTargetXY[1] - prePos[1]) * rate;

		setPosition(x, y);
		
		return (landT < landD);
	}
	
	public void resetCBirdRestObject() {
		cBirdRestObject = null;
	}

	public void setAnimation(int type, boolean loop, int trackIndex) {
		// A repeated fly type is ignored until it has played for 2 seconds, while STAY is always
		// reapplied.
		if (animationType != STAY && animationType == type) {
			if (flyAniTime < 2) // 飛getAnimation()時間超過2秒, 才會切換到其他flying animation(換角度)
				return;
		}
		animationType = type;
		flyAniTime = 0;
		WorldObjectSpine worldObjectSpine = (WorldObjectSpine)worldObjectGraphicPart;
		switch(type) {
			case STAY :
				// STAY picks index 0 to 3 uniformly.
				worldObjectSpine.setAnimationNoResetTime((int)(4 * Math.random()));
				setAnimationTime(0);
				break;
			case ANI_FLY_RIGHT :
				// (int)(random * 1.6) is 0 when random is below 0.625, so the first index of each
				// pair plays 62.5% of the time.
				worldObjectSpine.setAnimationNoResetTime((int)(Math.random() * 1.6f) + 6);
				setAnimationTime(0);
				break;
			case ANI_FLY_UP :
				worldObjectSpine.setAnimationNoResetTime((int)(Math.random() * 1.6f) + 8);
				setAnimationTime(0);
				break;
			case ANI_FLY_DOWN :
				worldObjectSpine.setAnimationNoResetTime((int)(Math.random() * 1.6f) + 4);
				setAnimationTime(0);
				break;
			case ANI_FLY_DOWN_RIGHT :
				worldObjectSpine.setAnimationNoResetTime((int)(Math.random() * 1.6f) + 10);
				setAnimationTime(0);
				break;
		}
		// Loop is applied even when `type` matches no case, in which case the current animation
		// stays.
		worldObjectSpine.setAnimationLoop(loop);
	}
	
	protected void setAnimationTime(float time) {
		((WorldObjectSpine)worldObjectGraphicPart).setAnimationTime(time);
	}
	
	public void setDefaultRestPointIndex(int defaultRestPointIndex) {
		this.defaultRestPointIndex = defaultRestPointIndex;
	}
	
	@Override
	public void setHide(boolean visible) {
		setIsVisible(visible);
	}
	
	/**
	 * Faces toward the landing x and records the start position, start height and target, then
	 * restarts the landing clock.
	 */
	public void setLandPoint(float x, float y, float landPetBodyHeight) {
		if (x > poX)
			worldObjectGraphicPart.setFlip(false);
		else
			worldObjectGraphicPart.setFlip(true);
		landTargetXY[0] = (int)x;
		landTargetXY[1] = (int)y;
		this.landPetBodyHeight = landPetBodyHeight;
		prePos[0] = (int)poX;
		prePos[1] = (int)poY;
		this.prePetBodyHeight = petBodyHeight;
		landT = 0;
	}
	
	@Override
	public void setPosition(float x, float y) {
		poX = x;
		poY = y;
        // The location point is shifted left by half of `baseSize[0] * 192`; for example,
        // `baseSize[0]` of 1 gives `poX - 96`.
        float rX = poX - baseSize[0] * 192 * 0.5f;
        float rY = (int)(poY);
        setupLocationPoints((int)rX, (int)rY); 
        if (worldObjectGraphicPart != null)
        	worldObjectGraphicPart.setPosition((int)poX, (int)(poY + petBodyHeight));
        if (shadowGraphicPart != null)
        	shadowGraphicPart.setPosition((int)poX, (int)rY);
        updateBoundingBox();
	}
	
	public void setRandomFlyPath() {
		// World type 3 waypoints fall in x [3100, 6200) and y [1600, 3200).
		if (game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 3) {
			
			for (int i = 0; i < flyingPath.length; i++) {
				flyingPath[i][0] = (int)(Math.random() * 3100 + 3100);
				flyingPath[i][1] = (int)(Math.random() * 1600 + 1600);
			}
			
		}
		else {
			int midX = MapVersionControl.mapVersion == 2 ? 11500 : 10500;
			int midY = MapVersionControl.mapVersion == 2 ? 3645 : 2645;
			for (int i = 0; i < flyingPath.length; i++) {
				// A random point in an 1800 by 4000 box is rotated 63.4 degrees and offset from a
				// map-dependent centre; for example, (1000, 0) becomes about (448, 894).
				tempVector.set((float)(Math.random() * 1800), (float)(Math.random() * 4000));
				tempVector.rotate(63.4f);
				flyingPath[i][0] = midX + (int)tempVector.x;
				flyingPath[i][1] = midY + (int)tempVector.y;
			}
		}
	}
	
	public void setRotation(float degrees) {
		// The argument is ignored and rotation is reset to 0; flight rotation is set in
		// `updateFlyAnimation`.
		worldObjectGraphicPart.setRotation(0);
	}
	
	public void setShadwoGraphicPart(WorldObjectGraphicPart shadowGraphicPart) {
		this.shadowGraphicPart = shadowGraphicPart;
	}
	
	/**
	 * Sets the flight and landing targets together; a nonzero x stops `flyToTarget` from replacing
	 * the target with a waypoint.
	 */
	public void setTargetXY(int tX, int tY) {
		targetXY[0] = tX;
		targetXY[1] = tY;
		landTargetXY[0] = targetXY[0];
		landTargetXY[1] = targetXY[1];
	}
	
	public void setTimer(float value) {
		timer = value;
	}

	@Override
	public void update(float delta, int frame) {
		super.update(delta, frame);
		// The state machine runs before the counters advance, so states see timer values that
		// exclude this frame's delta.
		AIFSM.update();
		timer += delta;
		flyAniTime += delta;
	}
	
	@Override
	public void updatePosition(int gridX, int gridY, int worldType) {
		// Grid values are passed straight through as position coordinates.
		setPosition(gridX, gridY);
	}

	@Override
	public void backup() {
	}

	@Override
	public void pool() {
	}

}
