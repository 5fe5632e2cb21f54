/*
 * Queues integer-coded events from any thread and delivers them, one per update call, through a
 * gdx-ai MessageDispatcher to the listeners registered for that code. dispatchMessage appends the
 * code and its optional payload to two parallel arrays under dispatcherLock. update removes the
 * oldest pair and broadcasts it with no sender, no receiver and zero delay, so the handlers run on
 * whichever thread calls update. Listeners are Agent subclasses or wrapped state machines.
 */
package com.mitetro.game.tool;

import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.msg.Telegraph;

import com.badlogic.gdx.utils.Array;

public class CentralEventDispatcher {
	/**
	 * Used as the gdx-ai message type; listeners subscribe by these values, so each code must stay
	 * distinct.
	 */
	public static final int NETWORK_PROBLEM = 1;
	public static final int GET_USER_DATA_SUCCESS = 2;
	public static final int GET_COMBINED_DATA_SUCCESS = 3;
	public static final int GET_FIREND_WORLD_DATA_SUCCESS = 4;
	public static final int POST_GENERAL_ACTION_SUCCESS = 5;
	public static final int REQUIRE_USER_REGISTER = 6;
	public static final int USER_REGISTER_SUCCESS = 7;
	public static final int SEND_ACTION = 9;
	public static final int GET_GENERAL_DATA = 10;
	public static final int GET_GAME_PARAMETER_DATA_SUCCESS = 11;
	public static final int GET_FISHPOND_DATA_SUCCESS = 12;
	public static final int GET_GAME_ENDPOINT_SUCCESS = 15;
	public static final int GET_CHECK_PRIVATE_KEY_RESPONSE = 16;
	public static final int GET_BACK_PRIVATE_KEY_SUCCESS = 17;
	public static final int SEND_PRIVATE_KEY_SUCCESS = 18;
	public static final int INTRO_STORY_END = 20;

	private Object dispatcherLock = new Object();

	/**
	 * msgPool and extrInfor stay index-aligned: every add to one is paired with an add to the
	 * other, and update removes index 0 from both, so entry n's payload always belongs to entry
	 * n's code.
	 */
	private Array<Integer> msgPool = new Array<Integer>();
	
	private Array<Object> extrInfor = new Array<Object>();
	
	private com.badlogic.gdx.ai.msg.MessageDispatcher messageDispatcher;

	public CentralEventDispatcher(){
		messageDispatcher = new com.badlogic.gdx.ai.msg.MessageDispatcher();
		messageDispatcher.clear();
	}

	public void update(){
		synchronized (dispatcherLock) {

			// Only the head is dispatched, so three queued events take three update calls; with a
			// null receiver and zero delay gdx-ai delivers at once to every listener registered
			// for the code.
			if(msgPool.size > 0){
				messageDispatcher.dispatchMessage(0f,
						null,
						null,
						msgPool.removeIndex(0),
						extrInfor.removeIndex(0));
			}
		}
		
	}

	public void clear(){
		messageDispatcher.clear();
	}

	public void addListener(final int invokeMsgType,final com.badlogic.gdx.ai.fsm.DefaultStateMachine listener){
		// Wraps the state machine in an Agent that forwards each telegram, so it registers like
		// any other recipient.
		addListener(invokeMsgType, new CentralEventDispatcher.Agent() {
			
			@Override
			public boolean handleMessage(Telegram arg0) {
				return listener.handleMessage(arg0);
			}
		});
	}

	public void addListener(int invokeMsgType,Agent recipent){
		synchronized (dispatcherLock) {
			messageDispatcher.addListener(recipent, invokeMsgType);
		}
	}

	public void dispatchMessage(int msgType){
		synchronized (dispatcherLock) {
			msgPool.add(msgType);
			// A null payload is still queued so both arrays keep the same length.
			extrInfor.add(null);
		}

	}
	
	public void dispatchMessage(int msgType,Object extraInfor){
		synchronized (dispatcherLock) {
			msgPool.add(msgType);
			this.extrInfor.add(extraInfor);
		}
	}
	
	/**
	 * The default handler ignores every telegram and reports it unhandled; subclasses override
	 * handleMessage.
	 */
	public static class Agent implements Telegraph{
		
		
		@Override
		public boolean handleMessage(Telegram arg0) {
			return false;
		}
	}
	
}
