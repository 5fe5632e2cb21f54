/*
 * Receives the boolean login result for FacebookUtil.login(callback).
 */
package com.mitetro.game.platformAPI;

public interface FacebookLoginCallback {
    public void loginCallback(boolean isLogged);
}
