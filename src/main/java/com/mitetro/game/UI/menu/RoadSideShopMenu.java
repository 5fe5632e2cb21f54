/*
 * Builds and drives the roadside market menu: a scrolling set of sale slots, each showing one sale
 * order, plus a diamond-priced button that adds a slot and two arrow buttons that jump to another
 * farm. setData and worldChangedUpdate read the slot count and order list for the current world
 * (own, friend or NPC) from the RNT data manager. They rebuild the slot list through
 * createSaleHolder and refresh the scroll pane before filling each slot. Slot clicks branch on
 * world type: in the own world they open the sale or edit menus or collect coins from sold orders,
 * and elsewhere they check level, coins and storage, then charge and buy. Friend-world purchases
 * wait for the server: they are queued in pendingBroughtOrders while the menu is locked,
 * handleServerResponse matches the reply by id and grants items or refunds coins, and update()
 * plays one item animation per confirmed order every half second.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.ButtonTouchNDListener;
import com.mitetro.game.UI.UIHolder.ButtonTouchTLNDListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.ComsumeDiaSpeButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.PhotoButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.data.FriendData;
import com.mitetro.game.data.SaleOrder;
import com.mitetro.game.data.ServerResponse;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.GameState;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.platformAPI.DataTrackUtilHelper;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.WorldObjectUtil;

import java.util.LinkedList;

public class RoadSideShopMenu extends ScrollPaneMenu {

	/**
	 * True when GameSetting.screenType is 0; selects the tablet layout (two rows, x re-centering
	 * in updateScrollpane) over the phone layout (one row, fixed x).
	 */
	private boolean isTapVersion = true;
	
	/**
	 * Diamond price of one extra slot; the same value drives the balance check, the deduction, the
	 * coin animation and the tracking call.
	 */
	private final int buyHolderDiaNum = 5;
	
	/**
	 * Accumulates frame time only while broughtOrders is non-empty and is reset to 0 each time one
	 * animation fires.
	 */
	private float handleBroughtTimer = 0;
	
	/**
	 * One-shot callback run by close() and cleared after its first call.
	 */
	private TutorialAction closeListener = null;
	
	/**
	 * Every SaleHolder ever created, indexed by slot position; it only grows, so holders made for
	 * a larger market are kept and reused when a smaller one is shown.
	 */
	private Array<SaleHolder> saleHolders;
	
	private CScrollPane scrollPane;
	/**
	 * The objects currently handed to the scroll pane, in layout order: the first count holders,
	 * then buySaleHolderBt when in the own world.
	 */
	private LinkedList<UIObject> saleHoldersOnShop;
	
	private ButtonHolder buySaleHolderBt;
	
	/** 正在從市集購買的貨物. */
	private Array<SaleOrder> pendingBroughtOrders;
	/** 成功從市集購買的貨物. */
	private Array<SaleOrder> broughtOrders;
	
	/**
	 * Indexed by VisitArrow.LEFT (0) and VisitArrow.RIGHT (1).
	 */
	private VisitArrow[] visitMarketBts;
	
	public RoadSideShopMenu(MedievalFarmGame game) {
		super(game);
		
		isTapVersion = GameSetting.screenType == 0;
		
		saleHolders = new Array<SaleHolder>();
		saleHoldersOnShop = new LinkedList<UIObject>();
		
		pendingBroughtOrders = new Array<SaleOrder>();
		broughtOrders =  new Array<SaleOrder>();
		
		//購買 SaleHolder 按鈕
		buySaleHolderBt = new ButtonHolder(game);
		// Same size, 248x262, and same "box" sprite as a SaleHolder, so the button fits the
		// 270-unit grid used in createSaleHolder.
		buySaleHolderBt.setBackground(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(16).createSprite("box")));
		buySaleHolderBt.setSize(248, 262);
		
		ComsumeDiaSpeButton increaseButton_comsumed = ComsumeDiaSpeButton.createIncreaseButton(game, 1);
		increaseButton_comsumed.setDiamondNum(buyHolderDiaNum);
		increaseButton_comsumed.setPosition(
				UIUtil.getCentralX(increaseButton_comsumed.getWidth(), buySaleHolderBt.getWidth()),
				UIUtil.getCentralY(increaseButton_comsumed.getHeight(), buySaleHolderBt.getHeight()));
		buySaleHolderBt.addUIObject(increaseButton_comsumed);

		buySaleHolderBt.setTouchListener(new ButtonTouchTLNDListener(game){
			@Override
			public void handleClick() {
				// The diamonds are only spent when the balance covers the price; otherwise the
				// diamond purchase menu opens and nothing else changes.
				if ( game.getDataManager().getDynamicDataManager().isEnoughDiamond(buyHolderDiaNum) ){
					game.getInsertActionHelper().setActionDebugData_exten(true);
					game.getDataManager().getDynamicDataManager().adjustDiamond(-buyHolderDiaNum);
					game.getInsertActionHelper().setActionDebugData_exten(false);
					
					// Menu.coor is a shared static vector, so it is reset to (0,0) before
					// conversion; the diamond animation then starts at the button's stage
					// position.
					Menu.coor.set(0, 0);
					buySaleHolderBt.toUIStageCoordinates(Menu.coor);
					game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimationUI("premium-coin", (int)Menu.coor.x, (int)Menu.coor.y, buyHolderDiaNum, 0);
					
					//建立新的 SaleHolder
					int userMarketCapacity = game.getDataManager().getDynamicDataManager().getRNTDataManager().getUserMarketCapacity();
					userMarketCapacity++;
					
					game.getDataManager().getDynamicDataManager().getRNTDataManager().setUserMarketCapacity(userMarketCapacity);
					//插入升級市集欄位行為
					game.getInsertActionHelper().insertUpgradeMarketSlot(WorldObjectUtil.getUniqueId(), GameSetting.user_id);
					
					insertSaleHoderAtLast(userMarketCapacity);
					
					DataTrackUtilHelper DTHelper = game.getDataTrackUtilHelper();
					DTHelper.getDataTrackUtil().trackConsumeDiamond("", "buy_market_slot", buyHolderDiaNum, DTHelper.updateEventUserProperty());
				}
				else{
					game.getUIManager().getDiamondPayMenu().open();
				}
			}
		});
		
		// The arrows must exist before setUIForPad/setUIForPhone, which position them and add them
		// to the menu.
		createVisitMarketButton();
		
		//....................UI排版.......................
		if ( isTapVersion ){
			setUIForPad();
		}
		else{
			setUIForPhone();
		}
		
		// The menu is fitted to the UI viewport first and only then centered, so centering uses
		// the fitted size.
		UIUtil.fitMenuToUIVP(game, this);
		
		//這個位置是固定的, 始終是設備的中心點
		UIUtil.setMenuCentralToVP(game, this);
		
		matchUIGraphicPart();
	}
	
	/**
	 * 於交易欄位中建立市集位置
	 * 只建立尚未存在的 SaleHolder, 新建的 SaleHolder 接續原有的位置
	 */
	private void createSaleHolder(int count){
		// Only the missing holders are created, numbered from the current size; when count is not
		// larger than the current size the loop does not run and existing holders are reused.
		int oriCount = saleHolders.size;
		
		//建立多出來的空間
		for (int i = 0 ; i < count - oriCount ; i++){
			saleHolders.add(new SaleHolder(game, this, oriCount + i));
		}
		
		//從資料輸入
		saleHoldersOnShop.clear();
		// Each shown holder is unlocked here because setData may have locked it for a level
		// requirement or a friend-world sale shown earlier.
		for (int i = 0 ; i < count; i++){
			saleHolders.get(i).setIsLock(false);
			saleHoldersOnShop.add(saleHolders.get(i));
		}
		
		//如果目前還在自己的世界, 就要多加入購買空間的 button
		if ( game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0 ){
			saleHoldersOnShop.add(buySaleHolderBt);
		}
		
		//....................佈局...........................
		int index = 0;
		// Tablet: even indexes go on the top row (y 310) and odd ones on the bottom row (y 40),
		// with x = column*270; index 5 gives column 2, row 1, so (540, 40). Phone: one row at y 20
		// with x = index*270, so index 5 sits at (1350, 20).
		for (UIObject obj : saleHoldersOnShop){
			if ( isTapVersion ){
				int idx = index % 2;
				int column = index / 2;
				
				obj.setPosition(column * 270, -270 * idx + 310);
			}
			else{
				obj.setPosition(index * 270, 20);
			}
			index++;
		}
	}
	
	private void createVisitMarketButton(){
		visitMarketBts = new VisitArrow[2];
		visitMarketBts[0] = new VisitArrow(game, VisitArrow.LEFT);
		visitMarketBts[1] = new VisitArrow(game, VisitArrow.RIGHT);
	}
	
	/**
	 * Rebuilds the slot list, then clears the last sale slot; index newAmount-1 is that slot
	 * because the buy button, if present, comes after it.
	 */
	private void insertSaleHoderAtLast(int newAmount){
		createSaleHolder(newAmount);
		
		//清除 SaleHolder 所有資料
		((SaleHolder) saleHoldersOnShop.get(newAmount - 1)).empty();
		
		updateScrollpane();
	}
	
	/**
	 * @param amount : 市集貨位的數量 ( 等於市集的容量 )
	 * @param saleOrders : 市集上架的物品
	 */
	private void setMarketData(int amount, Array<SaleOrder> saleOrders){
		createSaleHolder(amount);
		updateScrollpane();

		for (int i = 0 ; i < amount ; i++){
			SaleOrder so = saleOrders.get(i);
			if ( so != null ){
				setSaleHolderData(i, so);
			}
			else{
				setSaleHolderData(i, null);
			}
		}
	}
	
	/**
	 * Tablet layout on a 1580x980 menu; every sprite comes from UI texture atlas 16.
	 */
	private void setUIForPad(){
		setSize(1580, 980);
		
		//................................左上燈具.......................................
		GraphicUIObject leftTopShelter = new GraphicUIObject(game);
		SimpleUIGraphic shelter = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(16).createSprite("shelter"));
		leftTopShelter.setGraphic(shelter);
		leftTopShelter.setSize(791, 268);
		leftTopShelter.setPosition(0, 712);
		
		//................................右上燈具.......................................
		GraphicUIObject rightTopShelter = new GraphicUIObject(game);
		shelter = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(16).createSprite("shelter"));
		shelter.setFlip(true, false);
		rightTopShelter.setGraphic(shelter);
		rightTopShelter.setSize(791, 268);
		// The mirrored right shelter starts at 791 - 2 = 789, overlapping the left one by 2 units
		// so no seam shows.
		rightTopShelter.setPosition(leftTopShelter.getWidth() - 2, 712);
		
		//................................左上柱子.......................................
		GraphicUIObject leftTopPillar = new GraphicUIObject(game);
		SimpleUIGraphic pillar = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(16).createSprite("pillar"));
		leftTopPillar.setGraphic(pillar);
		leftTopPillar.setSize(121, 750);
		leftTopPillar.setPosition(80, 50);
		
		//................................右上柱子.......................................
		GraphicUIObject rightTopPillar = new GraphicUIObject(game);
		pillar = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(16).createSprite("pillar"));
		pillar.setFlip(true, false);
		rightTopPillar.setGraphic(pillar);
		rightTopPillar.setSize(121, 750);
		rightTopPillar.setPosition(1390, 50);
		
		//..................................背景............................................
		GraphicUIObject bg = new GraphicUIObject(game);
		SimpleUIGraphic table = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(16).createSprite("table"));
		bg.setGraphic(table);
		bg.setSize(1288, 572);
		bg.setPosition(162, 172);
		
		//..................................關閉鈕............................................
		UIObject closeButton = createStandarCloseBt();
		closeButton.setPosition(1340, 840);
		
		//..................................標題............................................
		TitleBoard titleBoard = new TitleBoard(game);
		titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)getWidth()), 790);
		titleBoard.setTitle(game.getResourceBundleManager().getString("worldObject.roadSideShop.name"));
		
		// Horizontal content; setScrollingDisabled(false, true) leaves x scrolling on and turns y
		// scrolling off.
		scrollPane = new CScrollPane(new CScrollPaneInterface.HorizontalInterface());
		scrollPane.setSize(1230f, 570f);
		scrollPane.setPosition(180, 170);
		scrollPane.setScrollingDisabled(false, true);
		
		// Arrow positions are set here because this method is where the layout for each screen
		// type is chosen.
		visitMarketBts[VisitArrow.LEFT].setPosition(152, 20);
		visitMarketBts[VisitArrow.RIGHT].setPosition(1150, 20);
		
		addScrollPane(scrollPane);
		addUIObject(bg);
		addTopUIObject(leftTopPillar);
		addTopUIObject(rightTopPillar);
		addTopUIObject(leftTopShelter);
		addTopUIObject(rightTopShelter);
		addTopUIObject(closeButton);
		addTopUIObject(titleBoard);
		addTopUIObject(visitMarketBts[VisitArrow.LEFT]);
		addTopUIObject(visitMarketBts[VisitArrow.RIGHT]);
	}
	
	/**
	 * Phone layout on a 1280x800 menu with the same elements as setUIForPad, at other sizes and
	 * coordinates.
	 */
	private void setUIForPhone(){
		setSize(1280, 800);
	
		//................................左上燈具.......................................
		GraphicUIObject leftTopShelter = new GraphicUIObject(game);
		SimpleUIGraphic shelter = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(16).createSprite("shelter"));
		leftTopShelter.setGraphic(shelter);
		leftTopShelter.setSize(791, 268);
		leftTopShelter.setPosition(-153, 569);
		
		//................................右上燈具.......................................
		GraphicUIObject rightTopShelter = new GraphicUIObject(game);
		shelter = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(16).createSprite("shelter"));
		shelter.setFlip(true, false);
		rightTopShelter.setGraphic(shelter);
		rightTopShelter.setSize(791, 268);
		// Placed against the left shelter's actual x: -153 + 791 - 2 = 636.
		rightTopShelter.setPosition(leftTopShelter.getX() + leftTopShelter.getWidth() - 2, 569);
		
		//................................左上柱子.......................................
		GraphicUIObject leftTopPillar = new GraphicUIObject(game);
		SimpleUIGraphic pillar = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(16).createSprite("pillar"));
		leftTopPillar.setGraphic(pillar);
		leftTopPillar.setSize(121, 750);
		leftTopPillar.setPosition(-22, 0);
		
		//................................右上柱子.......................................
		GraphicUIObject rightTopPillar = new GraphicUIObject(game);
		pillar = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(16).createSprite("pillar"));
		pillar.setFlip(true, false);
		rightTopPillar.setGraphic(pillar);
		rightTopPillar.setSize(121, 750);
		rightTopPillar.setPosition(1190, 0);
		
		//..................................背景............................................
		GraphicUIObject bg = new GraphicUIObject(game);
		SimpleUIGraphic table = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(16).createSprite("table"));
		bg.setGraphic(table);
		bg.setSize(1210, 450);
		bg.setPosition(30, 150);
		
		//..................................關閉鈕............................................
		UIObject closeButton = createStandarCloseBt();
		closeButton.setPosition(1100, 586);
		
		//..................................標題............................................
		TitleBoard titleBoard = new TitleBoard(game);
		titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)getWidth()), 626);
		titleBoard.setTitle(game.getResourceBundleManager().getString("worldObject.roadSideShop.name"));
		
		scrollPane = new CScrollPane(new CScrollPaneInterface.HorizontalInterface());
		scrollPane.setSize(1145f, 277f);
		scrollPane.setPosition(70, 280);
		scrollPane.setScrollingDisabled(false, true);
		
		visitMarketBts[VisitArrow.LEFT].setPosition(120, 60);
		visitMarketBts[VisitArrow.RIGHT].setPosition(910, 60);
		
		addScrollPane(scrollPane);
		addUIObject(bg);
		addTopUIObject(leftTopPillar);
		addTopUIObject(rightTopPillar);
		addTopUIObject(leftTopShelter);
		addTopUIObject(rightTopShelter);
		addTopUIObject(closeButton);
		addTopUIObject(titleBoard);
		addTopUIObject(visitMarketBts[VisitArrow.LEFT]);
		addTopUIObject(visitMarketBts[VisitArrow.RIGHT]);
	}
	
	/**
	 * Hands the current slot list to the pane, binds the interface, then measures the content
	 * width to decide placement.
	 */
	private void updateScrollpane(){
		scrollPane.setUIObjects(saleHoldersOnShop);
		scrollPane.boundScrollPaneInterface();
		
		int scrollWidth = (int)scrollPane.getScrollPaneInterface().getWidth();
		// On tablets a row narrower than the pane is centered in the menu; otherwise the pane
		// returns to x 180, its position from setUIForPad. The phone pane keeps its x of 70.
		if ( isTapVersion ){	//....................平板版本.............................
			//自動置中
			if ( scrollWidth < scrollPane.getWidth() ){
				scrollPane.setX(UIUtil.getCentralX(scrollWidth, (int)getWidth()));
			}
			else{
				//回復原位
				scrollPane.setX(180);
			}
		}
		
		// Each rebuild scrolls back to the start, then lays out, matches graphics and records the
		// interface position, in that order.
		scrollPane.setScrollX(0);
		scrollPane.layout();
		scrollPane.matchUIGraphicPart();
		scrollPane.updatePaneInterfacePrePosition();
	}
	
	/**
	 * 設定 RoadSideMarket Menu 關閉後的監聽
	 * @param action
	 */
	public void setCloseListener(TutorialAction action){
		closeListener = action;
	}
	
	/**
	 * The parent close runs first; the callback then fires once and is dropped, so a later close
	 * does not repeat it, and setting a new listener before close replaces the old one.
	 */
	@Override
	public void close() {
		super.close();
		
		if ( closeListener != null ){
			//監聽只執行一次
			closeListener.callback();
			closeListener = null;
		}
	}
	
	/**
	 * Converts vec in place from the holder's local coordinates, the way the class converts
	 * Menu.coor after resetting it to (0,0); index refers to saleHolders, so it must be below the
	 * number of holders created.
	 */
	public void getSaleHolderPosReferUIStage(int index, Vector2 vec){
		SaleHolder saleHolder = saleHolders.get(index);
		saleHolder.toUIStageCoordinates(vec);
	}
	
	/**
	 * Finds the first pending order whose market_transition_id equals response.id. Code 0 adds the
	 * items to inventory and queues the order for the animation in update(); any other code
	 * refunds the price and shows a sold-out warning. The order leaves the pending list either
	 * way, and a response that matches nothing changes no order.
	 */
	public void handleServerResponse(ServerResponse response){
		//Find order
		int orderIdx = -1;
		int size = pendingBroughtOrders.size;
		
		if ( size > 0 ){
			for ( int i = 0 ; i < size ; i++ ){
				SaleOrder o = pendingBroughtOrders.get(i);
				if ( o.market_transition_id.equals(response.id) ){
					orderIdx = i;
					break;
				}
			}

			if ( orderIdx != -1 ){
				SaleOrder o = pendingBroughtOrders.get(orderIdx);
				if ( response.code == 0 ){
					game.getDataManager().getDynamicDataManager().addItemAmount(o.item_id, o.quantity, true);
					broughtOrders.add(o);
				}
				else{
					//退還金幣
					game.getDataManager().getDynamicDataManager().adjustCoin(o.price);
					
					game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("warning.itemHasSold"));
				}
				
				pendingBroughtOrders.removeIndex(orderIdx);
			}
		}
		
		// The lock is released only when nothing is pending: with two purchases in flight, the
		// first reply leaves the menu locked and the second unlocks it.
		if ( pendingBroughtOrders.size == 0 ){
			setIsLocked(false, false);
			game.getUIManager().getTopUIMenu().setShowLoadingIcon(false);
		}
	}
	
	@Override
	public void worldChangedUpdate() {
		int worldType =  game.getDataManager().getDynamicDataManager().getCurrentWorldType();
		
		if ( worldType == 1 ){
			setMarketData(game.getDataManager().getDynamicDataManager().getRNTDataManager().getFriendMarketCapacity(), 
					game.getDataManager().getDynamicDataManager().getRNTDataManager().getFriendSaleOrder());
		}
		else if ( worldType == 2 ){
			// The NPC market always has 6 slots, so its order list must hold at least 6 entries.
			setMarketData(6, game.getDataManager().getDynamicDataManager().getRNTDataManager().getNPCSaleOrder());
		}
		else{
			setMarketData(game.getDataManager().getDynamicDataManager().getRNTDataManager().getUserMarketCapacity(), 
					game.getDataManager().getDynamicDataManager().getRNTDataManager().getUserSaleOrder());
		}

		// Both queues are emptied on every world change; a server reply that arrives afterwards
		// matches no pending order and only runs the unlock step in handleServerResponse.
		pendingBroughtOrders.clear();
		broughtOrders.clear();
		
		game.getDataManager().getDynamicDataManager().getRNTDataManager().tryShowRSIcon();
	}
	
	@Override
	public void setData() {
		setMarketData(game.getDataManager().getDynamicDataManager().getRNTDataManager().getUserMarketCapacity(), 
				game.getDataManager().getDynamicDataManager().getRNTDataManager().getUserSaleOrder());
		
		game.getDataManager().getDynamicDataManager().getRNTDataManager().tryShowRSIcon();
	}
	
	@Override
	public void dispose() {
	}
	
	/**
	 * null clears the slot, otherwise the slot shows the order; pos indexes saleHolders, so that
	 * holder must already exist.
	 */
	public void setSaleHolderData(int pos, SaleOrder data){
		
		if (data == null) {
			saleHolders.get(pos).empty();
		}
		else{
			saleHolders.get(pos).setData(data);
		}
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		
		if ( broughtOrders.size > 0 ){
			handleBroughtTimer += delta;
			if ( handleBroughtTimer >= 0.5f ){
				handleBroughtTimer = 0;
				SaleOrder o = broughtOrders.pop();
				
				
				game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductAnimationUI(o.item_id,
						(int)(game.getMainScreen().getUIVPX() + game.getMainScreen().getVirtualUIVPWidth() * 0.5f),
						(int)(game.getMainScreen().getUIVPY() + game.getMainScreen().getVirtualUIVPHeight() * 0.5f), o.quantity, 0);
			}
		}
	}
	
	/**
	 * 自己改變區位中 SaleOrder 的資料後
	 * 呼叫此函式更新 SaleHolder 資料顯示
	 * @param index : SaleOrder 所在的索引值
	 * @param updateSalerOrder : 在 RoadSideShopMenu 的使用者所上架貨物的 SaleOrder
	 */
	public void updateSaleOrder(int index, SaleOrder updateSalerOrder){
		setSaleHolderData(index, updateSalerOrder);
	}
	
	/**
	 * An arrow sprite with a profile photo. A click closes the market and visits the farm whose
	 * user id the photo holds, then moves the photo on to the next followed friend.
	 */
	private static class VisitArrow extends ButtonHolder{
		private static final int LEFT = 0;
		private static final int RIGHT = 1;
		
		private PhotoButton photo;
		private FriendData npcData;
		/**
		 * Cursor into the followed-friends list; it is reduced modulo the list size before and
		 * after use, so it stays valid if the list shrinks.
		 */
		private int followPt = 0;
		
		public VisitArrow(MedievalFarmGame game, int direction) {
			super(game);
			
			GraphicUIObject arrow = new GraphicUIObject(game);
			SimpleUIGraphic simpleGraphic = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(16).createSprite("arrow"));
			// Only the right arrow's sprite is mirrored, and the photo x offset (90 or 10) depends
			// on the side.
			if ( direction == RIGHT )
				simpleGraphic.getGraphic().setFlip(true, false);
				
			arrow.setGraphic(simpleGraphic);
			
			photo = PhotoButton.createButton_RS_type(game, 0);
			if ( direction == LEFT ){
				photo.setPosition(90, 16);
			}
			else{
				photo.setPosition(10, 16);
			}
			
			// Until the first visit the photo shows this built-in NPC entry with level 99 and a
			// localized name.
			npcData = new FriendData();
			npcData.user_id = "default-npc-peter";
			npcData.name = game.getResourceBundleManager().getString("npc.03.name");
			npcData.user_level = 99;
			
			photo.setFriendData(npcData);
			photo.setLevelLabel(npcData.user_level);
			photo.setNameLabel(npcData.name);
			
			addUIObject(arrow);
			addUIObject(photo);
			// Sized to the bounds of the arrow and the photo after both are added.
			UIUtil.setHolderSizeToBounding(this);
			
			//...............................設定監聽器.........................................
			setTouchListener(new ButtonTouchListener() {
				
				@Override
				public void handleClick() {
					// Clicks do nothing unless the game state machine is in GAME_LOOP.
					if ( game.getGameFSM().getCurrentState() == GameState.GAME_LOOP ){
						//關閉市集 Menu
						game.getUIManager().getRoadSideShopMenu().close();
						
						//進行切換 farm 的動作
						visitFarm();
					}
				}
			});
		}
		
		/**
		 * The user id is read before the photo changes, so the visit goes to the farm shown at
		 * click time. With 3 followed friends and followPt 0, the photo switches to friend 0 and
		 * followPt becomes 1. With no followed friends the photo stays the same, so each click
		 * revisits the same id.
		 */
		public void visitFarm(){
			String userId = photo.getFriendData().user_id;
			
			LinkedList<FriendData> followToDatas = game.getDataManager().getDynamicDataManager().getFriendDataManager().getFollowToDatas();
			if ( followToDatas.size() > 0 ){
				//變換頭像
				followPt %= followToDatas.size();
				FriendData data = followToDatas.get(followPt);
				photo.setFriendData(data);
				photo.setLevelLabel(data.user_level);
				photo.setNameLabel(data.name);
				
				followPt++;
				followPt %= followToDatas.size();
			}
			
			game.getGameManager().starVisitOtherFarm(userId);
		}
	}
	
	/**
	 * One market slot. saleOrder null means empty. labels[0] is the centered "empty" text,
	 * labels[1] the quantity such as "3X", labels[2] the price or the sold text, and paper with
	 * paperLabel shows the unlock level.
	 */
	private static class SaleHolder extends ButtonHolder{
		private SaleOrder saleOrder;
		private GraphicUIObject item;
		private GraphicUIObject coinBase;
		private CLabel[] labels;
		private Vector2 vector2 = new Vector2();
		private RoadSideShopMenu roadSideShopMenu;
		private PhotoButton helperPhoto;
		/**
		 * Slot index passed to the sale menu and to updateUserMarketData.
		 */
		private int position;
		private GraphicUIObject paper;
		private CLabel paperLabel;
		private GraphicUIObject newsIcon;
		
		public SaleHolder(MedievalFarmGame game, RoadSideShopMenu roadSideShopMenu, int position){
			super(game);
			
			this.roadSideShopMenu = roadSideShopMenu;
			this.position = position;
			setSize(248, 262);
			
			TextureAtlas atlas = game.getGraphicManager().getUITextureAtlas(16);
			SimpleUIGraphic boxbg = new SimpleUIGraphic(atlas.createSprite("box"));
			setBackground(boxbg);
			
			coinBase = new GraphicUIObject(game);
			coinBase.setGraphic(new SimpleUIGraphic(atlas.createSprite("pricetag")));
			// The price tag sits at (60, -25), partly below the box, and labels[2] is placed from
			// its corner plus (55, 20).
			coinBase.setPosition(60, -25);
			
			//位於中心的”空”字
			labels = new CLabel[3];
			labels[0] = new CLabel(game, 33, Color.WHITE, true);
			labels[0].setText(game.getResourceBundleManager().getString("normalPhase.empty"));
			labels[0].setSizeToTextBounding();
			labels[0].setPosition(
					UIUtil.getCentralX(labels[0].getWidth(), getWidth()),
					UIUtil.getCentralY(labels[0].getHeight(), getHeight()));
		
			//位於左上角, “X” 的位置
			labels[1] = new CLabel(game, 33, Color.WHITE, true);
			labels[1].setPosition(30, 190);
			
			labels[2] = new CLabel(game, 33, Color.WHITE, true);
			labels[2].setLabelAlignment(16);
			labels[2].setPosition(coinBase.getX() + 55, coinBase.getY() + 20);
			
			item = new GraphicUIObject(game);
			item.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic("product-01-01")));
			item.setPosition(
					UIUtil.getCentralX(item.getWidth(), getWidth()),
					UIUtil.getCentralY(item.getHeight(), getHeight()) + 30);
			
			//'未解鎖'相關元件
			paper = new GraphicUIObject(game);
			paper.setGraphic(new SimpleUIGraphic(atlas.createSprite("paper_bg")));
			paper.setPosition(UIUtil.getCentralX(paper.getWidth(), getWidth()), 0);
			
			paperLabel = new CLabel(game, 24, LabelManager.defaultColor, false);
			paperLabel.setTextBounding(true, false);
			paperLabel.setLabelAlignment(1);
			paperLabel.setSize(200, 100);
			paperLabel.setPosition(
					UIUtil.getCentralX(paperLabel.getWidth(), paper.getWidth()),
					UIUtil.getCentralY(paperLabel.getHeight(), paper.getHeight()));
			
			addUIObject(item);
			addUIObject(paper);
			addUIObject(coinBase);
			for (int i = 0 ; i < 3 ; i++)
				addUIObject(labels[i]);
			addUIObject(paperLabel);
			
			// Keeps a reference to the holder because inside the anonymous listener this means the
			// listener.
			final SaleHolder self = this;
			
			setTouchListener(new ButtonTouchNDListener(){

				@Override
				public void handleClick() {
					// World type is read at click time, so the same slot acts differently after a
					// world change.
					int worldType = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
					
					if ( worldType == 0 ){		//只允許使用者在自己的市集中拍賣/收回貨物
						//....................空房間的動作.................................
						if (saleOrder == null){
							if ( !game.getUIManager().getSaleMenu().isVisible() ){
								game.getUIManager().getSaleMenu().openWithData(position);
							}
						}
						//...................已賣出貨物的動作................................
						else if ( !saleOrder.buyer_user_id.equals("") ){
							game.getInsertActionHelper().insertCollectTransitionAction(saleOrder);
							
							//金幣動畫
							vector2.set(0, 0);
							self.toUIStageCoordinates(vector2);
							game.getUIManager().getTopUIMenu().getTweenEffectTool().addCoinAnimationUI((int)vector2.x, (int)vector2.y, saleOrder.price, 0);
							
							game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("03", saleOrder.price);
							//更新使用者的市集資料
							game.getDataManager().getDynamicDataManager().getRNTDataManager().updateUserMarketData(position, saleOrder, 2);
							
							//追蹤收成貨物
							DataTrackUtilHelper dataTrackHelper = game.getDataTrackUtilHelper();
							dataTrackHelper.getDataTrackUtil().trackMarketSell(saleOrder.item_id, saleOrder.price, saleOrder.quantity, dataTrackHelper.updateEventUserProperty());
							
							saleOrder = null;
							empty();
							
							game.getDataManager().getDynamicDataManager().getRNTDataManager().tryShowRSIcon();
						}
						// ........................編輯販賣中的內容動作............................
						else {
							if (!game.getUIManager().getEditSaleMenu().isVisible())
								game.getUIManager().getEditSaleMenu().openWidthData(saleOrder);
						}
					}
					else if ( worldType == 1 || worldType == 2 ){
						if ( saleOrder != null ){
							if ( saleOrder.buyer_user_id.equals("") ){
								//................購買中的動作...........................
								int unlock_level = game.getDataManager().getStaticDataManager().getUnLockLevel(saleOrder.item_id);
								boolean enoughlevel = game.getDataManager().getDynamicDataManager().getUserLevel() >= unlock_level;
								// Each check includes the one before, and the warnings run in the
								// same order, so only the first failing reason is shown: level,
								// then coins, then storage.
								boolean enoughCoin = enoughlevel && game.getDataManager().getDynamicDataManager().isEnoughCoin(saleOrder.price);

								//如果, 已從市集購買東西, 但伺服器還沒回傳結果, 要注意目前的 capacity 可能還不是最正確的，所以要把那些訂單總數字計算進去
								Array<SaleOrder> pendOrders = roadSideShopMenu.pendingBroughtOrders;
								int size = pendOrders.size;
								
								// Storage is checked as if every pending purchase had already
								// arrived. Pending orders of 10 and 5 units plus this 3-unit order
								// test 18 units against this item's storage, whatever item the
								// pending orders hold.
								int totalQuantity = 0;
								for ( int i = 0 ; i < size ; i++ ){
									totalQuantity += pendOrders.get(i).quantity;
								}
								
								boolean enoughStorage = enoughCoin && !game.getDataManager().getDynamicDataManager().isStorageExcess(saleOrder.item_id, (saleOrder.quantity + totalQuantity));
								
								if (!enoughlevel){
									game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("warning.notEnoughLevelToBuy"));
									return;
								}
								if (!enoughCoin){
									game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("warning.notEnough.coin"));
									return;
								}
								if (!enoughStorage){
									game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("warning.notEnoughCapacity"));
									return;
								}
								
								//金流扣除
								game.getDataManager().getDynamicDataManager().adjustCoin(-saleOrder.price);
								
								// Friend purchase: the slot is redrawn as sold under this user's
								// id, the menu is locked and the order queued, and the items are
								// only granted once the server confirms.
								if (worldType == 1){
									saleOrder.buyer_user_id = GameSetting.user_id;
									setData(saleOrder);
									
									//暫時鎖定市集以防連續購買貨物
									roadSideShopMenu.setIsLocked(true, false);
									game.getUIManager().getTopUIMenu().setShowLoadingIcon(true);

									//插入購買商品行為, 但這時還不會更新 數據, 要等伺服器回傳後才做
									game.getInsertActionHelper().insertCompleteTransitionAction(saleOrder);
									
									//因為還沒收到伺服器資訊, 先行記錄這些剛購買的東西, 這樣玩家操作才不會產生問題
									roadSideShopMenu.pendingBroughtOrders.add(saleOrder);
									
									//在 DataTrack 中記錄購買進度
									DataTrackUtilHelper dataTrackHelper = game.getDataTrackUtilHelper();
									dataTrackHelper.getDataTrackUtil().trackMarketBuy(saleOrder.item_id, saleOrder.price, saleOrder.quantity, 
											dataTrackHelper.updateEventUserProperty());
									
									//在 DataTrack 中 更新 RoadSideShop 購買進度
									DataTrackUtilHelper.roadSideShopBuy = 1;
								}
								else{
									game.getDataManager().getDynamicDataManager().addItemAmount(saleOrder.item_id, saleOrder.quantity, true);
									Menu.coor.set(0, 0);
									toUIStageCoordinates(Menu.coor);
									game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductAnimationUI(saleOrder.item_id, (int)Menu.coor.x, (int)Menu.coor.y, saleOrder.quantity, 0);
									
									//插入 DailyStoreLimit 行為
									game.getInsertActionHelper().insertConsumeDailystoreAction(saleOrder.position);
									
									saleOrder.buyer_user_id = GameSetting.user_id;
									
									empty();
									
									saleOrder = null;
								}
								game.getDataManager().getDynamicDataManager().getRNTDataManager().tryShowRSIcon();
							}
						}
					}
				}
			});
			
			// A new slot starts empty, so only the "empty" label shows until data is set.
			empty();
		}
		
		/**
		 * Hides everything except the "empty" label and forgets the order; the lock state is left
		 * unchanged.
		 */
		private void empty(){
			//把元件隱藏
			coinBase.setIsVisible(false);
			item.setIsVisible(false);
			paper.setIsVisible(false);
			paperLabel.setIsVisible(false);
			setNewsIcon(false);
			
			setHelperPhoto(false);
			for (int i = 1 ; i < 3 ; i++){
				labels[i].setIsVisible(false);
			}
			
			labels[0].setIsVisible(true);
			
			saleOrder = null;
		}
		
		/**
		 * An order counts as sold when buyer_user_id is not empty. A sold order shows the price,
		 * coin tag and helper photo in the own world, or the item, quantity and a locked "sold"
		 * text in the friend world. An unsold order shows the item for sale, or a locked
		 * unlock-level note when the player's level is too low.
		 */
		private void setData(SaleOrder order){
			saleOrder = order;
			int worldType = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
			boolean isSold = !saleOrder.buyer_user_id.equals("");
			
			if ( helperPhoto != null )
				helperPhoto.setIsVisible(false);
			
			paper.setIsVisible(false);
			paperLabel.setIsVisible(false);
			
			//如果 isSold = false 表示 這個商品還沒被賣出
			//因此要做好 "自己世界的市集" 和 "別人世界市集" 的顯示區別
			//..........只有已賣出的商品才會有這項渲染...................
			if ( isSold ){
				//只有在 user farm 才會有 helper photo
				if ( worldType == 0 ){
					//resource coin label
					labels[2].setText(Integer.toString(order.price));
					labels[2].setIsVisible(true);
					
					coinBase.setIsVisible(true);
					
					labels[0].setIsVisible(false);
					labels[1].setIsVisible(false);
					
					setHelperPhoto(true);
					// setHelperPhoto(true) has just made sure helperPhoto exists, so reset cannot
					// act on null.
					helperPhoto.reset();
				}
				//在 friend farm 中購買後的貨品...................................
				else if ( worldType == 1 ){
					setIsLock(true);
					item.setIsVisible(true);
					coinBase.setIsVisible(true);
					labels[2].setIsVisible(true);
					labels[0].setIsVisible(false);
					labels[1].setText(order.quantity + "X");
					labels[1].setIsVisible(true);
					((SimpleUIGraphic) item.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(order.item_id));
					labels[2].setText(game.getResourceBundleManager().getString("normalPhase.sold"));
				}
			}
			else{	//....還沒賣出的商品
				//圖片
				SimpleUIGraphic uiGraphic = (SimpleUIGraphic) item.getUIGraphicPart();
				uiGraphic.getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(order.item_id));
				
				//顯示要賣出的數量
				labels[1].setText(order.quantity + "X");
				
				//顯示要賣出的價格
				labels[2].setText(Integer.toString(order.price));
				
				int unlock_level = game.getDataManager().getStaticDataManager().getUnLockLevel(order.item_id);
				boolean enoughlevel = game.getDataManager().getDynamicDataManager().getUserLevel() >= unlock_level;
				
				if (enoughlevel){
					coinBase.setIsVisible(true);
					item.setIsVisible(true);
					
					for (int i = 1  ; i < 3 ; i++)
						labels[i].setIsVisible(true);
					
					labels[0].setIsVisible(false);
					
					//廣告期間內顯示新聞圖示
					if ( order.advertise_end_timestamp > MedievalFarmGame.currentTimeMillis() ){
						setNewsIcon(true);
					}
					else{
						setNewsIcon(false);
					}
				}
				else{
					//等級不夠
					setIsLock(true);
					for (int i = 0 ; i < 3 ; i++){
						labels[i].setIsVisible(false);
					}
					
					paper.setIsVisible(true);
					paperLabel.setIsVisible(true);
					
					coinBase.setIsVisible(false);
					item.setIsVisible(true);
					
					// For unlock level 12 the text reads head + " 12 " + tail, using the localized
					// head and tail strings.
					StringBuilder builder = new StringBuilder();
					builder.append(game.getResourceBundleManager().getString("normalPhase.unlockAt.head"));
					builder.append(" ");
					builder.append(unlock_level);
					builder.append(" ");
					builder.append(game.getResourceBundleManager().getString("normalPhase.unlockAt.tail"));
					paperLabel.setText(builder.toString());
				}
			}
		}
		
		/**
		 * The photo is created on first use, centered horizontally at y 80; hiding it before it
		 * exists does nothing.
		 */
		private void setHelperPhoto(boolean visible){
			if (visible){
				if ( helperPhoto == null ){
					helperPhoto = PhotoButton.createButton(game, 0);
					helperPhoto.setPosition(UIUtil.getCentralX(helperPhoto.getWidth(), getWidth()), 80);
					
					addUIObject(helperPhoto);
					helperPhoto.matchUIGraphicPart();
				}
				
				helperPhoto.setIsVisible(visible);
			}
			else{
				if ( helperPhoto != null ){
					helperPhoto.setIsVisible(visible);
				}
			}
		}
		
		/**
		 * Created lazily the same way as the helper photo, at (160, 172) in the slot's top area.
		 */
		private void setNewsIcon(boolean visible){
			if ( visible ){
				if ( newsIcon == null ){
					newsIcon = new GraphicUIObject(game);
					newsIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(16).createSprite("news_icon")));
					newsIcon.setPosition(160, 172);
					
					addUIObject(newsIcon);
					newsIcon.matchUIGraphicPart();
				}
				
				newsIcon.setIsVisible(visible);
			}
			else{
				if ( newsIcon != null ){
					newsIcon.setIsVisible(visible);
				}
			}
		}
	}
}
