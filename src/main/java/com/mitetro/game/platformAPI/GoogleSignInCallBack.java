/*
 * Callback receiving the sign-in cancel flag, Google id and email.
 */
package com.mitetro.game.platformAPI;

public interface GoogleSignInCallBack {
	public void signInCallBack(boolean Gamecancel, String GoogleId, String Gameemail);
}
