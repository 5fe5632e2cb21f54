/*
 * Shows a production machine's queue as a row or grid of slots, with the machine's name, the time
 * left, mastery stars and diamond buttons for buying a slot or finishing the current item.
 * setSlotUIData loads a Machine, fills the slots from its production list, and calls
 * updateSlotUIStructure to lay them out. update then counts down the first production and reloads
 * when the list size changes. Dragging a MoveableItem over a slot or over the machine previews it
 * in the next empty slot, and releasing asks the machine to produce it. The drag, button and
 * refresh handlers dereference currentMachine, so setSlotUIData must run before they fire.
 */
package com.mitetro.game.UI.menu.subMenuPart;

import com.badlogic.gdx.graphics.Color;

import com.mitetro.game.UI.UIHolder.ButtonTouchDTListener;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.UIHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.ComsumeDiaSpeButton;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.ToggleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.data.dataManager.MasteryDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.server.worldObjectData.ProductionBuildingData;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.TouchListener;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.machine.Machine;

import java.util.LinkedList;
import java.util.ListIterator;

public class SlotUI extends UIHolder {

	/**
	 * Slot 0 is the large slot. Indexes 1 to 8 are small and are arranged as two rows of four
	 * columns.
	 */
	private static final int slotMaxNum = 9;
	
	/**
	 * One queue cell: a box background holding either an item picture or the localized empty text,
	 * both centered in width by height.
	 */
	private static class Slot extends UIHolder {
		
		private StaticItem item;
		private CLabel emptyLabel;
		
		public Slot(final MedievalFarmGame game, int width, int height) {
			super(game);
			
			setBackground(new SimpleUIGraphic(game.getGraphicManager().
					getUITextureAtlas(0).createSprite("ui-product-box")));

			emptyLabel = new CLabel(game, 33, Color.WHITE, false);
			emptyLabel.setTextBounding(true, true);
			emptyLabel.setSize(width, height);
			emptyLabel.setLabelAlignment(1);
			emptyLabel.setText(game.getResourceBundleManager().getString("normalPhase.empty"));
			
			// The item object comes from the game's item pool with a fixed starting id. setItemId
			// later swaps its texture region rather than obtaining a new item.
			item = game.getItemPool().obtainStaticItem("product-01-01");
			
			item.setPosition(
					UIUtil.getCentralX(item.getWidth(), width), 
					UIUtil.getCentralY(item.getHeight(), height));
			
			setSize(width, height);
			
			addUIObject(emptyLabel);
			addUIObject(item);
		}
		
		@Override
		public TouchAble detectTouch(int touchX, int touchY, int row, int column) {
			// A slot with both components hidden, as invisibleComponents leaves the buy-slot cell,
			// reports no touch, so taps fall through to other objects.
			if(item.isVisible() || emptyLabel.isVisible()) {
				return super.detectTouch(touchX, touchY, row, column);
			} else {
				return null;
			}
		}
		
		public void invisibleComponents() {
			item.setIsVisible(false);
			emptyLabel.setIsVisible(false);
		}
		
		/**
		 * A null id shows the empty label and any other id shows the item. The texture region is
		 * replaced only when the id differs from the current one, so repeated refreshes with the
		 * same item skip the graphic lookup.
		 */
		public void setItemId(String itemId) {
			if(itemId == null) {
				item.setIsVisible(false);
				emptyLabel.setIsVisible(true);
			} else {
				if(!itemId.equals(item.getItemId())) {
					((SimpleUIGraphic) item.getUIGraphicPart()).getGraphic().setRegion(game.
							getGraphicManager().getItemGraphic_TR(itemId));
					item.setItemId(itemId);
				}
				item.setIsVisible(true);
				emptyLabel.setIsVisible(false);
			}
		}
		
	}
	
	//***
	
	private CLabel machineNameLabel;
	private CLabel timeLabel;
	private GraphicUIObject[] stars;
	private SimpleButton masteryBt;
	private ComsumeDiaSpeButton instantFinishBt;
	private ComsumeDiaSpeButton buySlotBt;
	
	private final int bigSlotSize = 180;
	private final int smallSlotSize = 149;
	private final int gap = 5;
	private Slot[] slots;
	
	private Machine currentMachine;
	private String nextCreationItemId;	//Create item when this machine has empty slot
	/**
	 * Index where a dragged item would be queued: the production count while the queue has room,
	 * otherwise 9, so the checks against currentSlotNum fail.
	 */
	private int nextEmptySlotIndex;
	/**
	 * Machine capacity. updateSlotUIStructure raises it to at least 1.
	 */
	private int currentSlotNum;
	/**
	 * Production count seen at the last load. update compares it with the machine's list to notice
	 * changes.
	 */
	private int currentProductionNum;
	
	private boolean hasProduction = false;
	private long currentItemFinishTime;			// 0 if there is no creating item
	/**
	 * Build time of the first queued item in milliseconds, used to scale the instant-finish price.
	 */
	private long currentDurationMilli;
	private int currentInstantFinishDiaNum;		// diamond num for current creating item
	private int currentDiaNum;					// diamond num changed in the slot ui
	
	public SlotUI(final MedievalFarmGame game) {
		super(game);

		setTouchListener(new TouchListener() {

			@Override
			public boolean handleInteractDrag(int x, int y) {

				// Only drags whose current touch target is a MoveableItem are handled.
				TouchAble target = game.getMainScreen().getCurrentTouchAble();
				if(target instanceof MoveableItem) {

					MoveableItem draggedItem = (MoveableItem) target;

					// Detect if this touch is in this ui
					TouchAble result = null;
					// Slot hit tests use coordinates local to this holder and only the first
					// currentSlotNum slots, so the buy-slot cell is not a drop target.
					for(int i = 0; i < currentSlotNum; i++) {
						result = slots[i].detectTouch((int) (x - getX()), (int) (y - getY()), 0, 0);
						if(result != null)
							break;
					}

					// Detect if this touch is above the machine
					if(result == null) {
						// If no slot was hit, the touch is turned into a world point and its row
						// and column, then tested against the machine itself.
						int[] tempArr = game.getMainScreen().getCurrentTouchWorldPoint();
						int worldX = tempArr[0];
						int worldY = tempArr[1];
						int[] rc = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(worldX, worldY);
						result = currentMachine.detectTouch(worldX, worldY, rc[0], rc[1]);
					}

					// Either hit previews the item in the next empty slot and remembers its id.
					// Moving off both clears the preview and the id.
					if(result != null) {
						showCreationItem(draggedItem.getItemId());
						nextCreationItemId = draggedItem.getItemId();
					} else {
						showCreationItem(null);
						nextCreationItemId = null;
					}
				}

				return false;
			}

			@Override
			public boolean handleInteractUp(int x, int y) {
				// The preview is cleared first, so the slot and the white base reset whether or
				// not production starts.
				showCreationItem(null);
				
				if(nextCreationItemId != null) {
					// Production is attempted only when a slot is free. setSlotUIData then reloads
					// the slots from the machine's updated list.
					if(nextEmptySlotIndex < currentSlotNum) {
						currentMachine.tryToProduce(nextCreationItemId);
						setSlotUIData(currentMachine);
					}
				}
				
				nextCreationItemId = null;
				
				return false;
			}

			@Override
			public void cancelInput() {}

			@Override
			public boolean handleTouchDown(int x, int y) {
				return false;
			}

			@Override
			public boolean handleTouchDragged(int x, int y) {
				return false;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				return false;
			}
			
		});
		
		slots = new Slot[slotMaxNum];
		
		// y counts the column of each small slot. Slots 1 to 4 get y 0 to 3, giving x 185, 339,
		// 493 and 647. After slot 4, y is reset to -1 and incremented back to 0, so slots 5 to 8
		// reuse the same four x positions on the second row.
		int i = 0;
		int y = 0;
		slots[i] = new Slot(game, bigSlotSize, bigSlotSize);
		slots[i].setX(0);
		addUIObject(slots[i]);
		
		for(i = 1; i < slotMaxNum; i++) {
			slots[i] = new Slot(game, smallSlotSize, smallSlotSize);
			slots[i].setX(bigSlotSize + gap + y * (gap + smallSlotSize));
			if(y > 2) {
				y = -1;
			}
			
			addUIObject(slots[i]);
			y++;
		}
		
		masteryBt = new SimpleButton(game);
		masteryBt.setGraphic(new SimpleUIGraphic(game.getGraphicManager().
				getUITextureAtlas(0).createSprite("uib-mastery-info")));
		masteryBt.setSize(100, 100);
		masteryBt.setTouchListener(new ButtonTouchListener() {

			@Override
			public void handleClick() {
				// The mastery menu opens only if it is not already showing.
				if(!game.getUIManager().getMasteryMenu().isVisible()) {
					game.getUIManager().getMasteryMenu().openWithData(currentMachine, 
							currentMachine.getWorldObjectData().world_object_id, 
							currentMachine.get_world_object_model_id());
				}
			}
			
		});

		stars = new GraphicUIObject[3];
		for(i = 0; i < stars.length; i++) {
			stars[i] = new GraphicUIObject(game);
			stars[i].setGraphic(new ToggleUIGraphic(game.getGraphicManager().
					getUITextureAtlas(0).createSprite("ui-mastery-star-off"), game.getGraphicManager().
					getUITextureAtlas(0).createSprite("ui-mastery-star-on")));
		}
		
		machineNameLabel = new CLabel(game, 36, Color.WHITE, true);
		machineNameLabel.setSize(400, 60);
		machineNameLabel.setTextBounding(true, true);
		
		timeLabel = new CLabel(game, 32, Color.WHITE, true);

		buySlotBt = ComsumeDiaSpeButton.createIncreaseButton(game, 1);
		buySlotBt.setTouchListener(new ButtonTouchDTListener(game) {

			@Override
			public void handleClick() {
				
				int needDia =  getMachineSlouUpgradeDisNum(currentMachine);

				// With enough diamonds, the purchase plays a coin animation at the machine's
				// second location point and deducts the price, with the extended debug flag set
				// only around that adjustment. It then adds one capacity, records the upgrade
				// action and a tracking event, and reopens the machine's tool menu. Otherwise the
				// diamond purchase menu opens.
				if(game.getDataManager().getDynamicDataManager().isEnoughDiamond(needDia)) {
					int cursorX = currentMachine.getLocationPoints()[1][0];
					int cursorY = currentMachine.getLocationPoints()[1][1];
					
					game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation(
							"premium-coin", cursorX, cursorY, -needDia, 0f);

					game.getInsertActionHelper().setActionDebugData_exten(true);
					game.getDataManager().getDynamicDataManager().adjustDiamond(-needDia);
					game.getInsertActionHelper().setActionDebugData_exten(false);

					currentMachine.addOneCapacity();
					game.getInsertActionHelper().insertUpgradeProQueueAction(
							WorldObjectUtil.getUniqueId(), 
							currentMachine.getWorldObjectData().world_object_id);
									
					game.getDataTrackUtilHelper().getDataTrackUtil()
					.trackConsumeDiamond("", "machine_buy_slot", needDia, 
							game.getDataTrackUtilHelper().updateEventUserProperty());

					currentMachine.openToolMenu();
				} else {
					game.getUIManager().getDiamondPayMenu().open();
				}
			}
			
		});
		instantFinishBt = ComsumeDiaSpeButton.createInstantFinishButton(game, 0);
		// Starting diamond count. update replaces it while a production is counting down.
		instantFinishBt.setDiamondNum(9);
		instantFinishBt.setTouchListener(new ButtonTouchDTListener(game) {

			@Override
			public void handleClick() {
				// Clicks are ignored while the button is hidden, as setSlotUIData leaves it when
				// the queue is empty.
				if(instantFinishBt.isVisible()) {
					currentMachine.tryToInstantFinish();
					setSlotUIData(currentMachine);
				}
			}
			
		});
		
		// The buttons are added after the slots, so the reverse-order hit test in detectTouch
		// checks them first.
		addUIObject(masteryBt);
		for(i = 0; i < stars.length; i++) {
			addUIObject(stars[i]);
		}
		addUIObject(machineNameLabel);
		addUIObject(timeLabel);
		
		addUIObject(buySlotBt);
		addUIObject(instantFinishBt);
	}
	
	/**
	 * Slot prices for machines whose belong type is not 0, indexed by current capacity.
	 */
	private int[] fishWorldMachineDiaCost = {
			0,0, 10, 20, 45, 90, 130, 260, 415
	};
	/**
	 * For belong type 0 the price grows by 3 for each slot above the initial queue size: capacity
	 * 4 with an initial 2 gives (4 - 2) * 3 + 6 = 12. Otherwise the table is indexed by capacity,
	 * so capacity 4 costs 45, and capacities past the table cost 0.
	 */
	private int getMachineSlouUpgradeDisNum(Machine in) {
		int instantFinishBuyPrice = 0;
		
		if(in.getBelongType() == 0) {
			int initQueueNum = game.getDataManager().getStaticDataManager().getInitQueueNum(
					in.getWorldObjectData().world_object_model_id);
			instantFinishBuyPrice = ((ProductionBuildingData) in.getWorldObjectData()).capacity - initQueueNum;
			instantFinishBuyPrice *= 3;
			instantFinishBuyPrice += 6;
		} else {
			int extraSlot = ((ProductionBuildingData) in.getWorldObjectData()).capacity;
			instantFinishBuyPrice = extraSlot < 
					fishWorldMachineDiaCost.length ? fishWorldMachineDiaCost[extraSlot] : 0;
		}
		return instantFinishBuyPrice;
	}
	
	// Show or hide empty base ground for machine without replacing item
	private boolean showCreationItem(String itemId) {
		// Returns whether a free slot existed. A null id restores the slot's empty label and hides
		// the machine's white base. Any other id previews that item and shows the base.
		if(nextEmptySlotIndex < currentSlotNum) {
			slots[nextEmptySlotIndex].setItemId(itemId);
			
			if(itemId == null) {
				currentMachine.setIsShowWhiteBase(false);
			} else {
				currentMachine.setIsShowWhiteBase(true);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Lays out the slots for the current capacity, showing one extra cell for buying a slot until
	 * the maximum is reached.
	 */
	private void updateSlotUIStructure() {
		int showNum;
		if(currentSlotNum < 1) {
			currentSlotNum = 1;
		}

		// At capacity 9 there is no buy cell, so showNum stays 9.
		if(currentSlotNum < slotMaxNum) {
			showNum = currentSlotNum + 1;
		} else {
			showNum = currentSlotNum;
		}

		for(int i = 0; i < slotMaxNum; i++) {
			if(i < showNum) {
				slots[i].setIsVisible(true);
			} else {
				slots[i].setIsVisible(false);
			}
		}
		
		// Up to five cells fit in one row, with the large slot at y 5 and the small ones at y 36.
		// The width is the cells plus one gap per cell: showNum 3 gives 2 * 149 + 180 + 3 * 5 =
		// 493. The height is 180 + 10 + 90 = 280.
		if(showNum <= 5) {
			slots[0].setY(5);
			for(int i = 1; i < showNum; i++) {
				slots[i].setY((int) slots[0].getY() + 26 + gap);
			}
			
			setSize((showNum - 1) * smallSlotSize + bigSlotSize + (showNum * gap), bigSlotSize + gap * 2 + 90);			
		} else {
			// Six or more cells use two rows of small slots beside a raised large slot. The width
			// of 796 is the right edge of the fourth column, 647 + 149.
			slots[0].setY(128);
			for(int i = 5; i < slotMaxNum; i++) {
				slots[i].setY(5);
			}
			for(int i = 1; i < 5; i++) {
				slots[i].setY(159);
			}
			
			setSize(796, 398);
		}
		
		// The stars, mastery button, name and time labels are placed relative to the large slot,
		// so they move with its y.
		for(int i = 0; i < stars.length; i++) {
			stars[i].setPosition(i * 70, slots[0].getY() + bigSlotSize + 150);
		}
		masteryBt.setPosition(stars[stars.length - 1].getX() + 80, slots[0].getY() + bigSlotSize + 110);
		machineNameLabel.setPosition(0, slots[0].getY() + bigSlotSize + 50);
		timeLabel.setPosition(0, 
				machineNameLabel.getY() - 50);
		
		// The stars and the mastery button appear only from user level 15.
		boolean isLowLevel = game.getDataManager().getDynamicDataManager().
				getUserLevel() < 15;
		for(int i = 0; i < stars.length; i++) {
			stars[i].setIsVisible(!isLowLevel);
			masteryBt.setIsVisible(!isLowLevel);
		}
 
		// The first cell past capacity becomes the buy cell: its contents are hidden and the buy
		// button is centered on it.
		if(currentSlotNum < slotMaxNum) {
			slots[currentSlotNum].invisibleComponents();
			
			buySlotBt.setPosition(
					slots[currentSlotNum].getX() + UIUtil.getCentralX(buySlotBt.getWidth(), slots[currentSlotNum].getWidth()),
					slots[currentSlotNum].getY() + UIUtil.getCentralY(buySlotBt.getHeight(), slots[currentSlotNum].getHeight()));
			
			buySlotBt.setIsVisible(true);
		} else {
			buySlotBt.setIsVisible(false);
		}
		
		// The instant-finish button is centered on the large slot and straddles its bottom edge by
		// half its own height.
		instantFinishBt.setPosition(
				slots[0].getX() + UIUtil.getCentralX(instantFinishBt.getWidth(), slots[0].getWidth()), 
				(int) (slots[0].getY() - instantFinishBt.getHeight() * 0.5f) 
				);
		
		matchUIGraphicPart();
	}
	
	@Override
	public TouchAble detectTouch(int touchX, int touchY, int row, int column) {
		// Touch area extends 50 below and 120 above the holder
		if(isVisible && touchX >= x && touchX <= x + width
				&& touchY >= y - 50 && touchY <= y + height + 120) {
			int localTouchX = (int) (touchX - x);
			int localTouchY = (int) (touchY - y);
			TouchAble result = null;
			// Children are tested from last added to first, so later objects win where they
			// overlap and the first hit is returned.
			ListIterator<UIObject> iterator = uiObjects.listIterator(uiObjects.size());
			while(iterator.hasPrevious()) {
				result = iterator.previous().detectTouch(localTouchX, localTouchY, row, column);
				if(result != null) {
					break;
				}
			}
			
			return result;
		} else {
			return null;
		}
	}

	public void setInstantFinishBtFocus(boolean isFocus) {
		instantFinishBt.setIsFocus(isFocus);
	}
	
	@Override
	public void setIsVisible(boolean isVisible) {
		super.setIsVisible(isVisible);
		// Showing or hiding the panel clears the machine's white base preview.
		if(currentMachine != null) {
			currentMachine.setIsShowWhiteBase(false);
		}
	}

	public void setSlotUIData(Machine in) {
		currentMachine = in;
		// Any pending drag preview id is dropped on reload.
		nextCreationItemId = null;

		currentSlotNum = ((ProductionBuildingData) in.getWorldObjectData()).capacity;
		
		LinkedList<Production> productions = in.getMachineData().getProductions();

		if(productions.size() < currentSlotNum) {
			nextEmptySlotIndex = productions.size();
		} else {
			nextEmptySlotIndex = 9;
		}
		
		// All slots within capacity are reset to empty before the queue is copied in, so slots
		// freed since the last load show the empty label.
		for(int i = 0; i < currentSlotNum; i++) {
			slots[i].setItemId(null);
		}
		
		machineNameLabel.setText(game.getResourceBundleManager().
				getString("worldObject." + in.get_world_object_model_id() + ".name"));		
		instantFinishBt.setIsFocus(false);
		
		// Productions fill the slots in list order. The first one is treated as the item in
		// progress and supplies the finish time, the duration and the instant-finish price.
		if(productions.size() > 0) {
			int i = 0;
			for(Production pro : productions) {
				slots[i++].setItemId(pro.item_id);
			}

			hasProduction = true;
			timeLabel.setIsVisible(true);
			instantFinishBt.setIsVisible(true);
			
			currentItemFinishTime = productions.getFirst().finish_time;

			WorldObjectUtil.resetTimeStamp();
			int itemDuration =  game.getDataManager().getStaticDataManager().
					getItemDuration(productions.getFirst().item_id, null);
			// The duration is converted to milliseconds, so 60 becomes 60000.
			currentDurationMilli = itemDuration * 1000;
			currentInstantFinishDiaNum = game.getDataManager().getStaticDataManager().
					getInstantFinishDiamond(itemDuration);
			currentProductionNum = productions.size();
		} else {
			hasProduction = false;
			
			currentProductionNum = 0;
			currentItemFinishTime = 0;
			timeLabel.setIsVisible(false);
			instantFinishBt.setIsVisible(false);
		}

		buySlotBt.setDiamondNum(getMachineSlouUpgradeDisNum(currentMachine));
		
		// All three stars are switched off, then the first min(tier, 3) are switched on. Missing
		// mastery data leaves them all off.
		for(int i = 0; i < 3; i++) {
			ToggleUIGraphic star = (ToggleUIGraphic) stars[i].getUIGraphicPart();
			star.setIsToggle(false);
		}
		MasteryDataManager.MachineMasterySituData situData = game.getDataManager().getDynamicDataManager().
				getMasterDataManager().getMachineMasterySituData(
						currentMachine.getWorldObjectData().world_object_model_id);

		if(situData != null) {
			int tier = situData.tier >= 3 ? 3 : situData.tier;
			for(int i = 0; i < tier; i++) {
				ToggleUIGraphic star = (ToggleUIGraphic) stars[i].getUIGraphicPart();
				star.setIsToggle(true);
			}
		}
		
		updateSlotUIStructure();
	}
	
	@Override
	public void update(float deltaTime) {
		// A hidden panel skips both the child updates and the countdown.
		if(!this.isVisible)
			return;
		
		super.update(deltaTime);
		
		if(hasProduction) {
			timeLabel.setText(WorldObjectUtil.getTimeStampLeft(
					game, currentItemFinishTime));

			// Update instant Finish diamond num
			if(currentItemFinishTime > MedievalFarmGame.currentTimeMillis()) {
				int diaNum = (int) Math.ceil((currentItemFinishTime - MedievalFarmGame.currentTimeMillis()) / 
						((currentDurationMilli * 1f)) * currentInstantFinishDiaNum);

				if(currentDiaNum != diaNum) {
					currentDiaNum = diaNum;
					instantFinishBt.setDiamondNum(currentDiaNum);
				}
			} else {
				// Once the current item is finished, the panel reloads only when the machine's
				// production count differs from the loaded one, so a finished item still in the
				// list leaves the display as it is.
				if(currentProductionNum != currentMachine.getMachineData().getProductions().size()) {
					setSlotUIData(currentMachine);
				}
			}
		}
    }
}
