/*
 * Builds a modal error dialog shown over the loading screen, and picks what its buttons do from an
 * error code and an expiry time. The constructor lays out a full-screen dim layer, a framed panel,
 * a title, message and countdown labels, and three buttons. It then scales and centres the panel
 * within the virtual screen size held in LoadingScreen's statics. Callers set the code with
 * setErrorCode before calling setExpireTime, because setExpireTime reads the code to choose which
 * buttons and label show. While the dialog is visible, update refreshes the countdown every frame.
 */
package com.mitetro.game.screen;

import com.badlogic.gdx.graphics.Color;

import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.menu.Menu;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.platformAPI.AppleSignInCallBack;
import com.mitetro.game.platformAPI.FacebookLoginCallback;
import com.mitetro.game.platformAPI.GoogleSignInCallBack;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.world.WorldObjectUtil;

public class ErrorMenu extends Menu {

   
	private CLabel messageLabel;
	private CLabel timeLabel;
	private CTextButton confirmBt;
	private CTextButton cancelBt;
	private CTextButton expireBt;
	
	/**
	 * Read when a click happens, not when the listener is built, so a later setErrorCode changes
	 * what the confirm button does. It also chooses the layout in setExpireTime.
	 */
	private int errorCode;
	/**
	 * Target timestamp for the countdown label; zero means no countdown and brings back the
	 * two-button layout.
	 */
	private long expireTime = 0;

	public ErrorMenu(final MedievalFarmGame game) {
		super(game);
		
		this.setSize(1140f, 735f);

		GraphicUIObject dim = new GraphicUIObject(game);
        dim.setGraphic( new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(6).createSprite("dim")) );
        // The dim layer covers the whole virtual screen rather than just the menu, so it depends
        // on LoadingScreen's statics having been set first.
        dim.setSize(LoadingScreen.loadingScreenWidth, LoadingScreen.loadingScreenHeight);
        // Keeps the dim layer centred on the menu in menu-local coordinates; with a 1920x1200
        // virtual screen and this 1140x735 menu it sits at (-390, -232.5).
        dim.setPosition( -(dim.getWidth()-this.getWidth())*0.5f, -(dim.getHeight()-this.getHeight())*.5f );

        GraphicUIObject bg = new GraphicUIObject(game);
        bg.setGraphic(UIUtil.createMenuBaseA(game,0,1130,670));
        bg.setPosition(0f,0f);

        TitleBoard titleBoard = new TitleBoard(game);
        titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(),(int)this.getWidth()),610f);
        titleBoard.setTitle(game.getResourceBundleManager().getString("normalPhase.farmName"));


		confirmBt = CTextButton.createButton(game, 1, 300);
		confirmBt.setText(game.getResourceBundleManager().getString("normalPhase.reconnect"));
		confirmBt.setPosition(170f, 150f);
		confirmBt.setTouchListener(new ButtonTouchListener(){
			@Override
			public void handleClick() {
				
				// Each listed code maps to one platform action. The three sign-in branches call
				// game.reconnect from their callbacks whatever the result flag is. Code 100 and
				// code 139999 only open an external page and do not reconnect.
				if(errorCode == 100)
				{
					game.getMixFuncUtil().directToAppStore();
				}
				else if(errorCode == 109999)
				{
					game.getFacebookUtil().login(new FacebookLoginCallback(){
						@Override
						public void loginCallback(boolean result) {
							game.reconnect();
						}
					});
				}
				else if(errorCode == 119999)
				{
					game.getGoogleSignInUtil().signIn(new GoogleSignInCallBack(){
						@Override
						public void signInCallBack(boolean result, String userName, String userEmail) {
							game.reconnect();
						}
					});
				}
				else if(errorCode == 129999)
				{
					game.getAppleSignInUtil().signIn(new AppleSignInCallBack(){
						@Override
						public void signInCallBack(boolean result, String userName, String userEmail) {
							game.reconnect();
						}
						@Override
						public void checkHasAuthorizedIdCallBack(
								boolean hasAuthorizedId) {
						}
					});
				}
				else if(errorCode == 139999)
				{
					// A null or empty language setting falls back to "en", so the page URL always
					// carries a lang value.
					String language = GameSetting.language;

					if(language == null || language.equals(""))
					{
						language = "en";
					}

					String url = GameSetting.domain+"/do-cancel-account-deletion.html?private_key="+GameSetting.privateKey+"&user_id="+GameSetting.user_id+"&lang="+language;
					game.getMixFuncUtil().directToAccountSettingPage(url);
				}
				else
				{
					// Any other code, including the default zero, just retries the connection.
					game.reconnect();
				}
			}
		});


		cancelBt = CTextButton.createButton(game, 1, 300);
		cancelBt.setText(game.getResourceBundleManager().getString("normalPhase.exit"));
		cancelBt.setPosition(670f, 150f);
		cancelBt.setTouchListener(new ButtonTouchListener(){
			@Override
			public void handleClick() {
				game.ExitApplication();
			}
		});
		
		messageLabel = new CLabel(game,33,LabelManager.defaultColor,false);
		messageLabel.setTextBounding(true, false);
		messageLabel.setSize(840, 160);
		messageLabel.setLabelAlignment(1);
		messageLabel.setPosition(UIUtil.getCentralX(messageLabel.getWidth(),(int)this.getWidth()),360f);
		
		timeLabel = new CLabel(game,38,Color.WHITE,true);
		timeLabel.setTextBounding(true, false);
		timeLabel.setSize(500, 60);
		timeLabel.setLabelAlignment(1);
		timeLabel.setPosition(UIUtil.getCentralX(timeLabel.getWidth(),(int)this.getWidth()),280f);

		// Shares the exit label and action with the cancel button, but it is shown only in the
		// single-button layout chosen in setExpireTime.
		expireBt = CTextButton.createButton(game, 1, 300);
		expireBt.setText(game.getResourceBundleManager().getString("normalPhase.exit"));
		expireBt.setPosition(430f, 150f);
		expireBt.setTouchListener(new ButtonTouchListener(){
			@Override
			public void handleClick() {
				game.ExitApplication();
			}
		});
		
		addUIObject(dim);
		addUIObject(bg);
		addUIObject(titleBoard);
		addUIObject(confirmBt);
		addUIObject(cancelBt);
		addUIObject(messageLabel);
		addUIObject(timeLabel);
		addUIObject(expireBt);
		
		fitMenuToUIVP(game, this);
		setMenuCentralToVP(game, this);
		matchUIGraphicPart();
	}
	
	/**
	 * Each branch sets the scale so the scaled side matches the virtual screen side; the current
	 * scale cancels out, giving width/1140 or height/735. For example, a 900-wide virtual screen
	 * gives 900/1140, about 0.79, while 1200 tall already fits 735. The result is stored with
	 * setFitScale.
	 */
	private void fitMenuToUIVP(MedievalFarmGame game, Menu menu)
	{
		menu.setOrigin(menu.getWidth()*0.5f, menu.getHeight()*0.5f);

        if( LoadingScreen.loadingScreenWidth < menu.getWidth()*menu.getScaleX() )
        {
        	menu.setScale( ( LoadingScreen.loadingScreenWidth/(menu.getWidth()*menu.getScaleX()) )*menu.getScaleX() );
        }

        if( LoadingScreen.loadingScreenHeight < menu.getHeight()*menu.getScaleY() )
        {
        	menu.setScale( ( LoadingScreen.loadingScreenHeight/(menu.getHeight()*menu.getScaleY()) )*menu.getScaleY() );
        }

        menu.setFitScale(menu.getScaleX(), menu.getScaleY());
	}
	
	/**
	 * Centring uses the unscaled menu size: on a 1920x1200 virtual screen this gives (390, 232),
	 * after the int cast drops the .5 from 232.5.
	 */
	private void setMenuCentralToVP(MedievalFarmGame game, Menu menu)
	{

        menu.setReferScreenXY((int)((LoadingScreen.loadingScreenWidth-menu.getWidth()) *.5f),(int)((LoadingScreen.loadingScreenHeight-menu.getHeight())*.5f));
	}

	@Override
	public void close() {
		setVisible(false);
	}
	
	@Override
	public void open() {
		setVisible(true);
	}

	/**
	 * Relabels only the confirm and cancel buttons; the expire button keeps its exit text.
	 */
	public void setBtText(String str, String str2)
	{
		confirmBt.setText(str);
		cancelBt.setText(str2);
	}

	public void setErrorCode(int code)
	{
		errorCode = code;
	}

	/**
	 * Call this after setErrorCode. Zero shows confirm and cancel without a countdown. A non-zero
	 * time with code 139999 adds the countdown under both buttons. Code 149999 hides everything
	 * except the single exit button. Any other code leaves the visibility set by the previous
	 * call.
	 */
	public void setExpireTime(long time)
	{
		expireTime = time;

		if(expireTime == 0)
		{
			confirmBt.setIsVisible(true);
			cancelBt.setIsVisible(true);
			timeLabel.setIsVisible(false);
			expireBt.setIsVisible(false);
		}
		else
		{
			if(errorCode == 139999)
			{
				confirmBt.setIsVisible(true);
				cancelBt.setIsVisible(true);
				timeLabel.setIsVisible(true);
				expireBt.setIsVisible(false);
			}
			else if(errorCode == 149999)
			{
				confirmBt.setIsVisible(false);
				cancelBt.setIsVisible(false);
				timeLabel.setIsVisible(false);
				expireBt.setIsVisible(true);
			}
		}
	}

	public void setMessage(String str)
	{
		messageLabel.setText(str);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		// The base menu updates even while hidden; only the countdown text refresh is skipped.
		if(!this.isVisible())
		{
			return;
		}

		// Rewritten every visible frame from expireTime, without seconds, even when the countdown
		// label itself is hidden.
		timeLabel.setText(WorldObjectUtil.getTimeStampLeftNoSecond(game, expireTime));
	}
}
