/*
 * Builds a popup of diamond purchase offers inside a horizontally scrolling pane and sends a
 * purchase request for the offer the player taps. The constructor creates eight button holders:
 * two special ones from the SpecialPaymentHolder factories and six regular ones from
 * PaymentMenu.PaymentHolder. A clock check against a fixed cutoff decides whether the special
 * holders are shown and where the regular grid starts. The paymentHolders and packageName arrays
 * share indices, so a click on holder i buys packageName[i], and initialSetting fills holder i
 * from the payment data of that same entry. open jumps the pane to a scrolled position with smooth
 * scrolling off, and openFinishedCallback then flings it and turns smooth scrolling back on.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchNDListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UIAdSpineGraphic;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.data.PaymentData;
import com.mitetro.game.data.dataManager.StaticDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;

public class DiamondPayMenu extends ScrollPopupMenu {

	/**
	 * Purchase identifiers indexed the same as paymentHolders: entries 0 and 1 belong to the two
	 * special holders, entries 2 to 7 to the regular ones. handleButtonClick and initialSetting
	 * both read this array by holder index, so its order must match the holder order.
	 */
	private final String[] packageName = new String[]{
			"villy_com_playdaygames_premium_coin_2021_xmas1",
			"villy_com_playdaygames_premium_coin_2021_xmas2",
			"villy_com_playdaygames_premium_coin_a",
			"villy_com_playdaygames_premium_coin_b",
			"villy_com_playdaygames_premium_coin_c",
			"villy_com_playdaygames_premium_coin_d",
			"villy_com_playdaygames_premium_coin_e",
			"villy_com_playdaygames_premium_coin_f"
	};

	/**
	 * Compared with MedievalFarmGame.currentTimeMillis(). While the current time is below it, the
	 * special holders are shown and the regular grid shifts right to make room for them.
	 */
	private final long specialOverExpireTime = 1642464000000l;	// Jan 18 00:00:00 GMT

	private CScrollPane scrollPane;

	/**
	 * All eight slots are filled in the constructor, even when the special ones are left out of
	 * the pane, so initialSetting can set text on every slot.
	 */
	private ButtonHolder[] paymentHolders;

	public DiamondPayMenu(MedievalFarmGame game) {
		super(game);

		setSize(1210, 810);
		setScale(Menu.tapMenuScaleUp);

		// Menu Background
		GraphicUIObject bg = new GraphicUIObject(game);
		// setGraphic
		bg.setGraphic(UIUtil.createMenuBaseA(game, 0, 1210, 736));
		bg.setPosition(0, 0);

		// Title Board
		TitleBoard titBoard = new TitleBoard(game);

		// The title is centered horizontally from its own width and the 1210-wide menu.
		titBoard.setPosition(UIUtil.getCentralX(titBoard.getWidth(), (int) getWidth()), 680);
		titBoard.setTitle(game.getResourceBundleManager().getString("normalPhase.moreDiamond"));

		// Create close button
		UIObject closeBt = createStandarCloseBt();

		closeBt.setPosition(1080, 630);

		// scroll pane
		scrollPane = new CScrollPane(new CScrollPaneInterface.HorizontalInterface());

		// With the position below, the pane covers x 65 to 1135 and y 80 to 670 of the menu.
		scrollPane.setSize(1070, 590);
		scrollPane.setPosition(65, 80);
		scrollPane.setScrollingDisabled(false, true);

		// create all payment button
		paymentHolders = new ButtonHolder[8];

		// Both special holders are built with type 0, which is LONG, the taller panel.
		paymentHolders[0] = SpecialPaymentHolder.createSpecialPackageA(game, 0);

		paymentHolders[1] = SpecialPaymentHolder.createSpecialPackageB(game, 0);
		paymentHolders[0].setPosition(10, -10);
		paymentHolders[1].setPosition(365, -10);

		// Before the cutoff, the first regular column starts at 720, right of the special holders
		// at x 10 and 365. After the cutoff it starts at 25, in their place.
		int startX = specialOverExpireTime > MedievalFarmGame.currentTimeMillis() ? 720 : 25;
		int x = 0, y = 0;
		// Lays out holders 2 to 7 in rows of three, 350 apart horizontally and 300 apart
		// vertically, starting at y 295. With startX 720, holders 2, 3 and 4 land at x 720, 1070
		// and 1420 on y 295; x then resets, and holders 5, 6 and 7 take the same x values on y -5.
		for (int i = 2; i < paymentHolders.length; i++) {

			// i - 2 maps holder slots 2 to 7 to regular diamond entries 0 to 5.
			paymentHolders[i] = PaymentMenu.PaymentHolder.createPaymentHolder(game, PaymentMenu.DIAMOND, (i - 2));
			paymentHolders[i].setPosition(startX + (x * 350), 295 - (y * 300));
			x++;

			if (x >= 3) {
				x = 0;
				y += 1;
			}
		}

		// finally, add holder to scroll pane
		int startIndex = 1642464000000l > MedievalFarmGame.currentTimeMillis() ? 0 : 2;
		// Before the cutoff startIndex is 0 and all eight holders go into the pane. After it,
		// startIndex is 2, so the special holders exist but are never added or given a listener.
		for (int i = startIndex; i < paymentHolders.length; i++) {

			scrollPane.addUIObject(paymentHolders[i]);

			// add button touch listener
			final int index = i;
			// index is a fresh final copy on each iteration, so each listener keeps its own holder
			// index for handleButtonClick.
			paymentHolders[i].setTouchListener(new ButtonTouchNDListener() {
				@Override
				public void handleClick() {
					handleButtonClick(index);
				}
			});
		}
		scrollPane.boundScrollPaneInterface();

		// Background and title are added as normal children, the pane through addScrollPane, and
		// the close button through addTopUIObject.
		addUIObject(bg);
		addUIObject(titBoard);
		addScrollPane(scrollPane);
		addTopUIObject(closeBt);

		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(game, this);

		matchUIGraphicPart();
	}

	/**
	 * index is the holder index captured in the constructor and selects the identifier at the same
	 * position in packageName.
	 */
	private void handleButtonClick(int index) {
		game.getIAPUtil().initiatePurchaseRequest(packageName[index]);
	}

	/**
	 * worldObjectId may be null; then only the flash and diamond animation run, and decorator is
	 * not used.
	 */
	public void addDiamond(
			final int amountTo, final String worldObjectId, final String decorator
	) {

		// The center is the viewport origin plus half its virtual size. For example, origin x 100
		// with virtual width 1280 gives centerX 100 + 640 = 740; the int cast drops any fraction.
		int centerX = (int) (0.5f * game.getMainScreen().getVirtualUIVPWidth() + game.getMainScreen().getUIVPX());
		int centerY = (int) (0.5f * game.getMainScreen().getVirtualUIVPHeight() + game.getMainScreen().getUIVPY());

		game.getUIManager().getTopUIMenu().showFlashLightUI(centerX, centerY);
		game.getUIManager().getTopUIMenu().getTweenEffectTool().addDiamondAnimationUI(centerX, centerY, amountTo, 0f);

		// now we need set new decorator, if exist
		if (worldObjectId != null) {
			// The unique number is fetched first because the decorator holder is looked up by both
			// the id and that number.
			int uniqueNo = game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(worldObjectId);
			game.getDataManager().getDynamicDataManager().getDecoratorStorageManager().getDecoratorHolder(worldObjectId, uniqueNo).addDecorator(decorator);
			// The shop holder for the object is updated after the decorator is stored. The
			// decoration animation then plays from the same center point as the diamond effect.
			game.getUIManager().getShopMenu().updateShopItemHolder(worldObjectId, 4);
			game.getUIManager().getTopUIMenu().getTweenEffectTool().addDecorationAnimationUI(worldObjectId, centerX, centerY);
		}
	}


	/**
	 * Sets price and amount text on all eight holders, including special ones not placed in the
	 * pane, from the static payment data looked up by the packageName entry at the same index.
	 */
	@Override
	public void initialSetting() {

		// we need to get the price of transaction data
		String[] price = new String[paymentHolders.length];
		StaticDataManager dataManager = game.getDataManager().getStaticDataManager();

		{
			for (int i = 0; i < price.length; i++) {
				PaymentData pData = dataManager.getPaymentData(packageName[i]);
				// Uses the store price from the IAP utility when there is one. A null or empty
				// result falls back to "US $" plus the payment data's price field; a price of 4.99
				// shows "US $4.99".
				price[i] = game.getIAPUtil().getPrice(pData.payment_sku_id);

				if (price[i] == null || price[i].equals("")) {
					price[i] = "US $" + pData.price;
				}

				// The array holds only PaymentMenu.PaymentHolder at slots 2 to 7 and
				// SpecialPaymentHolder at slots 0 and 1, so the else branch can cast to
				// SpecialPaymentHolder.
				if (paymentHolders[i] instanceof PaymentMenu.PaymentHolder) {
					((PaymentMenu.PaymentHolder) paymentHolders[i]).setRealMoneyText(price[i]);
					((PaymentMenu.PaymentHolder) paymentHolders[i]).setVirtualVText(Integer.toString(pData.itemAmount));

				} else {
					((SpecialPaymentHolder) paymentHolders[i]).setRealMoneyText(price[i]);
					((SpecialPaymentHolder) paymentHolders[i]).setVirtualVText(Integer.toString(pData.itemAmount));
				}
			}
		}
	}

	@Override
	public void open() {
		super.open();

		// for scroll pane, we try open it let player to see the special package button
		scrollPane.layout();
		// layout runs first so the pane's content is in place before the position is set. Smooth
		// scrolling is switched off so setScrollX(1000) applies at once instead of animating, and
		// the pane interface then records that position.
		scrollPane.setSmoothScrolling(false);
		scrollPane.setScrollX(1000f);
		scrollPane.updatePaneInterfacePrePosition();
	}

	/**
	 * Runs after the open animation: the pane is flung from the offset set in open, and smooth
	 * scrolling is restored for normal dragging.
	 */
	@Override
	public void openFinishedCallback() {
		// scroll pane, let it to the correct position
		scrollPane.fling(10f, 60, 0f);
		scrollPane.setSmoothScrolling(true);
	}

	/*
	** Internal ui component
	*/

	public static class SpecialPaymentHolder extends ButtonHolder {

		/*
		** Public class parameter
		*/
		public static final int LONG = 0;
		/**
		 * LONG (0) and SHORT (1) choose the constructor's layout; any value other than LONG gets
		 * the SHORT layout.
		 */
		public static final int SHORT = 1;

		/*
		** Private class parameter
		*/
		private GraphicUIObject redBg;
		/**
		 * Created in the constructor but added only by lateAddUIObject, after a factory has added
		 * its own image and Spine graphic.
		 */
		private GraphicUIObject diamond;
		private CLabel priceLabel;
		private CLabel titleLabel;
		private CLabel resourceLabel;

		/**
		 * Private, so instances come only from the createSpecialPackage factories, and each of
		 * those calls lateAddUIObject before returning. Each offset array is an {x, y} pair.
		 */
		private SpecialPaymentHolder(MedievalFarmGame game, int type) {
			super(game);

			// setting all parameter
			int[] panelSize;
			int[] bg;
			int[] rbg;
			int[] dia;
			int[] priC;
			int[] tiC;
			int[] vtC;

			// The LONG panel is 40 taller (582 vs 542). The base strip, price label and title
			// label move up by the same 40, while the red strip, diamond icon and amount label
			// keep their positions.
			if (type == LONG) {
				panelSize = new int[] {364, 582};
				bg = new int[] {4, 476};
				rbg = new int[] {40, 17};
				dia = new int[] {115, 64};
				priC = new int[] {30, 513};
				tiC = new int[] {62, 453};
				vtC = new int[] {177, 59};
			} else {
				panelSize = new int[] {364, 542};
				bg = new int[] {4, 436};
				rbg = new int[] {40, 17};
				dia = new int[] {115, 64};
				priC = new int[] {30, 473};
				tiC = new int[] {62, 413};
				vtC = new int[] {177, 59};
			}

			// setting base parameter
			setSize(panelSize[0], panelSize[1]);

			// setting background
			TextureAtlas panel = game.getGraphicManager().getUITextureAtlas(29);
			setBackground(new SimpleUIGraphic(panel.createSprite("button_sp_bg")));

			GraphicUIObject buttonBase = new GraphicUIObject(game);
			buttonBase.setGraphic(new SimpleUIGraphic(panel.createSprite("text_bg-a")));

			// Only buttonBase is added here; the remaining children wait for lateAddUIObject.
			buttonBase.setPosition(bg[0], bg[1]);

			redBg = new GraphicUIObject(game);
			redBg.setGraphic(new SimpleUIGraphic(panel.createSprite("text_bg-b")));
			redBg.setPosition(rbg[0], rbg[1]);

			diamond = new GraphicUIObject(game);
			diamond.setGraphic(new SimpleUIGraphic(panel.createSprite("diamond-icon")));
			diamond.setSize(48, 38);
			diamond.setPosition(dia[0], dia[1]);

			// The price and amount labels use alignment code 8 and the title uses 1. All three are
			// size 24 white labels with bounding on both axes.
			priceLabel = new CLabel(game, 24, Color.WHITE, true);
			priceLabel.setTextBounding(true, true);
			priceLabel.setLabelAlignment(8);
			priceLabel.setSize(200, 40);
			priceLabel.setPosition(priC[0], priC[1]);

			titleLabel = new CLabel(game, 24, Color.WHITE, true);
			titleLabel.setTextBounding(true, true);
			titleLabel.setLabelAlignment(1);
			titleLabel.setSize(245, 40);
			titleLabel.setPosition(tiC[0], tiC[1]);

			resourceLabel = new CLabel(game, 24, Color.WHITE, true);
			resourceLabel.setTextBounding(true, true);
			resourceLabel.setLabelAlignment(8);
			resourceLabel.setSize(100, 40);
			resourceLabel.setPosition(vtC[0], vtC[1]);

			// add base object
			addUIObject(buttonBase);
		}

		/**
		 * type picks both the panel layout and the icon's y position: 234.32 for type 0 and 230
		 * otherwise.
		 */
		public static SpecialPaymentHolder createSpecialPackageA(MedievalFarmGame game, int type) {

			SpecialPaymentHolder holder = new SpecialPaymentHolder(game, type);

			TextureAtlas packs = game.getGraphicManager().getUITextureAtlas(29);

			GraphicUIObject img = new GraphicUIObject(game);
			Sprite graphic = packs.createSprite("dm_icon_c");
			graphic.setFlip(true, false);
			img.setGraphic(new SimpleUIGraphic(graphic));

			if (type == 0) {
				img.setPosition(40, 234.32f);
			} else {
				img.setPosition(40, 230);
			}

			// Set spine skeleton
			Skeleton skeleton = new Skeleton(game.getGraphicManager().getDecorSkeletonData(GraphicManager.DecorationSpine.DE_C_XMAX_2021_1));
			// Scale 1 keeps this skeleton at its data size; the other factories shrink theirs to
			// 0.8, 0.7 and 0.6.
			skeleton.getRootBone().setScale(1);

			com.esotericsoftware.spine.Animation[] animations = game.getGraphicManager().getDecorAnimation(GraphicManager.DecorationSpine.DE_C_XMAX_2021_1);

			UISpineGraphic spineG = new UISpineGraphic(skeleton, animations, game.getGraphicManager().getSkeletonRenderer());
			spineG.setIsPreMultuplyAlpha(true);

			GraphicUIObject spineImg  = new GraphicUIObject(game);
			spineImg.setGraphic(spineG);

			spineImg.setPosition(240, 120);

			// set title
			holder.titleLabel.setText(game.getResourceBundleManager().getString("ui.combo.xmas.1"));

			// add object
			holder.addUIObject(img);
			holder.addUIObject(spineImg);

			// Adds the shared overlay children after the image and animation, so they follow them
			// in the child list.
			holder.lateAddUIObject();

			return holder;
		}

		/**
		 * Builds the holder the same way as createSpecialPackageA, with a different icon,
		 * skeleton, scale and title key, and an icon y of 190 for a non-zero type.
		 */
		public static SpecialPaymentHolder createSpecialPackageB(MedievalFarmGame game, int type) {


			SpecialPaymentHolder holder = new SpecialPaymentHolder(game, type);

			TextureAtlas packs = game.getGraphicManager().getUITextureAtlas(29);

			GraphicUIObject img = new GraphicUIObject(game);
			Sprite graphic = packs.createSprite("dm_icon_e");
			graphic.setFlip(true, false);
			img.setGraphic(new SimpleUIGraphic(graphic));

			if (type == 0) {
				img.setPosition(40, 234.32f);
			} else {
				img.setPosition(40, 190);
			}

			// Set spine skeleton
			Skeleton skeleton = new Skeleton(game.getGraphicManager().getDecorSkeletonData(GraphicManager.DecorationSpine.DE_C_XMAX_2021_2));
			skeleton.getRootBone().setScale(0.8f);

			com.esotericsoftware.spine.Animation[] animations = game.getGraphicManager().getDecorAnimation(GraphicManager.DecorationSpine.DE_C_XMAX_2021_2);

			UISpineGraphic spineG = new UISpineGraphic(skeleton, animations, game.getGraphicManager().getSkeletonRenderer());
			spineG.setIsPreMultuplyAlpha(true);

			GraphicUIObject spineImg  = new GraphicUIObject(game);
			spineImg.setGraphic(spineG);

			spineImg.setPosition(240, 120);

			// set title
			holder.titleLabel.setText(game.getResourceBundleManager().getString("ui.combo.xmas.2"));

			// add object
			holder.addUIObject(img);
			holder.addUIObject(spineImg);

			holder.lateAddUIObject();

			return holder;
		}

		/**
		 * Unlike A and B, uses UIAdSpineGraphic with trigger names idle and push and its own
		 * AnimationState. That state is built from the same skeleton data, and track 0 is set
		 * looping on idle before returning.
		 */
		public static SpecialPaymentHolder createSpecialPackageC(MedievalFarmGame game, int type) {

			SpecialPaymentHolder holder = new SpecialPaymentHolder(game, type);

			TextureAtlas packs = game.getGraphicManager().getUITextureAtlas(29);

			GraphicUIObject img = new GraphicUIObject(game);
			Sprite graphic = packs.createSprite("dm_icon_e");
			graphic.setFlip(true, false);
			img.setGraphic(new SimpleUIGraphic(graphic));

			if (type == 0) {
				img.setPosition(40, 234.32f);
			} else {
				img.setPosition(40, 190);
			}

			// Set spine skeleton
			Skeleton skeleton = new Skeleton(game.getGraphicManager().getDecorSkeletonData(GraphicManager.DecorationSpine.DE_GOlDEN_ANIMAL));
			skeleton.getRootBone().setScale(0.7f);

			com.esotericsoftware.spine.Animation[] animations = game.getGraphicManager().getDecorAnimation(GraphicManager.DecorationSpine.DE_GOlDEN_ANIMAL);

			String[] triggerName = new String[] {"idle", "push"};

			AnimationStateData animationData = new AnimationStateData(game.getGraphicManager().getDecorSkeletonData(GraphicManager.DecorationSpine.DE_GOlDEN_ANIMAL));
			com.esotericsoftware.spine.AnimationState animationState = new com.esotericsoftware.spine.AnimationState(animationData);

			UISpineGraphic spineG = new UIAdSpineGraphic(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), triggerName, animationState);
			spineG.setIsPreMultuplyAlpha(true);

			GraphicUIObject spineImg  = new GraphicUIObject(game);
			spineImg.setGraphic(spineG);

			spineImg.setPosition(240, 120);

			// set base idle state
			animationState.setAnimation(0, "idle", true);


			// set title
			holder.titleLabel.setText(game.getResourceBundleManager().getString("ui.combo.xmas.2"));

			// add object
			holder.addUIObject(img);
			holder.addUIObject(spineImg);

			holder.lateAddUIObject();

			return holder;
		}

		/**
		 * Same steps as createSpecialPackageC, but with the dm_icon_c sprite, the golden tree
		 * skeleton at scale 0.6 and the ui.combo.xmas.1 title.
		 */
		public static SpecialPaymentHolder createSpecialPackageD(MedievalFarmGame game, int type) {

			SpecialPaymentHolder holder = new SpecialPaymentHolder(game, type);

			TextureAtlas packs = game.getGraphicManager().getUITextureAtlas(29);

			GraphicUIObject img = new GraphicUIObject(game);
			Sprite graphic = packs.createSprite("dm_icon_c");
			graphic.setFlip(true, false);
			img.setGraphic(new SimpleUIGraphic(graphic));

			if (type == 0) {
				img.setPosition(40, 234.32f);
			} else {
				img.setPosition(40, 190);
			}

			// Set spine skeleton
			Skeleton skeleton = new Skeleton(game.getGraphicManager().getDecorSkeletonData(GraphicManager.DecorationSpine.DE_GOLDEN_TREE));
			skeleton.getRootBone().setScale(0.6f);

			com.esotericsoftware.spine.Animation[] animations = game.getGraphicManager().getDecorAnimation(GraphicManager.DecorationSpine.DE_GOLDEN_TREE);

			String[] triggerName = new String[] {"idle", "push"};

			AnimationStateData animationData = new AnimationStateData(game.getGraphicManager().getDecorSkeletonData(GraphicManager.DecorationSpine.DE_GOLDEN_TREE));
			com.esotericsoftware.spine.AnimationState animationState = new com.esotericsoftware.spine.AnimationState(animationData);

			UISpineGraphic spineG = new UIAdSpineGraphic(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), triggerName, animationState);
			spineG.setIsPreMultuplyAlpha(true);

			GraphicUIObject spineImg  = new GraphicUIObject(game);
			spineImg.setGraphic(spineG);

			spineImg.setPosition(240, 120);

			// set base idle state
			animationState.setAnimation(0, "idle", true);

			// set title
			holder.titleLabel.setText(game.getResourceBundleManager().getString("ui.combo.xmas.1"));

			// add object
			holder.addUIObject(img);
			holder.addUIObject(spineImg);

			holder.lateAddUIObject();

			return holder;
		}

		/**
		 * Adds the red strip, diamond icon, price, title and amount labels in that order; each
		 * factory calls it once, as its last step.
		 */
		private void lateAddUIObject() {
			addUIObject(redBg);
			addUIObject(diamond);
			addUIObject(priceLabel);
			addUIObject(titleLabel);
			addUIObject(resourceLabel);
		}

		/**
		 * Called from initialSetting with either the store price or the fallback text.
		 */
		public void setRealMoneyText(String pr) {
			priceLabel.setText(pr);
		}

		/**
		 * Receives the item amount from initialSetting as a decimal string.
		 */
		public void setVirtualVText(String vr) {
			resourceLabel.setText(vr);
		}
	}
}
