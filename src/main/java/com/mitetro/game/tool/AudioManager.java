/*
 * Wraps a libGDX AssetManager that the sound and music managers reach through this instance. load
 * queues a file and remembers its name, and update must be called each frame so that queued assets
 * finish loading. get returns null for any file not yet loaded.
 */
package com.mitetro.game.tool;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.ObjectSet;

public class AudioManager {
	private AssetManager assetManager;
	private MusicManager musicManager;
	private SoundManager soundManager;
	
	private boolean needLoadResource = false;
	private ObjectSet<String> setLoadFiles;
	
	public AudioManager(){
		assetManager = new AssetManager();
		soundManager = new SoundManager(this);
		musicManager = new MusicManager(this);
		
		setLoadFiles = new ObjectSet<String>();
	}
	
	public SoundManager getSoundManager(){
		return soundManager;
	}
	
	public MusicManager getMusicManager(){
		return musicManager;
	}
	
	public <T> T  get(String fileName, Class<T> type){
		if(assetManager.isLoaded(fileName) == true){

			return assetManager.get(fileName, type);
		}
		return null;
	}
	
	public <T> void load(String fileName, Class<T> type){
		assetManager.load(fileName, type);
		setLoadFiles.add(fileName);
		needLoadResource = true;
	}
	
	public boolean isSetToLoad(String fileName){
		return setLoadFiles.contains(fileName);
	}
	
	public void update(float delta){
		if(needLoadResource){
			// AssetManager.update returns true only when the whole queue has finished, so loading
			// keeps advancing on later frames until then.
			if(assetManager.update()){
				needLoadResource = false;
			}
		}
		musicManager.update(delta);
	}
	
	public void dispose(){
		assetManager.dispose();
	}
	
}
