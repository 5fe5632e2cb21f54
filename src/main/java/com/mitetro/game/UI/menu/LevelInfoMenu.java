/*
 * Builds a popup menu that shows the rewards for the player's next level and, when the current
 * level has threshold data, the mid-level rewards placed along the experience bar. Each open calls
 * setSubView, which refreshes LevelUpRewardHolder and MidLevelRewardHolder from the dynamic data
 * manager. It then stacks them with 50-unit gaps inside one StaticHolder and hands that container
 * to a vertical scroll pane scrolled back to the top. Both holders are built once in the
 * constructor and reused on every open. Menu.coor is a shared scratch vector for converting child
 * positions between coordinate spaces.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.LevelPercentageBar;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.ToggleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.UI.menu.subMenuPart.TapWindow;
import com.mitetro.game.data.LevelThresholdData;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.data.dataManager.StaticDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.gameManager.RewardManager;
import com.mitetro.game.tool.ResourceBundleManager;

public class LevelInfoMenu extends ScrollPopupMenu {
	
	// Sub View
	public static final int USERINFO = 0;
	/**
	 * Sub-view codes for setSubView; any value other than USERINFO takes the reward-layout branch.
	 */
	public static final int LEVELUPREWARD = 1;

	/**
	 * Shows the current level's experience bar with up to ten threshold markers above it, and
	 * reveals each marker's reward item once the user's experience has reached that threshold.
	 */
	private static class MidLevelRewardHolder extends StaticHolder {

		private MidLevelBar midLevelBar;
		private InfoBanner infoBanner;
		
		private Array<SimpleButton> thresholdBts;
		private Array<GraphicUIObject> rewardItems;
		/**
		 * Experience values per marker index, filled by updateUI and read by the touch listeners
		 * to show how much experience remains.
		 */
		private int[] thresholds;
		public MidLevelRewardHolder(final MedievalFarmGame game) {
			super(game);
			
			setSize(900, 400);
			
			infoBanner = new InfoBanner(game, 760);
			infoBanner.setTitle(game.getResourceBundleManager().getString("ui.levelInfo.midLevel.title"));
			infoBanner.setPosition(UIUtil.getCentralX(infoBanner.getWidth(), getWidth()),
					getHeight() - infoBanner.getHeight() - 30);
			
			midLevelBar = new MidLevelBar(game, 740);
			midLevelBar.setPosition(UIUtil.getCentralX(midLevelBar.getWidth(), getWidth()), 50);
			
			addUIObject(infoBanner);
			addUIObject(midLevelBar);
			
			thresholdBts = new Array<SimpleButton>(10);
			rewardItems = new Array<GraphicUIObject>(10);
			
			// Ten fixed slots, matching the ten buttons and reward items created below, so
			// updateUI can place at most ten thresholds per level.
			thresholds = new int[10];
			
			TextureAtlas uiAtlas = game.getGraphicManager().getUITextureAtlas(79);
			
			for (int i = 0; i < 10; i++) {
				final SimpleButton bt = new SimpleButton(game);
				bt.setGraphic(new ToggleUIGraphic(uiAtlas.createSprite("unknown_icon"), uiAtlas.createSprite("mid-level_Point")));
				bt.setSize(93, 107);
				bt.setIsVisible(false);
				
				final int index = i;
				bt.setTouchListener(new ButtonTouchListener() {
					
					@Override
					public boolean handleTouchDown(int worldX, int worldY) {
						ResourceBundleManager resourceBundle = game.getResourceBundleManager();
						int userExp = game.getDataManager().getDynamicDataManager().getUserExp();
						// Text is head + remaining exp + tail; for example, a threshold of 1200
						// with 900 user exp shows 300.
						String des = resourceBundle.getString("ui.levelInfo.midLevel.des.head")
								+ " " + (MidLevelRewardHolder.this.thresholds[index] - userExp) + " "
								+ resourceBundle.getString("ui.levelInfo.midLevel.des.tail");
								
						game.getUIManager().getTopUIMenu().getItemInfoHolder().setInfo(null, des);
						
						// Menu.coor is shared, so it is reset to the origin before converting the
						// button's position to UI stage coordinates.
						Menu.coor.set(0, 0);
						bt.toUIStageCoordinates(Menu.coor);
						
						// The info popup is placed 30 left of and 50 below the button's converted
						// position.
						game.getUIManager().getTopUIMenu().getItemInfoHolder().updatePosition((int) Menu.coor.x - 30, (int) Menu.coor.y - 50);

						return super.handleTouchDown(worldX, worldY);
					}
					
					@Override
					public boolean handleTouchUp(int worldX, int worldY) {
						// Releasing the button hides the info popup that touch-down opened.
						game.getUIManager().getTopUIMenu().getItemInfoHolder().cancelInfo();
						return super.handleTouchUp(worldX, worldY);
					}
				});
				
				GraphicUIObject item = new GraphicUIObject(game);
				item.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic("product-01-01")));
				
				rewardItems.add(item);
				
				thresholdBts.add(bt);
				
				addUIObject(bt);
				addUIObject(item);
				
			}
			
		}
		
		/**
		 * Hides every marker and reward item first, so slots left over from an earlier refresh
		 * never stay visible. Only levels 15 and up get a bar and markers; below that the holder
		 * is left with everything hidden.
		 */
		private void updateUI() {
			int count = thresholdBts.size;
			for (int i = 0; i < count; i++) {
				thresholdBts.get(i).setIsVisible(false);
				rewardItems.get(i).setIsVisible(false);
			}

			DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
			StaticDataManager staticDataManager = game.getDataManager().getStaticDataManager();
			int userLevel = dynamicDataManager.getUserLevel();
			if (userLevel >= 15) {
				
				int levelUpExp = staticDataManager.getLevelData(userLevel).level_up_exp;
				int userExp = dynamicDataManager.getUserExp();
				
				midLevelBar.updateUI(userLevel, userExp, levelUpExp);
				
				GraphicUIObject[] midLines = midLevelBar.getLevelPercentageBar().getMidLines();
				// Marker i follows mid line i of the percentage bar, so only lines the bar made
				// visible get a button. Each starts unfrozen and untoggled until the threshold
				// check below.
				for (int i = 0, n = midLines.length; i < n; i++) {
					if (midLines[i].isVisible()) {
						Menu.coor.set(0, 0);
						midLines[i].toTopTransformCoordinates(Menu.coor);
						SimpleButton bt = thresholdBts.get(i);
						bt.setIsVisible(true);
						bt.setIsFreeze(false);
						((ToggleUIGraphic)bt.getUIGraphicPart()).setIsToggle(false);
						
						bt.setPosition(0, 0);
						// Centres the button on the line's top-level x (shifted 5 right) and
						// raises it 30 above the line.
						bt.setPosition(Menu.coor.x - bt.getWidth() * 0.5f + 5, Menu.coor.y + 30);
					}
				}
				
				Array<LevelThresholdData> ltds = dynamicDataManager.getLevelThresholdData(userLevel);
				if (ltds != null) {
					int thresholdCount = ltds.size;
					if (thresholdCount > 0) {
						for (int i = 0; i < thresholdCount; i++) {
							// Stored for every threshold, reached or not, so touch-down can report
							// the remaining experience.
							thresholds[i] = ltds.get(i).threshold;
							
							// A reached threshold shows its item as a 100x100 graphic over the
							// button, 15 higher than centre. The button is frozen and toggled to
							// its second sprite.
							if (userExp >= ltds.get(i).threshold) {
								
								SimpleButton bt = thresholdBts.get(i);
								
								GraphicUIObject object = rewardItems.get(i);
								SimpleUIGraphic graphic = ((SimpleUIGraphic)object.getUIGraphicPart());
								graphic.getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(ltds.get(i).item_id));
								object.setSize(100, 100);
								object.setIsVisible(true);
								object.setPosition(
										UIUtil.getCentralX(object.getWidth(), bt.getWidth()) + bt.getX(),
										UIUtil.getCentralY(object.getHeight(), bt.getHeight()) + bt.getY() + 15);

								
								bt.setIsFreeze(true);
								((ToggleUIGraphic)bt.getUIGraphicPart()).setIsToggle(true);
							}
						}
					}
				}
				

			}
			
			matchUIGraphicPart();
			
		}
		
	}
	
	/**
	 * Level badge on the left and a nine-patch experience bar to its right, with the level number
	 * over the badge and an "exp/levelUpExp" text across the bar.
	 */
	private static class MidLevelBar extends StaticHolder {
		
		private LevelPercentageBar levelPercentageBar;
		private CLabel levelLabel;
		private CLabel expLabel;
		
		public MidLevelBar(MedievalFarmGame game, int width) {
			super(game);
			
			setSize(width, 74);
			
			// -----------------------
			// | 1  |       2        |
			// -----------------------
			GraphicUIObject leftBg = new GraphicUIObject(game);
			TextureAtlas levelBarAtlas = game.getGraphicManager().getUITextureAtlas(10);
			leftBg.setGraphic(new SimpleUIGraphic(levelBarAtlas.createSprite("score_bar_d")));
			leftBg.setPosition(0, 0);
			
			GraphicUIObject scoreBarBg = new GraphicUIObject(game);
			scoreBarBg.setGraphic(new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(5).findRegion("score_bar-d"), 38, 38, 0, 0)));
			// The bar background starts 90 in, past the badge. With a width of 740 it is 650 wide,
			// and the percentage bar inside it is 650 - 60 = 590.
			scoreBarBg.setSize(width - 90, 74);
			scoreBarBg.setPosition(90, 10);
			
			levelPercentageBar = LevelPercentageBar.createLevelBar(game, (int)scoreBarBg.getWidth() - 60);
			levelPercentageBar.setPosition(UIUtil.getCentralX(levelPercentageBar.getWidth(), scoreBarBg.getWidth()) + scoreBarBg.getX(),
					UIUtil.getCentralX(levelPercentageBar.getHeight(), scoreBarBg.getHeight()) + scoreBarBg.getY());
			
			levelLabel = new CLabel(game, 48, Color.WHITE, true, true);
			levelLabel.setSize(115, 110);
			levelLabel.setTextBounding(true, true);
			levelLabel.setLabelAlignment(1);
			levelLabel.setPosition(leftBg.getX() - 10, leftBg.getY());
			
			expLabel = new CLabel(game, 24, Color.WHITE, true, true);
			expLabel.setSize(scoreBarBg.getWidth(), 30);
			expLabel.setLabelAlignment(1);
			expLabel.setPosition(scoreBarBg.getX(), 10);
			
			addUIObject(scoreBarBg);	
			addUIObject(levelPercentageBar);
			addUIObject(leftBg);
			addUIObject(levelLabel);
			addUIObject(expLabel);
			
			matchUIGraphicPart();
		}
		
		private LevelPercentageBar getLevelPercentageBar() {
			return levelPercentageBar;
		}
		
		private void updateUI(int level, int exp, int levelUpExp) {
			// Float division: if levelUpExp is 0 the percentage becomes Infinity, or NaN when exp
			// is also 0, instead of throwing.
			levelPercentageBar.setPercentage(exp*1.0f/levelUpExp);
			levelPercentageBar.updateMidLevelUI();
			
			levelLabel.setText(Integer.toString(level));
			expLabel.setText(exp + "/" + levelUpExp );
		}
	}
	
	/**
	 * Fixed-height (128) title strip with a nine-patch background and a single centred label.
	 */
	private static class InfoBanner extends StaticHolder {
		
		private CLabel titleLabel;
		
		public InfoBanner(MedievalFarmGame game, int width) {
			super(game);
			
			setSize(width, 128);
			
			TextureAtlas textTextureAtlas = game.getGraphicManager().getUITextureAtlas(79);
			setBackground(new NinePatchGraphic(new CNinePatch(textTextureAtlas.findRegion("text_bg_c"), 90, 90, 0, 0)));
			
			titleLabel = new CLabel(game, 33, Color.WHITE, false, true);
			titleLabel.setTextBounding(true, true);
			titleLabel.setLabelAlignment(1);
			// The label is inset 50 on each side and sits 31 above the bottom edge.
			titleLabel.setSize(width - 100, 97);
			titleLabel.setPosition(50, 31);
			
			addUIObject(titleLabel);
			
		}
		
		public void setTitle(String title) {
			titleLabel.setText(title);
		}
		
	}
	
	/**
	 * Lays out the rewards for reaching the next level as a three-column grid of 180-unit cells
	 * under an InfoBanner. The holder's height grows with the number of items.
	 */
	private static class LevelUpRewardHolder extends StaticHolder {

		private InfoBanner infoBanner;
		
		/**
		 * Level the grid was last built for; -1 forces a build on the first updateUI.
		 */
		private int currentReferLevel = -1;
		
		public LevelUpRewardHolder(MedievalFarmGame game) {
			super(game);
			
			setSize(900, 0);

			infoBanner = new InfoBanner(game, 760);
			
		}
		
		private void updateUI() {
			int userLevel = game.getDataManager().getDynamicDataManager().getUserLevel();
			// Rebuilds only when the user's level has changed, so repeated opens at the same level
			// reuse the existing grid.
			if (currentReferLevel != userLevel) {
				currentReferLevel = userLevel;

				RewardManager rewardManager = game.getGameManager().getRewardManager();
				// Loads the rewards for the next level, currentReferLevel + 1; the id and count
				// arrays below are read by matching index.
				rewardManager.setLevelReward(currentReferLevel + 1, false);
				
				Array<String> itemIds = rewardManager.getLevelUpItemIds();
				Array<Integer> itemNums = rewardManager.getlevelUpItemNums();
				
				// Removes the previous grid and banner; the banner is added again after the items.
				clear();
				
				int width = (int) getWidth();
				
				int widthGap = 50;
				// Horizontal spacing splits the leftover width into four equal gaps around three
				// cells: (900 - 540) / 4 = 90.
				int gap = (int) ((width - 3 * 180*1.0f) / 4);
				
				// Banner height plus two 50 gaps plus one 180 row per started group of three. For
				// example, 4 items give 128 + 100 + 2*180 = 588.
				int height = infoBanner.getHeight() + widthGap + widthGap + (int) Math.ceil(itemIds.size*1.0f/3)*180;
				
				setSize(width, height);
				
				StaticItem item;
				int count = itemIds.size;
				int row = 0;
				int col = 0;
				for (int i = 0; i < count; i++) {
					item = game.getItemPool().obtainStaticItem(itemIds.get(i));
					item.setSize(169, 169);
					
					// Column c starts at c*180 + (c+1)*gap, so with gap 90 the columns begin at
					// 90, 360 and 630. The 169-unit item is offset within its cell by getCentralX.
					item.setX(col*180 + ((col + 1)*gap) + UIUtil.getCentralX(item.getWidth(), 180));
					// Rows count down from the top: row 0 sits 50 below the banner, and each
					// further row is 180 lower.
					item.setY(height - infoBanner.getHeight() - 50 - (row + 1)*180 + UIUtil.getCentralY(item.getHeight(), 180));
					
					// Only positive counts get a "+n" label; otherwise the label text is cleared,
					// since pooled items may carry text from earlier use.
					if (itemNums.get(i).intValue() > 0) {
						item.setLabelText("+" + itemNums.get(i));
						item.setLabelRefPos(item.getWidth() - 10, 20);
						item.setLabelType(6);
					} else {
						item.setLabelText("");
					}
					
					addUIObject(item);
					
					col++;
					
					if (col == 3) {
						col = 0;
						row += 1;
					}
				}
				
				ResourceBundleManager resourceBundle = game.getResourceBundleManager();
				infoBanner.setTitle(resourceBundle.getString("ui.levelInfo.levelup.title.head") + " " + (currentReferLevel + 1)
						+ resourceBundle.getString("ui.levelInfo.levelup.title.tail "));
				
				// The banner sits flush with the top edge of the computed height.
				infoBanner.setPosition(UIUtil.getCentralX(infoBanner.getWidth(), getWidth()), height - infoBanner.getHeight());
				addUIObject(infoBanner);
				
				matchUIGraphicPart();
				setSize(width, height);
				
			}
		}
	}
	
	private CScrollPane scrollPane;
	private StaticHolder levelUpInfoUi;
	private TitleBoard titleBar;
	
	private LevelUpRewardHolder levelUpRewardHolder;
	private MidLevelRewardHolder midLevelRewardHolder;
	
	/**
	 * Builds the frame, title board, close button, tab window and scroll pane once. It then fits
	 * and centres the menu in the UI viewport at the tab-menu scale.
	 */
	public LevelInfoMenu(final MedievalFarmGame game) {
		super(game);
		
		setSize(1210, 810);
		setScale(Menu.tapMenuScaleUp);

		GraphicUIObject base = new GraphicUIObject(game);
		base.setGraphic(UIUtil.createMenuBaseA(game, 1, 1210, 736));
		base.setPosition(0, 0);
		
		titleBar = new TitleBoard(game);
		titleBar.setPosition(UIUtil.getCentralX(titleBar.getWidth(), (int) getWidth()), 680);
		
		UIObject closeBt = createStandarCloseBt();
		closeBt.setPosition(1080, 630);
		
		TapWindow tapWindow = TapWindow.creteLevelInfoTapWindow(game, 900, 500, null, null);
		tapWindow.setPosition(UIUtil.getCentralX(tapWindow.getWidth(), (int)getWidth()), 120);
		// The tab window's button at index 1 is locked.
		tapWindow.getButton(1).setIsLock(true);
		
		scrollPane = new CScrollPane(new CScrollPaneInterface.VerticalInterface());
		scrollPane.setSize(900, 500);
		// The scroll pane sits 140 right of the tab window and shares its 120 baseline and 900x500
		// size.
		scrollPane.setPosition(tapWindow.getX() + 35 * 4, 120);

		levelUpInfoUi = new StaticHolder(game);
		
		levelUpRewardHolder = new LevelUpRewardHolder(game);
		
		midLevelRewardHolder = new MidLevelRewardHolder(game);
		
		addUIObject(base);
		addUIObject(tapWindow);
		addUIObject(titleBar);
		addScrollPane(scrollPane);
		addUIObject(closeBt);
		
		
		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(game, this);
		
		matchUIGraphicPart();
	}
	
	/**
	 * Sets the title to the name from user data 0. USERINFO does nothing more. Every other value
	 * rebuilds the reward stack.
	 */
	private void setSubView(int subView) {
		DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
		titleBar.setTitle(dynamicDataManager.getUserData(0).name);
		switch (subView) {
		case USERINFO:
			
			
			break;
		default:

			levelUpInfoUi.clear();
			levelUpInfoUi.setPosition(0, 0);
			
			int gap = 50;
			float buffer = 0;
			
			boolean hasMidLevel = false;
			
			levelUpRewardHolder.setPosition(0, 0);
			levelUpRewardHolder.updateUI();
			levelUpInfoUi.addUIObject(levelUpRewardHolder);
			
			int userLevel = dynamicDataManager.getUserLevel();
			hasMidLevel = dynamicDataManager.hasThresholdData(userLevel);
			
			if (hasMidLevel) {
				// The holder is detached from any earlier parent before being added to the
				// container again.
				midLevelRewardHolder.setParent(null);
				midLevelRewardHolder.setPosition(0, 0);
				midLevelRewardHolder.updateUI();
				levelUpInfoUi.addUIObject(midLevelRewardHolder);
			}
			
			// With mid-level data, the level-up grid sits 50 above the bottom and the mid-level
			// holder 50 above it. For a grid 588 tall, the mid holder sits at 688 and the
			// container is 688 + 400 + 50 = 1138 high.
			if (hasMidLevel) {
				levelUpRewardHolder.setPosition(0, gap);
				midLevelRewardHolder.setPosition(0, levelUpRewardHolder.getY() + levelUpRewardHolder.getHeight() + gap);
				buffer = midLevelRewardHolder.getY() + midLevelRewardHolder.getHeight() + gap;
			} else {
				// Without it, a grid shorter than the 500-unit pane is centred vertically; a
				// taller one starts 50 from the bottom so the pane can scroll it.
				if (levelUpRewardHolder.getHeight() < scrollPane.getHeight()) {
					levelUpRewardHolder.setPosition(0, UIUtil.getCentralY(levelUpRewardHolder.getHeight(), (int)scrollPane.getHeight()));
				} else {
					levelUpRewardHolder.setPosition(0, gap);
				}
				buffer = levelUpRewardHolder.getY() + levelUpRewardHolder.getHeight() + gap;
			}
			
			// The container gets its final height before it is handed to the scroll pane below.
			levelUpInfoUi.setSize(900, (int) buffer);
			
			levelUpInfoUi.matchUIGraphicPart();
			
			
			// Replaces the pane's content with the rebuilt container, re-bounds its scrolling,
			// returns to the top and lays it out again.
			scrollPane.removeAllUIObject();
			scrollPane.addUIObject(levelUpInfoUi);
			scrollPane.boundScrollPaneInterface();
			scrollPane.setScrollY(0);
			scrollPane.layout();
			scrollPane.matchUIGraphicPart();
			scrollPane.updatePaneInterfacePrePosition();
			
			break;
		}
	}
	
	/**
	 * Every open rebuilds the reward view so it reflects the current level and experience.
	 */
	@Override
	public void open() {
		super.open();
		
		setSubView(LEVELUPREWARD);
	}
}
