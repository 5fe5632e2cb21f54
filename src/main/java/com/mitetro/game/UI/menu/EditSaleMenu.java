/*
 * Popup for editing one sale order in the player's road-side shop. It shows the item, quantity and
 * price and offers two actions: deleting the order for diamonds, and advertising it. openWidthData
 * binds a SaleOrder and picks one of three ad states. An ad that is still running hides every ad
 * control. An available free ad shows a toggle and a create button. Otherwise a diamond-priced buy
 * button and a countdown to the next free ad are shown, and update switches to the free-ad state
 * when that countdown ends. Deleting locks the menu until handleServerResponse returns the items,
 * clears the shop slot, unlocks the menu and closes it.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.ComsumeDiaSpeButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.ToggleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.data.SaleOrder;
import com.mitetro.game.data.ServerResponse;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObjectUtil;

public class EditSaleMenu extends Menu {
	
	private SaleOrder saleOrder;
	private StaticItem item;
	private CLabel quantityLabel;
	private CLabel coinLabel;
	private ComsumeDiaSpeButton deleteBt;
	private CTextButton createAdvBt;
	private SimpleButton advBt;
	private ComsumeDiaSpeButton buyAdvBt;
	private CLabel advLabel;
	private CLabel timeLabel;
	private StaticHolder editHolder;
	
	/**
	 * Flipped by advBt. createAdvBt is locked whenever this is false, so the player must switch
	 * the toggle on before creating a free ad. openWidthData does not reset it.
	 */
	private boolean isUseFreeAdves = false;
	/**
	 * Diamond cost of posting an ad while the free ad is still on cooldown.
	 */
	private final int buyFreeAdvDiaNum = 1;
	/**
	 * Absolute time from which the next free ad is allowed. It is read from RNT data only in
	 * openWidthData's branch for orders with no running ad.
	 */
	private long latestFreeAdvTime;
	/**
	 * Together with currentlyHasAd, this gates update: the countdown only runs while both are
	 * false.
	 */
	private boolean hasFreeAdv = false;
	private boolean currentlyHasAd = false;
	
	/**
	 * Reused buffer that receives the slot position in handleServerResponse, so no new Vector2 is
	 * created per call.
	 */
	private Vector2 vector2 = new Vector2();
	private final int deleteDiaNum = 1;
	
	public EditSaleMenu(MedievalFarmGame game) {
		super(game);

		setSize(896, 800);
		
		GraphicUIObject bgUI = new GraphicUIObject(game);
		bgUI.setGraphic(UIUtil.createMenuBaseB(game, 770, 735));
		bgUI.setSize(770, 735);
		bgUI.setPosition(UIUtil.getCentralX(bgUI.getWidth(), (int)getWidth()), 0f);

		UIObject closeBt = createStandarCloseBt();
		closeBt.setPosition(710f, 670f);
		
		TitleBoard titleBoard = new TitleBoard(game);
		titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)getWidth()), 670f);
		titleBoard.setTitle(game.getResourceBundleManager().getString("normalPhase.editSale"));

		editHolder = new StaticHolder(game);
		editHolder.setBackground(new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(5).findRegion("popup_b"), 18, 18, 18, 18) ));
		editHolder.setSize(580, 170);
		editHolder.setPosition(UIUtil.getCentralX(editHolder.getWidth(), (int)getWidth()), 460f);
		
		item = game.getItemPool().obtainStaticItem("product-01-01");
		// The item is a child of editHolder, so these coordinates are relative to the holder. It
		// is centred vertically in the holder's 170 height.
		item.setPosition(110f, UIUtil.getCentralY(item.getHeight(), editHolder.getHeight()));
		
		GraphicUIObject coinIcon = new GraphicUIObject(game);
		coinIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("coin_icon")));
		// The coin icon is centred vertically in the holder and then raised 10 px.
		coinIcon.setPosition(460f, UIUtil.getCentralY(coinIcon.getHeight(), editHolder.getHeight())+10);
		
		quantityLabel = new CLabel(game, 33, Color.WHITE, true);
		quantityLabel.setPosition(40f, 60f);
		
		coinLabel = new CLabel(game, 33, Color.WHITE, true);
		coinLabel.setSize(200, 60);
		coinLabel.setLabelAlignment(16);
		coinLabel.setPosition(240f, 60f);

		editHolder.addUIObject(item);
		editHolder.addUIObject(coinIcon);
		editHolder.addUIObject(quantityLabel);
		editHolder.addUIObject(coinLabel);
		
		deleteBt = ComsumeDiaSpeButton.createDeleteButton(game, 0);
		deleteBt.setDiamondNum(1);
		deleteBt.setPosition(UIUtil.getCentralX(deleteBt.getWidth(), (int)getWidth()), 80f);
		// A locked button ignores clicks, and the first successful click locks it until the next
		// openWidthData, so a double tap cannot delete twice. Without enough diamonds nothing
		// happens. The handler locks the menu and shows the loading icon before updating market
		// data, and the server reply unlocks both in handleServerResponse.
		deleteBt.setTouchListener(new ButtonTouchListener(){
			public void handleClick(){
				if(!deleteBt.isLocked()){
					if(game.getDataManager().getDynamicDataManager().isEnoughDiamond(deleteDiaNum)){
						EditSaleMenu.this.setIsLocked(true, true);
						game.getUIManager().getTopUIMenu().setShowLoadingIcon(true);
						deleteBt.setIsLock(true);

						// This path passes action code 3, while both ad paths pass 1.
						game.getDataManager().getDynamicDataManager().getRNTDataManager().updateUserMarketData(saleOrder.position, saleOrder, 3);
						game.getDataManager().getDynamicDataManager().adjustDiamond(-deleteDiaNum);

						// The delete action is queued and then pushed at once, instead of waiting
						// for a later push.
						game.getInsertActionHelper().insertDeleteTransitionAction(saleOrder.market_transition_id);
						game.getInsertActionHelper().pushGeneralAction();

						//DataTrack
						game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond("","delete_sale", deleteDiaNum,
								game.getDataTrackUtilHelper().updateEventUserProperty());
					}
				}
			}
		});
		
		createAdvBt = CTextButton.createButton(game, 1, 550);
		createAdvBt.setText(game.getResourceBundleManager().getString("normalPhase.createAdv"));
		createAdvBt.setPosition(UIUtil.getCentralX(createAdvBt.getWidth(), (int)getWidth()), 220f);
		createAdvBt.setIsLock(true);
		// The button acts only while visible. It starts locked, and only the advBt toggle unlocks
		// it.
		createAdvBt.setTouchListener(new ButtonTouchListener(){
			public void handleClick(){
				if(createAdvBt.isVisible()){
					game.getInsertActionHelper().insertPostTransitionAdAction(saleOrder, WorldObjectUtil.getUniqueId());

					//achievement
					game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("14", 1);
					// ad lasts 3 hours, next free ad after 5 minutes
					saleOrder.advertise_end_timestamp = MedievalFarmGame.currentTimeMillis() + 10800000L;
					game.getDataManager().getDynamicDataManager().getRNTDataManager().updateUserMarketData(saleOrder.position, saleOrder, 1);

					game.getDataManager().getDynamicDataManager().getRNTDataManager().setLatestFreeAdvTime(MedievalFarmGame.currentTimeMillis()+300000L);
					// currentlyHasAd is not set here, but hasFreeAdv is still true from
					// openWidthData, so update stays idle after the free ad is used.
					advLabel.setIsVisible(false);
					createAdvBt.setIsVisible(false);
					advBt.setIsVisible(false);

					//UI data update
					game.getUIManager().getRoadSideShopMenu().setSaleHolderData(saleOrder.position, saleOrder);
				}
			}
		});

		advBt = new SimpleButton(game);
		advBt.setGraphic(new ToggleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_news_off"), game.getGraphicManager().getUITextureAtlas(5).createSprite("button_news_on")));
		advBt.setSize(112, 117);
		advBt.setPosition(540f, 330f);
		// Each tap flips the toggle, swaps the on/off sprite to match, and locks or unlocks
		// createAdvBt to match.
		advBt.setTouchListener(new ButtonTouchListener(){
			public void handleClick(){
				isUseFreeAdves = !isUseFreeAdves;
				((ToggleUIGraphic)advBt.getUIGraphicPart()).setIsToggle(isUseFreeAdves);
				createAdvBt.setIsLock(!isUseFreeAdves);
			}
		});

		buyAdvBt= ComsumeDiaSpeButton.createBuyAdvButton(game, 0);
		buyAdvBt.setDiamondNum(buyFreeAdvDiaNum);
		buyAdvBt.setPosition(440, 330f);
		// The handler runs only when the button is visible and the player has enough diamonds. The
		// ad ends 10800000 ms (3 h) from now, and the next free ad is pushed 300000 ms (5 min)
		// ahead, the same as the free path.
		buyAdvBt.setTouchListener(new ButtonTouchListener(){
			public void handleClick(){
				if(buyAdvBt.isVisible() && game.getDataManager().getDynamicDataManager().isEnoughDiamond(buyFreeAdvDiaNum)) {
					game.getDataManager().getDynamicDataManager().adjustDiamond(-buyFreeAdvDiaNum);

					saleOrder.advertise_end_timestamp = MedievalFarmGame.currentTimeMillis() + 10800000L;
					game.getDataManager().getDynamicDataManager().getRNTDataManager().updateUserMarketData(saleOrder.position, saleOrder, 1);
					game.getDataManager().getDynamicDataManager().getRNTDataManager().setLatestFreeAdvTime(MedievalFarmGame.currentTimeMillis()+300000L);

					buyAdvBt.setIsVisible(false);
					timeLabel.setIsVisible(false);
					// Setting this stops update from showing the free-ad controls again when the
					// old countdown ends, because an ad is now running.
					currentlyHasAd = true;
					
					game.getUIManager().getRoadSideShopMenu().setSaleHolderData(saleOrder.position, saleOrder);
					
					//insertAction
					game.getInsertActionHelper().insertInstantPostTransAd(WorldObjectUtil.getUniqueId(), saleOrder.market_transition_id);

					game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("14", 1);
					//DataTrack
					game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond("","post_ad", buyFreeAdvDiaNum,
							game.getDataTrackUtilHelper().updateEventUserProperty());
				}
			}
		});

		advLabel = new CLabel(game, 33, Color.WHITE, true);
		advLabel.setSize(300, 80);
		advLabel.setTextBounding(true, false);
		advLabel.setLabelAlignment(16);
		// " 3H" is appended to the localized word, matching the 3-hour ad length set by both ad
		// handlers.
		advLabel.setText(game.getResourceBundleManager().getString("normalPhase.advertise")+" 3H");
		advLabel.setPosition(220f, 355f);
		
		timeLabel = new CLabel(game, 24, Color.WHITE, true);
		timeLabel.setSize(300, 80);
		timeLabel.setTextBounding(true, false);
		timeLabel.setLabelAlignment(16);
		// This puts the label's right edge 30 px left of buyAdvBt and centres it vertically on the
		// button. For example, with the button at x 440 and a label width of 300, x = 440 - 300 -
		// 30 = 110, so the right edge is at 410.
		timeLabel.setPosition(buyAdvBt.getX()-timeLabel.getWidth()-30f, buyAdvBt.getY()+UIUtil.getCentralY(timeLabel.getHeight(), buyAdvBt.getHeight()));

		addUIObject(bgUI);
		addUIObject(titleBoard);
		addUIObject(editHolder);
		addUIObject(closeBt);
		addUIObject(createAdvBt);
		addUIObject(advBt);
		addUIObject(buyAdvBt);
		addUIObject(deleteBt);
		addUIObject(advLabel);
		addUIObject(timeLabel);
		
		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(game, this);
		
		matchUIGraphicPart();
	}

	
	/**
	 * This completes the delete started by deleteBt. The order's quantity goes back to the
	 * inventory, and the product animation starts from the slot's position in UI-stage
	 * coordinates. The slot is then cleared by passing null, and the lock and loading icon set in
	 * the click handler are undone before the menu closes.
	 */
	public void handleServerResponse(ServerResponse serverResponse){
		game.getDataManager().getDynamicDataManager().addItemAmount(saleOrder.item_id, saleOrder.quantity, true);
		
		//update ui animation;
		vector2.set(0f,0f);
		game.getUIManager().getRoadSideShopMenu().getSaleHolderPosReferUIStage(saleOrder.position, vector2);
		
		//animation effect setting
		game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductAnimationUI(saleOrder.item_id, (int)vector2.x, (int)vector2.y, saleOrder.quantity, 0);

		game.getUIManager().getRoadSideShopMenu().setSaleHolderData(saleOrder.position, null);
		setIsLocked(false, false);
		game.getUIManager().getTopUIMenu().setShowLoadingIcon(false);
		
		close();
	}
	
	public void open(){
		setVisible(true);
		game.getUIManager().openMenu(this, false);
	}

	/**
	 * Rebinds the same widgets to a new order: it swaps the item sprite and id and sets the
	 * quantity text (5 becomes "5X"). deleteBt is unlocked again on every open.
	 */
	public void openWidthData(SaleOrder saleOrder){
		this.saleOrder = saleOrder;
		
		((SimpleUIGraphic)item.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(saleOrder.item_id));
		item.setItemId(saleOrder.item_id);
		quantityLabel.setText(saleOrder.quantity+"X");
		coinLabel.setText(Integer.toString(saleOrder.price));
		
		deleteBt.setIsLock(false);
		currentlyHasAd = false;

		// The comparison is strict: an ad whose end time equals now counts as expired and falls
		// through to the free or paid branch.
		if(saleOrder.advertise_end_timestamp>MedievalFarmGame.currentTimeMillis()){
			advLabel.setIsVisible(false);
			createAdvBt.setIsVisible(false);
			advBt.setIsVisible(false);
			buyAdvBt.setIsVisible(false);
			timeLabel.setIsVisible(false);
			currentlyHasAd = true;
		}else{

			latestFreeAdvTime = game.getDataManager().getDynamicDataManager().getRNTDataManager().getlatestFreeAdvTime();
			// When the cooldown has passed, the free-ad controls are shown. Otherwise the paid
			// button and the countdown are shown, and update keeps the countdown running.
			if(latestFreeAdvTime<MedievalFarmGame.currentTimeMillis()){
				hasFreeAdv = true;
				advBt.setIsVisible(true);
				advLabel.setIsVisible(true);
				createAdvBt.setIsVisible(true);
				buyAdvBt.setIsVisible(false);
				timeLabel.setIsVisible(false);
			}else{
				hasFreeAdv = false;
				advBt.setIsVisible(false);
				createAdvBt.setIsVisible(false);
				advLabel.setIsVisible(false);
				buyAdvBt.setIsVisible(true);
				timeLabel.setIsVisible(true);
			}
		}

		open();
	}
	
	public void update(float delta){
		super.update(delta);

		// Only the countdown state reaches this branch. Each call redraws the time left, and once
		// latestFreeAdvTime is reached the widgets switch to the same layout that openWidthData
		// uses for an available free ad.
		if(!hasFreeAdv && !currentlyHasAd){
			if(latestFreeAdvTime>MedievalFarmGame.currentTimeMillis()){
				timeLabel.setText(SaleMenu.getTimeStampLeft(latestFreeAdvTime));
			}else{
				hasFreeAdv = true;
				advBt.setIsVisible(true);
				advLabel.setIsVisible(true);
				createAdvBt.setIsVisible(true);
				buyAdvBt.setIsVisible(false);
				timeLabel.setIsVisible(false);
			}
		}
	}
}
