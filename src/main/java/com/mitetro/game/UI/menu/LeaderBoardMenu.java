/*
 * Shows a popup leaderboard with world and friend rankings in a scrolling list, plus the player's
 * own row pinned below it. The constructor lays out the menu and calls select before any data
 * exists, so only the subtitle is set and the loading icon stays visible. The first open sends a
 * server request. When it answers, updateCallback records success, hides the icon and re-runs
 * select, which copies the RNT data manager's arrays into LeaderBoardInterface. That interface
 * holds a pool of 20 LeaderEntry rows and, for longer lists, moves them in a ring as the pane
 * scrolls.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.ButtonTouchNDListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.ComplicatedGraphic;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.menu.subMenuPart.TapWindow;
import com.mitetro.game.UI.menu.topMenu.TopUIMenu;
import com.mitetro.game.data.RankEntryData;
import com.mitetro.game.data.dataManager.RNTDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.serverCommunication.ServerRequestHandler;
import com.mitetro.game.tool.LabelManager;

public class LeaderBoardMenu extends ScrollPopupMenu{
	/**
	 * Tab ids used by select, by the tab click handlers and by tapWindow.switchButton to keep the
	 * highlighted tab matching currentType.
	 */
	private static final int WORLD = 0;
	private static final int FRIEND = 1;
	
	private LeaderBoardInterface scrollPaneInterface;
	private CScrollPane scrollPane;
	
	private CLabel subTitleLabel;
	private LeaderEntry userEntry;
	
	private TapWindow tapWindow;
	
	private int currentType;
	private TopUIMenu.LoadingIcon loadingIcon;
	
	/**
	 * Set only by updateCallback; while false, select changes the subtitle but leaves the list
	 * rows as they are.
	 */
	private boolean hasDataSet;
	/**
	 * Set true once the request is started and never reset here, so later opens show the data
	 * already received without asking again.
	 */
	private boolean hasAskData;
	
	public LeaderBoardMenu(final MedievalFarmGame game ) {
		super(game);
		
		hasDataSet = false;
		hasAskData = false;
		
		currentType = WORLD;
		
		// Layout coordinates below are in this 1334x815 design space; fitMenuToUIVP scales the
		// menu to the viewport afterwards.
		this.setSize(1334, 815);
		
		GraphicUIObject baseUI = new GraphicUIObject(game);
		baseUI.setGraphic(UIUtil.createMenuBaseA(game, 1, 1310, 736));	
		baseUI.setPosition(0, 0);
		
		TitleBoard title = new TitleBoard(game);
		title.setPosition(UIUtil.getCentralX(title.getWidth(), (int)this.getWidth()), 680);
		title.setTitle(game.getResourceBundleManager().getString("ui.leaderBoard.title"));
		
		UIObject closeButton = createStandarCloseBt();
		closeButton.setPosition(1180, 630);
		
		tapWindow = TapWindow.createLeaderBoardTapWindow(game, 940, 420, new ButtonTouchListener.ClickHandler() {
			@Override
			public void click() {
				select(WORLD);
			}
		}, new ButtonTouchListener.ClickHandler() {
			@Override
			public void click() {
				select(FRIEND);
			}
		});
		tapWindow.setPosition(114, 180);
		
		scrollPaneInterface = new LeaderBoardInterface(game, 940, 420);
		scrollPane = new CScrollPane(scrollPaneInterface);
		scrollPane.setSize(940, 420);
		scrollPane.setPosition(250, 180);
		
		subTitleLabel = new CLabel(game, 33, LabelManager.defaultColor, false);
		subTitleLabel.setSize(800, 60);
		subTitleLabel.setLabelAlignment(1);
		subTitleLabel.setPosition(UIUtil.getCentralX(subTitleLabel.getWidth(), this.getWidth()), 600);
		
		userEntry = new LeaderEntry(game, false);
		// Adding 250 matches the scroll pane's x position, so the user row is centred under the
		// pane rather than under the menu.
		userEntry.setPosition(UIUtil.getCentralX(userEntry.getWidth(), scrollPaneInterface.getWidth()) + 250, 75);
		
		loadingIcon = new TopUIMenu.LoadingIcon(game);
		// Offsets of 250 and 180 are the scroll pane's position, so the icon sits in the middle of
		// the list area.
		loadingIcon.setPosition(UIUtil.getCentralX(loadingIcon.getWidth(), scrollPaneInterface.getWidth()) + 250,
				UIUtil.getCentralY(loadingIcon.getHeight(), scrollPane.getHeight()) + 180);
		loadingIcon.setIsVisible(true);

		this.addUIObject(baseUI);
		this.addUIObject(title);
		this.addUIObject(closeButton);
		this.addUIObject(tapWindow);
		this.addScrollPane(scrollPane);
		this.addUIObject(userEntry);
		this.addUIObject(subTitleLabel);
		this.addUIObject(loadingIcon);
		
		// hasDataSet is still false here, so this call only sets the subtitle.
		select(currentType);
		
		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(game, this);
		this.matchUIGraphicPart();
	}
	
	private void select(int type){
		currentType = type;
		if(type == WORLD){
			subTitleLabel.setText(game.getResourceBundleManager().getString("ui.leaderBoard.globalRanking"));
		}else{
			subTitleLabel.setText(game.getResourceBundleManager().getString("ui.leaderBoard.friendRanking"));
		}
		
		if(hasDataSet){
			RNTDataManager rntDataManager = game.getDataManager().getDynamicDataManager().getRNTDataManager();
			if(type == WORLD){
				int entrysSize = rntDataManager.getWorldRankDataSize();
				RankEntryData[] datas = rntDataManager.getWorldRankDatas();
				scrollPaneInterface.setData(datas, entrysSize);
			}else{	// friend data.
				int entrysSize = rntDataManager.getFriendRankDataSize();
				// An empty friend list clears the rows last shown.
				if(entrysSize > 0){
					RankEntryData[] datas = rntDataManager.getFriendRankDatas();
					scrollPaneInterface.setData(datas, entrysSize);
				}else{
					scrollPaneInterface.setData(null, 0);
				}
			}
			// setData has just resized the interface to fit the new row count, so the pane is
			// returned to the top and laid out again before drawing.
			scrollPane.setScrollY(0);
			scrollPane.layout();
			scrollPane.matchUIGraphicPart();
			scrollPane.updatePaneInterfacePrePosition();
			
		}
	}

	@Override
	public void open(){
		super.open();
		// Only the first open sends the request; the response path ends in updateCallback.
		if(!hasAskData){
			ServerRequestHandler requestHandler = new ServerRequestHandler(game.getServerResponseHandler(),
					GameSetting.domain, GameSetting.versionCode, 10);
			requestHandler.initForGeneralAPI(10, GameSetting.user_id);
			requestHandler.start();
			hasAskData = true;
		}
	}
	
	@Override
	public void setData(){
		userEntry.upateView(game.getDataManager().getDynamicDataManager().getRNTDataManager().getUserRankData());
	}
	
	/**
	 * On failure the icon stays visible and select keeps the previous rows, because hasDataSet is
	 * false.
	 */
	public void updateCallback(boolean success){
		hasDataSet = success;
		loadingIcon.setIsVisible(!success);
		select(currentType);
		tapWindow.switchButton(currentType);
	}
	
	public void updateUserEntryView(){
		userEntry.upateView(game.getDataManager().getDynamicDataManager().getRNTDataManager().getUserRankData());
	}
	
	/**
	 * One 850x80 ranking row. List rows use the blue background and the pinned user row uses the
	 * green one.
	 */
	private static class LeaderEntry extends ButtonHolder{
		/**
		 * Null until upateView runs; the click handler passes it to starVisitOtherFarm, so
		 * clicking a row visits that user's farm.
		 */
		private String userId = null;
		private CLabel[] labels;
		private GraphicUIObject upArrow;
		private GraphicUIObject downArrow;
		
		public LeaderEntry(final MedievalFarmGame game, boolean isBlueBackground) {
			super(game);
			
			setSize(850, 80);
			
			TextureAtlas atlas = game.getGraphicManager().getUITextureAtlas(47);
			
			if(isBlueBackground == true){
				this.setBackground(new NinePatchGraphic(new CNinePatch(atlas.findRegion("blue_namebox"), 40, 40, 0, 0)));
			}else{
				this.setBackground(new NinePatchGraphic(new CNinePatch(atlas.findRegion("green_namebox"), 40, 40, 0, 0)));
			}
			
			SimpleUIGraphic topLine = new SimpleUIGraphic(atlas.createSprite("shell_TB_M"));
			topLine.setSize(this.getWidth()-60, topLine.getHeight());
			SimpleUIGraphic bottomLine = new SimpleUIGraphic(atlas.createSprite("shell_TB_M"));
			bottomLine.setSize(this.getWidth()-60, bottomLine.getHeight());
			SimpleUIGraphic leftSpade = new SimpleUIGraphic(atlas.createSprite("shell_RL"));
			SimpleUIGraphic rightSpade = new SimpleUIGraphic(atlas.createSprite("shell_RL"));
			rightSpade.setFlip(true, false);
			SimpleUIGraphic heroicon = new SimpleUIGraphic(atlas.createSprite("rankno"));
			NinePatchGraphic groove = new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(47).findRegion("rankno"), 30, 30, 0, 0));
			groove.setSize(240, groove.getHeight());
			SimpleUIGraphic expicon = new SimpleUIGraphic(atlas.createSprite("exp_icon"));
			SimpleUIGraphic helmicon = new SimpleUIGraphic(atlas.createSprite("helm"));
			
			UIGraphicPart[] uis = {topLine, bottomLine, leftSpade, rightSpade, heroicon, groove, expicon, helmicon};
			// Each offset pairs by index with uis. For example, topLine sits at y = 80 - 5 = 75
			// and rightSpade at x = 850 - 45 = 805.
			int[][] posis = {
					{30, (int)getHeight() - 5},
					{30, 5},
					{-5, -5},
					{(int)getWidth() - 45, -5},
					{80, 20},
					{530, 20},
					{150, 0},
					{750, 10},
			};
			
			ComplicatedGraphic complicatedGraphic = new ComplicatedGraphic(uis, posis);
			complicatedGraphic.setPosition(0, 0);

			GraphicUIObject detail = new GraphicUIObject(game);
			detail.setGraphic(complicatedGraphic);
			
			upArrow = new GraphicUIObject(game);
			upArrow.setGraphic(new SimpleUIGraphic(atlas.createSprite("UP")));
			upArrow.setPosition(98, 60);
			
			downArrow = new GraphicUIObject(game);
			downArrow.setGraphic(new SimpleUIGraphic(atlas.createSprite("DOWN")));
			downArrow.setPosition(98, 5);
			
			// Label roles as filled by upateView: 0 rank, 1 size of the rank change, 2 level, 3
			// name, 4 score.
			labels = new CLabel[5];
			labels[0] = new CLabel(game, 33, Color.WHITE, true);
			labels[0].setPosition(25, 20);
			
			labels[1] = new CLabel(game, 33, LabelManager.defaultColor, false);
			labels[1].setPosition(100, 20);
			
			labels[2] = new CLabel(game, 33, Color.WHITE, true);
			labels[2].setSize(60, 50);
			labels[2].setTextBounding(true, true);
			labels[2].setLabelAlignment(2);
			labels[2].setPosition(160, 20);
			
			labels[3] = new CLabel(game, 33, Color.WHITE, true, false, true);
			labels[3].setTextBounding(true, true);
			labels[3].setLabelAlignment(8);
			labels[3].setSize(270, 50);
			labels[3].setPosition(250, 20);
			
			labels[4] = new CLabel(game, 33, LabelManager.defaultColor, false);
			labels[4].setTextBounding(true, true);
			labels[4].setLabelAlignment(1);
			labels[4].setSize(190, 50);
			labels[4].setPosition(560, 20);

			
			addUIObject(detail);
			addUIObject(upArrow);
			addUIObject(downArrow);
			for(int i = 0; i < 5; i++){
				addUIObject(labels[i]);
			}
			
			this.setTouchListener(new ButtonTouchNDListener() {
				@Override
				public void handleClick() {
					game.getGameManager().starVisitOtherFarm(userId);
				}
			});
		}
		
		public void upateView(RankEntryData data){
			userId = data.user_id;
			
			// Rows are reused for different data, so both arrows are hidden first; otherwise an
			// arrow from the previous data would stay visible.
			upArrow.setIsVisible(false);
			downArrow.setIsVisible(false);
			int rank = data.rank;
			// A rank of zero or below is shown as "=" instead of a number.
			if(rank > 0){
				labels[0].setText(Integer.toString(rank));
			}else{
				labels[0].setText("=");
			}
			int rankDiff = data.rank_diff;
			// Example: rank_diff -3 shows "3" with the down arrow, +2 shows "2" with the up arrow,
			// and 0 shows "=" with neither arrow.
			if(rankDiff != 0){
				labels[1].setText(Integer.toString(Math.abs(rankDiff)));
				if(data.rank_diff > 0){
					upArrow.setIsVisible(true);
				}else{
					downArrow.setIsVisible(true);
				}
			}else{
				labels[1].setText("=");
			}
			labels[2].setText(Integer.toString(data.user_level));
			labels[3].setFontScale(1.37f);
			labels[3].setText(data.name);
			labels[4].setText(Integer.toString(data.score));
		}
	}
	
	/**
	 * Content of the scroll pane. It fills at most 20 pooled rows from a RankEntryData array, and
	 * update recycles them when the data is longer than the pool.
	 */
	private static class LeaderBoardInterface extends CScrollPaneInterface{
		private com.badlogic.gdx.utils.Array<LeaderEntry> entrys;
		
		// variable use to recycle entry.
		private final int entryHeight = 80;
		private final int entryGap = 20;
		/**
		 * Pool size captured when recycling starts; it is the wrap-around bound for both ring
		 * indices below.
		 */
		private int entrysSize;
		private boolean isReuseEntry = false;
		/**
		 * Index into datas of the data shown by the row that entryHeadPtr points at.
		 */
		private int dataHeadPtr;
		/**
		 * Ring index in entrys of the row showing datas[dataHeadPtr]. The entry just before it in
		 * the ring is the bottom row.
		 */
		private int entryHeadPtr;
		private int dataSize;
		private RankEntryData[] datas;
		
		public LeaderBoardInterface(final MedievalFarmGame game, int mGameViewWidth, int mGameViewHeight) {
			super();
			
			entrys = new com.badlogic.gdx.utils.Array<LeaderEntry>(20);
			// With 100 px per row, 20 rows cover 2000 px, far more than the 420 px visible area,
			// so rows can be moved off-screen before they are needed.
			for(int i = 0; i < 20; i++){
				LeaderEntry leaderEntry = new LeaderEntry(game, true);
				entrys.add(leaderEntry);
			}

			this.setSize(mGameViewWidth, mGameViewHeight);
		}
		
		private void setDefaultEntryPos(){
			// The first row's bottom edge is one row plus gap below the top, and each later row is
			// 100 px lower. With height 600, rows sit at 500, 400, ... downward.
			int startY = (int)this.getHeight() - entryHeight - entryGap;
			int size = entrys.size;
			for(int i = 0; i < size; i++){
				LeaderEntry entry = entrys.get(i);
				int posX = UIUtil.getCentralX(entry.getWidth(), (int)this.getWidth());
				float posY = startY - i * (entryHeight+entryGap) + this.getY();
				entry.setPosition(posX, posY);
			}
		}
		
		public void setData(RankEntryData data[], int dataSize){
			this.datas = data;
			this.dataSize = dataSize;
			// Height leaves room for one extra row. For example, 5 entries give (20 + 80) * 6 =
			// 600 px, and null data with size 0 gives 100 px.
			this.setSize(this.getWidth(), (entryGap + entryHeight) * (dataSize + 1));
			
			if(data != null){
				// Recycling is used only when there are more data items than pooled rows. For
				// example, 50 entries start with both pointers at 0 and rows showing datas[0..19].
				if(dataSize > entrys.size){
					entryHeadPtr = 0;
					dataHeadPtr = 0;
					isReuseEntry = true;
					entrysSize = entrys.size;
				}else{
					isReuseEntry = false;
				}
			}else{
				isReuseEntry = false;
			}

			setDefaultEntryPos();
			this.setPosition(0, 0);
			
			int size = entrys.size;
			// The number of rows filled is the smaller of the pool size and dataSize. With null
			// data and size 0, the loop never reads the array.
			if(dataSize <= size){
				size = dataSize;
			}
			
			// All rows are detached first, so rows from a longer previous list do not remain when
			// the new list is shorter.
			this.removeAllUIObject();
			for(int i = 0; i < size; i++){
				LeaderEntry entry = entrys.get(i);
				this.addUIObject(entry);
				entry.upateView(data[i]);
				entry.matchUIGraphicPart();
			}
		}

		@Override
		public void update(float delta){
			super.update(delta);
			// Runs every frame and moves at most one row to the top and one row to the bottom per
			// call.
			if(isReuseEntry && entrys.size > 0){
				LeaderEntry leaderEntry = entrys.get(entryHeadPtr);
				// If the head row has moved below table.getHeight() and earlier data exists, the
				// bottom row in the ring is moved 100 px above the head and becomes the new head.
				if(leaderEntry.getY() < table.getHeight() && dataHeadPtr > 0){
					int recycleIndex = entryHeadPtr - 1;
					if(recycleIndex < 0){
						recycleIndex = entrysSize - 1;
					}
					LeaderEntry recycleEntry = entrys.get(recycleIndex);
					recycleEntry.setY(leaderEntry.getY() + entryHeight + entryGap);
					recycleEntry.matchUIGraphicPart();
					
					entryHeadPtr--;
					if(entryHeadPtr < 0){
						entryHeadPtr = entrysSize - 1;
					}
					
					dataHeadPtr--;
					// The new head row shows the item one before the old head. For example, with
					// dataHeadPtr 5, it shows datas[4].
					entrys.get(entryHeadPtr).upateView(datas[dataHeadPtr]);
				}
				
				int preIndex = entryHeadPtr - 1;
				if(preIndex < 0){
					preIndex = entrysSize - 1;
				}
				leaderEntry = entrys.get(preIndex);
				
				int nIndex = dataHeadPtr + entrysSize;
				// If the bottom row's top edge is above 0 and more data remains, the head row
				// moves 100 px below it. Example with a pool of 20 and dataHeadPtr 0: nIndex is
				// 20, entry 0 moves under entry 19, the head becomes 1 and entry 0 shows
				// datas[20].
				if((leaderEntry.getY()+leaderEntry.getHeight()) > 0 && nIndex < dataSize){
					int recycleIndex = entryHeadPtr;
					entrys.get(recycleIndex).setY(leaderEntry.getY()-entryHeight-entryGap);
					entrys.get(recycleIndex).matchUIGraphicPart();
					entryHeadPtr++;
					if(entryHeadPtr >= entrysSize){
						entryHeadPtr = 0;
					}
					
					// The wrapped index just behind the advanced head points back at the entry
					// that was just moved, which is the one given the new data.
					int dataIndex = entryHeadPtr - 1;
					if(dataIndex < 0){
						dataIndex = entrysSize - 1;
					}
					entrys.get(dataIndex).upateView(datas[nIndex]);
					dataHeadPtr++;
				}
			}
		}
	}
}
