package com.mitetro.game.tool;

import c.a.a.y.a.b_2;

import com.badlogic.gdx.utils.a_2;

public class Animator extends b_2 {
	
	public a_2<c.a.a.y.a.a_2> actionBuffer;
	
	public Animator(){
		actionBuffer = new a_2<c.a.a.y.a.a_2>(0);
	}
	
	/**Add an action for this image
	 * Note: Before use this method, careful with images self-actions already exist, including Move, Rotate, Aplha ...*/
	public void addActonWithBuffer(c.a.a.y.a.a_2 action){
		// Kept in the buffer so that resetActionInBuffer can re-add it.
		actionBuffer.add(action);
		addAction(action);
	}
	
	/**Reset all actions in buffer to image to quickly reset*/
	public void resetActionInBuffer(){
		// Actions stay in actionBuffer after clearActions, so they can be re-added here.
		clearActions();
		int l = actionBuffer.m;
		for(int i=0;i<l;i++){
			c.a.a.y.a.a_2 action = actionBuffer.get(i);
			action.c();
			addAction(action);
		}
	}

}
