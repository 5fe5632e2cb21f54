/*
 * Keeps an overlay menu of short-lived feedback widgets on top of the game screen: a warning
 * label, loading spinner, glow flash, tween effects, a four-arrow hint, an item info panel, a
 * storage bar, a reward popup, a cloud animation, and pooled particle effects. Most public methods
 * on the outer class pass a request to one of these children. Each child then runs its own timer
 * in update and hides itself when it finishes. Drawing goes through the base menu first, then any
 * dragged item, then the particles. Viewport moves reach every child through
 * updateVPLowerLeftPoint, and touches reach only the reward popup.
 */
package com.mitetro.game.UI.menu.topMenu;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.DefaultUITouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.GraphicUIObjectAni;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.UI.menu.Menu;
import com.mitetro.game.UI.menu.WheelFortuneMenu;
import com.mitetro.game.UI.menu.subMenuPart.StorageBar;
import com.mitetro.game.data.dataManager.StaticDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Ingredient;
import com.mitetro.game.tool.Animator;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.effectTool.TweenEffectTool;

public class TopUIMenu

extends Menu{


	
	//===========================================
	// Attributes
	//===========================================

	private com.badlogic.gdx.utils.Array<com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect> uiParticleEffects;
	
	/**
	 * Single full-screen cloud animation, hidden until setShowCloudEffect restarts it.
	 */
	private CloudEffect cloud;
	
	private LoadingIcon loadingIcon;
	
	
	private FlashLight flashLight;
	
	
	private TweenEffectTool tweenEffectTool;
	
	/**
	 * Shared by all setShowWarning* variants, so a new warning replaces whatever warning is on
	 * screen and restarts its fade.
	 */
	private WarningLabel warningLabel;
	
	private MovingArrow movingArrow;
	
	private ItemInfoHolder itemInfoHolder;
	
	private StorageInfoBar storageInfoBar;
	
	private RewardPopup rewardPopup;
	
	//===========================================
	// Methods Override
	//===========================================
	
	public TopUIMenu(MedievalFarmGame game) {
		super(game);
		

		
		// The menu is shown from construction on; open and close only toggle this same visibility
		// flag.
		keepReferToVP=false;
		

		
		
		setVisible(true);
		
		
		loadingIcon = new LoadingIcon(game);
		
		
		flashLight = new FlashLight(game);
		
		tweenEffectTool = new TweenEffectTool(game);
		
		
		warningLabel = new WarningLabel(game);
		// Starting size of 1000 x 120; showWarning and showWarningUI later resize to the text,
		// while setShowWarningUICenterTo centers with whatever size is current.
		warningLabel.setSize(1000, 120);
		warningLabel.setTextBounding(true, false);
		warningLabel.setLabelAlignment(1);
		
		movingArrow = new MovingArrow(game);
		
		itemInfoHolder = new ItemInfoHolder(game);
		
		storageInfoBar = new StorageInfoBar(game);
		
		rewardPopup = new RewardPopup(game);
		
		cloud = new CloudEffect(game);
		
		
		
		
		// Registering each child here is what puts it in getTableInterface().getUIObjects(), which
		// updateVPLowerLeftPoint walks to reposition the children.
		addUIObject(warningLabel);
	
		addUIObject(loadingIcon);
		
		addUIObject(tweenEffectTool);
		
		addUIObject(flashLight);
		

		
		addUIObject(movingArrow);
		
		addUIObject(itemInfoHolder);
		
		addUIObject(storageInfoBar);
		
		addUIObject(rewardPopup);
		
		addUIObject(cloud);
		
		
		uiParticleEffects = new com.badlogic.gdx.utils.Array<com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect>();
	}
	
	
	public void addUIParticleEffect(com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect effect){
		uiParticleEffects.add(effect);
	}
	
	
	
	public void cancelMovingArrow() {
		movingArrow.setIsVisible(false);
	}


	
	public void close() {
		this.setVisible(false);
	}

	/**
	 * Only the reward popup takes touches from this menu; the other widgets are display-only, so a
	 * touch outside a visible popup returns null.
	 */
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		
		return rewardPopup.detectTouch(x, y, pointer, button);
	}

	/**
	 * Order matters: children first, then the item being dragged so it sits above them, then
	 * particles last so they cover everything else.
	 */
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta){
		super.draw(batch, delta);
		
		if(currentMoveableItem != null) {
			currentMoveableItem.drawOnTop(batch, delta);
		}
		
		
		if (uiParticleEffects.size > 0) {
			drawWorldParticleEffect(batch);
		}
	}
	
	
	/**
	 * Walks the list from the end so that removeIndex on a finished effect does not shift an
	 * unvisited element into the current index and skip it. Effects advance by the fixed
	 * GameSetting.cFrameTime per call rather than by the frame delta.
	 */
	public void drawWorldParticleEffect(com.badlogic.gdx.graphics.g2d.Batch batch) {

		com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect effect;
		
		for(int i=uiParticleEffects.size-1; i>=0; --i) {
			effect = uiParticleEffects.get(i);
			effect.draw(batch, GameSetting.cFrameTime);
			// When isComplete() returns true, free() is called on the effect and it is dropped from the list.
			if(effect.isComplete()) {
				effect.free();
				uiParticleEffects.removeIndex(i);
			}
		}
	}
	
	
	public ItemInfoHolder getItemInfoHolder() {
		return itemInfoHolder;
	}
	
	
	public RewardPopup getRewardPopup() {
		return rewardPopup;
	}
	

	public StorageInfoBar getStorageInfoBar() {
		return storageInfoBar;
	}
	
	
	public TweenEffectTool getTweenEffectTool() {
		return tweenEffectTool;
	}
	
	
	public void open() {
		this.setVisible(true);
	}
	

	

	
	/**
	 * Item drawn above all children via drawOnTop; passing null stops the extra draw.
	 */
	private MoveableItem currentMoveableItem;
	
	public void setCurrentMoveableItem(MoveableItem item) {
		currentMoveableItem = item;
	}
	
	
	public void setShowCloudEffect() {
		cloud.setShowCloudEffect();
	}
	
	
	
	/**
	 * Centers the spinner inside the current UI viewport: the viewport origin plus the UIUtil
	 * centering offset for the icon size within the virtual viewport width and height.
	 */
	public void setShowLoadingIcon(boolean show) {
		int px = (int) game.getMainScreen().getUIVPX() + UIUtil.getCentralX(loadingIcon.getWidth(), game.getMainScreen().getVirtualUIVPWidth());
		int py = (int) game.getMainScreen().getUIVPY() + UIUtil.getCentralY(loadingIcon.getHeight(), game.getMainScreen().getVirtualUIVPHeight());
		setShowLoadingIcon(show, px, py);
	}

	/**
	 * Arrows appear at fixed offsets from originX/originY and fade in one after another over
	 * duration seconds; cancelMovingArrow hides them early.
	 */
	public void setShowMovingArrow(int originX, int originY, float duration) {
		movingArrow.setArrowData(originX, originY, duration);
	}

	
	
	public void setShowWarning(String warningMsg){
		warningLabel.showWarning(warningMsg);
	}

	public void setShowWarningUI(String warningMsg, int vpX, int vpY){
		warningLabel.showWarningUI(warningMsg, vpX, vpY);
	}

	/**
	 * Centers the label across a span that starts at toScreenX and is toWidth wide. For example, a
	 * 400-wide span and a 1000-wide label give x = toScreenX - 300. The text is not re-measured
	 * here, so the width used is the label's current size.
	 */
	public void setShowWarningUICenterTo(String warningMsg, int toWidth, int toScreenX, int vpY){
		this.warningLabel.setText(warningMsg);
		// Calls the nested class's private method directly, which Java allows from the enclosing
		// class; it resets the slide and fade timer exactly like the other warning variants.
		warningLabel.setWarningLabel(toScreenX+(int)((toWidth-warningLabel.getWidth())*0.5f), vpY);
	}

	public void setShowWarningWorld(String warningMsg, int worldX, int worldY){
		warningLabel.showWarningWorld(warningMsg, worldX, worldY);
	}
	


	
	public void showFlashLightUI(int vpX, int vpY) {
		flashLight.showFlashLightUI(vpX, vpY);
	}
	
	
	public void showFlashLightWorld(int worldX, int worldY) {
		flashLight.showFlashLightWorld(worldX, worldY);
	}
	
	
	
	
	


	/**
	 * Forwards the new viewport corner to every registered child, so the spinner, reward popup and
	 * storage bar re-center and a visible warning re-anchors to its stored world point.
	 */
	public void updateVPLowerLeftPoint(int pVPX, int pVPY){
		super.updateVPLowerLeftPoint(pVPX, pVPY);
		
		for (UIObject object : getTableInterface().getUIObjects()){
			object.updateVPLowerLeftPoint(pVPX, pVPY);
		}
	}
	

	
	//===========================================
	// My Methods
	//===========================================

	public void setShowLoadingIcon(boolean show, int vpX, int vpY) {
		loadingIcon.setIsVisible(show);
		
		if(show) {
			loadingIcon.setPosition(vpX, vpY);
			// Copies the new position into the graphic; without it the spinner would draw at its
			// previous place.
			loadingIcon.matchUIGraphicPart();
		}
	}
	//===========================================
	// Class
	//===========================================
	
	private static class CloudEffect extends GraphicUIObject{

		private UISpineGraphic.UISpineEXUpdateGraphic spineGraphic;
		
		public CloudEffect(MedievalFarmGame game) {
			super(game);
			
			SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("special_animation/cloudEffect");
			Skeleton skeleton = new Skeleton(skeletonData);

			com.esotericsoftware.spine.Animation animations[] = new com.esotericsoftware.spine.Animation[1];
			// Uses the first animation in the skeleton data only.
			animations[0] = (com.esotericsoftware.spine.Animation) skeletonData.getAnimations().get(0);

			spineGraphic = new UISpineGraphic.UISpineEXUpdateGraphic(skeleton, animations, game.getGraphicManager().getSkeletonRenderer());
			setGraphic(spineGraphic);
			
			setIsVisible(false);
		}

		/**
		 * Visibility is cleared lazily, on the first draw after the animation ends; until then the
		 * animation is drawn normally.
		 */
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {
			if(!isVisible){
				return;
			}
				
			if (spineGraphic.isAnimationFinished()) {
				isVisible = false;
			}else{
				super.draw(batch, delta);
			}
		}

		public void setShowCloudEffect() {
			// The position is the viewport center itself, not offset by the object's size, so the
			// Spine skeleton's own origin is what gets centered.
			setPosition(game.getMainScreen().getUIVPX() + game.getMainScreen().getVirtualUIVPWidth() * 0.5f, 
					game.getMainScreen().getUIVPY() + game.getMainScreen().getVirtualUIVPHeight() * 0.5f);
			setIsVisible(true);
			
			matchUIGraphicPart();
			
			spineGraphic.setAnimation(0);
			spineGraphic.setIsAnimationLoop(false);
		}
		

		/**
		 * Plays the animation at 70% of real time. The animation advances even while hidden, but
		 * setShowCloudEffect resets it before each showing.
		 */
		public void update(float delta) {			
			spineGraphic.update(delta*0.7f);
		}
		
	}
	
	/**
	 * A glow sprite scaled to 130% that swells and brightens over the first half of 0.8 seconds,
	 * then shrinks back and fades out, hiding itself at the end.
	 */
	private static class FlashLight extends GraphicUIObject {

		/**
		 * Progress stored as a fraction of duration between 0 and 1, not as seconds.
		 */
		private float time;
		private float duration = 0.8f;
		
		public FlashLight(MedievalFarmGame game) {
			super(game);
			
			setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(8).createSprite("glow")));
			
			setSize((int)(width*1.3f), (int)(height*1.3f));

			isVisible = false;
		}


		private void updateFlash(final float delta){
			// Converts the stored fraction back to seconds, adds the frame time, clamps to
			// duration, then divides again. For example, 0.5 becomes 0.4 s, plus 0.016 gives 0.416
			// s, which is about 0.52.
			time = time*duration + delta;
			if(time>duration) 
				time = duration;
			
			time/=duration;
			
			float scale;
			float alpha;
			
			
			// First half: extra size grows linearly to 100 pixels beyond the sprite width and
			// alpha rises from 0.5 to 1. For a width of 200 at progress 0.25, scale = 50/200 + 1 =
			// 1.25 and alpha = 0.75. The second half mirrors the scale back to 1 while alpha drops
			// from 1 to 0.
			if(time<0.5f) {
				scale = (time/0.5f*100)/width+1;
				alpha = (time/0.5f)*0.5f+0.5f;
			}else {
				scale = ((time-0.5f)/0.5f*-100+100)/width+1;
				alpha = 1-(time-0.5f)/0.5f;
			}
			
			uiGraphicPart.setScale(scale, scale);
			uiGraphicPart.setColor(1, 1, 1, alpha);
			
			if(time>=1) {
				isVisible = false;
			}
		}
		
		
		public void showFlashLightUI(int vpX, int vpY) {
			// The arguments are treated as the glow's center, so half the size is subtracted to
			// get the lower-left corner.
			setPosition(vpX-width*0.5f, vpY-height*0.5f);
			matchUIGraphicPart();
			
			isVisible = true;
			
			time = 0;
		}
		
		/**
		 * Converts a world point to UI coordinates through the main screen, then shows the flash
		 * centered there.
		 */
		public void showFlashLightWorld(int worldX, int worldY) {			
			int[] coor;
			coor = game.getMainScreen().convertWorldToUI(worldX, worldY);
			
			showFlashLightUI(coor[0], coor[1]);
		}
		
		
		@Override
		public void update(float delta) {
			if(!isVisible) {
				return;
			}
			
			updateFlash(delta);
		}
	}
	
	
	/**
	 * Warning text that slides 500 pixels upward and fades out linearly over 3 seconds. Its start
	 * point is kept in both UI and world coordinates so it can follow the camera.
	 */
	private static class WarningLabel
	
	extends CLabel{

		private float time;
		private int slideDistance = 500;
		private float duration = 3;
		private float cAlpha = 1;
		
		/**
		 * Indexes 0 and 1 hold the UI start point, and indexes 2 and 3 hold the same point in
		 * world coordinates; update animates from 0 and 1, while viewport changes rebuild 0 and 1
		 * from 2 and 3.
		 */
		private int[] initialXY = new int[4];
		
		
		public WarningLabel(MedievalFarmGame game) {
			super(game, 33, Color.WHITE, true, true);
			
			isVisible = false;
		}
		
		
		/**
		 * Every show path ends here: it records both coordinate forms and restarts time and alpha,
		 * so a new warning always begins fully opaque at its start point.
		 */
		private void setWarningLabel(int uiX, int uiY) {
			initialXY[0] = uiX;
			initialXY[1] = uiY;
			int[] worldCoor = game.getMainScreen().covertUIToWorld(uiX, uiY);
			initialXY[2] = worldCoor[0];
			initialXY[3] = worldCoor[1];

			time = 0;
			cAlpha = 1;
			isVisible = true;
		}
		
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta){
			if(isVisible) {
				// The fade value cAlpha is passed to the base draw in place of delta.
				super.draw(batch, cAlpha);
			}
		}
		
		

		public void showWarning(String warningMsg) {
			setText(warningMsg);
			setSizeToTextBounding();
			// Centers the text-sized label in the virtual UI viewport and offsets it by the
			// viewport origin.
			setWarningLabel((int)((game.getMainScreen().getVirtualUIVPWidth()-this.getWidth())*0.5f+game.getMainScreen().getUIVPX()), 
					(int)((game.getMainScreen().getVirtualUIVPHeight()-this.getHeight())*0.5f+game.getMainScreen().getUIVPY()));
		}
		
		
		public void showWarningUI(String warningMsg, int vpX, int vpY) {
			setText(warningMsg);
			setSizeToTextBounding();
			setWarningLabel(vpX, vpY);
		}
		
		/**
		 * Converts the world point to UI, shifts left by half the label width to center it
		 * horizontally, then stores the world form of that shifted corner so later viewport moves
		 * keep the same anchor. The width used is the size from before the new text is set.
		 */
		public void showWarningWorld(String warningMsg, int worldX, int worldY){
			int[] coor;			
			coor = game.getMainScreen().convertWorldToUI(worldX, worldY);
			
			int uiX = coor[0] - (int)(getWidth()*0.5f);
			int uiY = coor[1];
			
			coor = game.getMainScreen().covertUIToWorld(uiX, uiY);

			initialXY[2] = coor[0];
			initialXY[3] = coor[1];
			
			setText(warningMsg);
			
			setWarningLabel(uiX, uiY);
		}	
		
		

		/**
		 * The position and alpha are derived from elapsed time. At 1.5 s of 3, the label is 250
		 * pixels above its start and alpha is 0.5. Once time passes the duration it is clamped and
		 * the label hidden, while this last frame is still laid out at full slide and zero alpha.
		 */
		public void update(float delta) {
			if(!isVisible) {
				return;
			}
	
			time += delta;
			if(time>duration){
				time = duration;
				isVisible = false;
			}
			
			
			setPosition(initialXY[0], initialXY[1]+time/duration*slideDistance);
			cAlpha = 1-time/duration;
			
			
			matchUIGraphicPart();
		}
		
		
		/**
		 * Only a visible label is re-anchored; the next update then uses the refreshed UI start
		 * point, so the slide continues relative to the world point.
		 */
		public void updateVPLowerLeftPoint(int pVPX, int pVPY){
			
			if(!isVisible) {
				return;
			}
			
			int[] coor = game.getMainScreen().convertWorldToUI(initialXY[2], initialXY[3]);
			
			initialXY[0] = coor[0];
			initialXY[1] = coor[1];
			
		}
	}
	
	
	
	/**
	 * Spinner sprite that turns one full revolution per second while visible and re-centers itself
	 * on every viewport change.
	 */
	public static class LoadingIcon extends GraphicUIObject{

		
		private Sprite graphic;
		
		public LoadingIcon(MedievalFarmGame game) {
			super(game);
			
			graphic = game.getGraphicManager().getUITextureAtlas(8).createSprite("loading");
			
			setGraphic(new SimpleUIGraphic(graphic));
			
			isVisible = false;
		}
		
		
		public void update(float delta) {
			if(!isVisible) {
				return;
			}
			
			// Rotates the sprite itself rather than the UI object, so no layout update is needed
			// each frame.
			graphic.rotate(delta*360);
		}
		
		
		public void updateVPLowerLeftPoint(int pVPX, int pVPY){
			setPosition(pVPX+UIUtil.getCentralX(width, game.getMainScreen().getVirtualUIVPWidth()), 
					pVPY+UIUtil.getCentralY(height, game.getMainScreen().getVirtualUIVPHeight()));
			
			matchUIGraphicPart();
		}
		
	}

	/**
	 * Fixed 360 x 300 popup panel describing an item, in one of three layouts chosen by the
	 * STATIC, PRODUCT or LOCKED type given to setInfo. updatePosition then places it beside an
	 * icon without leaving the viewport.
	 */
	public static class ItemInfoHolder
	
	extends StaticHolder{


		

		/**
		 * These values match the 0, 1 and else branches of setInfo(int, String).
		 */
		public static final int STATIC = 0;
		public static final int PRODUCT = 1;
		public static final int LOCKED = 2;
		
		
		private String currentItemId;
		
		private int type;
		
		/**
		 * Four ingredient slots, used only by the PRODUCT layout.
		 */
		private StaticItem items[];
		
		private GraphicUIObject iconBase;
		
		private GraphicUIObject barnIcon;
		
		
		private CLabel titleLabel;
		
		private CLabel desLabel;
		
		private CLabel timeLabel;
		
		private CLabel quantityLabel;
		
		
		/**
		 * Viewport rectangle in UI coordinates, filled by updatePosition and read by
		 * testInsideScreen.
		 */
		private int[] bounds;//left, right, bottom, top
		
		public ItemInfoHolder(MedievalFarmGame game) {
			super(game);
			
			setSize(360, 300);
			
			setBackground(new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(5).findRegion("popup_c"), 16, 16, 16, 16)));
			
			
			items = new StaticItem[4];
			
			// Two columns of half the inner width: (360 - 20) / 2 = 170, so the slots sit at x =
			// 20 and 190, with rows at y = 140 and 80.
			int width_2 = (int)((width-20)*0.5f);
			int indexX = 0, indexY = 0;
			
			for(int i=0; i<4; ++i) {
				// The slots start with a placeholder item graphic; setInfo swaps the texture
				// region to each ingredient.
				StaticItem item = game.getItemPool().obtainStaticItem("product-01-01", 80, 80);
				item.setPosition(width_2*indexX+20, height-160-indexY*60);
				item.setLabelRefPos(70, 20);
				items[i] = item;
				
				++indexX;
				if(indexX>=2) {
					++indexY;
					indexX = 0;
				}
			}
			
			
			
			iconBase = new GraphicUIObject(game);
			iconBase.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("popup_c2")));
			// Hangs the badge off the right edge of the panel (x = 335), flush with the top.
			iconBase.setPosition(getWidth()-25, getHeight()-iconBase.getHeight()+1);
			
			
			barnIcon = new GraphicUIObject(game);
			barnIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(8).createSprite("barn_icon")));
			barnIcon.setSize((int)(barnIcon.getWidth()*0.8f), (int)(barnIcon.getHeight()*0.8f));
			// Right-aligns the shrunken barn icon inside the badge and centers it vertically.
			barnIcon.setPosition(iconBase.getX()+(iconBase.getWidth()-barnIcon.getWidth()), 
					iconBase.getY()+UIUtil.getCentralY(barnIcon.getHeight(), iconBase.getHeight()));
			

			titleLabel = new CLabel(game, 32, Color.WHITE, true);
			titleLabel.setTextBounding(true, true);
			titleLabel.setSize(340, 50);
			titleLabel.setLabelAlignment(1);
			titleLabel.setPosition(UIUtil.getCentralX(titleLabel.getWidth(), width), 230);
			
			desLabel = new CLabel(game, 26, LabelManager.defaultColor, false);
			desLabel.setTextBounding(true, false);
			desLabel.setSize(340, 200);
			desLabel.setLabelAlignment(1);
			desLabel.setPosition(UIUtil.getCentralX(desLabel.getWidth(), width), 80);
			
			timeLabel = new CLabel(game, 32, Color.WHITE, true);
			timeLabel.setPosition(0, 20);
			
			quantityLabel = new CLabel(game, 26, LabelManager.defaultColor, false);
			quantityLabel.setLabelAlignment(16);
			// Placed just left of the barn icon, using the label's width at construction time.
			quantityLabel.setPosition(barnIcon.getX()-quantityLabel.getWidth()-5, barnIcon.getY());
			
			
			
			
			
			addUIObject(iconBase);
		
			
			for(int i=0; i<4; ++i) {
				addUIObject(items[i]);
			}
			
			addUIObject(barnIcon);
			addUIObject(titleLabel);
			addUIObject(desLabel);
			addUIObject(timeLabel);
			addUIObject(quantityLabel);
			
			isVisible = false;
			
			
			
			bounds = new int[4];
		}
		
		
		
		/**
		 * Hides every optional part so each setInfo call shows only the parts its layout sets; the
		 * background panel remains.
		 */
		private void empty() {
			for(int i=0; i<4; ++i) {
				items[i].setIsVisible(false);
			}
			
			titleLabel.setIsVisible(false);
			desLabel.setIsVisible(false);
			timeLabel.setIsVisible(false);
			
			iconBase.setIsVisible(false);
			barnIcon.setIsVisible(false);
			quantityLabel.setIsVisible(false);
		}
		

		/**
		 * Builds a leading-space duration text from a duration in seconds, suitable for appending
		 * to a description. For example, 5400 s is 90 min, giving hour 1 and min 30, which becomes
		 * " 1 <hour> 30 <minute>". For 45 s, min is 0, so the result is " 45 <second>". A duration
		 * of 0 gives "".
		 */
		private String getProductionDuration(String productId, boolean hasMachine) {
			
			int duration;
			
			if(hasMachine) {
				duration = game.getDataManager().getStaticDataManager().getItemDuration(productId, 
						StaticDataManager.getMachineModelIdByItemId(productId));
			}else {
				// When hasMachine is false, the duration used is 0, so the result is an empty
				// string.
				game.getDataManager().getStaticDataManager().getItemDuration(productId, null);
				duration = 0;
			}
			
			
			float second2Minute = duration*1.0f/60;
			
			int hour = (int)(second2Minute/60);//by 60mins
			
			// Whole minutes left after the full hours; any leftover seconds are dropped once an
			// hour or minute is shown.
			int min = (int)(second2Minute-hour*60); 
			
			String s = null;
			
			if(hour>0) {
				s = " "+hour+ " "+game.getResourceBundleManager().getString("normalPhase.hour");
				if(min>0) {
					s +=" "+min+ " "+game.getResourceBundleManager().getString("normalPhase.minute");
				}
			}else {
				if(min>0) {
					s = " "+min+ " "+game.getResourceBundleManager().getString("normalPhase.minute");
				}else {
					if(duration>0)
						s = " "+duration+ " "+game.getResourceBundleManager().getString("normalPhase.second");
					else 
						s = "";
				}
			}
			
			return s;
		}
		
		
		private void setDescription(String text) {
			desLabel.setText(text);
			
			desLabel.setIsVisible(true);
		}
		
		
		private void setQuantity(int quantity) {
			iconBase.setIsVisible(true);
			barnIcon.setIsVisible(true);
			quantityLabel.setIsVisible(true);
			
			quantityLabel.setText(Integer.toString(quantity));
		}
		

		private void setTime(String text) {
			timeLabel.setText(text);
			timeLabel.setIsVisible(true);
			// Resizes to the text before centering, so the x offset reflects the new width.
			timeLabel.setSizeToTextBounding();
			
			timeLabel.setX(UIUtil.getCentralX(timeLabel.getWidth(), width));
			
		}
		
		
		private void setTitle(String text) {
			titleLabel.setText(text);
			titleLabel.setIsVisible(true);

		}
		
		
		/**
		 * True only when the whole panel, from (x, y) to (x + width, y + height), lies within the
		 * bounds rectangle.
		 */
		private boolean testInsideScreen(float x, float y) {
	
			if(x>=bounds[0] && x+width<=bounds[1] && y>=bounds[2] && y+height<=bounds[3]) {
				return true;
			}
			
			return false;
		}
		
		
		
		
		
		public void cancelInfo() {
			isVisible = false;
		}
		
		
		/**
		 * The item id is split on '-'. For "product-01-01", the prefix "product" picks the name
		 * key "uiObject.product-01-01.name" and the description key
		 * "uiObject.product-01.description", with the duration appended. empty() runs first so
		 * that parts left over from the previous item are hidden.
		 */
		public void setInfo(int type, String itemId) {
			isVisible = true;
			
			this.type = type;
			
			currentItemId = itemId;
			
			empty();
			
			String idSplit[] = itemId.split("-");
			
			if(type==0) {
				
				String title = null;
				String des = null;
				
				
				if(idSplit[0].equals("product")) {
					title = game.getResourceBundleManager().getString("uiObject."+itemId+".name");
					des = game.getResourceBundleManager().getString("uiObject.product-"+idSplit[1]+".description")
							+getProductionDuration(itemId, true);
				}else if(idSplit[0].equals("crop")) {
					title = game.getResourceBundleManager().getString("uiObject."+itemId+".name");
					des = game.getResourceBundleManager().getString("uiObject.crop.description")
							+getProductionDuration(itemId, false);
				}else if(idSplit[0].equals("feed")) {
					title = game.getResourceBundleManager().getString("uiObject."+itemId+".name");
					des = game.getResourceBundleManager().getString("uiObject.feed.description")
							+getProductionDuration(itemId, true);
				}else if(idSplit[0].equals("rawproduct")) {
					title = game.getResourceBundleManager().getString("uiObject."+itemId+".name");
					des = game.getResourceBundleManager().getString("uiObject.rawproduct-"+idSplit[1]+".description")
							+getProductionDuration(itemId, false);
				}else if(idSplit[0].equals("parts")) {
					title = game.getResourceBundleManager().getString("uiObject."+itemId+".name");
					des = game.getResourceBundleManager().getString("uiObject.parts-"+idSplit[1]+".description");
				}
				else if(idSplit[0].equals("expansionparts")) {
					title = game.getResourceBundleManager().getString("uiObject."+itemId+".name");
					des = game.getResourceBundleManager().getString("uiObject.expansionparts.description");
				}
				else if(idSplit[0].equals("ticket")) {
					title = game.getResourceBundleManager().getString("uiObject."+itemId+".name");
					des = game.getResourceBundleManager().getString("uiObject.ticket.description");
				}
				else if(idSplit[0].equals("supply") || idSplit[0].equals("fruit")) {
					title = game.getResourceBundleManager().getString("uiObject."+itemId+".name");
					des = game.getResourceBundleManager().getString("uiObject."+itemId+".description");
				}
				else if(idSplit[0].equals("productionbuilding") || idSplit[0].equals("ranchbuilding") || idSplit[0].equals("productproducer")
						|| idSplit[0].equals("decoration") || idSplit[0].equals("plant")) {
					title = game.getResourceBundleManager().getString("worldObject."+itemId+".name");
					des = game.getResourceBundleManager().getString("worldObject."+itemId+".description");
				}
				else if(idSplit[0].equals("fishingtool")) {
					title = game.getResourceBundleManager().getString("uiObject."+itemId+".name");
					des = game.getResourceBundleManager().getString("uiObject.fishingtool-"+idSplit[1]+".description")
							+getProductionDuration(itemId, true);
				}
				
				
				
				
				// An id prefix that no branch knows leaves the title null, and the panel hides
				// itself instead of showing blanks.
				if(title!=null) {
					setTitle(title);
					setDescription(des);
				}else {
					isVisible = false;
				}
				
			}else if(type==1) {
				
				// PRODUCT layout: the time comes from the machine duration, and the quantity is
				// the amount owned from the dynamic data.
				setTitle(game.getResourceBundleManager().getString("uiObject."+itemId+".name"));
				setTime(getProductionDuration(itemId, true));
				
				setQuantity(game.getDataManager().getDynamicDataManager().getItemAmount(itemId));
				
				Ingredient[] ingredient = game.getDataManager().getStaticDataManager().getIngredients(itemId);
				
				// Each ingredient fills the next slot in order, from index 0 up.
				for(int i=0, size=ingredient.length; i<size; ++i) {
					items[i].setIsVisible(true);
					((SimpleUIGraphic)items[i].getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(ingredient[i].consist_of_item_id));
					
					int ownItem = game.getDataManager().getDynamicDataManager().getItemAmount(ingredient[i].consist_of_item_id);
					
					// Label type 2 marks an ingredient the player lacks and 0 one they have enough
					// of. The text reads owned/needed, such as "3/5".
					if(ingredient[i].quantity>ownItem) {
						items[i].setLabelType(2);
					}else {
						items[i].setLabelType(0);
					}
					
					items[i].setLabelText(""+ownItem+"/"+ingredient[i].quantity);
					
				}
				
				
			}else {
				String title = game.getResourceBundleManager().getString("uiObject."+itemId+".name");
				String des;
				
				// For LOCKED fishing tools, a third id segment of 3 or more, as in
				// "fishingtool-01-03", uses the item's own unlock text. Every other locked item
				// shows the unlock-level sentence built from its unlock level.
				if(idSplit[0].equals("fishingtool")) {
					if(Integer.parseInt(idSplit[2])>=3) {
						des = game.getResourceBundleManager().getString("uiObject."+itemId+".unlock");
						
					}else {
						des = game.getResourceBundleManager().getString("normalPhase.unlockAt.head")+" "
								+game.getDataManager().getStaticDataManager().getUnLockLevel(itemId)+" "
								+game.getResourceBundleManager().getString("normalPhase.unlockAt.tail");
					}
				}else{
					des = game.getResourceBundleManager().getString("normalPhase.unlockAt.head")+" "
							+game.getDataManager().getStaticDataManager().getUnLockLevel(itemId)+" "
							+game.getResourceBundleManager().getString("normalPhase.unlockAt.tail");
				}
				
				
				setTitle(title);
				setDescription(des);
			}
		}

		
		/**
		 * Refreshes the viewport bounds, then tries four spots around an icon 169 pixels square at
		 * (x, y): centered above, to the right, centered below, and to the left. The first spot
		 * that fits wins; if none fit, the panel stays where it was. For x = 100 with width 360,
		 * the first attempt is x = (int)(-95.5) + 100 = 5.
		 */
		public void updatePosition(int x, int y){
			this.bounds[0] = (int)game.getMainScreen().getUIVPX();
			this.bounds[1] = bounds[0]+game.getMainScreen().getVirtualUIVPWidth();
			this.bounds[2] = (int)game.getMainScreen().getUIVPY();
			this.bounds[3] = bounds[2]+game.getMainScreen().getVirtualUIVPHeight();
			
			
			int iconSize = 169;
			
			float newX = (int)((iconSize-width)*0.5f)+x;
			float newY = y+(iconSize);
			
			
			if(testInsideScreen(newX, newY)) {
				setPosition(newX, newY);
			}else {
				newX = x+iconSize;
				newY = y;
				
				if(testInsideScreen(newX, newY)) {
					setPosition(newX, newY);
				}else {
					
					//set position to be centered with x
					newX = (int)((iconSize-width)*0.5f)+x;
					newY = y-height;
					
					if(testInsideScreen(newX, newY)) {
						setPosition(newX, newY);
					}else {
						//set to the left
						newX = x-width;
						newY = y;
						
						if(testInsideScreen(newX, newY)) {
							setPosition(newX, newY);
						}
					}
				}
				
			}
			
			matchUIGraphicPart();
			
			
		}

		/**
		 * Free-text form of the panel: null arguments leave that label hidden, so with both null
		 * only the background shows.
		 */
		public void setInfo(String title, String description) {
			isVisible = true;
			
			empty();
			
			if(title!=null) {
				setTitle(title);
			}
			
			if(description!=null) {
				setDescription(description);
			}
			
		}
	
	}


	/**
	 * Four arrow sprites at the corners of a 104 x 53 box, fading in one after another as a
	 * movement hint. The sprites are drawn and positioned directly, not through a UI graphic part.
	 */
	private static class MovingArrow

	extends UIObject{
		
		//===========================================
		// Attributes
		//===========================================
		
		private Sprite arrows[];
		
		/**
		 * Per-arrow offsets from the origin, in the same order as arrows.
		 */
		private int[][] locationPoints;
		
		private float arrowShowDuration;
		
		private float showUpCounter;
		
		//===========================================
		// Methods Override
		//===========================================
		
		public MovingArrow(MedievalFarmGame game){
			super(game);
			
			isVisible = false;
			
			setupArrows();
		}
		
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta){
			if(!isVisible) {
				return;
			}
			
			for(int i=0; i<arrows.length ; ++i) {
				arrows[i].draw(batch);
			}

		}
		
		public void update(float delta){
			if(!isVisible) {
				return;
			}
			
			// The counter starts at -0.1 in setArrowData, so nothing changes for the first 0.1 s.
			showUpCounter += delta;
			
			if(showUpCounter<0){
				return ;
			}
			
			// Each arrow fades from 0 to 1 during its own quarter of the time. With duration 2.1,
			// arrowShowDuration is 0.5, so arrow 0 fades over 0 to 0.5 s, arrow 3 over 1.5 to 2.0
			// s, and all four hide after that.
			if(showUpCounter<arrowShowDuration){
				this.arrows[0].setColor(1, 1, 1, showUpCounter/arrowShowDuration);
			}else if(showUpCounter<arrowShowDuration*2){
				this.arrows[1].setColor(1, 1, 1, (showUpCounter-arrowShowDuration)/arrowShowDuration);
			}else if(showUpCounter<arrowShowDuration*3){
				this.arrows[2].setColor(1, 1, 1, (showUpCounter-arrowShowDuration*2)/arrowShowDuration);
			}else if(showUpCounter<arrowShowDuration*4){
				this.arrows[3].setColor(1, 1, 1, (showUpCounter-arrowShowDuration*3)/arrowShowDuration);
			}else{
				isVisible = false;
			}
		
		}
		
		/**
		 * Empty on purpose, because the sprites get their positions in setArrowData.
		 */
		public void matchUIGraphicPart(){
			
		}
		
		//===========================================
		// My Methods
		//===========================================
		
		private void setupArrows(){
			int i=0;
			
			arrows = new Sprite[4];
			
			arrows[i] = game.getGraphicManager().getUITextureAtlas(8).createSprite("ui-btn-move-arrowFront");
			
			i++;
			arrows[i] = game.getGraphicManager().getUITextureAtlas(8).createSprite("ui-btn-move-arrowFront");
			// Flipping horizontally mirrors the front and back sprites for the other side of the
			// box.
			arrows[i].flip(true, false);
			
			i++;
			arrows[i] = game.getGraphicManager().getUITextureAtlas(8).createSprite("ui-btn-move-arrowBack");
			arrows[i].flip(true, false);
			
			i++;
			arrows[i] = game.getGraphicManager().getUITextureAtlas(8).createSprite("ui-btn-move-arrowBack");
			
			locationPoints = new int[][]{
				{0, 53}, {104, 53}, {104, 00}, {0, 00}
			};
			
			
		}
		
		public void setArrowData(int originX, int originY, float duration){
			isVisible = true;
			
			// Removes the 0.1 s start delay from the total and splits the rest into four equal
			// fades.
			arrowShowDuration = (duration-0.1f)*0.25f;
			showUpCounter = -0.1f;
			
			for(int i=0; i<arrows.length ; ++i) {
				this.arrows[i].setPosition(locationPoints[i][0]+originX, locationPoints[i][1]+originY);
				// All arrows start transparent so each appears only when its turn comes.
				this.arrows[i].setColor(1, 1, 1, 0);
			}

		}
		
	}
	
	
	
	/**
	 * An 880 x 300 popup over a Spine scroll, showing either an achievement message or a level
	 * reward. The body fades in after a delay. A click starts a fade-out of the whole popup, and
	 * for level rewards it also launches a fly animation toward the counters.
	 */
	public static class RewardPopup
	
	extends StaticHolder{


		
		
		/**
		 * Value of type for the achievement body; MIDLEVEL selects the level-reward body and the
		 * reward fly animation on click.
		 */
		private static final int ACHI = 0;
		
		private static final int MIDLEVEL = 1;
		
		
		private int type;
		
		
		private WheelFortuneMenu.AniGraphicUIObject scroll;
		
		/**
		 * Fades the whole popup from 1 to 0 over 0.1 s; it is advanced only after a click starts
		 * closing.
		 */
		private Animator holderAlpha;
		
		
		
		private StaticHolder achiBody;
		
		private CLabel achiBodyMessage;
		
		
		private StaticHolder midLevelBody;
		
		private GraphicUIObject midLevelRewardItem;
		
		private CLabel levelLabel;
		
		private String rewardItemId;
		private int rewardItemQuantity;
		
		
		
		/**
		 * Holds the body hidden for 0.4 s, then fades it to full over 0.1 s.
		 */
		private Animator bodyAlpha;
		
		
		/**
		 * Blocks repeated clicks so one popup grants and animates its reward only once.
		 */
		private boolean isBeingClose = false;
		
		public RewardPopup(MedievalFarmGame game) {
			super(game);
			
			
			setSize(880, 300);
			
			
			scroll = new WheelFortuneMenu.AniGraphicUIObject(game);
			
		    SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("UI/ui-achi-popup");
		    Skeleton skeleton = new Skeleton(skeletonData);

		    
		    com.esotericsoftware.spine.Animation animations[] = new com.esotericsoftware.spine.Animation[1];
		    animations[0] = (com.esotericsoftware.spine.Animation) skeletonData.getAnimations().get(0);
		    
		    scroll.setGraphic(new UISpineGraphic.UISpineEXUpdateGraphic(skeleton, animations, game.getGraphicManager().getSkeletonRenderer()));
		    
		    scroll.setY(40);
		    
		    
		    scroll.setAnimation(1);
		    scroll.setAnimationLoop(false);
		    
		    // The scroll is centered horizontally inside the popup.
		    scroll.setPosition(getWidth()*0.5f, 0);
		    
		    achiBody = new StaticHolder(game);
			achiBody.setSize(getWidth(), getHeight());
			
			
			achiBodyMessage = new CLabel(game, 48, LabelManager.defaultColor, false);
			achiBodyMessage.setTextBounding(true, true);
			achiBodyMessage.setSize(480, 170);
			achiBodyMessage.setLabelAlignment(1);
			achiBodyMessage.setPosition(140, 55);
			
			
			
			GraphicUIObject uiObject = new GraphicUIObject(game);
			uiObject.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(2).createSprite("award_icon")));
			
			uiObject.setSize((int)(uiObject.getWidth()*1.2f), (int)(uiObject.getHeight()*1.2f));
	
			uiObject.setPosition(630, 50);
			
			
			achiBody.addUIObject(uiObject);
			achiBody.addUIObject(achiBodyMessage);
			
			
			midLevelBody = new StaticHolder(game);
			midLevelBody.setSize(getWidth(), getHeight());
			
			
			uiObject = new GraphicUIObject(game);
			uiObject.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(10).createSprite("score_bar_d")));
			uiObject.setPosition(110, 90);
			
			midLevelRewardItem = new GraphicUIObject(game);
			midLevelRewardItem.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic("product-01-01")));
			midLevelRewardItem.setPosition(670, 50);
			
			levelLabel = new CLabel(game, 48, Color.WHITE, true, true);
			levelLabel.setSize(115, 110);
			levelLabel.setTextBounding(true, true);
			levelLabel.setLabelAlignment(1);
			levelLabel.setPosition(uiObject.getX()-10, uiObject.getY());
			
			CLabel levelDesLabel = new CLabel(game, 48, LabelManager.defaultColor, false);
			levelDesLabel.setTextBounding(true, true);
			levelDesLabel.setSize(450, 170);
			levelDesLabel.setLabelAlignment(8);
			levelDesLabel.setPosition(uiObject.getX()+uiObject.getWidth()+15, 55);
			
			levelDesLabel.setText(game.getResourceBundleManager().getString("ui.achievement.unlock"));

			midLevelBody.addUIObject(uiObject);
			midLevelBody.addUIObject(midLevelRewardItem);
			midLevelBody.addUIObject(levelLabel);
			midLevelBody.addUIObject(levelDesLabel);
			
			
			bodyAlpha = new Animator();
			
		    com.badlogic.gdx.scenes.scene2d.actions.DelayAction setInZero = new com.badlogic.gdx.scenes.scene2d.actions.DelayAction();
		    setInZero.setDuration(0.4f);
		    
		    com.badlogic.gdx.scenes.scene2d.actions.AlphaAction alphaAction = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
		    alphaAction.setAlpha(1);
		    alphaAction.setDuration(0.1f);
		    // The alpha change is nested inside the delay, so it starts only after 0.4 s.
		    setInZero.setAction(alphaAction);
			
			bodyAlpha.addActonWithBuffer(setInZero);
			
			
			
			holderAlpha = new Animator();
			
		    alphaAction = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
		    alphaAction.setAlpha(0);
		    alphaAction.setDuration(0.1f);
		    holderAlpha.addActonWithBuffer(alphaAction);
			
			
			

			addUIObject(scroll);
			addUIObject(achiBody);
			addUIObject(midLevelBody);
			
			isVisible = false;
			
			

			DefaultUITouchListener touchListener = new DefaultUITouchListener() {
				
				
				@Override
				public void handleClick() {
					if(isBeingClose) {
						return;
					}
					isBeingClose = true;
					// Only the mid-level popup flies a reward. Its on-screen point comes from
					// converting the reward icon's origin to UI stage coordinates in the shared
					// Menu.coor vector, which is reset to (0, 0) first.
					if(type == 1) {
						//fly effect
						com.badlogic.gdx.math.Vector2 coor = Menu.coor;
						coor.set(0, 0);
						midLevelRewardItem.toUIStageCoordinates(coor);
						// "premium-coin" and "coin" only start their matching fly animation here.
						// Any other id is also added to the inventory before its product
						// animation.
						if(rewardItemId.equals("premium-coin")) {
							game.getUIManager().getTopUIMenu().getTweenEffectTool().addDiamondAnimationUI((int)coor.x, (int)coor.y, rewardItemQuantity, 0f);
						}else if(rewardItemId.equals("coin")) {
							game.getUIManager().getTopUIMenu().getTweenEffectTool().addCoinAnimationUI((int)coor.x, (int)coor.y, rewardItemQuantity, 0f);
						}else {
							
							game.getDataManager().getDynamicDataManager().addItemAmount(rewardItemId, rewardItemQuantity, true);
							game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductAnimationUI(rewardItemId, (int)coor.x, (int)coor.y, rewardItemQuantity, 0f);
						}
					}
				}
			};
			touchListener.setUIObject(this);
			
			setTouchListener(touchListener);
			
		}
		
		
		/**
		 * Rewinds the scroll animation and both fade animators so each showing replays the same
		 * entry sequence: body hidden, whole popup opaque.
		 */
		private void reSet(){
			scroll.setAnimation(0);
			bodyAlpha.setColor(1, 1, 1, 0);
			bodyAlpha.resetActionInBuffer();
			holderAlpha.setColor(1, 1, 1, 1);
			holderAlpha.resetActionInBuffer();
		}
		
		
		public TouchAble detectTouch(int x, int y, int pointer, int button) {
			// A point-in-rectangle test in UI coordinates against the popup's own bounds; a hidden
			// popup never takes the touch.
			if(isVisible && x>=this.x && x<=this.x+width && y>=this.y && y<=this.y+height) {
				return this;
			}
			
			return null;
		}
		
		
		
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta){
			if(!isVisible) {
				return;
			}
			
			float alpha1 = holderAlpha.getColor().a;
			float alpha2 = bodyAlpha.getColor().a;
			
			// The holder alpha fades everything, and the body alpha multiplies on top, so during
			// the entry delay only the scroll is seen.
			scroll.draw(batch, alpha1);
			achiBody.draw(batch, alpha1*alpha2);
			midLevelBody.draw(batch, alpha1*alpha2);
		}
		
		public void showAchievePopup(String title, String message) {
			
			type = ACHI;
			
			achiBody.setIsVisible(true);
			midLevelBody.setIsVisible(false);
			achiBodyMessage.setText(message);
	
			reSet();
			
			isVisible = true;
			// Clears the closing guard so the new popup can be clicked again.
			isBeingClose = false;
		}
		
		
		public void showMidLevelPopup(int level, String rewardItemId, int quantity) {
			
			type = MIDLEVEL;
			
			achiBody.setIsVisible(false);
			midLevelBody.setIsVisible(true);
			levelLabel.setText(Integer.toString(level));
			((SimpleUIGraphic)midLevelRewardItem.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(rewardItemId));
			
			this.rewardItemId = rewardItemId;
			this.rewardItemQuantity = quantity;
			
			reSet();
			isVisible = true;
			isBeingClose = false;
		}
		
		@Override
		public void update(float delta) {
			if(!isVisible) {
				return;
			}
			
			super.update(delta);
			scroll.updateAnimation(delta);
			bodyAlpha.act(delta);
			
			if(isBeingClose) {
				holderAlpha.act(delta);
			}
			
		// Once the close fade reaches zero, the popup hides itself; until a click, holderAlpha
		// stays at 1.
		if(holderAlpha.getColor().a<=0) {
			isVisible = false;
		}
		}
		
		@Override
		public void updateVPLowerLeftPoint(int pVPX, int pVPY) {
			// Horizontally centered and resting on the bottom edge of the viewport.
			setPosition(pVPX+UIUtil.getCentralX(width, game.getMainScreen().getVirtualUIVPWidth()), pVPY);
			matchUIGraphicPart();
		}
		
		
		
	}

	
	/**
	 * A 445 x 84 bar showing amount against capacity for one of five storage kinds, with a
	 * matching icon. It stays opaque for 1.5 s, fades out over the next 3.5 s, and hides at 5 s
	 * unless it is shown again.
	 */
	public static class StorageInfoBar 

	extends StaticHolder{
		
		private float duration = 5.0f;
		
		private float fadeOutTime = 1.5f; 
		
		private float timer;
		private int currentStorageType;
		
		private float cAlpha;
		
		private StorageBar storageBar;
		
		/**
		 * Indexed by storage type 0 to 4; all five icons share one position and only the current
		 * one is visible.
		 */
		private GraphicUIObjectAni storageIcons[];
		
		public StorageInfoBar(MedievalFarmGame game) {
			super(game);
			
			setSize(445, 84);
			setBackground(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(8).createSprite("wood_base")));
			
			
			storageBar =  new StorageBar(game);
			storageBar.setPosition(UIUtil.getCentralX(storageBar.getWidth(), this.width), -35);
			
			
			TextureAtlas atlas = game.getGraphicManager().getUITextureAtlas(8);
			
			storageIcons = new GraphicUIObjectAni[5];
			storageIcons[0] = new GraphicUIObjectAni(game);
			storageIcons[0].setGraphic(new SimpleUIGraphic(atlas.createSprite("silo_icon")));
			storageIcons[0].setPosition(410, 0);
			
			storageIcons[1] = new GraphicUIObjectAni(game);
			storageIcons[1].setGraphic(new SimpleUIGraphic(atlas.createSprite("barn_icon")));
			storageIcons[1].setPosition(410, 0);
			
			storageIcons[2] = new GraphicUIObjectAni(game);
			storageIcons[2].setGraphic(new SimpleUIGraphic(atlas.createSprite("tackle_box_icon")));
			storageIcons[2].setPosition(410, 0);
			
			storageIcons[3] = new GraphicUIObjectAni(game);
			storageIcons[3].setGraphic(new SimpleUIGraphic(atlas.createSprite("duck_salon_icon")));
			storageIcons[3].setPosition(410, 0);
			
			storageIcons[4] = new GraphicUIObjectAni(game);
			storageIcons[4].setGraphic(new SimpleUIGraphic(atlas.createSprite("lobster_pool_icon")));
			storageIcons[4].setPosition(410, 0);
			
			
			addUIObject(storageBar);
			
			for(int i=0; i<5; ++i) {
				addUIObject(storageIcons[i]);
			}
			
			isVisible = false;
		}
		
		
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta){
			
			// The fade value cAlpha is passed to the base draw in place of delta.
			super.draw(batch, cAlpha);
			
		}
		
		
		public int getStorageIconUIX() {
			// All icons share the same local offset, so index 0 gives the UI position of whichever
			// icon is showing.
			return (int)(this.x+storageIcons[0].getX());
		}

		public int getStorageIconUIY() {
			return (int)(this.y+storageIcons[0].getY());
		}
		
		public void showStorageBar(int storageType) {
	
			// A new storage type or a hidden bar is refreshed from the dynamic data. Showing the
			// same type while visible only restarts the timer and keeps the shown numbers.
			if(currentStorageType!=storageType || !isVisible) {
				currentStorageType = storageType;
				timer = 0;
				
				updateBar();
				
				
				isVisible = true;
			}else {
				timer = 0;
			}
		}
		
		
		public void update(float ud) {
			if(!isVisible) {
				return;
			}
			
			super.update(ud);
			
			timer += ud;
			
			if(timer>=duration) {
				timer  = duration;
				isVisible = false;
			}
			
			// Alpha falls linearly after the hold time. At timer 3.25, cAlpha = 1 - 1.75/3.5 =
			// 0.5.
			if(timer>=fadeOutTime) {
				
				cAlpha = 1-(timer-fadeOutTime)/(duration-fadeOutTime);
			}else {
				cAlpha = 1;
			}
			
			
			
		}
		
		
		public void updateBar() {
			updateBar(game.getDataManager().getDynamicDataManager().getStorageAmount(currentStorageType), 
					game.getDataManager().getDynamicDataManager().getStorageCapacity(currentStorageType));
		}
		
		
		public void updateVPLowerLeftPoint(int pVPX, int pVPY){
			// Horizontally centered, with its bottom 200 pixels below the top of the viewport.
			setPosition(pVPX+UIUtil.getCentralX(width, game.getMainScreen().getVirtualUIVPWidth()), 
					pVPY+game.getMainScreen().getVirtualUIVPHeight()-200);
			matchUIGraphicPart();
		}
		
		
		public void updateBar(int amount, int storageCapacity) {
			storageBar.setLabelText(""+amount+"/"+storageCapacity);
			// A float division: 40 of 80 gives 0.5. A capacity of 0 gives infinity, or NaN when
			// the amount is also 0, rather than an exception.
			storageBar.setPercentage(amount*1.0f/storageCapacity);
			
			for(int i=0; i<5; ++i) {
				storageIcons[i].setIsVisible(false);
				storageIcons[i].setShowElasticJump(false);
			}
			
			// Shows and bounces only the icon for currentStorageType, which must already be set to
			// a value from 0 to 4 before this call.
			storageIcons[currentStorageType].setIsVisible(true);
			storageIcons[currentStorageType].setShowElasticJump(true);
			
			matchUIGraphicPart();
		}
		
		
		/**
		 * Same rule as showStorageBar(int), but the numbers come from the caller instead of the
		 * dynamic data manager.
		 */
		public void showStorageBar(int storageType, int amount, int storageCapacity) {
			
			
			if(currentStorageType!=storageType || !isVisible) {
				currentStorageType = storageType;
				timer = 0;
				
				updateBar(amount, storageCapacity);
				
				
				isVisible = true;
			}else {
				timer = 0;
			}
		}
	}
	
}
