/*
 * Declares Google sign-in through a callback, sign-in state, sign-out and getters for the id and
 * email.
 */
package com.mitetro.game.platformAPI;

public interface GoogleSignInUtil {
	public void signIn(GoogleSignInCallBack signInCallBack);
	public boolean hasSignIned();
	public void signOut();
	public String getGoogleId();
	public String getEmail();
}
