/*
 * Lets the player list a stored item for sale in one market slot, choosing a quantity and a price,
 * with an optional three-hour advertisement. openWithData records the slot and picks the free or
 * paid advertisement controls, then open shows the menu and fills the scroll pane with storage 0's
 * items through selectStorage. Tapping an item loads it into the nested EditHolder, whose
 * LoopButtons adjust quantity and price. The sell button and the one-diamond advertisement button
 * both call EditHolder.sell, which builds a SaleOrder, records it through the data managers,
 * deducts the stock and closes the menu. update keeps the free-advertisement countdown current.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.OnOffButton;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.ComsumeDiaSpeButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.ComplicatedGraphic;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.ToggleUIGraphic;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.UI.menu.subMenuPart.StorageBar;
import com.mitetro.game.UI.menu.subMenuPart.TapWindow;
import com.mitetro.game.data.SaleOrder;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.world.WorldObjectUtil;

import java.util.LinkedList;

public class SaleMenu extends ScrollPaneMenu {

	private TapWindow tapWindow;
	private CScrollPane scrollPane;

	private EditHolder editHolder;
	private CTextButton saleBt;
	private SimpleButton advBt;
	private ComsumeDiaSpeButton buyAdvBt;
	/**
	 * Market slot index set by openWithData; sell copies it into the order and passes it to
	 * updateUserMarketData and to the roadside shop menu.
	 */
	private int position;

	/**
	 * State of the free-advertisement toggle, changed only by advBt's handler; sell uses it only
	 * while hasFreeAdv is true.
	 */
	private boolean isUseFreeAdves = false;
	/**
	 * True once latestFreeAdvTime has passed; it decides which advertisement controls are shown
	 * and lets update stop its countdown.
	 */
	private boolean hasFreeAdv = false;
	/**
	 * Diamond cost of the paid advertisement, shown on buyAdvBt and deducted before an instant
	 * advertised sale.
	 */
	private final int buyFreeAdvDiaNum = 1;

	private CLabel advLabel;
	private CLabel timeLabel;

	/**
	 * Storage tab currently listed; it starts at -1, so no index matches it before the first
	 * selection.
	 */
	private int currentIndex = -1;

	private StorageBar storageBar;

	/**
	 * Time, on the MedievalFarmGame.currentTimeMillis clock, after which a free advertisement is
	 * available again; it is read in openWithData.
	 */
	private long latestFreeAdvTime;

	/**
	 * Reused list of the current storage's items, handed to the scroll pane and cleared on every
	 * storage change.
	 */
	private LinkedList<UIObject> items;
	/**
	 * Shared by every listed item, so a tap loads that item's id into the edit holder.
	 */
	private StaticItem.StaticItemClickCallback itemCallback;

	/**
	 * Display names indexed by storage index for the storage bar label: index 0 holds the
	 * storage-02 key's text and index 1 the storage-01 key's.
	 */
	private String[] storageNames;

	public SaleMenu(MedievalFarmGame game) {
		super(game);
		setSize(1286, 807);

		GraphicUIObject topBg = new GraphicUIObject(game);
		topBg.setGraphic(createTopG());
		topBg.setPosition(0, 0);

		GraphicUIObject baseBg = new GraphicUIObject(game);
		baseBg.setGraphic(createbaseG());
		baseBg.setPosition(50, 50);

		// The first handler lists storage 1 and the second storage 0; force is false, so tapping
		// the tab already shown does nothing.
		tapWindow = TapWindow.createStorageTapWindow(game, 470, 572, new ButtonTouchListener.ClickHandler() {
			@Override
			public void click() {
				selectStorage(1, false);
			}
		}, new ButtonTouchListener.ClickHandler() {
			@Override
			public void click() {
				selectStorage(0, false);
			}
		});
		tapWindow.setPosition(80, 90);

		scrollPane = new CScrollPane(new CScrollPaneInterface.VerticalInterface());
		scrollPane.setSize(480, 570);
		scrollPane.setPosition(200, 90);

		editHolder = new EditHolder(game, this);
		editHolder.setPosition(744, 272);

		saleBt = CTextButton.createButton(game, 1, 380);
		saleBt.setText(game.getResourceBundleManager().getString("normalPhase.sellIt"));
		saleBt.setPosition(780, 15);
		saleBt.setTouchListener(new ButtonTouchListener() {
			@Override
			public void handleClick() {
				// Ignores clicks that arrive while the menu is hidden; the sale uses the free
				// advertisement only if it is toggled on and available.
				if(SaleMenu.this.isVisible()) {
					editHolder.sell(false);
				}
			}
		});

		advBt = new SimpleButton(game);
		advBt.setGraphic(new ToggleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_news_off"), game.getGraphicManager().getUITextureAtlas(5).createSprite("button_news_on")));
		advBt.setSize(112, 117);
		advBt.setPosition(1070, 135);
		advBt.setTouchListener( new ButtonTouchListener() {
			@Override
			public void handleClick() {
				isUseFreeAdves = !isUseFreeAdves;
				((ToggleUIGraphic)advBt.getUIGraphicPart()).setIsToggle(isUseFreeAdves);
			}
		});

		buyAdvBt = ComsumeDiaSpeButton.createBuyAdvButton(game, 0);
		buyAdvBt.setDiamondNum(buyFreeAdvDiaNum);
		buyAdvBt.setPosition(970, 135);
		buyAdvBt.setTouchListener( new ButtonTouchListener() {
			@Override
			public void handleClick() {
				// Diamonds are taken before selling with instant set to true, which always
				// attaches a three-hour advertisement whatever the free toggle says.
				if (game.getDataManager().getDynamicDataManager().isEnoughDiamond(buyFreeAdvDiaNum)) {
					game.getDataManager().getDynamicDataManager().adjustDiamond(-buyFreeAdvDiaNum);
					editHolder.sell(true);
					//For event analytics
					game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond("", "post_ad", buyFreeAdvDiaNum, game.getDataTrackUtilHelper().updateEventUserProperty());
				}
			}
		});

		advLabel = new CLabel(game, 33, Color.WHITE, true);
		advLabel.setSize(300, 80);
		advLabel.setTextBounding(true, false);
		advLabel.setLabelAlignment(16);
		// The 3H text matches the three-hour advertisement that sell attaches.
		advLabel.setText(game.getResourceBundleManager().getString("normalPhase.advertise") + " 3H");
		// Placed 30 units left of advBt's left edge and centred vertically on it; timeLabel sits
		// the same way beside buyAdvBt.
		advLabel.setPosition(advBt.getX() - advLabel.getWidth() - 30, advBt.getY() + UIUtil.getCentralY(advLabel.getHeight(), advBt.getHeight()));

		timeLabel = new CLabel(game, 24, Color.WHITE, true);
		timeLabel.setSize(300, 80);
		timeLabel.setTextBounding(true, false);
		timeLabel.setLabelAlignment(16);
		timeLabel.setPosition(buyAdvBt.getX() - timeLabel.getWidth() - 30, buyAdvBt.getY() + UIUtil.getCentralY(timeLabel.getHeight(), buyAdvBt.getHeight()));

		UIObject closeButton = createStandarCloseBt();
		closeButton.setPosition(1160, 630);

		UIObject titleBg = new TitleBoard(game);
		titleBg.setPosition(88, 690);

		storageBar = new StorageBar(game);
		// Centres the storage bar horizontally on the title board; it starts empty until
		// selectStorage fills it.
		storageBar.setPosition(titleBg.getX() + UIUtil.getCentralX(storageBar.getWidth(), titleBg.getWidth()), 675);
		storageBar.setPercentage(0);

		addScrollPane(scrollPane);
		addUIObject(baseBg);
		addTopUIObject(editHolder);
		addTopUIObject(topBg);
		addTopUIObject(titleBg);
		addTopUIObject(closeButton);
		addTopUIObject(saleBt);
		addTopUIObject(advBt);
		addTopUIObject(buyAdvBt);
		addTopUIObject(storageBar);
		addTopUIObject(advLabel);
		addTopUIObject(timeLabel);
		addUIObject(tapWindow);

		// Fitting and centring run after every child has been added, and matchUIGraphicPart then
		// aligns the graphics with the final layout.
		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(game, this);
		matchUIGraphicPart();

		items = new LinkedList<>();

		itemCallback = new StaticItem.StaticItemClickCallback() {
			@Override
			public void callback(StaticItem item) {
				editHolder.setHolderInfo(item.getItemId());
			}
		};

		storageNames = new String[2];
		storageNames[0] = game.getResourceBundleManager().getString("worldObject.storage-02.name");
		storageNames[1] = game.getResourceBundleManager().getString("worldObject.storage-01.name");
	}

	/**
	 * Builds the frame from three vertical strips cut from the same sprite, two of them flipped,
	 * at x 13, 690 and 1200, plus two 1280x99 nine-patch bars at y 0 and 660; each offset row
	 * positions the list entry with the same index.
	 */
	private ComplicatedGraphic createTopG() {
		UIGraphicPart[] list = new UIGraphicPart[5];

		SimpleUIGraphic left = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(12).createSprite("h"));
		left.setSize(61, 650);

		SimpleUIGraphic right = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(12).createSprite("h"));
		right.setSize(61, 650);
		right.setFlip(true, false);

		SimpleUIGraphic check_big = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(12).createSprite("h"));
		check_big.setFlip(true, false);
		check_big.setSize(61, 650);

		TextureAtlas.AtlasRegion temp = game.getGraphicManager().getUITextureAtlas(12).findRegion("w_set-a-flip");
		CNinePatch ninePatch = new CNinePatch(temp, 75, 75, 0, 0);
		NinePatchGraphic m = new NinePatchGraphic(ninePatch);
		m.setSize(1280, 99);

		ninePatch = new CNinePatch(game.getGraphicManager().getUITextureAtlas(12).findRegion("w_set-a"), 75, 75, 0, 0);
		NinePatchGraphic top = new NinePatchGraphic(ninePatch);
		top.setSize(1280, 99);

		list[0] = left;
		list[1] = right;
		list[2] = check_big;
		list[3] = top;
		list[4] = m;

		int[][] offset = new int[5][2];
		offset[0][0] = 13;
		offset[0][1] = 55;
		offset[1][0] = 1200;
		offset[1][1] = 55;
		offset[2][0] = 690;
		offset[2][1] = 55;
		offset[3][0] = 0;
		offset[3][1] = 0;
		offset[4][0] = 0;
		offset[4][1] = 660;

		ComplicatedGraphic complicatedGraphic = new ComplicatedGraphic(list, offset);
		complicatedGraphic.setPosition(0, 0);

		return complicatedGraphic;
	}

	/**
	 * Stacks seven 500x101 wood strips at x 680, one every 100 units, so each overlaps the next by
	 * one unit and together they span y 0 to 701; the 635x620 panel is added last at (20, 25). The
	 * list and offset arrays share indices.
	 */
	private ComplicatedGraphic createbaseG() {
		int amount = 7;
		UIGraphicPart[] list = new UIGraphicPart[amount + 1];
		int[][] offset = new int[amount + 1][2];
		SimpleUIGraphic[] items = new SimpleUIGraphic[amount];
		SimpleUIGraphic temp;
		for(int i = 0; i < amount; i++) {
			temp = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(12).createSprite("wood_bg"));
			temp.setSize(500, 101);
			items[i] = temp;
			offset[i][0] = 680;
			offset[i][1] = i * 100;
		}

		NinePatchGraphic ng = new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(12).findRegion("popup_set-a_bg_color-b"), 46, 46, 46, 46));
		ng.setSize(635, 620);

		for(int i = 0; i < amount; i++) {
			list[i] = items[i];
		}
		list[amount] = ng;

		offset[amount][0] = 20;
		offset[amount][1] = 25;
		ComplicatedGraphic complicatedGraphic = new ComplicatedGraphic(list, offset);
		complicatedGraphic.setPosition(0, 0);

		return complicatedGraphic;
	}

	/**
	 * Stores the slot, then shows either the free toggle with its label or the paid button with
	 * its countdown, depending on whether latestFreeAdvTime is already past, and opens the menu.
	 */
	public void openWithData(int position) {
		this.position = position;
		latestFreeAdvTime = game.getDataManager().getDynamicDataManager().getRNTDataManager().getlatestFreeAdvTime();
		// A time exactly equal to now stays in paid mode here, but update switches to free mode on
		// its next call, because it counts down only while the time is strictly ahead.
		if(latestFreeAdvTime < MedievalFarmGame.currentTimeMillis()) {
			hasFreeAdv = true;
			advBt.setIsVisible(true);
			advLabel.setIsVisible(true);
			buyAdvBt.setIsVisible(false);
			timeLabel.setIsVisible(false);
		} else {
			hasFreeAdv = false;
			advBt.setIsVisible(false);
			advLabel.setIsVisible(false);
			buyAdvBt.setIsVisible(true);
			timeLabel.setIsVisible(true);
		}
		open();

	}

	@Override
	public void open() {
		setVisible(true);
		game.getUIManager().openMenu(this, false);
		selectStorage(0, true);
		tapWindow.switchButton(1);

		editHolder.setHolderInfo(null);
	}

	/**
	 * Rebuilds the item grid and the storage bar for the given storage index; it does nothing when
	 * that index is already current, unless force is set.
	 */
	public void selectStorage(int index, boolean force) {
		if(currentIndex != index || force) {
			currentIndex = index;
		} else {
			return;
		}
		items.clear();
		com.badlogic.gdx.utils.Array storageList = game.getDataManager().getStaticDataManager().getStorageNoZero(index);
		int amount = storageList.size;
		StaticItem temp;
		for(int i = 0; i< amount; i++) {
			temp = (StaticItem) storageList.get(i);
			temp.setCallback(itemCallback);
			items.add((StaticItem) storageList.get(i));
		}

		int line = storageList.size;

		// The grid has two columns and 169-unit rows, so the row count is count/2 rounded up, and
		// the height is raised to at least the pane height so a short list starts at the top. With
		// 5 items, 3 rows give 507, raised to 570; the top row then sits at 570 - 169 = 401 and
		// the last row at 63.
		int height = (line / 2 + line % 2) * 169 ;
		if(height < scrollPane.getHeight()) {
			height = (int) scrollPane.getHeight();
		}
		height -= 169;
		// Centres a 428-unit-wide block (4 * 107) in the pane width; the second column sits 219
		// units right of the first.
		int x = UIUtil.getCentralX(4*107, (int)scrollPane.getWidth());
		int count = 0;
		for(UIObject object : items) {
			// Even counts go in the left column and odd counts in the right, and each pair moves
			// one row down. With 9 items the content is 5 * 169 = 845, so the top row is at 676
			// and the fifth row at 0.
			object.setPosition(x + (count % 2) * 219, height - (count / 2) * 169);
			count++;
		}

		// The pane is rebuilt from the new list and reset to scroll position 0 before it is laid
		// out and its graphics are matched.
		scrollPane.setUIObjects(items);
		scrollPane.boundScrollPaneInterface();
		scrollPane.setScrollY(0);
		scrollPane.layout();
		scrollPane.matchUIGraphicPart();
		scrollPane.updatePaneInterfacePrePosition();

		// The builder is a shared static, so it is emptied before use.
		StringBuilder strBuilder = MedievalFarmGame.strBuilder;
		strBuilder.delete(0, strBuilder.length());
		int capacity = game.getDataManager().getDynamicDataManager().getStorageCapacity(index);
		int amountIn = game.getDataManager().getDynamicDataManager().getStorageAmount(index);
		// Shows the fill ratio of the chosen storage; the label reads name : amount/capacity.
		storageBar.setPercentage( amountIn * 1.0f / capacity);
		storageBar.setLabelText(strBuilder.append(storageNames[index]).append(" : ").append(amountIn).append("/").append(capacity).toString());
	}


	/**
	 * Editor for the tapped item, holding the quantity and asking price, each bounded by the stock
	 * and the market price, plus the sell action. Its controls live in innerHolder, which is
	 * hidden when no item is chosen.
	 */
	private static class EditHolder extends StaticHolder {
		private StaticHolder innerHolder;
		private CLabel quantityLabel;
		private CLabel coinLabel;
		private LoopButton[] buttons;

		/**
		 * Pooled item view reused for every selection; setHolderInfo swaps its graphic region and
		 * its id.
		 */
		private StaticItem item;

		/**
		 * Gives this static nested class access to the menu's private slot, advertisement flags
		 * and buttons.
		 */
		private SaleMenu saleMenu;

		/**
		 * Quantity to list, kept between 1 and the smaller of 10 and the stock by setItemQuantity.
		 */
		private int itemQuantity;
		/**
		 * Asking price for the whole quantity, kept between 1 and itemQuantity times the unit
		 * market price by setCoinNum.
		 */
		private int coinNum;

		public EditHolder(MedievalFarmGame game, SaleMenu saleMenu) {
			super(game);

			this.saleMenu = saleMenu;
			setSize(450, 410);

			GraphicUIObject bg = new GraphicUIObject(game);
			bg.setGraphic(UIUtil.createScrollG(game, true, 450, 410));
			bg.setSize(450, 410);

			innerHolder = new StaticHolder(game);
			innerHolder.setSize(getWidth(), getHeight());

			item = game.getItemPool().obtainStaticItem("product-01-01", 140, 140);
			item.setPosition(200, 230);

			GraphicUIObject coinsIcon = new GraphicUIObject(game);
			coinsIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("coin_icon")));
			coinsIcon.setPosition(266, 80);


			CLabel tempLabel = new CLabel(game, 33, LabelManager.defaultColor, false);
			tempLabel.setText(game.getResourceBundleManager().getString("normalPhase.adjustPrice"));
			tempLabel.setSizeToTextBounding();
			tempLabel.setPosition(110, 170);

			quantityLabel = new CLabel(game, 33, Color.WHITE, true);
			quantityLabel.setPosition(130, 260);

			coinLabel = new CLabel(game, 33, Color.WHITE, true);
			coinLabel.setLabelAlignment(16);
			coinLabel.setPosition(150, 75);

			// Buttons 0 and 1 lower and raise the quantity; buttons 2 and 3 lower and raise the
			// price.
			buttons = new LoopButton[4];
			buttons[0] = new LoopButton(game);
			buttons[0].setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_minus")));
			buttons[0].setSize(80, 85);
			buttons[0].setPosition(40, 250);
			buttons[0].setTouchListener(new ButtonTouchListener() {
				@Override
				public void handleClick() {
					adjustItemQuantity(-1);
				}
			});

			buttons[1] = new LoopButton(game);
			buttons[1].setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_add")));
			buttons[1].setSize(80, 85);
			buttons[1].setPosition(340, 250);
			buttons[1].setTouchListener(new ButtonTouchListener() {
				@Override
				public void handleClick() {
					adjustItemQuantity(1);
				}
			});

			buttons[2] = new LoopButton(game);
			buttons[2].setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_minus")));
			buttons[2].setSize(80, 85);
			buttons[2].setPosition(30, 60);
			buttons[2].setTouchListener(new ButtonTouchListener() {
				@Override
				public void handleClick() {
					// The price step grows with hold length: clicks seen with loopCount 0 to 5
					// move 1, 6 to 10 move 20, and 11 or more move 200. A long hold therefore
					// gives six steps of 1 and five of 20 before moving 200 per step.
					int counter = buttons[2].getLoopCount();
					if(counter > 10) {
						adjustCoinNum(-200);
					} else if(counter > 5) {
						adjustCoinNum(-20);
					} else {
						adjustCoinNum(-1);
					}

				}
			});

			buttons[3] = new LoopButton(game);
			buttons[3].setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_add")));
			buttons[3].setSize(80, 85);
			buttons[3].setPosition(340, 60);
			buttons[3].setTouchListener(new ButtonTouchListener() {
				@Override
				public void handleClick() {
					int counter = buttons[3].getLoopCount();
					if(counter > 10) {
						adjustCoinNum(200);
					} else if(counter > 5) {
						adjustCoinNum(20);
					} else {
						adjustCoinNum(1);
					}
				}
			});

			for(int i = 0; i < 4; i++) {
				innerHolder.addUIObject(buttons[i]);
			}

			innerHolder.addUIObject(coinsIcon);
			innerHolder.addUIObject(item);
			innerHolder.addUIObject(tempLabel);
			innerHolder.addUIObject(quantityLabel);
			innerHolder.addUIObject(coinLabel);
			addUIObject(bg);
			addUIObject(innerHolder);

		}

		/**
		 * Reads the unit market price fresh each time, so setCoinNum can cap the total.
		 */
		private void adjustCoinNum(int i) {
			int unitPrice = game.getDataManager().getStaticDataManager().getItemMarketPrice(item.getItemId());
			setCoinNum(coinNum + i, unitPrice);
		}

		private void adjustItemQuantity(int i) {
			int warehasQuantity = game.getDataManager().getDynamicDataManager().getItemAmount(item.getItemId());
			setItemQuantity(itemQuantity + i, warehasQuantity);
		}

		/**
		 * The lower clamp to 1 runs first and the upper clamp to itemQuantity * unitPrice second,
		 * so when that product is 0 the price ends at 0 with both buttons locked. With 3 items at
		 * 10 each the range is 1 to 30; at 30 the plus button locks, which also stops its repeat.
		 */
		private void setCoinNum(int num, int unitPrice) {
			coinNum = num;
			if(coinNum <= 1) {
				coinNum = 1;
				buttons[2].setIsLock(true);
			} else {
				buttons[2].setIsLock(false);
			}
			if(coinNum >= itemQuantity * unitPrice) {
				coinNum = itemQuantity * unitPrice;
				buttons[3].setIsLock(true);
			} else {
				buttons[3].setIsLock(false);
			}

			coinLabel.setText(Integer.toString(coinNum));
		}

		/**
		 * The cap is 10, or the stock if that is smaller. As with the price, the lower clamp to 1
		 * comes first, so an empty stock gives 0 with both buttons locked.
		 */
		private void setItemQuantity(int num, int warehasQuantity) {
			itemQuantity = num;
			int max = 10;
			if(warehasQuantity <= max) {
				max = warehasQuantity;
			}
			if(itemQuantity <= 1) {
				itemQuantity = 1;
				buttons[0].setIsLock(true);
			} else {
				buttons[0].setIsLock(false);
			}



			if(itemQuantity >= max) {
				itemQuantity = max;
				buttons[1].setIsLock(true);
			} else {
				buttons[1].setIsLock(false);
			}

			quantityLabel.setText(itemQuantity + "X");
			int unitPrice = game.getDataManager().getStaticDataManager().getItemMarketPrice(item.getItemId());
			// Re-clamps the price to the new total cap; the unchanged branch still calls
			// setCoinNum to refresh the plus lock, since a larger quantity can raise the cap.
			if(coinNum > itemQuantity * unitPrice) {
				setCoinNum(itemQuantity * unitPrice, unitPrice);
			} else {
				setCoinNum(coinNum, unitPrice);
			}
		}

		/**
		 * Builds and records a SaleOrder for the chosen item in the menu's slot; instant is true
		 * only on the paid-advertisement path.
		 */
		public void sell(boolean instant) {
			// A hidden innerHolder means no item is selected, so nothing is sold.
			if(!innerHolder.isVisible()) {
				return;
			}

			SaleOrder order = new SaleOrder();
			order.market_transition_id = WorldObjectUtil.getUniqueId();

			order.item_id = item.getItemId();
			order.price = coinNum;
			order.quantity = itemQuantity;

			order.position = saleMenu.position;
			order.market_id = game.getDataManager().getDynamicDataManager().getRNTDataManager().getUserMarketId();
			order.seller_user_id = GameSetting.user_id;
			order.buyer_user_id = "";
			order.buyer_facebook_id = "";

			// The advertisement runs three hours (10,800,000 ms) when paid for, or when the free
			// toggle is on and a free advertisement is available.
			if(instant || (saleMenu.isUseFreeAdves && saleMenu.hasFreeAdv) ) {
				order.advertise_end_timestamp = MedievalFarmGame.currentTimeMillis() + 3 * 60 * 60 * 1000l;
			}

			game.getDataManager().getDynamicDataManager().getRNTDataManager().updateUserMarketData(saleMenu.position, order, 1);
			game.getInsertActionHelper().insertPostTransitionAction(order);
			// A non-zero end time marks an advertised order. The paid path records an instant ad
			// action; the free path records a normal ad action and moves the next free
			// advertisement five minutes (300,000 ms) ahead. Both add one to achievement counter
			// 14.
			if(order.advertise_end_timestamp != 0) {
				if(instant) {
					game.getInsertActionHelper().insertInstantPostTransAd(WorldObjectUtil.getUniqueId(), order.market_transition_id);
				} else {
					game.getInsertActionHelper().insertPostTransitionAdAction(order, WorldObjectUtil.getUniqueId());
					game.getDataManager().getDynamicDataManager().getRNTDataManager().setLatestFreeAdvTime(MedievalFarmGame.currentTimeMillis() + 5 * 60 * 1000);
				}
				game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("14", 1);
			}
			//For event analytics
			game.getDataTrackUtilHelper().getDataTrackUtil().trackMarketList(order.item_id, order.price, order.quantity, game.getDataTrackUtilHelper().updateEventUserProperty());
			// Stock is reduced by the listed quantity only after the order is recorded. The
			// roadside shop menu's slot view is then updated and this menu closed before
			// tryForceServerBuyOrder runs.
			game.getDataManager().getDynamicDataManager().addItemAmount(item.getItemId(), -itemQuantity, false);
			game.getUIManager().getRoadSideShopMenu().setSaleHolderData(saleMenu.position, order);
			saleMenu.close();
			game.getDataManager().getDynamicDataManager().getRNTDataManager().tryForceServerBuyOrder(order);
		}

		/**
		 * Loads an item with a quantity of half its stock rounded up, capped at 10, and a price of
		 * half that many units' market price, truncated; stock 7 at 15 each gives 4 and 30, and
		 * stock 25 gives 10. Quantity is set before price because setCoinNum's cap reads
		 * itemQuantity. A null id hides the controls and locks the sell and advertisement buttons.
		 */
		public void setHolderInfo(String itemId) {
			if(itemId != null) {
				((SimpleUIGraphic)item.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(itemId));
				item.setItemId(itemId);
				int warehasQuantity = game.getDataManager().getDynamicDataManager().getItemAmount(itemId);
				int num = warehasQuantity / 2 + warehasQuantity % 2;
				if(num > 10) {
					num = 10;
				}
				int unitPrice = game.getDataManager().getStaticDataManager().getItemMarketPrice(itemId);
				setItemQuantity(num, warehasQuantity);
				setCoinNum((int)(num * unitPrice * 0.5f), unitPrice);

				innerHolder.setIsVisible(true);
				saleMenu.saleBt.setIsLock(false);
				saleMenu.buyAdvBt.setIsLock(false);
			} else {
				innerHolder.setIsVisible(false);
				saleMenu.saleBt.setIsLock(true);
				saleMenu.buyAdvBt.setIsLock(true);
			}
		}
	}

	// Button that keeps firing its click while held down
	private static class LoopButton extends SimpleButton {
		/**
		 * Seconds the button has been held; reaching 0.8 starts repeat mode.
		 */
		private float counter = 0;

		/**
		 * Last touch situation seen; locking also sets it to 1, so update stops counting hold
		 * time.
		 */
		private int touchSituation = -1;
		private int touchType = -1;


		/**
		 * Repeated clicks fired during this hold, read by the price buttons to pick their step; it
		 * is reset on release or lock.
		 */
		private int loopCount = 0;

		/**
		 * True while repeating; clicks then come from updateScale instead of the base touch
		 * handling.
		 */
		private boolean isLoop = false;

		public LoopButton(MedievalFarmGame game) {
			super(game);
		}

		public int getLoopCount() {
			return loopCount;
		}

		@Override
		public void setIsLock(boolean isLock) {
			this.isLocked = isLock;
			if(this.isLocked) {
				isLoop = false;
				loopCount = 0;
				counter = 0;
				touchSituation = 1;
			}
		}

		@Override
		public void touchListenerCallback(int touchSituation, int touchType) {
			// While repeating, the base handler is skipped so the hold does not also run its
			// normal touch behaviour; touchSituation 1 or touchType 2 ends the repeat and clears
			// its counters.
			if(!isLocked) {
				if(!isLoop) {
					super.touchListenerCallback(touchSituation, touchType);
				}

				if(touchSituation == 1 || touchType == 2) {
					isLoop = false;
					loopCount = 0;
					counter = 0;
				}
				this.touchSituation = touchSituation;
				this.touchType = touchType;
			} else {
				// A locked button is fed situation 1 whatever arrived, so neither the base class
				// nor update ever sees it held.
				super.touchListenerCallback(1, touchType);
				this.touchSituation = 1;
			}
		}

		@Override
		public void update(float delta) {
			super.update(delta);
			// Hold time accrues only with touchSituation 0 and a touchType other than 2, and only
			// before repeat starts.
			if(!isLoop && touchSituation == 0 && touchType != 2 ) {
				counter += delta;
				if(counter >= 0.8f) {
					isLoop = true;
				}
			}
		}

		@Override
		protected void updateScale(float delta) {
			if(!isLoop) {
				super.updateScale(delta);
			} else {
				// In repeat mode, zoomTime bounces between 0 and zoomDuration. Each time it
				// reaches zoomDuration, one click fires and loopCount goes up, so the first
				// repeated click sees loopCount 0.
				zoomTime += delta * zoomDir;
				if(zoomTime < 0) {
					zoomTime = 0;
					zoomDir = 1;
				} else if(zoomTime > zoomDuration){
					zoomTime = zoomDuration;
					zoomDir = -1;

					((ButtonTouchListener)getTouchListener()).handleClick();
					loopCount++;
				}
				// Scale runs from 1.0 at zoomTime = 0 down to 0.8 at zoomTime = zoomDuration.
				float scale = -0.2f * (zoomTime / zoomDuration) + 1;
				uiGraphicPart.setScale(scale, scale);
			}
		}
	}

	/**
	 * Receives the index of the SaleSelectButton that was clicked.
	 */
	public interface SaleSelectBtCallback {
		void callback(int index);
	}

	/**
	 * On/off button that reports its fixed index through SaleSelectBtCallback when clicked.
	 */
	public static class SaleSelectButton extends OnOffButton {
		private int buttonIndex;

		public SaleSelectButton(MedievalFarmGame game, int buttonIndex, Sprite on, Sprite off, final SaleSelectBtCallback c) {
			super(game);
			this.buttonIndex = buttonIndex;
			setButtonGraphics(new SimpleUIGraphic(on), new SimpleUIGraphic(off));
			setTouchListener(new ButtonTouchListener() {
				@Override
				public void handleClick() {
					c.callback(buttonIndex);
				}
			});
		}
	}

	@Override
	public void update(float elapsedTime) {
		super.update(elapsedTime);
		if(!hasFreeAdv) {
			if(latestFreeAdvTime > MedievalFarmGame.currentTimeMillis()) {
				String timeStamp = getTimeStampLeft(latestFreeAdvTime);
				timeLabel.setText(timeStamp);

			} else {
				hasFreeAdv = true;
				advBt.setIsVisible(true);
				advLabel.setIsVisible(true);
				buyAdvBt.setIsVisible(false);
				timeLabel.setIsVisible(false);
			}
		}
	}


	/**
	 * Formats the time left until the given time as hours, minutes and, only when under an hour,
	 * seconds, each followed by a space; seconds are truncated, so less than one second left gives
	 * an empty string. 125 s gives "2 MIN 5 SEC ", while 3725 s gives min 62, hr 1, then min 2,
	 * and "1 HR 2 MIN ".
	 */
	public static String getTimeStampLeft(long time) {
		int timeStamp = (int)((time - MedievalFarmGame.currentTimeMillis()) / 1000);

		int min = timeStamp / 60;
		int hr = min / 60;
		min -= (hr * 60);
		// Seconds are shown only when hr is 0, the case where this subtraction leaves just the
		// seconds.
		int s = timeStamp - min * 60;
		String timeStampString = "";
		if(hr != 0) {
			timeStampString += hr + " HR ";
		}

		if(min != 0) {
			timeStampString += min + " MIN ";
		}

		if(s != 0 && hr == 0) {
			timeStampString += s + " SEC ";
		}

		return timeStampString;
	}

}
