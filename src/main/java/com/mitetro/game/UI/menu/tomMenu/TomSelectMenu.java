/*
 * Builds the menu in which a hired Tom is sent to look for an item. Storage tabs fill a vertical
 * scroll pane with that storage's static items; clicking one shows it beside Tom's talking Spine
 * animation and unlocks the search button. Search passes the chosen item id to
 * TomMenuManager.startSearch and closes the menu. open resets the tab, hides the selection, locks
 * the button and reads the hire expiry, which update turns into a countdown label every frame.
 * selectStorage also fills the storage bar with the storage's amount over its capacity.
 */
package com.mitetro.game.UI.menu.tomMenu;

import com.mitetro.game.tool.LabelManager;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.ButtonTouchNDListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.ComplicatedGraphic;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.UI.menu.CScrollPane;
import com.mitetro.game.UI.menu.CScrollPaneInterface;
import com.mitetro.game.UI.menu.ScrollPaneMenu;
import com.mitetro.game.UI.menu.subMenuPart.StorageBar;
import com.mitetro.game.UI.menu.subMenuPart.TapWindow;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObjectUtil;

import java.util.LinkedList;

public class TomSelectMenu extends ScrollPaneMenu {
	private CTextButton searchBt;
	
	private CScrollPane scrollPane;
	private StaticItem selectedItem;
	private CLabel timeLabel;
	private StorageBar storageBar;
	private TapWindow tapWindow;
	
	/**
	 * Starts at -1 so that no index matches before the first selection.
	 */
	private int currentIndex = -1; //selected storage tap
	private LinkedList<UIObject> items; //items shown in the scrollpane
	private StaticItem.StaticItemClickCallback itemCallback;
	private String[] storageNames; //tap names
	/**
	 * Hire expiry in milliseconds, read once per open; the label counts down to this value and
	 * does not follow later changes until the menu opens again.
	 */
	private long expireTime;
	private String expireTimeHead;
	
	public TomSelectMenu(MedievalFarmGame game) {
		super(game);
		
		setSize(1286, 807);

		GraphicUIObject topUIObject = new GraphicUIObject(game);
		topUIObject.setGraphic(createTopG());
		topUIObject.setPosition(130, 0);

		GraphicUIObject baseUIObject = new GraphicUIObject(game);
		baseUIObject.setGraphic(createbaseG());
		baseUIObject.setPosition(195, 50);
		
		//create a storage tap
		tapWindow = TapWindow.createStorageTapWindow(game, 470, 572
				, new ButtonTouchListener.ClickHandler() {

					@Override
					public void click() {
						selectStorage(1, false);
					} 
					
				}, 
				new ButtonTouchListener.ClickHandler() {

					@Override
					public void click() {
						selectStorage(0, false);
					}
					
				});
		tapWindow.setPosition(220, 90);
		
		
		//create scrollpane
		scrollPane = new CScrollPane(new CScrollPaneInterface.VerticalInterface());
		scrollPane.setSize(480, 570);
		scrollPane.setPosition(340, 90);
		
		
		UIObject closeBt = createStandarCloseBt();
		closeBt.setPosition(1160, 630);

		searchBt = CTextButton.createButton(game, 1, 380);
		searchBt.setText(game.getResourceBundleManager().getString("ui.tom.search"));
		searchBt.setPosition(858, 10);
		searchBt.setTouchListener(new ButtonTouchNDListener() {
			
			@Override
			public void handleClick() {
				// The button is locked until an item is picked, so selectedItem holds a chosen id
				// whenever a search starts. startSearch itself does nothing unless Tom is hired
				// and free.
				if(!searchBt.isLocked()) {
					game.getGameManager().getTomMenuManager().startSearch(selectedItem.getItemId());
					close();
				}
			}
		});
		
		UIObject titleBoard = new TitleBoard(game);
		titleBoard.setPosition(233, 690);
		
		storageBar = new StorageBar(game);
		storageBar.setPosition(titleBoard.getX() + UIUtil.getCentralX(storageBar.getWidth(), titleBoard.getWidth())
				, 675);
		storageBar.setPercentage(0f); //percentage recond to current storage, current items
		
		GraphicUIObject scrollGBase = new GraphicUIObject(game);
		scrollGBase.setGraphic(UIUtil.createScrollG(game, true, 320, 320));
		scrollGBase.setPosition(895, 360);

		//tom say word 
		//temp use a product id to initial it
		selectedItem = game.getItemPool().obtainStaticItem("product-01-01");
		selectedItem.setPosition(scrollGBase.getX() + 75, scrollGBase.getY() + 70);
		
		//use spine to generate an animation
		SkeletonData data = game.getGraphicManager().getSkeletonData("character/npc_talk_04");
		Skeleton animation = new Skeleton(data);
		// Flipped on X so the talking figure is mirrored from its skeleton data.
		animation.setFlipX(true);
		com.esotericsoftware.spine.Animation t_anim = data.findAnimation("talk");

		UISpineGraphic spineG = new UISpineGraphic(animation, new com.esotericsoftware.spine.Animation[]{t_anim, null}, game.getGraphicManager().getSkeletonRenderer());
		GraphicUIObject spineAnimBase = new GraphicUIObject(game);
		spineAnimBase.setGraphic(spineG);
		spineAnimBase.setPosition(160, -200);

		timeLabel = new CLabel(game, 33, LabelManager.defaultColor, true, true);
		timeLabel.setTextBounding(true, false);
		timeLabel.setSize(300, 260);
		timeLabel.setPosition(scrollGBase.getX() + 5, scrollGBase.getY() - 250);
		
		// The trailing space separates the greeting from the time left that update appends.
		expireTimeHead = game.getResourceBundleManager().getString("ui.tom.atYourService") + " ";
		
		//add to scrollpane menu	
		addScrollPane(scrollPane);

		addUIObject(baseUIObject);

		addTopUIObject(scrollGBase);
		addTopUIObject(selectedItem);
		addTopUIObject(topUIObject);
		addTopUIObject(titleBoard);
		addTopUIObject(closeBt);
		addTopUIObject(searchBt);
		addTopUIObject(storageBar);
		
		addUIObject(tapWindow);

		addTopUIObject(spineAnimBase);
		addTopUIObject(timeLabel);
		
		// Fitting and centring run only after every object has been added.
		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(game, this);
		matchUIGraphicPart();

		//inner item
		items = new LinkedList<UIObject>();

		// One callback is shared by every item in every tab; selectStorage attaches it to each
		// item it lists.
		itemCallback = new StaticItem.StaticItemClickCallback() {
			
			@Override
			public void callback(StaticItem item) {
				setItemInfo(item.getItemId());
			}
		};
		
		// Indexed by storage index, so index 0 shows storage-02's name and index 1 shows
		// storage-01's.
		storageNames = new String[2];
		storageNames[0] = game.getResourceBundleManager().getString("worldObject.storage-02.name");
		storageNames[1] = game.getResourceBundleManager().getString("worldObject.storage-01.name");
	}
	
	/**
	 * Three 61x650 strips from the same sprite (two mirrored) and two 1155x99 nine-patch bars.
	 * Each residues pair is the offset of the part at the same index, so the two bars sit at y 0
	 * and y 660.
	 */
	private ComplicatedGraphic createTopG() {
		Sprite temp = game.getGraphicManager().getUITextureAtlas(12).createSprite("h");
		SimpleUIGraphic uiG1 = new SimpleUIGraphic(temp);
		uiG1.setSize(61, 650);

		temp = game.getGraphicManager().getUITextureAtlas(12).createSprite("h");
		SimpleUIGraphic uiG5 = new SimpleUIGraphic(temp);
		uiG5.setSize(61, 650);
		uiG5.setFlip(true, false);
		
		temp = game.getGraphicManager().getUITextureAtlas(12).createSprite("h");
		SimpleUIGraphic uiG6 = new SimpleUIGraphic(temp);
		uiG6.setFlip(true, false);
		uiG6.setSize(61, 650);
		
		TextureAtlas.AtlasRegion tempRegion = game.getGraphicManager().getUITextureAtlas(12).findRegion("w_set-a-flip");
		CNinePatch cp = new CNinePatch(tempRegion, 75, 75, 0, 0);
		NinePatchGraphic uiG2 = new NinePatchGraphic(cp);
		uiG2.setSize(1155, 99);
		
		tempRegion = game.getGraphicManager().getUITextureAtlas(12).findRegion("w_set-a");
		cp = new CNinePatch(tempRegion, 75, 75, 0, 0);
		NinePatchGraphic uiG3 = new NinePatchGraphic(cp);
		uiG3.setSize(1155, 99);

		UIGraphicPart[] uiGPs = { uiG1, uiG5, uiG6, uiG3, uiG2};
		int[][] residues = new int[][] { {13, 55 }, {1076, 55 }, {710, 55 }, {0, 0 }, { 0, 660} };

		ComplicatedGraphic resultGraphic = new ComplicatedGraphic(uiGPs, residues);
		resultGraphic.setPosition(0, 0);
		return resultGraphic;
	}

	/**
	 * Seven 364x101 wood strips are stacked 100 px apart at x 680, so neighbours overlap by one
	 * pixel and the stack reaches y 701. A 655x620 nine-patch panel then sits at (0, 25). The
	 * residue array has one extra row for that panel.
	 */
	private ComplicatedGraphic createbaseG() {
		SimpleUIGraphic[] uiGraphics = new SimpleUIGraphic[7];
		int[][] residue = new int[7 + 1][2];
		
		for(int i = 0; i < 7; i++) {
			SimpleUIGraphic temp = new SimpleUIGraphic(game.getGraphicManager()
					.getUITextureAtlas(12).createSprite("wood_bg"));
			temp.setSize(364, 101);
			uiGraphics[i] = temp;
			residue[i][0] = 680; residue[i][1] = 0 + 100 * i;
		}
		
		TextureAtlas.AtlasRegion tempRegion = game.getGraphicManager()
				.getUITextureAtlas(12).findRegion("popup_set-a_bg_color-b");
		CNinePatch cp = new CNinePatch(tempRegion, 46, 46, 46, 46);
		NinePatchGraphic uiG2 = new NinePatchGraphic(cp);
		uiG2.setSize(655, 620);
		
		
		UIGraphicPart[] resultG = new UIGraphicPart[7 + 1];
		
		for(int i = 0; i < 7; i++) {
			resultG[i] = uiGraphics[i];
		}
		resultG[7] = uiG2;
		
		residue[7][0] = 0; residue[7][1] = 25;
		
		ComplicatedGraphic cg = new ComplicatedGraphic(resultG, residue);
		
		cg.setPosition(0, 0);
		
		return cg;
	}
	
	/**
	 * Picking the item that is already shown skips the redraw.
	 */
	private void setItemInfo(String itemId) {
		//no need update
		if(selectedItem.getItemId().equals(itemId)) {
			selectedItem.setIsVisible(true);
			searchBt.setIsLock(false);
			return;
		}
		
		//change inner image
		((SimpleUIGraphic)selectedItem.getUIGraphicPart()).getGraphic()
				.setRegion(game.getGraphicManager().getItemGraphic_TR(itemId));

		selectedItem.setItemId(itemId);
		selectedItem.setIsVisible(true);
		
		searchBt.setIsLock(false);
	}
	
	
	/**
	 * interact with user, click this menu to open. update the scrollpane, used contents (items)
	 */
	@Override
	public void open() {
		// Forcing selectStorage rebuilds the list even when the same tab was last shown, so items
		// and counts are current on each open.
		setVisible(true);
		game.getUIManager().openMenu(this, false);
		
		selectStorage(0, true);
		tapWindow.switchButton(1);
		
		// The selection is cleared on each open, and search stays locked until an item click runs
		// setItemInfo.
		selectedItem.setIsVisible(false);
		searchBt.setIsLock(true);
		
		expireTime = game.getDataManager().getDynamicDataManager().getTomSaleData().seeker_expire;
	}
	
	public void selectStorage(int index, boolean isForced) {
		// With isForced false, a repeat click on the current tab returns early and keeps the list
		// and scroll position.
		if(currentIndex == index && !isForced) //this storage select, return
			return;
		
		
		currentIndex = index;
		items.clear();
		
		//get items
		Array<UIObject> sitems = game.getDataManager().getStaticDataManager()
				.getStorageNoUpgradeExpan(index, game.getDataManager().getDynamicDataManager().getUserLevel());
		int size = sitems.size;
		for(int i = 0; i < size; i++) {
			//set item data click data
			((StaticItem) sitems.get(i)).setCallback(itemCallback);
			//set to scrollPane
			items.add(sitems.get(i));
		}
		
		//compute ans count start y
		int firstItemY = (size / 2 + size % 2)  * 169;
		// The row count (size halved, rounded up) times the 169 px row height is raised to at
		// least the pane height, then one row is taken off to give the top row's y. With a 570 px
		// pane, 5 items give 3 rows = 507, raised to 570, so rows sit at 401, 232 and 63. With 8
		// items the rows total 676, so the top row is at 507 and the last at 0.
		if(firstItemY < scrollPane.getHeight())
			firstItemY = (int)scrollPane.getHeight();
		firstItemY -= 169;
		//set item positions, two per row
		int firstItemX = UIUtil.getCentralX(428, (int)scrollPane.getWidth());
		
		// Even indices go in the left column and odd ones 219 px to the right, so there are two
		// per row, each row 169 px lower than the one before.
		int itemIndex = 0;
		for(UIObject temp : items) {
			temp.setPosition(firstItemX + (itemIndex % 2) * 219
					, firstItemY - (itemIndex / 2)* 169);
			itemIndex++; 
		}
		scrollPane.setUIObjects(items);
		
		// After the new list is swapped in, the pane re-binds its scroll interface and scroll Y is
		// reset to 0 before layout, so the previous tab's scroll offset is not carried over.
		scrollPane.boundScrollPaneInterface();
		scrollPane.setScrollY(0);
		scrollPane.layout();
		scrollPane.matchUIGraphicPart();
		scrollPane.updatePaneInterfacePrePosition();
		
		//set storage data
		StringBuilder sb = MedievalFarmGame.strBuilder;
		// The builder is a shared static, so it is emptied before this use.
		sb.delete(0, sb.length()); //clear shared stringbuilder 
		
		int capacity = game.getDataManager().getDynamicDataManager().getStorageCapacity(index);
		int amount = game.getDataManager().getDynamicDataManager().getStorageAmount(index);
		
		// The 1f forces float division; a zero capacity then gives Infinity or NaN rather than an
		// exception.
		storageBar.setPercentage(1f * amount / capacity);
		storageBar.setLabelText(sb.append(storageNames[index]).append(" : ").append(amount).append("/").append(capacity).toString());
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		
		// The label is rebuilt every frame so the remaining time ticks down while the menu is
		// shown.
		timeLabel.setText(expireTimeHead + WorldObjectUtil.getTimeStampLeft(game, expireTime));
	}
}
