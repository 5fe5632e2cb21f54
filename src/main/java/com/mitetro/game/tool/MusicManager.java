/*
 * Plays looping background tracks on two channels, A and B, each holding at most one FarmMusic at
 * a time, and tells a libGDX AssetManager which track files to load or unload for a world.
 * trySetMusicAssets stops both channels and queues the chosen world's files. A later play call
 * starts its track only once that file reports loaded; otherwise it returns false and the channel
 * stays silent. Each enum constant caches its Music, so that cache is shared by every
 * MusicManager.
 */
package com.mitetro.game.tool;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

import com.badlogic.gdx.utils.ObjectSet;
import com.mitetro.game.medievalFarm.GameSetting;

public class MusicManager implements Manager {
	/**
	 * Each constant pairs an asset path with the Music last fetched for it by a channel; that
	 * field is null until then.
	 */
	public static enum FarmMusic {
		BACKGROUND_BIRD("music/bgm_environment_main.mp3"), 
		BACKGROUND_MUSIC("music/bgm.mp3"),
		BACKGROUND_FISHPOND_MUSCI("music/bgm_normal.mp3"),
		BACKGROUND_FISHPOND_BIRD("music/bgm_ambience.mp3"),
		BACKGROUND_FIHSING("music/bgm_fishing.mp3");
		
		private String fileName;
		private Music musicResource;
		
		private FarmMusic(String fileName) {
			this.fileName = fileName;
		}

		public String getFileName() {
			return fileName;
		}
		
		public Music getMusicResource() {
			return musicResource;
		}

		public void setMusicResource(Music musicResource) {
			this.musicResource = musicResource;
		}
	}
	
	private AssetManager assetManager;
	private FarmMusic bgMusicA;
	private FarmMusic bgMusicB;
	
	private float volume = 0.4f;
	
	/**
	 * Entries must equal enum constant names, because trySetMusicAssets matches them against
	 * FarmMusic.toString(), which returns the constant's name.
	 */
	private final String[] farmWorldMusicData = new String[]{"BACKGROUND_BIRD", "BACKGROUND_MUSIC"};
	private final String[] fishPondMusicData = new String[]{"BACKGROUND_FISHPOND_MUSCI", "BACKGROUND_FISHPOND_BIRD", "BACKGROUND_FIHSING"};
	private ObjectSet<String> farmWorldMusics;
	private ObjectSet<String> fishPondMusics;
	
	private void stop(FarmMusic music){
		if(music != null){
			Music musicRes = music.getMusicResource();
			if(musicRes != null){
				musicRes.stop();
			}
		}
	}
	
	/**
	 * Channel A obeys GameSetting.isMusicEnable and plays at volume 0.9; when the flag is false it
	 * returns true and plays nothing. Requesting the current track calls play again on its cached
	 * Music, while any other track stops the old one first.
	 */
	private boolean turnOnMusicA(FarmMusic __music){
		if(GameSetting.isMusicEnable == false)	return true;
		
		if(bgMusicA == __music){
			Music temp = bgMusicA.getMusicResource();
			if(temp != null)		temp.play();
			return true;
		}
		
		stop(bgMusicA);
		
		Music music = null;
		// AssetManager.load only queues a file, so right after trySetMusicAssets this check can
		// fail and the method return false.
		if(assetManager.isLoaded(__music.getFileName()))
		music = assetManager.get(__music.getFileName(), Music.class);
		
		if(music != null){
			music.setVolume(0.9f);
			music.setLooping(true);
			music.play();
			
			bgMusicA = __music;
			bgMusicA.setMusicResource(music);
			return true;
		}else	return false;
	}
	
	/**
	 * Channel B obeys GameSetting.isSoundEnable and uses the volume field, 0.4 by default;
	 * otherwise it works as turnOnMusicA.
	 */
	private boolean turnOnMusicB(FarmMusic __music){
		if(GameSetting.isSoundEnable == false)	return true;
		
		if(bgMusicB == __music){
			Music temp = bgMusicB.getMusicResource();
			if(temp != null)		temp.play();
			return true;
		}
		
		stop(bgMusicB);
		
		Music music = null;
		if(assetManager.isLoaded(__music.getFileName()))
		music = assetManager.get(__music.getFileName(), Music.class);
		
		if(music != null){
			music.setVolume(volume);
			music.setLooping(true);
			music.play();
			
			bgMusicB = __music;
			bgMusicB.setMusicResource(music);
			return true;
		}else	return false;
	}
	
	public MusicManager(AssetManager assetManager) {
		this.assetManager = assetManager;
		
		this.farmWorldMusics = new ObjectSet<String>();
		for(int i = 0, length = farmWorldMusicData.length; i < length; i ++){
			farmWorldMusics.add(farmWorldMusicData[i]);
		}
		
		this.fishPondMusics = new ObjectSet<String>();
		for(int i = 0, length = fishPondMusicData.length; i < length; i ++){
			fishPondMusics.add(fishPondMusicData[i]);
		}
	}
	
	/**
	 * Clamps to the range 0.2 to 1, so 0.05 becomes 0.2 and 1.5 becomes 1, and sets only the
	 * current B track; the volume field keeps 0.4 for the next new B track.
	 */
	public void controlBgMusicBVolume(float volume){
		if(volume < 0.2f)		volume = 0.2f;
		else if(volume > 1)		volume = 1;
		
		if(bgMusicB != null)	bgMusicB.getMusicResource().setVolume(volume);
	}
	
	@Override
	public void dispose() {
		stopMusic();
	}
	
	public void playBirdSound(){
		turnOnMusicB(FarmMusic.BACKGROUND_BIRD);
	}
	
	public void playFarmWorldMusic(){
		turnOnMusicA(FarmMusic.BACKGROUND_MUSIC);
	}
	
	public void playFishPondBirdMusic(){
		turnOnMusicB(FarmMusic.BACKGROUND_FISHPOND_BIRD);
	}
	
	/**
	 * 播放池塘背景音樂.
	 */
	public void playFishPondMusic(){
		turnOnMusicA(FarmMusic.BACKGROUND_FISHPOND_MUSCI);
	}
	
	public void playFishingMusic(){
		turnOnMusicA(FarmMusic.BACKGROUND_FIHSING);
	}
	
	public void stopBgMusicA(){
		stop(bgMusicA);
	}
	
	public void stopBgMusicB(){
		stop(bgMusicB);
	}
	
	public void stopMusic(){
		stopBgMusicA();
		stopBgMusicB();
		bgMusicA = null;
		bgMusicB = null;
	}
	
	/**
	 * Acts on the AssetManager argument. Example: worldType 0 queues BACKGROUND_BIRD and
	 * BACKGROUND_MUSIC if they are not loaded, and unloads any loaded fish-pond track.
	 */
	public void trySetMusicAssets(int worldType, AssetManager assetManager){
		stopMusic();
		// world type 0 is the farm world, any other is the fish pond
		ObjectSet<String> validateMusics = worldType == 0 ? farmWorldMusics : fishPondMusics;
		for(FarmMusic music : FarmMusic.values()){
			if(validateMusics.contains(music.toString())){
				if(!assetManager.isLoaded(music.getFileName())){
					assetManager.load(music.getFileName(), Music.class);
				}
			}else{
				if(assetManager.isLoaded(music.getFileName()))
				assetManager.unload(music.getFileName());
			}
		}
	}
	
	@Override
	public void initialSetting() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void setData() {}

	@Override
	public void worldChangedUpdate() {}
}
