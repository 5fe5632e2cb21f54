/*
 * Gates unlocking a world region or a fish zone on owning enough of three expansion parts.
 * openWidthData stores the world type and the per-part requirement, then updateUI works out each
 * part's shortfall and diamond cost. It shows either a buy button or a tick for each part and
 * locks or unlocks the unlock button. A buy button spends diamonds to add exactly the missing
 * parts, then reruns updateUI. The unlock button calls the unlock that matches worldType and
 * closes the menu. The click handlers read reqDiaNums and insReqPartNums, which only updateUI
 * fills, so the menu must be opened through openWidthData.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.UI.UIHolder.ButtonTouchDTListener;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.ComsumeDiaSpeButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.world.WorldObjectUtil;

public class ExpansionMenu extends PopupMenu {
	
	private SimpleButton unlockBt;
	private StaticItem[] items;
	private ComsumeDiaSpeButton[] instantBuyBts;
	private GraphicUIObject[] tickGs;
	
	/**
	 * Index i here matches items[i], instantBuyBts[i] and tickGs[i].
	 */
	private String[] itemIds = {"expansionparts-01", "expansionparts-02", "expansionparts-03"};
	/**
	 * The diamond cost per part, equal to the shortfall times the per-part price. It is zero or
	 * negative once enough is owned.
	 */
	private int[] reqDiaNums;
	/**
	 * The shortfall per part, equal to the requirement minus the owned amount. It goes negative
	 * when the player owns more than needed.
	 */
	private int[] insReqPartNums;
	private int currentExpanpartReqNum;
	/**
	 * 0 unlocks the current expansion region and 3 unlocks the touched fish zone. Any other value
	 * unlocks nothing, but the menu still closes.
	 */
	private int worldType;

	public ExpansionMenu(MedievalFarmGame game) {
		super(game);
		
		this.setSize(1210, 807);
		
		GraphicUIObject menuBase = new GraphicUIObject(game);
		menuBase.setGraphic(UIUtil.createMenuBaseA(game, 0, 1210, 736));
		menuBase.setPosition(0, 0);
		
		TitleBoard titleBoard = new TitleBoard(game);
		titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)this.getWidth()), 680);
		titleBoard.setTitle(game.getResourceBundleManager().getString("ui.expansion.title"));
		
		UIObject closeBt = this.createStandarCloseBt();
		closeBt.setPosition(1080, 630);
		
		unlockBt = new SimpleButton(game);
		unlockBt.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_done")));
		unlockBt.setSize(183, 172);
		unlockBt.setPosition(UIUtil.getCentralX(unlockBt.getWidth(), (int)this.getWidth()), 0);
		unlockBt.setTouchListener(new ButtonTouchListener() {
			@Override
			public void handleClick() {
				// updateUI sets the lock, so a tap while any part is short does nothing.
				if (!unlockBt.isLocked()) {
					if (worldType == 0) {
						game.getWorldManager().getExpansionManager().getExpansionRegionObject().unlockCurrentRegion();
					} else if (worldType == 3) {
						game.getFishZoneExpansionManager().getCurrentTouchFishZone().unlockFishZone(true);
					}
					ExpansionMenu.this.close();
				}
			}
		});
		
		CLabel label = new CLabel(game, 33, LabelManager.defaultColor, false);
		label.setTextBounding(true, false);
		label.setSize(1100, 100);
		label.setLabelAlignment(1);
		label.setPosition(UIUtil.getCentralX(label.getWidth(), (int)this.getWidth()), 530);
		label.setText(game.getResourceBundleManager().getString("ui.expansion.description"));
		
		items = new StaticItem[3];
		for (int i = 0; i < items.length; i++) {
			items[i] = game.getItemPool().obtainStaticItem(itemIds[i]);
			// The three items sit 280 apart starting at 220, giving x values of 220, 500 and 780.
			items[i].setPosition(220 + i * 280, 370);
			items[i].setLabelRefPos(30, -20);
		}
		
		instantBuyBts = new ComsumeDiaSpeButton[3];
		for (int i = 0; i < instantBuyBts.length; i++) {
			instantBuyBts[i] = ComsumeDiaSpeButton.createIncreaseButton(game, 1);
			instantBuyBts[i].setPosition(items[i].getX() + 30, 185);
			final int index = i;
			instantBuyBts[i].setTouchListener(new ButtonTouchDTListener(game) {
				@Override
				public void handleClick() {
					// A button is only visible while its part's cost is positive, so hidden
					// buttons ignore taps.
					if (instantBuyBts[index].isVisible()) {
						// The cost is kept in a local for the tracking call, which runs before
						// updateUI rewrites reqDiaNums.
						int diaCost = reqDiaNums[index];
						if (game.getDataManager().getDynamicDataManager().isEnoughDiamond(reqDiaNums[index])) {
							game.getInsertActionHelper().setActionDebugData(true, itemIds[index], true);
							game.getDataManager().getDynamicDataManager().
								adjustDiamond(- reqDiaNums[index]); //decrease number
							
							// The shared Menu.coor vector is reset and converted to the button's
							// stage position, so the coin animation starts at the tapped button.
							Menu.coor.set(0f, 0f);
							instantBuyBts[index].toUIStageCoordinates(Menu.coor);
							game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimationUI(
									"premium-coin", (int)Menu.coor.x, (int)Menu.coor.y, -reqDiaNums[index], 0);
							
							// This adds exactly the shortfall, so the next updateUI sees a cost of
							// 0, hides this button and shows its tick.
							game.getDataManager().getDynamicDataManager().
								addItemAmount(itemIds[index], insReqPartNums[index], false);
							game.getInsertActionHelper().setActionDebugData(false, itemIds[index], true);
							game.getInsertActionHelper().insertInstantBuy(WorldObjectUtil.getUniqueId(), itemIds[index], insReqPartNums[index]);

							game.getDataTrackUtilHelper().getDataTrackUtil().
							trackConsumeDiamond(itemIds[index], 
									"instant_buy", 
									diaCost, game.getDataTrackUtilHelper().updateEventUserProperty());

							updateUI();
						} else {
							// With too few diamonds nothing is spent, and the diamond purchase
							// menu opens instead.
							game.getUIManager().getDiamondPayMenu().open();
						}
					}
				}
			});
		}
		
		TextureAtlas uiTa9 = game.getGraphicManager().getUITextureAtlas(9);
		
		tickGs = new GraphicUIObject[3];
		for (int i = 0; i < tickGs.length; i++) {
			tickGs[i] = new GraphicUIObject(game);
			tickGs[i].setGraphic(new SimpleUIGraphic(uiTa9.createSprite("done")));
			// The tick sits in the same column as the buy button, and updateUI shows only one of
			// the two at a time.
			tickGs[i].setPosition(items[i].getX() + 30, 200);
		}
		
		this.addUIObject(menuBase);
		this.addUIObject(titleBoard);
		this.addUIObject(closeBt);
		this.addUIObject(unlockBt);
		this.addUIObject(label);
		for (int i = 0; i < items.length; i++)
			this.addUIObject(items[i]);
		for (int i = 0; i < instantBuyBts.length; i++)
			this.addUIObject(instantBuyBts[i]);
		for (int i = 0; i < tickGs.length; i++)
			this.addUIObject(tickGs[i]);
		
		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(game, this);
		this.matchUIGraphicPart();
		
		// These arrays are only allocated here. Their values come from the first updateUI call.
		reqDiaNums = new int[itemIds.length];
		insReqPartNums = new int[itemIds.length];
	}

	/**
	 * For example, with a requirement of 5 and 3 owned, the label reads "5/3" with type 4, the
	 * shortfall is 2, and at 10 diamonds per part the button shows 20. With 7 owned the shortfall
	 * is -2 and the cost is negative, so the tick shows instead.
	 */
	private void updateUI() {
		boolean allEnough = true;
		for (int i = 0; i < itemIds.length; i++) {
			int ownAmount = game.getDataManager().getDynamicDataManager().getItemAmount(itemIds[i]);
			if (ownAmount >= currentExpanpartReqNum) {
				items[i].setLabelType(1);
			} else {
				items[i].setLabelType(4);
			}
			items[i].setLabelText(currentExpanpartReqNum + "/" + ownAmount);
			
			insReqPartNums[i] = currentExpanpartReqNum - ownAmount;
			reqDiaNums[i] = insReqPartNums[i] *
					game.getDataManager().getStaticDataManager().getInstantBuyDiamond(itemIds[i]);
			// allEnough stays true only if no part has a positive cost.
			if (reqDiaNums[i] > 0) {
				allEnough = false;
				instantBuyBts[i].setDiamondNum(reqDiaNums[i]);
				instantBuyBts[i].setIsVisible(true);
				instantBuyBts[i].matchUIGraphicPart();
				tickGs[i].setIsVisible(false);
			} else {
				instantBuyBts[i].setIsVisible(false);
				tickGs[i].setIsVisible(true);
			}
		}
		
		// The unlock button is enabled and focused only when all three parts are covered.
		if (allEnough) {
			unlockBt.setIsLock(false);
			unlockBt.setIsFocus(true);
		} else {
			unlockBt.setIsLock(true);
			unlockBt.setIsFocus(false);
		}
	}
	
	/**
	 * The parameters are stored before updateUI runs because updateUI reads
	 * currentExpanpartReqNum, and the unlock handler later reads worldType.
	 */
	public void openWidthData(int worldType, int currentExpanpartReqNum) {
		this.worldType = worldType;
		this.currentExpanpartReqNum = currentExpanpartReqNum;
		updateUI();
		open();
	}
}
