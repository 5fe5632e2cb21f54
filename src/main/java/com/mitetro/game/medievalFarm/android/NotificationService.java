/*
 * Runs a background service that gets a start time, one end time per slot and optional message
 * texts from its start intent, and fires one notification per slot once an advancing clock passes
 * that slot's end time. onStartCommand copies the extras into shared fields and restarts a
 * five-second timer. On each tick, under the service lock, the timer shows due notifications,
 * zeroes their end times, stops itself once every slot is zero, and then advances serverTime. Each
 * slot index serves as both the notification id and the index into messages, and onDestroy cancels
 * ids 0 through 10.
 */
package com.mitetro.game.medievalFarm.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.mitetro.game.tool.FarmLog;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service {

	public static final int FARM_HARVEST_NOTIFICATION = 0; // harvest farm = 0
	public static final int EGG_HARVEST_NOTIFICATION = 1; // harvest egg = 1
	public static final int MILK_HARVEST_NOTIFICATION = 2; // harvest milk = 2
	public static final int BACON_HARVEST_NOTIFICATION = 3; // harvest bacon = 3
	public static final int WOOL_HARVEST_NOTIFICATION = 4; // harvest wool = 4
	public static final int GOATMILK_HARVEST_NOTIFICATION = 5; // harvest goat milk = 5
	public static final int BUILDING_CONST_NOTIFICATION = 6; // building const finish = 6
	public static final int TRAIN_ARRIVE_NOTIFICATION = 7; // train arrive = 7
	public static final int TRAIN_LEAVE_NOTIFICATION = 8; // train depart = 8
	public static final int HONEY_HARVEST_NOTIFICATION = 9; // harvest honeycomb = 9
	public static final int DIAMONDMINE_HARVEST_NOTIFICATION = 10; // harvest diamond = 10
	
	/**
	 * Tick period in milliseconds, and also the amount serverTime advances per tick, so the local
	 * clock keeps pace with real time.
	 */
	private final int timerInterval = 5000;
	
	private NotificationManager notificationManager = null;
	private Timer timer = new Timer();

	/**
	 * Clock in milliseconds that starts from the intent's serverTime and advances by timerInterval
	 * each tick; end times are compared against it, not against the device clock.
	 */
	private long serverTime = 0;
	/**
	 * End times per slot, on the same clock as serverTime; zero means nothing is pending or the
	 * notification was already shown.
	 */
	private long[] endTimes;
	private int notificationNum = 0;
	private String[] messages = null;
	/**
	 * Fallback texts by slot, in the same order as the id constants, used when the intent carries
	 * no messages.
	 */
	private String[] defaultMessages = {
				"All crops are ready to be harvested!",
				"Eggs are ready to be collected!",
				"Milk is ready to be collected!",
				"Bacon is ready to be collected!",
				"Wool is ready to be collected!",
				"Goat milk is ready to be collected!",
				"Machine Construction finished!",
				"Train has arrived! Start filling up crates now!",
				"Hurry up! The train is departing soon!",
				"Honeycombs are ready to be collected!",
				"Diamonds are ready to be collected!"
			};

	/**
	 * Builds a vibrating notification that clears itself when tapped and opens AndroidLauncher.
	 */
	private void showHarvestNotification(final int index) {
		FarmLog.log("Notification : show");
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);
		mBuilder.setSmallIcon(R.mipmap.ic_launcher);
		mBuilder.setContentTitle("FarmVillage");
		// The slot index selects the text, so messages needs at least as many entries as endTimes.
		mBuilder.setContentText((CharSequence) messages[index]);
		mBuilder.setAutoCancel(true);
		
		Intent resultIntent = new Intent(this, AndroidLauncher.class);
		int ii = 0x24000000;
		resultIntent.setFlags(ii);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
				resultIntent, (0x4000000 + 0x8000000));
		
		mBuilder.setContentIntent(resultPendingIntent);
		
		Notification notify = mBuilder.build();
		notify.defaults = Notification.DEFAULT_VIBRATE;
		// Using the slot as the id means a later notification for the same slot replaces the
		// earlier one.
		notificationManager.notify(index, notify);
	}
	
	private void startTimer() {
		// Cancelling and replacing the timer means a new start command drops the old schedule
		// rather than running two timers over the same arrays.
		timer.cancel();
		timer = new Timer();
		// Each task keeps a reference to its own timer, so a tick from a cancelled timer that is
		// already waiting on the lock sees the mismatch and exits without touching the new state.
		final Timer currentTimer = timer;
		currentTimer.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				synchronized (NotificationService.this) {
					if(currentTimer != timer) {
						return;
					}
					int endCount = 0;
					for(int i = 0; i < notificationNum; i++) {
						// The check is strictly greater than: with serverTime 1000 and an end time
						// of 12000, ticks see 1000, 6000, 11000 and 16000, so the notification
						// fires on the fourth tick, about fifteen seconds after start.
						if(serverTime > endTimes[i] && endTimes[i] != 0) {
							showHarvestNotification(i);
							endTimes[i] = 0;
						}
					}
					// Counts zero slots from the start and stops at the first nonzero one, so the
					// count reaches notificationNum, and the timer is cancelled, only when every
					// slot is zero.
					for(int i = 0; i < notificationNum; i++) {
						if(endTimes[i] == 0) {
							endCount++;
							// if all notifications are showed, stop the timer
							if(endCount == notificationNum) {
								timer.cancel();
							}
						} else {
							break;
						}
					}
					// Advances after the check, so the first tick, which runs at delay zero,
					// compares against the unmodified start time.
					serverTime += timerInterval;
				}
			}
		}, 0, timerInterval);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (android.app.NotificationManager) getSystemService(
				NOTIFICATION_SERVICE);
		FarmLog.log("Notification : (on create method)");
	}

	@Override
	public void onDestroy() {
		FarmLog.log("Notification Timer stop!");
		timer.cancel();
		notificationManager.cancel(FARM_HARVEST_NOTIFICATION);
		notificationManager.cancel(EGG_HARVEST_NOTIFICATION);
		notificationManager.cancel(MILK_HARVEST_NOTIFICATION);
		notificationManager.cancel(BACON_HARVEST_NOTIFICATION);
		notificationManager.cancel(WOOL_HARVEST_NOTIFICATION);
		notificationManager.cancel(GOATMILK_HARVEST_NOTIFICATION);
		notificationManager.cancel(BUILDING_CONST_NOTIFICATION);
		notificationManager.cancel(TRAIN_ARRIVE_NOTIFICATION);
		notificationManager.cancel(TRAIN_LEAVE_NOTIFICATION);
		notificationManager.cancel(HONEY_HARVEST_NOTIFICATION);
		notificationManager.cancel(DIAMONDMINE_HARVEST_NOTIFICATION);
		super.onDestroy();
	}

	@Override
	public synchronized int onStartCommand(final Intent intent, int flags, final int startId) {
		FarmLog.log("Notification : start");
		// Without a serverTime extra, the device clock is the starting point.
		serverTime = intent.getLongExtra("serverTime", System.currentTimeMillis());
		endTimes = intent.getLongArrayExtra("endTimes");
		messages = intent.getStringArrayExtra("messages");
		// With no end times, eleven zero slots are used, meaning nothing is pending and the first
		// tick cancels the timer.
		if(endTimes == null) {
			endTimes = new long[11];
			for(int i = 0; i < 11; i++) { endTimes[i] = 0; }
		}
		
		notificationNum = endTimes.length;
		if(messages == null) {
			messages = defaultMessages;
		}
		FarmLog.log("Notification serverTime : " + serverTime);
		for(int i = 0; i < notificationNum; i++) {
			FarmLog.log("Notification endTime(" + i + ") : " + endTimes[i]);
		}
		
		startTimer();
		// If the service is killed, the system restarts it with the same intent, so the schedule
		// is rebuilt from the original extras.
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}
}
