package com.mitetro.game.tool;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.utils.Array;

public class Animator extends Actor {
	
	public Array<com.badlogic.gdx.scenes.scene2d.Action> actionBuffer;
	
	public Animator(){
		actionBuffer = new Array<com.badlogic.gdx.scenes.scene2d.Action>(0);
	}
	
	/**Add an action for this image
	 * Note: Before use this method, careful with images self-actions already exist, including Move, Rotate, Aplha ...*/
	public void addActonWithBuffer(com.badlogic.gdx.scenes.scene2d.Action action){
		// Kept in the buffer so that resetActionInBuffer can re-add it.
		actionBuffer.add(action);
		addAction(action);
	}
	
	/**Reset all actions in buffer to image to quickly reset*/
	public void resetActionInBuffer(){
		// Actions stay in actionBuffer after clearActions, so they can be re-added here.
		clearActions();
		int l = actionBuffer.size;
		for(int i=0;i<l;i++){
			com.badlogic.gdx.scenes.scene2d.Action action = actionBuffer.get(i);
			action.restart();
			addAction(action);
		}
	}

}
