/*
 * Shows four ticket items with their owned counts, each with a diamond instant-buy button under
 * it. Diamond costs are read once in the constructor and cached in reqDiaNums. A click either
 * spends the diamonds, grants one ticket, records the purchase and refreshes the counts, or opens
 * the diamond purchase menu when the balance is too low. The counts are reloaded every time the
 * menu opens.
 */
package com.mitetro.game.UI.menu;

import com.mitetro.game.UI.UIHolder.ButtonTouchDTListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.ComsumeDiaSpeButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.effectTool.TweenEffectTool;
import com.mitetro.game.world.WorldObjectUtil;

public class TicketMenu extends PopupMenu {
	/**
	 * items, reqDiaNums and instantBuyBts use the same indexes as this array.
	 */
	private String[] itemIds = { "ticket-01", "ticket-02", "ticket-03", "ticket-04" };

	private StaticItem[] items;
	private int[] reqDiaNums;
	private ComsumeDiaSpeButton[] instantBuyBts;

	public TicketMenu(MedievalFarmGame game) {
		super(game);
		this.setSize(1210, 757);

		GraphicUIObject bgObject = new GraphicUIObject(game);
		bgObject.setGraphic(UIUtil.createMenuBaseA(game, 0, 1210, 686));
		bgObject.setPosition(0, 0);

		TitleBoard titleBoard = new TitleBoard(game);
		titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int) this.getWidth()), 630);
		titleBoard.setTitle(game.getResourceBundleManager().getString("ui.voucher.title"));

		UIObject closeBt = createStandarCloseBt();
		closeBt.setPosition(1080, 580);

		CLabel infoLabel = new CLabel(game, 33, LabelManager.defaultColor, false);
		infoLabel.setTextBounding(true, false);
		infoLabel.setSize(1000, 100);
		infoLabel.setLabelAlignment(1);
		infoLabel.setPosition(UIUtil.getCentralX(infoLabel.getWidth(), (int) this.getWidth()), 480);
		infoLabel.setText(game.getResourceBundleManager().getString("ui.voucher.description"));

		items = new StaticItem[4];
		for (int i = 0; i < 4; i++) {
			items[i] = game.getItemPool().obtainStaticItem(itemIds[i]);
			// Items sit 260 apart starting at x=135, so they are placed at 135, 395, 655 and 915.
			// Each button is placed 15 units to the right of its item.
			items[i].setPosition(135 + i * 260, 310);
			items[i].setLabelRefPos(40, -10);
			items[i].setLabelType(6);
		}

		instantBuyBts = new ComsumeDiaSpeButton[4];
		reqDiaNums = new int[4];
		for (int i = 0; i < 4; i++) {
			// The cost is read once here and reused by every later click on this button.
			int consumeDiamond = game.getDataManager().getStaticDataManager().getInstantBuyDiamond(itemIds[i]);
			reqDiaNums[i] = consumeDiamond;
			instantBuyBts[i] = ComsumeDiaSpeButton.createIncreaseButton(game, 1);
			instantBuyBts[i].setPosition(items[i].getX() + 15, 115);
			instantBuyBts[i].setDiamondNum(consumeDiamond);

			// This is a per-iteration copy of the loop index, so each listener keeps its own slot.
			final int index = i;
			instantBuyBts[i].setTouchListener(new ButtonTouchDTListener(game) {
				@Override
				public void handleClick() {
					if (game.getDataManager().getDynamicDataManager().isEnoughDiamond(reqDiaNums[index])) {
						// The flag is set to true before the diamond deduction and the item grant,
						// and set back to false after them, so it wraps both changes.
						game.getInsertActionHelper().setActionDebugData(true, itemIds[index], true);
						game.getDataManager().getDynamicDataManager().adjustDiamond(-reqDiaNums[index]);

						// The shared vector is reset to the origin before conversion, so
						// afterwards it holds the button's local origin in UI stage coordinates.
						// That point is where the diamond-spend animation starts.
						Menu.coor.set(0, 0);
						instantBuyBts[index].toUIStageCoordinates(Menu.coor);
						TweenEffectTool tweenEffectTool = game.getUIManager().getTopUIMenu().getTweenEffectTool();
						tweenEffectTool.addUseItemAnimationUI("premium-coin", (int) Menu.coor.x, (int) Menu.coor.y,
								-reqDiaNums[index], 0);

						game.getDataManager().getDynamicDataManager().addItemAmount(itemIds[index], 1, false);
						game.getInsertActionHelper().setActionDebugData(false, itemIds[index], true);
						game.getInsertActionHelper().insertInstantBuy(WorldObjectUtil.getUniqueId(), itemIds[index], 1);
						game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond(itemIds[index],
								"instant_buy", reqDiaNums[index],
								game.getDataTrackUtilHelper().updateEventUserProperty());
						// All four labels are set again from current amounts, so the bought ticket
						// shows at once.
						TicketMenu.this.updateUI();
					} else {
						game.getUIManager().getDiamondPayMenu().open();
					}
				}
			});
		}

		this.addUIObject(bgObject);
		this.addUIObject(titleBoard);
		this.addUIObject(closeBt);
		this.addUIObject(infoLabel);
		for (int i = 0; i < 4; i++) {
			this.addUIObject(items[i]);
		}
		for (int i = 0; i < 4; i++) {
			this.addUIObject(instantBuyBts[i]);
		}

		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(game, this);
		this.matchUIGraphicPart();
	}

	private void updateUI() {
		for (int i = 0; i < 4; i++) {
			int amount = game.getDataManager().getDynamicDataManager().getItemAmount(itemIds[i]);
			items[i].setLabelText(Integer.toString(amount));
		}
	}

	@Override
	public void open() {
		// super.open runs first, then the counts are reloaded because they may have changed while
		// the menu was closed.
		super.open();
		updateUI();
	}
}
