/*
 * Controls one animated lobster that lives in a LobsterPool. A gdx-ai state machine chooses Spine
 * animations and moves the skeleton, and each update runs the current state and then advances a
 * timer that the states compare against the animation length. Idle and walk alternate at random,
 * while surfacing, harvesting and sliding each play one animation and then hand off to the next
 * state, ending in END. Touch input opens the pool's tool menu on click and starts a harvest when
 * a collector item is dragged onto a lobster in READY_IDLE. The pool must be set with
 * setLosterPool before clicks, walks or harvest completion, because each of these calls it.
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.ai.msg.Telegram;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.SimpleTouchListener;
import com.mitetro.game.world.VisibleGameObject;
import com.mitetro.game.world.WorldObjectAdSpine;
import com.mitetro.game.world.WorldObjectSpine;

public class Lobster extends VisibleGameObject{
	
	private float moveDuration;
	private float moveElapsed;
	
	/**
	 * These are animation ids passed to setAnimation. Each idle pair sits on adjacent numbers, so
	 * a state can pick one at random by adding 0 or 1 to the first of the pair.
	 */
	public final static int ANI_WALK = 0;
	public final static int SURFACE = 1;
	public final static int IDLE_1 = 2;
	public final static int IDLE_2 = 3;
	public final static int READY_IDLE_1 = 4;
	public final static int READY_IDLE_2 = 5;
	public final static int READY_HARVEST = 6;
	public final static int READY_SLIDE = 7;
	
	/**
	 * Seconds since the current state started its animation; isAnimationFinished compares this
	 * with the spine's current animation duration.
	 */
	private float time;
	
	private MedievalFarmGame game;
	
	private LobsterPool lobsterPool;
	private WorldObjectSpine worldObjectSpine;
	
	private com.badlogic.gdx.ai.fsm.DefaultStateMachine<Lobster, LobsterState> AIFSM;
	
	/**
	 * These vectors are reused for the start and target of the current walk; startPoint also
	 * receives the slide start point during a harvest.
	 */
	private Vector2 startPoint;
	private Vector2 endPoint;
	
	public enum LobsterState implements com.badlogic.gdx.ai.fsm.State<Lobster>
	{
		WALK{

			@Override
			public void enter(Lobster _self) {
				_self.setAnimation(ANI_WALK, true);
				_self.getRandomMovePoint();
			}

			@Override
			public void update(Lobster _self) {
				// Movement advances by the fixed GameSetting.cFrameTime on each state update, not
				// by the deltaTime given to update.
				boolean isMoving = _self.move(GameSetting.cFrameTime);
				if(!isMoving)
				{
					_self.getAIFSM().changeState(IDLE);
				}
			}

			@Override
			public void exit(Lobster _self) {
				
			}
			
			@Override
			public boolean onMessage(Lobster _self, Telegram telegram) {
				return false;
			}
			
		},ADD_TO_POOL{

			@Override
			public void enter(Lobster _self) {
				_self.setTime(0);
				// Plays SURFACE once and waits out its length before settling into IDLE.
				_self.setAnimation(SURFACE, false);
			}

			@Override
			public void update(Lobster _self) {
				if(_self.isAnimationFinished())
				{
					_self.getAIFSM().changeState(IDLE);
				}
			}

			@Override
			public void exit(Lobster _self) {
				
			}
			
			@Override
			public boolean onMessage(Lobster _self, Telegram telegram) {
				return false;
			}
			
		},IDLE{

			@Override
			public void enter(Lobster _self) {
				_self.setTime(0);
				// Math.random()*2 lies in [0,2), so the cast gives IDLE_1 or IDLE_2 (2 or 3).
				_self.setAnimation((int)(Math.random()*2+IDLE_1), true);
			}
			
			@Override
			public void update(Lobster _self)
			{
				if(_self.isAnimationFinished())
				{
					// About one time in five the lobster idles again. Changing to IDLE runs exit
					// and enter once more, which resets time and may choose the other idle
					// animation.
					if(Math.random() > 0.8)
					{
						_self.getAIFSM().changeState(IDLE);
					}else
					{
						_self.getAIFSM().changeState(WALK);
					}
				}
			}

			@Override
			public void exit(Lobster _self) {
				
			}
			
			@Override
			public boolean onMessage(Lobster _self, Telegram telegram) {
				return false;
			}
			
		},READY_IDLE {

			@Override
			public void enter(Lobster _self) {
				_self.setTime(0);
				// READY_IDLE has no update of its own, so it loops until the state is changed from
				// outside the enum. The drag handler starts a harvest only while the lobster is in
				// this state.
				int readyIdleAni = (int)(Math.random()*2+READY_IDLE_1);
				_self.setAnimation(readyIdleAni, true);
			}
			
			@Override
			public void exit(Lobster _self) {
				
			}
			
			@Override
			public boolean onMessage(Lobster _self, Telegram telegram) {
				return false;
			}
			
		},HARVEST {

			@Override
			public void enter(Lobster _self) {
				_self.setTime(0);
				_self.setAnimation(READY_HARVEST, false);
			}

			@Override
			public void update(Lobster _self) {
				if(_self.isAnimationFinished())
				{
					// Jumps the lobster to the pool's slide start point before the slide animation
					// begins.
					_self.setToSlideStartPoint();
					_self.getAIFSM().changeState(REMOVE_FROM_POOL);
				}
			}

			@Override
			public void exit(Lobster _self) {
				
			}
			
			@Override
			public boolean onMessage(Lobster _self, Telegram telegram) {
				return false;
			}
			
		},REMOVE_FROM_POOL {

			@Override
			public void enter(Lobster _self) {
				_self.setTime(0);
				_self.setAnimation(READY_SLIDE, false);
			}
			
			@Override
			public void update(Lobster _self) {
				if(_self.isAnimationFinished())
				{
					// END does nothing, so the lobster stays in it until the state is changed from
					// outside.
					_self.getAIFSM().changeState(END);
				}
			}

			@Override
			public void exit(Lobster _self) {
				
			}
			
			@Override
			public boolean onMessage(Lobster _self, Telegram telegram) {
				return false;
			}
			
		},END{

			@Override
			public void enter(Lobster _self) {
				
			}

			@Override
			public void exit(Lobster _self) {
				
			}
			
			@Override
			public boolean onMessage(Lobster _self, Telegram telegram) {
				return false;
			}
			
		};
		
		@Override
		public void enter(Lobster _self) {
			
		}
		
		@Override
		public void exit(Lobster _self) {
			
		}
		
		@Override
		public boolean onMessage(Lobster _self, Telegram telegram) {
			return false;
		}
		
		@Override
		public void update(Lobster _self) {
			
		}
	}
	
	public Lobster(MedievalFarmGame _game, WorldObjectSpine _worldObjectSpine)
	{
		game = _game;
		worldObjectSpine = _worldObjectSpine;
		AIFSM = new com.badlogic.gdx.ai.fsm.DefaultStateMachine<Lobster, LobsterState>(this, LobsterState.IDLE);
		startPoint = new Vector2();
		endPoint = new Vector2();
		final Lobster self = this;
		setTouchListener(new SimpleTouchListener(_game){
			@Override
			public void click(int x, int y){
				lobsterPool.openToolMenu(self);
			}
			
			@Override
			public boolean handleInteractDrag(int x, int y)
			{
				// A harvest needs both a dragged item with id "lobster_collector" and the
				// READY_IDLE state. Dragging any MoveableItem closes the production bar, and the
				// method returns false in every case.
				TouchAble currentTouchAble = game.getMainScreen().getCurrentTouchAble();
				if(currentTouchAble instanceof MoveableItem)
				{
					MoveableItem moveable = (MoveableItem)currentTouchAble;
					if(moveable.getItemId().equals("lobster_collector"))
					{
						if(self.getAIFSM().getCurrentState() == LobsterState.READY_IDLE)
						{
							lobsterPool.tryHarvest(self);
						}
					}
					game.getUIManager().getProductionMenu().closeProductionBar();
				}
				return false;
			}
			
			@Override
			public boolean handleTouchDown(int x, int y)
			{
				// Darkens the lobster to half grey while it is pressed; touch up and cancel
				// restore full white before the base handling runs.
				showTouchDownColor();
				return super.handleTouchDown(x,y);
			}
			
			@Override
			public boolean handleTouchUp(int x, int y)
			{
				showTouchUpColor();
				return super.handleTouchUp(x,y);
			}
			
			@Override
			public void cancelInput(){
				showTouchUpColor();
				super.cancelInput();
			}
		});
		
		// Animation events spawn a water splash at the skeleton's "splash" bone.
		WorldObjectAdSpine worldObjectAdSpine = (WorldObjectAdSpine)_worldObjectSpine;
		// addListener is available only on WorldObjectAdSpine, so the spine passed to the
		// constructor must be that subtype, or the cast above throws.
		worldObjectAdSpine.addListener(new AnimationState.AnimationStateAdapter()
		{
			@Override
			public void complete (AnimationState.TrackEntry entry) 
			{
			}
			
			@Override
			public void start (AnimationState.TrackEntry entry) 
			{
			}
			
			@Override
			public void event (AnimationState.TrackEntry entry, Event event) 
			{
				Skeleton skeleton = self.worldObjectSpine.getSkeleton();
				Bone splash = skeleton.findBone("splash");
				// Every animation event, whatever its name, spawns the spray at the splash bone's
				// world position, which in this runtime already includes the skeleton's.
				game.getFishAnimationEffectManager().addWorldFishSprayEffect(3, 
						(int)(splash.getWorldX()), 
						(int)(splash.getWorldY()), 
						0.0f, SoundManager.FarmSound.WATER_SPLASH_OPEN, -1.0f);
			}

			@Override
			public void end(AnimationState.TrackEntry entry) {
				
			}
		});
		

	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		// The hit test is a 60 by 60 box centred on the skeleton position, with exclusive edges.
		// With the skeleton at (100,200), a touch at (129,200) hits and one at (130,200) misses.
		float centerX = worldObjectSpine.getSkeleton().getX();
		float centerY = worldObjectSpine.getSkeleton().getY();
		float widthDetect = 30.0f;
		float heightDetect = 30.0f;
		if(x > centerX-widthDetect && x < centerX+widthDetect)
		{
			if(y > centerY-heightDetect && y < centerY+heightDetect)
			{
				return this;
			}
		}
		return null;
	}
	
	private void getRandomMovePoint()
	{
		// A walk starts from wherever the skeleton is now and heads toward a random point supplied
		// by the pool.
		startPoint.set(worldObjectSpine.getSkeleton().getX(), worldObjectSpine.getSkeleton().getY());
		lobsterPool.getRandomPointInPool(endPoint);
		// Flip is turned on when the target lies to the right of the lobster and off otherwise.
		if(endPoint.x > worldObjectSpine.getSkeleton().getX())
		{
			worldObjectSpine.setFlip(true);
		}else
		{
			worldObjectSpine.setFlip(false);
		}
		float dx = endPoint.x-startPoint.x;
		float dy = endPoint.y-startPoint.y;
		float distance = (float)Math.sqrt(dx*dx+dy*dy);
		moveElapsed = 0;
		// Speed is 25 units per unit of move time. A 100-unit walk gets a moveDuration of 4, so
		// with cFrameTime steps it finishes after 4/cFrameTime updates.
		moveDuration = distance/25.0f;
	}
	
	private boolean isAnimationFinished()
	{
		// Only elapsed time is checked, so a looping animation is also reported as finished after
		// one pass.
		if(time >= worldObjectSpine.getCurrentAnimationDuration())
		{
			return true;
		}
		return false;
	}
	
	// Returns false once the lobster has reached the end point.
	private boolean move(float delta)
	{
		moveElapsed += delta;
		
		// Clamping makes the last step land exactly on the end point, truncated to int, and the
		// check below then ends the walk.
		if(moveElapsed > moveDuration)
		{
			moveElapsed = moveDuration;
		}
		
		// This is linear interpolation. With start (0,0), end (100,0), duration 4 and 1 elapsed,
		// posX is 25.
		int posX = (int)((endPoint.x-startPoint.x)*(moveElapsed/moveDuration)+startPoint.x);
		int posY = (int)((endPoint.y-startPoint.y)*(moveElapsed/moveDuration)+startPoint.y);
		worldObjectSpine.setPosition(posX, posY);
		if(moveElapsed >= moveDuration)
		{
			return false;
		}
		return true;
	}
	
	public float getWorldY()
	{
		return worldObjectSpine.getSkeleton().getY();
	}
	
	public com.badlogic.gdx.ai.fsm.DefaultStateMachine<Lobster, LobsterState> getAIFSM()
	{
		return AIFSM;
	}
	
	public void setLosterPool(LobsterPool _lobsterPool)
	{
		lobsterPool = _lobsterPool;
	}
	 
	public void setAnimation(int id, boolean isLoop)
	{
		worldObjectSpine.setAnimationLoop(isLoop);
		worldObjectSpine.setAnimation(id);
	}
	
	public void setPosition(int x, int y)
	{
		worldObjectSpine.setPosition(x, y);
	}
	
	private void setTime(float _time)
	{
		time = _time;
	}
	
	public WorldObjectSpine getWorldObjectSpine()
	{
		return worldObjectSpine;
	}
	
	private void setToSlideStartPoint()
	{
		// startPoint is reused as scratch space here; the next walk refills it.
		lobsterPool.getSlideStartPoint(startPoint);
		worldObjectSpine.setPosition((int)startPoint.x, (int)startPoint.y);
		// Flip is cleared, so the slide always plays unflipped whichever way the last walk faced.
		worldObjectSpine.setFlip(false);
	}
	
	public void showTouchDownColor(){
		worldObjectSpine.setColor(0.5f, 0.5f, 0.5f, 1.0f);
	}
	
	public void showTouchUpColor(){
		worldObjectSpine.setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float alpha, int workerIndex) {
		worldObjectSpine.update(alpha);
		worldObjectSpine.draw(batch, alpha);
	}

	public void update(float deltaTime) {
		AIFSM.update();
		// Time is added after AIFSM.update(), and each state's enter resets it to 0 before starting a
		// new animation.
		time += deltaTime;
	}

}
