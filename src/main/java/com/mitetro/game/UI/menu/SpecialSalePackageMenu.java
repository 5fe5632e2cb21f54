/*
 * Builds a fixed-size popup for a special sale package. It shows a scrolling strip of bonus items,
 * a package picture, a price on a paper backdrop and a purchase button. The constructor obtains
 * one StaticItem per supported id and lays out the static parts once. openWithData then sets the
 * price, chooses which of those pooled items appear with their quantities, and opens the menu. The
 * purchase button sends the SKU stored by the last openWithData call, so that call must come
 * before a purchase can target a package.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.data.PaymentData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.gameManager.SpecialSalePackageManager;
import com.mitetro.game.tool.GraphicManager;

import java.util.HashMap;
import java.util.LinkedList;

public class SpecialSalePackageMenu extends ScrollPopupMenu {
	/**
	 * These are the only ids that get an entry in itemMap, so openWithData can show a bonus item
	 * only if its id is in this list.
	 */
	private String[] supportItemIds = { "expansionparts-01", "expansionparts-02", "expansionparts-03", "parts-a-01",
			"parts-a-02", "parts-a-03", "parts-b-01", "parts-b-02", "parts-b-03", "supply-01-b", "supply-01-a",
			"supply-02-a", "supply-02-b", "supply-02-c", "premium-coin" };

	private CScrollPane scrollPane;
	/**
	 * Built once in the constructor, so reopening the menu reuses the same StaticItem objects
	 * instead of obtaining new ones.
	 */
	private HashMap<String, StaticItem> itemMap;
	private CLabel priceLabel;
	/**
	 * SKU of the package last shown; it stays null until openWithData runs.
	 */
	private String currentSKU;

	public SpecialSalePackageMenu(MedievalFarmGame game) {
		super(game);
		setSize(1210, 810);

		itemMap = new HashMap<String, StaticItem>(20);
		int length = supportItemIds.length;
		for (int i = 0; i < length; i++) {
			StaticItem item = game.getItemPool().obtainStaticItem(supportItemIds[i]);
			itemMap.put(supportItemIds[i], item);
		}

		GraphicUIObject bgObject = new GraphicUIObject(game);
		bgObject.setGraphic(UIUtil.createMenuBaseA(game, 1, 1210, 736));
		bgObject.setPosition(0, 0);

		TitleBoard titleBoard = new TitleBoard(game);
		titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int) this.getWidth()), 680);
		titleBoard.setTitle(game.getResourceBundleManager().getString("ui.farmpack.title"));

		UIObject closeBt = createStandarCloseBt();
		closeBt.setPosition(1080, 630);

		CTextButton purchaseBt = CTextButton.createButton(game, 1, 500);
		purchaseBt.setText(game.getResourceBundleManager().getString("ui.discount.purchase"));
		purchaseBt.setPosition(UIUtil.getCentralX(purchaseBt.getWidth(), (int) this.getWidth()), 0);
		purchaseBt.setTouchListener(new ButtonTouchListener() {
			@Override
			public void handleClick() {
				// Clicks are ignored while the menu's isLockEdit flag is set.
				if (!isLockEdit) {
					game.getIAPUtil().initiatePurchaseRequest(currentSKU);
				}
			}
		});

		TextureAtlas atlas = game.getGraphicManager().getUITextureAtlas(GraphicManager.UITextureAtlas.UI_SPECIAL_PACKAGE);

		GraphicUIObject borderObject = new GraphicUIObject(game);
		TextureAtlas.AtlasRegion borderRegion = atlas.findRegion("border");
		CNinePatch cp = new CNinePatch(borderRegion, 70, 70, 40, 40);
		NinePatchGraphic ngc = new NinePatchGraphic(cp);
		borderObject.setGraphic(ngc);
		borderObject.setSize(700, 433);
		borderObject.setPosition(130, 164);

		CScrollPaneInterface.VerticalInterface vInterface = new CScrollPaneInterface.VerticalInterface();
		scrollPane = new CScrollPane(vInterface);
		scrollPane.setSize(670, 433);
		// The pane shares the border's origin but is 30 units narrower (670 against 700), so its
		// contents stay inside the frame.
		scrollPane.setPosition(borderObject.getX(), borderObject.getY());
		scrollPane.setScrollingDisabled(false, true);

		GraphicUIObject itemObject = new GraphicUIObject(game);
		Sprite block = atlas.createSprite("tool_package");
		SimpleUIGraphic g = new SimpleUIGraphic(block);
		itemObject.setGraphic(g);
		itemObject.setSize(286, 289);
		itemObject.setPosition(822, 264);

		GraphicUIObject paperObject = new GraphicUIObject(game);
		Sprite paper = atlas.createSprite("paper");
		SimpleUIGraphic g2 = new SimpleUIGraphic(paper);
		paperObject.setGraphic(g2);
		paperObject.setSize(369, 174);
		paperObject.setPosition(775, 116);

		priceLabel = new CLabel(game, 48, new Color(1.0F, 0.277F, 0.137F, 1.0F), true);
		priceLabel.setSize(300, 60);
		priceLabel.setTextBounding(true, true);
		priceLabel.setLabelAlignment(1);
		priceLabel.setText("HKD 388");
		priceLabel.setPosition(806, 185);

		addScrollPane(scrollPane);
		addUIObject(bgObject);
		addUIObject(titleBoard);
		addUIObject(closeBt);
		addUIObject(purchaseBt);
		addUIObject(borderObject);
		addUIObject(itemObject);
		addUIObject(paperObject);
		addUIObject(priceLabel);

		// Sizing and centring run after every object is added, and matchUIGraphicPart runs last so
		// the graphics follow the final positions.
		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(game, this);
		matchUIGraphicPart();
	}

	public void openWithData(com.badlogic.gdx.utils.Array<SpecialSalePackageManager.BonusItemData> dataList, String sku) {
		currentSKU = sku;

		PaymentData paymentData = game.getDataManager().getStaticDataManager().getPaymentData(sku);
		String price = game.getIAPUtil().getPrice(paymentData.payment_sku_id);
		// The store's price string is preferred; if it is null or empty, the static price is shown
		// instead, so a price field of 4.99 gives "US $4.99".
		if (price == null || price.equals("")) {
			price = "US $" + paymentData.price;
		}
		priceLabel.setText(price);

		LinkedList<UIObject> tempObjectList = new LinkedList<UIObject>();
		int s = dataList.size;
		for (int i = 0; i < s; i++) {
			// Each itemId must be one of supportItemIds, because only those ids have an entry in
			// itemMap.
			StaticItem item = itemMap.get(dataList.get(i).itemId);
			item.setLabelType(6);
			item.setLabelText("X" + dataList.get(i).requireQuantity);
			item.setLabelRefPos(100, 0);
			tempObjectList.add(item);
			// Items fill two rows column by column, 219 apart across and 209 apart up. For
			// example, i=0 goes to (50,249), i=1 to (50,40) and i=2 to (269,249), so every two
			// items add one column.
			item.setPosition(i / 2 * 219 + 50, (i + 1) % 2 * 209 + 40);
		}

		// The pane's contents are replaced with this package's items and the pane is scrolled back
		// to the start. Layout and graphic matching are then run again, so a reopened menu does
		// not keep the previous package's scroll position.
		scrollPane.setUIObjects(tempObjectList);
		scrollPane.boundScrollPaneInterface();
		scrollPane.setScrollX(0);
		scrollPane.layout();
		scrollPane.matchUIGraphicPart();
		scrollPane.updatePaneInterfacePrePosition();

		open();
	}

}
