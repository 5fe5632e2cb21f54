/*
 * Builds one entry of a shop list: a text card (ItemContent) with title, description and cost
 * icons, with a tappable item picture (ShopItem), an arrow and, for most types, a placed/allowed
 * count label beside it. setData loads the unlock level from static data and refreshes.
 * updateHolder reads the user level, placed count and allowed maximum from the data managers,
 * decides whether the item is locked by level or by amount, and fills the card. It ends by calling
 * updateStructure, which lays the children out. tryToUnlock is called with a user level and may
 * show a "new" badge. ShopItem zooms while pressed, pulses while focused, and a long rightward
 * drag closes the shop and hands the item to the world constructor.
 */
package com.mitetro.game.UI.menu.subMenuPart;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.DefaultUITouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.Item;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.TouchAble;

public class ShopItemHolder extends StaticHolder {
	private ShopItem shopItem;
	private ItemContent itemContent;
	private GraphicUIObject arrow;
	private CLabel quantityLabel;
	/**
	 * Last allowed maximum computed by updateHolder; tryToUnlock compares a fresh maximum against
	 * it to skip refreshes that would change nothing.
	 */
	private int currentAllowNum = 0;
	/**
	 * Only stored and returned here; nothing in this class reads it for layout.
	 */
	private int staticY;

	public String id;
	private int uniqueNo;
	/**
	 * Types 3 and 4 get no quantity label, type 4 also checks decorator storage in updateHolder,
	 * and the value is passed on to ShopItem for the new-item callback.
	 */
	private int type;

	public ShopItemHolder(MedievalFarmGame game, String id, int uniqueNo, int type) {
		super(game);

		this.type = type;

		this.id = id;
		this.uniqueNo = uniqueNo;

		shopItem = new ShopItem(game, id, uniqueNo, type);
		shopItem.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic(id)));
		shopItem.setSize(160, 160);
		
		itemContent = new ItemContent(game);
		quantityLabel = new CLabel(game, 24, LabelManager.defaultColor, false);
		arrow = new GraphicUIObject(game);
		arrow.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(9).createSprite("ui-btn-arrow")));

		addUIObject(itemContent);
		addUIObject(shopItem);
		addUIObject(arrow);

		// types 3 and 4 show no quantity label
		if (this.type != 4 && this.type != 3)
			addUIObject(quantityLabel);
	}

	public int getAllowNum() {
		return currentAllowNum;
	}

	public String getItemId() {
		return id;
	}

	public ShopItem getShopItem() {
		return shopItem;
	}

	public int getStaticY() {
		return staticY;
	}
	
	public int getUniqueNo() {
		return uniqueNo;
	}

	public boolean isCurrentlyNewitem() {
		return shopItem.hasRedIcon();
	}

	public boolean isLock() {
		return shopItem.isLock();
	}

	/**
	 * unlockLevel stays 0 until this runs, so call it before tryToUnlock; the badge is cleared
	 * after the refresh so a freshly loaded holder never shows it.
	 */
	public void setData() {
		int unlockLevel = game.getDataManager().getStaticDataManager().getUnLockLevel(id);

		shopItem.setUnlockLevel(unlockLevel);

		updateHolder();

		shopItem.cancelRedIcon();
	}

	public void setStaticY(int staticY) {
		this.staticY = staticY;
	}

	// returns true when the item unlocks at this level and none has been placed yet
	public boolean tryToUnlock(int userLevel) {
		// cancel redIcon every time you try to unlock
		shopItem.cancelRedIcon();

		// Example: unlock level 5, user reaches 5 with no copies placed, so the badge is set and
		// true is returned; with one copy already placed the result is false.
		if (shopItem.getUnlockLevel() == userLevel) {
			updateHolder();

			int objectCurrentNum = game.getDataManager().getDynamicDataManager().getWorldObjectAmount(id);

			if (objectCurrentNum == 0) {
				shopItem.setRedIcon();
				return true;
			}
		} else if (userLevel > shopItem.getUnlockLevel()) {
			int maxAllowNum = game.getDataManager().getStaticDataManager().getMaxObjectNum(id,
					shopItem.getUniqueNo(), userLevel);

			if (currentAllowNum != maxAllowNum)
			{
				updateHolder();
			}
		}

		return false;
	}

	public void updateHolder() {
		int userLevel = game.getDataManager().getDynamicDataManager().getUserLevel();

		int unlockLevel = shopItem.getUnlockLevel();

		// Every refresh starts from the unlocked, unfocused state with all cost slots hidden, so a
		// lock or cost set by an earlier call cannot persist.
		shopItem.setIsLockedByAmount(false);
		shopItem.setIsLockedByLevel(false);
		shopItem.setIsFocus(false);
		arrow.setIsVisible(true);
		itemContent.fakeClear();

		itemContent.setTitle(game.getResourceBundleManager().getString("worldObject." + shopItem.getItemId() + ".name"));

		if (userLevel >= unlockLevel) {

			itemContent.setDescription(
					game.getResourceBundleManager().getString("worldObject." + shopItem.getItemId() + ".description"));

			// Index of the next object to buy, so costs are looked up for that copy: with 2
			// placed, the third copy's costs are shown.
			int currentObjectIndex = game.getDataManager().getDynamicDataManager().getWorldObjectAmount(id) + 1;

			// first get currentAllowNum
			int maxAllowNum = game.getDataManager().getStaticDataManager().getMaxObjectNum(id,
					shopItem.getUniqueNo(), userLevel);
			currentAllowNum = maxAllowNum;

			// Shows placed over allowed, e.g. "2/3".
			quantityLabel.setText((currentObjectIndex - 1) + "/" + maxAllowNum);

			Array<String> costReqIds = game.getDataManager().getStaticDataManager().getCostReqIDs(id, currentObjectIndex);

			// Takes no item arguments and is read right after getCostReqIDs; its entries are
			// matched to the IDs by index i, so it needs at least as many entries as costReqIds.
			Array<Integer> costReqNums = game.getDataManager().getStaticDataManager().getCostReqQuantitys();

			int size = costReqIds.size;

			for (int i = 0; i < size; i++) {
				itemContent.addCostContent(costReqIds.get(i), costReqNums.get(i));
			}
			
			int placedNum = currentObjectIndex - 1;

			// Example: 3 placed with a maximum of 3 locks the item by amount and hides the arrow;
			// ShopItem.detectTouch then ignores touches.
			if (placedNum >= maxAllowNum) {
				shopItem.setIsLockedByAmount(true);
				arrow.setIsVisible(false);
			}
			
			// For type 4, stored copies replace the description with the storage count and hide
			// the cost icons, which shows the holder; with nothing stored and no costs the holder
			// is hidden.
			if (this.type == 4) {
				int stroageNum = game.getDataManager().getDynamicDataManager().getDecoratorStorageManager()
						.getDecoratorHolder(id, uniqueNo).getDecoratorNum();
	            if( stroageNum > 0)
	            {
	            	itemContent.fakeClear();
	            	itemContent.setDescription(game.getResourceBundleManager().getString("normalPhase.inStorage")+" "+stroageNum);	            	
	            	isVisible = true;
	            }
	            else if( costReqIds.size == 0)
        		{               	
	            	isVisible = false; 
        		}
			}
		}

		else {
			// Level too low: the description names the unlock level, setIsLockedByLevel makes draw
			// use the grey shader, and no costs are shown because fakeClear already hid them.
			itemContent.setDescription(game.getResourceBundleManager().getString("normalPhase.unlockAt.head") + " "
					+ unlockLevel + " " + game.getResourceBundleManager().getString("normalPhase.unlockAt.tail"));
			shopItem.setIsLockedByLevel(true);
			arrow.setIsVisible(false);
	    	// The holder is hidden when the first copy has no cost entries.
	    	Array costReqIds = game.getDataManager().getStaticDataManager().getCostReqIDs(id, 1);
	    	if( costReqIds.size == 0)
	    		isVisible = false;   
			
		}

		updateStructure();
	}

	/**
	 * Card layout runs first because the picture, label and arrow positions depend on its final
	 * width and height; the picture sits 20 px to its right, vertically centred on it.
	 */
	public void updateStructure() {
		itemContent.updateStructure();
		shopItem.setPosition(itemContent.getWidth() + 20,
				UIUtil.getCentralY(shopItem.getHeight(), itemContent.getHeight()));
		quantityLabel.setPosition(itemContent.getWidth() + 20, itemContent.getHeight() - 60);
		arrow.setPosition(shopItem.getX() + shopItem.getWidth() - 50, shopItem.getY() + 10);
		UIUtil.setHolderSizeToBounding(this);
		// Adds 30 px of height to the bounding size computed by setHolderSizeToBounding.
		this.setSize(width, height + 30);
	}

	public void debug() {

	}

	/**
	 * Card with a nine-patch background. Cost entries are stored in pairs, label at even index and
	 * icon at odd index, and are kept and reused across refreshes. currentSize counts the used
	 * slots, two per entry.
	 */
	private static class ItemContent extends StaticHolder {
		private static final int contentWidth = 280;
		private CLabel title;
		private CLabel description;
		private Array<UIObject> costs;
		private int currentSize = 0;

		public ItemContent(MedievalFarmGame game) {
			super(game);

			title = new CLabel(game, 32, Color.WHITE, true);
			title.setTextBounding(true, true);
			title.setSize(260, 40);
			title.setLabelAlignment(1);
			description = new CLabel(game, 26, LabelManager.defaultColor, false);
			description.setTextBounding(true, false);
			description.setLabelAlignment(1);

			description.setSize(260, 90);

			costs = new Array<UIObject>();

			this.setSize(280, 200);
			this.setBackground(new NinePatchGraphic(new CNinePatch(
					game.getGraphicManager().getUITextureAtlas(5).findRegion("popup_b"), 18, 18, 18,
					18)));

			addUIObject(title);
			addUIObject(description);
		}

		// at most four cost entries (label and icon each) are shown
		public void addCostContent(String costId, int allowNum) {
			// Entries past the fourth are dropped without error.
			if (currentSize >= 8)
				return;

			CLabel allowNumLabel;
			GraphicUIObject costContent;
			SimpleUIGraphic simpleUIGraphic;

			// Slots left over from an earlier, longer cost list are reused; otherwise a new
			// label/icon pair is created and appended to both costs and the child list.
			if (currentSize != costs.size) {
				allowNumLabel = (CLabel) costs.get(currentSize);
				allowNumLabel.setIsVisible(true);

				costContent = (GraphicUIObject) costs.get(currentSize + 1);
				costContent.setIsVisible(true);

				simpleUIGraphic = (SimpleUIGraphic) costContent.getUIGraphicPart();
			} else {
				allowNumLabel = new CLabel(game, 36, Color.WHITE, true);
				allowNumLabel.setLabelAlignment(16);

				allowNumLabel.setSize(160, 60);
				allowNumLabel.setTextBounding(true, true);

				costContent = new GraphicUIObject(game);
				simpleUIGraphic = new SimpleUIGraphic(new Sprite());

				costs.add(allowNumLabel);
				costs.add(costContent);

				addUIObject(allowNumLabel);
				addUIObject(costContent);
			}

			allowNumLabel.setText(allowNum + "");
			// The region of the existing sprite is replaced, so a reused icon changes picture
			// without a new sprite.
			simpleUIGraphic.getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(costId));
			costContent.setGraphic(simpleUIGraphic);
			costContent.setSize(60, 60);

			currentSize += 2;
		}

		/**
		 * Hides instead of removing, so the slots stay in costs and can be reused by
		 * addCostContent.
		 */
		public void fakeClear() {
			int size = costs.size;
			for (int i = 0; i < size; i++) {
				costs.get(i).setIsVisible(false);
			}
			currentSize = 0;
		}

		public void setDescription(String descriptionString) {
			description.setText(descriptionString);
		}

		public void setTitle(String titleString) {
			title.setText(titleString);
		}

		/**
		 * Entries go two per row, with icons 120 px apart and rows 60 px apart, and each label
		 * ends at its icon's x and sits 3 px higher. Example with two entries: marginLeft 60,
		 * icons at (60,10) and (180,10), 160-wide labels at x -100 and 20.
		 */
		public void updateStructure() {
			int marginLeft = 170;

			if (currentSize / 2 >= 2) {
				marginLeft = 60;
			}

			int row = 0;
			int col = 0;
			for (int i = 0; i < currentSize; i = i + 2) {
				float objectX = marginLeft + col * (60 * 2);
				float objectY = 10 + row * 60;

				costs.get(i + 1).setPosition(objectX, objectY);

				objectX = costs.get(i + 1).getX() - costs.get(i).getWidth();
				objectY = 10 + 3 + row * 60;

				costs.get(i).setPosition(objectX, objectY);

				col++;

				if (col >= 2) {
					row++;
					col = 0;
				}
			}

			// 0 entries give textRow 0, 1–2 entries give 1, 3–4 give 2, so the description y is
			// 20, 90 or 160 and clears the cost rows.
			int textRow = 0;

			if (currentSize / 2 <= 2) {
				if (currentSize / 2 > 0) {
					textRow = 1;
				}
			} else {
				textRow = 2;
			}

			description.setPosition(UIUtil.getCentralX(description.getWidth(), this.width), 20 + textRow * 70);

			title.setPosition(UIUtil.getCentralX(title.getWidth(), width),
					description.getY() + description.getHeight() + 20.0f);

			// Width stays fixed at 280; height ends 20 px above the title.
			setSize(280, (int) (title.getY() + title.getHeight() + 20));
		}

		/**
		 * Returning null means the card never takes touches.
		 */
		@Override
		public TouchAble detectTouch(int touchX, int touchY, int pointer, int button) {
			return null;
		}

	}

	public static class ShopItem extends Item {
		/**
		 * zoomProgress stays within 0..zoomDuration and maps to a scale of 1 to 1.2.
		 */
		private float zoomDuration = 0.08f;
		private float zoomProgress = 0;
		private int zoomDir = -1; // 1 = in, -1 = out;
		private boolean isZoom = false;

		/**
		 * 0 while the pulse is shrinking, 1 while it grows back.
		 */
		private int focusState = 0;
		
		private boolean isFocus = false;
		private boolean isLockedByLevel = false;
		private boolean isLockedByAmount = false;

		private int unlockLevel;

		private GraphicUIObject redIcon;
		
		/**
		 * Recorded on touch down as the start point for the drag threshold.
		 */
		private int touchDownX;

		public ShopItem(MedievalFarmGame game, final String id, final int uniqueNo, final int type) {
			super(game, id, uniqueNo);
			
			setTouchListener(new DefaultUITouchListener() {
				@Override
				public boolean handleTouchDown(int touchX, int touchY) {
					super.handleTouchDown(touchX, touchY);
					touchListenerCallback(touchState, 0);
					touchDownX = touchX;

					// Checked before cancelRedIcon below; in the other order the shop callback
					// would never fire.
					if (redIcon != null)
						game.getUIManager().getShopMenu().newItemTouchCallback(type);					
					
					cancelRedIcon();
					setIsFocus(false);
					return true;
				}

				@Override
				public boolean handleTouchDragged(int touchX, int touchY) {
					super.handleTouchDragged(touchX, touchY);
					touchListenerCallback(touchState, 1);

					// dragging far enough to the right starts placing the item
					if (touchX - 250 > touchDownX) {
						// Ends the press first so the zoom reverses before the shop closes.
						handleTouchUp(touchX, touchY);
						game.getUIManager().getShopMenu().close();
						game.getMainScreen().setCurrentTouchAble(game.getWorldManager().getWOConstructor(), false, true);
						game.getWorldManager().getWOConstructor().tryToCreate(getItemId());
					}

					return true;
				}

				@Override
				public boolean handleTouchUp(int touchX, int touchY) {
					super.handleTouchUp(touchX, touchY);
					touchListenerCallback(touchState, 2);
					return true;
				}
			});
		}

		private boolean hasRedIcon() {
			return redIcon != null;
		}

		/**
		 * zoomDir becomes 1 when touchState is 0 and -1 when touchState is 1 or scaleDir is 2
		 * (touch up); otherwise it keeps its value.
		 */
		private void touchListenerCallback(int touchState, int scaleDir) {
			isZoom = true;

			if (touchState == 0)
				zoomDir = 1;

			if (touchState == 1 || scaleDir == 2)
				zoomDir = -1;

		}

		/**
		 * Scale moves 0.5 per second between 1 and 0.85, so each half of the pulse from 1 takes
		 * 0.3 s; the colour follows the scale, darkening the picture to 85% at its smallest.
		 */
		private void updateFocusEffect(float delta) {
			if (focusState == 0) {
				if (scaleX > 0.85f) {
					scaleX -= delta * 0.5f;
				} else {
					scaleX = 0.85f;
					focusState = 1;
				}
			} else if (focusState == 1) {
				if (scaleX < 1) {
					scaleX += delta * 0.5f;
					if (scaleX > 1){
						scaleX = 1;
					}
				}
				else {
					scaleX = 1;
					focusState = 0;
				}
			}

			uiGraphicPart.setScale(scaleX, scaleX);
			uiGraphicPart.setColor(scaleX, scaleX, scaleX, 1.0f);
		}

		private void updateScale(float delta) {
			// Example: progress 0.04 gives 0.04 / 0.08 * 0.2 + 1 = 1.1. Zoom ends only when
			// progress falls back to 0; at the top it holds until the direction reverses.
			zoomProgress += delta * zoomDir;
			if (zoomProgress < 0) {
				zoomProgress = 0;
				isZoom = false;
			} else if (zoomProgress > zoomDuration) {
				zoomProgress = zoomDuration;
			}
			float scaleVal = zoomProgress / zoomDuration * 0.2f + 1;
			uiGraphicPart.setScale(scaleVal, scaleVal);
		}

		public void cancelRedIcon() {
			redIcon = null;
		}

		@Override
		public TouchAble detectTouch(int touchX, int touchY, int pointer, int button) {

			// Locked items return null, so they cannot be pressed or dragged.
			if (isLockedByLevel || isLockedByAmount) {
				return null;
			}

			return super.detectTouch(touchX, touchY, pointer, button);
		}

		@Override
		public void draw(Batch batch, float modifyAlpha) {
			if (!isVisible) return;

			// The shader is reset to null afterwards so later draws are not grey; the badge is
			// drawn only in the unlocked branch.
			if (isLockedByLevel) {
				batch.setShader(game.getShaderManager().getGrayColorShader());
				super.draw(batch, modifyAlpha);				
				batch.setShader(null);
			}

			else {
				uiGraphicPart.draw(batch, modifyAlpha);
				if (redIcon != null) {
					redIcon.draw(batch, modifyAlpha);
				}
			}
		}
		
		public int getUnlockLevel() {
			return unlockLevel;
		}

		public boolean isFocus() {
			return isFocus;
		}
		
		public boolean isLock() {
			return isLockedByLevel || isLockedByAmount;
		}

		@Override
		public void matchUIGraphicPart() {
			super.matchUIGraphicPart();

			if (redIcon != null) {
				// The badge is offset from the local origin by the graphic's width minus 60 and
				// height minus 60.
				redIcon.setPosition(localCoors.x + uiGraphicPart.getWidth() - 60,
						localCoors.y + uiGraphicPart.getHeight() - 60);
				redIcon.matchUIGraphicPart();
			}
		}
		
		public void setIsFocus(boolean isFocus) {
			this.isFocus = isFocus;
			// Focus cannot be turned on while either lock holds.
			if (isLockedByLevel || isLockedByAmount)
				this.isFocus = false;
		}

		public void setIsLockedByAmount(boolean isLockedByAmount) {
			this.isLockedByAmount = isLockedByAmount;

			if (this.isLockedByAmount)
				getUIGraphicPart().setColor(0.5f, 0.5f, 0.5f, 1);
			else
				getUIGraphicPart().setColor(1, 1, 1, 1);
		}

		public void setIsLockedByLevel(boolean isLockedByLevel) {
			this.isLockedByLevel = isLockedByLevel;
		}

		public void setRedIcon() {
			// Created once; repeated calls keep the existing badge.
			if (redIcon == null) {
				redIcon = new GraphicUIObject(game);
				redIcon.setGraphic(new SimpleUIGraphic(
						game.getGraphicManager().getUITextureAtlas(9).createSprite("new")));
			}
		}

		public void setUnlockLevel(int unlockLevel) {
			this.unlockLevel = unlockLevel;
		}

		@Override
		public void update(float delta) {
			// The press zoom takes priority over the focus pulse, and hidden items run neither.
			if (!isVisible) return;

			if (isZoom)
				updateScale(delta);

			else if (isFocus) {
				updateFocusEffect(delta);
			}

		}
	}

}
