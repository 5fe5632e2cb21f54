/*
 * Callback pair for Apple sign-in: one receives an auto-login availability flag, the other a
 * cancel flag with the user UUID and email.
 */
package com.mitetro.game.platformAPI;

public interface AppleSignInCallBack {
	public void checkHasAuthorizedIdCallBack(boolean GamecanAutoLogin);
	public void signInCallBack(boolean Gamecancel, String GameuserUUID, String Gameemail);
}
