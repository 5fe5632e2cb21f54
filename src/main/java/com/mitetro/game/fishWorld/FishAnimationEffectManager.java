package com.mitetro.game.fishWorld;

import c.b.a.j;
import c.b.a.m;
import c.b.a.p;
import c.b.a.s.g;
import c.c.d.e_2;
import c.c.d.o;

import com.badlogic.gdx.utils.a0;
import com.badlogic.gdx.utils.a_2;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.AABBBoundingBox;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.world.WorldObjectSpine;

/**
 * Plays fish jump and water spray effects and pools them so they can be reused. Pool slot 0 holds
 * spray effects. Slots from FISH_ID_BASE_INDEX upward hold jump effects, one slot per fish id.
 */
public class FishAnimationEffectManager {
	public final static int FISH_LEAP_CAUGHT = 0;
	public final static int FISH_LEAP_NORMAL = 1;
	
	public final static int FISH_SPRAY = 0;
	
	/**
	 * Fish ids from the data file are shifted up by this amount, so that no fish id lands on pool
	 * slot 0 (FISH_SPRAY).
	 */
	public final static int FISH_ID_BASE_INDEX = 1;
	
	private MedievalFarmGame game;
	
	private a_2<a_2<FishAnimationEffectInWorld>> fishAnimationEffects;
	private a_2<p> fishSkins;
	private a0<String, FishGraphicData> fishGraphicDatas;
	private a_2<String[]> skeletonSlotNames;
	private a_2<String[][]> skeletonRegionAttachNames;
	
	private int currentJumpFishCount;
	
	public FishAnimationEffectManager(MedievalFarmGame game) {
		currentJumpFishCount = 0;
		
		this.game = game;
		int totoalFishCount = 40;
		fishAnimationEffects = new a_2<a_2<FishAnimationEffectInWorld>>(totoalFishCount);
		fishSkins = new a_2<p>(totoalFishCount);
		// Fills 50 slots (40 + 10) in both lists. Pools and skins are indexed by fishId, so every
		// shifted fishId must stay below 50.
		for(int i = 0; i < totoalFishCount + 10; ++i) {
			fishAnimationEffects.add(new a_2<FishAnimationEffectInWorld>());
			fishSkins.add(null);
		}
		fishGraphicDatas = new a0<String, FishGraphicData>(50);
		skeletonSlotNames = new a_2<String[]>(6);
		skeletonRegionAttachNames = new a_2<String[][]>(6);
		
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
		// modelId must be one that setupFishData loaded from fishData.txt.
		FishGraphicData fishGraphicData = fishGraphicDatas.b(modelId);
		int fishId = fishGraphicData.fishId;
		a_2<FishAnimationEffectInWorld> fishEffectPool = fishAnimationEffects.get(fishId);
		
		FishAnimationEffectInWorld fishEffect;
		
		// Reuse a finished effect from this fish's pool if one exists. Otherwise build a new
		// skeleton for it.
		if(fishEffectPool.m > 0) {
			fishEffect = fishEffectPool.g();
		}
		else {
			m skeletonData = game.getGraphicManager().getSkeletonData(fishGraphicData.skeletonName);
			com.badlogic.gdx.graphics.g2d.p textureAtlas = game.getGraphicManager().getTextureAtlas(fishGraphicData.textureAtlasName);
			j skeleton = new j(skeletonData);
			
			setSkeletonWithNewfishSkin(fishId, fishGraphicData.skeletonFormat, textureAtlas, skeletonData, skeleton);
			
			// This order matches FISH_LEAP_CAUGHT = 0 and FISH_LEAP_NORMAL = 1, so
			// setAnimation(animationPresetIndex) picks the right leap.
			c.b.a.a_2[] animations = {
					skeletonData.a("leap_caught"), 
					skeletonData.a("leap_normal"), 
			};
			
			WorldObjectSpine worldObjectSpine = new WorldObjectSpine(
					skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 0, 0);
			
			worldObjectSpine.setIsPreMultuplyAlpha(true);

			fishEffect = new FishAnimationEffectInWorld(game, this, fishId, worldObjectSpine);
		}

		fishEffect.setFlip(flip, false);
		fishEffect.getWorldObjectGraphicPart().setAnimation(animationPresetIndex);
		fishEffect.setPosition(x, y);
		// The landing splash is fishJumpWidth (182) from the start, on the side the fish jumps
		// toward. For example, x = 500 gives 682 when flipped and 318 when not.
		int fishSprayX;
		if(flip) {
			fishSprayX = x + FishAnimationEffectInWorld.fishJumpWidth;
		}
		else {
			fishSprayX = x - FishAnimationEffectInWorld.fishJumpWidth;
		}
		
		// Each splash delay matches the length of its leap. Any other preset index gets no landing
		// splash.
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
			fishEffect.autoAddToWorld(3, 0f, null, -1f);
		}
		
		// This goes up for every jump and only comes back down in putToPool. Spray effects never
		// change it.
		++currentJumpFishCount;
		// The entry splash plays at once at the start point.
		addWorldFishSprayEffect(3, x, y, 0f, SoundManager.FarmSound.WATER_SPLASH_OPEN, -1f);
	}
	
	/**
	 * A soundVolume below zero means the volume follows the screen's inverse zoom ratio (see
	 * draw).
	 */
	public void addWorldFishSprayEffect(int worldLayer, int x, int y, float delayTime, 
			SoundManager.FarmSound farmSound, float soundVolume) {
		a_2<FishAnimationEffectInWorld> fishEffectPool = fishAnimationEffects.get(FISH_SPRAY);
		
		FishAnimationEffectInWorld fishEffect;
		
		if(fishEffectPool.m > 0) {
			fishEffect = fishEffectPool.g();
		}
		else {
			m skeletonData = game.getGraphicManager().getSkeletonData("fish/fish-spray-effect");
			j skeleton = new j(skeletonData);
			
			c.b.a.a_2[] animations = {
					skeletonData.a("animation"), 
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
	 * Empties the pools and the cached skins. Effects still in the world are left alone; they go
	 * back into the pools when they finish. currentJumpFishCount is not reset.
	 */
	public void clearEffect() {
		for(int i = 0, size = fishAnimationEffects.m; i < size; ++i) {
			fishAnimationEffects.get(i).clear();
		}
		for(int i = 0, size = fishSkins.m; i < size; ++i) {
			fishSkins.set(i, null);
		}
	}
	
	/**
	 * Only called by an effect as it leaves the world.
	 */
	private void putToPool(FishAnimationEffectInWorld fishEffect, int fishId) {
		fishAnimationEffects.get(fishId).add(fishEffect);
		if(fishId != FISH_SPRAY) {
			--currentJumpFishCount;
		}
	}
	
	/**
	 * Loads fish data, shifts each fishId by FISH_ID_BASE_INDEX, and registers one skeleton format
	 * at index 0. So skeletonFormat in the data must be 0.
	 */
	private void setupFishData() {
		o parser = game.getJsonParser();
		e_2 gson = game.getGson();
		
		String fishDataJSONContent = game.getAssetManager().get("gameData/fishData.txt", String.class);
		c.c.d.j jsonData = parser.a(fishDataJSONContent);
		for(c.c.d.j fishDataObject : jsonData.j().a("fishDatas").i()) {
			FishGraphicData fishGraphicData = gson.a(fishDataObject, FishGraphicData.class);
			fishGraphicData.fishId += FISH_ID_BASE_INDEX;
			fishGraphicDatas.b(fishGraphicData.modelId, fishGraphicData);
		}
		
		// This array and the next are parallel: entry i of the next array lists the region names
		// for slot i. Both must keep the same length and order.
		String[] head_newSlotName = new String[]{
				"blink", "mouth", "pupil", "eyeball", "face", 
				"body", "top_first", "bottom_first", "blink2", "pupil2", 
				"eyeball2", "tail", "smoke_puff", "smoke_spin", "smoke_head", 
				"smoke_tail","poof5", "poof4", "poof3", "poof2", "poof",
		};
		
		String[][] head_newSlotRegionAttachmentNames = new String[][]{
				{"blink"}, {"mouth_closed", "mouth_opened"}, {"pupil"}, {"eyeball"}, {"face"}, 
				{"body"}, {"top_first"}, {"bottom_first"}, {"blink"}, {"pupil"},
				{"eyeball"}, {"tail"}, {"smoke_puff",}, {"smoke_spin"}, {"smoke_head"}, 
				{"smoke_tail"}, {"poof",}, {"poof"}, {"poof"}, {"poof"}, {"poof"},
		};
		
		// The index an entry gets here is the skeletonFormat value that selects it.
		this.skeletonSlotNames.add(head_newSlotName);
		this.skeletonRegionAttachNames.add(head_newSlotRegionAttachmentNames);
		
	}
	
	/**
	 * The atlas region is looked up by the same name as the attachment.
	 */
	private g createRegionAttachment(com.badlogic.gdx.graphics.g2d.p textureAtlas, String regionAttachmentName) {
		g ra = new g(regionAttachmentName);
	
		ra.a(textureAtlas.b(regionAttachmentName));
	
		return ra;
	}
	
	/**
	 * Builds one skin per fishId. It keeps the default skin's attachment values but takes its
	 * regions from the fish's own atlas. The skin is cached, and later skeletons of the same fish
	 * reuse it. If skeleton.f() is not null, the skeleton is left as it is.
	 */
	private void setSkeletonWithNewfishSkin(int fishId, int skeletonFormat, com.badlogic.gdx.graphics.g2d.p textureAtlas, m skeletonData, j skeleton) {
		p skin;
		
		if(fishSkins.get(fishId) == null && skeleton.f() == null) {
			//there's no such skin yet
			int slotId = 0;
			g regionAttachment = null, originAttach;
			
			String[] newSlotName = skeletonSlotNames.get(skeletonFormat);
			String[][] newSlotRegionAttachmentNames = skeletonRegionAttachNames.get(skeletonFormat);
			
			//default skin will be used as a reference
			p defaultSkin = skeletonData.b();
			
			skin = new p("new_skin");
			
			// The default skin must contain every listed name in its slot, or originAttach is null
			// and the copy below fails.
			for(int i = 0, length = newSlotName.length; i < length; ++i) {
				slotId = skeletonData.g(newSlotName[i]);
				
				for(int j = 0, regionLength = newSlotRegionAttachmentNames[i].length; j < regionLength; ++j) {
					regionAttachment = createRegionAttachment(textureAtlas, newSlotRegionAttachmentNames[i][j]);
					originAttach = (g) defaultSkin.a(
							slotId, newSlotRegionAttachmentNames[i][j]);
					
					regionAttachment.f(originAttach.j());
					regionAttachment.g(originAttach.k());
					regionAttachment.c(originAttach.f());
					regionAttachment.d(originAttach.g());
					regionAttachment.b(originAttach.e());
					regionAttachment.e(originAttach.h());
					regionAttachment.a(originAttach.c());
					regionAttachment.l();
					
					skin.a(slotId, newSlotRegionAttachmentNames[i][j], regionAttachment);
				}
				
			}
			
			skeleton.a(skin);
			
			//backup skin
			fishSkins.set(fishId, skin);
		}
		else {
			// A skin is already cached for this fish, so only attach it.
			if(skeleton.f() == null) {
				skeleton.a(fishSkins.get(fishId));
			}
		}

	}
	
	public FishGraphicData getFishGraphicData(String modelId) {
		return fishGraphicDatas.b(modelId);
	}
	
	/**
	 * Builds a new UI graphic on every call; these are never pooled. Animation indexes 0 to 3
	 * follow the array order below.
	 */
	public UISpineGraphic getFishUISpine(String modelId, float scale, boolean flip) {
		FishGraphicData fishGraphicData = fishGraphicDatas.b(modelId);
		int fishId = fishGraphicData.fishId;
		m skeletonData = game.getGraphicManager().getSkeletonData(fishGraphicData.skeletonName);
		com.badlogic.gdx.graphics.g2d.p textureAtlas = game.getGraphicManager().getTextureAtlas(fishGraphicData.textureAtlasName);
		j skeleton = new j(skeletonData);
		skeleton.a(flip);
		skeleton.e().b(scale);
		
		setSkeletonWithNewfishSkin(fishId, fishGraphicData.skeletonFormat, textureAtlas, skeletonData, skeleton);
		
		c.b.a.a_2[] animations = {
				skeletonData.a("net_normal"), 
				skeletonData.a("net_normal2"), 
				skeletonData.a("net_collect"), 
				skeletonData.a("leap_caught"), 
				
		};
		
		UISpineGraphic worldObjectSpine = new UISpineGraphic(
				skeleton, animations, game.getGraphicManager().getSkeletonRenderer());
		
		worldObjectSpine.setIsPreMultuplyAlpha(true);

		return worldObjectSpine;
	}
	
	public int getCurrentJumpFishCount() { return currentJumpFishCount; }
	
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
	
	/**
	 * A pooled effect. It waits out its delay, plays its sound once, then removes itself and
	 * returns to its pool when the animation finishes.
	 */
	public static class FishAnimationEffectInWorld extends ImageObject {
		public static final int fishJumpWidth = 182;
		
		private MedievalFarmGame game;
		
		private FishAnimationEffectManager fishAnimationEffectManager;
		
		private int layer;
		private float delayTime = 0f;
		private SoundManager.FarmSound farmSound = null;
		private float soundVolume = -1f;
		private int fishId;
		private AABBBoundingBox aabb = new AABBBoundingBox();
		
		public FishAnimationEffectInWorld(MedievalFarmGame game, FishAnimationEffectManager fishAnimationEffectManager, 
				int fishId, WorldObjectSpine worldObjectSpine) {
			super(worldObjectSpine);
			this.game = game;
			this.fishAnimationEffectManager = fishAnimationEffectManager;
			this.fishId = fishId;
		}
		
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
			delayTime = 0f;
		}

		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.a_2 spriteBatch, float deltaTime, int zoneIndex) {
			// Nothing is updated or drawn until the delay has run out.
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
				// Cleared so the sound plays only once each time the effect is added.
				farmSound = null;
			}
			
			worldObjectGraphicPart.update(deltaTime);
			
			worldObjectGraphicPart.draw(spriteBatch, deltaTime);
			
			// Checked after drawing, so the last frame is still shown before the effect is pooled.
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
			// A 400x400 box centred on the position. For example, (500, 300) gives (300,
			// 100)-(700, 500).
			aabb.setPoints(posx - 200, posy - 200, posx + 200, posy + 200);
		}
	}
}
