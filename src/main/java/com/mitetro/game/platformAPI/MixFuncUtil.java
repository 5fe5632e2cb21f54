/*
 * Declares assorted platform services the game calls. These cover opening store, rating, Facebook
 * and account pages, and paired start and stop calls for the action, timer and notification
 * services. They also include dialogs that report the user's choice through ConfirmInterface
 * callbacks.
 */
package com.mitetro.game.platformAPI;

import com.mitetro.game.server.serverCommunication.SendActionHelper;
import com.mitetro.game.tutorial.TutorialAction;

public interface MixFuncUtil {
	public void releaseReference();

	public void openMyCardActivity(String paycode, int diamondCount);

	public void directToFacebookPage();

	public void directToPromoGameAppStore(String url);

	public void directToAccountSettingPage(String GameaccountId);

	public void startActionService(SendActionHelper sendActionHelper);

	public void stopActionService();

	public void startTimerService();

	public void stopTimerService();

	public void directToAppStore();

	public boolean isNetworkAvailable();

	public void showInputFarmNameDialog(TutorialAction action);

	/**
	 * Takes separate ConfirmInterface instances for confirm and cancel, plus the isAndroidMigrate
	 * flag.
	 */
	public void confirmMigrate(ConfirmInterface confirmInterface, ConfirmInterface cancelInterface, boolean isAndroidMigrate);

	public boolean checkCanPlay();

	public void askLeaveRating();

	public void directToLeaveRating();

	public void downloadMyCardVerion();

	public void showFBIDNotSameMessgae();

	public void networkConfirm(ConfirmInterface confirmInterface, int global, String global1, String open_wifi_global, String confirm_global, String cancel_global);
	/**
	 * freeTime is a single long, while time and message are passed as arrays.
	 */
	public void startNotificationService(long freeTime,long[] time,String[] message);
	public void stopNotificationService();
	public boolean isNeedReconnectAfterPause();
	/**
	 * Hands a Runnable to the implementation; this interface fixes neither its timing nor its
	 * thread.
	 */
	public void postAction(Runnable action);
	public boolean hasRunningActionService();
	public void resetNotiData();
	public void resetNotificationService();
}
