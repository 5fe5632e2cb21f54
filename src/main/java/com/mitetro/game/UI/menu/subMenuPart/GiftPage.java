/*
 * Shows one two-sided page of a gift menu, plus a nested button card that offers one gift package.
 * Each face of the page has its own background list and an optional array of UI objects handed in
 * by `setFrontPageData` or `setBackPageData`. The inherited `isFront` flag picks the face that
 * updates, draws and answers touch. `GiftHolder` builds a framed card from atlas sprites and lays
 * it out for pad or phone. On click it checks the postman and gift-card state before it closes the
 * gift menu and asks to buy. For package index 3 it also refreshes its contents once the stored
 * expiry passes and shows the time left.
 */
package com.mitetro.game.UI.menu.subMenuPart;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchNDListener;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.ComplicatedGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.menu.GiftMenu;
import com.mitetro.game.data.dataManager.GiftCardDataManager;
import com.mitetro.game.data.dataManager.StaticDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.character.npc.NPCManager;

public class GiftPage extends Page{
	/**
	 * Button card for one package: five graphics (package, gift card, item A, diamond or item B,
	 * question mark) and six labels; the constructor fills them, places them for the chosen
	 * layout, then wires the click handler.
	 */
	static public class GiftHolder extends ButtonHolder{
		private boolean isPadVersion;
		/**
		 * True when the card shows a diamond amount instead of item B; on phone it picks where
		 * `graphicObjs[3]` sits.
		 */
		private boolean isGeneralFrameWork = true;
		private int packageIndex;
		/**
		 * Starts at 0, so for package 3 the first `update` finds it already past and loads the
		 * special package data straight away.
		 */
		private long expireTime;

		/**
		 * Indexed by `packageIndex`, so an index outside 0..3 throws at the package sprite lookup.
		 */
		private static String[] packageGNames = {"ca", "cb", "cc", "cd"};
		private GraphicUIObject[] graphicObjs; //package, giftcard, item A, diamond/item B, question mark
		private CLabel[] labels; //amount, package name, contain, or, diamond amount, or
		private CLabel addiTimeLabel;//time left of the limited package
		
		public GiftHolder(final MedievalFarmGame game, boolean isPadVersion
				, int packageIndex, int amount, String itemAId, String itemBId, int diamondNum){
			super(game);
			
			this.isPadVersion = isPadVersion;
			this.packageIndex = packageIndex;
			this.isGeneralFrameWork = diamondNum > 0;
			// `isPadVersion` must be assigned before this call, because `createBase` sizes the
			// shell pieces from it.
			this.setBackground(createBase());
			
			graphicObjs = new GraphicUIObject[5];
			for(int i = 0; i < 5; i++)
				graphicObjs[i] = new GraphicUIObject(game);
			graphicObjs[0].setGraphic(new SimpleUIGraphic(game.getGraphicManager()
					.getUITextureAtlas(48).createSprite(packageGNames[packageIndex])));
			//giftcard
			graphicObjs[1].setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite("giftcard")));
			graphicObjs[2].setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic(itemAId)));
			// Item icons are forced to 130x130, while the diamond icon keeps its sprite size.
			graphicObjs[2].setSize(130, 130);
			if(diamondNum > 0){
				graphicObjs[3].setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite("diamond_icon")));
			}
			else{
				graphicObjs[3].setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic(itemBId)));
				graphicObjs[3].setSize(130, 130);
			}
			graphicObjs[4].setGraphic(new SimpleUIGraphic(game.getGraphicManager()
					.getUITextureAtlas(48).createSprite("Question_mark_icon")));
			// Question mark scaled to 70% and truncated, e.g. a 100x90 sprite becomes 70x63.
			graphicObjs[4].setSize((int)(graphicObjs[4].getWidth() * 0.7f), (int)(graphicObjs[4].getHeight() * 0.7f));

			labels = new CLabel[6];
			labels[0] = new CLabel(game, 33, Color.WHITE, true);
			labels[0].setLabelAlignment(16);
			labels[1] = new CLabel(game, 33, Color.WHITE, true);
			labels[1].setLabelAlignment(1);
			labels[1].setTextBounding(true, true);
			labels[1].setSize(300, 60);
			labels[2] = new CLabel(game, 24, LabelManager.defaultColor, false);
			labels[2].setLabelAlignment(1);
			labels[2].setTextBounding(true, true);
			labels[2].setSize(300, 60);
			labels[3] = new CLabel(game, 24, LabelManager.defaultColor, false);
			labels[3].setLabelAlignment(1);
			labels[4] = new CLabel(game, 36, Color.WHITE, true);
			// Only the diamond amount label changes alignment between pad and phone.
			if(isPadVersion)
				labels[4].setLabelAlignment(16);
			else
				labels[4].setLabelAlignment(1);
			labels[5] = new CLabel(game, 24, LabelManager.defaultColor, false);
			labels[5].setLabelAlignment(1);
			
			//setlabel
			labels[0].setText(Integer.toString(amount));
			// Indexes 0..2 get small, medium and large names; any other index falls through to the
			// mystery name.
			if(packageIndex == 0)
				labels[1].setText(game.getResourceBundleManager().getString("ui.giftcardMenu.smallGift"));
			else if(packageIndex == 1)
				labels[1].setText(game.getResourceBundleManager().getString("ui.giftcardMenu.mediumGift"));
			else if(packageIndex == 2)
				labels[1].setText(game.getResourceBundleManager().getString("ui.giftcardMenu.largeGift"));
			else
				labels[1].setText(game.getResourceBundleManager().getString("ui.giftcardMenu.mysteryGift"));
			labels[2].setText(game.getResourceBundleManager().getString("ui.giftcardMenu.contain"));
			labels[3].setText(game.getResourceBundleManager().getString("ui.giftcardMenu.or"));
			if(diamondNum > 0){
				// e.g. 50 diamonds shows "50X"; zero or a negative count leaves the label empty.
				labels[4].setText(Integer.toString(diamondNum) + "X");
			}
			else{
				labels[4].setText("");
			}
			labels[5].setText(game.getResourceBundleManager().getString("ui.giftcardMenu.or"));
					
			//place elements
			if(isPadVersion)
				setForPad();
			else
				setForPhone();
					
			this.addUIObject(graphicObjs[0]);
			this.addUIObject(graphicObjs[1]);
			this.addUIObject(graphicObjs[4]);
			this.addUIObject(graphicObjs[3]);
			this.addUIObject(graphicObjs[2]);
			for(int i = 0; i < 6; i++)
				this.addUIObject(labels[i]);
			
			// Only package 3 gets the offer badge and time label; `addiTimeLabel` stays null
			// otherwise, and `update` reads it only for index 3.
			if(packageIndex == 3)
				addTimeCommponent();
					
			this.setTouchListener(new ButtonTouchNDListener() {

				@Override
				public void handleClick() {
					NPCManager npcManager = game.getGameManager().getNPCManager();
					GiftCardDataManager giftCardDataManager = game.getDataManager().getDynamicDataManager().getGiftCardDataManager();
					// A negative mystery result or a working postman means an earlier request is
					// still pending, so the click only warns and stops.
					if(npcManager.isPostmanWorking() || giftCardDataManager.getMysterPackageResult() < 0){
						game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("ui.gift.wait"));
						return;
					}
					
					// A gift that has not been collected also blocks a new purchase.
					if(giftCardDataManager.hasNonCollectGift()){
						game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("warning.collectGift"));
						return;
					}
					
					// The menu is closed before the buy request is issued for this card's package
					// index.
					game.getUIManager().getGiftMenu().close();
					game.getDataManager().getDynamicDataManager().getGiftCardDataManager().tryToBuyGift(packageIndex);
					
				}
			});
		}
		
		/**
		 * Adds the offer badge scaled to 125% at a fixed spot for the layout, and centres a 120x50
		 * time label inside it with `getCentralX` and `getCentralY`.
		 */
		private void addTimeCommponent(){
			//add limit card
			GraphicUIObject object = new GraphicUIObject(game);
			object.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite("offer")));
			object.setSize((int)(object.getWidth() * 1.25f), (int)(object.getHeight() * 1.25f));
			addiTimeLabel = new CLabel(game, 33, LabelManager.defaultColor, false);
			addiTimeLabel.setTextBounding(true, true);
			addiTimeLabel.setSize(120, 50);
			addiTimeLabel.setLabelAlignment(1);
			if(isPadVersion)
				object.setPosition(140, 780);
			else
				object.setPosition(250, 460);
			addiTimeLabel.setPosition(object.getX() 
					+ UIUtil.getCentralX(addiTimeLabel.getWidth(), object.getWidth())
					, object.getY() 
					+ UIUtil.getCentralY(addiTimeLabel.getHeight(), object.getHeight()));
			
			this.addUIObject(object);
			this.addUIObject(addiTimeLabel);
		}
		
		/**
		 * Builds the card frame from eight shell pieces in the order left, top-left, top,
		 * top-right, right, bottom-right, bottom, bottom-left; `points` gives each piece's offset
		 * in that same order.
		 */
		private ComplicatedGraphic createBase(){
			SimpleUIGraphic[] graphics = new SimpleUIGraphic[8];
			String[] shellNames = {"s_shell_l", "s_shell_tl", "s_shell_t", "s_shell_tr", "s_shell_r", "s_shell_br", "s_shell_b", "s_shell_bl"};
			for(int i = 0, size = shellNames.length; i < size; i++)
				graphics[i] = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite(shellNames[i]));
			
			if(isPadVersion){
				// Pad only shortens the side pieces, to 92%.
				graphics[0].setSize(graphics[0].getWidth(), (int)(graphics[0].getHeight() * 0.92f));
				graphics[4].setSize(graphics[4].getWidth(), (int)(graphics[4].getHeight() * 0.92f));
			}
			else{
				// Phone shortens the sides to 55% and widens the top and bottom pieces by half,
				// giving a wider and lower frame.
				graphics[0].setSize(graphics[0].getWidth(), (int)(graphics[0].getHeight() * 0.55f));
				graphics[2].setSize((int)(graphics[2].getWidth() * 1.5f), graphics[2].getHeight());
				graphics[4].setSize(graphics[4].getWidth(), (int)(graphics[4].getHeight() * 0.55f));
				graphics[6].setSize((int)(graphics[6].getWidth() * 1.5f), graphics[6].getHeight());
			}
			int[][] points = new int[][]{
					{0, graphics[7].getHeight()}, 
					{0, graphics[7].getHeight() + graphics[0].getHeight()}, 
					{graphics[1].getWidth(), graphics[7].getHeight() + graphics[0].getHeight() + (graphics[1].getHeight() - graphics[2].getHeight())}, 
					{graphics[1].getWidth() + graphics[2].getWidth(), graphics[7].getHeight() + graphics[0].getHeight()}, 
					{graphics[7].getWidth() + graphics[6].getWidth() + (graphics[3].getWidth() - graphics[4].getWidth()), graphics[5].getHeight()}, 
					{graphics[7].getWidth() + graphics[6].getWidth(), 0}, 
					{graphics[7].getWidth(), 0}, 
					{0, 0}};
			return new ComplicatedGraphic(graphics, points);
		}
		
		private void setExpireTime(long expireTime) { this.expireTime = expireTime; }
		
		/**
		 * Pad layout, 350x890: most parts are centred horizontally with fixed heights, and the
		 * gift card sits directly under the package graphic.
		 */
		private void setForPad(){
			setSize(350, 890);
			graphicObjs[0].setPosition(
					UIUtil.getCentralX(graphicObjs[0].getWidth(), this.getWidth())
					, 650);
			graphicObjs[1].setPosition(200, graphicObjs[0].getY() - graphicObjs[1].getHeight());
			graphicObjs[2].setPosition(
					UIUtil.getCentralX(graphicObjs[2].getWidth(), this.getWidth())
					, 290);
			graphicObjs[3].setPosition(UIUtil.getCentralX(graphicObjs[3].getWidth(), this.getWidth())
					, 190);
			// Package 3 lowers the second item slot from 190 to 140.
			if(packageIndex == 3)
				graphicObjs[3].setY(140);
			graphicObjs[4].setPosition(UIUtil.getCentralX(graphicObjs[4].getWidth(), this.getWidth())
					, 20);
			
			// Amount label ends where the gift card begins, so the count reads just left of the
			// card.
			labels[0].setPosition(graphicObjs[1].getX() - labels[0].getWidth()
					, 580);
			labels[1].setPosition(UIUtil.getCentralX(labels[1].getWidth(), this.getWidth())
					, 480);
			labels[2].setPosition(UIUtil.getCentralX(labels[2].getWidth(), this.getWidth())
					, 420);
			labels[3].setPosition(
					UIUtil.getCentralX(labels[3].getWidth(), this.getWidth())
					, 250);
			// Diamond count sits left of the diamond icon with a 10 px gap.
			labels[4].setPosition(graphicObjs[3].getX() - labels[4].getWidth() - 10
					, 190);
			labels[5].setPosition(UIUtil.getCentralX(labels[5].getWidth(), this.getWidth())
					, 100);
		}
		
		/**
		 * Phone layout, 457x570, using mostly fixed coordinates.
		 */
		private void setForPhone(){
			this.setSize(457, 570);
			// Package graphic is shrunk to 80% before centring, so centring uses the reduced
			// width.
			graphicObjs[0].setSize((int)(graphicObjs[0].getWidth() * 0.8f), (int)(graphicObjs[0].getHeight() * 0.8f));
			graphicObjs[0].setPosition(UIUtil.getCentralX(graphicObjs[0].getWidth(), this.getWidth())
					, 350);
			graphicObjs[1].setPosition(350, 360);
			graphicObjs[2].setPosition(30, 50);
			if(isGeneralFrameWork)
				graphicObjs[3].setPosition(220, 90);
			else
				graphicObjs[3].setPosition(190, 50);
			graphicObjs[4].setPosition(370, 65);
			
			// Amount label is placed a fixed 100 px left of the gift card's x.
			labels[0].setPosition(graphicObjs[1].getX() - 100
					, 365);
			labels[1].setPosition(UIUtil.getCentralX(labels[1].getWidth(), this.getWidth())
					, 280);
			labels[2].setPosition(UIUtil.getCentralX(labels[2].getWidth(), this.getWidth())
					, 210);
			labels[3].setPosition(130, 85);
			labels[4].setPosition(200, 30);
			labels[5].setPosition(270, 85);
		}
		
		/**
		 * Refreshes the card in place for new package contents; item icons keep their sprite and
		 * only swap texture region, while the diamond case replaces the graphic. Only the phone
		 * layout moves the second slot again.
		 */
		private void updateView(int packageIndex, int giftcard, String itemAId, String itemBId, int diamondNum){
			if(diamondNum > 0){
				labels[4].setText(Integer.toString(diamondNum) + "X");
			}
			else{
				labels[4].setText("");
			}
			isGeneralFrameWork = diamondNum > 0;
			graphicObjs[0].setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite(packageGNames[packageIndex])));
			((SimpleUIGraphic)graphicObjs[2].getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(itemAId));
			if(diamondNum > 0){
				graphicObjs[3].setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(48).createSprite("diamond_icon")));
			}
			else
				((SimpleUIGraphic)graphicObjs[3].getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(itemBId));
			
			if(!isPadVersion){
				if(isGeneralFrameWork)
					graphicObjs[3].setPosition(220, 90);
				else
					graphicObjs[3].setPosition(190, 50);
			}
			// Re-syncs the graphics after the region and position changes above.
			matchUIGraphicPart();
		}
		
		@Override
		public void update(float delta){
			super.update(delta);
			//check expire
			if(packageIndex == 3){
				if(expireTime < MedievalFarmGame.currentTimeMillis()){
					StaticDataManager staticDataManager = game.getDataManager().getStaticDataManager();
					GiftCardDataManager giftCardDataManager = game.getDataManager().getDynamicDataManager().getGiftCardDataManager();
					//check for reset
					if(giftCardDataManager.getSpecialPackageExpireTime() < MedievalFarmGame.currentTimeMillis())
						giftCardDataManager.resetSpecialPackage();
					
					setExpireTime(giftCardDataManager.getSpecialPackageExpireTime());
					String packageId = giftCardDataManager.getMysteryPackageId(packageIndex);
					updateView(3
							, staticDataManager.getMysteryPackageData(packageId).giftcard
							, giftCardDataManager.getPackageItemAId(packageIndex)
							, giftCardDataManager.getPackageItemBId(packageIndex)
							, staticDataManager.getMysteryPackageDiaNum(packageId));
				}
				addiTimeLabel.setText(WorldObjectUtil.getTimeStampLeft(game, expireTime));
			}
		}
	}
	
	/**
	 * Per-face content arrays; they may be null or hold null entries, and both cases are skipped
	 * everywhere.
	 */
	private UIObject[] frontExtUIObjects = null;
	private UIObject[] backExtUIObjects = null;
	/**
	 * Front holds one background; back holds a flipped copy plus the paper-middle strip.
	 */
	private Array<UIObject> frontBGObjs = new Array<UIObject>(5);
	private Array<UIObject> backBGObjs = new Array<UIObject>(5);
	
	private GiftMenu giftMenu;
	/**
	 * Both setters write this same field, so it holds whichever face was set last.
	 */
	private int pageNo = 1;
	
	public GiftPage(MedievalFarmGame game, GiftMenu giftMenu
			, boolean isPadVersion
			, float pageWidth, float pageHeight)
	{
		super(game, pageWidth, pageHeight);
		
		this.giftMenu = giftMenu;
		
		//always has bg
		String bgName = isPadVersion ? "ipad_rightpage" : "phone_rightpage" ;
		Sprite bgG = game.getGraphicManager().getUITextureAtlas(49).createSprite(bgName);
		bgG.setSize(pageWidth, pageHeight);
		GraphicUIObject tempObj = new GraphicUIObject(game);
		tempObj.setGraphic(new SimpleUIGraphic(bgG));
		frontBGObjs.add(tempObj);
		
		// A second sprite is created so flipping the back background does not flip the front one.
		bgG = game.getGraphicManager().getUITextureAtlas(49).createSprite(bgName);
		bgG.setSize(pageWidth, pageHeight);
		bgG.setFlip(true, false);
		tempObj = new GraphicUIObject(game);
		tempObj.setGraphic(new SimpleUIGraphic(bgG));
		backBGObjs.add(tempObj);
		
		tempObj = new GraphicUIObject(game);
		tempObj.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(49).createSprite("paper-middle")));
		// x is computed from the strip's sprite width before the resize to 67 px below.
		tempObj.setPosition(GiftMenu.PAGEWIDTH - tempObj.getWidth(), 0f);
		tempObj.setSize(67, GiftMenu.PAGEHEIGHT - 18);
		backBGObjs.add(tempObj);
	}
	
	@Override
	protected TouchAble getBackFaceTouchAble(int posX, int posY) {
		if(!this.isFront && backExtUIObjects != null){
			TouchAble touchAable = null;
			for(int i = 0, size = backExtUIObjects.length; i < size; i++){
				if(backExtUIObjects[i] != null)
					touchAable = backExtUIObjects[i].detectTouch(posX, posY, 0, 0);
				if(touchAable != null)
					break;
			}
			
			return touchAable;
		}
		return null;
	}

	@Override
	protected TouchAble getFrontFaceTouchAble(int posX, int posY) {
		if(this.isFront && frontExtUIObjects !=  null){
			TouchAble touchAable = null;
			for(int i = 0, size = frontExtUIObjects.length; i < size; i++){
				if(frontExtUIObjects[i] != null)
					touchAable = frontExtUIObjects[i].detectTouch(posX, posY, 0, 0);
				if(touchAable != null)
					break;
			}
			
			return touchAable;
		}
		return null;
	}
	
	@Override
	public void update(float delta){
		// Hidden pages skip their own update and their face objects.
		if(!isVisible)
			return;
		
		super.update(delta);
		// Only the showing face's objects are updated.
		if(isFront && frontExtUIObjects != null){
			for(int i = 0, size = frontExtUIObjects.length; i < size; i++){
				if(frontExtUIObjects[i] != null)
					frontExtUIObjects[i].update(delta);
			}
		}
		else if(!isFront){
			if(backExtUIObjects != null){
				for(int i = 0, size = backExtUIObjects.length; i < size; i++){
					if(backExtUIObjects[i] != null)
						backExtUIObjects[i].update(delta);
				}
			}
		}
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha){
		if(!isVisible)
			return;
		
		// Draws the superclass first, then the face's background, then its content, so content is
		// painted over the background.
		super.draw(batch, parentAlpha);
		if(isFront){
			//draw bg
			for(int i = 0, size = frontBGObjs.size; i < size; i++){
				frontBGObjs.get(i).draw(batch, parentAlpha);
			}

			if(frontExtUIObjects != null){
				for(int i = 0, size = frontExtUIObjects.length; i < size; i++){
					if(frontExtUIObjects[i] != null)
						frontExtUIObjects[i].draw(batch, parentAlpha);
				}
			}
		}
		else{
			for(int i = 0, size = backBGObjs.size; i < size; i++){
				backBGObjs.get(i).draw(batch, parentAlpha);
			}

			if(backExtUIObjects != null){
				for(int i = 0, size = backExtUIObjects.length; i < size; i++){
					if(backExtUIObjects[i] != null)
						backExtUIObjects[i].draw(batch, parentAlpha);
				}
			}
		}
	}
	
	@Override
	public void matchUIGraphicPart() {
		if(frontExtUIObjects != null)
		for(int i = 0, size = frontExtUIObjects.length; i < size; i++){
			if(frontExtUIObjects[i] != null)
				frontExtUIObjects[i].matchUIGraphicPart();
		}
		if(backExtUIObjects != null)
		for(int i = 0, size = backExtUIObjects.length; i < size; i++){
			if(backExtUIObjects[i] != null)
				backExtUIObjects[i].matchUIGraphicPart();
		}
		
		for(int i = 0, size = frontBGObjs.size; i < size; i++){
			frontBGObjs.get(i).matchUIGraphicPart();
		}
		for(int i = 0, size = backBGObjs.size; i < size; i++){
			backBGObjs.get(i).matchUIGraphicPart();
		}
	}


	
	/**
	 * Keeps the caller's array itself, so later changes to it show on this face.
	 */
	public void setBackPageData(int pageNo, UIObject[] extObjs){
		backExtUIObjects = extObjs;
		this.pageNo = pageNo;
	}

	public void setFrontPageData(int pageNo, UIObject[] extObjs){
		frontExtUIObjects = extObjs;
		this.pageNo = pageNo;
	}
}
