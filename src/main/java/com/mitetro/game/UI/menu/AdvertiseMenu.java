/*
 * Runs a popup that offers an in-game reward for watching an ad and then lets the player claim it.
 * The constructor builds a static stage of curtains, frame and buttons, plus four swappable panels
 * that are not attached yet. setUIData picks and attaches one panel from the claim flag and item
 * id, and can open the menu. The tick button sets startToViewAd, which makes update drive two
 * animators: the curtains narrow while the whole menu grows and fades. Once the fade passes a
 * provider-dependent threshold, the ad is played once; the claim button and close() both report
 * the claim to the ad manager.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Animator;
import com.mitetro.game.tool.LabelManager;

public class AdvertiseMenu extends PopupMenu {

	
	//graphic STATIC part
	private final int curtainW = 532;
	private final int curtainH = 590;
	
	//asset
	private GraphicUIObject  leftCurtain;
	/**
	 * Both curtains take their scale every frame from curtainAnimator, set in update.
	 */
	private GraphicUIObject  rightCurtain;
	
	/**
	 * Narrows the curtains to 0.2 of their width over one second while an ad is starting.
	 */
	private Animator curtainAnimator;
	/**
	 * Its scale and alpha drive the whole menu: update copies its scale into this menu each frame,
	 * and its alpha decides when the ad is played and when the sequence ends.
	 */
	private Animator menuAnimator;
	
	//button
	private SimpleButton tickBt;
	private CTextButton claimBt;
	
	/**
	 * The four holders below are mutually exclusive panels; setUIData removes all of them and
	 * re-adds exactly one.
	 */
	private StaticHolder subUIDiamondViewAd;
	private CLabel subUIDiaMainMessage;
	private CLabel subUIDiaQuantityLabel;
	
	private StaticHolder subUIClaimItem;
	private CLabel subUIClaimQuantity;
	private GraphicUIObject subUIClaimRewardItem;
	
	private StaticHolder subUIRandomItemViewAd;
	private CLabel subUIRandomMainMessage;
	private GraphicUIObject randomItemA;
	private GraphicUIObject randomItemB;
	
	/**
	 * Panel shown when there is no claimable reward and no item id, including right after a claim.
	 */
	private StaticHolder subUIEmpty;
	
	
	//state and data
	private boolean canClaimReward  = false;
	/**
	 * True from a tick-button press until the menu has fully faded; only then do the animators
	 * advance.
	 */
	private boolean startToViewAd;
	/**
	 * Makes sure the ad is played at most once per fade; only open() clears it.
	 */
	private boolean hasTryOpenAd;
	
	/**
	 * log_id, itemId and quantity are kept from setUIData and passed unchanged to the ad player in
	 * update.
	 */
	private String log_id;
	private String itemId;
	/**
	 * Read from the ad utility on every open(); value 1 delays the ad until the fade is nearly
	 * done.
	 */
	private int adProviderType;
	private int quantity;
	
	
	public AdvertiseMenu(MedievalFarmGame g){
		super(g);
		setSize(1210,810);
		setScale(tapMenuScaleUp);
		

		
		GraphicUIObject paper = new GraphicUIObject(g);
		paper.setGraphic(new NinePatchGraphic(
				new CNinePatch(g.getGraphicManager().getUITextureAtlas(12).findRegion("popup_set-a_bg_color-a"),42,42,42,42)));
		// The nine-patch paper is 1087 by 660, inset 62 and 75 from the menu's edge.
		paper.setSize(1210-123, 810-150);
		paper.setPosition(62,75);
		
		TextureAtlas uiAtlas = g.getGraphicManager().getUITextureAtlas(80);
		
		GraphicUIObject bg = new GraphicUIObject(g);
		bg.setGraphic(new SimpleUIGraphic(uiAtlas.createSprite("blackSquare")));
		bg.setSize((int)getWidth() - 120, 500);
		bg.setPosition(60, 100);
		
		GraphicUIObject leftBound = new GraphicUIObject(g);
		leftBound.setGraphic(new SimpleUIGraphic(uiAtlas.createSprite("ad_curtain_a")));
		leftBound.setSize(235, 579);
		leftBound.setPosition(30,40 );
		
		GraphicUIObject rightBound = new GraphicUIObject(g);
		// The right frame piece reuses the left curtain-frame sprite, mirrored horizontally.
		Sprite temp = uiAtlas.createSprite("ad_curtain_a");
		temp.setFlip(true, false);
		rightBound.setGraphic(new SimpleUIGraphic(temp));
		rightBound.setSize(235, 579);
		rightBound.setPosition(950,40);
		
		GraphicUIObject top = new GraphicUIObject(g);
		top.setGraphic(new SimpleUIGraphic(uiAtlas.createSprite("top")));
		top.setSize(1124 -10, 93);
		top.setPosition(30, 570);
		
		
		leftCurtain = new GraphicUIObject(g);
		Sprite curtain = uiAtlas.createSprite("ad_curtain_b");		
		curtain.setSize(curtainW, curtainH);		
		// Origin at the sprite's left edge, so a horizontal scale of this sprite pivots on that
		// edge.
		curtain.setOrigin(0, curtain.getOriginY());
		leftCurtain.setGraphic(new SimpleUIGraphic(curtain));
		leftCurtain.setSize(curtainW, curtainH);
		leftCurtain.setPosition(70,60);
	
		rightCurtain = new GraphicUIObject(g);
		temp = uiAtlas.createSprite("ad_curtain_b");		
		temp.setSize(curtainW, curtainH);		
		// Origin at the right edge, the mirror of the left curtain's pivot.
		temp.setOrigin(temp.getWidth(),temp.getOriginY());
		rightCurtain.setGraphic(new SimpleUIGraphic(temp));
		rightCurtain.setSize(curtainW, curtainH);
		// Placed 2 units left of the left curtain's right edge (70 + 532 - 2 = 600), so the two
		// curtains overlap slightly.
		rightCurtain.setPosition(leftCurtain.getX()+leftCurtain.getWidth()-2,60);
		
		GraphicUIObject menuBase = new GraphicUIObject(g);
		menuBase.setGraphic(UIUtil.createMenuBaseA(g, -1, 1210, 736));
		menuBase.setPosition(0,0);
		
		TitleBoard tr = new TitleBoard(g);
		tr.setPosition(UIUtil.getCentralX(tr.getWidth(), (int)getWidth()),680);
		tr.setTitle(g.getResourceBundleManager().getString("ui.advertise.title"));
		
		//close
		UIObject closeBt = createStandarCloseBt();
		closeBt.setPosition(1080, 630);

		com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction clean ;
		
		// Only x is reduced; y stays at 1, so the curtains keep their height while narrowing.
		clean = new com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction();
		clean.setDuration(1);
		clean.setScale(0.2f, 1);
		
		curtainAnimator = new Animator();
		curtainAnimator.addActonWithBuffer(clean);
		
		
		
		// Runs in parallel: the menu scales to 3 over 1.5 s while, after a 0.8 s delay, its alpha
		// drops to 0 over 0.7 s, so the fade ends at 1.5 s, together with the growth.
		ParallelAction clean2 = new ParallelAction();
		com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction clean2_part1 = new com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction();
		clean2_part1.setScale(3);
		clean2_part1.setDuration(1.5f);
		DelayAction clean2_part2 = new DelayAction();
		clean2_part2.setDuration(0.8f);
		com.badlogic.gdx.scenes.scene2d.actions.AlphaAction clean2_color2 = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
		clean2_color2.setAlpha(0);
		clean2_color2.setDuration(0.7f);
		clean2_part2.setAction(clean2_color2);
		clean2.addAction(clean2_part1);
		clean2.addAction(clean2_part2);
		
		menuAnimator = new Animator();
		menuAnimator.addActonWithBuffer(clean2);
		
		
		tickBt = new SimpleButton(g);
		tickBt.setGraphic(new SimpleUIGraphic(g.getGraphicManager().getUITextureAtlas(5).createSprite("button_done")));
		tickBt.setSize(203-20, 192-20);
		tickBt.setPosition(UIUtil.getCentralX(tickBt.getWidth(), (int)getWidth()), 0);
		// Pressing tick starts the ad sequence; the view-ad panels are hidden so only the curtains
		// and frame animate. setUIData makes them visible again.
		tickBt.setTouchListener(new ButtonTouchListener(){
			@Override
			public void handleClick() {
				// The handler ignores clicks while the button is hidden, since visibility alone
				// may not stop touches.
				if(tickBt.isVisible()!=true)
					return;
				
				startToViewAd = true;
				
				subUIDiamondViewAd.setIsVisible(false);
				subUIRandomItemViewAd.setIsVisible(false);
				
			}
		});
		
		
		claimBt = CTextButton.createButton(g, 1, 300);
		claimBt.setText(g.getResourceBundleManager().getString("normalPhase.claim"));
		claimBt.setPosition(UIUtil.getCentralX(claimBt.getWidth(), (int)getWidth()), 0);
		claimBt.setTouchListener(new ButtonTouchListener(){
			@Override
			public void handleClick() {
				if(claimBt.isVisible()!=true)
					return;
				
				
				// Menu.coor is a shared vector, so it is zeroed before the reward icon's local
				// origin is converted into UI-stage coordinates for claimReward.
				Vector2 coor = Menu.coor;
				coor.set(0,0);
				subUIClaimRewardItem.toUIStageCoordinates(coor);
				g.getGameManager().getAdverManager().claimReward((int)coor.x,(int) coor.y);
				// After claiming, the menu shows the empty panel: itemId is null and canClaim is
				// false, and it is not reopened.
				setUIData(false, null, 0,false,0, "no-id");
				
			}
		});
		
		subUIDiamondViewAd = new StaticHolder(g);
		subUIDiamondViewAd.setBackground(UIUtil.createScrollG(g, true, 550, 300));
		subUIDiamondViewAd.setSize(550, 300);
		
		subUIDiaMainMessage = new CLabel(g, 33, com.badlogic.gdx.graphics.Color.WHITE, false, true);
		subUIDiaMainMessage.setTextBounding(true,true);
		subUIDiaMainMessage.setLabelAlignment(1);
		subUIDiaMainMessage.setSize(450, 40);
		// Every panel label is centred horizontally within its own holder, not within the menu.
		subUIDiaMainMessage.setPosition(UIUtil.getCentralX(subUIDiaMainMessage.getWidth(), subUIDiamondViewAd.getWidth()), 200);
		
		CLabel bubbleframe = new CLabel(g, 33, LabelManager.defaultColor, false, false);
		bubbleframe.setTextBounding(true,true);
		bubbleframe.setLabelAlignment(1);
		bubbleframe.setSize(450, 40);
		bubbleframe.setText(g.getResourceBundleManager().getString("ui.advertise.message-05"));
		bubbleframe.setPosition(UIUtil.getCentralX(bubbleframe.getWidth(), subUIDiamondViewAd.getWidth()), 150);
		
		subUIDiaQuantityLabel = new CLabel(g, 33, LabelManager.defaultColor, false, false);
		
		GraphicUIObject coin = new GraphicUIObject(g);
		coin.setGraphic(new SimpleUIGraphic(g.getGraphicManager().getItemGraphic("premium-coin")));
		coin.setSize(130, 130);
		coin.setPosition(UIUtil.getCentralX(coin.getWidth(), subUIDiamondViewAd.getWidth()), 20);
		subUIDiaQuantityLabel.setPosition(coin.getX()-30, 60);
		subUIDiamondViewAd.addUIObject(coin);
		subUIDiamondViewAd.addUIObject(subUIDiaMainMessage);
		subUIDiamondViewAd.addUIObject(bubbleframe);
		subUIDiamondViewAd.addUIObject(subUIDiaQuantityLabel);
		// Each panel is centred in the menu at y = 200, so whichever one is attached appears in
		// the same place.
		subUIDiamondViewAd.setPosition(UIUtil.getCentralX(subUIDiamondViewAd.getWidth(), (int)getWidth()),200);

		
		subUIClaimItem = new StaticHolder(g);
		subUIClaimItem.setBackground(UIUtil.createScrollG(g, true, 550, 300));
		subUIClaimItem.setSize(550, 300);
		
		CLabel cl1 = new CLabel(g, 33, com.badlogic.gdx.graphics.Color.WHITE, false, true);
		cl1.setTextBounding(true,true);
		cl1.setLabelAlignment(1);
		cl1.setSize(450, 40);
		cl1.setText(g.getResourceBundleManager().getString("ui.advertise.message-02"));
		cl1.setPosition(UIUtil.getCentralX(cl1.getWidth(), subUIClaimItem.getWidth()), 200);
		
		CLabel cl2 = new CLabel(g, 33, LabelManager.defaultColor, false, false);
		cl2.setText(g.getResourceBundleManager().getString("ui.advertise.message-06"));
		cl2.setPosition(UIUtil.getCentralX(cl2.getWidth(), subUIClaimItem.getWidth()), 150);
		
		subUIClaimQuantity = new CLabel(g, 33, LabelManager.defaultColor, false, false);
		
		subUIClaimRewardItem = new GraphicUIObject(g);
		// Placeholder region; setUIData replaces it with the claimable item's region.
		subUIClaimRewardItem.setGraphic(new SimpleUIGraphic(g.getGraphicManager().getItemGraphic("product-01-01")));
		subUIClaimRewardItem.setSize(130, 130);
		subUIClaimRewardItem.setPosition(UIUtil.getCentralX(subUIClaimRewardItem.getWidth(), subUIClaimItem.getWidth()), 30);
		subUIClaimQuantity.setPosition(subUIClaimRewardItem.getX()-30, 65);
		
		subUIClaimItem.addUIObject(cl2);
		subUIClaimItem.addUIObject(cl1);
		subUIClaimItem.addUIObject(subUIClaimQuantity);
		subUIClaimItem.addUIObject(subUIClaimRewardItem);
		subUIClaimItem.setPosition(UIUtil.getCentralX(subUIClaimItem.getWidth(), (int)getWidth()),200);
		
		
		subUIRandomItemViewAd = new StaticHolder(g);
		subUIRandomItemViewAd.setBackground(UIUtil.createScrollG(g, true, 650, 300));
		subUIRandomItemViewAd.setSize(650, 300);
		
		subUIRandomMainMessage = new CLabel(g, 33, com.badlogic.gdx.graphics.Color.WHITE, false, true);
		subUIRandomMainMessage.setTextBounding(true,true);
		subUIRandomMainMessage.setLabelAlignment(1);
		subUIRandomMainMessage.setSize(450, 40);
		subUIRandomMainMessage.setPosition(UIUtil.getCentralX(subUIRandomMainMessage.getWidth(), subUIRandomItemViewAd.getWidth()), 200);
		
		CLabel bubbleframe2 = new CLabel(g, 24, LabelManager.defaultColor, false, false);
		bubbleframe2.setTextBounding(true,true);
		bubbleframe2.setLabelAlignment(1);
		bubbleframe2.setSize(450, 40);
		bubbleframe2.setText(g.getResourceBundleManager().getString("ui.advertise.message-04"));
		bubbleframe2.setPosition(UIUtil.getCentralX(bubbleframe2.getWidth(), subUIRandomItemViewAd.getWidth()), 150);
		
		
		
		CLabel or1 = new CLabel(g, 24, LabelManager.defaultColor, false, false);
		
		or1.setText(g.getResourceBundleManager().getString("ui.giftcardMenu.or"));
		or1.setPosition(230-10, 90-10);
		
		CLabel or2 = new CLabel(g, 24, LabelManager.defaultColor, false, false);
		or2.setText(g.getResourceBundleManager().getString("ui.giftcardMenu.or"));
		or2.setPosition(425-10, 90-10);
		
		randomItemA =new GraphicUIObject(g);
		// Both random-item icons get their real regions from setRandomRewardId.
		randomItemA.setGraphic(new SimpleUIGraphic(g.getGraphicManager().getItemGraphic("product-01-01")));
		randomItemA.setSize(130, 130);
		randomItemA.setPosition(80-10, 40-10);
		
		randomItemB =new GraphicUIObject(g);
		randomItemB.setGraphic(new SimpleUIGraphic(g.getGraphicManager().getItemGraphic("product-01-01")));
		randomItemB.setSize(130, 130);
		randomItemB.setPosition(275-10, 40-10);
		
		
		GraphicUIObject question = new GraphicUIObject(g);
		question.setGraphic(new SimpleUIGraphic(g.getGraphicManager().getUITextureAtlas(7).createSprite("Question_mark_icon")));
		question.setPosition(500-10, 55-10);
		
		subUIRandomItemViewAd.addUIObject(question);
		subUIRandomItemViewAd.addUIObject(subUIRandomMainMessage);
		subUIRandomItemViewAd.addUIObject(bubbleframe2);
		
		subUIRandomItemViewAd.addUIObject(or1);
		subUIRandomItemViewAd.addUIObject(or2);
		subUIRandomItemViewAd.addUIObject(randomItemA);
		subUIRandomItemViewAd.addUIObject(randomItemB);

		
		subUIRandomItemViewAd.setPosition(UIUtil.getCentralX(subUIRandomItemViewAd.getWidth(), (int)getWidth()),200);
		
		subUIEmpty = new StaticHolder(g);
		subUIEmpty.setBackground(UIUtil.createScrollG(g, true, 550, 300));
		subUIEmpty.setSize(550, 300);
		
		CLabel em1 = new CLabel(g, 33, com.badlogic.gdx.graphics.Color.WHITE, false, true);
		em1.setTextBounding(true,true);
		em1.setLabelAlignment(1);
		em1.setSize(450, 40);
		em1.setText(g.getResourceBundleManager().getString("ui.advertise.message-08"));
		em1.setPosition(UIUtil.getCentralX(em1.getWidth(), subUIEmpty.getWidth()), 150);
		
		
		CLabel em2 = new CLabel(g, 24, LabelManager.defaultColor, false, false);
		em2.setTextBounding(true,true);
		em2.setLabelAlignment(1);
		em2.setSize(450, 40);
		em2.setText(g.getResourceBundleManager().getString("ui.advertise.message-09"));
		em2.setPosition(UIUtil.getCentralX(em1.getWidth(), subUIEmpty.getWidth()), 70);
		
		subUIEmpty.addUIObject(em1);
		subUIEmpty.addUIObject(em2);
		subUIEmpty.setPosition(UIUtil.getCentralX(subUIEmpty.getWidth(), (int)getWidth()),200);
		
		
		// Only the fixed parts are attached here; the panels are attached later by setUIData.
		addUIObject(paper);
		addUIObject(bg);
		addUIObject(leftCurtain);
		addUIObject(rightCurtain);
		addUIObject(leftBound);
		addUIObject(rightBound);
		addUIObject(top);
		addUIObject(menuBase);
		addUIObject(tr);
		addUIObject(closeBt);
		addUIObject(tickBt);
		addUIObject(claimBt);
		
		
		// Fits and centres the menu in the UI viewport before the graphic parts are matched to the
		// final layout.
		UIUtil.fitMenuToUIVP(g, this);
		UIUtil.setMenuCentralToVP(g, this);
		
		matchUIGraphicPart();
	}
	
	/**
	 * Restores both animators so the sequence can run again. The menu animator gets the fit scale,
	 * not 1, because update copies its scale straight into the menu every frame.
	 */
	private void resetUI(){
		curtainAnimator.setScale(1);
		curtainAnimator.resetActionInBuffer();
		menuAnimator.setColor(1,1,1,1);
		menuAnimator.setScale(fitScaleX, fitScaleY);
		menuAnimator.resetActionInBuffer();
	}
	
	/**
	 * Closing also reports a claim to the ad manager, with the same icon coordinates the claim
	 * button uses, whatever panel was showing.
	 */
	@Override
	public void close() {
		super.close();
		Vector2 coor = Menu.coor;
		coor.set(0,0);
		subUIClaimRewardItem.toUIStageCoordinates(coor);
		game.getGameManager().getAdverManager().claimReward((int)coor.x,(int) coor.y);
	}



	/**
	 * Each open clears the played-ad flag and re-reads the provider type used for the fade
	 * threshold.
	 */
	@Override
	public void open() {
		super.open();
		hasTryOpenAd = false;
		adProviderType = game.getAdUtil().getAdType();
	}
	


	/**
	 * The casts rely on both icons having been given a SimpleUIGraphic in the constructor.
	 */
	public void setRandomRewardId(String a, String b){
		((SimpleUIGraphic)randomItemA.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(a));
		((SimpleUIGraphic)randomItemB.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(b));

	}

	/**
	 * Resets all view state, then selects one panel: canClaim shows the claim panel; otherwise a
	 * null itemID shows the empty panel, "premium-coin" the diamond panel, and any other id the
	 * random-item panel. colorTheme 0 selects message-03 and any other value message-07.
	 */
	public void setUIData(boolean canClaim, String itemID, int quantity, boolean justOpen , int colorTheme, String log_id){
		this.canClaimReward = canClaim;
		startToViewAd = false;
		this.itemId = itemID;
		this.quantity =quantity;
		this.log_id = log_id;
		
		// Removing all four panels first keeps only one attached after repeated calls.
		removeUIObject(subUIDiamondViewAd);
		removeUIObject(subUIClaimItem);
		removeUIObject(subUIRandomItemViewAd);
		removeUIObject(subUIEmpty);
		tickBt.setIsVisible(false);
		claimBt.setIsVisible(false);
		
		// Undoes the hiding done by the tick button, so a view-ad panel is visible when reused.
		subUIDiamondViewAd.setIsVisible(true);
		subUIRandomItemViewAd.setIsVisible(true);
		
		

		if(canClaimReward){
			((SimpleUIGraphic)subUIClaimRewardItem.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(itemID));
			addUIObject(subUIClaimItem);
			subUIClaimQuantity.setText(Integer.toString(quantity));
			claimBt.setIsVisible(true);
			claimBt.setIsFocus(true);
			
		}else{
			if(itemId ==null){
				addUIObject(subUIEmpty);
			}else{
				if("premium-coin".equals(itemID)){
					addUIObject(subUIDiamondViewAd);
					subUIDiaQuantityLabel.setText(Integer.toString(quantity));
					if(colorTheme ==0)
						subUIDiaMainMessage.setText(game.getResourceBundleManager().getString("ui.advertise.message-03"));
					else
						subUIDiaMainMessage.setText(game.getResourceBundleManager().getString("ui.advertise.message-07"));
					
					tickBt.setIsVisible(true);
				}else{				
					addUIObject(subUIRandomItemViewAd);
					if(colorTheme ==0)
						subUIRandomMainMessage.setText(game.getResourceBundleManager().getString("ui.advertise.message-03"));
					else
						subUIRandomMainMessage.setText(game.getResourceBundleManager().getString("ui.advertise.message-07"));
					tickBt.setIsVisible(true);
				}
			}
		}
		
		// Graphic parts are matched after the panel swap, and the animators are reset before an
		// optional open(), which then clears hasTryOpenAd.
		matchUIGraphicPart();
		resetUI();
		if(justOpen)
			open();
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		
		if(startToViewAd){			
			curtainAnimator.act(delta);
			menuAnimator.act(delta);

			// ad provider type 1 starts the ad only once the menu has almost faded out
			float triggerRate = 1;
			if(adProviderType ==1)
				triggerRate = 0.15f;
			
			if(menuAnimator.getColor().a<=triggerRate){
				if(hasTryOpenAd!=true){
					hasTryOpenAd = true;
					game.getAdUtil().play(GameSetting.user_id, itemId,quantity, log_id);
				}				
			}
			
			// Once fully faded the animators are reset, which restores the menu's scale and alpha,
			// and the sequence stops; hasTryOpenAd stays true until the next open().
			if(menuAnimator.getColor().a <=0){
				if(startToViewAd){
					resetUI();
					startToViewAd = false;
				}
			}
			
		}
		
		float m = curtainAnimator.getScaleX();
		float n = curtainAnimator.getScaleY();
		leftCurtain.setScale(m,n);
		rightCurtain.setScale(m,n);
		
		setScale(menuAnimator.getScaleX(), menuAnimator.getScaleY());
	}


}
