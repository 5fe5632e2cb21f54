package com.mitetro.game.screen;

import c.a.a.g;
import c.a.a.l;
import c.a.a.v.b_2;
import c.a.a.y.a.h;
import c.b.a.j;
import c.b.a.o;

import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.math.m;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.x0.c_2;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.CAnimation;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.loader.SkeletonDataLoader;

/**
 * Screen that goes from the company icon to the loading view, with an optional story state, and
 * hosts the ErrorMenu overlay.
 */
public class LoadingScreen extends AbstractScreen implements l{

	public static final int STRECHVIEWPORT = 0;
	public static final int FITVIEWPORT = 1;
	/**
	 * The constructor rewrites these. Anything sized from them, such as ErrorMenu, MainView or
	 * LoadingBar, must be created afterwards, as show() does.
	 */
	public static int loadingScreenHeight = 1200;
    public static int loadingScreenWidth = 1920;

	private int screenHeight;
	private int screenWidth;
	private float timer;
	
	private BasicActor companyIcon;
	private MainView mainView;
	private LoadingBar loadingbar;
	private ErrorMenu errorMenu;
	
	private StoryDrawer storyDrawer = null;

	private TouchAble currentTouchedObject = null;
	private m touchPoint = new m();
	private int screenState = 0;
	/**
	 * Seconds the company icon stays before the switch to the loading view.
	 */
	private float iconDuration = 2;

	private a_2<GraphicActor> graphicActors;

	private h loadingStage;
	
	private static final int SHOW_COMPANY_ICON = 0;
	private static final int SHOW_STORY = 1;
	private static final int SHOW_LOADING_VIEW = 2;

	public LoadingScreen(MedievalFarmGame game) {
		super(game);
		
		// virtual height is fixed, width follows the device aspect ratio
		float virtulScreenRatio = (float)g.b.getWidth()*1.0f/(float)g.b.getHeight();
		loadingScreenHeight = 1200;
		// Example: a width/height ratio of 2340/1080 gives (int)(2.1667 × 1200) = 2600.
		loadingScreenWidth = (int)( virtulScreenRatio*loadingScreenHeight );

		graphicActors = new a_2<GraphicActor>(5);
		c_2 vp = new c_2(loadingScreenWidth, loadingScreenHeight);
		loadingStage = new h(vp, new com.badlogic.gdx.graphics.g2d.m(1000));
	}

	public static class GraphicActor extends c.a.a.y.a.b_2
	{
		public void update(float delta)
		{
			
		}
	}
	
	private static class BasicActor extends GraphicActor
	{
		private n graphic;
		
		public BasicActor(n basicTextureRegion)
		{
			graphic = basicTextureRegion;
		}
		
		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha)
		{
			graphic.a(batch, parentAlpha);
		}
		
		@Override
		public void setPosition(float x, float y)
		{
			super.setPosition(x, y);
			graphic.b(x, y);
		}
	}
	
	private static class MainView extends GraphicActor
	{
		private j skeleton;
    	private o skeletonRenderer;
    	private c.b.a.b_2 state;
    	
    	public MainView(c.b.a.m skeletonData)
    	{
    		skeletonRenderer = new o();
            
    		skeleton = new j(skeletonData);
            c.b.a.c_2 stateData = new c.b.a.c_2(skeletonData);
            state = new c.b.a.b_2(stateData);
            
            // Set animation on track 0.
            state.a(0, "animation", true);
            
            skeletonRenderer.a(true);
            skeleton.a(loadingScreenWidth*0.5f, loadingScreenHeight*0.5f);
    	}

        @Override
        public void draw(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
			state.a(g.b.a());

			state.a(skeleton);
			skeleton.m();

			// blend as GL_ONE / GL_ONE_MINUS_SRC_ALPHA for the skeleton, then restore the default
			batch.a(1, 771);

			skeletonRenderer.a(batch, skeleton);

			batch.a(770, 771);
        }
    }
	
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
		 * Offsets from the bar position: row 0 for base, row 1 for the tiled loop part, row 2 for
		 * cover.
		 */
		private int resPos [][] = new int [3][2];
		
		public LoadingBar(MedievalFarmGame game,p UITextureAtlas) {
			int wa = 580;
			int ha = 35;
			base = new CNinePatch(UITextureAtlas.b("loading_bar_b"),16,2,0,0);
			base.setSize(wa,ha);
			resPos[0][0] = 20;
			resPos[0][1] = 16;
			
			// Frames come from regions named "2a" through "13a".
			n texReg[] = new n[loopPartReNum];
			for(int i=0;i<loopPartReNum;i++)
			{
				texReg[i] = UITextureAtlas.a((i+2)+"a");
			}
			loopPart = new CAnimation(texReg,0.2f);
			
			resPos[1][0] = 20;
			resPos[1][1] = 16;
			cover = new CNinePatch(UITextureAtlas.b("loading_bar_c"),42,44,0,0);
			cover.setSize(wa,ha*2);
			
			resPos[2][0] = 0;
			resPos[2][1] = 0;
			
			this.conStrBase = game.getResourceBundleManager().getString("normalPhase.connecting");
			this.connectionLabel = new CLabel(game,48,b_2.e,true,true);
			// Width is measured with the three-dot text, so referX centres that width. The other
			// dot strings are not re-centred.
			this.connectionLabel.setText(this.conStrBase+dotString[2]);
			this.connectionLabel.setSizeToTextBounding();
			
			// For example, a 300-wide label gives (580-300)/2 = 140.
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
			// Base shrinks as progress grows and stays right-aligned to the cover. With cover
			// width 580: 0 gives 550, 0.5 gives 260, and 1 gives -30, which is clamped to 20.
			int w = (int)((1-percentage)*cover.getWidth()-30);
			
			if(w < 20)
			{
				w=20;
			}
			
			base.setSize(w, 35);
			// Uses the cover position and poY, so setPosition must have run first. x works out to
			// coverX + 580 - w - 10.
			base.setPosition(cover.getX()+cover.getWidth()-base.getWidth()+resPos[0][0]-30, resPos[0][1]+(int)poY);
		}

		@Override
		public void update(float delta) {
			loopTimer = loopTimer + delta;
			this.labelTimer = this.labelTimer + delta;
			
			// Every 0.2 s the label moves to the next of one to four dots. The index keeps growing
			// and is wrapped by the modulo.
			if(this.labelTimer > 0.2)
			{
				this.labelTimer = 0;
				this.dotStringIndex++;
				this.connectionLabel.setText(this.conStrBase+this.dotString[this.dotStringIndex%this.dotString.length]);
			}
		}
		
		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
			
			n partRD = loopPart.getKeyFrame(this.loopTimer);

			// The same frame is drawn twelve times, 45 px apart, spanning 540 px from the row-1
			// offset.
			for(int i=0;i<this.loopPartReNum ;i++)
			{
				partRD.b((int)poX+resPos[1][0]+i*45,(int)poY+resPos[1][1]);
				partRD.a(batch);
			}
			
			// Drawn after the loop part, so base and cover sit on top of it.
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
		g.f.s(16384);

		// errorMenu is created in show(), so render and touchDown rely on show() having run.
		if(errorMenu.isVisible())
		{
			errorMenu.update(g.b.a());
		}
		
		update(g.b.a());

		loadingStage.act();
		loadingStage.draw();
	}
	
	

	@Override
	public void resize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		loadingStage.getViewport().a(screenWidth, screenHeight, true);
	}

	public void setLoadingPercentage(float f)
	{
		loadingbar.setPercentage(f);
	}
	
	public void setToLoadingSence()
	{
		setScreenState(SHOW_LOADING_VIEW);
	}
	
	/**
	 * Clearing the stage and the list first means only the new state's actors are drawn and
	 * updated.
	 */
	private void setScreenState(int state)
	{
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

			errorMenu.updateVPLowerLeftPoint(0,0);
			// Added last in the loading view, after the bar. It stays hidden until made visible.
			loadingStage.addActor(errorMenu);
		}
		else if(screenState == SHOW_STORY)
		{
			// Created on the first story visit and reused after that.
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
		// The size is read before the loop, and any state change happens after the loop, so the
		// list is never cleared mid-iteration.
		int size = graphicActors.m;

		for(int i=0;i<size;i++)
		{
			graphicActors.get(i).update(delta);
		}
		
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
		
		// Only the first show loads assets, builds the actors and starts at the company icon.
		// finishLoading blocks until all four assets are ready.
		if(!game.getAssetManager().isLoaded("loading/loading_page.txt"))
		{
			game.getAssetManager().load("loading/loading_page.txt", p.class);
			game.getAssetManager().load("loading/loading_page", c.b.a.m.class, new SkeletonDataLoader.SkeletonDataParameter(1f,"",true));
			game.getAssetManager().load("loading/loading_bar.txt", p.class);
			game.getAssetManager().load("loading/ui-com-icon.txt", p.class);

			game.getAssetManager().finishLoading();

			n companyLogo = game.getAssetManager().get("loading/ui-com-icon.txt", p.class).a("company_logo");
			// The region is enlarged 1.6x before the position is computed, so the centring uses
			// the enlarged size.
			companyLogo.d(companyLogo.r()*1.6f, companyLogo.m()*1.6f);
			companyIcon = new BasicActor(companyLogo);
			companyIcon.setPosition((loadingScreenWidth-companyLogo.r())*0.5f, (loadingScreenHeight-companyLogo.m())*.5f);
			
			mainView = new MainView(game.getAssetManager().get("loading/loading_page", c.b.a.m.class));
			loadingbar = new LoadingBar(game,game.getAssetManager().get("loading/loading_bar.txt",p.class));
			// 580 is the bar width, so this centres the bar horizontally at height 100.
			loadingbar.setPosition((loadingScreenWidth-580)*.5f, 100);
			
			setScreenState(SHOW_COMPANY_ICON);
		}
		
		// Built once, after the constructor has fixed the virtual size.
		if(errorMenu == null)
		{
			errorMenu = new ErrorMenu(game);
			errorMenu.setVisible(false);
		}
		
		g.f.a(0, 0, 0, 1);
		g.d.a(this);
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
		
		if(errorMenu.isVisible())
		{
			// The menu hit-tests in stage space, so the screen point is converted before
			// detectTouch.
			touchPoint.a(screenX, screenY);
			loadingStage.screenToStageCoordinates(touchPoint);
			currentTouchedObject = errorMenu.detectTouch((int)touchPoint.l, (int)touchPoint.m, 0, 0);

			if( currentTouchedObject!=null )
			{
				currentTouchedObject.handleTouchDown((int)touchPoint.l, (int)touchPoint.m);
			}
		}
		
		
		// Always returns false, so no event is marked as handled.
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		if(storyDrawer!=null)
		{
			storyDrawer.setNextAnimation();
		}

		touchPoint.a(screenX, screenY);
		loadingStage.screenToStageCoordinates(touchPoint);

		if( currentTouchedObject!=null )
		{
			currentTouchedObject.handleTouchUp((int)touchPoint.l, (int)touchPoint.m);
		}
		
		// Cleared on every release, so drags after it reach no object.
		currentTouchedObject = null;
		
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

		touchPoint.a(screenX, screenY);
		loadingStage.screenToStageCoordinates(touchPoint);
		
		if( currentTouchedObject!=null )
		{
			currentTouchedObject.handleTouchDragged((int)touchPoint.l, (int)touchPoint.m);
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
