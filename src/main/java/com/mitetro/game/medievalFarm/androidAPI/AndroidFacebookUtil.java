/*
 * An Android FacebookUtil that does nothing: it reports logged out, returns a null session token,
 * and every login, dialog, logout and release call returns without acting.
 */
package com.mitetro.game.medievalFarm.androidAPI;

import com.mitetro.game.platformAPI.FacebookLoginCallback;
import com.mitetro.game.platformAPI.FacebookUtil;

public class AndroidFacebookUtil implements FacebookUtil
{
	
	@Override
	public boolean isLoggedIn()
	{
		return false;
	}
	
	@Override
	public void login()
	{
		
	}
	
	/**
	 * loginCallback is never invoked, so a caller waiting on it gets no result.
	 */
	@Override
	public void login(FacebookLoginCallback loginCallback)
	{
	
	}
	
	@Override
	public void setIsEnable(boolean isEnable)
	{
		
	}

	@Override
	public void publishFeedDialog(String message, String imgUrl, String url)
	{

	}
	
	@Override
	public void publishAppRequestDialog(String message, String title, String data)
	{
	
	}

	@Override
	public String getSessionToken()
	{
		// Callers must handle null, since no session ever exists here.
		return null;
	}

	@Override
	public void logout()
	{
	}

	@Override
	public void releaseRefence()
	{
	}
	
}
