/*
 * Builds a popup that encourages logging in through Facebook, with buttons for getting diamonds,
 * not now and do-not-show-again. openWithData records whether the road-side shop or the newspaper
 * triggered it. The second and third buttons close this popup and reopen that menu, and the third
 * also turns off the encouragement flag. The first button closes the popup and starts the login
 * only while that flag is still set.
 */
package com.mitetro.game.UI.menu;

import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class FBEncorageMenu extends PopupMenu {
	
	/**
	 * These are the values for callByMenu. Any value other than ROSIDESHOPMENU reopens the
	 * newspaper.
	 */
	public static final int ROSIDESHOPMENU = 0;
	public static final int NEWSPAPER = 1;
	private int callByMenu;
	private CTextButton[] buttons;

	public FBEncorageMenu(MedievalFarmGame game) {
		super(game);
		
		this.setSize(1210, 810);
		
		GraphicUIObject menuBase = new GraphicUIObject(game);
		menuBase.setGraphic(UIUtil.createMenuBaseA(game, 0, 1210, 736));
		menuBase.setPosition(0, 0);
		
		TitleBoard titleBoard = new TitleBoard(game);
		titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)this.getWidth()), 680);
		titleBoard.setTitle(game.getResourceBundleManager().getString("facebookLogin.title"));
		
		UIObject closeBt = this.createStandarCloseBt();
		closeBt.setPosition(1080, 630);
		
		GraphicUIObject character = new GraphicUIObject(game);
		character.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(17).createSprite("character")));
		character.setSize(445, 429);
		character.setPosition(87, 74);
		
		GraphicUIObject connectIcon = new GraphicUIObject(game);
		connectIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(17).createSprite("connect_icon")));
		connectIcon.setSize(301, 87);
		connectIcon.setPosition(726, 384);
		
		// Row i configures buttons[i], and its first column is passed as the button width.
		int[][] btSettings =
			{	
				{ 500, 70}, //width in the first column
				{ 420, 70},
				{ 420, 70}
			};
		
		// Row i gives the x and y of buttons[i] within the menu.
		int[][] btpos = 
			{
				{ 567, 290}, //posX, posY
				{ 647, 190},
				{ 647, 90}
			};
	
		String[] btstrings = {
				game.getResourceBundleManager().getString("facebookLogin.getDiamond"),
				game.getResourceBundleManager().getString("facebookLogin.notNow"),
				game.getResourceBundleManager().getString("facebookLogin.doNotShow")
		};
		
		buttons = new CTextButton[3];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = CTextButton.createButton(game, 0, btSettings[i][0]);
			buttons[i].setText(btstrings[i]);
			buttons[i].setPosition(btpos[i][0], btpos[i][1]);
			
			// Taps are ignored while the menu is not visible.
			FBEncorageMenu self = this;
			final int buttonIndex = i;
			buttons[i].setTouchListener(new ButtonTouchListener() {
				@Override
				public void handleClick() {
					if (self.isVisible()) {
						FBEncorageMenu.this.handleButtonClick(buttonIndex);
					}
				}
			});
		}
		
		NPCMessageMenu.MessageCloud msgCloud = new NPCMessageMenu.MessageCloud(game, 600, 200);
		msgCloud.setMessage(game.getResourceBundleManager().getString("facebookLogin.message"));
		msgCloud.setPosition(300, 450);
		// The origin is set to the cloud's left edge at half its height.
		msgCloud.setOrigin(0, msgCloud.getHeight() * 0.5f);
		
		this.addUIObject(menuBase);
		this.addUIObject(titleBoard);
		for (int i = 0; i < buttons.length; i++)
			this.addUIObject(buttons[i]);
		this.addUIObject(closeBt);
		this.addUIObject(msgCloud);
		this.addUIObject(character);
		this.addUIObject(connectIcon);
		
		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(game, this);
		this.matchUIGraphicPart();
	}
	
	private void handleButtonClick(int index) {
		switch (index) {
			case 0:
				this.close();
				// The login runs only if the encouragement flag is still set, which case 2 clears.
				if (game.getGameManager().getCFacebookManager().isEncorageFBLogin()) {
					game.getGameManager().getCFacebookManager().fbLogin();
				}
				// The get-diamonds button is locked after its first tap, and nothing in this class
				// unlocks it.
				buttons[index].setIsLock(true);
				break;
			case 1:
				this.close();
				if (callByMenu == ROSIDESHOPMENU) game.getUIManager().getRoadSideShopMenu().open();
				else game.getUIManager().getNewspaper().open();
				break;
			case 2:
				this.close();
				// Clearing the flag means a later tap on button 0 closes the menu without calling
				// fbLogin.
				game.getGameManager().getCFacebookManager().setIsEncorageFBLogin(false);
				if (callByMenu == ROSIDESHOPMENU) game.getUIManager().getRoadSideShopMenu().open();
				else game.getUIManager().getNewspaper().open();
				break;
		}
	}
	
	/**
	 * callByMenu must be set before opening because buttons 1 and 2 read it to choose which menu
	 * to reopen.
	 */
	public void openWithData(int callByMenu) {
		this.callByMenu = callByMenu;
		this.open();
	}
}
