/*
 * Runs several one-shot startup checks from update(dt). Each check has its own timer, built up
 * from frame deltas, and its own done flag, so each one acts at most once per instance. Three
 * checks wait until no menu is open: a limited-time decoration sale popup, a prompt to link a
 * store account for users who have a Facebook id, and a promotion menu. The special-decorations
 * shop setup waits only for its timer. setData must run first so the sale check can see the stored
 * token.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.mitetro.game.UI.menu.ScrollPopupMenu;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;

public class EventManager implements Manager {
	
	/**
	 * Saved to preferences once the sale popup opens; when the stored value matches, the popup is
	 * not shown again.
	 */
	public static final String decorEventToken = "6-12-2021-Christmas";
	public static final int decorEventRequireLevel = 8;
	
	private MedievalFarmGame game;
	private String currentDecorEventToken = null;
	
	/**
	 * Seconds of accumulated dt before the sale check is tried.
	 */
	private final float duration = 2.5f;
	private float time = 0;
	private boolean hasCheckEventPopupMenu = false;
	
	private boolean hasCheckSpecialDecorations = false;
	private float decTime = 0;
	
	private boolean hasCheckAuthEncourage = false;
	private float checkAuthTime = 0;
	
	private boolean hasCheckPromotion = false;
	private float checkPromotionTime = 0;


	private long decEventStartTime = 0; 

	/**
	 * Compared with the current time in seconds, so it is an epoch-seconds bound; both ends of the
	 * window are exclusive.
	 */
	private long decEventEndTime = 1642464000;
	

	public EventManager(MedievalFarmGame game) {
		this.game = game;
	}
	
	public void setData() {
		this.currentDecorEventToken = game.getSharePreferenceUtil().getSharePreferencesStringValue("event_decor_sale");
	}

	public void update(float dt) {
		// -- decoration event -- //
		
		if (!hasCheckEventPopupMenu) {
			time += dt;
			if (time >= duration) {
				// While a menu is open the timer is not reset, so the check is tried again each
				// frame until the menu closes.
				if (!game.getUIManager().hasOpenedMenu()) {
					time = 0;
					hasCheckEventPopupMenu = true;
					
					int userLevel = game.getDataManager().getDynamicDataManager().getUserLevel();
					long nowTimeInSeconds = MedievalFarmGame.currentTimeMillis() / 1000L;
					// Example: a level 8 user inside the window with a null stored token sees the
					// popup; on the next launch the saved token is read and the popup is skipped.
					if ( userLevel >= decorEventRequireLevel && nowTimeInSeconds > this.decEventStartTime && nowTimeInSeconds < this.decEventEndTime && !(decorEventToken.equals(this.currentDecorEventToken)) ) {
						ScrollPopupMenu eventDecSalePopupMenu = game.getUIManager().getEventDecSalePopupMenu(); 
						if (eventDecSalePopupMenu != null) {
							eventDecSalePopupMenu.open();
						
							// The token is saved only when the popup exists and has opened, so a
							// null menu leaves the check to run again on a later launch.
							game.getSharePreferenceUtil().editSharePreferences("event_decor_sale", decorEventToken);
						}
					}
				}
			}
		}
		
		if (!hasCheckSpecialDecorations) {
			this.decTime += dt;
			// This check does not wait for open menus, and its static GameSetting flag stays set
			// for the whole process, across EventManager instances.
			if (decTime > 1.5f) {
				hasCheckSpecialDecorations = true;
				int userLevel = game.getDataManager().getDynamicDataManager().getUserLevel();
				if (userLevel >= 6) {
					if (!GameSetting.hasShowSpecialDecorations) {
						GameSetting.hasShowSpecialDecorations = true;
						
						game.getUIManager().getShopMenu().setForSpecialDecorations();
					}
				}
			}
		}
		
		// -- auth encourage -- //
		
		if (!hasCheckAuthEncourage) {
			checkAuthTime += dt;
			if (checkAuthTime > 2) {
				if (!game.getUIManager().hasOpenedMenu()) {
					hasCheckAuthEncourage = true;
					
					String id = game.getDataManager().getDynamicDataManager().getUserFBId();
					// STORE 0 and 1 check for a linked Google id and 3 for an Apple id; any other
					// value ends the check with no dialog.
					switch (GameSetting.STORE) {
					case 0:
					case 1:
						if (id != null && !id.equals("")) {
							if (!game.getDataManager().getDynamicDataManager().hasGoogleId()) {
								// A sign-in left over without a linked id is signed out first; any
								// exception is swallowed so the dialog still shows.
								try {
									if (game.getGoogleSignInUtil().hasSignIned()) {
										game.getGoogleSignInUtil().signOut();
										GameSetting.isGoogleConnected = false;
									}
								} catch (Exception e) {}
								
								game.showAuthLogInEncourageDialog();
							}
						}
						break;
					case 3:
						if (id != null && !id.equals("")) {
							if (!game.getDataManager().getDynamicDataManager().hasAppleId()) {
								try {
									if (game.getAppleSignInUtil().isSignedIn()) {
										game.getAppleSignInUtil().signOut();
										GameSetting.isAppleConnected = false;
									}
								} catch (Exception e) {}
								
								game.showAuthLogInEncourageDialog();
							}
						}
						break;
					}
				}
			}
		}
		
		// --- user promotion events --- //
		
		if (!hasCheckPromotion) {
			checkPromotionTime += dt;
			if (checkPromotionTime > 2.5f) {
				if (!game.getUIManager().hasOpenedMenu()) {
					hasCheckPromotion = true;
					
					// The done flag is already set, so a false answer is not asked again.
					if (game.doNeedPromotion()) {
						game.getUIManager().getGamePromoMenu().open();
					}
				}
			}
		}
	}

	public void dispose() {
	}

	public void initialSetting() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void worldChangedUpdate() {
	}

	
	
}
