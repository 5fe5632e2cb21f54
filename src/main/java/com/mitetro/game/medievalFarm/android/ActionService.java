package com.mitetro.game.medievalFarm.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mitetro.game.server.serverCommunication.SendActionHelper;
import com.mitetro.game.tool.FarmLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends the actions that SendActionHelper still holds while the game is paused. Started by the
 * game's pause with the helper set beforehand; it retries every tick until the helper reports
 * everything sent, then stops itself. The game's start waits while it runs.
 */
public class ActionService extends Service {

	private static volatile SendActionHelper sendActionHandler;
	private static volatile boolean isServiceCreated = false;

	/**
	 * Milliseconds between send attempts.
	 */
	private final int sendInterval = 1000;

	private Timer timer = new Timer();

	public static void setSendActionHandler(SendActionHelper sendActionHelper) {
		sendActionHandler = sendActionHelper;
	}

	public static boolean isServiceCreated() {
		return isServiceCreated;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isServiceCreated = true;
		FarmLog.log("Action service onCreate!");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				SendActionHelper helper = sendActionHandler;
				if (helper == null || helper.hasSendAllAction()) {
					stopSelf();
					return;
				}
				helper.sendData();
			}

		}, 0, sendInterval);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		FarmLog.log("Action service stop!");
		timer.cancel();
		isServiceCreated = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
