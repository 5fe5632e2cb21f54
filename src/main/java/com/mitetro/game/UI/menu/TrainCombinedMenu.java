/*
 * Builds a train popup with two stacked panels: one confirms cancelling the current train mission,
 * the other counts down to the next train order with three product previews and a diamond button
 * for instant arrival. Both panels are created once in the constructor. openWithData shows one
 * panel, sets the title and opens the menu. setData passes the arrival time and product ids to
 * updateNextMission, and update rewrites the countdown every frame while the next-mission panel is
 * current.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.ConsumeDiaLonButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.world.WorldObjectUtil;

public class TrainCombinedMenu extends PopupMenu{
	
	/**
	 * Indexed by CASE_OFF and NEXT_MISSION; both slots are filled by the two setup methods before
	 * the constructor adds them to the menu.
	 */
	private StaticHolder[] subParts;
	private TitleBoard titleBar;
	/**
	 * Set only by openWithData; it starts at 0, which equals CASE_OFF, so the countdown is not
	 * refreshed until the next-mission panel is chosen.
	 */
	private int currentPartIndex;
	
	//part "case off"
	public static final int CASE_OFF = 0;
	
	//part "next mission"
	public static final int NEXT_MISSION = 1;
	private CLabel timeLabel;
	private String timeHead;
	private StaticItem[] items;
	private ConsumeDiaLonButton diamondButton;
	/**
	 * Target time stamp handed to getTimeStampLeft; it stays 0 until updateNextMission runs.
	 */
	private long nextMissionTime = 0;
	
	public TrainCombinedMenu(MedievalFarmGame game) {
		super(game);
		
		setSize(1140, 750);
		
		GraphicUIObject base = new GraphicUIObject(game);
		base.setGraphic(UIUtil.createMenuBaseA(game, 0, 1140, 688));
		base.setPosition(0, 26);
		
		titleBar = new TitleBoard(game);
		titleBar.setPosition(UIUtil.getCentralX(titleBar.getWidth(), (int)getWidth()), 640);
		
		UIObject closeBt = this.createStandarCloseBt();
			closeBt.setPosition(1000, 580);
	
		// The array must exist before setCaseOffPart and setNextMissionPart write into it, and
		// both size their holder from getWidth and getHeight, so they must follow setSize(1140,
		// 750).
		subParts = new StaticHolder[2];
		
		setCaseOffPart();
		setNextMissionPart();
		
		addUIObject(base);
		addUIObject(titleBar);
		addUIObject(closeBt);
		
		// Both panels are always attached; openWithData only toggles which one is visible.
		addUIObject(subParts[CASE_OFF]);
		addUIObject(subParts[NEXT_MISSION]);
		
		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(game, this);
		
		this.matchUIGraphicPart();
	}
	
	private void setCaseOffPart(){
		
		subParts[CASE_OFF] = new StaticHolder(game);
		subParts[CASE_OFF].setSize((int)getWidth(), (int)getHeight());
		
		CLabel descLabel = new CLabel(game, 33, LabelManager.defaultColor, false);
			descLabel.setTextBounding(true, false);
			descLabel.setLabelAlignment(1);
			descLabel.setSize(subParts[CASE_OFF].getWidth() - 300, 400);
			descLabel.setText(game.getResourceBundleManager().getString("ui.trainCaseOff.description"));
			descLabel.setPosition(UIUtil.getCentralX(descLabel.getWidth(), subParts[CASE_OFF].getWidth()), 250);
			
		CTextButton yesButton = CTextButton.createButton(game, 1, 540);
			yesButton.setText(game.getResourceBundleManager().getString("ui.trainCaseOff.yes"));
			yesButton.setPosition(UIUtil.getCentralX(yesButton.getWidth(), subParts[CASE_OFF].getWidth()), 150);
			yesButton.setTouchListener(new ButtonTouchListener() {
				@Override
				public void handleClick() {
					// Clicks are ignored while the menu is hidden; otherwise the mission is
					// cancelled first and the menu closed after.
					if (TrainCombinedMenu.this.isVisible()) {
						TrainCombinedMenu.this.game.getGameManager().getTrainOrderManager().caseOffMission();
						TrainCombinedMenu.this.close();
					}
				}
			});
		
		subParts[CASE_OFF].addUIObject(descLabel);
		subParts[CASE_OFF].addUIObject(yesButton);
	}
	
	private void setNextMissionPart(){
		
		subParts[NEXT_MISSION] = new StaticHolder(game);
		subParts[NEXT_MISSION].setSize((int)getWidth(), (int)getHeight());
	
		this.items = new StaticItem[3];
		// Each of the three slots gets a placeholder item with the same id; updateNextMission
		// replaces the graphic and id later, and setComponentsToCenter then lays the row out with
		// a spacing argument of 50.
		for (int i = 0; i < 3; i++){
			items[i] = game.getItemPool().obtainStaticItem("product-01-01");
			items[i].setPosition(0, 270);
			subParts[NEXT_MISSION].addUIObject(items[i]);
		}
		UIUtil.setComponentsToCenter(items, subParts[NEXT_MISSION].getWidth(), subParts[NEXT_MISSION].getHeight(), 50, true);

		diamondButton = ConsumeDiaLonButton.createButton(game, 0, 540, 300);
			diamondButton.setDiamondNum(5);
			diamondButton.setDescription(game.getResourceBundleManager().getString("ui.trainLoadCargo.instantCome"));
			diamondButton.setPosition(UIUtil.getCentralX(diamondButton.getWidth(), subParts[NEXT_MISSION].getWidth()), 150);
			diamondButton.setTouchListener(new ButtonTouchListener() {
				@Override
				public void handleClick() {
					// The lock stops a second purchase for the same order; it is set only when
					// tryInstantSetupMission succeeds and cleared again by updateNextMission.
					if (diamondButton.isLocked() == false){
						if (game.getGameManager().getTrainOrderManager().tryInstantSetupMission()) {
							// Menu.coor is a shared static vector, so it is reset to 0,0 before
							// being converted to the button origin in UI stage coordinates for the
							// coin animation start point.
							Menu.coor.set(0, 0);
							diamondButton.toUIStageCoordinates(Menu.coor);
							
							game.getUIManager().getTopUIMenu()
								.getTweenEffectTool().addUseItemAnimationUI("premium-coin", (int)Menu.coor.x,
										(int)Menu.coor.y, -5, 0);
							diamondButton.setIsLock(true);
						}
					}
				}
			});
		subParts[NEXT_MISSION].addUIObject(diamondButton);
		
		CLabel descLabel = new CLabel(game, 33, LabelManager.defaultColor, false);
			descLabel.setSize((int)(getWidth() - 200), 60);
			descLabel.setTextBounding(true, true);
			descLabel.setLabelAlignment(1);
			descLabel.setText(game.getResourceBundleManager().getString("ui.trainLoadCargo.nextOrder"));
			// Reads the item row after it was centred, so the label sits directly on top of the
			// items.
			descLabel.setPosition(UIUtil.getCentralX(descLabel.getWidth(), getWidth()), items[0].getY() + items[0].getHeight());
		
			// The trailing space separates the heading from the countdown text appended in update.
			timeHead = game.getResourceBundleManager().getString("ui.trainLoadCargo.arriveIn") + " ";
		
		timeLabel = new CLabel(game, 33, Color.WHITE, true);
			timeLabel.setSize((int)(getWidth() - 200), 60);
			timeLabel.setTextBounding(true, true);
			timeLabel.setLabelAlignment(1);
			// Placed 70 units above the description label's y.
			timeLabel.setPosition(UIUtil.getCentralX(timeLabel.getWidth(), getWidth()), descLabel.getY() + 70);
		subParts[NEXT_MISSION].addUIObject(timeLabel);
		subParts[NEXT_MISSION].addUIObject(descLabel);
	}
	
	public void openWithData(int type){
		currentPartIndex = type;
		// Any type other than NEXT_MISSION shows the case-off panel, so both 0 and an unknown
		// value such as 5 open the cancel view.
		subParts[NEXT_MISSION].setIsVisible(currentPartIndex == NEXT_MISSION);
		subParts[CASE_OFF].setIsVisible(currentPartIndex != NEXT_MISSION);
		
		if (currentPartIndex == NEXT_MISSION)
			titleBar.setTitle(game.getResourceBundleManager().getString("ui.trainLoadCargo.title"));
		else
			titleBar.setTitle(game.getResourceBundleManager().getString("ui.trainCaseOff.title"));
		
		this.open();
	}
	
	@Override
	public void setData(){	
		// the train is only available from level 17
		if (game.getDataManager().getDynamicDataManager().getUserLevel() >= 17){
			// Uses arrival time slot 0 and the next three product ids; below the level check the
			// old values are kept.
			updateNextMission(game.getDataManager().getDynamicDataManager().getTrainDataManager().getTrainArriveTime(0), 
							game.getGameManager().getMissionFactory().getNextTrainThreeItems());
		}
	}
	
	@Override
	public void update(float delta){
		super.update(delta);
		if (currentPartIndex == NEXT_MISSION){
			// Rebuilt each frame so the remaining time counts down while the menu is open.
			timeLabel.setText(timeHead + WorldObjectUtil.getTimeStampLeft(game, nextMissionTime));
		}
	}
	
	/**
	 * productIds must hold at least three entries, one per preview item; fewer throws an index
	 * error in the loop.
	 */
	public void updateNextMission(long timeStamp, String[] productIds){
		this.nextMissionTime = timeStamp;
		
		for (int i = 0; i < 3; i++){
			((SimpleUIGraphic)items[i].getUIGraphicPart()).getGraphic()
				.setRegion(game.getGraphicManager().getItemGraphic_TR(productIds[i]));
			items[i].setItemId(productIds[i]);
		}
		
		// Unlocking here lets the instant-arrival button be used again for the newly shown order.
		this.diamondButton.setIsLock(false);
	}

}
