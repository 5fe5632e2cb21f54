/*
 * Builds an in-game newspaper menu that is shown as a book of two-page sheets. The constructor
 * picks a pad or phone layout, meaning page size, page count, slots per page and slot positions.
 * createUIObjects then fills a page-by-slot grid with news holders, a cover, a Facebook button and
 * a special-sale card, and gives pairs of grid rows to the Book as the front and back of each
 * sheet. On open, the book is reset; unless the current news was already fetched, news and
 * headline data from the RNT data manager are then written into the grid. Drawing, updates and
 * touches all go through the Book.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.menu.subMenuPart.Book;
import com.mitetro.game.UI.menu.subMenuPart.NewsPage;
import com.mitetro.game.data.HeadLine;
import com.mitetro.game.data.News;
import com.mitetro.game.data.dataManager.RNTDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.ResourceBundleManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tutorial.TutorialAction;

public class Newspaper extends Menu {
	/**
	 * These are static and public, so the phone layout overwrites both: once a phone Newspaper is
	 * built, every reader of these fields sees 600 by 770.
	 */
	public static int PAGEWIDTH = 850;
	public static int PAGEHEIGHT = 1050;
	
	//default values, as for pad
	private int pageNum = 10;
	/**
	 * setForPad or setForPhone sets this again before createUIObjects sizes the grid from it.
	 * pageNum must stay even so that rows pair up into sheets.
	 */
	private int newsPerPage = 6;
	/**
	 * Holds one {x, y} pair per slot index j, shared by every page.
	 */
	private int[][] newsPos; 
	
	private Book book;
	/**
	 * Indexed [page row][slot]. Row 0 holds only the cover, at slot 0. Rows 1 onward hold news
	 * holders, except that row 1 slot 0 is the Facebook button and row 1 slot 1 is the sale card
	 * while it is on.
	 */
	private UIObject[][] newsUIObjects;
	private SpecialSaleNews specialSaleNews;
	
	/**
	 * A one-shot callback that close runs and then clears.
	 */
	private TutorialAction closeListener = null;
	private boolean isTapVersion;
	
	public Newspaper(MedievalFarmGame _game){
		super(_game);
		// Screen type 0 selects the pad layout; any other value selects the phone layout.
		isTapVersion = GameSetting.screenType == 0;
		
		// The layout must be set first, because createUIObjects reads pageNum, newsPerPage and
		// newsPos.
		if(isTapVersion)
			setForPad();
		else
			setForPhone();
		
		createUIObjects();
		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(_game, this);
		
		// createUIObjects scaled the book before the menu was fitted, so it is scaled again here
		// with the menu's fit factors.
		book.setScale(fitScaleX, fitScaleY);
		
	}
	
	/**
	 * Makes the Facebook card with the same size as the sale card for each layout, so both fit row
	 * 1. Its logo is centred, and a click calls directToFacebookPage.
	 */
	private ButtonHolder createFBLikeBt(){
		ButtonHolder fbBt = new ButtonHolder(game);
		fbBt.setBackground(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(34).createSprite("facebook_ad_bg")));
		if(isTapVersion)
			fbBt.setSize(365, 278);
		else
			fbBt.setSize(480, 320);
		
		GraphicUIObject fbGraphic = new GraphicUIObject(game);
		fbGraphic.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(34).createSprite("facebook_ad")));
		fbGraphic.setPosition(UIUtil.getCentralX(fbGraphic.getWidth(), fbBt.getWidth()), UIUtil.getCentralY(fbGraphic.getHeight(), fbBt.getHeight()));
		
		fbBt.addUIObject(fbGraphic);
		
		fbBt.setTouchListener(new ButtonTouchListener() {
			@Override
			public void handleClick() {
				Newspaper.this.game.getMixFuncUtil().directToFacebookPage();
			}
		});
		
		return fbBt;
	}
	
	private void createUIObjects(){
		//create ui objects in newspaper
		newsUIObjects = new UIObject[pageNum][newsPerPage];
		
		// Row 0 is skipped here because it becomes the cover.
		for(int i=1;i<pageNum;i++){
			for(int j=0;j<newsPerPage;j++){
				newsUIObjects[i][j] = new NewsPage.NewsHolder(game, isTapVersion);
				newsUIObjects[i][j].setPosition(newsPos[j][0], newsPos[j][1]);
			}
		}
		
		// Replacing these slots after the loop drops the news holders that were made for them.
		newsUIObjects[1][0] = createFBLikeBt();
		newsUIObjects[1][0].setPosition(newsPos[0][0], newsPos[0][1]);
		
		specialSaleNews = new SpecialSaleNews(game, isTapVersion);
		newsUIObjects[1][1] = specialSaleNews;
		newsUIObjects[1][1].setPosition(newsPos[1][0], newsPos[1][1]);
		
		//create cover
		GraphicUIObject cover = new GraphicUIObject(game);
		if(isTapVersion){
			cover.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(27).createSprite("cover_ipad")));
			cover.setSize(768, 950);
			cover.setPosition(30, 20);
		}else{
			cover.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(27).createSprite("cover_phone")));
			cover.setSize(540, 720);
			cover.setPosition(20, 20);
		}
		newsUIObjects[0][0] = cover;
		
		//create book with ui objects
		book = new Book(game, this, PAGEWIDTH*2, PAGEHEIGHT);
		
		// Sheets are added from the back of the book. With the pad value pageNum 10, i runs 9, 7,
		// 5, 3, and sheet i shows row i-1 as page i on the front and row i as page i+1 on the
		// back; for example, i=9 gives pages 9 and 10. The cover sheet with rows 0 and 1 is added
		// last. An odd pageNum would let i reach 2 and put row 1 on two sheets.
		for(int i=pageNum-1;i>=2;i-=2){
			NewsPage nPage = new NewsPage(game, PAGEWIDTH, PAGEHEIGHT);
			nPage.setFrontPageData(i-1+1, newsUIObjects[i-1]);
			nPage.setBackPageData(i+1, newsUIObjects[i]);
			book.addPageToRightStack(nPage);
		}
		NewsPage nPage = new NewsPage(game, PAGEWIDTH, PAGEHEIGHT);
		nPage.setFrontPageData(1, newsUIObjects[0]);
		nPage.setBackPageData(2, newsUIObjects[1]);
		book.addPageToRightStack(nPage);
		
		book.setScale(getScaleX(), getScaleY());
		book.matchUIGraphicPart();
	}
	
	/**
	 * Runs on every open, before any news refresh.
	 */
	private void resetNewspaper(){
		book.reset();
		book.scrollLeftOnePage();
	}
	
	private void setForPad(){
		setSize(PAGEWIDTH*2, PAGEHEIGHT);
		
		pageNum = 10;
		newsPerPage = 6;
		
		newsPos = new int[][]{{60,650},{60,360},{60,70},
							  {440,650},{440,360},{440,70}};
	}
	
	private void setForPhone(){
		// Writes the static page size, which the menu size and the book and pages built later are
		// taken from.
		PAGEWIDTH = 600;
		PAGEHEIGHT = 770;
		
		setSize(PAGEWIDTH*2, PAGEHEIGHT);
		
		// 20 rows of 2 slots, so the 19 news rows give 38 slots, compared with 9 rows of 6, or 54,
		// on the pad.
		pageNum = 20;
		newsPerPage = 2;
		
		newsPos = new int[][]{{60,370},{60,40}};
	}
	
	/**
	 * forceUpdate is passed straight to getNewsDatas. getHeadLine must not return null, since its
	 * fields are read unguarded. The sale card is refreshed even while it is out of the grid.
	 */
	private void updateNews(boolean forceUpdate){
		RNTDataManager rntManager = game.getDataManager().getDynamicDataManager().getRNTDataManager();
		updateUIObjects(rntManager.getNewsDatas(forceUpdate));
		
		//update special sale news
		HeadLine headLine = rntManager.getHeadLine();
		specialSaleNews.setUIData(headLine.item_id, headLine.quantity, headLine.premium_coin);
	}
	
	/**
	 * Fills slots in reading order, slot by slot and then on to the next row, starting at row 1
	 * slot 0.
	 */
	private void updateUIObjects(com.badlogic.gdx.utils.Array<News> theNews){
		// Every news holder is hidden first, so slots without a matching news entry stay empty.
		for(int i=1;i<pageNum;i++){
			for(int j=0;j<newsPerPage;j++){
				if(newsUIObjects[i][j] instanceof NewsPage.NewsHolder)
					newsUIObjects[i][j].setIsVisible(false);
			}
		}
		
		int i, j, s;
		s = theNews.size;
		i = 1;
		j = 0;
		
		// Each entry takes the next slot even when that slot is not a news holder, so entries that
		// land on the Facebook button or the sale card are not shown. With the sale card on,
		// entries 0 and 1 are skipped and entry 2 goes to row 1 slot 2. The break drops any
		// entries past the last slot.
		for(int a=0;a<s;a++){
			if(newsUIObjects[i][j] instanceof NewsPage.NewsHolder){
				((NewsPage.NewsHolder)newsUIObjects[i][j]).setData(theNews.get(a));
				newsUIObjects[i][j].setIsVisible(true);
			}
			
			j++;
			if(j>=newsPerPage){
				i++;
				if(i>=pageNum)
					break;
				else
					j=0;
			}
		}
		
		// Refreshes the book's graphics after the slot data has changed.
		book.matchUIGraphicPart();
	}

	@Override
	public void open() {
		super.open();
		
		resetNewspaper();
		
		RNTDataManager rntManager = game.getDataManager().getDynamicDataManager().getRNTDataManager();
		
		// News is loaded only when the current set has not already been fetched; the reset above
		// still runs on every open.
		if(!rntManager.isCurrentNewsFetch())
			updateNews(false);
	}

	@Override
	public void close() {
		super.close();
		
		// Cleared after use, so a listener from setCloseListener fires once.
		if(closeListener != null){
			closeListener.callback();
			closeListener = null;
		}
	}
	
	public void setCloseListener(TutorialAction listener){
		closeListener = listener;
	}

	/**
	 * A positive dynamic headline count puts a plain news holder in the sale slot and forces a
	 * news reload. A count of zero or less puts the sale card back.
	 */
	@Override
	public void setData() {

		//deal with the special sale news
		if(game.getDataManager().getDynamicDataManager().getHeadLineCount() > 0){
			turnSpecialSaleNews(false);
		}else{
			turnSpecialSaleNews(true);
		}
	}
	
	public void turnSpecialSaleNews(boolean isTurnOn){
		if(isTurnOn)
			newsUIObjects[1][1] = specialSaleNews;
		else{
			//if the sale is off, we initial first
			newsUIObjects[1][1] = new NewsPage.NewsHolder(game, isTapVersion);
			// The new holder is placed in the grid before the refresh, so updateUIObjects can fill
			// it with a news entry.
			updateNews(true);
		}
		
		// Whichever object now fills the slot needs the slot-1 position and a graphic refresh
		// after the swap.
		newsUIObjects[1][1].setPosition(newsPos[1][0], newsPos[1][1]);
		newsUIObjects[1][1].matchUIGraphicPart();
	}

	@Override
	public void update(float delta) {
		book.update(delta);
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		book.draw(batch, parentAlpha);
	}
	
	/**
	 * Returns the live row array, so writes to it change the grid. Row 0 holds the cover and
	 * nulls.
	 */
	public UIObject[] getUIObjects(int pageIndex){
		return newsUIObjects[pageIndex];
	}

	@Override
	public void updateVPLowerLeftPoint(int x, int y) {
		// Only a menu that follows the viewport is moved, and the book is moved to the same point
		// as the menu.
		if(keepReferToVP){
			setPosition(vpX+x, vpY+y);
			book.setPostion(x+vpX, y+vpY);
		}
	}

	@Override
	public void dispose() {
	}

	@Override
	public TouchAble detectTouch(int screenX, int screenY, int pointer,
			int button) {
		// A locked menu takes no touches. Otherwise only a touch on a page returns the book, and
		// any other touch returns null.
		if(isLockEdit)
			return null;
		
		if(book.hasTouchOnPage(screenX, screenY)){
			return book;
		}
		
		return null;
	}
	
	/*
	 * The Headlines which can be seen in the news
	 */
	private static class SpecialSaleNews extends ButtonHolder{
		private CLabel quantityLabel;
		private CLabel costLabel;
		private CLabel percentageLabel;
		private CLabel originalCostLabel;
		private GraphicUIObject item;
		
		/**
		 * Set by setUIData and sent to the sale confirm menu on click; they are null and 0 until
		 * then.
		 */
		private String itemId;
		private int quantity;
		private int cost;
		
		public SpecialSaleNews(final MedievalFarmGame _game, boolean isTapVersion) {
			super(_game);
			
			// Uses the same sizes as the Facebook card, so the sale card fits the same slot.
			if(isTapVersion)
				setSize(365, 278);
			else
				setSize(480, 320);
			
			TextureAtlas sourceAtlas = game.getGraphicManager().getUITextureAtlas(88);
			setBackground(new SimpleUIGraphic(sourceAtlas.createSprite("n_promo_bg")));
			
			//setup title label
			CLabel titleLabel = new CLabel(_game, 24, Color.WHITE, true);
			titleLabel.setTextBounding(true, true);
			titleLabel.setSize(getWidth()-20, 40);
			titleLabel.setLabelAlignment(1);
			if(isTapVersion)
				titleLabel.setPosition(10, 220);
			else
				titleLabel.setPosition(10, 240);
			
			CLabel messageHead = new CLabel(_game, 24, LabelManager.defaultColor, false, false, false);
			messageHead.setTextBounding(true, true);
			messageHead.setSize(getWidth()-20, 40);
			messageHead.setLabelAlignment(1);
			messageHead.setFontScale(0.8f);
			if(isTapVersion)
				messageHead.setPosition(10, 180);
			else
				messageHead.setPosition(10, 200);
			
			percentageLabel = new CLabel(_game, 24, LabelManager.defaultColor, false, false, false);
			percentageLabel.setTextBounding(true, true);
			percentageLabel.setSize(getWidth()-20, 40);
			percentageLabel.setLabelAlignment(1);
			percentageLabel.setFontScale(0.8f);
			if(isTapVersion)
				percentageLabel.setPosition(10, 145);
			else
				percentageLabel.setPosition(10, 160);
			
			// The old price is centred, then shifted right and down. originalDia and crossLine are
			// positioned from it, so it must be placed first.
			originalCostLabel = new CLabel(_game, 24, LabelManager.c_847965, false, false, false);
			originalCostLabel.setTextBounding(true, true);
			originalCostLabel.setSize(60, 40);
			originalCostLabel.setLabelAlignment(1);
			if(isTapVersion)
				originalCostLabel.setPosition(UIUtil.getCentralX(originalCostLabel.getWidth(), getWidth())+30, UIUtil.getCentralY(originalCostLabel.getHeight(), getHeight())-10);
			else
				originalCostLabel.setPosition(UIUtil.getCentralX(originalCostLabel.getWidth(), getWidth())+30, UIUtil.getCentralY(originalCostLabel.getHeight(), getHeight())-20);
			
			quantityLabel = new CLabel(_game, 36, Color.WHITE, true);
			quantityLabel.setPosition(100, 20);
			
			costLabel = new CLabel(_game, 36, Color.WHITE, true);
			costLabel.setTextBounding(true, true);
			costLabel.setSize(100, 40);
			if(isTapVersion){
				costLabel.setLabelAlignment(1);
				costLabel.setPosition(getWidth()-140, 40);
			}else{
				costLabel.setLabelAlignment(16);
				costLabel.setPosition(getWidth()-190, 50);
			}
			
			GraphicUIObject shine = new GraphicUIObject(_game);
			shine.setGraphic(new SimpleUIGraphic(sourceAtlas.createSprite("n_shine")));
			shine.setSize(124, 124);
			shine.setPosition(0,0);
			
			GraphicUIObject star = new GraphicUIObject(_game);
			star.setGraphic(new SimpleUIGraphic(sourceAtlas.createSprite("n_promo_star")));
			if(!isTapVersion){
				// The phone layout enlarges the star by 1.3 before it is placed 10 from the right
				// edge.
				star.setSize((int)(star.getWidth()*1.3f), (int)(star.getHeight()*1.3f));
			}
			star.setPosition(getWidth()-star.getWidth()-10, 10);
			
			GraphicUIObject bar = new GraphicUIObject(_game);
			bar.setGraphic(new SimpleUIGraphic(sourceAtlas.createSprite("n_promo_bar")));
			if(isTapVersion)
				bar.setPosition(UIUtil.getCentralX(bar.getWidth(), getWidth()), 215);
			else
				bar.setPosition(UIUtil.getCentralX(bar.getWidth(), getWidth()), 235);
			
			
			GraphicUIObject dia = new GraphicUIObject(_game);
			dia.setGraphic(new SimpleUIGraphic(sourceAtlas.createSprite("n_dia")));
			dia.setSize(60, 60);
			if(isTapVersion)
				dia.setPosition(getWidth()-dia.getWidth()-10, 15);
			else
				dia.setPosition(getWidth()-dia.getWidth()-30, 45);
			
			GraphicUIObject originalDia = new GraphicUIObject(_game);
			originalDia.setGraphic(new SimpleUIGraphic(sourceAtlas.createSprite("n_dia")));
			originalDia.setSize(45, 45);
			originalDia.setPosition(originalCostLabel.getX()+originalCostLabel.getWidth()-10, originalCostLabel.getY()-5);
			
			item = new GraphicUIObject(_game);
			// A placeholder item graphic; setUIData swaps in the real item's region.
			item.setGraphic(new SimpleUIGraphic(_game.getGraphicManager().getItemGraphic("product-01-01")));
			item.setSize(100, 100);
			item.setPosition(12, 12);
			
			GraphicUIObject crossLine = new GraphicUIObject(_game);
			crossLine.setGraphic(new SimpleUIGraphic(sourceAtlas.createSprite("sale_c")));
			crossLine.setSize(100, 34);
			crossLine.setPosition(originalCostLabel.getX(), originalCostLabel.getY());
			
			addUIObject(bar);
			addUIObject(shine);
			addUIObject(star);
			addUIObject(dia);
			addUIObject(originalDia);
			addUIObject(item);
			addUIObject(titleLabel);
			addUIObject(messageHead);
			addUIObject(percentageLabel);
			addUIObject(originalCostLabel);
			addUIObject(quantityLabel);
			addUIObject(costLabel);
			addUIObject(crossLine);
			
			ResourceBundleManager textManager = game.getResourceBundleManager();
			titleLabel.setText(textManager.getString("ui.news.headline.title"));
			messageHead.setText(textManager.getString("ui.news.headline.message.head"));
			
			// Closes the top menu, then opens the confirm menu with the values last given to
			// setUIData.
			setTouchListener(new ButtonTouchListener() {
				@Override
				public void handleClick() {
					_game.getUIManager().closeTopOpeningMenu();
					_game.getUIManager().getSpecialSaleConfirmMenu().openWithData(SpecialSaleNews.this.itemId, SpecialSaleNews.this.quantity, SpecialSaleNews.this.cost);
				}
			});
		}
		
		private void setUIData(String itemId, int quantity, int cost){
			// The full price is the per-unit instant-buy diamond price times the quantity. For
			// example, 5 per unit and 3 units shows 15 under the cross line, beside the sale cost.
			int dia = game.getDataManager().getStaticDataManager().getInstantBuyDiamond(itemId)*quantity;
			ResourceBundleManager text = game.getResourceBundleManager();
			
			((SimpleUIGraphic)item.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(itemId));
			costLabel.setText(Integer.toString(cost));
			quantityLabel.setText(Integer.toString(quantity));
			originalCostLabel.setText(Integer.toString(dia));
			// This text is joined from two resource strings only; no number is inserted.
			percentageLabel.setText(text.getString("ui.news.headline.message.middle")+" "+text.getString("ui.news.headline.message.tail"));
			
			// Stored after the labels are set, so the click handler sends the same values that are
			// shown.
			this.itemId = itemId;
			this.quantity = quantity;
			this.cost = cost;
		}
	}
}
