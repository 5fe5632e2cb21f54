/*
 * Keeps a background timer that repeatedly passes interval to
 * MedievalFarmGame.addCurrentTimeMillis while the service runs; onStartCommand starts it once and
 * onDestroy cancels it.
 */
package com.mitetro.game.medievalFarm.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.FarmLog;

import java.util.Timer;
import java.util.TimerTask;

public class TimerService extends Service {
	
	/**
	 * Used both as the period in milliseconds and as the amount passed per tick, so with 60 the
	 * call receives 60 every 60 ms.
	 */
	private int interval = 60;
	
	private Timer timer = new Timer();

	private boolean timerStarted = false;

	private void startTimer() {
		// Calling setInterval after this point changes the amount passed each tick but not the
		// period already fixed here.
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run()
			{
				MedievalFarmGame.addCurrentTimeMillis(interval);
			}
			
		},0,getInterval());
	}

	public int getInterval()
	{
		return interval;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		FarmLog.log("Timer onCreate!");
	}

	@Override
	public void onDestroy()
	{
		FarmLog.log("Timer stop!");
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		FarmLog.log("Timer start!");
		// Repeated start commands also reach here; the flag stops them from scheduling extra tasks
		// on the same timer.
		if (!timerStarted) {
			timerStarted = true;
			startTimer();
		}
		return START_STICKY;
	}

	public void setInterval(int second)
	{
		this.interval = second;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
