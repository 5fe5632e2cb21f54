/*
 * Collects client game actions and sends them to the server as batched JSON requests, one stream
 * per kind. General actions are wrapped into complete batches when pushed and kept in a queue.
 * Same-world, transition and error-message actions are appended to comma-separated strings and
 * wrapped only when sent. sendData flushes all four streams. The general and same-world sends are
 * gated by a per-stream situation that other code sets through setBufferSituation, so a new
 * request of those kinds waits while one is SENDING. Static helpers supply a shared action counter
 * and unique ids.
 */
package com.mitetro.game.server.serverCommunication;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.UUID;

public class SendActionHelper {
	
	/**
	 * The first four constants index buffers and bufferSituations. TRANSITION is also a situation
	 * value and shares the number 2 with IDEL_FAILED.
	 */
	public final static int SAMEWORLDGENERAL = 1;
	public final static int TRANSITION = 2;
	public final static int ERRORMESSAGE = 3;
	public final static int GENERAL = 0;
	public final static int IDEL_FAILED = 2;
	public final static int IDEL_SUCCESS = 1;
	public final static int SENDING = 0;
	/**
	 * Per-stream state. The send methods guard it with buffersSitLock, but the push methods and
	 * clearData do not take that lock.
	 */
	private int[] bufferSituations;
	private String[] buffers;
	private MedievalFarmGame game;
	private Object buffersSitLock = new Object();
	private static SecureRandom random = new SecureRandom();
	/**
	 * Shared by all instances and guarded by the class lock.
	 */
	private static int action_count = 0;
	private LinkedList<ActionBatch> generalBuffers;

	public SendActionHelper(MedievalFarmGame game) {
		this.game = game;
		bufferSituations = new int[4];
		buffers = new String[4];
		generalBuffers = new LinkedList<ActionBatch>();
		clearData();
	}

	/**
	 * Post-increment: the first call after a reset returns 0 and leaves the count at 1.
	 */
	public static int getActionCount() {
		synchronized (SendActionHelper.class) {
			action_count++;
			return action_count - 1;
		}
	}
	
	public static int getCurrentActionCount() {
		synchronized (SendActionHelper.class) {
			return action_count;
		}
	}

	public static String getLongUniqueIdSyn() {
		synchronized (SendActionHelper.class) {
			return UUID.randomUUID().toString();
		}
	}

	public static String getShortUniqueIdSyn() {
		synchronized (SendActionHelper.class) {
			// Sixty-five random bits at 5 bits per base-32 digit give at most 13 digits. Leading
			// zeros are dropped, so the result can be shorter.
			return new BigInteger(65, random).toString(32);
		}
	}
	
	public static void resetActionCount() {
		synchronized (SendActionHelper.class) {
			action_count = 0;
		}
	}

	/**
	 * Sends only the head of the queue per call. In TRANSITION the whole queue is discarded
	 * instead.
	 */
	private void sendGeneralAction() {
		synchronized (buffersSitLock) {
			if (generalBuffers.size() == 0 || bufferSituations[GENERAL] == SENDING || bufferSituations[GENERAL] == TRANSITION) {
				// 如果pending 為0 或 正在傳送 或是 transition 中, 不動作.
				if (bufferSituations[GENERAL] == TRANSITION) {
					generalBuffers.clear();
				}
			} else {
				// get first
				ActionBatch batch = generalBuffers.getFirst();
				// dequeue first
				generalBuffers.removeFirst();
				// set sending situation
				bufferSituations[GENERAL] = SENDING;

				ServerRequestHandler serverHandler = new ServerRequestHandler(game.getServerResponseHandler(),
						GameSetting.domain, GameSetting.versionCode, 9);
				serverHandler.initForSendAction(3, GameSetting.user_id, batch.batchData, batch.uid, batch.actionNum);
				serverHandler.start();
			}
		}
	}

	/**
	 * Wraps the buffered actions in an envelope with the current world id. The buffer is emptied
	 * before sending, so later pushes start a fresh batch.
	 */
	private void sendSameWorldActionBuffer() {
		synchronized (buffersSitLock) {

			// 檢查空字串, 若為空字串則什麼都不做.
			if (buffers[SAMEWORLDGENERAL].length() == 0 || bufferSituations[SAMEWORLDGENERAL] == SENDING || bufferSituations[SAMEWORLDGENERAL] == TRANSITION) {
				// 如果正在傳送 或是 transition 中, 不動作.
				if (bufferSituations[SAMEWORLDGENERAL] == TRANSITION)
					this.buffers[SAMEWORLDGENERAL] = "";
			} else {
				// get unique id
				String uid = getLongUniqueIdSyn();

				// get current world id
				String currentWorldId = this.game.getDataManager().getDynamicDataManager().getCurrentWorldID();

				// process data format
				buffers[SAMEWORLDGENERAL] = "{\"data\":{\"user_id\":\"" + GameSetting.user_id + "\",\"private_key\":\""
						+ GameSetting.privateKey + "\",\"world_id\":\"" + currentWorldId + "\",\"uid\":\"" + uid
						+ "\",\"type\":\"general\",\"actions\":[" + buffers[SAMEWORLDGENERAL];
				buffers[SAMEWORLDGENERAL] += "]}}";

				// backup buffer
				String buffer_to_server = new String(buffers[SAMEWORLDGENERAL]);

				buffers[SAMEWORLDGENERAL] = "";
				bufferSituations[SAMEWORLDGENERAL] = SENDING;

				// send buffer_to_server
				ServerRequestHandler serverHandler = new ServerRequestHandler(game.getServerResponseHandler(),
						GameSetting.domain, GameSetting.versionCode, 9);
				// Request code 31 with action count 0. General batches use 3 with their own
				// actionNum, transition uses 4 and error messages use 29.
				serverHandler.initForSendAction(31, GameSetting.user_id, buffer_to_server, uid,0); 
				serverHandler.start();
			}
		}
	}

	/**
	 * Resets every stream to IDEL_SUCCESS and drops all queued and buffered data.
	 */
	public void clearData() {
		// not lock any buffer

		generalBuffers.clear();
		for (int i = 0; i < 4; i++) {
			buffers[i] = "";
			bufferSituations[i] = IDEL_SUCCESS;
		}
	}

	public int getBufferSituation(int msgType) {
		synchronized (buffersSitLock) {
			return bufferSituations[msgType];
		}
	}

	/**
	 * Returns true when the queue and all three action strings are empty and the general stream is
	 * idle. Only the general stream's situation is consulted.
	 */
	public boolean hasSendAllAction() {
		synchronized (this) {
			if (generalBuffers.size() == 0 && buffers[TRANSITION].equals("") && buffers[ERRORMESSAGE].equals("") && buffers[SAMEWORLDGENERAL].equals("")
				&& (bufferSituations[GENERAL] == IDEL_SUCCESS || bufferSituations[GENERAL] == IDEL_FAILED)) {
				return true;
			} else
				return false;
		}
	}

	/**
	 * Entries are comma-joined: pushing "a" then "b" gives "a,b", which is later sent as the array
	 * [a,b].
	 */
	public void pushToErrorMessageBuffer(String inputBuffer) {
		// append string
		if (buffers[ERRORMESSAGE].length() != 0) {
			buffers[ERRORMESSAGE] += ",";
			buffers[ERRORMESSAGE] += inputBuffer;
		} else
			buffers[ERRORMESSAGE] += inputBuffer;
	}

	/**
	 * inputBuffer is placed inside the actions array as-is, so it must be one or more
	 * comma-separated JSON values. The type is inserted unescaped. The batch keeps the uid that is
	 * embedded in its JSON.
	 */
	public void pushToGeneralActionBuffer(String type, String inputBuffer, int actionCount) {
		
		String uid = getLongUniqueIdSyn();
		String currentWorldId = this.game.getDataManager().getDynamicDataManager().getCurrentWorldID();
		
		String buffer_to_server = "{\"data\":{\"user_id\":\"" + GameSetting.user_id + "\",\"private_key\":\""
				+ GameSetting.privateKey + "\",\"world_id\":\"" + currentWorldId + "\",\"uid\":\"" + uid
				+ "\",\"type\":\"" + type + "\",\"actions\":[".concat(inputBuffer);

		buffer_to_server += "]}}";
		
		ActionBatch batch = new ActionBatch();
		
		batch.batchData = buffer_to_server;
		batch.uid = uid;
		batch.actionNum = actionCount;
		
		generalBuffers.add(batch);
	}
	
	public void pushToSWGeneralActionBuffer(String inputBuffer) {
		// append string
		if (buffers[SAMEWORLDGENERAL].length() != 0) {
			buffers[SAMEWORLDGENERAL] += ",";
			buffers[SAMEWORLDGENERAL] += inputBuffer;
		} else {
			buffers[SAMEWORLDGENERAL] += inputBuffer;
		}
	}

	public void pushToTransitionActionBuffer(String inputBuffer) {
		// append string
		if (buffers[TRANSITION].length() != 0) {
			buffers[TRANSITION] += ",";
			buffers[TRANSITION] += inputBuffer;
		} else {
			buffers[TRANSITION] += inputBuffer;
		}
	}

	/**
	 * Order of flushing: general queue head, transition, error messages, then same-world.
	 */
	public void sendData() {
		sendGeneralAction();
		sendTransitionAction();
		sendErrorMessage();
		sendSameWorldActionBuffer();
	}

	public void sendErrorMessage() {
		synchronized (buffersSitLock) {

			// 檢查空字串, 若為空字串則什麼都不做.
			if (buffers[ERRORMESSAGE].length() == 0)
				return;

			// get unique id
			String uid = getLongUniqueIdSyn();
			// Error messages use a world id built from the user id plus "-farm" rather than the
			// current world. They are not gated by a situation.
			String world_id = GameSetting.user_id + "-farm";

			// process data format
			buffers[ERRORMESSAGE] = "{\"data\":{\"user_id\":\"" + GameSetting.user_id + "\",\"private_key\":\""
					+ GameSetting.privateKey + "\",\"world_id\":\"" + world_id + "\",\"uid\":\"" + uid
					+ "\",\"type\":\"general\",\"actions\":[" + buffers[ERRORMESSAGE];
			buffers[ERRORMESSAGE] += "]}}";

			// backup buffer
			String buffer_to_server = new String(buffers[ERRORMESSAGE]);

			buffers[ERRORMESSAGE] = "";

			// send buffer_to_server
			ServerRequestHandler serverHandler = new ServerRequestHandler(game.getServerResponseHandler(),
					GameSetting.domain, GameSetting.versionCode, 9);
			serverHandler.initForSendAction(29, GameSetting.user_id,buffer_to_server, uid,0);
			serverHandler.start();
		}
	}

	/**
	 * Not gated by a situation: any non-empty transition buffer is sent on each call.
	 */
	public void sendTransitionAction() {
		synchronized (buffersSitLock) {
			// 檢查空字串, 若為空字串則什麼都不做.
			if (buffers[TRANSITION].length() == 0)
				return;

			// get unique id
			String uid = getLongUniqueIdSyn();

			// get current world id
			String currentWorldId = this.game.getDataManager().getDynamicDataManager().getCurrentWorldID();

			// process data format
			buffers[TRANSITION] = "{\"data\":{\"user_id\":\"" + GameSetting.user_id + "\",\"private_key\":\""
					+ GameSetting.privateKey + "\",\"world_id\":\"" + currentWorldId + "\",\"uid\":\"" + uid
					+ "\",\"type\":\"transition\",\"actions\":[" + buffers[TRANSITION];
			buffers[TRANSITION] += "]}}";

			// backup buffer
			String buffer_to_server = new String(buffers[TRANSITION]);

			buffers[TRANSITION] = "";

			// send buffer_to_server
			ServerRequestHandler serverHandler = new ServerRequestHandler(game.getServerResponseHandler(),
					GameSetting.domain, GameSetting.versionCode, 9);
			serverHandler.initForSendAction(4, GameSetting.user_id,buffer_to_server, uid,0);
			serverHandler.start();
		}
	}

	public void setBufferSituation(int msgType, int value) {
		synchronized (buffersSitLock) {
			bufferSituations[msgType] = value;
		}
	}
	
	/**
	 * One queued general request: its full JSON body, its uid and the action count sent with it.
	 */
	public static class ActionBatch {
		public String batchData;
		public String uid;
		public int actionNum;
	}

}
