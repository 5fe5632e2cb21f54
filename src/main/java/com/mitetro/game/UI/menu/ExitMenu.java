/*
 * Builds a confirmation popup for leaving the game, with a title, a message, a close button, and
 * confirm and cancel text buttons. Confirm calls game.ExitApplication, and cancel only closes this
 * popup. All layout is built once in the constructor, then fitted and centred in the UI viewport.
 */
package com.mitetro.game.UI.menu;

import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;

public class ExitMenu extends PopupMenu {
	
	public ExitMenu(MedievalFarmGame game) {
		super(game);

		this.setSize(1140, 735);
		
		GraphicUIObject menuBase = new GraphicUIObject(game);
		menuBase.setGraphic(UIUtil.createMenuBaseA(game, 0, 1130, 670));
		menuBase.setPosition(0, 0);
		
		TitleBoard titleBoard = new TitleBoard(game);
		titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)this.getWidth()), 610);
		// The title and every other string come from the resource bundle, so the wording is set by
		// those keys.
		titleBoard.setTitle(game.getResourceBundleManager().getString("normalPhase.exit"));
		
		UIObject closeBt = this.createStandarCloseBt();
		closeBt.setPosition(1017, 560);
		
		CTextButton confirmationBt = CTextButton.createButton(game, 1, 300);
		confirmationBt.setText(game.getResourceBundleManager().getString("normalPhase.confirm"));
		confirmationBt.setPosition(170, 150);
		// Confirm exits the application directly and does not close the menu first.
		confirmationBt.setTouchListener(new ButtonTouchListener(){
			@Override
			public void handleClick() {
				game.ExitApplication();
			}
			
		});
		
		CTextButton cancelBt = CTextButton.createButton(game, 1, 300);
		cancelBt.setText(game.getResourceBundleManager().getString("normalPhase.cancel"));
		cancelBt.setPosition(670, 150);
		cancelBt.setTouchListener(new ButtonTouchListener(){
			@Override
			public void handleClick() {
				// ExitMenu.this reaches the enclosing menu from inside the anonymous listener.
				ExitMenu.this.close();
			}
			
		});

		// The message is centred across the menu width and bounded to an 840 by 160 box.
		CLabel label = new CLabel(game, 33, LabelManager.defaultColor, false);
		label.setTextBounding(true, false);
		label.setSize(840, 160);
		label.setLabelAlignment(1);
		label.setPosition(UIUtil.getCentralX(label.getWidth(), (int)this.getWidth()), 360);
		label.setText(game.getResourceBundleManager().getString("normalPhase.exitGame"));
		
		this.addUIObject(menuBase);
		this.addUIObject(titleBoard);
		this.addUIObject(closeBt);
		this.addUIObject(confirmationBt);
		this.addUIObject(cancelBt);
		this.addUIObject(label);
		
		// These three calls run after every child is added, so the fit, the centring and the
		// graphic match all cover the full menu.
		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(game, this);
		this.matchUIGraphicPart();
	}
}
