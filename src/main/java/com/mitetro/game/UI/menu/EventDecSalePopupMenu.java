/*
 * Builds a popup with a horizontally scrolling pane that offers two special payment packages. The
 * constructor lays out the menu and creates the two package holders, and a tap on holder i starts
 * a store purchase for the SKU at index i. initialSetting fills each holder's price and
 * item-amount text from static payment data and the store's own price string. Both methods index
 * the same SKU list by holder position, so holder order decides which package each button sells.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchNDListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.data.PaymentData;
import com.mitetro.game.data.dataManager.StaticDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class EventDecSalePopupMenu extends ScrollPopupMenu {

	private CScrollPane scrollPane;
	private ButtonHolder[] paymentHolders;

	public EventDecSalePopupMenu(MedievalFarmGame game) {
		super(game);
		
		this.setSize(1210, 810);
		this.setScale(Menu.tapMenuScaleUp);
		
		GraphicUIObject menuBase = new GraphicUIObject(game);
		menuBase.setGraphic(UIUtil.createMenuBaseA(game, 1, 1220, 755));
		menuBase.setPosition(0, 0);
		
		TitleBoard titleBoard = new TitleBoard(game);
		// Centred horizontally inside the menu width. The fixed y of 695 puts the title near the
		// top of the 810-high menu.
		titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)this.getWidth()), 695);
		titleBoard.setTitle(game.getResourceBundleManager().getString("ui.festivalMenuXmas.mainPanel.title"));

		CLabel label = new CLabel(game, 33, Color.WHITE, true, true);
		label.setLabelAlignment(1);
		label.setSize(1000, 150);
		label.setTextBounding(true, false);
		label.setPosition(UIUtil.getCentralX(label.getWidth(), (int)this.getWidth()), 580);
		label.setText(game.getResourceBundleManager().getString("ui.festivalMenuXmas.mainPanel.body"));
		
		UIObject closeBt = this.createStandarCloseBt();
		closeBt.setPosition(1080, 620);

		//create scroll pane
		scrollPane = new CScrollPane(new CScrollPaneInterface.HorizontalInterface());
		scrollPane.setSize(1070, 590);
		scrollPane.setPosition(70, 80);
		scrollPane.setScrollingDisabled(false, true); //only scroll horizontally.
		
		// The index of each holder here is the index used into the SKU list by handleButtonClick
		// and initialSetting, so the two orders must stay in step.
		paymentHolders = new ButtonHolder[2];
		paymentHolders[0] = DiamondPayMenu.SpecialPaymentHolder.createSpecialPackageA(game, 1);
		paymentHolders[1] = DiamondPayMenu.SpecialPaymentHolder.createSpecialPackageB(game, 1);

		paymentHolders[0].setPosition(165, 0);
		paymentHolders[1].setPosition(520, 0);
		
		for (int i = 0; i < paymentHolders.length; i++) {
			// The loop variable is copied into a final local so each anonymous listener keeps its
			// own index, 0 or 1.
			final int index = i;
			paymentHolders[i].setTouchListener(new ButtonTouchNDListener() {
				@Override
				public void handleClick() {
					EventDecSalePopupMenu.this.handleButtonClick(index);
				}
			});
		}
		
		//add to scroll pane
		for (int i = 0; i < paymentHolders.length; i++) {
			scrollPane.addUIObject(paymentHolders[i]);
		}
		
		scrollPane.boundScrollPaneInterface();
		
		this.addUIObject(menuBase);
		this.addUIObject(titleBoard);
		this.addUIObject(label);
		this.addScrollPane(scrollPane);
		this.addUIObject(closeBt);
		
		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(game, this);
		this.matchUIGraphicPart();
	}
	
	/**
	 * The index comes from the tapped holder, so holder 0 requests skus[0]. This only starts the
	 * purchase request and does not wait for its result.
	 */
	private void handleButtonClick(int index) {
		String[] skus = {
				"villy_com_playdaygames_premium_coin_2021_xmas1", 
				"villy_com_playdaygames_premium_coin_2021_xmas2", 
				"villy_com_playdaygames_premium_coin_10m1", 
				"villy_com_playdaygames_premium_coin_10m2"
		};
		
		game.getIAPUtil().initiatePurchaseRequest(skus[index]);
	}
	
	@Override
	public void initialSetting() {
		
		// The array is sized to the two holders, and the loop below is bounded by
		// paymentHolders.length, not by the length of the SKU list.
		String[] priceLocalString = new String[2];
		StaticDataManager staticDataManager = game.getDataManager().getStaticDataManager();
		
		String[] skus = {
				"villy_com_playdaygames_premium_coin_2021_xmas1", 
				"villy_com_playdaygames_premium_coin_2021_xmas2", 
				"villy_com_playdaygames_premium_coin_10m1", 
				"villy_com_playdaygames_premium_coin_10m2"
		};
		
		for (int i = 0; i < paymentHolders.length; i++) {
			PaymentData paymentData = staticDataManager.getPaymentData(skus[i]);
			// The store's price string is preferred. If it is null or empty, the static price is
			// shown with a "US $" prefix, so a static price of 4.99 displays as "US $4.99".
			priceLocalString[i] = game.getIAPUtil().getPrice(paymentData.payment_sku_id);
			// The casts below hold because both holders were made by SpecialPaymentHolder factory
			// methods.
			if (priceLocalString[i] == null || priceLocalString[i].equals("")) {
				priceLocalString[i] = "US $" + paymentData.price;
			}

			((DiamondPayMenu.SpecialPaymentHolder)paymentHolders[i]).setRealMoneyText(priceLocalString[i]);
			((DiamondPayMenu.SpecialPaymentHolder)paymentHolders[i]).setVirtualVText(Integer.toString(paymentData.itemAmount));
		}
	}
}
