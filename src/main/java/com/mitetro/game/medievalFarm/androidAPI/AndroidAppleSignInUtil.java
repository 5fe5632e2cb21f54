/*
 * An Android AppleSignInUtil that does nothing: it always reports not signed in, returns null for
 * the id and email, and never invokes the callbacks given to signIn or checkHasAuthorizedId.
 */
package com.mitetro.game.medievalFarm.androidAPI;

import com.mitetro.game.platformAPI.AppleSignInCallBack;
import com.mitetro.game.platformAPI.AppleSignInUtil;

public class AndroidAppleSignInUtil implements AppleSignInUtil
{

	@Override
	public boolean isSignedIn()
	{
		return false;
	}

	@Override
	public void signIn(AppleSignInCallBack callback)
	{
	}

	@Override
	public void checkHasAuthorizedId(AppleSignInCallBack callback)
	{
	}

	@Override
	public void signOut()
	{
	}
	@Override
	public String getAppleId()
	{
		return null;
	}
	@Override
	public String getEmail()
	{
		return null;
	}

}
