/*
 * Listens on a Redis pub/sub channel named after the current user's id while that user has unsold
 * orders, and marks the matching sale order as bought. A worker from a four-thread pool runs a
 * blocking subscribe. Its listener appends each message to a lock-guarded list, and update, on the
 * game thread, drains one message per second of accumulated delta. Each message is parsed as
 * RSSSaleData and the order at that position goes to updateUserMarketDataFromServer. setData and
 * resume call tryTurnOnOrOff to start or stop the subscription; pause, dispose and reset close it
 * and drop pending messages, and all of these do nothing while enable is false.
 */
package com.mitetro.game.server.serverCommunication;

import com.badlogic.gdx.utils.Array;
import com.google.gson.Gson;
import com.mitetro.game.data.GameParameter;
import com.mitetro.game.data.SaleOrder;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tool.Manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

public class OwnRSSJedisManager implements Manager {
	/**
	 * Set when a subscription is started and cleared by reset; tryTurnOnOrOff checks it so a
	 * second subscriber is not started beside the first.
	 */
	private OwnSubscribeRuunable subscribeRunnanle;
	
	private MedievalFarmGame game;
	private ExecutorService executor;
	
	/**
	 * Guards receiveMessages, which the subscriber thread fills while the game thread drains and
	 * clears it.
	 */
	private Object receMessageLock = new Object();
	private Array<String> receiveMessages;
	
	private String host;
	private int port;
	private boolean enable = false;
	/**
	 * Accumulates frame deltas so that queued messages are handled at most once per second.
	 */
	private float timer = 0f;
	
	public OwnRSSJedisManager(MedievalFarmGame game) {
		this.game = game;
		
		receiveMessages = new Array<String>();
		
		executor = Executors.newFixedThreadPool(4);
	}
	
	public void init(String host, int port, int timeout, boolean enable) {
		this.host = host;
		this.port = port;
		this.enable = enable;
	}

	@Override
	public void initialSetting() {}

	@Override
	public void setData() {
		reset();
		
		GameParameter gameParameter = game.getDataManager().getStaticDataManager().getGameParameter();
		// The market switch counts as on only when its float value is exactly 1.0. The reset above
		// ran with the old enable value, so any existing subscription is closed before the flag
		// can change.
		this.init(gameParameter.TRANSITION_REDIS_IP.value, gameParameter.TRANSITION_REDIS_PORT.getAsInt(), gameParameter.TRANSITION_REDIS_TIMEOUT.getAsInt(),
				gameParameter.SWITCH_MARKET_UPDATE_REDIS.getAsFloat() == 1.0f);
		
		tryTurnOnOrOff();
	}

	
	@Override
	public void pause() {
		reset();
	}

	@Override
	public void resume() {
		tryTurnOnOrOff();
	}

	@Override
	public void dispose() {
		reset();
		executor.shutdown();
	}

	@Override
	public void worldChangedUpdate() {}
	
	
	
	public void tryTurnOnOrOff()
	{
		if(enable)
		{
			// A subscription is wanted only while the user has at least one unsold order; selling
			// the last one shuts it down on the next call.
			boolean isNeedTurnOn = game.getDataManager().getDynamicDataManager().getRNTDataManager().hasUserOrderNonSold();
			
			
			if( isNeedTurnOn && subscribeRunnanle == null  )
			{
				// The channel name is the user id, so only messages published for this user
				// arrive.
				subscribeRunnanle = new OwnSubscribeRuunable(this, host, port, GameSetting.user_id);
				executor.execute(subscribeRunnanle);
				
			}
			else if( !isNeedTurnOn && subscribeRunnanle != null)
			{
				reset();
			} 
		}
	}
	
	public void reset() {
		if (enable) {
			// close only requests unsubscription; the worker thread ends by itself once subscribe
			// returns.
			if (subscribeRunnanle != null) {
				subscribeRunnanle.close();
				subscribeRunnanle = null;
			}
			clearReceMessages();
		}
	}
	
	public void update(float delta) {
		if (enable) {
			timer += delta;
			
			// At 60 fps, deltas of about 0.0167 reach 1 after about 60 frames. The timer is then
			// zeroed, dropping any excess, and one message is handled.
			if(timer >= 1f) {
				timer = 0;
				
				processReceMessage();
			}
		}
	}
	
	private void addReceiveMessages(String message) {
		synchronized(receMessageLock) {
			receiveMessages.add(message);
		}
	}
	
	private void clearReceMessages() {
		synchronized(receMessageLock) {
			receiveMessages.clear();
		}
	}
	
	private void processReceMessage() {
		synchronized(receMessageLock) {
			if (receiveMessages.size > 0) {
				Gson gson = game.getGson();
				// Array.pop removes the last element, so when several messages are queued the
				// newest is handled first, one per second.
				RSSJedisManager.RSSSaleData data = gson.fromJson(receiveMessages.pop(), RSSJedisManager.RSSSaleData.class);
				
				Array<SaleOrder> saleOrders = game.getDataManager().getDynamicDataManager().getRNTDataManager().getUserSaleOrder();
				// Position indexes the user's sale orders. With 3 orders, positions 0 to 2 apply,
				// while 3, a negative value or null data is dropped without notice.
				if( data != null && data.position >= 0 && data.position < saleOrders.size ) {
					SaleOrder saleOrder = saleOrders.get( data.position );
					saleOrder.buyer_user_id = "mamame ar";
					game.getDataManager().getDynamicDataManager().getRNTDataManager().updateUserMarketDataFromServer(saleOrder);
				}
			}
		}
	}
	
	private static class OwnSubscribeRuunable implements Runnable {
		private OwnChannelListener channelListener;
		
		private String host;
		private int port;
		private String channel;
		
		public OwnSubscribeRuunable(OwnRSSJedisManager rssJedisManager, String host, int port, String channel) {
			this.host = host;
			this.port = port;
			this.channel = channel;
			channelListener = new OwnChannelListener(rssJedisManager);
		}
		
		public void close() {
			// Setting closed first covers a worker that has not subscribed yet, because
			// onSubscribe then unsubscribes at once. An exception from unsubscribe is only logged.
			channelListener.closed = true;
			try {
				channelListener.unsubscribe();
			}
			catch(Exception e) {
				FarmLog.log("Jedis(Own) error : " + e);
			}
		}
		
		@Override
		public void run() {
			Jedis jedis = null;
			try {
				FarmLog.log("Jedis(Own) Connecting...");
				// A timeout of 0 means no socket timeout in Jedis, so subscribe can wait for
				// messages indefinitely.
				jedis = new Jedis(host, port, 0);
				FarmLog.log("Jedis(Own) subcribe...");
				// blocks until the listener unsubscribes
				jedis.subscribe(channelListener, channel);
				FarmLog.log("Jedis(Own)(Subscribe) end.");
				// Reached only after the listener unsubscribes; on an exception only disconnect is
				// attempted.
				jedis.quit();
				jedis.disconnect();
			}
			catch(Exception e) {
				FarmLog.log("Jedis(Own) error : " + e);
				if (jedis != null) {
					try { jedis.disconnect(); } catch (Exception e2) {}
				}
			}
		}
	}
	
	private static class OwnChannelListener extends JedisPubSub {
		private OwnRSSJedisManager ownRssJedisManager; 
		/**
		 * Volatile because close writes it on the game thread while onSubscribe reads it on the
		 * subscriber thread.
		 */
		private volatile boolean closed = false;
		
		public OwnChannelListener(OwnRSSJedisManager ownRssJedisManager) {
			this.ownRssJedisManager = ownRssJedisManager;
		}
		
		@Override
		public void onMessage(String channel, String message) {
			FarmLog.log("Jedis(Own) on message : " + channel + ", " + message);
			// Runs on the subscriber thread and only queues the raw text; parsing waits for
			// processReceMessage on the game thread.
			ownRssJedisManager.addReceiveMessages( message );
		}

		@Override
		public void onPMessage(String pattern, String channel, String message) {}

		@Override
		public void onPSubscribe(String pattern, int subscribedChannels) {}

		@Override
		public void onPUnsubscribe(String pattern, int subscribedChannels) {}

		@Override
		public void onSubscribe(String channel, int subscribedChannels) {
			if (closed) {
				unsubscribe();
			}
		}

		@Override
		public void onUnsubscribe(String channel, int subscribedChannels) {
			FarmLog.log("Jedis(Own) unsuscribe");
		}
	}
	
	
}
