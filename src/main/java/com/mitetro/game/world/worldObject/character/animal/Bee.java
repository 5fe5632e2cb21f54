package com.mitetro.game.world.worldObject.character.animal;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldObjectData.NestProducerData;
import com.mitetro.game.world.MCharacter;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.machine.BeehiveTree;
import com.mitetro.game.world.worldObject.plant.Nectar;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A bee tied to one beehive position that cycles through BeeState: it takes off, flies to a
 * nectar, works, carries honey back and rests. nestProducerData and setHome must be applied before
 * its states run, since most steps use beehive and nestProducerData.
 */
public class Bee extends MCharacter{

	/**
	 * Distance units per unit of flightTime. flightDuration is the path length divided by this.
	 */
	private static final float speed = 50;

	public static final int ANI_TREE_IDLE = 0;
	public static final int ANI_FLY       = 2;
	public static final int ANI_FLOWER_WORK = 4;
	public static final int ANI_FLYUP = 5;
	public static final int ANI_FLY_DIVE = 7;

	/**
	 * The normal cycle is IDLE, FLYUP_WORK, FLYTO_WORK, FLYDOWN_WORK, WORK, FLYUP_HOME,
	 * FLYTO_HOME, FLYDOWN_HOME and back to IDLE. EMPTY does nothing, and resetWork passes through
	 * it before IDLE.
	 */
	public enum BeeState implements State<Bee> {

		EMPTY(){
			public void enter(Bee entity){

			}

			public void update(Bee entity){

			}

			public void exit(Bee entity){

			}

			public boolean onMessage(Bee entity, Telegram telegram){
				return false;
			}
		},

		IDLE(){
			public void enter(Bee entity){
			    // try to work, if there is no flower to work, play idle ani.
				if (entity.tryToWork() == false) {
					// Bee's idle ani
					entity.setAnimationState(ANI_TREE_IDLE, true);
					// set the same position of the hive.
					entity.setPositionToHome();
				}
			}

			public void update(Bee entity){
				// if idle finished, continue the idle
				if(entity.isAnimationFinished()) {
					entity.setAnimationState(ANI_TREE_IDLE, true);
				}
			}

			public void exit(Bee entity){

			}

			public boolean onMessage(Bee entity, Telegram telegram){
				return false;
			}
		},

		FLYUP_WORK(){
			public void enter(Bee entity){
				entity.setAnimationState(ANI_FLYUP, false);
			}

			public void update(Bee entity){
				// Fly to the flower target if the flyup animation finished
				if(entity.isAnimationFinished()) {
					entity.getBeeAIFSM().changeState(FLYTO_WORK);
				}
			}

			public void exit(Bee entity){

			}

			public boolean onMessage(Bee entity, Telegram telegram){
				return false;
			}
		},

		/**
		 * Bee flying to the work target.
		 */
		FLYTO_WORK(){
			public void enter(Bee entity){
				entity.setAnimationState(ANI_FLY, true);
				entity.setToFlowerPath();
			}

			public void update(Bee entity){
				boolean flag = entity.fly();
				// continue flying.
				if (flag)
					return;

				// the target nectar is still at the target position, dive down.
				if (entity.isNectarOnTargetPosition()) {
					entity.getBeeAIFSM().changeState(FLYDOWN_WORK);
				}
				// the target nectar has moved, fly to its new position.
				else {
					// FLYTO_WORK's enter recomputes the path from where the bee is now to the
					// nectar's current spot.
					entity.getBeeAIFSM().changeState(FLYTO_WORK);
				}
			}

			public void exit(Bee entity){

			}

			public boolean onMessage(Bee entity, Telegram telegram){
				return false;
			}
		},

		FLYDOWN_WORK(){
			public void enter(Bee entity){
			    // start the dive down animation
				entity.setAnimationState(ANI_FLY_DIVE, false);
			}

			public void update(Bee entity){
				if(entity.isAnimationFinished()) {
					// if the dive down ani finished, start a work ani
					entity.getBeeAIFSM().changeState(WORK);
				}
			}

			public void exit(Bee entity){

			}

			public boolean onMessage(Bee entity, Telegram telegram){
				return false;
			}
		},

		WORK(){
			public void enter(Bee entity){
				// start the work ani
				entity.setAnimationState(ANI_FLOWER_WORK, true);
			}

			public void update(Bee entity){
				// if the work ani loop finished, re-start the work ani.
				if (entity.isAnimationFinished()) {
					// work ani
					entity.setAnimationState(ANI_FLOWER_WORK, true);
				}

				// If collection time is over, start the flying back home state.
				if (entity.isFinishCollection()) {
					// Honey is taken before FLYUP_HOME because that state's enter picks the
					// carrying animation from currentHoney.
					entity.getHoney();
					// fly back home
					entity.getBeeAIFSM().changeState(FLYUP_HOME);
				}
			}

			public void exit(Bee entity){

			}

			public boolean onMessage(Bee entity, Telegram telegram){
				return false;
			}
		},

		FLYUP_HOME(){
			public void enter(Bee entity){
			    // start the flyup back home ani
				entity.setAnimationState(ANI_FLYUP, false);
			}

			public void update(Bee entity){
				// start the flying back home behavior if flyup ani finished
				if(entity.isAnimationFinished()) {
					// fly back home
					entity.getBeeAIFSM().changeState(FLYTO_HOME);
				}
			}

			public void exit(Bee entity){

			}

			public boolean onMessage(Bee entity, Telegram telegram){
				return false;
			}
		},

		/**
		 * Bee flying back to the hive.
		 */
		FLYTO_HOME(){
			public void enter(Bee entity){
			    // start the flying back home ani
				entity.setAnimationState(ANI_FLY, true);
				entity.setBackHomePath();
			}

			public void update(Bee entity){
			    // if reached the home, start the dive down ani
				if(!entity.fly())
				{
					entity.getBeeAIFSM().changeState(FLYDOWN_HOME);
				}
			}

			public void exit(Bee entity){

			}

			public boolean onMessage(Bee entity, Telegram telegram){
				return false;
			}
		},

		/**
		 * Reaching home, dive down, drop honey. And change to idle state.
		 */
		FLYDOWN_HOME(){
			public void enter(Bee entity){
			    // play dive down ani
				entity.setAnimationState(ANI_FLY_DIVE, false);
			}

			public void update(Bee entity){
				// dropHoney must run before IDLE, because IDLE's enter may start new work at once.
				// The next fly-up animation would still show honey if currentHoney were not zero.
				if(entity.isAnimationFinished()) {
					// dive down ani finished, drop honey.
					entity.dropHoney();
					// go resting
					entity.getBeeAIFSM().changeState(IDLE);
				}
			}

			public void exit(Bee entity){

			}

			public boolean onMessage(Bee entity, Telegram telegram){
				return false;
			}
		};


	};


	////////////////////////////////////
	// Normal, instance variables:

    // stores the honey that the bee is carrying
	private int currentHoney;
	// Defaulted the instantiating state, see the static variable above.
    private DefaultStateMachine<Bee, BeeState> beeAIFSM = new DefaultStateMachine<Bee, BeeState>(this, BeeState.IDLE);;
    // server data of this bee
	protected NestProducerData nestProducerData;

	///////////////////////////////////
	//// Bee's target location
	/**
	 * Where the target nectar is located.
	 */
	private Nectar targetNectar = null;
	/**
	 * The position index of target nectar's bee-position that the bee is working on
	 */
	private int nectarBeePosIndex;
	/**
	 * The target position that the bee is going to.
	 */
	private float targetX, targetY;
	/**
	 * The honey's worldOjectId that the bee is carrying.
	 */
	private String currentNectarId;
	/**
	 * The beehive that the bee is working for.
	 */
	private BeehiveTree.Beehive beehive;
	/**
	 * The beehive's bee-position index that the bee is working for.
	 */
	private int index;//beehive's bee index

	/////////////////////////////////
	//// Flying values
	// Manually adding the flying motion of the Bee
	private int[] initialPos = new int[2];
	/**
	 * These are truncated to whole units, so the path end can fall short of the exact target by
	 * less than one unit.
	 */
	private int[] changeValue = new int[2];//changeX, changeY of the present moving
	private float flightTime;
	private float flightDuration;
	///////////////////////////////////////////



	//Temp values, used as temporary variables to save the execution time of the methods.
	// Temp variable used in getANectarWithHoney()
	private Array<Nectar> tempNectars = new Array<>(6);
	// Working time on a flower for one honey, in seconds
	public final static int minWorkDurationInS = 60;

	/**
	 * Time since the current animation started. setAnimationState zeroes it, update adds
	 * deltaTime, and isAnimationFinished compares it with the animation duration.
	 */
	private float timer;


	////////////////////////////////////
	// Constructors and initializers:
	
	public Bee(MedievalFarmGame game) {
		super(game);
	}


	// Setter, getter, boolean methods:
	public DefaultStateMachine<Bee, BeeState> getAIFSM() {
		return beeAIFSM;
	}

	public DefaultStateMachine<Bee, BeeState> getBeeAIFSM() {
		return beeAIFSM;
	}


	/**
	 * nestProducerData must already be set, and indexInHome must be a valid row of
	 * BeehiveTree.Beehive.beeReferPos.
	 */
	public void setHome(BeehiveTree.Beehive beehive, String homeId, int indexInHome) {
		this.beehive = beehive;
		nestProducerData.home_id = homeId;

		index = indexInHome;
	}
	
	/**
	 * Maps a logical ANI_* state to a graphic animation index, using honey variants while
	 * carrying; ANI_FLY gives 7, or 8 with honey. Unknown states fall back to 0. Zeroing timer
	 * here makes isAnimationFinished measure from this call.
	 */
	private void setAnimationState(int state, boolean repeat) {
		int ani = ANI_TREE_IDLE;
		// Selecting the animation according to current state.
		switch (state) {
			case ANI_FLYUP:
				ani = ANI_FLYUP;
				
				// Additional checks if the bee got honey on the way back from the work.
				if (hasCarryHoney()) {
					// Flyup with honey ani
					ani = 6;
				}
				break;
			case ANI_FLY:
				// Fly
				ani = 7;
				// Additional checks if the bee got honey on the way back from the work.
				if (hasCarryHoney()) {
					// Fly with honey
					ani = 8;
				}
				break;
			case ANI_FLY_DIVE:
				// Dive down
				ani = 13;
				// Additional checks if the bee got honey on the way back from the work.
				if (hasCarryHoney()) {
					// Dive down with honey
					ani = 14 + (int) (Math.random() * 2);
				}
				break;
			case ANI_FLOWER_WORK:
				ani = 9 + (int) (Math.random() * 4);
				break;
			// This needs beehive to be set. A full hive makes the bees rest, and position 0 always
			// uses animation 4.
			case ANI_TREE_IDLE:
				// Changed according to beehive state.
				if (beehive.isFullHoney()) {
					if (index == 0) {
						// Hardcoded the very first bee to stay on the very first position of the beehive.
						ani = 4;
					} else {
						// rest
						ani = 2 + (int) (Math.random() * 2);
					}
				} else {
					// idle
					ani = (int) (Math.random() * 2);
				}
				break;
			default:
				ani = 0;
				break;
		}
		// Consistent steps of updating and refreshing the graphic animation.
		timer = 0;
		worldObjectGraphicPart.setAnimation(ani);
		worldObjectGraphicPart.setAnimationLoop(repeat);
	}

	/**
	 * Manually setting the bee's position to the beehiveTree's position.
	 */
	private void setPositionToHome() {
		// Updating x and y ref. position.
		int tempX = (int) (beehive.getWorldX() + BeehiveTree.Beehive.beeReferPos[index][0]);
		int tempY = (int) (beehive.getWorldY() + BeehiveTree.Beehive.beeReferPos[index][1]);
		setPosition(tempX, tempY);
	}

	/**
	 * Setting the flight path to the nectar's position, randomly choose nectar's bee position that the work for.
	 */
	private void setToFlowerPath(){
		if (targetNectar == null) {
			return;
		}

		// A random index from 0 to length minus 1, so bees may use different spots on the same
		// nectar.
		nectarBeePosIndex = (int)(Nectar.beeReferPos.length*Math.random());

		// Calculate the flight path.
		initialPos[0] = worldObjectGraphicPart.getX();
		initialPos[1] = worldObjectGraphicPart.getY();
		targetX = targetNectar.getLocationPoints()[1][0] + Nectar.beeReferPos[nectarBeePosIndex][0];
		targetY = targetNectar.getLocationPoints()[1][1] + Nectar.beeReferPos[nectarBeePosIndex][1];
		changeValue[0] = (int) (targetX -initialPos[0]);
		changeValue[1] = (int) (targetY - initialPos[1]);
		flightTime = 0;
		// Straight-line length divided by speed: a change of (300, 400) gives 500 / 50 = 10. The
		// sprite is flipped when the path goes left.
		flightDuration = (float) Math.sqrt(Math.pow(changeValue[0], 2) +  Math.pow(changeValue[1], 2))/speed;

		// Setting the x coord mirror.
		if (changeValue[0] < 0)
			worldObjectGraphicPart.setFlip(true);
		else
			worldObjectGraphicPart.setFlip(false);
	}

	/**
	 * Setting the flight path back to the bee's position at the beehive.
	 */
	private void setBackHomePath() {
		initialPos[0] = worldObjectGraphicPart.getX();
		initialPos[1] = worldObjectGraphicPart.getY();
		changeValue[0] = (int) (beehive.getWorldX() + BeehiveTree.Beehive.beeReferPos[index][0] - initialPos[0]);
		changeValue[1] = (int) (beehive.getWorldY() + BeehiveTree.Beehive.beeReferPos[index][1] - initialPos[1]);
		flightTime = 0;
		flightDuration = (float) Math.sqrt(Math.pow(changeValue[0], 2) + Math.pow(changeValue[1], 2))/speed;

		// Setting the x coord mirror.
		if (changeValue[0] < 0)
			worldObjectGraphicPart.setFlip(true);
		else
			worldObjectGraphicPart.setFlip(false);
	}

	/**
	 * Moves the bee along the current flight path.
	 * @return true if still on the flight, false otherwise. Used for the state estimation.
	 */
	private boolean fly() {
		// Progress advances by the fixed GameSetting.cFrameTime rather than the deltaTime passed
		// to update, so flight progress follows the frame count.
		float deltaTime = GameSetting.cFrameTime;
		flightTime += deltaTime;
		return moveToPoint(initialPos, changeValue, flightTime, flightDuration);
	}

	/**
	 * Dropping the honey being carried and sending new action to server.
	 */
	private void dropHoney() {
		// Nothing is sent or added when the bee carries no honey.
		if (currentHoney <= 0) {
			return;
		}
		nestProducerData.last_action_timestamp = MedievalFarmGame.currentTimeMillis();
		sendTranslateAction(currentHoney, targetNectar.getWorldObjectData().world_object_id, nestProducerData.last_action_timestamp);
		beehive.addHoney(currentHoney);
		currentHoney = 0;
	}
	private boolean hasCarryHoney() {
		if (currentHoney > 0)
			return true;
		return false;
	}
	private boolean isAnimationFinished() {
		float aniLength = worldObjectGraphicPart.getAnimationDuration();
		if (timer >= aniLength) {
			return true;
		}
		return false;
	}

	//////////////////////////////////////////////////////////////
	// Action collection and translation methods

	private boolean isFinishCollection() {
		boolean finishCollection = false;

		// Collection is done when more than 60 000 ms have passed since last_action_timestamp, or
		// when the nectar is gone or empty. With the stamp at 1 000 000 and now at 1 060 001,
		// collection is over.
		if (nestProducerData.last_action_timestamp< MedievalFarmGame.currentTimeMillis() - minWorkDurationInS*1000 || targetNectar == null || !targetNectar.hasHoney()) {
			finishCollection = true;
		}
		return finishCollection;
	}
	private void getHoney() {
		if (targetNectar != null) {
			currentHoney = targetNectar.getABitHoney();
			currentNectarId = targetNectar.getWorldObjectData().world_object_id;

			// The bee stops working on the nectar.
			targetNectar.removeBee(this);
		}
	}
	public void tryTraceBackHoney(){
		traceBackHoney();
	}
	/**
	 * Settles honey for time the bee was not simulated. Every full 60 000 ms since
	 * last_action_timestamp is one honey, capped by what the hive still needs. Carried honey
	 * counts as one period and is delivered first. All delivered honey goes out in one deliver
	 * action, and then resetWork returns the bee to IDLE.
	 */
	private void traceBackHoney(){
		// Get actual server time
		long currentTime = MedievalFarmGame.currentTimeMillis();
		// Get the time difference between actual server time and last translation time on server
		long unassignedTime = currentTime - nestProducerData.last_action_timestamp;

		// amount delivered honey
		int deliveredHoneyAmount = 0;
		if (currentHoney > 0 ) {
			sendCollectAction(currentNectarId, currentHoney);
			// the carried honey used up one working period
			unassignedTime = unassignedTime - minWorkDurationInS*1000;
			deliveredHoneyAmount += currentHoney;
			beehive.addHoney(currentHoney);
			nestProducerData.last_action_timestamp = currentTime;
			currentHoney = 0;
		}

		int needHoneyAmount = beehive.getReqCurRequireHomeyAmount();
		// Integer division rounds down: 250 000 ms gives 4 periods. A zero or negative gap gives
		// none and skips the loop.
		int store_produce_pair_ratio = (int) (unassignedTime/(minWorkDurationInS*1000));

		if (store_produce_pair_ratio > 0 && needHoneyAmount > 0) {
			Nectar nectar;
			nectar_proc_while:
			while ((nectar = getANectarWithHoney()) != null) {
				// Each pass takes up to the remaining periods or need from a random nectar. The
				// loop ends when either runs out or no nectar has honey.
				int inputAmount = Math.min(store_produce_pair_ratio, needHoneyAmount);
				int tempReqHoney = nectar.getHoney(inputAmount);
				// refresh the server data
				sendCollectAction(nectar.getWorldObjectData().world_object_id, tempReqHoney);
				deliveredHoneyAmount += tempReqHoney;
				beehive.addHoney(tempReqHoney);
				store_produce_pair_ratio -= tempReqHoney;
				needHoneyAmount -= tempReqHoney;
				if (store_produce_pair_ratio <= 0 || needHoneyAmount <= 0)
					break nectar_proc_while;
			}
			// send start new time collection value:
			nestProducerData.last_action_timestamp = currentTime;
			// The stamp is reset here only when both periods and need were positive; otherwise the
			// elapsed time keeps accumulating.
			currentHoney = 0;
		}

		if (deliveredHoneyAmount > 0) {
			sendDeliverAction(deliveredHoneyAmount, currentTime);
		}
		// Resetting the actual honey, sending data to the server.
		resetWork();
	}
	private void sendCollectAction(String honeyPlantId, int actionHoneyAmount) {
		// Actions are only sent in world type 0:
		if (game.getDataManager().getDynamicDataManager().getCurrentWorldType() != 0) {
			return;
		}

		game.getInsertActionHelper().insertCollectHoneyAction(honeyPlantId, actionHoneyAmount);
    }
    private void sendDeliverAction(int actionHoneyAmount, long lastActionTime) {
		// Actions are only sent in world type 0:
		if (game.getDataManager().getDynamicDataManager().getCurrentWorldType() != 0) {
			return;
		}

		game.getInsertActionHelper().insertDeliverHoneyAction(nestProducerData.world_object_id, actionHoneyAmount, lastActionTime);
    }
	/**
	 * Collect is sent before deliver for the same amount. A zero or negative amount sends neither.
	 */
	private void sendTranslateAction(int translateAmount, String collectId, long lastActionTime) {
		if (translateAmount <= 0)
			return;
		sendCollectAction(collectId, translateAmount);
		sendDeliverAction(translateAmount, lastActionTime);
	}

	//////////////////////////////////////////////////////////////////////////
	// Flower position finder

	/**
	 * Methods for finding the nectarWithHoney for the bee.
	 * @return a random nectar with honey, null if no nectar with honey can be found
	 */
	private Nectar getANectarWithHoney() {
		// Every object under "plant-07" is cast to Nectar, so only Nectar objects may be listed
		// under that id.
		LinkedList<WorldObject> flowerObjectList = game.getWorldManager().getWorld().getWorldObjectReferenceList("plant-07");
		if (flowerObjectList == null) {
			return null;
		}
		int totalObjAmount = flowerObjectList.size();

		// Reset the tempNectars arrayList
		tempNectars.clear();


		if (totalObjAmount > 0) {
			Nectar obj;
			int nectarsFound = 0;
			// searching nectars list and add the scanned list into a smaller list:
			scan_loop:
			for (Iterator<WorldObject> iter = flowerObjectList.iterator(); iter.hasNext(); ) {
				obj = (Nectar)iter.next();
				if (obj.hasHoney()) {
					tempNectars.add(obj);
					nectarsFound += 1;
					// At most six candidates are kept: the first six with honey in list order,
					// matching tempNectars' capacity. The random pick is made only among those.
					if (nectarsFound >= 6)
						break scan_loop;
				}
			}
		}

		// Selecting an object randomly
		if (tempNectars.size > 0) {
			return tempNectars.get((int)(Math.random()*tempNectars.size));
		}
		return null;
	}
	private boolean isNectarOnTargetPosition() {
		// This is an exact float comparison with the stored target, so any shift of the nectar,
		// however small, counts as a move.
		if (targetNectar != null
				&& targetNectar.getLocationPoints()[1][0] + Nectar.beeReferPos[nectarBeePosIndex][0] == targetX
				&& targetNectar.getLocationPoints()[1][1] + Nectar.beeReferPos[nectarBeePosIndex][1] == targetY) {
			return true;
		}
		else {
			return false;
		}
	}
	//////////////////Beehive movement callback/////////////////////

	public void beehiveMoveCallback() {
		// Bees heading home re-path to the hive's new position, and resting bees take off to reach
		// it. Bees out working are unaffected until they head home.
		State state = this.beeAIFSM.getCurrentState();
		if (state == BeeState.FLYTO_HOME || state == BeeState.FLYDOWN_HOME) {
			// update flight path to adjust the new position of the hive
			beeAIFSM.changeState(BeeState.FLYTO_HOME);
		} else if (state == BeeState.IDLE) {
			// Fly to the new beehive's position
			beeAIFSM.changeState(BeeState.FLYUP_HOME);
		}
	}
	/**
	 * Only the bee targeting this nectar reacts. A diving bee re-paths and a working bee snaps to
	 * its matching spot. A bee still in FLYTO_WORK notices the move on arrival through
	 * isNectarOnTargetPosition.
	 */
	public void nectarMoveCallback(Nectar nectar){
		if(!(targetNectar == nectar)){
			return;
		}
		State state = beeAIFSM.getCurrentState();
		if(state == BeeState.FLYDOWN_WORK){
			beeAIFSM.changeState(BeeState.FLYTO_WORK);
		}else if(state == BeeState.WORK){
			setPosition(targetNectar.getLocationPoints()[1][0] + Nectar.beeReferPos[nectarBeePosIndex][0],
					targetNectar.getLocationPoints()[1][1] + Nectar.beeReferPos[nectarBeePosIndex][1]);
		}
	}

	////////////////////////////////////////////////////////////////
	// Behaviors: (the helper functions for the AIFSM)

	public void resetWork() {
		// A bee still on its way to or working on a nectar leaves that nectar first.
		State state = beeAIFSM.getCurrentState();
		if (targetNectar != null && (state == BeeState.FLYUP_WORK || state == BeeState.FLYTO_WORK
				|| state == BeeState.FLYDOWN_WORK || state == BeeState.WORK)) {
			targetNectar.removeBee(this);
		}
		// EMPTY comes first so that IDLE is entered from a different state. IDLE's enter then
		// retries work or rests at the hive.
		beeAIFSM.changeState(BeeState.EMPTY);
		beeAIFSM.changeState(BeeState.IDLE);

		// entering IDLE may have started a new work right away
		if(beeAIFSM.getCurrentState() == BeeState.FLYUP_WORK){
			setToFlowerPath();
			flightTime = flightDuration;
			fly(); // moves the bee to the end of the path
			beeAIFSM.changeState(BeeState.WORK);
		}


	}
	/**
	 * Tries to send the bee to a nectar with honey.
	 * @return true if working on target, false if not have found suitable target nectar
	 */
	public boolean tryToWork() {
		// Check if bee is on his way for work already.
		if (isWorking() == false) {
			// Check if hive needs more workers.
			if (beehive.isNeedWorker()) {
				targetNectar = getANectarWithHoney();
				if (targetNectar != null) {
					// This registration with the nectar is undone by removeBee in getHoney.
					targetNectar.addBee(this);

					// Set the fsm stat to working state.
					beeAIFSM.changeState(BeeState.FLYUP_WORK);
					return true;
				}
			}
		}
		return false;
	}


	////////////////////////////////////////////////////////////////////////
	// Abstracted methods
	@Override
    public String get_world_object_id() {
        return nestProducerData.world_object_id;
    }
	public void setNestProducerData(NestProducerData nestProducerData) {
		this.nestProducerData = nestProducerData;
	}
	public NestProducerData getNestProducerData() {
		return nestProducerData;
	}
	public String getHomeID() {
        return nestProducerData.home_id;
    }
    public void setHomeID(String id) {
        nestProducerData.home_id = id;
    }
	@Override
	public void backup(){
		game.getWorldManager().getWorldObjectDataBPHolder().backup_bee(this);
	}

	@Override
	public void pool(){}

	public boolean isWorking() {
		if (beeAIFSM.getCurrentState() == BeeState.IDLE || beeAIFSM.getCurrentState() == BeeState.EMPTY)
			return false;
		return true;
	}

	// Time recording method
	public void tryResetLastTranslationTime() {
		// Editing nestProducerData
		if (beeAIFSM.getCurrentState() == BeeState.IDLE || beeAIFSM.getCurrentState() == BeeState.EMPTY){
			// Only a resting bee gets a new stamp, so time already spent on a trip is kept. The
			// local stamp changes in every world type.
			nestProducerData.last_action_timestamp = MedievalFarmGame.currentTimeMillis();

			// Actions are only sent in world type 0:
			if (game.getDataManager().getDynamicDataManager().getCurrentWorldType() != 0) {
				return;
			}

			game.getInsertActionHelper().insertResetBeeTime(nestProducerData.world_object_id);
		}
	}

	////////////////////////////////////////////////////////////////////////
	// Update methods (main loop)

	@Override
	public void update(float deltaTime, int drawPriority) {
		// Update the AI
		super.update(deltaTime, drawPriority);
		// The state machine runs before timer grows, so an animation started this frame ends the
		// frame with timer equal to deltaTime.
		beeAIFSM.update();
		timer += deltaTime;
	}
}
