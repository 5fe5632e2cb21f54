package com.mitetro.game.world;

/**
 * Implemented by world objects that offer an upgrade menu.
 */
public interface UpgradeAbleObject {
	
	/** Show the menu for upgrading **/
	public void showUpGradeMenu();
}
