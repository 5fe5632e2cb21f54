/*
 * Opens a timed two-way Redis pub/sub link on a channel named after user data 1's user id whenever
 * the world changes to type 1. worldChangedUpdate resets any old link, then starts a subscriber
 * and a publisher on a four-thread pool. Sale callbacks queue positions for the publisher, which
 * sends at most one per second as JSON. Received messages are queued under a lock, and update
 * applies one per second to the RNT data through updateSale. Once connectTime reaches the
 * configured timeout in seconds, update calls reset, which stops both workers and drops pending
 * messages.
 */
package com.mitetro.game.server.serverCommunication;

import com.badlogic.gdx.utils.Array;
import com.google.gson.Gson;
import com.mitetro.game.data.GameParameter;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tool.Manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

public class RSSJedisManager implements Manager {
	private SubscribeRuunable subscribeRunnanle;
	/**
	 * Target of callbackFromItemSale; while it is null, sale callbacks do nothing.
	 */
	private PublishRunnable currentPublishRunnanle;
	
	private MedievalFarmGame game;
	private ExecutorService executor;
	
	private Object receMessageLock = new Object();
	private Array<String> receiveMessages;
	
	private String host;
	private int port;
	/**
	 * Static, so the value set by init is shared by every instance; it stays 30 until setData
	 * supplies the game parameter.
	 */
	private static int timeout = 30;
	private boolean enable = false;
	private float timer = 0f;
	/**
	 * Seconds since the last reset, advanced only in whole ticks of update.
	 */
	private float connectTime = 0f;
	
	public RSSJedisManager(MedievalFarmGame game) {
		this.game = game;
		
		receiveMessages = new Array<String>();
		
		executor = Executors.newFixedThreadPool(4);
	}
	
	public void init(String host, int port, int timeout, boolean enable) {
		this.host = host;
		this.port = port;
		RSSJedisManager.timeout = timeout;
		this.enable = enable;
	}

	@Override
	public void initialSetting() {}

	@Override
	public void setData() {
		reset();
		
		GameParameter gameParameter = game.getDataManager().getStaticDataManager().getGameParameter();
		this.init(gameParameter.TRANSITION_REDIS_IP.value, gameParameter.TRANSITION_REDIS_PORT.getAsInt(), gameParameter.TRANSITION_REDIS_TIMEOUT.getAsInt(),
				gameParameter.SWITCH_TRANSITION_REDIS.getAsFloat() == 1.0f);
	}

	
	@Override
	public void pause() {
		reset();
	}

	@Override
	public void resume() {}

	@Override
	public void dispose() {
		reset();
		executor.shutdown();
	}

	@Override
	public void worldChangedUpdate() {
		if(enable) {
			int worldType = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
			// Every world change closes any open link, so leaving world type 1 ends it, and
			// entering it again starts new workers with connectTime back at 0.
			reset();
			
			if (worldType == 1) {
				String channelName = game.getDataManager().getDynamicDataManager().getUserData(1).user_id;
				
				// Each worker is created and submitted separately, so if one fails (for example,
				// the executor rejecting work after dispose) the other can still run.
				try {
					subscribeRunnanle = new SubscribeRuunable(this, host, port, channelName);
					executor.execute(subscribeRunnanle);
				}
				catch(Exception e) {
					subscribeRunnanle = null;
				}
				
				try {
					currentPublishRunnanle = new PublishRunnable(host, port, channelName);
					executor.execute(currentPublishRunnanle);
				}
				catch(Exception e) {
					currentPublishRunnanle = null;
				}
			}
		}
	}
	
	public void callbackFromItemSale(int position) {
		if (enable && currentPublishRunnanle != null) {
			// Sales are forwarded only while a publisher is open; once ten positions are queued,
			// addMessage drops further ones.
			currentPublishRunnanle.addMessage(position);
		}
	}
	
	protected void addReceiveMessages(String message) {
		synchronized(receMessageLock) {
			receiveMessages.add(message);
		}
	}
	
	protected void processReceMessage() {
		synchronized(receMessageLock) {
			if (receiveMessages.size > 0) {
				Gson gson = game.getGson();
				RSSSaleData data = gson.fromJson(receiveMessages.pop(), RSSSaleData.class);
				// Only null data and negative positions are filtered here; the position goes to
				// updateSale as is, along with a fixed buyer string.
				if (data != null && data.position >= 0) {
					game.getDataManager().getDynamicDataManager().getRNTDataManager().updateSale(data.position, "mamame ar");
				}
			}
		}
	}
	
	protected void clearReceMessages() {
		synchronized(receMessageLock) {
			receiveMessages.clear();
		}
	}
	
	public void reset() {
		if (enable) {
			connectTime = 0;
			
			// The publisher is closed by queuing a stop marker and the subscriber by
			// unsubscribing; neither call waits for its thread to end.
			if (currentPublishRunnanle != null) {
				currentPublishRunnanle.close();
				currentPublishRunnanle = null;
			}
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
			
			if(timer >= 1f) {
				connectTime += timer;
				timer = 0;
				
				processReceMessage();
				
				// With a timeout of 30, connectTime reaches 30 at about the thirtieth tick and the
				// link is closed. Later resets find both workers null, so the link stays closed
				// until the next world change.
				if (connectTime >= timeout) {
					reset();
				}
			}
		}
	}
	
	private static class SubscribeRuunable implements Runnable {
		private ChannelListener channelListener;
		
		private String host;
		private int port;
		private String channel;
		
		public SubscribeRuunable(RSSJedisManager rssJedisManager, String host, int port, String channel) {
			this.host = host;
			this.port = port;
			this.channel = channel;
			channelListener = new ChannelListener(rssJedisManager);
		}
		
		public void close() {
			// Setting closed first makes onSubscribe unsubscribe at once if the worker subscribes
			// after this; an exception from unsubscribe is only logged.
			channelListener.closed = true;
			try {
				channelListener.unsubscribe();
			}
			catch(Exception e) {
				FarmLog.log("Jedis error : " + e);
			}
		}
		
		@Override
		public void run() {
			Jedis jedis = null;
			try {
				FarmLog.log("Jedis Connecting...");
				// A timeout of 0 lets subscribe wait for messages with no socket timeout.
				jedis = new Jedis(host, port, 0);
				FarmLog.log("Jedis subcribe...");
				// blocks until the listener unsubscribes
				jedis.subscribe(channelListener, channel);
				FarmLog.log("Jedis(Subscribe) end.");
				jedis.quit();
				jedis.disconnect();
			}
			catch(Exception e) {
				FarmLog.log("Jedis error : " + e);
				if (jedis != null) {
					try { jedis.disconnect(); } catch (Exception e2) {}
				}
			}
		}
	}
	
	private static class ChannelListener extends JedisPubSub {
		private RSSJedisManager rssJedisManager; 
		/**
		 * Volatile because close writes it on the game thread while onSubscribe reads it on the
		 * subscriber thread.
		 */
		private volatile boolean closed = false;
		
		public ChannelListener(RSSJedisManager rssJedisManager) {
			this.rssJedisManager = rssJedisManager;
		}
		
		@Override
		public void onMessage(String channel, String message) {
			FarmLog.log("Jedis on message : " + channel + ", " + message);
			// Runs on the subscriber thread and only queues the text; update parses it later on
			// the game thread.
			rssJedisManager.addReceiveMessages( message );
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
		public void onUnsubscribe(String channel, int subscribedChannels) {}
	}
	
	private static class PublishRunnable implements Runnable {
		private Jedis publishJedis = null;
		/**
		 * Guards messages between the threads that queue positions and the publish loop that takes
		 * them.
		 */
		private Object messageLock = new Object();
		private Array<Integer> messages;
		
		private String host;
		private int port;
		private String channelName; 
		
		public PublishRunnable(String host, int port, String channelName) {
			this.host = host;
			this.port = port;
			
			this.channelName = channelName;
			// A capacity of 11 fits the ten positions allowed plus one stop marker.
			messages = new Array<Integer>(11);
		}
		
		// a negative position tells the publish loop to stop
		public void close() {
			addMessage(-1);
		}
		
		public void addMessage(int position) {
			synchronized(messageLock) {
				// At most ten positions are queued, but a negative stop marker is always accepted,
				// so close still works when the queue is full.
				if (messages.size < 10 || position < 0)
					messages.add(position);
			}
		}
		
		private void publishMessage(int position) {
			if (publishJedis != null) {
				try {
					// Position 7 gives {"position":"7"}; Gson reads the quoted number into the int
					// field of RSSSaleData.
					publishJedis.publish(channelName, "{\"position\":\"" + Integer.toString(position) + "\"}");
				}
				catch(Exception e) {
					FarmLog.log("Jedis publish error : " + e);
				}
			}
		}
		
		@Override
		public void run() {
			try {
				// If the connection fails, the loop still runs so that close can end it;
				// publishMessage then skips sending.
				publishJedis = new Jedis(host, port, 0);
				FarmLog.log("Jedis publish create");
			}
			catch(Exception e) {
				publishJedis = null;
			}
			
			while(true) {
				try {
					// Sleeping one second per pass limits sending to one message per second, and a
					// stop can take up to a second to be seen.
					Thread.sleep(1000);
				}
				catch(Exception e) {}
				
				synchronized(messageLock) {
					if (messages.size > 0) {
						// pop takes the newest entry, so a stop marker queued after pending
						// positions ends the loop before those positions are sent.
						int message = messages.pop();
						if (message < 0) 
							break;
						else
							publishMessage(message);
					}
				}
			}
			
			// Teardown after a stop marker; errors here are only logged.
			if(publishJedis != null) {
				try {
					publishJedis.quit();
					publishJedis.disconnect();
					publishJedis = null;
				}
				catch(Exception e) {
					FarmLog.log("Jedis clear error : " + e);
				}
			}
			
			FarmLog.log("Jedis(Publish) end.");
		}
	}
	
	/**
	 * JSON shape used by both managers: an object whose position field holds the sale order index.
	 */
	public static class RSSSaleData {
		public int position;
	}
}
