/*
 * Plays a tutorial animation in the animation menu with itself as the close listener. The action
 * completes when callback() runs.
 */
package com.mitetro.game.tutorial;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.FarmLog;

public class ShowTutorialAnimationAction extends TutorialAction {

	private int animationType;
	private float closePendingDuration;

	public ShowTutorialAnimationAction(MedievalFarmGame game, int uniqueId, int animationType, float closePendingDuration) {
		super(game, uniqueId);
		this.animationType = animationType;
		this.closePendingDuration = closePendingDuration;
	}

	public ShowTutorialAnimationAction(MedievalFarmGame game, int uniqueId, int animationType) {
		super(game, uniqueId);
		this.animationType = animationType;
		// Uses a close-pending duration of 2 when none is given.
		this.closePendingDuration = 2f;
	}

	@Override
	protected void end() {
	}

	@Override
	public void callback() {
		isFullfilled = true;
	}

	@Override
	public void show() {
		try {
			TutorialAniMenu tutorialAniMenu = game.getUIManager().getTutorialAniMenu();
			tutorialAniMenu.setCloseListener(this);
			tutorialAniMenu.openWithData(animationType, closePendingDuration);
		}
		catch (Exception e) {
			FarmLog.log("Tutorial Animation menu show error : " + e);
			isFullfilled = true;
		}
	}

	@Override
	public void update(float delta) {
	}

}
