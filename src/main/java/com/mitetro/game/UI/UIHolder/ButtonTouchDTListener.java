/*
 * Gates button clicks behind a confirming second tap when the double-tap setting is on. The first
 * release on a button arms it, pulses its focus and shows a warning over it, and a second release
 * on the same button clicks. The armed button and tap count are static, so only one button across
 * every instance can be armed at a time, and arming another disarms the previous one.
 */
package com.mitetro.game.UI.UIHolder;

import com.mitetro.game.UI.menu.Menu;
import com.mitetro.game.UI.menu.topMenu.TopUIMenu;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;

public class ButtonTouchDTListener extends ButtonTouchListener {
	private static int clickCount;
	private static ButtonHolder currentClickBt;
	
	protected MedievalFarmGame game;
	public ButtonTouchDTListener (MedievalFarmGame game) {
		this.game = game;
	}
	
	public static boolean isCanClick (MedievalFarmGame game, ButtonTouchListener.ButtonStyle buttonStyle) {
		if (!(buttonStyle instanceof ButtonHolder)) {
			throw new IllegalArgumentException("ButtonTouchDTListener must set to ButtonHolder instance");
		}
		
		// return true when the function is turned off
		if (!GameSetting.isFunctionEnable[GameSetting.doubleTapDiaIndex]) {
			return true;
		}
		
		// return true when the button is tapped the second time
		if (buttonStyle == currentClickBt && clickCount >= 1) {
			ButtonTouchDTListener.reset();
			return true;
		}
		
		ButtonHolder button = (ButtonHolder)buttonStyle;
		ButtonTouchDTListener.set(button);
		
		// Center the warning at the button position
		Menu.coor.set(0, 0);
		// The warning is placed at the button's position converted into UI-stage coordinates
		// through the shared Menu.coor vector.
		button.toUIStageCoordinates(Menu.coor);
		TopUIMenu topUI = game.getUIManager().getTopUIMenu();
		String warnStr = game.getResourceBundleManager().getString("warning.doubleClick");
		topUI.setShowWarningUICenterTo(warnStr, button.getWidth(), (int)Menu.coor.x, (int)Menu.coor.y);
		return false;
	}
	
	public static void reset () {
		if (currentClickBt != null) {
			currentClickBt.setIsFocus(false);
		}
		currentClickBt = null;
		clickCount = 0;
	}
	
	public static void set (ButtonHolder button) {
		ButtonTouchDTListener.reset();
		currentClickBt = button;
		clickCount = 1;
		
		button.setIsFocus(true);
	}
	
	@Override
	public boolean handleTouchUp(int screenX, int screenY) {
		// Short-circuiting means a release off the button never arms or consumes the double tap.
		if (touchState == 0 && isCanClick(game, button)) {
			handleClick();
			SoundManager.getShareSoundManager().play(SoundManager.FarmSound.GENERAL_CLIKC);
		}
		
		// Button zooms back out when a touch ends
		button.touchListenerCallback(touchState, 2);
		
		return true;
	}
}
