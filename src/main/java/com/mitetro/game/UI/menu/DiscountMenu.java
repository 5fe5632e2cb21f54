/*
 * Builds a popup that advertises one discounted in-app offer and lets the player buy it. The
 * constructor lays out the artwork, the labels and a purchase button once. openWithData then fills
 * the prices and the diamond count for an offer SKU and a normal SKU, stores the offer SKU and the
 * expiry, and opens the popup. While the popup is visible, update redraws a countdown from the
 * stored expiry and closes the popup once that moment has passed. The purchase button sends
 * currentOfferSku, which stays null until openWithData has run.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.data.PaymentData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.world.WorldObjectUtil;

public class DiscountMenu extends PopupMenu {

	/**
	 * update compares this with MedievalFarmGame.currentTimeMillis(), so it holds an absolute
	 * timestamp on that clock, even though openWithData fills it from a parameter named
	 * timeRemaining.
	 */
	private long expireTime;
	/**
	 * SKU sent to the purchase request. Only openWithData sets it.
	 */
	private String currentOfferSku;
	
	private CLabel timeLeftLabel;
	private CLabel diamondNumLabel;
	private CLabel moneyLabel;
	private CLabel disMoneyLabel;
	private CLabel discountLabel;
	private CLabel timeLabel;
	
	public DiscountMenu(MedievalFarmGame game) {
		super(game);

		// The menu is 810 high but the background is only 736, which leaves room above it for the
		// title board placed at y 680.
		setSize(1210, 810);
		
		GraphicUIObject bgUI = new GraphicUIObject(game);
		bgUI.setGraphic(UIUtil.createMenuBaseA(game, 1, 1210, 736));
		bgUI.setPosition(0f, 0f);

		TitleBoard titleBoard = new TitleBoard(game);
		titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)getWidth()), 680f);
		titleBoard.setTitle(game.getResourceBundleManager().getString("ui.discount.title"));

		UIObject closeBt = createStandarCloseBt();
		closeBt.setPosition(1080f, 630f);

		CTextButton purchaseBt = CTextButton.createButton(game, 1, 500);
		purchaseBt.setText(game.getResourceBundleManager().getString("ui.discount.purchase"));
		purchaseBt.setPosition(UIUtil.getCentralX(purchaseBt.getWidth(), (int)getWidth()), 0f);
		purchaseBt.setTouchListener(new ButtonTouchListener(){
			public void handleClick(){
				// isLockEdit is inherited from the parent class; clicks do nothing while the menu
				// is locked.
				if(isLockEdit){
					return;
				}
				game.getIAPUtil().initiatePurchaseRequest(currentOfferSku);

			}
		});
		
		TextureAtlas iconTA = game.getGraphicManager().getUITextureAtlas(30);
		GraphicUIObject diamondPack = new GraphicUIObject(game);
		diamondPack.setGraphic(new SimpleUIGraphic(iconTA.createSprite("diamond_pack")));
		diamondPack.setSize(419, 251);
		diamondPack.setPosition(82f, 148f);
		
		GraphicUIObject diamondLight = new GraphicUIObject(game);
		diamondLight.setGraphic(new SimpleUIGraphic(iconTA.createSprite("light")));
		diamondLight.setSize(318, 318);
		diamondLight.setPosition(251f, 267f);

		GraphicUIObject priceIcon = new GraphicUIObject(game);
		priceIcon.setGraphic(new SimpleUIGraphic(iconTA.createSprite("price")));
		priceIcon.setSize(369, 384);
		priceIcon.setPosition(714f, 176f);

		GraphicUIObject saleIcon = new GraphicUIObject(game);
		saleIcon.setGraphic(new SimpleUIGraphic(iconTA.createSprite("sale")));
		saleIcon.setSize(183, 63);
		saleIcon.setPosition(813f, 275f);

		CLabel discriptionLabel = new CLabel(game, 33, Color.WHITE, true);
		discriptionLabel.setText(game.getResourceBundleManager().getString("ui.discount.discription"));
		discriptionLabel.setSizeToTextBounding();
		discriptionLabel.setPosition(UIUtil.getCentralX(discriptionLabel.getWidth(), (int)getWidth()), 615f);

		timeLeftLabel = new CLabel(game, 33, LabelManager.defaultColor, false);
		timeLeftLabel.setSize(300, 60);
		timeLeftLabel.setTextBounding(true, true);
		timeLeftLabel.setLabelAlignment(16);
		timeLeftLabel.setText("Time Left:");
		timeLeftLabel.setPosition(293f, 540f);
		
		diamondNumLabel = new CLabel(game, 48, Color.WHITE, true);
		diamondNumLabel.setTextBounding(true, true);
		diamondNumLabel.setSize(200, 60);
		diamondNumLabel.setLabelAlignment(1);
		diamondNumLabel.setText("180");
		diamondNumLabel.setPosition(311f, 394f);
		
		moneyLabel = new CLabel(game, 33, LabelManager.defaultColor, false);
		moneyLabel.setSize(300, 60);
		moneyLabel.setTextBounding(true, true);
		moneyLabel.setLabelAlignment(1);
		moneyLabel.setPosition(746f, 280f);
		moneyLabel.setText("HKD 23.00");
		
		disMoneyLabel = new CLabel(game, 48, Color.RED, true);
		disMoneyLabel.setSize(300, 60);
		disMoneyLabel.setTextBounding(true, true);
		disMoneyLabel.setLabelAlignment(1);
		disMoneyLabel.setPosition(746f, 218f);
		disMoneyLabel.setText("HKD 8.00");
		

		
		discountLabel = new CLabel(game, 48, LabelManager.defaultColor, false);
		discountLabel.setSize(200, 60);
		discountLabel.setTextBounding(true, true);
		discountLabel.setLabelAlignment(1);
		discountLabel.setText("-80%");
		discountLabel.setPosition(802f, 379f);
		
		timeLabel = new CLabel(game, 48, LabelManager.defaultColor, false);
		timeLabel.setSize(300, 60);
		timeLabel.setTextBounding(true, true);
		timeLabel.setLabelAlignment(8);
		timeLabel.setPosition(608f, 543f);
		
		addUIObject(bgUI);
		addUIObject(titleBoard);
		addUIObject(closeBt);
		addUIObject(purchaseBt);
		
		addUIObject(diamondLight);
		addUIObject(diamondPack);
		addUIObject(priceIcon);
		
		addUIObject(diamondNumLabel);
		addUIObject(disMoneyLabel);
		addUIObject(timeLabel);
		addUIObject(discountLabel);
		addUIObject(discriptionLabel);
		addUIObject(timeLeftLabel);
		addUIObject(moneyLabel);
		addUIObject(saleIcon);

		// Scaling and centring run only after every child has been added and positioned.
		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(game, this);
		
		matchUIGraphicPart();
	}

	/**
	 * Each price label prefers the store price string from the IAP utility and falls back to "US
	 * $" plus the static PaymentData price when that string is null or empty. For example, if
	 * getPrice returns "" and the price is 7.99, the label reads "US $7.99". The diamond count
	 * comes from the normal SKU's value, and the int cast drops any fraction.
	 */
	public void openWithData(String offerSku, String normalSku, long timeRemaining){
		currentOfferSku = offerSku;
		expireTime = timeRemaining;

		PaymentData paymentData = game.getDataManager().getStaticDataManager().getPaymentData(currentOfferSku);
		String strPrice = game.getIAPUtil().getPrice(currentOfferSku);

		PaymentData normalPaymentData = game.getDataManager().getStaticDataManager().getPaymentData(normalSku);
		String strNormalPrice = game.getIAPUtil().getPrice(normalSku);

		if(strPrice!=null && !strPrice.equals("")){
			disMoneyLabel.setText(strPrice);
		} else{
			disMoneyLabel.setText("US $"+paymentData.price);
		}

		if(strNormalPrice!=null && !strNormalPrice.equals("")){
			moneyLabel.setText(strNormalPrice);
		}else{
			moneyLabel.setText("US $"+normalPaymentData.price);
		}

		diamondNumLabel.setText(Integer.toString((int)normalPaymentData.value));


		// The labels are filled before open(), so the popup never shows text from an earlier call.
		open();

	}
	
	public void setData(){
	}
	
	/**
	 * While the menu is hidden, the early return skips both super.update and the countdown. While
	 * it is visible, the countdown label is redrawn on every call.
	 */
	public void update(float delta){
		if(!isVisible()){
			return;
		}
		super.update(delta);
		timeLabel.setText(WorldObjectUtil.getShortTimeStamp(game, expireTime));
		
		// The comparison is strict, so when expireTime equals the current time the menu stays open
		// for one more update.
		if(expireTime<MedievalFarmGame.currentTimeMillis()){
			close();
		}
	}
}
