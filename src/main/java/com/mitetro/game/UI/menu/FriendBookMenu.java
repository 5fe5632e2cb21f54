/*
 * Builds and runs the friend book popup, which has two tabs: one to search for a farm by code and
 * answer pending requests, and one to list and manage friends. The outer menu owns the shared
 * widgets and decides which are visible for the current tab. It rebuilds either list only when the
 * friend book manager reports a new update code. FBMenuScrollerInterface shows a list of any
 * length with a fixed pool of reusable rows, moving rows and swapping their data as the pane
 * scrolls. FriendBookMenuEntry is one row; its data type picks which pair of action buttons it
 * shows. A search locks the menu until searchCallBack is called with the server's answer.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.data.FriendBookMenuEntryData;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.serverCommunication.ServerRequestHandler;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.TouchAble;

public class FriendBookMenu extends ScrollPopupMenu {
	/**
	 * Cap on the friend count. The search button blocks new searches once the manager holds this
	 * many friends, and both friend-count labels print it as the denominator.
	 */
	private final int maxFriendEntry = 30;
	/**
	 * Tab ids kept in curTap. They share the values 0 and 1 with the row entryType codes but are
	 * used only by setTap.
	 */
	private final int PENDING_REQUEST = 0, FRIEND = 1;
	private int curTap;
	
	/**
	 * Last update codes seen from the friend book manager. Both start at 0, so refreshMenu
	 * rebuilds a list only once the manager's code differs from the value stored here.
	 */
	private int curFriendRequestUpdateCode, curFriendUpdateCode;
	
	private CTextButton pendingRequestButton;
	private CTextButton friendButton;
	/**
	 * Two button backgrounds built once and swapped between the two tab buttons by setTap.
	 */
	private NinePatchGraphic offButtonBg, onButtonBg;
	
	/**
	 * A single row outside the scroll panes that shows a search result. setTap hides it on every
	 * call, and searchCallBack shows it on a hit.
	 */
	private FriendBookMenuEntry askingEntry;
	
	private GraphicUIObject textBase;
	private TextField farmNameTextField;
	private CTextButton searchButton;
	private SimpleButton copyButton;
	private CLabel requestMessage;
	
	private GraphicUIObject requestScrollPaneBg;
	private FBMenuScrollerInterface requestScrollPaneInterface;
	private CScrollPane requestScrollPane;
	
	
	private CLabel friendNumLabelA;
	private CLabel pendingRequestLabel;
	
	private GraphicUIObject friendScrollPaneBg;
	private FBMenuScrollerInterface friendScrollPaneInterface;
	private CScrollPane friendScrollPane;
	private CLabel friendNumLabelB;
	
	private CLabel friendTapTitle;
	
	public FriendBookMenu(MedievalFarmGame selfGame) {
		super(selfGame);
		curTap = PENDING_REQUEST;
		curFriendRequestUpdateCode = 0;
		curFriendUpdateCode = 0;
		// Design-size canvas. The constructor places every widget in these coordinates, then
		// scales and centres the whole menu to the viewport at the end.
		setSize(1334, 815);
		
		GraphicUIObject base = new GraphicUIObject(selfGame);
		com.mitetro.game.UI.UIView.ComplicatedGraphic graphic = UIUtil.createMenuBaseA(selfGame, 1, 1310, 736);
		base.setGraphic(graphic);
		base.setPosition(0, 0);
		
		TitleBoard titleBoard = new TitleBoard(selfGame);
		titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)getWidth()), 680);
		titleBoard.setTitle(selfGame.getResourceBundleManager().getString("ui.friendbook.title"));
		
		UIObject closeButton = createStandarCloseBt();
		closeButton.setPosition(1180, 630);
		
		pendingRequestButton = CTextButton.createButton(selfGame, 1, 300);
		pendingRequestButton.setText(selfGame.getResourceBundleManager().getString("ui.friendbook.requestTap"));
		pendingRequestButton.setPosition(180, 550);
		// Each tab button only switches the visible widget set. Data is refreshed separately
		// through open and refreshMenu.
		pendingRequestButton.setTouchListener(new ButtonTouchListener() {
			@Override
			public void handleClick() {
				setTap(PENDING_REQUEST);
			}
		});
		
		friendButton = CTextButton.createButton(selfGame, 1, 300);
		friendButton.setText(selfGame.getResourceBundleManager().getString("ui.friendbook.friendTap"));
		friendButton.setPosition(490, 550);
		friendButton.setTouchListener(new ButtonTouchListener() {
			@Override
			public void handleClick() {
				setTap(FRIEND);
			}
		});
		
		// In setTap, the button for the tab that is not shown gets onButtonBg (blue), and the
		// button for the shown tab gets offButtonBg (green).
		TextureAtlas.AtlasRegion offBg = selfGame.getGraphicManager().getUITextureAtlas(5).findRegion("button_color-green");
		CNinePatch offBgP = new CNinePatch(offBg, 60, 60, 0, 0);
		offButtonBg = new NinePatchGraphic(offBgP);
		
		TextureAtlas.AtlasRegion onBg = selfGame.getGraphicManager().getUITextureAtlas(5).findRegion("button_color-blue");
		CNinePatch onBgP = new CNinePatch(onBg, 60, 60, 0, 0);
		onButtonBg = new NinePatchGraphic(onBgP);
		
		// Placed inside the request pane's area (y 100 to 330), so searchCallBack hides that pane
		// and its label while this row is shown.
		askingEntry = new FriendBookMenuEntry(selfGame);
		askingEntry.setPosition(180, 260);
		
		textBase = new GraphicUIObject(selfGame);
		TextureAtlas.AtlasRegion popupBase = selfGame.getGraphicManager().getUITextureAtlas(5).findRegion("popup_b");
		CNinePatch popupNP = new CNinePatch(popupBase, 18, 18, 18, 18);
		textBase.setGraphic(new NinePatchGraphic(popupNP));
		// The text field is later sized and placed from this box, so the box must be sized and
		// positioned first.
		textBase.setSize(500, 100);
		textBase.setPosition(180, 440);
		
		BitmapFont labelFont = selfGame.getAssetManager().get(LabelManager.CustomLabelStyle.increase_normal_36.assetKey, BitmapFont.class);
		com.badlogic.gdx.graphics.Color fontColor = com.badlogic.gdx.graphics.Color.BROWN;
		
		Texture cursorTexture = selfGame.getAssetManager().get("ui_image/cursor.png", Texture.class);
		Sprite textCursor = new Sprite(cursorTexture);
		SpriteDrawable textCursorDrawable = new SpriteDrawable(textCursor);
		Texture selectionM = selfGame.getAssetManager().get("ui_image/selection.png", Texture.class);
		Sprite selection = new Sprite(selectionM);
		SpriteDrawable selectionDrawable = new SpriteDrawable(selection);
		// Built from the scene2d TextField style, so the field is added with addActor rather than
		// addUIObject.
		TextField.TextFieldStyle style = new TextField.TextFieldStyle(labelFont, fontColor, textCursorDrawable, selectionDrawable, null);
		
		farmNameTextField = new TextField("", style);
		// Alignment 1 is the libGDX centre value. Input is capped at 20 characters.
		farmNameTextField.setAlignment(1);
		farmNameTextField.setMaxLength(20);
		farmNameTextField.setSize(textBase.getWidth(), textBase.getHeight());
		farmNameTextField.setPosition(textBase.getX(), textBase.getY());
		farmNameTextField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				// Return or newline closes the on-screen keyboard and drops keyboard focus, so the
				// search still needs a tap on the search button.
				if  (key == '\r' || key == '\n'){
					com.badlogic.gdx.Gdx.input.setOnscreenKeyboardVisible(false);
					textField.getStage().setKeyboardFocus(null);
				}
			}
		});
		
		searchButton = CTextButton.createButton(selfGame, 1, 300);
		searchButton.setText(selfGame.getResourceBundleManager().getString("ui.friendbook.searchButton"));
		searchButton.setPosition(700, 440);
		// A search first refuses when the friend list is full, then refuses the player's own
		// friend code. Otherwise it disables the field and button, shows the loading icon, locks
		// the menu and starts a server request on its handler. searchCallBack undoes all four
		// locks.
		searchButton.setTouchListener(new ButtonTouchListener() {
			@Override
			public void handleClick() {
				String name = farmNameTextField.getText();
				if (selfGame.getFriendBookManager().getFriends().size >= maxFriendEntry) {
					selfGame.getUIManager().getTopUIMenu().setShowWarning(selfGame.getResourceBundleManager().getString("ui.friendbook.exceedFriendLimit"));
				}
				else {
					if (name.equals(selfGame.getDataManager().getDynamicDataManager().getFriendCode())) {
						selfGame.getUIManager().getTopUIMenu().setShowWarning(selfGame.getResourceBundleManager().getString("ui.friendbook.cannotAddYourself"));
					}
					else {
						searchButton.setIsLock(true);
						farmNameTextField.setDisabled(true);
						selfGame.getUIManager().getTopUIMenu().setShowLoadingIcon(true);
						// Locks the menu until searchCallBack calls setIsLocked(false, false), so
						// there is only one search in flight from this menu.
						setIsLocked(true, true);
						ServerRequestHandler requestHandler = new ServerRequestHandler(selfGame.getServerResponseHandler(), 
								GameSetting.domain, GameSetting.versionCode, 10);
						requestHandler.initForGetFriendCodeInfo(32, name);
						requestHandler.start();
					}
				}
				
			}
		});
		
		copyButton = new SimpleButton(selfGame);
		SimpleUIGraphic copyButtonGraphc = new SimpleUIGraphic(selfGame.getGraphicManager().getUITextureAtlas(15).createSprite("copy_button"));
		copyButton.setGraphic(copyButtonGraphc);
		copyButton.setSize(60, 60);
		copyButton.setTouchListener(new ButtonTouchListener() {
			@Override
			public void handleClick() {
				// Acts only while isVisible() is true. Any exception from reading the friend code
				// or writing the clipboard is caught, leaving the menu as it was.
				if (isVisible()) {
					try {
						String friendCode = selfGame.getDataManager().getDynamicDataManager().getFriendCode();
						com.badlogic.gdx.Gdx.app.getClipboard().setContents(friendCode);
					}
					catch (Exception exception) {
						
					}
				}
			}
			
		});
		copyButton.setPosition(180, 375);
		
		// Shows the player's own friend tag. The text is set in open(), not here.
		requestMessage = new CLabel(selfGame, 33, com.badlogic.gdx.graphics.Color.BROWN, false);
		requestMessage.setText("");
		requestMessage.setPosition(250, 375);
		requestMessage.setSize(500, 60);
		requestMessage.setTextBounding(true, true);
		
		// Request Scroll Pane
		requestScrollPaneBg = new GraphicUIObject(selfGame);
		TextureAtlas.AtlasRegion bg1 = selfGame.getGraphicManager().getUITextureAtlas(78).findRegion("rankno");
		CNinePatch bgNP1 = new CNinePatch(bg1, 28, 28, 25, 22);
		requestScrollPaneBg.setGraphic(new NinePatchGraphic(bgNP1));
		requestScrollPaneBg.setPosition(180, 100);
		requestScrollPaneBg.setSize(940, 230);
		
		// Each pane gets its own interface with its own pool of rows, so the two lists never share
		// row objects.
		requestScrollPaneInterface = new FBMenuScrollerInterface(selfGame, 940, 230);
		requestScrollPane = new CScrollPane(requestScrollPaneInterface);
		requestScrollPane.setSize(940, 230);
		requestScrollPane.setPosition(180, 100);
		
		// Count label for the request tab. friendNumLabelB carries the same text for the friend
		// tab at a different height.
		friendNumLabelA = new CLabel(selfGame, 33, com.badlogic.gdx.graphics.Color.BROWN, false);
		friendNumLabelA.setText("");
		friendNumLabelA.setPosition(800, 375);
		friendNumLabelA.setSize(350, 60);
		friendNumLabelA.setTextBounding(true, true);
		
		// Set by refreshMenu to a has-requests or no-requests message, depending on whether the
		// request list is empty.
		pendingRequestLabel = new CLabel(selfGame, 33, com.badlogic.gdx.graphics.Color.WHITE, true);
		pendingRequestLabel.setLabelAlignment(1);
		pendingRequestLabel.setSize(720, 60);
		pendingRequestLabel.setPosition(300, 330);
		pendingRequestLabel.setText("");
		
		friendScrollPaneBg = new GraphicUIObject(selfGame);
		TextureAtlas.AtlasRegion bg2 = selfGame.getGraphicManager().getUITextureAtlas(78).findRegion("rankno");
		CNinePatch bgNP2 = new CNinePatch(bg2, 28, 28, 25, 22);
		friendScrollPaneBg.setGraphic(new NinePatchGraphic(bgNP2));
		friendScrollPaneBg.setPosition(180, 100);
		friendScrollPaneBg.setSize(940, 330);
		
		friendScrollPaneInterface = new FBMenuScrollerInterface(selfGame, 940, 330);
		friendScrollPane = new CScrollPane(friendScrollPaneInterface);
		friendScrollPane.setSize(940, 330);
		friendScrollPane.setPosition(180, 100);
		
		friendNumLabelB = new CLabel(selfGame, 33, com.badlogic.gdx.graphics.Color.BROWN, false);
		friendNumLabelB.setText("");
		friendNumLabelB.setPosition(800, 500);
		friendNumLabelB.setSize(350, 60);
		friendNumLabelB.setTextBounding(true, true);
		
		friendTapTitle = new CLabel(selfGame, 33, com.badlogic.gdx.graphics.Color.WHITE, true);
		friendTapTitle.setLabelAlignment(1);
		friendTapTitle.setSize(720, 60);
		friendTapTitle.setPosition(300, 430);
		friendTapTitle.setText(selfGame.getResourceBundleManager().getString("ui.friendbook.friendTapTitle"));
		
		// Scroll panes go in through addScrollPane and the text field through addActor; the rest
		// are UIObjects.
		addUIObject(base);
		addUIObject(titleBoard);
		addUIObject(closeButton);
		addUIObject(pendingRequestButton);
		addUIObject(friendButton);
		
		addUIObject(askingEntry);
		addUIObject(requestScrollPaneBg);
		addScrollPane(requestScrollPane);
		addUIObject(textBase);
		addActor(farmNameTextField);
		addUIObject(searchButton);
		addUIObject(copyButton);
		addUIObject(requestMessage);
		addUIObject(friendNumLabelA);
		addUIObject(pendingRequestLabel);
		
		addUIObject(friendScrollPaneBg);
		addScrollPane(friendScrollPane);
		addUIObject(friendNumLabelB);
		addUIObject(friendTapTitle);
		
		// Fits and centres the menu after every child is added, then matches graphics. setTap runs
		// last so the initial visibility applies to the placed widgets.
		UIUtil.fitMenuToUIVP(selfGame, this);
		UIUtil.setMenuCentralToVP(selfGame, this);
		matchUIGraphicPart();
		
		setTap(PENDING_REQUEST);
	}
	
	/**
	 * Switches the visible widget set and tab button backgrounds. The request tab shows the search
	 * row, copy button, tag, request pane and label A; the friend tab shows the friend pane, title
	 * and label B. It always hides askingEntry, which is how searchCallBack clears a search
	 * result.
	 */
	private void setTap(int tap) {
		curTap = tap;
		askingEntry.setIsVisible(false);
		
		if (curTap == PENDING_REQUEST) {
			textBase.setIsVisible(true);
			farmNameTextField.setVisible(true);
			searchButton.setIsVisible(true);
			copyButton.setIsVisible(true);
			requestMessage.setIsVisible(true);
			requestScrollPaneBg.setIsVisible(true);
			requestScrollPane.setVisible(true);
			friendNumLabelA.setIsVisible(true);
			pendingRequestLabel.setIsVisible(true);
			friendScrollPaneBg.setIsVisible(false);
			friendScrollPane.setVisible(false);
			friendNumLabelB.setIsVisible(false);
			friendTapTitle.setIsVisible(false);
			friendButton.setBackground(onButtonBg);
			friendButton.matchUIGraphicPart();
			pendingRequestButton.setBackground(offButtonBg);
			pendingRequestButton.matchUIGraphicPart();
		}
		else if (curTap == FRIEND) {
			textBase.setIsVisible(false);
			farmNameTextField.setVisible(false);
			searchButton.setIsVisible(false);
			copyButton.setIsVisible(false);
			requestMessage.setIsVisible(false);
			requestScrollPaneBg.setIsVisible(false);
			requestScrollPane.setVisible(false);
			friendNumLabelA.setIsVisible(false);
			pendingRequestLabel.setIsVisible(false);
			friendScrollPaneBg.setIsVisible(true);
			friendScrollPane.setVisible(true);
			friendNumLabelB.setIsVisible(true);
			friendTapTitle.setIsVisible(true);
			friendButton.setBackground(offButtonBg);
			friendButton.matchUIGraphicPart();
			pendingRequestButton.setBackground(onButtonBg);
			pendingRequestButton.matchUIGraphicPart();
		}
	}
	
	/**
	 * setData resizes the interface to the new data count, so the scroll offset is reset to 0 and
	 * the pane is laid out again before its graphics and stored interface position are updated.
	 */
	private void updateFriendDatas(Array<FriendBookMenuEntryData> friendData) {
		friendScrollPaneInterface.setData(friendData);
		friendScrollPane.setScrollY(0);
		friendScrollPane.layout();
		friendScrollPane.matchUIGraphicPart();
		friendScrollPane.updatePaneInterfacePrePosition();
	}
	
	/**
	 * Same rebuild steps as updateFriendDatas, applied to the request pane.
	 */
	private void updatePendingRequestDatas(Array<FriendBookMenuEntryData> friendData) {
		requestScrollPaneInterface.setData(friendData);
		requestScrollPane.setScrollY(0);
		requestScrollPane.layout();
		requestScrollPane.matchUIGraphicPart();
		requestScrollPane.updatePaneInterfacePrePosition();
	}
	
	/**
	 * Refreshes the lists on each open. A null friend code prints as an empty tag instead of the
	 * text "null".
	 */
	@Override
	public void open() {
		super.open();
		refreshMenu();
		
		String tag = game.getDataManager().getDynamicDataManager().getFriendCode();
		if (tag == null) tag = "";
		requestMessage.setText(game.getResourceBundleManager().getString("ui.friendbook.tag") + " " + tag);
	}
	/**
	 * Rebuilds a list only when the manager's update code moved. For example, if the request code
	 * goes from 3 to 4, the request pane is reloaded and 4 is stored, while an unchanged friend
	 * code skips the friend pane. The count labels and request message are rewritten on every
	 * call.
	 */
	public void refreshMenu() {
		if (game.getFriendBookManager().getFriendRequestUpdateCode() != curFriendRequestUpdateCode) {
			curFriendRequestUpdateCode = game.getFriendBookManager().getFriendRequestUpdateCode();
			updatePendingRequestDatas(game.getFriendBookManager().getFriendRequests());
		}
		if (game.getFriendBookManager().getFriendUpdateCode() != curFriendUpdateCode) {
			curFriendUpdateCode = game.getFriendBookManager().getFriendUpdateCode();
			updateFriendDatas(game.getFriendBookManager().getFriends());
		}
		
		// Both labels read the manager's current friend count. With 12 friends they show the
		// friendNum text followed by 12/30.
		friendNumLabelA.setText(game.getResourceBundleManager().getString("ui.friendbook.friendNum") + " " 
				+ game.getFriendBookManager().getFriends().size + "/" + maxFriendEntry);
		friendNumLabelB.setText(game.getResourceBundleManager().getString("ui.friendbook.friendNum") + " " 
				+ game.getFriendBookManager().getFriends().size + "/" + maxFriendEntry);
		
		if (game.getFriendBookManager().getFriendRequests().size > 0) {
			pendingRequestLabel.setText(game.getResourceBundleManager().getString("ui.friendbook.hasRequest"));
		}
		else {
			pendingRequestLabel.setText(game.getResourceBundleManager().getString("ui.friendbook.noRequest"));
		}
		
		
	}
	/**
	 * Calls setTap(0), which is PENDING_REQUEST, and so hides askingEntry. The search row's cancel
	 * button uses this to return from a search result.
	 */
	public void resetMenu() {
		setTap(0);
	}
	
	/**
	 * A null or empty userId means no user was found. setTap(curTap) restores the current tab's
	 * normal visibility before the warning is shown. Otherwise a NEW_ENTRY row is shown in place
	 * of the request pane. The search locks taken in the search handler are released in both
	 * cases.
	 */
	public void searchCallBack(String userId, String userName, int level) {
		if (userId == null || userId.equals("")) {
			setTap(curTap);
			game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("ui.friendbook.noUser"));
		}
		else {
			FriendBookMenuEntryData newEntryData = new FriendBookMenuEntryData();
			// NEW_ENTRY makes the row show the request and cancel buttons.
			newEntryData.entryType = FriendBookMenuEntry.NEW_ENTRY;
			newEntryData.userId = userId;
			newEntryData.userName = userName;
			newEntryData.level = level;
			askingEntry.setData(newEntryData);
			askingEntry.setIsVisible(true);
			requestScrollPaneBg.setIsVisible(false);
			requestScrollPane.setVisible(false);
			pendingRequestLabel.setIsVisible(false);
		}
		searchButton.setIsLock(false);
		farmNameTextField.setDisabled(false);
		game.getUIManager().getTopUIMenu().setShowLoadingIcon(false);
		setIsLocked(false, false);
	}
	
	
	/**
	 * Scroll content that shows a data list with at most displayEntryLimit row objects. When there
	 * are more items than rows, update() recycles rows from one end of the list to the other as
	 * they scroll.
	 */
	private static class FBMenuScrollerInterface extends CScrollPaneInterface {
		
		/**
		 * Each row takes a stride of 120 (100 tall plus a 20 gap) in every position calculation.
		 */
		private final int entryHeight = 100, entryGap = 20;
		private Array<FriendBookMenuEntry> entrys;
		private Array<FriendBookMenuEntryData> datas;
		/**
		 * In reuse mode the pool is a ring. entryHeadPtr is the row that shows datas[dataHeadPtr]
		 * (the top item drawn), and the row before it in the ring shows the last loaded item.
		 */
		private int entryHeadPtr, dataHeadPtr, entrysSize, dataSize;
		private boolean isReuseEntry = false;
		
		public FBMenuScrollerInterface(MedievalFarmGame selfGame, int menuWidth, int menuHeight) {
			super();
			entrys = new Array<FriendBookMenuEntry>(FriendBookMenuEntry.displayEntryLimit);
			for (int i = 0; i < FriendBookMenuEntry.displayEntryLimit; i++) {
				entrys.add(new FriendBookMenuEntry(selfGame));
			}
			
			setSize(menuWidth, menuHeight);
		}
		private void setDefaultEntryPos() {
			// Rows are laid out top down from one stride below the top. With 5 items the height is
			// (5+1)*120 = 720, so startY is 600 and rows sit at 600, 480, 360 and so on, offset by
			// this object's y.
			int startY = (int) getHeight() - entryHeight - entryGap;
			int size = entrys.size;
			for (int i = 0; i < size; i++) {
				FriendBookMenuEntry entry = entrys.get(i);
				entry.setPosition(UIUtil.getCentralX(entry.getWidth(), 
						(int)getWidth()), startY - i * (entryHeight + entryGap) + getY());
				
			}
		}
		public void setData(Array<FriendBookMenuEntryData> data) {
			datas = data;
			dataSize = datas.size;
			// The content height is one stride more than the items need, which gives the top
			// margin that setDefaultEntryPos leaves.
			setSize(getWidth(), (dataSize + 1) * (entryHeight + entryGap));
			// Reuse mode starts only when there are more items than pooled rows, for example 25
			// items with 20 rows, and the ring starts at row 0 and item 0. With 20 or fewer items
			// every item has its own row and update() does nothing.
			if (dataSize > entrys.size) {
				isReuseEntry = true;
				entryHeadPtr = 0;
				dataHeadPtr = 0;
				entrysSize = entrys.size;
			}
			else {
				isReuseEntry = false;
			}
			
			setDefaultEntryPos();
			// setPosition(0, 0) comes after setDefaultEntryPos, which already added this object's
			// old y to each row position.
			setPosition(0, 0);
			// Only min(items, rows) rows are attached and filled. With an empty list no rows are
			// added, so the pane shows nothing.
			int preSetSize = datas.size > entrys.size ? entrys.size : datas.size;
			
			removeAllUIObject();
			for (int i = 0; i < preSetSize; i++) {
				FriendBookMenuEntry entry = entrys.get(i);
				addUIObject(entry);
				entry.setData(datas.get(i));
				entry.matchUIGraphicPart();
			}
			
		}
		
		/**
		 * Runs in reuse mode and moves at most one row upward and one row downward per frame, so a
		 * fast scroll catches up over several frames.
		 */
		@Override
		public void update(float delta) {
			super.update(delta);
			
			if (isReuseEntry && entrys.size > 0) {
				FriendBookMenuEntry entry = entrys.get(entryHeadPtr);
				// When the top row has come down below the table's height and items remain above
				// it, the ring's last row is moved one stride above the top row. That row becomes
				// the new head and is given the previous item.
				if (entry.getY() < table.getHeight() && dataHeadPtr > 0) {
					//need Upper
					int upperEntry = entryHeadPtr - 1 < 0 ? entrysSize - 1 : entryHeadPtr - 1;
					entrys.get(upperEntry).setY(entry.getY() + (entryHeight + entryGap));
					entrys.get(upperEntry).matchUIGraphicPart();
					
					entryHeadPtr -= 1;
					if (entryHeadPtr < 0) {
						entryHeadPtr = entrysSize - 1;
					}
					dataHeadPtr -= 1;
					entrys.get(entryHeadPtr).setData(datas.get(dataHeadPtr));
					
				}
				// The row before the head in the ring is the bottom row. checkDataPtr is the item
				// just after the last loaded one, for example 0 + 20 = 20 with 25 items.
				int lowerEntry = entryHeadPtr - 1 < 0 ? entrysSize - 1 : entryHeadPtr - 1;
				FriendBookMenuEntry checkEntry = entrys.get(lowerEntry);
				int checkDataPtr = dataHeadPtr + entrysSize;
				// When the bottom row's top edge is above 0 and more items exist, the head row is
				// moved one stride below the bottom row and the head advances. The moved row, now
				// the ring's last, gets item checkDataPtr. With 25 items the first step puts item
				// 20 in row 0 and sets dataHeadPtr to 1.
				if (checkEntry.getY() + checkEntry.getHeight() > 0 && checkDataPtr < dataSize) {
					//need Lower
					entrys.get(entryHeadPtr).setY(checkEntry.getY() - (entryHeight + entryGap));
					entrys.get(entryHeadPtr).matchUIGraphicPart();
					entryHeadPtr += 1;
					if (entryHeadPtr >= entrysSize) {
						entryHeadPtr = 0;
					}
					int newHead = entryHeadPtr - 1 < 0 ? entrysSize - 1 : entryHeadPtr - 1;
					entrys.get(newHead).setData(datas.get(checkDataPtr));
					dataHeadPtr += 1;
				}
			}
		}
		
	}
	
	/**
	 * One list row. Its data type decides which pair of buttons shows, and the buttons send friend
	 * actions to the server queue and update the friend book manager.
	 */
	private static class FriendBookMenuEntry extends ButtonHolder {
		/**
		 * Pool size for each scroller interface, so at most 20 rows exist per list.
		 */
		public static final int displayEntryLimit = 20;
		/**
		 * Row type for a search result, beside 0 (pending request) and 1 (friend) as tested in
		 * setData.
		 */
		public static final int NEW_ENTRY = 2;
		private FriendBookMenuEntryData entryData;
		private CLabel levelLabel;
		private CLabel farmNameLabel;
		private CTextButton requestButton, cancelButton;
		private SimpleButton tickButton, rejectButton;
		private CTextButton visitButton, removeButton;
		
		public FriendBookMenuEntry(MedievalFarmGame selfGame) {
			super(selfGame);
			setSize(850, 100);
			TextureAtlas uiTexture = selfGame.getGraphicManager().getUITextureAtlas(47);
			setBackground(new NinePatchGraphic(new CNinePatch(uiTexture.findRegion("blue_namebox"), 40, 40, 0, 0)));
			
			GraphicUIObject levelIcon = new GraphicUIObject(selfGame);
			levelIcon.setGraphic(new SimpleUIGraphic(uiTexture.createSprite("exp_icon")));
			levelIcon.setPosition(10, 10);
			addUIObject(levelIcon);
			
			levelLabel = new CLabel(selfGame, 33, com.badlogic.gdx.graphics.Color.WHITE, true);
			levelLabel.setLabelAlignment(1);
			levelLabel.setPosition(10, 20);
			levelLabel.setSize(80, 60);
			
			addUIObject(levelLabel);
			
			farmNameLabel = new CLabel(selfGame, 33, com.badlogic.gdx.graphics.Color.WHITE, true);
			farmNameLabel.setPosition(150, 20);
			farmNameLabel.setSize(300, 60);
			farmNameLabel.setTextBounding(true, true);
			
			addUIObject(farmNameLabel);
			
			requestButton = CTextButton.createButton(selfGame, 1, 200);
			requestButton.setText(selfGame.getResourceBundleManager().getString("ui.friendbook.requestButton"));
			requestButton.setPosition(450, 5);
			requestButton.setTouchListener(new ButtonTouchListener() {
				// Refuses a user who is already a friend or already has a request from this
				// player. Otherwise it queues and pushes the request, records the id so a repeat
				// is refused, and hides this row.
				@Override
				public void handleClick() {
					if (isVisible()) {
						if (game.getFriendBookManager().isFriend(entryData.userId)) {
							game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("ui.friendbook.friendIsAdded"));
						}
						else if (game.getFriendBookManager().isAskingRequestId(entryData.userId)){
							game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("ui.friendbook.requestIsAdded"));
						}
						else {
							game.getInsertActionHelper().insertFriendRequestAction(entryData.userId);
							game.getInsertActionHelper().pushData();
							game.getFriendBookManager().addAskingRequestId(entryData.userId);
							
							setIsVisible(false);
						}
					}
					
				}
			});
			addUIObject(requestButton);
			
			cancelButton = CTextButton.createButton(selfGame, 1, 200);
			cancelButton.setText(selfGame.getResourceBundleManager().getString("ui.friendbook.cancelButton"));
			cancelButton.setPosition(650, 5);
			cancelButton.setTouchListener(new ButtonTouchListener() {
				// Goes through the UI manager's friend book menu to clear the search result and
				// return to the request tab.
				@Override
				public void handleClick() {
					if (isVisible()) {
						game.getUIManager().getFriendBookMenu().resetMenu();
					}
					
				}
			});
			addUIObject(cancelButton);
			
			tickButton = new SimpleButton(selfGame);
			SimpleUIGraphic tickGraphic = new SimpleUIGraphic(selfGame.getGraphicManager().getUITextureAtlas(5).createSprite("button_done"));
			tickButton.setGraphic(tickGraphic);
			tickButton.setSize(90, 90);
			tickGraphic.getGraphic().setOrigin(45, 45);
			tickButton.setTouchListener(new ButtonTouchListener() {
				// Locks the button first so a second tap cannot send a second accept. The row's
				// data is then moved from the request list to the friend list as type 1, and the
				// menu is refreshed.
				@Override
				public void handleClick() {
					if (isVisible()) {
						tickButton.setIsLock(true);
						game.getInsertActionHelper().insertAcceptFriendRequestAction(entryData.userId, GameSetting.user_id);
						game.getInsertActionHelper().pushData();
						game.getFriendBookManager().removeFriendRequest(entryData.userId);
						entryData.entryType = 1;
						game.getFriendBookManager().addFriends(entryData);
						game.getUIManager().getFriendBookMenu().refreshMenu();
					}
					
				}
			});
			tickButton.setPosition(600, 5);
			addUIObject(tickButton);
			
			rejectButton = new SimpleButton(selfGame);
			SimpleUIGraphic rejectGraphic = new SimpleUIGraphic(selfGame.getGraphicManager().getUITextureAtlas(5).createSprite("button_x"));
			rejectButton.setGraphic(rejectGraphic);
			rejectButton.setSize(90, 90);
			rejectGraphic.getGraphic().setOrigin(45, 45);
			rejectButton.setTouchListener(new ButtonTouchListener() {
				// Locks first, as the accept button does, then queues the reject, drops the
				// request locally and refreshes the menu.
				@Override
				public void handleClick() {
					if (isVisible()) {
						rejectButton.setIsLock(true);
						game.getInsertActionHelper().insertRejectFriendRequestAction(entryData.userId, GameSetting.user_id);
						game.getInsertActionHelper().pushData();
						game.getFriendBookManager().removeFriendRequest(entryData.userId);
						game.getUIManager().getFriendBookMenu().refreshMenu();
					}
					
				}
			});
			rejectButton.setPosition(720, 5);
			addUIObject(rejectButton);
			
			visitButton = CTextButton.createButton(selfGame, 1, 200);
			visitButton.setText(selfGame.getResourceBundleManager().getString("ui.friendbook.visitButton"));
			visitButton.setPosition(450, 5);
			visitButton.setTouchListener(new ButtonTouchListener() {
				// Closes the menu before starting the visit to the friend's farm.
				@Override
				public void handleClick() {
					if (isVisible()) {
						game.getUIManager().getFriendBookMenu().close();
						game.getGameManager().starVisitOtherFarm(entryData.userId);
						
					}
					
				}
			});
			addUIObject(visitButton);
			
			removeButton = CTextButton.createButton(selfGame, 1, 200);
			removeButton.setText(selfGame.getResourceBundleManager().getString("ui.friendbook.removeButton"));
			removeButton.setPosition(650, 5);
			removeButton.setTouchListener(new ButtonTouchListener() {
				// Locks, queues the unfriend action, removes the friend locally and refreshes.
				// setData unlocks the button when the row gets new data.
				@Override
				public void handleClick() {
					if (isVisible()) {
						removeButton.setIsLock(true);
						game.getInsertActionHelper().insertUnFriendAction(GameSetting.user_id, entryData.userId);
						game.getInsertActionHelper().pushData();
						game.getFriendBookManager().removeFriends(entryData.userId);
						game.getUIManager().getFriendBookMenu().refreshMenu();
					}
					
				}
			});
			addUIObject(removeButton);
			
		}

		/**
		 * Rejects touches when locked, hidden or outside the row, with the bounds tested in the
		 * parent's coordinates. A hit is then turned into row-local coordinates and offered to the
		 * children in order; the first child that answers wins. A touch inside the row that no
		 * child takes returns the row itself.
		 */
		@Override
		public TouchAble detectTouch(int stageX, int stageY, int pointer, int buttonID) {
			if (isLocked) return null;
			if (!isVisible) return null;
			if (stageX < x || stageX > (x + width) || stageY < y || stageY > (y + height)) {
				return null;
			}
			
			int truncateX = (int) (stageX - getX());
			int truncateY = (int) (stageY - getY());
			int size = uiObjects.size();
			for (int i = 0; i < size; i++) {
				TouchAble detected = uiObjects.get(i).detectTouch(truncateX, truncateY, pointer, buttonID);
				if (detected != null) {
					return detected;
				}
			}
			return this;
		}
		
		/**
		 * Rows are reused for other items, so every button is unlocked on each call to clear a
		 * lock left by an earlier tap. Only one button pair is then shown, and any type other than
		 * 0, 1 or 2 keeps the visibility from the previous item.
		 */
		public void setData(FriendBookMenuEntryData data) {
			entryData = data;
			levelLabel.setText("" + entryData.level);
			farmNameLabel.setText(entryData.userName);
			tickButton.setIsLock(false);
			rejectButton.setIsLock(false);
			requestButton.setIsLock(false);
			cancelButton.setIsLock(false);
			visitButton.setIsLock(false);
			removeButton.setIsLock(false);
			
			// Pending request: accept and reject. The other pairs overlap these positions, which
			// is why the others are hidden.
			if (data.entryType == 0) {
				tickButton.setIsVisible(true);
				rejectButton.setIsVisible(true);
				visitButton.setIsVisible(false);
				removeButton.setIsVisible(false);
				requestButton.setIsVisible(false);
				cancelButton.setIsVisible(false);
			}
			else if (data.entryType == 1) {
				tickButton.setIsVisible(false);
				rejectButton.setIsVisible(false);
				visitButton.setIsVisible(true);
				removeButton.setIsVisible(true);
				requestButton.setIsVisible(false);
				cancelButton.setIsVisible(false);
			}
			else if (data.entryType == NEW_ENTRY) {
				tickButton.setIsVisible(false);
				rejectButton.setIsVisible(false);
				visitButton.setIsVisible(false);
				removeButton.setIsVisible(false);
				requestButton.setIsVisible(true);
				cancelButton.setIsVisible(true);
			}
		}
		
	}
}
