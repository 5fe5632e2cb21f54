/*
 * Plays the game's sound effects by enum key, loading them through a libGDX AssetManager that it
 * either creates and owns or borrows from the caller. Each FarmSound maps to an asset path. Two
 * name lists pick the sounds a world needs, and trySetSoundAssets queues those for loading and
 * unloads the rest. Loading is asynchronous: the caller queues assets and then polls update until
 * it returns true, and only after that does play find them. play fetches a sound from the
 * AssetManager once and keeps it in soundCache, which trySetSoundAssets prunes whenever it unloads
 * an asset.
 */
package com.mitetro.game.tool;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

import com.badlogic.gdx.utils.ObjectSet;
import com.mitetro.game.medievalFarm.GameSetting;

import java.util.HashMap;
import java.util.Map;

public class SoundManager implements Manager{
	/**
	 * Each constant holds an asset path. The constant's name is also the key the name lists below
	 * must spell exactly, because they are matched through toString, which FarmSound does not
	 * override.
	 */
	public enum FarmSound {
		LOGO_SOUND("sound/logo_sound.mp3"),
		BGM_CHICKEN("sound/bgm_environment_chicken.mp3"),
		BGM_COW("sound/bgm_environment_cow.mp3"),
		BGM_PIG("sound/bgm_environment_pig.mp3"),
		BGM_SHEEP("sound/bgm_environment_sheep.mp3"),
		BGM_GOAT("sound/bgm_environment_goat.mp3"),
		TAP_COLLECTPRODUCT("sound/tap_on_machine_collectproduct.mp3"),
		TAP_MACHINE("sound/tap_on_machine.mp3"),
		TAP_MACHINEPRODUCT_ICON("sound/tap_on_machine_product_icon.mp3"),
		TAP_FARMPLOT("sound/tap_on_farmplot.mp3"),
		TAP_SICKLE("sound/tap_on_crop_sickle.mp3"),
		TAP_CHICKEN("sound/tap_on_chicken.mp3"),
		TAP_COW("sound/tap_on_cow.mp3"),
		TAP_PIG("sound/tap_on_pig.mp3"),
		TAP_SHEEP("sound/tap_on_sheep.mp3"),
		TAP_GOAT("sound/tap_on_goat.mp3"),
		TAP_DOG("sound/tap_on_dog.mp3"),
		TAP_CAT("sound/tap_on_cat.mp3"),
		TAP_HORSE("sound/tap_on_horse.mp3"),
		TAP_BEAR("sound/tap_on_bear.mp3"),
		TAP_PARROT("sound/tap_on_parrot.mp3"),
		TAP_TREEBUSH("sound/tap_on_treebush.mp3"),
		TAP_STONE("sound/tap_on_stone.mp3"),
		TAP_POND("sound/tap_on_pond.mp3"),
		TAP_CONSTRACTIONSITE("sound/tap_on_construction.mp3"),

		REMOVE_POND("sound/remove_pond.mp3"),
		REMOVE_TREE("sound/remove_tree.mp3"),
		REMOVE_STONE("sound/remove_stone.mp3"),

		GENERAL_ADDEXP("sound/general_xp_increase.mp3"),
		GENERAL_ADDCOIN("sound/general_coin_increase.mp3"),
		GENERAL_LOW("sound/general_low.mp3"),
		GENERAL_HIGH("sound/general_high.mp3"),
		GENERAL_CLIKC("sound/click_normal.mp3"),
		
		TRUCK_SENDORDER("sound/truck_send_order.mp3"),
		TRUCK_STARTHORN("sound/truck_start_horn.mp3"),
		TRUCK_ENGINE_RETURN("sound/truck_engine_return.mp3"),
		TRUCK_ENGINE_DEPART("sound/truck_engine_depart.mp3"),
		TRUCK_COLLECT_ORDER("sound/truck_collect_order.mp3"),
		
		LEVEL_UP("sound/general_levelup.mp3"),
		WHEEL_START("sound/wheel_of_fortune.mp3"),
		WHEEL_END("sound/wheel_end.mp3"),
		NEWSPAPER_FLIP("sound/newspaper_flip.mp3"),
		CROP_HARVEST("sound/crop_harvest.mp3"),
		TREASURE_LOCKED("sound/treasure_locked.mp3"),
		REWARD_SHOWN("sound/reward_shown.mp3"),
		WHISTLE("sound/tap_on_whistle.mp3"),
		SCROLL_OPEN("sound/scroll_open.mp3"),
		
		WATER_SPLASH_NORMAL("sound/water_splash_normal.mp3"),
		WATER_SPLASH_OPEN("sound/water_splash_open.mp3"),
		WATER_SPLASH_END("sound/water_splash_end.mp3"),
		DROP_LURE("sound/drop_lure.mp3"),
		FISHING_ROD_OUT("sound/fishing_rod_out.mp3"),
		FISHING_ROD_STRING("sound/fishing_rod_string.mp3"),
		LURE_MAKER("sound/lure_workbench.mp3"),
		PELICAN_DROP("sound/pelican_voice_drop.mp3"),
		PELICAN_RECOVER("sound/pelican_voice_recover.mp3"),
		PELICAN_DIVE("sound/pelican_dive.mp3"),
		WATER_FLOW("sound/water_flow.mp3"),
		FISH_SPIN("sound/fish_spin.mp3"),
		FISHING("sound/fishing.mp3");
		
		private final String fileName;
		
		private FarmSound(String fileName) {
			this.fileName = fileName;
		}
		
		public String getFileName() {
			return fileName;
		}
		
	}
	
	/**
	 * Holds the most recently constructed instance. Either constructor overwrites it and dispose
	 * sets it to null, so getShareSoundManager returns null before construction and after
	 * disposal.
	 */
	private static SoundManager shareSoundManager;
	
	public static SoundManager getShareSoundManager() {
		return shareSoundManager;
	}
	
	/**
	 * Names of the FarmSound constants loaded for world type 0. A name that matches no constant is
	 * never loaded and raises no error.
	 */
	private final String[] farmWorldSoundData = {
			"LOGO_SOUND",
			"BGM_CHICKEN",
			"BGM_COW",
			"BGM_PIG",
			"BGM_SHEEP",
			"BGM_GOAT",
			"TAP_COLLECTPRODUCT",
			"TAP_MACHINE",
			"TAP_MACHINEPRODUCT_ICON",
			"TAP_FARMPLOT",
			"TAP_SICKLE",
			"TAP_CHICKEN",
			"TAP_COW",
			"TAP_PIG",
			"TAP_SHEEP",
			"TAP_GOAT",
			"TAP_DOG",
			"TAP_CAT",
			"TAP_HORSE",
			"TAP_BEAR",
			"TAP_PARROT",
			"TAP_TREEBUSH",
			"TAP_STONE",
			"TAP_POND",
			"TAP_CONSTRACTIONSITE",
			
			"REMOVE_POND",
			"REMOVE_TREE",
			"REMOVE_STONE",

			"GENERAL_ADDEXP",
			"GENERAL_ADDCOIN",
			"GENERAL_LOW",
			"GENERAL_HIGH",
			"GENERAL_CLIKC",
			
			"TRUCK_SENDORDER",
			"TRUCK_STARTHORN",
			"TRUCK_ENGINE_RETURN",
			"TRUCK_ENGINE_DEPART",
			"TRUCK_COLLECT_ORDER",
			
			"LEVEL_UP",
			"WHEEL_START",
			"WHEEL_END",
			"NEWSPAPER_FLIP",
			"CROP_HARVEST",
			"TREASURE_LOCKED",
			"REWARD_SHOWN",
			"WHISTLE"};
	
	/**
	 * Names loaded for any other world type. Entries shared with the farm list, such as
	 * GENERAL_CLIKC, stay loaded across a switch. LOGO_SOUND and the BGM_ sounds are absent here,
	 * so they are unloaded.
	 */
	private final String[] fishPondSoundData = {
			"WATER_SPLASH_NORMAL",
			"WATER_SPLASH_OPEN",
			"WATER_SPLASH_END",
			"DROP_LURE",
			"FISHING_ROD_OUT",
			"FISHING_ROD_STRING",
			"LURE_MAKER",
			"PELICAN_DROP",
			"PELICAN_RECOVER",
			"PELICAN_DIVE",
			"WATER_FLOW",
			"FISH_SPIN",
			"FISHING",
			"SCROLL_OPEN",
			"TAP_COLLECTPRODUCT",
			"TAP_MACHINE",
			"TAP_MACHINEPRODUCT_ICON",
			"TAP_CONSTRACTIONSITE",
			"GENERAL_ADDEXP",
			"GENERAL_ADDCOIN",
			"GENERAL_LOW",
			"GENERAL_HIGH",
			"GENERAL_CLIKC",
			"LEVEL_UP",
			"NEWSPAPER_FLIP"};
	
	private AssetManager assetManager;
	
	/**
	 * Sounds already fetched from assetManager, so play skips the isLoaded/get lookup after the
	 * first hit; stop reads only this map.
	 */
	private Map<FarmSound, Sound> soundCache;
	
	/**
	 * True when this instance created assetManager itself. It then ignores AssetManager arguments,
	 * drives loading in update and disposes the manager in dispose.
	 */
	private final boolean isOwnAssetManger;
	private ObjectSet<String> farmWorldSounds;
	private ObjectSet<String> fishPondSounds;
	
	public SoundManager() {
		isOwnAssetManger = true;
		assetManager = new AssetManager();
		soundCache = new HashMap<FarmSound, Sound>();
		
		farmWorldSounds = new ObjectSet<String>();
		for(int i=0, count=farmWorldSoundData.length; i<count; i++) {
			farmWorldSounds.add(farmWorldSoundData[i]);
		}
		
		fishPondSounds = new ObjectSet<String>();
		for(int i=0, count=fishPondSoundData.length; i<count; i++) {
			fishPondSounds.add(fishPondSoundData[i]);
		}
		
		shareSoundManager = this;
	}
	
	/**
	 * Uses the caller's AssetManager, which this class neither updates nor disposes, so the caller
	 * must pump its loading.
	 */
	public SoundManager(AssetManager assetManger) {
		isOwnAssetManger = false;
		this.assetManager = assetManger;
		
		soundCache = new HashMap<FarmSound, Sound>();
		farmWorldSounds = new ObjectSet<String>();
		
		for(int i=0, count=farmWorldSoundData.length; i<count; i++) {
			farmWorldSounds.add(farmWorldSoundData[i]);
		}
		
		fishPondSounds = new ObjectSet<String>();
		for(int i=0, count=fishPondSoundData.length; i<count; i++) {
			fishPondSounds.add(fishPondSoundData[i]);
		}
		
		shareSoundManager = this;
	}
	
	@Override
	public void initialSetting() {
	}
	
	@Override
	public void setData() {
	}
	
	@Override
	public void worldChangedUpdate() {
	}
	
	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
	}
	
	/**
	 * Clears the shared reference first. A borrowed AssetManager and its sounds are left for the
	 * caller to release.
	 */
	@Override
	public void dispose() {
		shareSoundManager = null;
		if(isOwnAssetManger) {
			assetManager.clear();
			assetManager.dispose();
		}
	}
	
	public void play(FarmSound farmSound) {
		play(farmSound, 1F);
	}

	public void play(FarmSound farmSound, float volume) {
		play(farmSound, volume, false);
	}
	
	/**
	 * Returns the libGDX sound instance id, or 0 when sound is disabled in GameSetting or the
	 * asset is not loaded yet. Nothing is queued for loading here, so a sound that is not loaded
	 * simply stays silent.
	 */
	public long play(FarmSound farmSound, float volume, boolean loop) {
		if(!GameSetting.isSoundEnable) return 0;
		Sound audio = soundCache.get(farmSound);
		if(audio==null) {
			if(assetManager.isLoaded(farmSound.getFileName())) {
				audio = assetManager.get(farmSound.getFileName(), Sound.class);
			}
			
			if(audio!=null) {
				soundCache.put(farmSound, audio);
			}
		}
		if(audio!=null) {
			// Clamps volume to 0.2..1: 0.05 plays at 0.2, 1.5 plays at 1, and 0.6 is unchanged.
			volume = volume<0.2F ? 0.2F : (volume>1 ? 1 : volume);
			long soundId = audio.play(volume);
			// Looping is set on this one instance id, so the caller must keep the returned id to
			// stop it.
			if(loop) {
				audio.setLooping(soundId, true);
			}
			return soundId;
		}
		return 0;
	}
	
	private void removeFromCache(FarmSound farmSound) {
		soundCache.remove(farmSound);
	}
	
	/**
	 * Only sounds already in soundCache can be stopped. After trySetSoundAssets unloads and prunes
	 * a sound, an id still held for it is ignored.
	 */
	public void stop(FarmSound farmSound, long soundId) {
		Sound audio = soundCache.get(farmSound);
		if(audio!=null) {
			audio.stop(soundId);
		}
	}
	
	/**
	 * Blocks until the logo sound is loaded so it can play at once. With an owned manager the
	 * argument is replaced by assetManager, and finishLoading also completes any other queued
	 * assets.
	 */
	public void tryLoadLogoSound(AssetManager assetManager) {
		if(isOwnAssetManger) assetManager = this.assetManager;
		assetManager.load(FarmSound.LOGO_SOUND.getFileName(), Sound.class);
		assetManager.finishLoading();
	}
	
	// worldType 0 loads the farm world sounds, anything else the fish pond sounds; sounds outside the set are unloaded
	public void trySetSoundAssets(int worldType, AssetManager assetManager) {
		if(isOwnAssetManger) assetManager = this.assetManager;
		ObjectSet<String> soundData = worldType==0 ? farmWorldSounds : fishPondSounds;
		FarmSound[] FarmSounds = FarmSound.values();
		for(FarmSound farmSound : FarmSounds) {
			if(soundData.contains(farmSound.toString())) {
				if(!assetManager.isLoaded(farmSound.getFileName())) {
					// Only queues the asset; it becomes playable once the manager's update reports
					// completion.
					assetManager.load(farmSound.getFileName(), Sound.class);
				}
			}else {
				if(assetManager.isLoaded(farmSound.getFileName())) assetManager.unload(farmSound.getFileName());
				// Dropping the cache entry keeps play from handing out a Sound whose asset was
				// just unloaded. It runs even when the sound was never loaded.
				removeFromCache(farmSound);
			}
		}
	}
	
	/**
	 * Advances an owned manager's queue and returns true once everything queued is loaded. With a
	 * borrowed manager it returns true at once, because the owner drives loading.
	 */
	public boolean update() {
		if(isOwnAssetManger) return assetManager.update();
		else return true;
	}
	
	/**
	 * Same as update, but an owned manager keeps loading for up to millis milliseconds in this
	 * call.
	 */
	public boolean update(int millis) {
		if(isOwnAssetManger) return assetManager.update(millis);
		else return true;
	}
}
