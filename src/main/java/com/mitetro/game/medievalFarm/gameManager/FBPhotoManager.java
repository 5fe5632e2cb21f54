/*
 * Caches profile picture sprites by Facebook id and hands them to holders through a callback. A
 * request for a cached id is answered at once; otherwise the holder and the id are queued. Once
 * per FBPhotoDuration seconds, update answers queued holders whose id has arrived and starts at
 * most one FetchPhotoThread for the next queued id. threadCallback stores the result and clears
 * the in-flight flag. Reference counts track handed-out sprites, and removeFBPhoto disposes a
 * texture when its count drops to zero.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class FBPhotoManager implements Manager {
	
	private MedievalFarmGame game;
	private Map<String,FBPhoto> fbTextures;
	private LinkedList<FBPhotoHolder> pendingFBPhotoHolders;
	private Array<FBPhotoHolder> removedFBHolders;
	private LinkedList<String> pendingFBIDs;
	
	private Array<FBPhoto> tempFBPhotos;
	
	private JsonParser parser;
	
	/**
	 * fbTexturesLock guards the cache map; threadLock guards the in-flight flag and is held while
	 * update walks the holder queue.
	 */
	private Object fbTexturesLock;
	private Object threadLock;
	private boolean hasSendOutThread;
	
	/**
	 * Counts down by dt; once below zero, update runs one round and resets it, so with both values
	 * at 1.0 the first round comes just after one second.
	 */
	private float FBPhotoCounter;
	private float FBPhotoDuration;
	
	/**
	 * Cache entry; a sprite with no texture marks a failed fetch and is answered with null.
	 */
	private static class FBPhoto {
		public FBPhoto(Sprite sprite) {
			this.sprite = sprite;
		}
		/**
		 * Counts holders given this sprite; only the branches that have a texture increment it.
		 */
		public int referenceCount = 0;
		public Sprite sprite;
	}
	
	public static interface FBPhotoHolder {
		public String getFBID();
		public void callback(Sprite sprite);
	}
	
	public FBPhotoManager(MedievalFarmGame game) {
		this.fbTexturesLock = new Object();
		this.threadLock = new Object();
		this.hasSendOutThread = false;
		this.FBPhotoCounter = 1.0f;
		this.FBPhotoDuration = 1.0f;
		
		this.game = game;
		this.fbTextures = new HashMap<String,FBPhoto>();
		this.pendingFBPhotoHolders = new LinkedList<FBPhotoHolder>();
		this.removedFBHolders = new Array<FBPhotoHolder>(30);
		this.pendingFBIDs = new LinkedList<String>();
		
		this.tempFBPhotos = new Array<>(30);
		this.parser = new JsonParser();
	}	
	
	public void setData() {
	}

	public void update(float dt) {
		this.FBPhotoCounter -= dt;
		if (this.FBPhotoCounter < 0) {
			this.FBPhotoCounter = this.FBPhotoDuration;
			
			synchronized (this.threadLock) {
				// handle out queue
				Iterator<FBPhotoHolder> it = pendingFBPhotoHolders.iterator();
				FBPhoto fbPhoto;
				while(it.hasNext()) {
					FBPhotoHolder photoHolder = it.next();
					// Holders whose id has not arrived stay queued for a later round; holders with
					// a null id are dropped without a callback.
					if (photoHolder.getFBID() != null) {
						fbPhoto = fbTextures.get(photoHolder.getFBID());
						if (fbPhoto != null) {
							if (fbPhoto.sprite.getTexture() != null) {
								photoHolder.callback(fbPhoto.sprite);
								fbPhoto.referenceCount++;
							} else {
								photoHolder.callback(null);
							}
							
							// Removal waits until after the loop, because removing from the list
							// during iteration would throw ConcurrentModificationException.
							removedFBHolders.add(photoHolder);
						}
					} else {
						removedFBHolders.add(photoHolder);
					}
				}
				// When the queue holds more than 70 holders, the newest one is dropped each round,
				// with no callback.
				if (pendingFBPhotoHolders.size() > 70) {
					pendingFBPhotoHolders.removeLast();
				}
			}
			
			for (FBPhotoHolder fbPhotoHolder : removedFBHolders) {
				this.pendingFBPhotoHolders.remove(fbPhotoHolder);
			}
			this.removedFBHolders.clear();
			
			// send out thread
			if (this.pendingFBIDs.size() > 0) {
				// The id leaves the queue only when createFetchPhotoThread returns true; while a
				// fetch is in flight, it stays at the head and is tried again next round.
				String fbID = this.pendingFBIDs.getFirst();
				String session = null;
				// A missing login or a thrown exception leaves the token null, and it is passed on
				// as null.
				try {
					if (this.game.getFacebookUtil().isLoggedIn()) {
						session = this.game.getFacebookUtil().getSessionToken();
					}
				} catch (Exception e) {}
				boolean sucess = this.createFetchPhotoThread(fbID, session);
				if (sucess) {
					this.pendingFBIDs.removeFirst();
				}
			}
			
		}
	}

	public void dispose() {
		for (FBPhoto p : this.fbTextures.values()) {
			if (p.sprite.getTexture() != null) {
				p.sprite.getTexture().dispose();
			}
		}
		this.fbTextures.clear();
	}

	public void initialSetting() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void worldChangedUpdate() {
	}
	
	public void getFBPhoto(FBPhotoHolder holder) {
		
		if (holder.getFBID() != null && !holder.getFBID().equals("")) {
			if (!GameSetting.isTurnOffFacebook()) {
				synchronized (this.fbTexturesLock) {
					FBPhoto fbPhoto = fbTextures.get(holder.getFBID());

					if (fbPhoto != null) {
						if (fbPhoto.sprite.getTexture() != null) {
							fbPhoto.referenceCount++;
							holder.callback(fbPhoto.sprite);
						} else {
							holder.callback(null);
						}
					} else {
						this.pendingFBPhotoHolders.add(holder);
						this.pendingFBIDs.add(holder.getFBID());
					}
				}
			}
		}
	}
	
	public void removeFBPhoto(String fbID) {
		if (fbID != null && !fbID.equals("")) {
			synchronized (this.fbTexturesLock) {
				FBPhoto fbPhoto = fbTextures.get(fbID);
				if (fbPhoto != null) {
					fbPhoto.referenceCount--;
					if (fbPhoto.referenceCount <= 0) {
					
						if (fbPhoto.sprite.getTexture() != null) {
							fbPhoto.sprite.getTexture().dispose();
						}
					
						fbTextures.remove(fbID);
					}
				}
			}
		}
	}
	
	public void threadCallback(String fbID, com.badlogic.gdx.graphics.Texture px) {
		synchronized (this.threadLock) {
			this.hasSendOutThread = false;
		}
		
		synchronized (this.fbTexturesLock) {
			// Once the cache holds 100 entries, a new texture is disposed at once and the id is
			// not cached, so its holders stay queued.
			if (fbTextures.size() < 100) {
				if (px == null) {
					// A failed download still gets an entry, so waiting holders are answered with
					// null and do not wait forever.
					fbTextures.put(fbID, new FBPhoto(new Sprite()));
				} else {
					fbTextures.put(fbID, new FBPhoto(new Sprite(px)));
				}
			} else {
				if (px != null) {
					px.dispose();
				}
			}
		}
	}

	/**
	 * Returns true also when the id is already cached, so update drops the duplicate without
	 * starting a thread; it returns false only while another fetch runs. Takes threadLock, then
	 * fbTexturesLock; no method takes them in the reverse order.
	 */
	private boolean createFetchPhotoThread(String fbID, String sessionToken) {
		synchronized (this.threadLock) {
			if (!this.hasSendOutThread) {
				
				synchronized (this.fbTexturesLock) {
					if (fbTextures.get(fbID) == null) {
						FetchPhotoThread thread = new FetchPhotoThread(this, fbID, sessionToken);
						thread.start();
						this.hasSendOutThread = true;
					}
				}
				
				return true;
			} else {
				return false;
			}
		}
	}
	
	private void tryRemoveFBPhoto() {
		synchronized (this.fbTexturesLock) {
			this.tempFBPhotos.clear();
			for (FBPhoto fbPhoto : this.fbTextures.values()) {
				if (fbPhoto.referenceCount <= 0) {
					if (fbPhoto.sprite.getTexture() != null) {
						fbPhoto.sprite.getTexture().dispose();
					}
					this.tempFBPhotos.add(fbPhoto);
				}
			}
			int n = tempFBPhotos.size;
			for (int i = 0 ; i < n; i++) {
				this.fbTextures.remove(this.tempFBPhotos.get(i));
			}
		}
	}

	
	/**
	 * One shared JsonParser, locked on itself so that fetch threads can parse at the same time.
	 */
	public  JsonObject parse(String value) {
		synchronized (this.parser) {
			return (JsonObject)this.parser.parse(value);
		}
	}

}
