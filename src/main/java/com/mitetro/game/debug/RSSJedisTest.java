/*
 * Starts a Redis subscription on a two-thread pool. test() builds a runnable for one host, port
 * and channel with a listener that logs each message, then submits it. The runnable's subscribe
 * call holds its pool thread until the subscription ends, and afterwards it quits and disconnects.
 * Any exception is logged and the connection is dropped.
 */
package com.mitetro.game.debug;

import com.mitetro.game.tool.FarmLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

public class RSSJedisTest {

	private ExecutorService executor;

	public RSSJedisTest(){
		// Two threads let up to two blocking subscriptions run at once.
		executor = Executors.newFixedThreadPool(2);
	}

	public void test(){

		SubscribeRuunable runnable = new SubscribeRuunable("203.0.113.10", 6379, "abc", new ChannelListener());

		addTask(runnable);

	}


	private void addTask(Runnable runnable){
		executor.execute(runnable);
	}


	public static class SubscribeRuunable implements Runnable{

		private String host;
		private int port;
		private String channel;
		private JedisPubSub jedisPubSub;
		
		public SubscribeRuunable(String host, int port, String channel, JedisPubSub jedisPubSub){
			this.host = host;
			this.port = port;
			this.channel = channel;
			this.jedisPubSub = jedisPubSub;
		}

		@Override
		public void run() {
			Jedis jedis = null;
			try {
				FarmLog.log("Jedis Connecting...");
				// The third argument is the socket timeout in milliseconds.
				jedis = new Jedis(host, port, 10000);
				FarmLog.log("Jedis subcribe...");
				// Blocks this thread until the subscription ends.
				jedis.subscribe(jedisPubSub, channel);
				FarmLog.log("Jedis(Subscribe) end.");

				jedis.quit();
				jedis.disconnect();
			} catch (Exception e) {
				FarmLog.log("Jedis error : " + e);
				if (jedis != null) {
					// A failing disconnect is ignored so the error path can finish.
					try { jedis.disconnect(); } catch (Exception e2) {}
				}


			}
		}	
	}


	/**
	 * Only onMessage reacts; the pattern and subscription callbacks do nothing.
	 */
	public static class ChannelListener extends JedisPubSub {

		@Override
		public void onMessage(String channel, String message) {
			FarmLog.log("Jedis on message : " + channel + ", " + message);
		}


		@Override
		public void onPMessage(String pattern, String channel, String message) {

		}

		@Override
		public void onPSubscribe(String pattern, int subscribedChannels) {

		}

		@Override
		public void onPUnsubscribe(String pattern, int subscribedChannels) {

		}

		@Override
		public void onSubscribe(String channel, int subscribedChannels) {

		}

		@Override
		public void onUnsubscribe(String channel, int subscribedChannels) {

		}
	}
}
