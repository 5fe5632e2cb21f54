/*
 * No-argument callback that MixFuncUtil dialogs take for confirm and cancel actions.
 */
package com.mitetro.game.platformAPI;

public interface ConfirmInterface {
	public void confirm();
}
