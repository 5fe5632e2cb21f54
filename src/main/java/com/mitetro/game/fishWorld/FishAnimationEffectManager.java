/*
 * Pools and spawns Spine-driven fish leap and water-spray effects in the fish world, and builds
 * fish skeletons for the UI. At construction it reads fish graphic data from a JSON asset into a
 * map keyed by modelId. Each fishId is shifted up by one so that pool slot 0 is kept for spray
 * effects. A leap request takes an idle effect from that fish's pool, or builds a new skeleton
 * whose skin is made once per fishId and cached, then adds it to world layer 3 with an immediate
 * splash and a delayed landing splash. Each effect counts down its delay in draw, plays its sound
 * once and animates; when the animation finishes it removes itself and goes back to its pool,
 * which lowers the jump count.
 */
package com.mitetro.game.fishWorld;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.AABBBoundingBox;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.world.WorldObjectSpine;

public class FishAnimationEffectManager {
	/**
	 * Values passed to setAnimation, so they follow the order of the animations array built for
	 * leap effects: index 0 is "leap_caught" and index 1 is "leap_normal".
	 */
	public final static int FISH_LEAP_CAUGHT = 0;
	public final static int FISH_LEAP_NORMAL = 1;
	
	/**
	 * Pool index for spray effects. It is also the fishId those effects carry, so putToPool can
	 * tell them apart from leaping fish.
	 */
	public final static int FISH_SPRAY = 0;
	
	/**
	 * Added to every fishId read from the data file, so fish ids start at 1 and never share pool 0
	 * with sprays.
	 */
	public final static int FISH_ID_BASE_INDEX = 1;
	
	private MedievalFarmGame game;
	
	/**
	 * Idle effects, indexed by fishId. An effect is popped out when shown and pushed back by
	 * putToPool when its animation ends.
	 */
	private Array<Array<FishAnimationEffectInWorld>> fishAnimationEffects;
	/**
	 * Skin cache indexed by fishId. An entry is built the first time a skeleton of that fish needs
	 * one, and all entries are set back to null by clearEffect.
	 */
	private Array<Skin> fishSkins;
	private ObjectMap<String, FishGraphicData> fishGraphicDatas;
	/**
	 * Slot names and their region attachment names, indexed by skeletonFormat. The two arrays run
	 * in parallel: row i of the second lists the attachments for slot i of the first.
	 */
	private Array<String[]> skeletonSlotNames;
	private Array<String[][]> skeletonRegionAttachNames;
	
	/**
	 * Leap effects started minus leap effects returned to their pool. Spray effects never change
	 * it.
	 */
	private int currentJumpFishCount;
	
	public FishAnimationEffectManager(MedievalFarmGame game) {
		currentJumpFishCount = 0;
		
		this.game = game;
		int totoalFishCount = 40;
		fishAnimationEffects = new Array<Array<FishAnimationEffectInWorld>>(totoalFishCount);
		fishSkins = new Array<Skin>(totoalFishCount);
		// Adds 50 slots, not 40, so any fishId from 0 to 49 can index both arrays. Array.get on a
		// larger id throws.
		for(int i = 0; i < totoalFishCount + 10; ++i) {
			fishAnimationEffects.add(new Array<FishAnimationEffectInWorld>());
			fishSkins.add(null);
		}
		fishGraphicDatas = new ObjectMap<String, FishGraphicData>(50);
		skeletonSlotNames = new Array<String[]>(6);
		skeletonRegionAttachNames = new Array<String[][]>(6);
		
		// Must run after the collections above exist, because it fills fishGraphicDatas and the
		// slot tables.
		setupFishData();
	}
	
	public void addWorldFishSprayEffect(int x, int y, float delayTime) {
		addWorldFishSprayEffect(3, x, y, delayTime, SoundManager.FarmSound.WATER_SPLASH_OPEN, -1f);
	}
	
	public void addWorldFishSprayEffect(int worldLayer, int x, int y, float delayTime) {
		addWorldFishSprayEffect(worldLayer, x, y, delayTime, SoundManager.FarmSound.WATER_SPLASH_OPEN, -1f);
	}
	
	/**
	 * @param animationPresetIndex	0: leap with caught, 1: free leap
	 */
	public void addWorldFishAnimationEffect(String modelId, int x, int y, boolean flip, int animationPresetIndex) {
		FishGraphicData fishGraphicData = fishGraphicDatas.get(modelId);
		int fishId = fishGraphicData.fishId;
		Array<FishAnimationEffectInWorld> fishEffectPool = fishAnimationEffects.get(fishId);
		
		FishAnimationEffectInWorld fishEffect;
		
		// A pooled effect already holds a skeleton with this fish's skin, so only new effects go
		// through skeleton and skin setup.
		if(fishEffectPool.size > 0) {
			fishEffect = fishEffectPool.pop();
		}
		else {
			SkeletonData skeletonData = game.getGraphicManager().getSkeletonData(fishGraphicData.skeletonName);
			com.badlogic.gdx.graphics.g2d.TextureAtlas textureAtlas = game.getGraphicManager().getTextureAtlas(fishGraphicData.textureAtlasName);
			Skeleton skeleton = new Skeleton(skeletonData);
			
			setSkeletonWithNewfishSkin(fishId, fishGraphicData.skeletonFormat, textureAtlas, skeletonData, skeleton);
			
			com.esotericsoftware.spine.Animation[] animations = {
					skeletonData.findAnimation("leap_caught"), 
					skeletonData.findAnimation("leap_normal"), 
			};
			
			WorldObjectSpine worldObjectSpine = new WorldObjectSpine(
					skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 0, 0);
			
			worldObjectSpine.setIsPreMultuplyAlpha(true);

			fishEffect = new FishAnimationEffectInWorld(game, this, fishId, worldObjectSpine);
		}

		fishEffect.setFlip(flip, false);
		fishEffect.getWorldObjectGraphicPart().setAnimation(animationPresetIndex);
		fishEffect.setPosition(x, y);
		// The landing splash sits one jump width away on the side the fish faces. For example, x =
		// 500 with no flip gives 500 - 182 = 318, and with flip it gives 682.
		int fishSprayX;
		if(flip) {
			fishSprayX = x + FishAnimationEffectInWorld.fishJumpWidth;
		}
		else {
			fishSprayX = x - FishAnimationEffectInWorld.fishJumpWidth;
		}
		
		if(animationPresetIndex == FISH_LEAP_NORMAL) {
			//landing splash, delayed by 1.2s
			fishEffect.autoAddToWorld(3, 0f, null, -1f);
			addWorldFishSprayEffect(3, fishSprayX, y, 1.2f, SoundManager.FarmSound.WATER_SPLASH_END, -1f);
		}
		else if(animationPresetIndex == FISH_LEAP_CAUGHT) {
			//landing splash, delayed by 2s
			fishEffect.autoAddToWorld(3, 0f, null, -1f);
			addWorldFishSprayEffect(3, fishSprayX, y, 2.0f, SoundManager.FarmSound.WATER_SPLASH_END, -1f);
		}
		else {
			// Any other preset still shows the fish, but it gets no landing splash.
			fishEffect.autoAddToWorld(3, 0f, null, -1f);
		}
		
		++currentJumpFishCount;
		// The opening splash plays at the jump start with no delay and uses the zoom-based volume,
		// because of the -1 volume.
		addWorldFishSprayEffect(3, x, y, 0f, SoundManager.FarmSound.WATER_SPLASH_OPEN, -1f);
	}
	
	/**
	 * Shows one spray animation at (x, y) on worldLayer. Its sound plays once delayTime has run
	 * out, and a negative soundVolume makes it use the screen's inverse zoom ratio instead.
	 */
	public void addWorldFishSprayEffect(int worldLayer, int x, int y, float delayTime, 
			SoundManager.FarmSound farmSound, float soundVolume) {
		Array<FishAnimationEffectInWorld> fishEffectPool = fishAnimationEffects.get(FISH_SPRAY);
		
		FishAnimationEffectInWorld fishEffect;
		
		if(fishEffectPool.size > 0) {
			fishEffect = fishEffectPool.pop();
		}
		else {
			SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("fish/fish-spray-effect");
			Skeleton skeleton = new Skeleton(skeletonData);
			
			com.esotericsoftware.spine.Animation[] animations = {
					skeletonData.findAnimation("animation"), 
			};
			
			WorldObjectSpine worldObjectSpine = new WorldObjectSpine(
					skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 0, 0);
			
			worldObjectSpine.setIsPreMultuplyAlpha(true);
			
			fishEffect = new FishAnimationEffectInWorld(game, this, FISH_SPRAY, worldObjectSpine);
		}
		
		fishEffect.getWorldObjectGraphicPart().setAnimation(0);
		fishEffect.setPosition(x, y);
		fishEffect.autoAddToWorld(worldLayer, delayTime, farmSound, soundVolume);
	}
	
	/**
	 * Drops every pooled effect and cached skin, so the next effects rebuild skeletons and skins.
	 * currentJumpFishCount is not touched.
	 */
	public void clearEffect() {
		for(int i = 0, size = fishAnimationEffects.size; i < size; ++i) {
			fishAnimationEffects.get(i).clear();
		}
		for(int i = 0, size = fishSkins.size; i < size; ++i) {
			fishSkins.set(i, null);
		}
	}
	
	/**
	 * Called only by an effect that has just left the world. Only leap effects lower the jump
	 * count, matching the increment in addWorldFishAnimationEffect.
	 */
	private void putToPool(FishAnimationEffectInWorld fishEffect, int fishId) {
		fishAnimationEffects.get(fishId).add(fishEffect);
		if(fishId != FISH_SPRAY) {
			--currentJumpFishCount;
		}
	}
	
	private void setupFishData() {
		JsonParser parser = game.getJsonParser();
		Gson gson = game.getGson();
		
		String fishDataJSONContent = game.getAssetManager().get("gameData/fishData.txt", String.class);
		com.google.gson.JsonElement jsonData = parser.parse(fishDataJSONContent);
		for(com.google.gson.JsonElement fishDataObject : jsonData.getAsJsonObject().get("fishDatas").getAsJsonArray()) {
			// Each entry in the "fishDatas" array becomes one FishGraphicData. If two entries
			// share a modelId, the later one replaces the earlier in the map.
			FishGraphicData fishGraphicData = gson.fromJson(fishDataObject, FishGraphicData.class);
			// A data id of 0 becomes pool and skin index 1.
			fishGraphicData.fishId += FISH_ID_BASE_INDEX;
			fishGraphicDatas.put(fishGraphicData.modelId, fishGraphicData);
		}
		
		String[] head_newSlotName = new String[]{
				"blink", "mouth", "pupil", "eyeball", "face", 
				"body", "top_first", "bottom_first", "blink2", "pupil2", 
				"eyeball2", "tail", "smoke_puff", "smoke_spin", "smoke_head", 
				"smoke_tail","poof5", "poof4", "poof3", "poof2", "poof",
		};
		
		// Has the same 21 rows as the slot list. Slots that end in 2 reuse the base attachment
		// names, "mouth" carries two attachments, and the five poof slots all use "poof".
		String[][] head_newSlotRegionAttachmentNames = new String[][]{
				{"blink"}, {"mouth_closed", "mouth_opened"}, {"pupil"}, {"eyeball"}, {"face"}, 
				{"body"}, {"top_first"}, {"bottom_first"}, {"blink"}, {"pupil"},
				{"eyeball"}, {"tail"}, {"smoke_puff",}, {"smoke_spin"}, {"smoke_head"}, 
				{"smoke_tail"}, {"poof",}, {"poof"}, {"poof"}, {"poof"}, {"poof"},
		};
		
		// Added as index 0, so skeletonFormat 0 is the only format these tables hold.
		this.skeletonSlotNames.add(head_newSlotName);
		this.skeletonRegionAttachNames.add(head_newSlotRegionAttachmentNames);
		
	}
	
	/**
	 * Makes an attachment whose name and texture region are both taken from regionAttachmentName
	 * in the given atlas. Size, offset and transform are left for the caller to copy in.
	 */
	private RegionAttachment createRegionAttachment(com.badlogic.gdx.graphics.g2d.TextureAtlas textureAtlas, String regionAttachmentName) {
		RegionAttachment ra = new RegionAttachment(regionAttachmentName);
	
		ra.setRegion(textureAtlas.findRegion(regionAttachmentName));
	
		return ra;
	}
	
	/**
	 * Builds one skin per fishId. It keeps the default skin's attachment values but takes its
	 * regions from the fish's own atlas. The skin is cached, and later skeletons of the same fish
	 * reuse it. If skeleton.getSkin() is not null, the skeleton is left as it is.
	 */
	private void setSkeletonWithNewfishSkin(int fishId, int skeletonFormat, com.badlogic.gdx.graphics.g2d.TextureAtlas textureAtlas, SkeletonData skeletonData, Skeleton skeleton) {
		Skin skin;
		
		// A skeleton that already has a skin is left alone, even when no skin is cached yet.
		if(fishSkins.get(fishId) == null && skeleton.getSkin() == null) {
			//there's no such skin yet
			int slotId = 0;
			RegionAttachment regionAttachment = null, originAttach;
			
			String[] newSlotName = skeletonSlotNames.get(skeletonFormat);
			String[][] newSlotRegionAttachmentNames = skeletonRegionAttachNames.get(skeletonFormat);
			
			//default skin will be used as a reference
			Skin defaultSkin = skeletonData.getDefaultSkin();
			
			skin = new Skin("new_skin");
			
			for(int i = 0, length = newSlotName.length; i < length; ++i) {
				// findSlot must find every listed slot in this skeleton, and the default skin must
				// hold a RegionAttachment of the same name on it, or the lookups below fail.
				slotId = skeletonData.findSlot(newSlotName[i]).getIndex();
				
				for(int j = 0, regionLength = newSlotRegionAttachmentNames[i].length; j < regionLength; ++j) {
					regionAttachment = createRegionAttachment(textureAtlas, newSlotRegionAttachmentNames[i][j]);
					originAttach = (RegionAttachment) defaultSkin.getAttachment(
							slotId, newSlotRegionAttachmentNames[i][j]);
					
					regionAttachment.setX(originAttach.getX());
					regionAttachment.setY(originAttach.getY());
					regionAttachment.setScaleX(originAttach.getScaleX());
					regionAttachment.setScaleY(originAttach.getScaleY());
					regionAttachment.setRotation(originAttach.getRotation());
					regionAttachment.setWidth(originAttach.getWidth());
					regionAttachment.setHeight(originAttach.getHeight());
					// Recomputes the attachment's vertex offsets from the values copied above, so
					// it must come after all the setters.
					regionAttachment.updateOffset();
					
					skin.addAttachment(slotId, newSlotRegionAttachmentNames[i][j], regionAttachment);
				}
				
			}
			
			skeleton.setSkin(skin);
			
			//backup skin
			fishSkins.set(fishId, skin);
		}
		else {
			if(skeleton.getSkin() == null) {
				skeleton.setSkin(fishSkins.get(fishId));
			}
		}

	}
	
	public FishGraphicData getFishGraphicData(String modelId) {
		return fishGraphicDatas.get(modelId);
	}
	
	/**
	 * Builds a new skeleton for UI use on each call and does not use the pools. Flip and root-bone
	 * scale are set before the skin is applied.
	 */
	public UISpineGraphic getFishUISpine(String modelId, float scale, boolean flip) {
		FishGraphicData fishGraphicData = fishGraphicDatas.get(modelId);
		int fishId = fishGraphicData.fishId;
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData(fishGraphicData.skeletonName);
		com.badlogic.gdx.graphics.g2d.TextureAtlas textureAtlas = game.getGraphicManager().getTextureAtlas(fishGraphicData.textureAtlasName);
		Skeleton skeleton = new Skeleton(skeletonData);
		skeleton.setFlipX(flip);
		skeleton.getRootBone().setScale(scale);
		
		setSkeletonWithNewfishSkin(fishId, fishGraphicData.skeletonFormat, textureAtlas, skeletonData, skeleton);
		
		// Animation indices for the returned graphic are 0 net_normal, 1 net_normal2, 2
		// net_collect and 3 leap_caught.
		com.esotericsoftware.spine.Animation[] animations = {
				skeletonData.findAnimation("net_normal"), 
				skeletonData.findAnimation("net_normal2"), 
				skeletonData.findAnimation("net_collect"), 
				skeletonData.findAnimation("leap_caught"), 
				
		};
		
		UISpineGraphic worldObjectSpine = new UISpineGraphic(
				skeleton, animations, game.getGraphicManager().getSkeletonRenderer());
		
		worldObjectSpine.setIsPreMultuplyAlpha(true);

		return worldObjectSpine;
	}
	
	public int getCurrentJumpFishCount() { return currentJumpFishCount; }
	
	/**
	 * Filled by Gson from one "fishDatas" entry, so field names must match the JSON keys.
	 * skeletonFormat picks a row of the slot tables, and fishId is shifted after parsing.
	 */
	public static class FishGraphicData {
		public String modelId;
		public String skeletonName;
		public String textureAtlasName;
		public int skeletonFormat;
		public int fishId;
		public String bgName;
		public String fhName;
		public float fhX;
		public float fhY;
		public int circleSizeIndex;
	}
	
	public static class FishAnimationEffectInWorld extends ImageObject {
		/**
		 * The horizontal distance from the jump start to the landing splash.
		 */
		public static final int fishJumpWidth = 182;
		
		private MedievalFarmGame game;
		
		private FishAnimationEffectManager fishAnimationEffectManager;
		
		/**
		 * Remembered from autoAddToWorld so the effect can remove itself from the same layer.
		 */
		private int layer;
		private float delayTime = 0f;
		private SoundManager.FarmSound farmSound = null;
		private float soundVolume = -1f;
		/**
		 * The pool this effect goes back to: FISH_SPRAY for sprays, or the fish's shifted id.
		 */
		private int fishId;
		private AABBBoundingBox aabb = new AABBBoundingBox();
		
		public FishAnimationEffectInWorld(MedievalFarmGame game, FishAnimationEffectManager fishAnimationEffectManager, 
				int fishId, WorldObjectSpine worldObjectSpine) {
			super(worldObjectSpine);
			this.game = game;
			this.fishAnimationEffectManager = fishAnimationEffectManager;
			this.fishId = fishId;
		}
		
		/**
		 * Resets delay and sound on every reuse, because pooled effects keep the values from their
		 * last run.
		 */
		private void autoAddToWorld(int worldLayer, float delayTime, SoundManager.FarmSound farmSound, float soundVolume) {
			this.delayTime = delayTime;
			this.farmSound = farmSound;
			this.soundVolume = soundVolume;
			game.getFishWorldManager().getFishWorld().addGameObject(this, worldLayer);
			layer = worldLayer;
		}
		
		private void autoRemoveFromWorld() {
			game.getFishWorldManager().getFishWorld().removeGameObject(this, layer);
			fishAnimationEffectManager.putToPool(this, fishId);
			// Cleared so that the countdown on the next reuse starts only from the delay given to
			// autoAddToWorld.
			delayTime = 0f;
		}

		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, float deltaTime, int zoneIndex) {
			// While the delay is still positive the effect draws nothing and its animation does
			// not advance. For example, a 1.2s delay at 0.1s frames stays hidden for 12 frames.
			delayTime -= deltaTime;
			if(delayTime > 0f) {
				return;
			}
			
			if(farmSound != null) {
				if(soundVolume < 0f) {
					game.getSoundManager().play(farmSound, game.getMainScreen().getInverseZoomRatio());
				}
				else {
					game.getSoundManager().play(farmSound, soundVolume);
				}
				// Cleared so the sound plays once per showing, not on every frame.
				farmSound = null;
			}
			
			worldObjectGraphicPart.update(deltaTime);
			
			worldObjectGraphicPart.draw(spriteBatch, deltaTime);
			
			// Finishing removes the effect and pools it during its own draw call.
			if(worldObjectGraphicPart.isAnimationFinished()) {
				autoRemoveFromWorld();
			}
		}

		@Override
		public boolean isInsideArea(int minx, int miny, int maxx, int maxy) {
			return aabb.isOverlapRegion(minx, miny, maxx, maxy);
		}
		
		@Override
		public void setPosition(int posx, int posy) {
			super.setPosition(posx, posy);
			// A fixed 400 by 400 box centred on the position is used for area tests. For example,
			// posx 100 gives x from -100 to 300.
			aabb.setPoints(posx - 200, posy - 200, posx + 200, posy + 200);
		}
	}
}
