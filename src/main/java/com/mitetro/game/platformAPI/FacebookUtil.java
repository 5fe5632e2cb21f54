/*
 * Declares Facebook login, session token and share-dialog operations behind an enable switch.
 */
package com.mitetro.game.platformAPI;

public interface FacebookUtil {
	public void setIsEnable(boolean isEnable);

	/**
	 * This overload reports the outcome through the callback; the no-argument overload returns
	 * nothing.
	 */
	public void login(FacebookLoginCallback callback);

	public void login();

	public void logout();

	public boolean isLoggedIn();

	public void releaseRefence();

	public void publishFeedDialog(String description, String caption, String link);

	public void publishAppRequestDialog(String title, String message, String faceBookIds);

	public String getSessionToken();
}
