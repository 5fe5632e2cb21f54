/*
 * A touchable duck drawn with a Spine skeleton and driven by a gdx-ai state machine. IDLE plays
 * idle animations and shows the salon cup, READY loops its animation and hides the cup, and
 * HARVEST plays once and then moves to END. Each update steps the machine and then adds the frame
 * delta to a timer, which is compared with the current animation's length to detect that a
 * one-shot animation has finished. A click opens the salon's tool menu, and dragging the
 * "duck_collector" item over a READY duck asks the salon to harvest it. setDuckSalon must run
 * before any state is entered or the duck is touched, because both use duckSalon.
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.SimpleTouchListener;
import com.mitetro.game.world.VisibleGameObject;
import com.mitetro.game.world.WorldObjectSpine;

public class Duck extends VisibleGameObject {
	/**
	 * Logical animation selectors that setAnimation maps to skeleton animation indices.
	 */
	private static final int ANI_IDLE = 0;
	private static final int ANI_READY = 1;
	private static final int ANI_HARVEST = 2;
	
	private DuckSalon duckSalon;
	
	private DefaultStateMachine<Duck, DuckState> AIFSM;
	private WorldObjectSpine worldObjectSpine;
	
	private MedievalFarmGame game;
	/**
	 * Seconds since the current one-shot animation was restarted.
	 */
	private float time;
	/**
	 * Slot number given by setDuckSalon; a value above zero fixes the idle animation at 5 + index.
	 */
	int index;
	
	public Duck(MedievalFarmGame game, WorldObjectSpine worldObjectSpine) {
		this.game = game;
		this.worldObjectSpine = worldObjectSpine;
		AIFSM = new DefaultStateMachine<Duck, DuckState>(this, DuckState.IDLE);
		// Captured so the anonymous listener can refer to the duck rather than to itself.
		final Duck self = this;
		setTouchListener(new SimpleTouchListener(game) {
			
			@Override
			public void cancelInput() {
				showTouchUpColor();
				super.cancelInput();
			}
			
			@Override
			public boolean handleInteractDrag(int x, int y) {
				TouchAble currentTouchAble = game.getMainScreen().getCurrentTouchAble();
				if (currentTouchAble instanceof MoveableItem) {
					String itemId = ((MoveableItem)currentTouchAble).getItemId();
					// Harvest is requested only in READY, but any dragged MoveableItem closes the
					// production bar.
					if (itemId.equals("duck_collector") && self.getAIFSM().getCurrentState() == DuckState.READY) {
						duckSalon.tryHarvest(self);
					}
					game.getUIManager().getProductionMenu().closeProductionBar();
				}
				return false;
			}

			@Override
			public void click(int x, int y) {
				duckSalon.openToolMenu(self);
			}
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				showTouchDownColor();
				return super.handleTouchDown(x, y);
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				showTouchUpColor();
				return super.handleTouchUp(x, y);
			}
		});
	}
	
	private boolean isAnimationFinished() {
		return time >= worldObjectSpine.getCurrentAnimationDuration();
	}
	
	private void setTime(float time) {
		this.time = time;
	}

	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		float offsetX = worldObjectSpine.getSkeleton().getX();
		float offsetY = worldObjectSpine.getSkeleton().getY();
		
		// The hit box is exclusive on all sides: 60 units wide around the skeleton x, from 30
		// below to 60 above its y. For example, a skeleton at (100, 200) accepts x 71–129 and y
		// 171–259.
		if (x > offsetX - 30 && x < offsetX + 30 && y > offsetY - 30 && y < offsetY + 60) {
			return this;
		}
		return null;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha, int type) {
		worldObjectSpine.update(parentAlpha);
		worldObjectSpine.draw(batch, parentAlpha);
	}
	
	public DefaultStateMachine<Duck, DuckState> getAIFSM() {
		return AIFSM;
	}
	
	public WorldObjectSpine getWorldObjectSpine() {
		return worldObjectSpine;
	}
	
	public void setAnimation(int index, boolean isResume) {
		switch (index) {
		case ANI_IDLE:
			// For example, index 2 gives animation 7. Index 0 or below picks one of animations 2–5
			// at random, since Math.random() * 4 truncates to 0–3.
			if (this.index > 0) {
			worldObjectSpine.setAnimation(5+this.index);
			} else {
				worldObjectSpine.setAnimation(2 + (int)(Math.random() * 4));
			}
			break;
		case ANI_READY:
			worldObjectSpine.setAnimation(0);
			break;
		case ANI_HARVEST:
			worldObjectSpine.setAnimation(1);
			break;
		}
		// Only READY passes true and loops; IDLE and HARVEST play once and are restarted or ended
		// by their update.
		worldObjectSpine.setAnimationLoop(isResume);
	}
	
	public void setDuckSalon(DuckSalon duckSalon, int index) {
		this.duckSalon = duckSalon;
		this.index = index;
	}
	
	public void setPosition(int x, int y) {
		worldObjectSpine.setPosition(x, y);
	}
	
	public void showTouchDownColor() {
		worldObjectSpine.setColor(0.5f, 0.5f, 0.5f, 1.0f);
	}
	
	public void showTouchUpColor() {
		worldObjectSpine.setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}

	public void update(float deltaTime) {
		// The state checks run before the delta is added, so they see the time as of the previous
		// frame.
		AIFSM.update();
		time += deltaTime;
	}
	
	public enum DuckState implements State<Duck> {
		IDLE() {

			@Override
			public void enter(Duck duck) {
				duck.setTime(0);
				duck.setAnimation(ANI_IDLE, false);
				duck.duckSalon.setCupOnOff(duck, true);
			}
			
			@Override
			public void update(Duck duck) {
				// Each finished idle cycle selects its animation again, so an unindexed duck gets
				// a new random one.
				if (duck.isAnimationFinished()) {
					duck.setTime(0);
					duck.setAnimation(ANI_IDLE, false);
				}
			}
		},
		READY() {
			@Override
			public void enter(Duck duck) {
				duck.setAnimation(ANI_READY, true);
				duck.duckSalon.setCupOnOff(duck, false);
			}

		},
		HARVEST() {
			@Override
			public void enter(Duck duck) {
				duck.setTime(0);
				duck.setAnimation(ANI_HARVEST, false);
			}
			
			@Override
			public void update(Duck duck) {
				if (duck.isAnimationFinished()) {
					// END overrides nothing, so the duck stays in END until other code changes its
					// state.
					duck.getAIFSM().changeState(END);
				}
			}
		},
		END() {
		};

		/**
		 * These no-op defaults also mean READY has no update and never leaves on its own.
		 */
		@Override
		public void enter(Duck entity) {}
		@Override
		public void update(Duck entity) {}
		@Override
		public void exit(Duck entity) {}
		@Override
		public boolean onMessage(Duck entity, Telegram telegram) {
			return false;
		}
	}

}
