/*
 * Flying pet whose behaviour is run by a gdx-ai state machine over FlyPetState, started in
 * GROUND_STAND and switched by taps, flyAway, goHome and the production check. Flight turns a unit
 * heading vector toward the current target at a fixed rate, moves along it each frame and raises a
 * body height that lifts the sprite above the ground point where its shadow is drawn. Landing
 * first picks a target (a random ground tile, a random bird rest area or the home ParrotHouse),
 * then setLandPoint records the start and landToPoint interpolates position and height over a
 * fixed duration.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.State;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.world.MCTouchListener;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.animalHouse.ParrotHouse;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdReq;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdRestArea;
import com.mitetro.game.world.worldObject.character.vehicle.Ship;

import java.util.LinkedList;

public abstract class FlyPet extends Pet implements BirdReq {
	/**
	 * Fly animation IDs are consecutive: right is 8, up is 7 and down is 6; updateFlyAnimation
	 * passes them to setAnimation.
	 */
	protected static final int ANI_FLY_RIGHT = 8;
	protected static final int ANI_FLY_UP = ANI_FLY_RIGHT-1;
	protected static final int ANI_FLY_DOWN = ANI_FLY_UP-1; 
		
	private static final int minBodyFlyHeight = 150;
	
	//maximum body height while flying
	private static final int maxBoyHeight = 350;
	
	/**
	 * Set only by getAGoundLandingPoint, and left null when its random tile was rejected.
	 */
	private Tile cGroundLandPoint;
	private BirdRestArea cBirdRestObject; //the bird rest area that this pet will land on  
	private int cBirdRestPointIndex; //this is the rest area point when reached the point, the fly pet can land on 
	/**
	 * setToHomePoint sets this to true, and getARestLandingPoint sets it to its canFlyHome
	 * argument even when the home slot turns out to be taken.
	 */
	private boolean isLandingPointAtHome;

	/**
	 * Index of the next waypoint in flyingPath; findNextFlyTargetXY advances it modulo the path
	 * length, so the four waypoints loop.
	 */
	private int pathIndex;
	private int[][] flyingPath;
	private float petBodyHeight; //pet's flying body height 
	/**
	 * Start and end body heights for the landToPoint interpolation, filled in by setLandPoint.
	 */
	private float landPetBodyHeight;
	private float prePetBodyHeight;

	private float flyingSpeed; //pet's flying speed
	private float angleTurnSpeed; //turn speed of the heading, in degrees per second
	private int angleTurnDir; //the rotation direction of angle turning , 1=counter clockwise, -1=clockwise 

	private float landD; //landing duration, used for landToPoint method
	private float landT; //elapsed landing time
	
	//tile ranges the pet may fly over: {{minX, maxX}, {minY, maxY}}
	private static int[][] boundingFlyArea = {{2, 57}, {6, 45}};
	//tile ranges the pet may land on: {{minX, maxX}, {minY, maxY}}
	private static int[][] landingArea = {{2, 56}, {10, 40}};

	private WorldObjectGraphicPart shadowGraphicPart; //shadow drawn on the ground below the flying pet
	
	private Vector2 dirVector; //vector that pointing to the heading direction of this pet
	private Vector2 targetVector; //normalized vector from the pet to its current target
	private Vector2 horizonRightVector; //x vector to base this direction on

	/**
	 * End point of a landing; setTargetXY and setTargetTile copy the flight target here, and
	 * setLandPoint overwrites it. The getter returns this array itself, so callers see later
	 * changes.
	 */
	private int [] landTargetXY;
	/**
	 * Ground position recorded by setLandPoint as the start of the landing interpolation.
	 */
	private int [] prePos;

	/**
	 * Owned by this pet and stepped once per frame in update; every behaviour change in this class
	 * goes through changeState on it.
	 */
	private DefaultStateMachine<FlyPet, FlyPetState> flyAIFSM;

	/**
	 * If no production exists yet, creates an experience production ending six hours from now
	 * (6*3600*1000 ms, matching the 21600-second duration) and records it on the server only when
	 * the current world type is 0. After that, a fed pet whose production has finished is put to
	 * sleep.
	 */
	@Override
	protected void autoSetAIState() {
		if (production == null) {
			production = new Production();
			production.production_id = WorldObjectUtil.getUniqueId();
			production.finish_time = MedievalFarmGame.currentTimeMillis() + 6*3600*1000;
			production.duration = 21600;
			production.world_object_id = experienceProducerData.world_object_id;
			production.item_id = "exp";
			
			if (game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0) {
				game.getInsertActionHelper().insertProduceAction(production.production_id, experienceProducerData.sub_class, experienceProducerData.world_object_model_id, experienceProducerData.world_object_id, production.item_id, game.getDataManager().getDynamicDataManager().getUserWorldID(), GameSetting.user_id);
			}
		}
		
		
		//set the animal asleep when it is fed and the production time has finished
		if (experienceProducerData.is_fed >= 1 && production.finish_time < MedievalFarmGame.currentTimeMillis())
			flyAIFSM.changeState(FlyPetState.SLEEP);
		
		setHasFood(experienceProducerData.have_feed);
	}

	public FlyPet(MedievalFarmGame game) {
		super(game, false);
		
		targetVector = new Vector2(0, 0);
		dirVector = new Vector2(1, 0);
		horizonRightVector = new Vector2(1, 0);
		flyingPath = new int[4][2];
		landTargetXY = new int[2];
		prePos = new int[2];
		flyingSpeed = 200;
		petBodyHeight = 0;
		angleTurnSpeed = 40;
		angleTurnDir = 1;
		boundingSize[1] = 400;
		isLandingPointAtHome = false;
		
		landD = 1.5f;

		// The pet starts standing on the ground; the state machine has no global state.
		flyAIFSM = new DefaultStateMachine<FlyPet, FlyPetState>(this, FlyPetState.GROUND_STAND);
		
		setTouchListener(new MCTouchListener(game, this) {
			
			@Override public void click() {
				// The guard keeps repeated taps from calling changeState again, which would run
				// the state's exit and enter a second time and restart the random flight.
				if(flyAIFSM.getCurrentState()!=FlyPetState.SKY_RAN_MOVE)
					flyAIFSM.changeState(FlyPetState.SKY_RAN_MOVE);
			}
		});
	}
	
	/**
	 * The shadow is skipped in the resting states ON_LAND, SLEEP and EAT. In every other state
	 * shadowGraphicPart must already be set through setShadwoGraphicPart. The shadow is drawn
	 * before the body so the body covers it.
	 */
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, float runTime, int blend_src_func) {
		if (!isVisible) 
			return;
		
		State aiState = flyAIFSM.getCurrentState();
		if (aiState == FlyPetState.ON_LAND || aiState == FlyPetState.SLEEP || aiState == FlyPetState.EAT) {
		
		} else {
			shadowGraphicPart.draw(spriteBatch, runTime);
		}
		worldObjectGraphicPart.draw(spriteBatch, runTime);
	}
	
	/**
	 * A sleeping pet is harvested before it takes off, and an eating pet refuses and returns
	 * false. Every other state is switched to random sky movement and returns true.
	 */
	@Override
	public boolean flyAway() {
		//if is sleep need to wake up first 
		if (flyAIFSM.getCurrentState() == FlyPetState.SLEEP) {
			tryHarvest();
			flyAIFSM.changeState(FlyPetState.SKY_RAN_MOVE);
			return true;
		} else if (flyAIFSM.getCurrentState() != FlyPetState.EAT) {
			flyAIFSM.changeState(FlyPetState.SKY_RAN_MOVE);
			return true;
		}
		return false;
	}
	
	/**
	 * worldObjectGraphicPart must be a WorldObjectSpine, because resetAttachment casts it.
	 */
	@Override
	public void goHome() {
		flyAIFSM.changeState(FlyPetState.SKY_HOME_MOVE);
		resetAttachment();
	}

	/**
	 * Linear interpolation from the point stored by setLandPoint, which must be called first
	 * because it resets landT. Example: with landD 1.5 and a delta of 0.5, rate is 1/3, so a
	 * height going from 350 to 50 becomes 250. landT is clamped, so the frame that reaches landD
	 * still lands exactly on the target and returns false.
	 */
	public boolean landToPoint(float delta) {
		landT += delta;
		if (landT > landD) landT = landD;
		
		float rate = landT/landD;
		
		petBodyHeight = prePetBodyHeight + (landPetBodyHeight-prePetBodyHeight) * rate;
		
		setPosition(prePos[0] + (landTargetXY[0]-prePos[0]) * rate, prePos[1] + (landTargetXY[1]-prePos[1]) * rate);
		
		return (landT < landD);
	}
	
	/**
	 * targetXY[0] == 0 marks "no target". Without findNextPoint the method returns false both when
	 * there is no target and when the target is reached; otherwise it moves on to the next
	 * waypoint and keeps flying.
	 */
	public boolean flyToTarget(boolean findNextPoint, float delta) {
		if (targetXY[0] == 0) {
			if (findNextPoint) {
				findNextFlyTargetXY();
			} else {
				return false;
			}
		}

		setTargetVector(targetXY[0], targetXY[1]);
		
		//calculate the dot of vector and see the angle difference
		float dot = dirVector.dot(targetVector);
		// Both vectors have unit length, so the dot product is the cosine of the angle between
		// heading and target; for example, a dot of 0 gives 90 degrees.
		float angle = (float) Math.toDegrees(Math.acos(dot));
		
		// The heading turns only when it is more than 10 degrees off, and always in angleTurnDir's
		// direction, which is counterclockwise from the constructor. A target on the other side is
		// therefore reached by turning the long way round.
		if (angle > 10) {
			turnDirectionAngle(delta, angleTurnDir);
		}
		
		//keep moving, check the distance to the target
		float distance = (float) (Math.sqrt(Math.pow(poX-targetXY[0], 2)+Math.pow(poY-targetXY[1], 2)));
		// A target counts as reached within 250 units.
		if ( distance < 250) {
			targetXY[0] = 0;
			if (findNextPoint) {
				findNextFlyTargetXY();
			} else {
				return false;
			}
		}
		
		//adjust the pet body height
		if (petBodyHeight < maxBoyHeight) {
			petBodyHeight += 100*delta;
			if (petBodyHeight > maxBoyHeight) petBodyHeight = maxBoyHeight;
		}
		
		// The pet moves flyingSpeed*delta along the heading; for example, 200*0.016 gives 3.2
		// units in one frame.
		setPosition(poX + dirVector.x*flyingSpeed*delta, poY + dirVector.y*flyingSpeed*delta);
		updateFlyAnimation();
		
		return true;
	}
	
	
	@Override
	public void debugLineDraw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, ShapeRenderer shapeRenderer) {
		// Debug lines from the pet to its target and 100 units along its heading.
		shapeRenderer.line(poX, poY, targetXY[0], targetXY[1]);
		shapeRenderer.line(poX, poY, poX + dirVector.x *100, poY + dirVector.y*100);
	}
	
	/**
	 * Turns the current waypoint tile into a point offset by (96, 48) from the tile's origin, the
	 * same offset setTargetTile uses, flips the graphic according to which side the target is on
	 * and advances pathIndex with wraparound. It always returns true.
	 */
	private boolean findNextFlyTargetXY() {
		Tile[][] tiles = game.getWorldManager().getWorld().getTiles();
		Tile t = tiles[flyingPath[pathIndex][0]][flyingPath[pathIndex][1]];
		targetXY[0] = t.getPoX()+ 96;
		targetXY[1] = t.getPoY()+ 48;
		
		//flip the graphic to face the target
		if (poX < targetXY[0]) {
			worldObjectGraphicPart.setFlip(!worldObjectGraphicPart.isGraphicFaceRight());
		} else {
			worldObjectGraphicPart.setFlip(worldObjectGraphicPart.isGraphicFaceRight());
		}
		
		pathIndex++;
		pathIndex = pathIndex%flyingPath.length;
		
		return true;
	}

	public DefaultStateMachine<FlyPet, FlyPetState> getFlyAIFSM() {
		return flyAIFSM;
	}
	
	public boolean isLandingPointAtHome() {
		return isLandingPointAtHome;
	}

	public int[] getLandTargetXY() {
		return landTargetXY;
	}
	
	/**
	 * worldObjectGraphicPart must be a WorldObjectSpine, because it is cast here.
	 */
	protected void setAnimationTime(float time) {
		WorldObjectSpine spineGraphicPart = (WorldObjectSpine) worldObjectGraphicPart;
		spineGraphicPart.setAnimationTime(time);
	}
	
	public void setShadwoGraphicPart(WorldObjectGraphicPart part) {
		shadowGraphicPart = part;
	}
		
	/**
	 * (poX, poY) is the ground point. The location points start half the base width to the left,
	 * at 192 units per base tile (a base of 1 gives poX-96). The body is drawn raised by
	 * petBodyHeight, and the shadow stays on the ground point.
	 */
	@Override
	public void setPosition(float x, float y) {
		poX = x;
		poY = y;
		int bottomPosX = (int)(poX - baseSize[0]*192*0.5f);
		int bottomPosY = (int)(poY);
		setupLocationPoints(bottomPosX, bottomPosY);
		
		if (worldObjectGraphicPart != null) worldObjectGraphicPart.setPosition((int)(poX), (int)(poY+petBodyHeight));
		if (shadowGraphicPart != null) shadowGraphicPart.setPosition((int)(poX), (int)poY);
		updateBoundingBox();
	}

	//use this method to update position but keep the shadow on ground
	@Override
	public void updatePosition(int tx, int ty, int th) {
		// The height must be set before setPosition, because setPosition reads it to place the
		// body graphic.
		petBodyHeight = th;
		setPosition(tx, ty);
	}

	/**
	 * home must be a ParrotHouse. The pet is placed on its slot at that slot's body height, sleeps
	 * if fed and finished and otherwise stands, then is registered on the house and recorded as
	 * the current rest object.
	 */
	public void setToHomePoint() {
		ParrotHouse home = (ParrotHouse) this.home;
		
		updatePosition(home.getPointX(homePetIndex), home.getPointY(homePetIndex), home.getLandBodyHeight(homePetIndex));
		
		//set the animal asleep when it is fed and the production time has finished
		if (experienceProducerData.is_fed >= 1 && production.finish_time < MedievalFarmGame.currentTimeMillis())
			flyAIFSM.changeState(FlyPetState.SLEEP);
		else
			flyAIFSM.changeState(FlyPetState.ON_LAND);
		
		home.landOn(this, homePetIndex);
		cBirdRestObject = home;
		cBirdRestPointIndex = homePetIndex;
		
		isLandingPointAtHome = true;
	}

	/**
	 * Makes a single random attempt and leaves any retry to the caller. x falls in 2..55 and y in
	 * 10..39, since truncation never reaches the upper bounds. The tile is accepted if it is empty
	 * or holds an object that can be walked on.
	 */
	public boolean getAGoundLandingPoint() {
		cGroundLandPoint = null;
		
		int testX = landingArea[0][0] + (int)(Math.random()*((landingArea[0][1]-landingArea[0][0])));
		int testY = landingArea[1][0] + (int)(Math.random()*(landingArea[1][1]-landingArea[1][0])); 
		
		Tile[][] tiles = game.getWorldManager().getWorld().getTiles();
		Tile t = tiles[testX][testY];
		if (t.isEmpty() || (t.getWorldObject()!=null && t.getWorldObject().canWalkOn())) {
			cGroundLandPoint = tiles[testX][testY];
		}
		
		return cGroundLandPoint!=null;
	}
	
	public boolean getARestLandingPoint(boolean canFlyHome) {
		
		cBirdRestObject = null;
		isLandingPointAtHome = canFlyHome;
		
		// With canFlyHome, only the pet's own slot in the home is tried.
		if (canFlyHome) {
			if (((ParrotHouse)home).canLandOn(homePetIndex)) {
				cBirdRestObject = (ParrotHouse) home;
				cBirdRestPointIndex = (homePetIndex);
			}
		} else {
			
			// A random rest area is chosen. Parrot houses and ships are rejected outright, and a
			// rest point that is already taken resets the index to 0 and leaves cBirdRestObject
			// null, so the method returns false.
			LinkedList<BirdRestArea> baList = game.getWorldManager().getWorld().getBirdRestObjects(1);
			//find the rest point 
			BirdRestArea bRestArea = baList.get((int)(Math.random()*baList.size()));
			
			//cannot land on parrot houses and ships
			if (bRestArea instanceof ParrotHouse || bRestArea instanceof Ship) {
				return false;
			} else {
				cBirdRestPointIndex = bRestArea.getARestPointIndex();
				
				if (bRestArea.canLandOn(cBirdRestPointIndex)) {
					cBirdRestObject = bRestArea;
				} else {
					cBirdRestPointIndex = (0);
				}
			}
			
		}
		
		return cBirdRestObject!=null;
	}
	
	/**
	 * Uses the same pixel point as both the flight target and the landing target.
	 */
	public void setTargetXY(int x, int y) {
		targetXY[0] = x;
		targetXY[1] = y;
		landTargetXY[0] = targetXY[0]; 
		landTargetXY[1] = targetXY[1]; 
	}
	
	/**
	 * Converts tile (xc, yc) to a point using the same (96, 48) offset as findNextFlyTargetXY,
	 * then sets both targets.
	 */
	public void setTargetTile(int xc, int yc) {
		Tile t = game.getWorldManager().getWorld().getTiles()[xc][yc];
		targetXY[0] = t.getPoX()+ 96;
		targetXY[1] = t.getPoY()+ 48;
		landTargetXY[0] = targetXY[0]; 
		landTargetXY[1] = targetXY[1]; 
	}
	
	public int getCBirdRestPointIndex() {
		return cBirdRestPointIndex;
	}
	
	public BirdRestArea getCBirdRestObject() {
		return cBirdRestObject;
	}
	
	public Tile getCGroundLandPoint() {
		return cGroundLandPoint;
	}
	
	public void resetCBirdRestObject() {
		cBirdRestObject = null; 
	}
	
	/**
	 * Faces the graphic toward the target (no flip when it lies to the right), records the current
	 * position and body height as the start of the landing, and restarts the landing timer. It
	 * must come before landToPoint.
	 */
	public void setLandPoint(float targetX, float targetY, float landHeight) {
		if (targetX > poX) {
			worldObjectGraphicPart.setFlip(false);
		} else {
			worldObjectGraphicPart.setFlip(true);
		}
		
		landTargetXY[0] = (int) (targetX); 
		landTargetXY[1] = (int) (targetY); 
		
		landPetBodyHeight = landHeight;
		
		prePos[0] = (int) poX;
		prePos[1] = (int) poY;
		
		prePetBodyHeight = petBodyHeight;
		
		landT = 0;
	}
	
	/**
	 * Picks a random waypoint tile for each path slot, with x in 2..56 and y in 6..44. pathIndex
	 * is not reset, so flight continues from the current slot.
	 */
	public void setRandomFlyPath() {
		int ptCount = flyingPath.length;
		for (int i = 0; i <ptCount; i++) {
			flyingPath[i][0] = boundingFlyArea[0][0] + (int)(Math.random()*((boundingFlyArea[0][1]-boundingFlyArea[0][0])));
			flyingPath[i][1] = boundingFlyArea[1][0] + (int)(Math.random()*(boundingFlyArea[1][1]-boundingFlyArea[1][0])); 
		}
	}
	
	/**
	 * The result is normalized so that flyToTarget can read its dot product with the heading as a
	 * cosine.
	 */
	private void setTargetVector(float x, float y) {
		targetVector.set(x-poX, y-poY);
		targetVector.nor();
	}
	
	/**
	 * Chooses the animation from the heading's angle to +x. Below 45 degrees the pet faces right,
	 * above 135 it faces right flipped, and otherwise it uses the up or down animation with a
	 * rotation. Example: 60 degrees upward gives the up animation with a rotation of -30; 60
	 * degrees downward gives the down animation with a rotation of 30.
	 */
	protected void updateFlyAnimation() {
		float dot = dirVector.dot(horizonRightVector);
		float angle = (float) Math.toDegrees(Math.acos(dot));
		if (angle<45) {
			setAnimation(FlyPet.ANI_FLY_RIGHT, true, 0);
			worldObjectGraphicPart.setFlip(false);
			worldObjectGraphicPart.setRotation(0);
		} else if (angle>135) {
			setAnimation(FlyPet.ANI_FLY_RIGHT, true, 0);
			worldObjectGraphicPart.setFlip(true);
			worldObjectGraphicPart.setRotation(0);
		} else {
			if(dirVector.y>0) {//heading upward
				setAnimation(FlyPet.ANI_FLY_UP, true, 0);
				worldObjectGraphicPart.setFlip(false);
				worldObjectGraphicPart.setRotation((float) (angle-90));
			} else {
				setAnimation(FlyPet.ANI_FLY_DOWN, true, 0);
				worldObjectGraphicPart.setFlip(false);
				worldObjectGraphicPart.setRotation((float) (90-angle));
			}
		} 
	}
	
	//resets the skeleton's attachment
	private void resetAttachment() {	
		WorldObjectSpine spineGraphicPart = (WorldObjectSpine) worldObjectGraphicPart;
		spineGraphicPart.resetAttachment();
	}
	
	//rotates the heading by the turn speed in the given direction
	private void turnDirectionAngle(float runTime, int dir) {
		// Vector2.rotate takes degrees; for example, 40 degrees per second times 0.5 s turns the
		// heading 20 degrees.
		dirVector.rotate(angleTurnSpeed*runTime*dir);
	}
	
	@Override
	public void update(float deltaSeconds, int blend_func){
		if (isVisible) {
			worldObjectGraphicPart.update(deltaSeconds);
		}
		
		// The state machine steps even while the pet is hidden, so its AI keeps moving; only the
		// graphic update is skipped.
		flyAIFSM.update();
		timer += deltaSeconds;
	}
}
