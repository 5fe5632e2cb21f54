/*
 * Runs the start-up sequence: a company logo, an optional story sequence, and a looping animated
 * loading view with a progress bar, with an error dialog layered over it. show() loads the loading
 * assets synchronously once, builds the actors and enters the logo state. render() clears the
 * screen, ticks the error dialog and every actor in graphicActors, then lets a Stage with its own
 * batch draw. setScreenState empties both the stage and graphicActors before adding the new
 * state's actors, keeping the two in step. The public virtual-size statics defined here are also
 * used by ErrorMenu for its layout.
 */
package com.mitetro.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.CAnimation;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.loader.SkeletonDataLoader;

public class LoadingScreen extends AbstractScreen implements InputProcessor{

	public static final int STRECHVIEWPORT = 0;
	public static final int FITVIEWPORT = 1;
	/**
	 * Shared with ErrorMenu; the constructor overwrites these, so layout built before it runs
	 * would use these defaults.
	 */
	public static int loadingScreenHeight = 1200;
    public static int loadingScreenWidth = 1920;

	private int screenHeight;
	private int screenWidth;
	/**
	 * Seconds spent in the logo state; reset to zero whenever that state is entered.
	 */
	private float timer;
	
	private BasicActor companyIcon;
	private MainView mainView;
	private LoadingBar loadingbar;
	private ErrorMenu errorMenu;
	
	/**
	 * Created on the first story request and kept from then on; touchUp checks it for null.
	 */
	private StoryDrawer storyDrawer = null;

	/**
	 * Object that took the current touch-down; drag and touch-up events go to it, and touch-up
	 * clears it.
	 */
	private TouchAble currentTouchedObject = null;
	/**
	 * Reused for every screen-to-stage conversion instead of allocating a vector per event.
	 */
	private Vector2 touchPoint = new Vector2();
	private int screenState = 0;
	private float iconDuration = 2;

	/**
	 * Actors whose update hook is called each frame; setScreenState fills it alongside the stage.
	 */
	private Array<GraphicActor> graphicActors;

	private Stage loadingStage;
	
	private static final int SHOW_COMPANY_ICON = 0;
	private static final int SHOW_STORY = 1;
	private static final int SHOW_LOADING_VIEW = 2;

	public LoadingScreen(MedievalFarmGame game) {
		super(game);
		
		// virtual height is fixed, width follows the device aspect ratio
		float virtulScreenRatio = (float)Gdx.graphics.getWidth()*1.0f/(float)Gdx.graphics.getHeight();
		// Height stays fixed at 1200 and width follows the display: a 2340x1080 display gives
		// about 2.167, so a 2600x1200 virtual screen, and a 4:3 display gives 1600x1200.
		loadingScreenHeight = 1200;
		loadingScreenWidth = (int)( virtulScreenRatio*loadingScreenHeight );

		graphicActors = new Array<GraphicActor>(5);
		StretchViewport vp = new StretchViewport(loadingScreenWidth, loadingScreenHeight);
		// The batch is created here and handed to the stage, so dispose() releases it separately;
		// a Stage does not dispose a batch passed in to it.
		loadingStage = new Stage(vp, new com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch(1000));
	}

	/**
	 * Stage actor with an extra per-frame hook called from LoadingScreen.update; the base version
	 * does nothing.
	 */
	public static class GraphicActor extends com.badlogic.gdx.scenes.scene2d.Actor
	{
		public void update(float delta)
		{
			
		}
	}
	
	/**
	 * Draws a single sprite and moves the sprite with the actor, so the drawn position always
	 * matches the actor position.
	 */
	private static class BasicActor extends GraphicActor
	{
		private Sprite graphic;
		
		public BasicActor(Sprite basicTextureRegion)
		{
			graphic = basicTextureRegion;
		}
		
		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
		{
			graphic.draw(batch, parentAlpha);
		}
		
		@Override
		public void setPosition(float x, float y)
		{
			super.setPosition(x, y);
			graphic.setPosition(x, y);
		}
	}
	
	private static class MainView extends GraphicActor
	{
		private Skeleton skeleton;
    	private SkeletonRenderer skeletonRenderer;
    	private com.esotericsoftware.spine.AnimationState state;
    	
    	/**
    	 * Loops the skeleton's animation named "animation" on track 0, placed at the centre of the
    	 * virtual screen.
    	 */
    	public MainView(com.esotericsoftware.spine.SkeletonData skeletonData)
    	{
    		skeletonRenderer = new SkeletonRenderer();
            
    		skeleton = new Skeleton(skeletonData);
            com.esotericsoftware.spine.AnimationStateData stateData = new com.esotericsoftware.spine.AnimationStateData(skeletonData);
            state = new com.esotericsoftware.spine.AnimationState(stateData);
            
            // Set animation on track 0.
            state.setAnimation(0, "animation", true);
            
            skeletonRenderer.setPremultipliedAlpha(true);
            skeleton.setPosition(loadingScreenWidth*0.5f, loadingScreenHeight*0.5f);
    	}

        @Override
        public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
			// The animation advances inside draw using the frame delta, so it moves only on frames
			// where the stage draws this actor.
			state.update(Gdx.graphics.getDeltaTime());

			state.apply(skeleton);
			skeleton.updateWorldTransform();

			// blend as GL_ONE / GL_ONE_MINUS_SRC_ALPHA for the skeleton, then restore the default
			batch.setBlendFunction(1, 771);

			skeletonRenderer.draw(batch, skeleton);

			batch.setBlendFunction(770, 771);
        }
    }
	
	/**
	 * Progress bar made of a looping strip, a base patch drawn over part of it, a frame on top,
	 * and a "connecting" label with animated dots.
	 */
	private static class LoadingBar extends GraphicActor
	{
		private CNinePatch base;
		private CAnimation loopPart;
		private CNinePatch cover;
		private CLabel connectionLabel;
		private float loopTimer = 0f;
		private String[] dotString = new String[]{".","..","...","...."};
		private String conStrBase;
		private int referX;
		private float labelTimer;
		private int dotStringIndex = 0;
		private int loopPartReNum = 12;
		
		private float poX;
		private float poY;
		
		/**
		 * Offsets from the bar position for each layer: row 0 for the base, row 1 for the looping
		 * strip, row 2 for the cover frame.
		 */
		private int resPos [][] = new int [3][2];
		
		public LoadingBar(MedievalFarmGame game,TextureAtlas UITextureAtlas) {
			int wa = 580;
			int ha = 35;
			base = new CNinePatch(UITextureAtlas.findRegion("loading_bar_b"),16,2,0,0);
			base.setSize(wa,ha);
			resPos[0][0] = 20;
			resPos[0][1] = 16;
			
			Sprite texReg[] = new Sprite[loopPartReNum];
			for(int i=0;i<loopPartReNum;i++)
			{
				// Builds the frame names from "2a" up to "13a" for the twelve strip frames.
				texReg[i] = UITextureAtlas.createSprite((i+2)+"a");
			}
			loopPart = new CAnimation(texReg,0.2f);
			
			resPos[1][0] = 20;
			resPos[1][1] = 16;
			cover = new CNinePatch(UITextureAtlas.findRegion("loading_bar_c"),42,44,0,0);
			cover.setSize(wa,ha*2);
			
			resPos[2][0] = 0;
			resPos[2][1] = 0;
			
			this.conStrBase = game.getResourceBundleManager().getString("normalPhase.connecting");
			this.connectionLabel = new CLabel(game,48,Color.WHITE,true,true);
			// The label is sized once, from the three-dot text, and referX centres that width
			// within the 580-wide bar; later texts with other dot counts are not re-centred.
			this.connectionLabel.setText(this.conStrBase+dotString[2]);
			this.connectionLabel.setSizeToTextBounding();
			
			this.referX = (int) ((wa-connectionLabel.getWidth())*0.5f);
		}

		@Override
		public void setPosition(float x, float y)
		{
			super.setPosition(x, y);
			this.poX = x;
			this.poY = y;
			
			this.base.setPosition((int)x+resPos[0][0], (int)y+resPos[0][1]);
			this.cover.setPosition((int)x+resPos[2][0], (int)y+resPos[2][1]);
			this.connectionLabel.setPosition(x+this.referX, y-60);
			this.connectionLabel.matchUIGraphicPart();
		}
		
		public void setPercentage(float percentage)
		{
			// The base width is the unfilled share of the 580-wide cover minus 30: 0 gives 550,
			// 0.5 gives 260, and 1 gives -30, which is clamped to 20.
			int w = (int)((1-percentage)*cover.getWidth()-30);
			
			if(w < 20)
			{
				w=20;
			}
			
			base.setSize(w, 35);
			// Right-aligned to the cover, so as the base narrows its left edge moves right and
			// more of the strip beneath shows. This reads the cover position, so setPosition must
			// have run first.
			base.setPosition(cover.getX()+cover.getWidth()-base.getWidth()+resPos[0][0]-30, resPos[0][1]+(int)poY);
		}

		@Override
		public void update(float delta) {
			loopTimer = loopTimer + delta;
			this.labelTimer = this.labelTimer + delta;
			
			// Every 0.2 s the dot count moves on, cycling from one to four dots through the
			// modulo.
			if(this.labelTimer > 0.2)
			{
				this.labelTimer = 0;
				this.dotStringIndex++;
				this.connectionLabel.setText(this.conStrBase+this.dotString[this.dotStringIndex%this.dotString.length]);
			}
		}
		
		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
			
			Sprite partRD = loopPart.getKeyFrame(this.loopTimer);

			// The current frame sprite is moved and drawn twelve times, 45 px apart, to tile the
			// strip across the bar.
			for(int i=0;i<this.loopPartReNum ;i++)
			{
				partRD.setPosition((int)poX+resPos[1][0]+i*45,(int)poY+resPos[1][1]);
				partRD.draw(batch);
			}
			
			// Drawn after the strip so it covers it, followed by the frame and the label on top.
			base.draw(batch);
			cover.draw(batch);
			connectionLabel.draw(batch, parentAlpha);
		}
	}

	public ErrorMenu getErrorMenu()
	{
		return errorMenu;
	}
	
	

	@Override
	public void render (float delta) {
		// clear the color buffer
		Gdx.gl.glClear(16384);

		// errorMenu is used without a null check here, so show() must have created it before the
		// first render.
		if(errorMenu.isVisible())
		{
			errorMenu.update(Gdx.graphics.getDeltaTime());
		}
		
		// Ticks the actors and may switch from the logo to the loading view before the stage acts
		// and draws this frame.
		update(Gdx.graphics.getDeltaTime());

		loadingStage.act();
		loadingStage.draw();
	}
	
	

	@Override
	public void resize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		// Stretches the fixed virtual size onto the new window and recentres the camera; the
		// virtual width is not recalculated on resize.
		loadingStage.getViewport().update(screenWidth, screenHeight, true);
	}

	@Override
	public void dispose() {
		super.dispose();
		loadingStage.getBatch().dispose();
		loadingStage.dispose();
	}

	public void setLoadingPercentage(float f)
	{
		// Works only after show() has created the bar.
		loadingbar.setPercentage(f);
	}
	
	public void setToLoadingSence()
	{
		setScreenState(SHOW_LOADING_VIEW);
	}
	
	private void setScreenState(int state)
	{
		// Clearing the stage also removes errorMenu, and only the loading-view branch adds it
		// back.
		loadingStage.clear();
		graphicActors.clear();
		
		screenState = state;
		
		if(screenState == SHOW_COMPANY_ICON)
		{
			graphicActors.add(companyIcon);
			loadingStage.addActor(companyIcon);
			timer = 0;
		}
		else if(screenState == SHOW_LOADING_VIEW)
		{
			graphicActors.add(mainView);
			graphicActors.add(loadingbar);
			loadingStage.addActor(mainView);
			loadingStage.addActor(loadingbar);
			loadingbar.setPercentage(0);

			// Before being added, the menu's viewport origin is reset to the stage origin, and the
			// bar is reset to empty above.
			errorMenu.updateVPLowerLeftPoint(0,0);
			loadingStage.addActor(errorMenu);
		}
		else if(screenState == SHOW_STORY)
		{
			if(storyDrawer == null)
			{
				storyDrawer = new StoryDrawer(game);
			}
			
			graphicActors.add(storyDrawer);
			loadingStage.addActor(storyDrawer);
		}
	}
	
	public void update(float delta)
	{
		int size = graphicActors.size;

		for(int i=0;i<size;i++)
		{
			graphicActors.get(i).update(delta);
		}
		
		// The logo stays for iconDuration (2 s) and then goes straight to the loading view; the
		// story state is reached only through startShowStory.
		if(screenState == SHOW_COMPANY_ICON)
		{
			timer = timer+delta;

			if(timer > iconDuration)
			{
				// directly go to loading scene
				setScreenState(SHOW_LOADING_VIEW);
			}
		}
	}

	@Override
	public void show() {
		
		// The first atlas acts as a marker that everything is loaded, so a second show() keeps the
		// existing actors and state.
		if(!game.getAssetManager().isLoaded("loading/loading_page.txt"))
		{
			game.getAssetManager().load("loading/loading_page.txt", TextureAtlas.class);
			game.getAssetManager().load("loading/loading_page", com.esotericsoftware.spine.SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(1f,"",true));
			game.getAssetManager().load("loading/loading_bar.txt", TextureAtlas.class);
			game.getAssetManager().load("loading/ui-com-icon.txt", TextureAtlas.class);

			// Blocks until all four assets are ready, because the actors built below need them at
			// once.
			game.getAssetManager().finishLoading();

			Sprite companyLogo = game.getAssetManager().get("loading/ui-com-icon.txt", TextureAtlas.class).createSprite("company_logo");
			// Enlarged by 1.6 before centring, so the centring below uses the enlarged size.
			companyLogo.setSize(companyLogo.getWidth()*1.6f, companyLogo.getHeight()*1.6f);
			companyIcon = new BasicActor(companyLogo);
			companyIcon.setPosition((loadingScreenWidth-companyLogo.getWidth())*0.5f, (loadingScreenHeight-companyLogo.getHeight())*.5f);
			
			mainView = new MainView(game.getAssetManager().get("loading/loading_page", com.esotericsoftware.spine.SkeletonData.class));
			loadingbar = new LoadingBar(game,game.getAssetManager().get("loading/loading_bar.txt",TextureAtlas.class));
			// Centres the 580-wide bar at y 100. This must come before setScreenState, since the
			// loading view's setPercentage(0) reads the cover position.
			loadingbar.setPosition((loadingScreenWidth-580)*.5f, 100);
			
			setScreenState(SHOW_COMPANY_ICON);
		}
		
		if(errorMenu == null)
		{
			// Built here, after the constructor has set the virtual size it lays itself out
			// against; the loading-view state adds it to the stage later.
			errorMenu = new ErrorMenu(game);
			errorMenu.setVisible(false);
		}
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		// Input comes to this screen rather than to the stage, so the touch handlers forward
		// events to the error menu themselves.
		Gdx.input.setInputProcessor(this);
	}
	
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		
		// Touches reach the dialog only while it is visible, after converting to virtual stage
		// coordinates.
		if(errorMenu.isVisible())
		{
			touchPoint.set(screenX, screenY);
			loadingStage.screenToStageCoordinates(touchPoint);
			currentTouchedObject = errorMenu.detectTouch((int)touchPoint.x, (int)touchPoint.y, 0, 0);

			if( currentTouchedObject!=null )
			{
				currentTouchedObject.handleTouchDown((int)touchPoint.x, (int)touchPoint.y);
			}
		}
		
		
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		// Once a story drawer exists, every touch-up in any state asks it to move to its next
		// animation.
		if(storyDrawer!=null)
		{
			storyDrawer.setNextAnimation();
		}

		touchPoint.set(screenX, screenY);
		loadingStage.screenToStageCoordinates(touchPoint);

		if( currentTouchedObject!=null )
		{
			currentTouchedObject.handleTouchUp((int)touchPoint.x, (int)touchPoint.y);
		}
		
		currentTouchedObject = null;
		
		// Every handler returns false, leaving each event unconsumed.
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

		touchPoint.set(screenX, screenY);
		loadingStage.screenToStageCoordinates(touchPoint);
		
		if( currentTouchedObject!=null )
		{
			currentTouchedObject.handleTouchDragged((int)touchPoint.x, (int)touchPoint.y);
		}
		
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	public void startShowStory() {
		
		setScreenState(SHOW_STORY);
	}

}
