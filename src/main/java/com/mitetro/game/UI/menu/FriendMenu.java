/*
 * Runs a friends panel that slides vertically between a shown and a hidden position, with a friend
 * button that toggles it, a tab bar, and a horizontal scroll pane listing the selected tab's
 * entries. open() and close() only set a pending state; each update(delta) call then advances
 * animTime until the panel settles. Tab clicks and data refreshes both go through
 * selectFriendList, which copies one source list into curMenuList and lays it out in the pane.
 * FriendsController owns the friends tab and rebuilds it in a fixed order: an optional login
 * button, the NPC button, the followed users, Facebook friends when connected, then the
 * friend-book friends. While the panel is closed, only the friend button is drawn and takes
 * touches.
 */
package com.mitetro.game.UI.menu;

import com.mitetro.game.tool.LabelManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.PhotoButton;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.ToggleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.data.FriendBookMenuEntryData;
import com.mitetro.game.data.FriendData;
import com.mitetro.game.data.UserData;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.GameState;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tutorial.TutorialAction;

import java.util.LinkedList;

public class FriendMenu extends ScrollPaneMenu {
	/**
	 * CLOSED, OPENED, NEEDOPEN and NEEDCLOSE are menuState values; the public NEED_HELP to
	 * FOLLOWERS values are tab indexes that also index FSelectBar's buttons, so the two sets
	 * overlap in number but never mix.
	 */
	private static final int CLOSED = 0;
	public static final int FOLLOWERS = 3;

	public static final int FRIENDS = 2;
	public static final int LAST_HELPERS = 1;
	/**
	 * Number of follow-to slots in FriendsController; addFollowTo returns false once all six are
	 * in use.
	 */
	private static final int MAX_FOLLOW_TO = 6;
	private static final int NEEDCLOSE = 3;
	private static final int NEEDOPEN = 2;
	public static final int NEED_HELP = 0;
	private static final int OPENED = 1;
	/**
	 * animTime runs from 0 (fully open) to animDuration (fully closed); openMenu lowers it and
	 * closeMenu raises it, so a reversed click mid-slide continues from the current point.
	 */
	private float animDuration;
	private float animTime;
	private int baseY = 0;
	private SimpleButton friendBt;
	private GraphicUIObject friendRequestNumBg;
	private CLabel friendRequestNumLabel;
	private FMTableInterface friendInterface;
	private FriendsController friendsController;
	private CLabel followerListEmptyLabel;
	private LinkedList<UIObject> followers;
	private FSelectBar fSelectBar;
	private CLabel helperListEmptyLabel;
	/**
	 * Set true in open() and false only when closeMenu finishes; the menu itself stays visible,
	 * and this flag picks between whole-menu and friend-button-only touch handling.
	 */
	private boolean isFakeVisible = false;
	private LinkedList<UIObject> lastHelpers;
	private CScrollPane scrollPane;
	/**
	 * With -300 the closed position is 300 units below baseY; see closeMenu for the curve.
	 */
	private int slideOffset = -300;
	private CLabel needHelpListEmptyLabel;
	/**
	 * Reused for every tab: cleared and refilled by selectFriendList, then handed to the scroll
	 * pane.
	 */
	private LinkedList<UIObject> curMenuList = new LinkedList<UIObject>();

	private ButtonHolder addFriendBt;

	private int menuState;

	private TutorialAction openListener;

	public FriendMenu(MedievalFarmGame game){
		super(game, new FMTableInterface(), new TableInterface());

		animDuration = 0.4f;
		setSize(1250, 436);
		// Right-aligns the 1250-wide menu; a 1920-wide virtual viewport would give vpX = 670.
		vpX = (int)((game.getMainScreen().getVirtualUIVPWidth() - getWidth()));
		// The cast relies on tableInterface being the FMTableInterface passed to super above;
		// anything else would throw ClassCastException.
		friendInterface = (FMTableInterface)tableInterface;

		GraphicUIObject bg = new GraphicUIObject(game);
		bg.setGraphic(new NinePatchGraphic(
				new CNinePatch(game.getGraphicManager().getUITextureAtlas(12).findRegion("popup_set-c_bg_color-b"), 0, 0, 0, 0)));
		bg.setSize(1088, 256);
		// Right-aligned inside the menu: x = 1250 - 1088 = 162.
		bg.setPosition(getWidth()-bg.getWidth(), 0);

		GraphicUIObject barA = new GraphicUIObject(game);
		barA.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(15).createSprite("friend_bar-a")));
		barA.setSize(229, 301);
		barA.setPosition(0, 0);

		GraphicUIObject barB = new GraphicUIObject(game);
		barB.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(15).createSprite("friend_bar-b")));
		barB.setSize(1030, 89);
		barB.setPosition(barA.getWidth(), 238);

		fSelectBar = new FSelectBar(game, this);
		fSelectBar.setPosition(210, 238);

		scrollPane = new CScrollPane(new CScrollPaneInterface.HorizontalInterface());
		scrollPane.setSize(1050, 240);
		scrollPane.setPosition(200, 0);

		friendBt = new SimpleButton(game);
		friendBt.setSize(169, 169);
		// Sits at x = 1250 - 169 = 1081 and y = 300, above the 238-high bars, so it stays
		// reachable while the rest is hidden.
		friendBt.setPosition(getWidth()-friendBt.getWidth(), 300);
		friendBt.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(15).createSprite("button_friend")));
		friendBt.setTouchListener(new ButtonTouchListener() {
			@Override
			public void handleClick(){
				// Clicking during a slide reverses it: closing or closed reopens, opening or
				// opened closes.
				if(menuState==CLOSED || menuState==NEEDCLOSE)open();
				else if(menuState==OPENED||menuState==NEEDOPEN)close();

				// The tutorial listener is one-shot: it fires on the first click, is cleared, and
				// the focus set by setOpenListener is removed.
				if(openListener!=null){
					openListener.callback();
					openListener = null;

					friendBt.setIsFocus(false);
				}
			}
		});

		//加好友区按鈕
		addFriendBt = new ButtonHolder(game);
		addFriendBt.setSize(133, 134);
		addFriendBt.setPosition(20, 60);
		addFriendBt.setBackground(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(15).createSprite("friendbook_icon")));
		
		friendRequestNumBg = new GraphicUIObject(game);
		friendRequestNumBg.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(11).createSprite("new_popup")));
		friendRequestNumBg.setPosition(100, 80);
		addFriendBt.addUIObject(friendRequestNumBg);

		friendRequestNumLabel = new CLabel(game, 33, LabelManager.defaultColor, true);
		friendRequestNumLabel.setPosition(90, 90);
		friendRequestNumLabel.setSize(80, 60);
		friendRequestNumLabel.setLabelAlignment(1);
		friendRequestNumLabel.setTextBounding(true, true);
		// Placeholder only; open() replaces it with the pending request count or hides the badge.
		friendRequestNumLabel.setText("1");
		addFriendBt.addUIObject(friendRequestNumLabel);
		
		addFriendBt.setTouchListener(new ButtonTouchListener() {
			@Override
			public void handleClick() {
				// Opening the friend book also starts this panel's close slide.
				game.getUIManager().getFriendBookMenu().open();
				close();
			}
		});

		addUIObject(bg);
		addUIObject(barA);
		addUIObject(barB);
		addUIObject(fSelectBar);
		addUIObject(friendBt);
		// FMTableInterface needs the button so that, in friend-button-only mode, it can draw and
		// hit-test just that button.
		friendInterface.setFriendBt(friendBt);
		addUIObject(addFriendBt);
		addScrollPane(scrollPane);

		// Passing the full duration makes a single closeMenu step reach the end: animTime = 0.4,
		// state CLOSED, scroll pane hidden and cancelled, vpY = baseY - 300, so the menu starts
		// closed without animating.
		closeMenu(animDuration);
		matchUIGraphicPart();
		// Stays visible even when closed; the closed look comes from FMTableInterface showing only
		// friendBt.
		setVisible(true);

		lastHelpers = new LinkedList<UIObject>();
		followers = new LinkedList<UIObject>();

		friendsController = new FriendsController(game);

		// One empty-list label per tab except FRIENDS; all three share font, alignment and an
		// 800x60 box.
		CLabel[] labels = new CLabel[3];
		for(int i = 0; i < labels.length; i++){
			labels[i] = new CLabel(game, 26, LabelManager.defaultColor, false, true, true);
			labels[i].setTextBounding(true, true);
			labels[i].setLabelAlignment(8);
			labels[i].setSize(800, 60);
		}

		needHelpListEmptyLabel = labels[0];
		helperListEmptyLabel = labels[1];
		followerListEmptyLabel = labels[2];


		needHelpListEmptyLabel.setText(game.getResourceBundleManager().getString("ui.friendmenu.needhelp"));
		helperListEmptyLabel.setText(game.getResourceBundleManager().getString("ui.friendmenu.helper"));
		followerListEmptyLabel.setText(game.getResourceBundleManager().getString("ui.friendmenu.follower"));
	}

	/**
	 * Advances the close slide by delta; on reaching the end it switches to CLOSED, hides and
	 * cancels the scroll pane and clears isFakeVisible. The position is still recomputed on that
	 * final frame, so the panel lands exactly on the closed offset.
	 */
	private void closeMenu(float delta){
		animTime += delta;
		if(animTime>=animDuration){
			animTime = animDuration;
			menuState = CLOSED;
			friendInterface.setIsShowFriendBtOnly(true);

			scrollPane.setVisible(false);
			isFakeVisible = false;

			scrollPane.cancel();
		}
		// ease-out slide between the shown and hidden positions
		float x = animTime/animDuration;
		// vpY = baseY - 300 * (2x - x²): x = 0 gives baseY, x = 0.5 gives baseY - 225 and x = 1
		// gives baseY - 300, so three quarters of the travel is covered in the first half of the
		// time.
		vpY = (int)(baseY - slideOffset * ((x)*(x - 2)));
		setY(game.getMainScreen().getUIVPY()+vpY);
	}

	/**
	 * Copies the chosen tab's source into curMenuList, lays it out, loads it into the scroll pane
	 * from its start and highlights the matching tab button. It is also called from code paths
	 * other than tab clicks, so the highlight always follows the shown list.
	 */
	private void selectFriendList(int index){
		curMenuList.clear();

		switch(index){
		case NEED_HELP:
			// No items are added here, so the NEED_HELP tab always shows needHelpListEmptyLabel.
			break;

		case LAST_HELPERS:
			for(UIObject object: lastHelpers){
				curMenuList.add(object);
			}
			break;

		case FRIENDS:
			for(UIObject object: friendsController.getFriends()){
				curMenuList.add(object);
			}

			break;

		case FOLLOWERS:
            for(UIObject object: followers){
                curMenuList.add(object);
            }
			break;
		}

		// An empty FRIENDS list gets no label and leaves the pane empty.
		if(curMenuList.size() == 0){
			if(index == NEED_HELP){
				needHelpListEmptyLabel.setPosition(100, 100);
				curMenuList.add(needHelpListEmptyLabel);

			}else if(index == LAST_HELPERS){
				helperListEmptyLabel.setPosition(100, 100);
				curMenuList.add(helperListEmptyLabel);

			}else if(index == FOLLOWERS){
				followerListEmptyLabel.setPosition(100, 100);
				curMenuList.add(followerListEmptyLabel);
			}

		}else{

			// Items sit 65 apart, starting 65 from the left: two 150-wide items land at x = 65 and
			// x = 280, and x ends at 430.
			int x = 0;
			for(UIObject object: curMenuList){
				object.setPosition(x + 65, 50);
				x += (object.getWidth()+ 65);
			}
		}

		scrollPane.setUIObjects(curMenuList);
		scrollPane.boundScrollPaneInterface();
		// Widening the bounded interface by 65 adds a right margin that matches the left gap
		// before the first item.
		scrollPane.setScrollPaneInterfaceSize(scrollPane.getScrollPaneInterface().getWidth() + 65, scrollPane.getScrollPaneInterface().getHeight());
		// Each selection resets the scroll to the start rather than keeping the previous tab's
		// offset.
		scrollPane.setScrollX(0);
		scrollPane.layout();
		scrollPane.matchUIGraphicPart();
		scrollPane.updatePaneInterfacePrePosition();

		fSelectBar.selectButtonIndex(index);
	}

	/**
	 * Shared click behaviour for every friend photo in this file: close the panel and visit the
	 * farm of the button's user_id. The FriendData is read at click time, so pooled buttons visit
	 * whoever they currently show.
	 */
	public static void setPhotoButtonTL(final MedievalFarmGame game, final PhotoButton photoButton){
		photoButton.setTouchListener(new ButtonTouchListener() {
			@Override
			public void handleClick() {
				game.getUIManager().getFriendMenu().close();
				game.getGameManager().starVisitOtherFarm(photoButton.getFriendData().user_id);
			}
		});
	}

	/**
	 * On success the friends tab is rebuilt and selected; on failure (all slots used) nothing on
	 * screen changes.
	 */
	public boolean addFollowTo(UserData userData){
		boolean result = friendsController.addFollowTo(userData);
		if(result){
			friendsController.update();
			selectFriendList(FRIENDS);
		}

		return result;
	}

	@Override
	public void close(){
		menuState = NEEDCLOSE;
	}

	@Override
	public TouchAble detectTouch(int stageX, int stageY, int pointer, int button){
		// When not fake-visible, only friendBt is tested, with stage coordinates shifted into the
		// menu's local space by subtracting the menu's position.
		return isFakeVisible ? (super.detectTouch(stageX, stageY, pointer, button)) : (
				(!isFakeVisible) ? friendBt.detectTouch((int)(stageX - getX()), (int)(stageY - getY()), pointer, button) : null);
	}

	@Override
	public void dispose() {

	}

	public boolean isFBFriend(String userID){
		return friendsController.isFBFriend(userID);
	}

	public boolean isFakeVisible(){
		return isFakeVisible;
	}

	public boolean isFollowTo(String userID){
		return friendsController.isFollowTo(userID);
	}

	/**
	 * Mirror of closeMenu; isFakeVisible and pane visibility were already set by open(), so this
	 * only moves the panel and marks it OPENED at the end.
	 */
	private void openMenu(float delta){
		animTime -= delta;
		if(animTime<=0){
			animTime = 0;
			menuState = OPENED;
		}
		float x = animTime/animDuration;
		vpY = (int)(baseY - slideOffset * ((x)*(x - 2)));
		setY(game.getMainScreen().getUIVPY()+vpY);
	}

	@Override
	public void open(){
		// Other menus that compete for the screen are closed first; the pane is shown at once so
		// its content slides in with the panel.
		game.getUIManager().closeOppositeMenu();
		menuState = NEEDOPEN;
		friendInterface.setIsShowFriendBtOnly(false);

		scrollPane.setVisible(true);
		isFakeVisible = true;

		// Custom friends are rebuilt only when the friend book's update code changed, and only
		// then is FRIENDS reselected; otherwise the last selected tab stays.
		if(friendsController.tryReInsertCustomFriends()){
		    selectFriendList(FRIENDS);
        }

        // The badge shows the number of pending friend requests and is hidden when there are none.
        if(game.getFriendBookManager().getFriendRequests().size > 0){
            friendRequestNumBg.setIsVisible(true);
            friendRequestNumLabel.setIsVisible(true);
            friendRequestNumLabel.setText(game.getFriendBookManager().getFriendRequests().size + "");
        }else{
            friendRequestNumBg.setIsVisible(false);
            friendRequestNumLabel.setIsVisible(false);
        }

		// Requests fresh Facebook friend data on every open.
		game.getGameManager().getCFacebookManager().getFBFData();

	}

	/**
	 * If the user is not followed, nothing is removed, but the friends tab is still rebuilt and
	 * selected.
	 */
	public void removeFollowTo(String userID){
		friendsController.removeFollowTo(userID);
		friendsController.update();
		selectFriendList(FRIENDS);
	}

	/**
	 * New photo buttons are created for helpers and followers on every call. Follow-tos are added
	 * by removing and then re-adding each user, so a repeated user replaces its slot instead of
	 * taking a second one; users beyond the six free slots are dropped because addFollowTo's false
	 * result is ignored.
	 */
	@Override
	public void setData(){
		// LATEST HELPERS
		LinkedList<FriendData> lastHelperDatas = game.getDataManager().getDynamicDataManager().getFriendDataManager()
				.getLastHelperDatas();
		lastHelpers.clear();
		for (FriendData data : lastHelperDatas) {
			PhotoButton photoButton = PhotoButton.createButton(game, 0);
			photoButton.setFriendData(data);
			photoButton.setLevelLabel(data.user_level);
			photoButton.setNameLabel(data.name);
			FriendMenu.setPhotoButtonTL(game, photoButton);

			lastHelpers.add(photoButton);
		}

		// FOLLOWERS
		LinkedList<FriendData> followerDatas = game.getDataManager().getDynamicDataManager().getFriendDataManager()
				.getFollowerDatas();
		followers.clear();
		for (FriendData data : followerDatas) {
			PhotoButton photoButton = PhotoButton.createButton(game, 0);
			photoButton.setFriendData(data);
			photoButton.setLevelLabel(data.user_level);
			photoButton.setNameLabel(data.name);
			FriendMenu.setPhotoButtonTL(game, photoButton);

			followers.add(photoButton);
		}

		// FRIENDS
		LinkedList<FriendData> followTos = game.getDataManager().getDynamicDataManager().getFriendDataManager()
				.getFollowToDatas();
		for (FriendData data : followTos) {
			friendsController.removeFollowTo(data.user_id);
			friendsController.addFollowTo(data);
		}

		friendsController.update();
		selectFriendList(FRIENDS);
	}

	/**
	 * Focus stays on the friend button until its next click fires and clears the listener.
	 */
	public void setOpenListener(TutorialAction openListener){
		this.openListener = openListener;
		friendBt.setIsFocus(true);
	}

	public void setVisitNPCListener(TutorialAction action) {
		friendsController.setVisitNPCListener(action);
	}

	@Override
	public void update(float delta){
		super.update(delta);
		// Only the two pending states do work; the settled states leave the position untouched.
		switch (menuState){
			case CLOSED:
			case OPENED:
				break;
			case NEEDOPEN:
				openMenu(delta);
				break;
			case NEEDCLOSE:
				closeMenu(delta);
				break;
		}
	}

	public void updateWithFBLogin(){
		friendsController.updateWithFBLogin();
		selectFriendList(FRIENDS);
	}

	public void updateWithFBLogout(){
		friendsController.updateWithFBLogout();
		selectFriendList(FRIENDS);
	}

	/**
	 * Rebuilds fbFriends from the stored data before the list is rebuilt as logged in, so the new
	 * Facebook friends are included.
	 */
	public void updateWithSetFBF(){
		friendsController.setFBFriendsByData();
		friendsController.updateWithFBLogin();
		selectFriendList(FRIENDS);
	}

	//friendInterface
	private static class FMTableInterface extends TableInterface{

		private UIObject friendBt;
		private boolean isShowFriendBtOnly = false;

		@Override
		public TouchAble detectTouch(int stageX, int stageY, int pointer, int button){
			if(!isShowFriendBtOnly)
				return super.detectTouch(stageX, stageY, pointer, button);
			else if(friendBt!=null)
				return friendBt.detectTouch(stageX, stageY, pointer, button);
			return null;
		}

		@Override
		public void draw(Batch g, float delta){
			if(!isShowFriendBtOnly)
				super.draw(g, delta);
			else if(friendBt!=null)
				friendBt.draw(g, delta);
		}

		public void setFriendBt(UIObject friendBt) {
			this.friendBt = friendBt;
		}

		public void setIsShowFriendBtOnly(boolean isShowFriendBtOnly) {
			this.isShowFriendBtOnly = isShowFriendBtOnly;
		}
	}

	/**
	 * Four tab buttons, 148, 280, 230 and 230 wide, placed at x = 0, 148, 428 and 658, for 888 in
	 * total. Button i carries tab constant i: the help icon for NEED_HELP, then labels for last
	 * helpers, friends and followers.
	 */
	private static class FSelectBar extends StaticHolder{

		private Array<FSelectButton> selectButtons = new Array<FSelectButton>(4);

		public FSelectBar(MedievalFarmGame game, FriendMenu friendMenu){
			super(game);

			GraphicUIObject helpedICON 	= new GraphicUIObject(game);
			helpedICON.setGraphic(new ToggleUIGraphic(
					game.getGraphicManager().getUITextureAtlas(15).createSprite("friend_help_off"),
					game.getGraphicManager().getUITextureAtlas(15).createSprite("friend_help_on")));

			CLabel[] labels = new CLabel[3];

			String[] stringTables = new String[3];
			stringTables[0] 	= game.getResourceBundleManager().getString("normalPhase.latestHelpers");
			stringTables[1] 	= game.getResourceBundleManager().getString("normalPhase.friends");
			stringTables[2] 	= game.getResourceBundleManager().getString("normalPhase.followers");

			int sizeTables[] = {148, 280, 230, 230};

			for(int i = 0; i < labels.length; i++){
				labels[i] = new CLabel(game, 33, LabelManager.defaultColor, true);
				labels[i].setTextBounding(true, true);
				// Label widths come from the next button's width less 40: 240, 190 and 190,
				// keeping each label within its own button.
				labels[i].setSize(sizeTables[i + 1]-40, 106);
				labels[i].setLabelAlignment(1);
				labels[i].setText(stringTables[i]);
			}


			UIObject[]	contents 	= new UIObject[4];
			contents[0] = helpedICON;
			contents[1] = labels[0];
			contents[2] = labels[1];
			contents[3] = labels[2];

			int x = 0;
			for(int i = 0; i < contents.length; i++){
				FSelectButton selectButton = new FSelectButton(game, friendMenu, sizeTables[i], i, contents[i]);
				UIUtil.setHolderSizeToBounding(selectButton);
				selectButton.setPosition(x, -2);
				selectButton.setOrigin(selectButton.getWidth() * 0.5f, 0);
				x += sizeTables[i];
				selectButtons.add(selectButton);
				addUIObject(selectButton);
			}

			UIUtil.setHolderSizeToBounding(this);
		}

		/**
		 * index must be 0 to 3; libGDX Array.get throws IndexOutOfBoundsException beyond the size.
		 * Every button is switched off first, so only one stays lit.
		 */
		public void selectButtonIndex(int index){
			for(int i = 0; i < selectButtons.size; i++){
				selectButtons.get(i).switchOnOff(false);
			}

			selectButtons.get(index).switchOnOff(true);
			matchUIGraphicPart();
		}
	}

	private static class FSelectButton extends ButtonHolder{

		private String[][] btGName = {
				{"friend_button-off", 		"friend_button-on"},
				{"friend_button_s-off", 	"friend_button_s-on"},
		};

		private FriendMenu friendMenu;

		private CLabel labelContent = null;
		private GraphicUIObject icon;

		private GraphicUIObject on;
		private GraphicUIObject off;

		private int buttonIndex;

		public FSelectButton(MedievalFarmGame game, FriendMenu friendMenu, int width, int index, UIObject content) {
			super(game);

			this.setSize(width, 106);
			this.friendMenu = friendMenu;

			buttonIndex = index;

			if(content instanceof CLabel)
				this.labelContent = (CLabel)content;
			else
				this.icon = (GraphicUIObject)content;

			int splitX, splitY;
			int iconIndex;

			// Only the 148-wide first button falls below 226; it uses the small graphic with no
			// nine-patch split, and the wider buttons stretch the large graphic with 113 splits.
			if(width<226){
				iconIndex = 1;
				splitX = 0;
				splitY = 0;
			}else{
				iconIndex = 0;
				splitX = 113;
				splitY = 113;
			}

			off = new GraphicUIObject(game);
			TextureAtlas.AtlasRegion offRegion = game.getGraphicManager().getUITextureAtlas(15).findRegion(btGName[iconIndex][0]);
			off.setGraphic(new NinePatchGraphic(new CNinePatch(offRegion, splitX, splitY, 0, 0)));
			off.setSize(getWidth(), getHeight());

			on = new GraphicUIObject(game);
			TextureAtlas.AtlasRegion onRegion 	= game.getGraphicManager().getUITextureAtlas(15).findRegion(btGName[iconIndex][1]);
			on.setGraphic(new NinePatchGraphic(new CNinePatch(onRegion, splitX, splitY, 0, 0)));
			on.setSize(getWidth(), getHeight());

			// Centres the icon or label inside the button.
			content.setPosition(
					UIUtil.getCentralX(content.getWidth(), this.getWidth()),
					UIUtil.getCentralY(content.getHeight(), this.getHeight()));

			this.addUIObject(off);
			this.addUIObject(on);
			this.addUIObject(content);

			setTouchListener(new ButtonTouchListener() {
				@Override
				public void handleClick() {
					friendMenu.selectFriendList(buttonIndex);
				}
			});
		}

		/**
		 * Swaps the on and off backgrounds; only the icon button also flips its ToggleUIGraphic,
		 * since label buttons have no toggle graphic.
		 */
		public void switchOnOff(boolean onOff){
			on.setIsVisible(onOff);
			off.setIsVisible(!onOff);

			if(labelContent == null && icon != null){
				if(onOff)((ToggleUIGraphic)(icon.getUIGraphicPart())).setIsToggle(true);
				else ((ToggleUIGraphic)(icon.getUIGraphicPart())).setIsToggle(false);
			}


		}
	}

	/**
	 * Builds the friends tab from the login button, the NPC button, up to six followed users,
	 * Facebook friends and friend-book friends. Follow-to buttons live in fixed slots marked by
	 * followToUsages, and removed slots keep their button for reuse.
	 */
	public static class FriendsController {

		private PhotoButton[] followTos;
		private LinkedList<UIObject> friends;
		private LinkedList<UIObject> fbFriends;
		private boolean[] followToUsages;
		private LinkedList<UIObject> needHelps;
		private ButtonHolder loginBt;
		private PhotoButton npcBt;

		private MedievalFarmGame game;
		private TutorialAction visitNPCListener = null;

		public FriendsController(MedievalFarmGame game) {
			this.game = game;

			friends = new LinkedList<UIObject>();
			fbFriends = new LinkedList<UIObject>();
			followTos = new PhotoButton[MAX_FOLLOW_TO];
			followToUsages = new boolean[MAX_FOLLOW_TO];

			needHelps = new LinkedList<UIObject>();

			loginBt = PhotoButton.createFBLoginButton(game);
			loginBt.setTouchListener(new ButtonTouchListener() {
				@Override
				public void handleClick(){
					game.getGameManager().getCFacebookManager().fbLogin();
				}
			});
			npcBt = PhotoButton.createButton(game, 0);
			npcBt.setfbPhoto(game.getGraphicManager().getUITextureAtlas(15).findRegion("Tomas_friend_icon"));
			npcBt.setNameLabel(game.getResourceBundleManager().getString("npc.03.name"));
			npcBt.setLevelLabel(99);
			npcBt.setTouchListener(new ButtonTouchListener() {
				@Override
				public void handleClick(){
					// The NPC visit runs only in the GAME_LOOP state; in any other state the click
					// does nothing and the tutorial listener is kept.
					if (game.getGameFSM().getCurrentState() == GameState.GAME_LOOP) {
						game.getUIManager().getFriendMenu().close();
						game.getGameManager().starVisitOtherFarm("default-npc-peter");
						if (visitNPCListener != null) {
							visitNPCListener.callback();
							visitNPCListener = null;

							npcBt.setIsFocus(false);
						}
					}
				}

			});

			friends.add(loginBt);
			friends.add(npcBt);

		}

		/**
		 * Appends used follow-to slots in slot order, then Facebook friends when logged in, then
		 * replaces all friend-book entries with their current set.
		 */
		private void addBack(boolean isLogin){
			for(int i = 0; i < MAX_FOLLOW_TO; i++){
				if(followToUsages[i]){
					friends.add(followTos[i]);
				}
			}

			if(isLogin){
				for(UIObject object: fbFriends){
					friends.add(object);
				}
			}

			reInsertCustomFriends();

		}

		/**
		 * Starts at 0, so the first tryReInsertCustomFriends rebuilds unless the friend book also
		 * reports 0.
		 */
		private int curFriendUpdateCode = 0;
		private Array<UIObject> tempList = new Array<UIObject>();
		private Array<UIObject> customFriendPhotos = new Array<UIObject>();
		private Array<FriendData> customFriendDatas = new Array<FriendData>();
		/**
		 * Drops every entry whose class is exactly PhotoButton and is marked custom, then appends
		 * one pooled button per friend-book friend. The pool grows but never shrinks: if the book
		 * drops from 3 friends to 2, three buttons stay pooled and only the first two are
		 * appended.
		 */
		private void reInsertCustomFriends(){
			tempList.clear();
			UIObject object;
			for(int i = 0; i < friends.size(); i++){
				object = friends.get(i);

				if(object.getClass() == PhotoButton.class){
					if(!((PhotoButton)object).isCustomFriend)
						tempList.add(object);
				}else{
					tempList.add(object);
				}
			}

			friends.clear();
			int size = tempList.size;
			for(int i = 0; i < size; i++){
				friends.add(tempList.get(i));
			}

			Array<FriendBookMenuEntryData> customFriends = game.getFriendBookManager().getFriends();
			size = customFriends.size;
			PhotoButton photoButton;
			FriendData friendData;
			for(int i = 0; i < size; i++){
				// True when the pool has no entry at i: with 2 pooled entries and i = 2, 1 < 2
				// creates a third.
				if(customFriendDatas.size - 1 < i){
					friendData = new FriendData();
					customFriendDatas.add(friendData);

					photoButton = PhotoButton.createButton(game, 0);
					FriendMenu.setPhotoButtonTL(game, photoButton);
					photoButton.isCustomFriend = true;
					customFriendPhotos.add(photoButton);
				}

				friendData = customFriendDatas.get(i);
				photoButton = (PhotoButton)customFriendPhotos.get(i);

				friendData.facebook_id 	= "";
				friendData.user_id 		= customFriends.get(i).userId;
				friendData.name 		= customFriends.get(i).userName;
				friendData.user_level 	= customFriends.get(i).level;
				friendData.score 		= 0;

				photoButton.setFriendData(friendData);
				photoButton.setLevelLabel(friendData.user_level);
				photoButton.setNameLabel(friendData.name);

				friends.add(photoButton);
			}

		}

		/**
		 * Creates new buttons on every call and requests each Facebook photo as the button is
		 * made.
		 */
		private void setFBFriendsByData(){
			fbFriends.clear();
			LinkedList<FriendData> FBFriendDatas = game.getDataManager().getDynamicDataManager().getFriendDataManager()
					.getFBFriendDatas();
			for (FriendData data : FBFriendDatas) {
				PhotoButton photoButton = PhotoButton.createButton(game, 0);
				photoButton.setFriendData(data);
				photoButton.setLevelLabel(data.user_level);
				photoButton.setNameLabel(data.name);
				FriendMenu.setPhotoButtonTL(game, photoButton);

				fbFriends.add(photoButton);

				game.getGameManager().getFBPhotoManager().getFBPhoto(photoButton);
			}
		}

		/**
		 * Finds the first free slot, reuses that slot's old FriendData object if it has a button
		 * (so the object is overwritten in place), copies the user's fields with train_score as
		 * score, and delegates to the FriendData overload, which picks the same first free slot.
		 */
		public boolean addFollowTo(UserData userData){

			for(int i = 0; i < MAX_FOLLOW_TO; i++){
				if(!followToUsages[i]){
					FriendData friendData = (followTos[i] != null ? followTos[i].getFriendData() : new FriendData());

					friendData.user_id 		= userData.user_id;
					friendData.facebook_id 	= userData.facebook_id;
					friendData.name 		= userData.name;
					friendData.user_level 	= userData.user_level;
					friendData.score 		= userData.train_score;

					addFollowTo(friendData);
					return true;
				}
			}

			return false;
		}

		public LinkedList<UIObject> getFriends() {
			return friends;
		}

		public LinkedList<UIObject> getNeedHelps(){
			return needHelps;
		}

		/**
		 * Only entries whose class is exactly PhotoButton are compared; the login button and
		 * subclasses never match.
		 */
		public boolean isFBFriend(String userID){
			for(UIObject object: fbFriends){
				if(object.getClass() == PhotoButton.class && ((PhotoButton)object).getFriendData().user_id.equals(userID))return true;
			}
			return false;
		}

		public boolean isFollowTo(String userID){
			for(int i = 0; i < MAX_FOLLOW_TO; i++){
				if(followToUsages[i] && followTos[i] != null && followTos[i].getFriendData().user_id.equals(userID)){
					return true;
				}
			}
			return false;
		}

		/**
		 * Frees only the first matching slot; its button stays in followTos for reuse, and its
		 * Facebook photo is released by FB id.
		 */
		public void removeFollowTo(String userID){

			for(int i = 0; i < MAX_FOLLOW_TO; i++){
				if(followToUsages[i] && followTos[i] != null && followTos[i].getFriendData().user_id.equals(userID)){
					followToUsages[i] = false;
					game.getGameManager().getFBPhotoManager().removeFBPhoto(followTos[i].getFBID());
					return;
				}
			}

		}

		public void setVisitNPCListener(TutorialAction action) {
			visitNPCListener = action;
			npcBt.setIsFocus(true);
		}

		/**
		 * Returns true only when the friend book's update code differs from the last one seen,
		 * after recording the new code and rebuilding.
		 */
		public boolean tryReInsertCustomFriends(){
			if(game.getFriendBookManager().getFriendUpdateCode() != curFriendUpdateCode){
				curFriendUpdateCode = game.getFriendBookManager().getFriendUpdateCode();
				reInsertCustomFriends();
				return true;
			}else{
				return false;
			}

		}

		/**
		 * The login button appears only when Facebook is not turned off and not connected; the NPC
		 * button is always added, and the rest follows from the connection state.
		 */
		public void update(){

			boolean isFacebookConnected = GameSetting.isFacebookConnected;

			friends.clear();

			if(!GameSetting.isTurnOffFacebook() && !isFacebookConnected)
				friends.add(loginBt);
			friends.add(npcBt);

			addBack(isFacebookConnected);
		}

		/**
		 * Treats the user as connected regardless of GameSetting, so no login button is shown and
		 * Facebook friends are appended.
		 */
		public void updateWithFBLogin(){
			friends.clear();
			friends.add(npcBt);
			addBack(true);
		}

		public void updateWithFBLogout(){
			friends.clear();
			friends.add(loginBt);		// add login button
			friends.add(npcBt);

			addBack(false);
		}

		/**
		 * Takes the first free slot, creates its button only the first time the slot is used,
		 * stores the given FriendData, marks the slot used and requests its photo. Returns false
		 * with no change when all six slots are taken.
		 */
		public boolean addFollowTo(FriendData friendData){
			for(int i = 0; i < MAX_FOLLOW_TO; i++){
				if(!followToUsages[i]){

					if(followTos[i] == null){
						followTos[i] = PhotoButton.createButton(game, 0);
						FriendMenu.setPhotoButtonTL(game, followTos[i]);
					}

					followTos[i].setFriendData(friendData);
					followTos[i].setLevelLabel(friendData.user_level);
					followTos[i].setNameLabel(friendData.name);
					followToUsages[i] = true;

					game.getGameManager().getFBPhotoManager().getFBPhoto(followTos[i]);

					return true;
				}
			}

			return false;
		}

	}
}
