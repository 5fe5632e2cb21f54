/*
 * Opens the NPC message menu with a portrait index and text, registering itself as the menu's
 * close listener. callback() and end() each set the fulfilled flag, so the action completes only
 * then and not in show().
 */
package com.mitetro.game.tutorial;

import com.mitetro.game.UI.menu.NPCMessageMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class ShowMessageAction extends TutorialAction {

	private String message;
	private int photoIndex;

	public ShowMessageAction(MedievalFarmGame game, int uniqueId, int photoIndex, String message) {
		super(game, uniqueId);
		this.photoIndex = photoIndex;
		this.message = message;
	}

	@Override
	protected void end() {
		isFullfilled = true;
	}

	@Override
	public void callback() {
		isFullfilled = true;
	}

	@Override
	public void show() {
		NPCMessageMenu npcMessageMenu = game.getUIManager().getNPCMessageMenu();
		npcMessageMenu.setCloseListener(this);
		npcMessageMenu.openWithData(photoIndex, message);
	}

	@Override
	public void update(float dt) {
	}

}
