/*
 * Runs a wheel-of-fortune popup. It lays out the wheel, pointer, jackpot stars and a paid spin
 * button, then steps through a queue of spin results taken from SpinData or setSpinResults.
 * setData restores the queue position, the spin price and the jackpot streak, then decides whether
 * a free spin is pending or a diamond payment is needed; the button handler charges the price and
 * loads the next result into the wheel. ROTATE_STATE and AUTOROTATE_STATE are only reached through
 * setOperationState, and wheelAutoRotateCallback switches to the result phase, where update plays
 * a two second reveal before granting the reward and picking the next state. When fewer than three
 * results remain queued, one server request is sent, and no other is sent until setSpinResults
 * refills the queue.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.ConsumeDiaLonButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.ToggleUIGraphic;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleUIObject;
import com.mitetro.game.UI.menu.subMenuPart.Wheel;
import com.mitetro.game.data.SpinData;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.serverCommunication.ServerRequestHandler;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tool.LabelManager;

public class WheelFortuneMenu extends PopupMenu {
	public final static int WOF_unlockLevel = 8;
	
	/**
	 * Values of operationState. update only acts on AUTOROTATE_STATE, which advances the spine
	 * animation, and on SHOWREULT_STATE, which runs the reveal and reward step.
	 */
	public final static int INITIAL_STATE = 0;
	public final static int WAITDIAMOND_STATE = 1;
	public final static int ROTATE_STATE = 2;
	public final static int AUTOROTATE_STATE = 3;
	public final static int SHOWREULT_STATE = 4;
	
	/**
	 * Reused scratch vector; updateAddItemAnimation fills it with the wheel centre and converts it
	 * to stage coordinates for the reward animation.
	 */
	protected Vector2 vector2 = new Vector2();
	
	private int operationState;
	/**
	 * Seconds elapsed in the reveal; reset to 0 by wheelAutoRotateCallback, and the reward is
	 * granted once it reaches 2.
	 */
	private float addItemAnimationTimer;
	
	private Wheel wheel;
	private GraphicUIObject pointer;
	private GraphicUIObject[] jackpotStars;
	
	private ConsumeDiaLonButton playAgainBt;
	
	private GraphicUIObject resultItem;
	private GraphicUIObject glowItem;
	private GraphicUIObject shadowCover;
	private CLabel[] jackpotLabels;
	private CLabel cuJackpotLabel;
	private CLabel spinAgainLabel;
	
	private AniGraphicUIObject aniGraphicUIObject;
	
	/**
	 * Index in spinResults of the next result to load; getANewResultItem advances it by one each
	 * time.
	 */
	private int spinPointer;
	/**
	 * Current streak of jackpots, kept in 0..2 after each reward; it lights that many stars and
	 * multiplies the next jackpot payout by (jackpotCount + 1).
	 */
	private int jackpotCount;
	/**
	 * Diamond price of the next paid spin: spin_count + 1 from SpinData, raised by one after each
	 * paid spin.
	 */
	private int spinCount;
	private String[] spinResults;

	/**
	 * Twelve wheel slots, where slot 0 is always "retry", slot 6 is always "jackpot" and the other
	 * ten come from SpinData.spin_item.
	 */
	private String[] spinItems;
	private String currentResultItemId;
	private String currentDecoratorObjectId;
	
	/**
	 * Stops repeat server requests; cleared only by setSpinResults.
	 */
	private boolean hasAskServer = false;

	public WheelFortuneMenu(final MedievalFarmGame game) {
		super(game);
		
		
		this.setSize(1230, 810);
		
		// base menu
		GraphicUIObject baseImage = new GraphicUIObject(game);
		baseImage.setGraphic(UIUtil.createMenuBaseA(game, 1, 1230, 740));
		baseImage.setPosition(0, 26);

		TitleBoard titleStick = new TitleBoard(game);
		titleStick.setPosition(
				UIUtil.getCentralX(titleStick.getWidth(), (int)this.getWidth()),
				696);
		titleStick.setTitle(game.getResourceBundleManager().getString("normalPhase.wof"));
		
		UIObject closeButton = createStandarCloseBt();
		closeButton.setPosition(1090, 640);
		this.addUIObject(baseImage);
		this.addUIObject(titleStick);
		this.addUIObject(closeButton);
		
		// wheel
		wheel = new Wheel(game, 490, 490);
		wheel.setPosition(132, 129);
		
		GraphicUIObject wheelFrame = new GraphicUIObject(game);
		Sprite clockFrameImage =
				game.getGraphicManager().getUITextureAtlas(20).createSprite("wheel_b");
		wheelFrame.setGraphic(new SimpleUIGraphic(clockFrameImage));
		wheelFrame.setSize(139, 138);
		wheelFrame.setPosition(wheel.getX() + UIUtil.getCentralX(wheelFrame.getWidth(), wheel.getWidth()),
				wheel.getY() + UIUtil.getCentralY(wheelFrame.getHeight(), wheel.getHeight()));

		pointer = new GraphicUIObject(game);
		Sprite pointerImage = game.getGraphicManager().getUITextureAtlas(20).createSprite("wheel_d");
		SimpleUIGraphic pointerGraphic = new SimpleUIGraphic(pointerImage);
		// Sets the pivot for the pointer's rotation in updatePointer.
		pointerGraphic.getGraphic().setOrigin(33, 75);
		pointer.setGraphic(pointerGraphic);
		pointer.setSize(73, 104);
		pointer.setPosition(wheel.getX() + UIUtil.getCentralX(pointer.getWidth(), wheel.getWidth()),
				wheel.getY() + wheel.getHeight() - 60);
		
		// menu structure
		GraphicUIObject JackpoitText_bg = new GraphicUIObject(game);
		Sprite JackpoitText_bgImage =
				game.getGraphicManager().getUITextureAtlas(20).createSprite("text_bg-b");
		JackpoitText_bg.setGraphic(new SimpleUIGraphic(JackpoitText_bgImage));
		JackpoitText_bg.setSize(312, 102);
		JackpoitText_bg.setPosition(770, 580);
		this.addUIObject(JackpoitText_bg);
		
		int[] jackpotStarsPos = { 
				731, 450, 801, 450, 872, 450
		};
		jackpotStars = new GraphicUIObject[3];
		for(int i = 0 ; i < 3 ; i++){
			jackpotStars[i] = new GraphicUIObject(game);
			Sprite star_offGraphic = game.getGraphicManager().getUITextureAtlas(20).createSprite("star-off");
			Sprite star_onGraphic = game.getGraphicManager().getUITextureAtlas(20).createSprite("star-on");
			ToggleUIGraphic starGraphic = 
					new ToggleUIGraphic(star_offGraphic, star_onGraphic);
			
			jackpotStars[i].setGraphic(starGraphic);
			jackpotStars[i].setSize(46, 45);
			// Each star is placed at its table pair plus (100, 115), e.g. the first at (831, 565).
			jackpotStars[i].setPosition(jackpotStarsPos[i * 2] + 100, jackpotStarsPos[i * 2 + 1] + 115);
			this.addUIObject(jackpotStars[i]);
		}
		
		int[] star_bgsPos = {
				702, 264, 786, 264, 866, 264,
				702, 187, 786, 187, 702, 109
		};
		for(int i = 0 ; i < star_bgsPos.length ; i+=2){
			Sprite star_bgGraphic = game.getGraphicManager().getUITextureAtlas(20).createSprite("star_bg");
			GraphicUIObject star_bg = new GraphicUIObject(game);
			star_bg.setGraphic(new SimpleUIGraphic(star_bgGraphic));
			// Six backgrounds, one per table pair shifted by (122, 90), e.g. the first at (824,
			// 354).
			star_bg.setPosition(star_bgsPos[i] + 122, star_bgsPos[i + 1] + 90);
			star_bg.setSize(149, 151);
			this.addUIObject(star_bg);
		}
		
		
		playAgainBt = ConsumeDiaLonButton.createButton(game, 0, 420);
		// setData later replaces this price with spinCount.
		playAgainBt.setDiamondNum(10);
		playAgainBt.setDescription(game.getResourceBundleManager().getString("normalPhase.newSpin"));
		playAgainBt.setPosition(710, 120);
		playAgainBt.setTouchListener(new ButtonTouchListener(){
			@Override
			public void handleClick() {
				// Clicks are ignored while the button is hidden, which is the case during free
				// spins and while waiting for server results.
				if(playAgainBt.isVisible()){
					// The price is spinCount. If it is affordable but the queue is exhausted,
					// nothing happens; only a shortfall opens the diamond pay menu.
					if(game.getDataManager().getDynamicDataManager().isEnoughDiamond(spinCount)){
						if(spinResults.length > spinPointer){
							// Diamonds are charged before the result is loaded. spinCount is
							// raised only after tracking, so the tracked amount is the price
							// actually paid.
							game.getDataManager().getDynamicDataManager().adjustDiamond(-spinCount);
							operationState = INITIAL_STATE;
							setAgainBtShadowCoverVis(false, false);
							getANewResultItem();
							
							game.getDataTrackUtilHelper().getDataTrackUtil().
				    		trackConsumeDiamond("", "wheel", spinCount,
				    		game.getDataTrackUtilHelper().updateEventUserProperty());
				    		
				    		spinCount++;
						}
					}else{
						game.getUIManager().getDiamondPayMenu().open();
					}
				}
			}
		});
		this.addUIObject(playAgainBt);
		
		GraphicUIObject bgPlate = new GraphicUIObject(game);
		TextureAtlas.AtlasRegion bgPlateGraphic =
				game.getGraphicManager().getUITextureAtlas(5).findRegion("popup_b");
		CNinePatch cNinePatch = new CNinePatch(bgPlateGraphic, 15, 15, 15, 15);
		bgPlate.setGraphic(new NinePatchGraphic(cNinePatch));
		bgPlate.setSize(360, 80);
		bgPlate.setPosition(730, 480);
		this.addUIObject(bgPlate);
		
		GraphicUIObject coins_name = new GraphicUIObject(game);
		Sprite coinGraphic =
				game.getGraphicManager().getUITextureAtlas(5).createSprite("coin_icon");
		coins_name.setGraphic(new SimpleUIGraphic(coinGraphic));
		coins_name.setPosition(bgPlate.getX() + 40,
				bgPlate.getY() + UIUtil.getCentralY(coins_name.getHeight(), bgPlate.getHeight()));
		this.addUIObject(coins_name);
		
		
		
		// result item
		resultItem = new GraphicUIObject(game);
		// This region is replaced in wheelAutoRotateCallback by the current result's graphic; the
		// item stays hidden until then.
		Sprite resultItemGraphic =
				game.getGraphicManager().getItemGraphic("product-01-01");
		resultItem.setGraphic(new SimpleUIGraphic(resultItemGraphic));
		resultItem.setPosition(wheel.getX() + UIUtil.getCentralX(resultItem.getWidth(), wheel.getWidth()) + 15,
				wheel.getY() + UIUtil.getCentralY(resultItem.getHeight(), wheel.getHeight()) + 20);
		resultItem.setIsVisible(false);

		glowItem = new GraphicUIObject(game);
		Sprite glowItemGraphic_n =
				game.getGraphicManager().getUITextureAtlas(8).createSprite("glow");
		SimpleUIGraphic glowGraphic = new SimpleUIGraphic(glowItemGraphic_n);
		// The glow is enlarged 1.5 times and its origin is centred, so the rotation in
		// updateAddItemAnimation spins it in place around the wheel centre.
		glowGraphic.setSize((int)(glowGraphic.getWidth() * 1.5f), (int)(glowGraphic.getHeight() * 1.5f));
		glowGraphic.getGraphic().setOrigin(glowGraphic.getWidth() * 0.5f, glowGraphic.getHeight() * 0.5f);
		glowItem.setGraphic(glowGraphic);
		glowItem.setPosition(wheel.getX() + UIUtil.getCentralX(glowItem.getWidth(), wheel.getWidth()),
				wheel.getY() + UIUtil.getCentralY(glowItem.getHeight(), wheel.getHeight()));
		glowItem.setIsVisible(false);

		
		shadowCover = new GraphicUIObject(game);
		Sprite shadowCoverImage =
				game.getGraphicManager().getUITextureAtlas(20).createSprite("blackCircle");
		SimpleUIGraphic shadowGraphic = new SimpleUIGraphic(shadowCoverImage);
		// Half-alpha black circle over the wheel, shown together with the play-again button while
		// a paid spin is awaited.
		shadowGraphic.setColor(1, 1, 1, 0.5f);
		shadowCover.setGraphic(shadowGraphic);
		shadowCover.setSize(wheel.getWidth(), wheel.getHeight());
		shadowCover.setPosition(wheel.getX(), wheel.getY());
		
		
		
		CLabel cLabel = new CLabel(game, 33, Color.WHITE, true);
		cLabel.setText(game.getResourceBundleManager().getString("normalPhase.jackpot"));
		cLabel.setSizeToTextBounding();
		cLabel.setPosition(JackpoitText_bg.getX() + UIUtil.getCentralX(cLabel.getWidth(), JackpoitText_bg.getWidth()),
				JackpoitText_bg.getY() + 45);
		this.addUIObject(cLabel);
		
		int [] JackpotLabelPos = {
			760, 240, 760, 320, 760, 400
		};
		jackpotLabels = new CLabel[3];
		for(int i = 0 ; i < 3 ; i++){
			jackpotLabels[i] = new CLabel(game, 33, Color.WHITE, true);
			// right-aligned
			jackpotLabels[i].setLabelAlignment(16);
			jackpotLabels[i].setPosition(JackpotLabelPos[i * 2], JackpotLabelPos[i * 2 + 1]);
			this.addUIObject(jackpotLabels[i]);
		}
		
		cuJackpotLabel = new CLabel(game, 33, LabelManager.defaultColor, false);
		cuJackpotLabel.setText("Testing!");
		
		spinAgainLabel = new CLabel(game, 33, LabelManager.defaultColor, false);
		spinAgainLabel.setText(game.getResourceBundleManager().getString("normalPhase.spainAgain"));
		spinAgainLabel.setSizeToTextBounding();
		spinAgainLabel.setPosition(wheelFrame.getX() + UIUtil.getCentralX(spinAgainLabel.getWidth(), wheelFrame.getWidth()),
				wheelFrame.getY());
		spinAgainLabel.setIsVisible(false);
		
		aniGraphicUIObject = new AniGraphicUIObject(game);
		com.esotericsoftware.spine.SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("UI/ui-wof-ani");
		Skeleton skeleton = new Skeleton(skeletonData);
		// Uses the first two animations of the skeleton, so the data must contain at least two;
		// setAnimation(1) below selects the second.
		com.esotericsoftware.spine.Animation[] animations = {
			(com.esotericsoftware.spine.Animation) skeletonData.getAnimations().get(0),
			(com.esotericsoftware.spine.Animation) skeletonData.getAnimations().get(1)
		};
		SkeletonRenderer skeletonRenderer = game.getGraphicManager().getSkeletonRenderer();
		aniGraphicUIObject.setGraphic(
				new UISpineGraphic.UISpineEXUpdateGraphic(skeleton, animations, skeletonRenderer));
		aniGraphicUIObject.setY(40);
		// setAnimation must follow setGraphic, because AniGraphicUIObject keeps its spine graphic
		// only once setGraphic has run.
		aniGraphicUIObject.setAnimation(1);
		this.addUIObject(aniGraphicUIObject);
		
		

		// The wheel and its overlays are added after the panel pieces: wheel, frame, shadow cover,
		// pointer, glow, result item, then the retry label.
		this.addUIObject(wheel);
		this.addUIObject(wheelFrame);
		this.addUIObject(shadowCover);
		this.addUIObject(pointer);
		this.addUIObject(glowItem);
		this.addUIObject(resultItem);
		this.addUIObject(spinAgainLabel);

		// Fitting and centring run after every child has been added.
		UIUtil.fitMenuToUIVP(game, this);
		UIUtil.setMenuCentralToVP(game, this);
		
		this.matchUIGraphicPart();
		
	}
	
	/**
	 * Moves the next queued result into the wheel and advances spinPointer. It returns false and
	 * changes nothing when the queue is null, empty or used up; callers ignore the result.
	 */
	private boolean getANewResultItem(){
		if(spinResults != null &&
				spinResults.length > 0 &&
				spinPointer < spinResults.length){
			currentResultItemId = spinResults[spinPointer];
			spinPointer++;
			wheel.setResultItem(currentResultItemId);
			
			return true;
		}
		
		return false;
	}
	/**
	 * The button is set to focused on every call, whether it is shown or hidden.
	 */
	private void setAgainBtShadowCoverVis(boolean isPlayAgainBtVis, boolean isShadowCoverVis){
		playAgainBt.setIsVisible(isPlayAgainBtVis);
		playAgainBt.setIsFocus(true);
		shadowCover.setIsVisible(isShadowCoverVis);
	}
	/**
	 * Lights the first jackpotCount stars and turns off the rest. jackpotCount above 3 would
	 * overrun the three-element array.
	 */
	private void setJackpotStar(){
		for(int i = 0 ; i < jackpotCount ; i++){
			((ToggleUIGraphic)jackpotStars[i].getUIGraphicPart()).setIsToggle(true);
		}
		for(int i = jackpotCount ; i < 3 ; i++){
			((ToggleUIGraphic)jackpotStars[i].getUIGraphicPart()).setIsToggle(false);
		}
		
		// Next jackpot payout, computed as in updateAddItemAnimation: the level term is truncated
		// to whole hundreds first, e.g. level 15 gives (225 + 300) / 100 = 5.25, which becomes
		// 500, and with jackpotCount 1 the payout is 1000.
		cuJackpotLabel.setText("" + (int)((Math.pow(game.getDataManager().getDynamicDataManager().getUserLevel(), 2)
				+ 300.0)/ 100) * 100
				* (jackpotCount + 1));
	}
	
	private void tryAskServerGetResultItems(){
		if(!hasAskServer){
			// Requests more results when none are loaded or fewer than three remain, e.g. length
			// 10 with pointer 8 leaves 2, so a request is sent.
			if(spinResults == null || (spinResults.length - spinPointer) < 3){
				ServerRequestHandler sh =
						new ServerRequestHandler(game.getServerResponseHandler(), 
								GameSetting.domain, GameSetting.versionCode,
								10);
				sh.initForGeneralAPI(7, GameSetting.user_id);
				sh.start();
				
				// Set straight after start, so a second call made before the response arrives does
				// not send a second request.
				hasAskServer = true;
			}
		}
	}

	/**
	 * Runs each frame in SHOWREULT_STATE. For the first two seconds it only turns the glow at 350
	 * degrees per second; the later branch grants the reward and leaves this state, so it runs
	 * once per spin.
	 */
	private void updateAddItemAnimation(float delta){
		if(addItemAnimationTimer < 2){
			addItemAnimationTimer+= delta;
			glowItem.getUIGraphicPart().setRotation(
					delta * 350 + glowItem.getUIGraphicPart().getRotation());
		}else{
			// Releases the menu lock before the reward is handed out.
			this.setIsLocked(false, false);
			
			// The wheel centre in stage coordinates is the start point of the coin, decoration or
			// product fly-out animation.
			vector2.set(wheel.getWidth() * 0.5f, wheel.getHeight() * 0.5f);
			wheel.toUIStageCoordinates(vector2);
			int x = (int)vector2.x;
			int y = (int)vector2.y;
			
			
			resultItem.setIsVisible(false);
			glowItem.setIsVisible(false);
			spinAgainLabel.setIsVisible(false);
			// The jackpot payout uses jackpotCount before it is raised, so three jackpots in a row
			// pay 1x, 2x and 3x, matching the labels set in open.
			if(currentResultItemId.equals("jackpot")){
				int jackpotItemCount = 
						(int)((Math.pow(game.getDataManager().getDynamicDataManager().getUserLevel(), 2)
						+ 300.0)/ 100) * 100
				* (jackpotCount + 1);
				game.getUIManager().getTopUIMenu().getTweenEffectTool().
					addCoinAnimationUI(x, y, jackpotItemCount, 0);
				jackpotCount++;
				// After the third jackpot the streak wraps to 0, so that jackpot gives no free
				// spin in the check below.
				if(jackpotCount >= 3){
					jackpotCount = 0;
				}
				setJackpotStar();
			}else if(currentResultItemId.equals("retry")){
				// A retry breaks the jackpot streak; it grants nothing itself but leads to a free
				// spin below.
				jackpotCount = 0;
			}else{
				jackpotCount = 0;
				// Ids whose first "-" separated part is "decoration" go to decorator storage under
				// the id created in wheelAutoRotateCallback; any other id adds one unit of that
				// item.
				if(currentResultItemId.split("-")[0].equals("decoration")){
					int no = game.getDataManager().getDynamicDataManager().
							getWorldObjectUniqueNo(currentResultItemId);
					game.getDataManager().getDynamicDataManager().
							getDecoratorStorageManager().
							getDecoratorHolder(currentResultItemId, no).
							addDecorator(currentDecoratorObjectId);
					
					game.getUIManager().getShopMenu().updateShopItemHolder(currentResultItemId, 4);
					game.getUIManager().getTopUIMenu().getTweenEffectTool().
						addDecorationAnimationUI(currentResultItemId, x, y);
				}else{
					game.getDataManager().getDynamicDataManager().addItemAmount(currentResultItemId, 1, true);
					game.getUIManager().getTopUIMenu().getTweenEffectTool().
						addProductAnimationUI(currentResultItemId, x, y, 1, 0);
				}
				
			}
			
			if(spinResults != null &&
					spinResults.length > 0 &&
					spinPointer < spinResults.length){
				// Free spin: the next result is loaded with no charge after a retry or after a
				// jackpot that did not wrap the streak. Any other result needs a paid spin at the
				// current spinCount.
				if((currentResultItemId.equals("jackpot") && jackpotCount != 0) || currentResultItemId.equals("retry")){
					getANewResultItem();
					operationState = INITIAL_STATE;
					setAgainBtShadowCoverVis(false, false);
				}else{
					playAgainBt.setDiamondNum(spinCount);
					operationState = WAITDIAMOND_STATE;
					setAgainBtShadowCoverVis(true, true);
				}
			}else{
				operationState = WAITDIAMOND_STATE;
				setAgainBtShadowCoverVis(false, true);
				this.tryAskServerGetResultItems();
			}
		}
	}
	private void updateAniObject(float delta){
		aniGraphicUIObject.updateAnimation(delta);
	}
	/**
	 * Makes the pointer tick against the wheel. While the wheel's scaled angle is within 20
	 * degrees, minus the pointer's own deflection, of a multiple of getTriangleArcLen, the pointer
	 * swings at 500 degrees per second in the spin direction, up to 45 degrees. Otherwise it eases
	 * back toward zero at 50 degrees per second and stops inside ±3.
	 */
	private void updatePointer(float delta){
		UIGraphicPart uiGraphicPart = pointer.getUIGraphicPart();
		int pointerDegrees = Math.abs((int)uiGraphicPart.getRotation());
		// The wheel rotation is rescaled by getCircleArcLen / 360 before the modulo with
		// getTriangleArcLen below.
		int wheelDegrees = Math.abs((int)((wheel.getRotation()/360) * wheel.getCircleArcLen()));
		boolean isRotateRight = wheel.isRotateRight();
		if(Math.abs(wheelDegrees % wheel.getTriangleArcLen()) + Math.abs(pointerDegrees) <= 20){
			if(isRotateRight){
				if(pointerDegrees < 45){
					uiGraphicPart.setRotation(pointerDegrees + delta * 500);
				}
			}else{
				if(pointerDegrees < 45){
					uiGraphicPart.setRotation(uiGraphicPart.getRotation() + -delta * 500);
				}
			}
		}else{
			if(uiGraphicPart.getRotation() > 3){
				uiGraphicPart.setRotation(pointerDegrees + -delta * 50);
			}else if(uiGraphicPart.getRotation() < -3){
				uiGraphicPart.setRotation(uiGraphicPart.getRotation() + delta * 50);
			}
		}
	}
	
	
	public int getOperationState(){
		return this.operationState;
	}
	@Override
	public void open() {
		super.open();
		
		// The three labels show the payouts for the first, second and third jackpot of a streak,
		// e.g. level 20 gives 700, 1400 and 2100.
		for(int i = 0 ; i < 3 ; i++){
			jackpotLabels[i].setText("" + (int)((Math.pow(game.getDataManager().getDynamicDataManager().getUserLevel(), 2)
					+ 300.0)/ 100) * 100
					* (i + 1));
		}
	}
	
	@Override
	public void setData() {
		SpinData spinData = game.getDataManager().getDynamicDataManager().getSpinData();
		spinPointer = spinData.spin_pointer;
		// The stored count is spins already made, so the price of the next spin is one higher,
		// e.g. 2 stored gives a price of 3.
		spinCount = spinData.spin_count + 1;
		jackpotCount = spinData.spin_jacpok_count;
		playAgainBt.setDiamondNum(spinCount);
		
		spinItems = new String[12];
		int SpinItemsPointer = 0;
		// Slots 0 and 6 are skipped, so spin_item entries 0..9 fill the other ten slots in order;
		// spin_item must therefore hold at least ten entries.
		for(int i = 0 ; i < 12 ; i++){
			if(i != 0 && i != 6){
				spinItems[i] = spinData.spin_item[SpinItemsPointer];
				SpinItemsPointer++;
			}
		}
		spinItems[0] = "retry";
		spinItems[6] = "jackpot";

		spinResults = spinData.spin_result;
		
		wheel.setItemDatas(spinItems);
		
		if(spinResults != null &&
				spinResults.length > 0 &&
				spinPointer < spinResults.length){
			// On resume, a free spin is pending at the start of the queue, or when the last result
			// was a retry or a non-wrapping jackpot; this is the same rule as
			// updateAddItemAnimation. Otherwise the menu waits for a paid spin.
			if(spinPointer == 0 || 
					(spinResults[spinPointer-1].equals("retry") || 
							(spinResults[spinPointer-1].equals("jackpot") && jackpotCount != 0))){
				getANewResultItem();
				operationState = INITIAL_STATE;
				setAgainBtShadowCoverVis(false, false);
			}else{
				operationState = WAITDIAMOND_STATE;
				setAgainBtShadowCoverVis(true, true);
			}
		}else{
			operationState = WAITDIAMOND_STATE;
			setAgainBtShadowCoverVis(false, true);
			this.tryAskServerGetResultItems();
		}
		// Runs on every path so the stars match the restored jackpotCount.
		setJackpotStar();	
	}
	public void setOperationState(int operationState){
		this.operationState = operationState;
	}
	/**
	 * Replaces the queue without resetting spinPointer, and re-enables tryAskServerGetResultItems.
	 */
	public void setSpinResults(String[] spinResults){
		this.spinResults = spinResults;
		hasAskServer = false;
	}
	@Override
	public void update(float delta) {
		super.update(delta);
		
		updatePointer(delta);
		
		if(operationState == AUTOROTATE_STATE){
			// The animation advances at a rate scaled by the wheel's getAngleDiffPercent.
			updateAniObject(delta * wheel.getAngleDiffPercent());
		}else if(operationState == SHOWREULT_STATE){
			updateAddItemAnimation(delta);
		}
	}
	
	/**
	 * Enters the reveal phase for currentResultItemId. The decorator id is built from
	 * GameSetting.user_id and the current time, and is reused when a decoration reward is stored.
	 */
	public void wheelAutoRotateCallback(){
		operationState = SHOWREULT_STATE;
		currentDecoratorObjectId = GameSetting.user_id + System.currentTimeMillis();
		
		
		// Asked here, before the reward step, so new results can arrive during the two second
		// reveal.
		tryAskServerGetResultItems();
		
		
		game.getInsertActionHelper().insertSpinAction(GameSetting.user_id, currentDecoratorObjectId);

		
		((SimpleUIGraphic)resultItem.getUIGraphicPart()).getGraphic().setRegion(
				game.getGraphicManager().getItemGraphic_TR(currentResultItemId));
		resultItem.setSize(140, 140);
		resultItem.setIsVisible(true);
		glowItem.setIsVisible(true);
		addItemAnimationTimer = 0;
		
		// The retry label is hidden again when updateAddItemAnimation finishes.
		if(currentResultItemId.equals("retry")){
			spinAgainLabel.setIsVisible(true);
		}
		
		game.getGameManager().getVehicleManager().setWOFTruckLastUseTime(
				MedievalFarmGame.currentTimeMillis());
		FarmLog.log("WOF, result id : " + currentResultItemId);
		
		game.getDataTrackUtilHelper().getDataTrackUtil().
    	trackOpenWheels(
		game.getDataTrackUtilHelper().updateEventUserProperty());
	}
	

	/**
	 * A SimpleUIObject that plays a spine animation; update does not advance it, and the owner
	 * must call updateAnimation.
	 */
	public static class AniGraphicUIObject extends SimpleUIObject{
		private UISpineGraphic.UISpineEXUpdateGraphic spineGraphic;
		
		public AniGraphicUIObject(MedievalFarmGame game) {
			super(game);
		}
		public boolean isAnimationFinished(){
			return spineGraphic.isAnimationFinished();
		}
		public void setAnimation(int animationNo){
			spineGraphic.setAnimation(animationNo);
		}
		public void setAnimationLoop(boolean loop){
			spineGraphic.setIsAnimationLoop(loop);
		}
		
		
		@Override
		public void setGraphic(UIGraphicPart uiGraphicPart) {
			this.uiGraphicPart = uiGraphicPart;
			spineGraphic = ((UISpineGraphic.UISpineEXUpdateGraphic)uiGraphicPart);
		}
		public void updateAnimation(float delta){
			spineGraphic.update(delta);
		}
	}
}
