package com.mitetro.game.tool;

public interface Manager
{
	public void initialSetting();
	
	public void setData();
	
	public void dispose();
	
	public void pause();

	public void resume();
	
	/** Called after the world has changed. */
	public void worldChangedUpdate();
}
