/*
 * Holds UI and world texture atlases, Spine skeleton data with per-entity animation rows, and
 * particle effect pools, all taken from the CAssetManager. generalSetup reads UI atlases and
 * particle effects with get, as does startGameSetup for four atlases, so those files must be
 * loaded first. Other slots load on demand: each nested enum entry carries a path, a slot index,
 * setAssetLoader to queue its files and setData to fill its slots, and the skeleton-data and atlas
 * getters run these while a slot is still null. Animation getters only return the pre-allocated
 * row that setData fills, so a skeleton or atlas getter for that entry must run first.
 */
package com.mitetro.game.tool;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.mitetro.game.data.ItemDataHolder;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.loader.ParticleEffectLoader;
import com.mitetro.game.tool.loader.SkeletonDataLoader;
import com.mitetro.game.world.WorldObjectGraphicPart;

/**
 * All state lives in instance arrays whose lengths are fixed in the constructor and never grown,
 * so a constant or enum entry whose index is at or past an array's length makes setup or setData
 * throw ArrayIndexOutOfBoundsException.
 */
public class GraphicManager {
    /**
     * Indexes of the particle effect pools
     */
    public static final int TNT_EFFECT = 0;
    /**
     * Pool slots 0 to 7, 9 and 10 are filled by setupParticleEffect. Slot 8 is filled only when
     * the DE_V_WAGON decoration's setData runs. No code in this class fills slots 11 to 14 of the
     * 15-slot array, so getParticleEffect on any empty slot throws NullPointerException.
     */
    public static final int TRUCK_EFFECT = 1;
    public static final int LAUNCH_EFFECT = 2;
    public static final int DIAMOND_EFFECT = 3;
    public static final int C_PRO_EFFECTA = 4;
    public static final int C_PRO_EFFECTB = 5;
    public static final int FIREWORK_EFFECT = 6;
    /**
     * Here the declaration order and the values differ: this constant holds 8 and CHIMNEY_EFFECT
     * below holds 7. Only the numbers matter, because each constant is used purely as an array
     * index.
     */
    public static final int V_WAGON_EFFECT = 8;
    /**
     * The chimney pool is the one built with a different capacity and maximum (4 and 6), so it
     * keeps more freed copies than the pools built with 3 and 3.
     */
    public static final int CHIMNEY_EFFECT = 7;
    /**
     * Both bubble pools are built with capacity and maximum 1, so at most one freed copy of each
     * is kept. Obtaining a second copy while the first is still out builds a new one from the
     * template.
     */
    public static final int BUBBLE_IDLE  = 9;
    public static final int BUBBLE_PUSH  = 10;

    /**
     * Indexes of the UI texture atlases
     */
    public static final int UI_FANS = 0;
    /**
     * Every UI_ constant names a uiTextureAtlas slot that setupUIGraphic fills. None shares a
     * number with a UITextureAtlas enum index, so the eager slots and the on-demand slots never
     * overwrite one another. Slots 35 to 39, 44, 45, 108 and 109 belong to neither set.
     */
    public static final int UI_PRODUCT_A = 1;
    public static final int UI_PRODUCT_B = 2;
    public static final int UI_PRODUCT_C = 3;
    public static final int UI_PRODUCT_D = 4;
    /**
     * getItemGraphic uses ItemDataHolder.atlasId values directly as indexes into this array.
     * Renumbering any constant therefore changes which atlas the existing item ids reach, even
     * though nothing else in this class would break.
     */
    public static final int UI_PRODUCT_E = 72;
    public static final int UI_PRODUCT_EXP = 81;
    public static final int UI_PRODUCT_G = 84;
    public static final int UI_PRODUCT_H = 89;
    public static final int UI_PRODUCT_I = 100;
    public static final int UI_SHARE_A = 5;
    public static final int UI_SHARE_B = 6;
    public static final int UI_SHARE_C = 7;
    public static final int UI_SHARE_D = 8;
    public static final int UI_SHARE_E = 78;
    public static final int UI_SHARE_LITTLE = 9;
    public static final int UI_INFO = 10;
    public static final int UI_SHOP = 11;
    public static final int UI_BASE = 12;
    public static final int UI_LEVEL_UP = 13;
    public static final int UI_TRUCK_ORDER = 14;
    public static final int UI_FRIEND = 15;
    public static final int UI_ROAD_SHOP = 16;
    public static final int UI_FB_EN = 17;
    public static final int UI_ACHI = 18;
    public static final int UI_MASTERY = 19;
    public static final int UI_WOF = 20;
    public static final int UI_PRE_RANCH = 22;
    public static final int UI_PRE_ANIMAL = 21;
    public static final int UI_PRE_MACHINE = 23;
    public static final int UI_PRE_PLANT = 24;
    public static final int UI_PRE_MACHINE_B = 85;
    public static final int UI_PRE_DECORATION_A = 25;
    public static final int UI_PRE_DECORATION_B = 70;    
    public static final int UI_PRE_DECORATION_C = 71;
    public static final int UI_PRE_DECORATION_D = 82;
    public static final int UI_PRE_DECORATION_E = 98;
    public static final int UI_PRE_DECORATION_F = 102;
    public static final int UI_PRE_DECORATION_G = 106;
    public static final int UI_TOM = 26;
    public static final int UI_NEWS_A = 27;
    public static final int UI_NEWS_B = 28;
    public static final int UI_PAYMENT = 29;
    public static final int UI_DISCOUNT = 30;
    public static final int UI_SETTING = 31;
    public static final int UI_FLAG = 32;
    public static final int UI_TREASURE = 33;
    public static final int UI_NEWS_C = 34;

    /**
     * Each DECORATOR_ and DE_ number equals the index of the UITextureAtlas entry with the same
     * name plus _U, for example DE_BENCH and DE_BENCH_U are both 63. setupUIGraphic fills none of
     * them, so getUITextureAtlas(int) with one of these returns null until
     * getUITextureAtlas(UITextureAtlas) has loaded that entry.
     */
    public static final int DECORATOR_A = 40;
    public static final int DECORATOR_B = 41;
    public static final int DECORATOR_C = 42;
    public static final int DECORATOR_D = 43;
    public static final int DECORATOR_E = 53;
    public static final int DECORATOR_F = 55;
    public static final int DECORATOR_G = 54;
    public static final int DECORATOR_H = 56;
    public static final int DECORATOR_I = 57;
    public static final int DECORATOR_J = 58;
    public static final int DECORATOR_K = 59;
    public static final int DE_PAVILION_A = 60;
    public static final int DE_PAVILION_B = 61;
    public static final int DE_G_BENCH = 62;
    public static final int DE_BENCH = 63;
    public static final int DE_TOTAM = 64;

    public static final int UI_TRAIN = 46;
    public static final int UI_LEADER = 47;
    public static final int UI_GIFT = 48;
    public static final int UI_PAPER = 49;
    public static final int UI_LETTER = 50;
    public static final int UI_GIFT_B = 51;
    public static final int UI_SALE = 52;
    public static final int UI_LEVEL_INFO = 79;
    public static final int UI_AD = 80;
    public static final int UI_DIA_UNLOCK = 101;
    public static final int UI_GAME_PROMO = 107;

    public static final int UI_NEWS_D = 88;    

    /**
     * This field stays null until setCGraphicBundleData finds its data file already loaded.
     * tryCreateWOGraphicPart dereferences it without a check.
     */
    private CGraphicBundleData cGraphicBundleData;
    /**
     * How many atlas (UI) that we have in game
     */
    private int uiTextureAtlasNum = 110;
    /**
     * How many atlas that we have in game
     */
    private int worldTextureAtlasNum = 40;

    /**
     * Used only by the two item lookups, to reach the dynamic item data.
     */
    private MedievalFarmGame game;
    /**
     * Source of every asset held here. Its isLoaded, load, finishLoading and get calls drive both
     * the eager setup and the on-demand loading.
     */
    private CAssetManager assetManager;
    /**
     * Created once and returned by getSkeletonRenderer, so every caller draws with this same
     * renderer object and sees any setting another caller changed on it.
     */
    private SkeletonRenderer skeletonRenderer;

    /**
     * Indexed by the UI_, DECORATOR_ and DE_ constants and by the UITextureAtlas and
     * WorldTextureAtlas enum indexes. A null element means that atlas has not been fetched yet,
     * which is the test the enum-based atlas getters use.
     */
    private TextureAtlas[] uiTextureAtlas, worldTextureAtlas;
    /**
     * Each array has one element per enum index. An element is null until that entry's setData
     * stores the loaded skeleton, and the skeleton getters use that null test to decide whether to
     * load.
     */
    private SkeletonData[] machineSkeletonDatas, genBuildingSkeletonDatas, npcSkeletonDatas, animalSkeletonDatas, decorSkeletonDatas;
    /**
     * Each table has one row per enum index, and the meaning of each column is set separately by
     * each entry's setData. For example, column 1 is walk for the chicken but Idle2 for a cat. A
     * column an entry never writes stays null.
     */
    private Animation[][] machineAnimations, genBuildingAnimations, npcAnimations, animalAnimations, decorAnimations;
    /**
     * Each pool makes copies of one template ParticleEffect; getParticleEffect describes how those
     * copies are handed out and returned.
     */
    private ParticleEffectPool[] particleEffectPools;

    public GraphicManager(MedievalFarmGame game, CAssetManager assetManager){
        this.game = game;
        this.assetManager = assetManager;

        // The constructor loads nothing; it only allocates storage. generalSetup or startGameSetup
        // must run before UI atlases or particle pools are read.
        skeletonRenderer = new SkeletonRenderer();

        // Lengths 110 and 40 leave room above the highest indexes in use, which are 107 for UI
        // atlases and 36 for world atlases.
        uiTextureAtlas = new TextureAtlas[uiTextureAtlasNum];
        worldTextureAtlas = new TextureAtlas[worldTextureAtlasNum];

        machineSkeletonDatas = new SkeletonData[35];
        // Rows run up to index 33, and four columns is the most any MachineSpine setData writes.
        // Row 1 is written by no entry, because MA_BAKERY_SPINE is 0 and MA_FEEDMILL_SPINE is 2.
        machineAnimations = new Animation[35][4];

        genBuildingSkeletonDatas = new SkeletonData[25];
        // Five columns fit PLANT_NECTAR_SPINE, which fills columns 0 to 4. The 25 rows cover
        // building indexes 0 to 21.
        genBuildingAnimations = new Animation[25][5];

        npcSkeletonDatas = new SkeletonData[5];
        // Five rows hold the five NPCSpine entries. NPC_01_SPINE and NPC_03_SPINE fill only
        // columns 0 to 3, so column 4 of their rows stays null.
        npcAnimations = new Animation[5][5];

        animalSkeletonDatas = new SkeletonData[35];
        // Sixteen columns is exactly what ANIMAL_BEE_SPINE fills (0 to 15). An animal that needs a
        // seventeenth animation would throw ArrayIndexOutOfBoundsException in its setData unless
        // this width grows.
        animalAnimations = new Animation[35][16];

        decorSkeletonDatas = new SkeletonData[100];
        // DecorationSpine indexes run from 0 to 99 and use every one of these 100 rows, so adding
        // a decoration requires raising this length. setDataDefault writes only columns 0 and 1 of
        // each five-column row.
        decorAnimations = new Animation[100][5];

        particleEffectPools = new ParticleEffectPool[15];
    }

    /**
     * Return animations for animals in the farm
     */
    private Animation[][] getAnimalAnimations(){
        // Returns the live array, not a copy, which is what lets AnimalSpine.setData store
        // skeletons and animations directly into this manager. The other private getters below do
        // the same for their own enums.
        return animalAnimations;
    }

    /**
     * Return spines for animals in the farm
     */
    private SkeletonData[] getAnimalSkeletonDatas(){
        return animalSkeletonDatas;
    }

    private Animation[][] getDecorAnimations(){
        return decorAnimations;
    }

    private SkeletonData[] getDecorSkeletonDatas(){
        return decorSkeletonDatas;
    }

    private Animation[][] getGenBuildingAnimations(){
        return genBuildingAnimations;
    }

    private SkeletonData[] getGenBuildingSkeletonDatas(){
        return genBuildingSkeletonDatas;
    }

    private Animation[][] getMachineAnimations(){
        return machineAnimations;
    }

    private SkeletonData[] getMachineSkeletonDatas(){
        return machineSkeletonDatas;
    }

    /**
     * Only WorldTextureAtlas.setData calls this, and it writes the loaded atlas into its slot of
     * this array.
     */
    private TextureAtlas[] getWorldTextureAtlases(){
        return worldTextureAtlas;
    }
    
    private void setCGraphicBundleData(){
        // The bundle data is optional at this point. If its file is not loaded, the field stays
        // null and no error is raised, so a later tryCreateWOGraphicPart call throws
        // NullPointerException.
        String dataPath = "gameData/CGraphicBundleData.txt";
        if(assetManager.isLoaded(dataPath)){
            cGraphicBundleData = assetManager.get(dataPath, CGraphicBundleData.class);
            // The bundle data receives a back-reference to this manager. Because generalSetup
            // calls this method last, the UI atlases and particle pools are already filled when
            // the manager is handed over.
            cGraphicBundleData.setGraphicManager(this);
        }
    }

    private void setupParticleEffect(){
        // Each get here requires its effect to be loaded already, and each pool keeps the returned
        // effect as its template. Most pools use 3 for both the initial capacity and the maximum
        // number of freed copies kept.
        ParticleEffect particleEffect = assetManager.get("particle/bomb-effect", ParticleEffect.class);
        particleEffectPools[TNT_EFFECT] = new ParticleEffectPool(particleEffect, 3, 3);

        particleEffect = assetManager.get("particle/useDiamond-effect", ParticleEffect.class);
        particleEffectPools[TRUCK_EFFECT] = new ParticleEffectPool(particleEffect, 3, 3);

        particleEffect = assetManager.get("particle/launch-effect", ParticleEffect.class);
        particleEffectPools[LAUNCH_EFFECT] = new ParticleEffectPool(particleEffect, 3, 3);

        particleEffect = assetManager.get("particle/useDiamond-effect", ParticleEffect.class);
        particleEffectPools[DIAMOND_EFFECT] = new ParticleEffectPool(particleEffect, 3, 3);
        
        particleEffect = assetManager.get("particle/c-pro-effect-a", ParticleEffect.class);
        particleEffectPools[C_PRO_EFFECTA] = new ParticleEffectPool(particleEffect, 3, 3);

        particleEffect = assetManager.get("particle/c-pro-effect-b", ParticleEffect.class);
        particleEffectPools[C_PRO_EFFECTB] = new ParticleEffectPool(particleEffect, 3, 3);

        particleEffect = assetManager.get("particle/firework-effect", ParticleEffect.class);
        particleEffectPools[FIREWORK_EFFECT] = new ParticleEffectPool(particleEffect, 3, 3);

        particleEffect = assetManager.get("particle/chimney-effect", ParticleEffect.class);
        // The chimney pool starts with room for 4 and keeps up to 6 freed effects. This lets
        // several chimney copies be returned and reused before new ones have to be built.
        particleEffectPools[CHIMNEY_EFFECT] = new ParticleEffectPool(particleEffect, 4, 6);

        particleEffect = assetManager.get("particle/bubble_idle", ParticleEffect.class);
        particleEffectPools[BUBBLE_IDLE] = new ParticleEffectPool(particleEffect, 1, 1);

        particleEffect = assetManager.get("particle/bubble_push", ParticleEffect.class);
        particleEffectPools[BUBBLE_PUSH] = new ParticleEffectPool(particleEffect, 1, 1);
    }
    

    private void setupUIGraphic(){
        // Every slot here is filled by get, never load, so each of these atlas files must have
        // finished loading before generalSetup runs. A missing file stops the method at that get,
        // and the slots after it stay unfilled.
        uiTextureAtlas[UI_FANS] = assetManager.get("UI/ui-fans.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRODUCT_A] = assetManager.get("item/product-a.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRODUCT_B] = assetManager.get("item/product-b.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRODUCT_C] = assetManager.get("item/product-c.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRODUCT_D] = assetManager.get("item/product-d.txt", TextureAtlas.class);
        // The product atlases are spread over slots 1 to 4, 72, 81, 84, 89 and 100, following
        // their constants rather than one contiguous range.
        uiTextureAtlas[UI_PRODUCT_E] = assetManager.get("item/product-e.txt", TextureAtlas.class);

        uiTextureAtlas[UI_PRODUCT_EXP] = assetManager.get("item/product-exp.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRODUCT_G] = assetManager.get("item/product-g.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRODUCT_H] = assetManager.get("item/product-h.txt", TextureAtlas.class);

        uiTextureAtlas[UI_SHARE_A] = assetManager.get("UI/ui-share-a.txt", TextureAtlas.class);
        uiTextureAtlas[UI_SHARE_B] = assetManager.get("UI/ui-share-b.txt", TextureAtlas.class);
        uiTextureAtlas[UI_SHARE_C] = assetManager.get("UI/ui-share-c.txt", TextureAtlas.class);
        uiTextureAtlas[UI_SHARE_D] = assetManager.get("UI/ui-share-d.txt", TextureAtlas.class);
        uiTextureAtlas[UI_SHARE_E] = assetManager.get("UI/ui-share-e.txt", TextureAtlas.class);
        uiTextureAtlas[UI_SHARE_LITTLE] = assetManager.get("UI/ui-share-little.txt", TextureAtlas.class);

        uiTextureAtlas[UI_INFO] = assetManager.get("UI/ui-info.txt", TextureAtlas.class);
        uiTextureAtlas[UI_SHOP] = assetManager.get("UI/ui-shop.txt", TextureAtlas.class);
        uiTextureAtlas[UI_BASE] = assetManager.get("UI/ui-base.txt", TextureAtlas.class);
        uiTextureAtlas[UI_LEVEL_UP] = assetManager.get("UI/ui-levelup.txt", TextureAtlas.class);
        uiTextureAtlas[UI_TRUCK_ORDER] = assetManager.get("UI/ui-truck-order.txt", TextureAtlas.class);
        uiTextureAtlas[UI_FRIEND] = assetManager.get("UI/ui-friend.txt", TextureAtlas.class);
        uiTextureAtlas[UI_ROAD_SHOP] = assetManager.get("UI/ui-road-shop.txt", TextureAtlas.class);
        uiTextureAtlas[UI_FB_EN] = assetManager.get("UI/ui-fb-en.txt", TextureAtlas.class);
        uiTextureAtlas[UI_ACHI] = assetManager.get("UI/ui-achi.txt", TextureAtlas.class);
        uiTextureAtlas[UI_MASTERY] = assetManager.get("UI/ui-mastery.txt", TextureAtlas.class);
        uiTextureAtlas[UI_WOF] = assetManager.get("UI/ui-wof.txt", TextureAtlas.class);
        
        // UI_PRE_RANCH is slot 22 and UI_PRE_ANIMAL is 21. Each assignment goes by the constant's
        // value, so the order these two appear in here has no effect.
        uiTextureAtlas[UI_PRE_RANCH] = assetManager.get("UI/preview-ranch.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRE_ANIMAL] = assetManager.get("UI/preview-animal.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRE_MACHINE] = assetManager.get("UI/preview-machine.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRE_PLANT] = assetManager.get("UI/preview-plant.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRE_MACHINE_B] = assetManager.get("UI/preview-machine-b.txt", TextureAtlas.class);

        uiTextureAtlas[UI_PRE_DECORATION_A] = assetManager.get("UI/preview-decoration-a.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRE_DECORATION_B] = assetManager.get("UI/preview-decoration-b.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRE_DECORATION_C] = assetManager.get("UI/preview-decoration-c.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRE_DECORATION_D] = assetManager.get("UI/preview-decoration-d.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRE_DECORATION_E] = assetManager.get("UI/preview-decoration-e.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRE_DECORATION_F] = assetManager.get("UI/preview-decoration-f.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRE_DECORATION_G] = assetManager.get("UI/preview-decoration-g.txt", TextureAtlas.class);

        uiTextureAtlas[UI_TOM] = assetManager.get("UI/ui-tom.txt", TextureAtlas.class);
        uiTextureAtlas[UI_NEWS_A] = assetManager.get("UI/ui-news-a.txt", TextureAtlas.class);
        uiTextureAtlas[UI_NEWS_B] = assetManager.get("UI/ui-news-b.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PAPER] = assetManager.get("UI/ui-paper.txt", TextureAtlas.class);
        uiTextureAtlas[UI_NEWS_C] = assetManager.get("UI/ui-news-c.txt", TextureAtlas.class);
        uiTextureAtlas[UI_NEWS_D] = assetManager.get("UI/ui-news-d.txt", TextureAtlas.class);

        uiTextureAtlas[UI_PAYMENT] = assetManager.get("UI/ui-payment.txt", TextureAtlas.class);
        uiTextureAtlas[UI_DISCOUNT] = assetManager.get("UI/ui-discount.txt", TextureAtlas.class);
        uiTextureAtlas[UI_SETTING] = assetManager.get("UI/ui-setting.txt", TextureAtlas.class);
        uiTextureAtlas[UI_FLAG] = assetManager.get("UI/ui-flag.txt", TextureAtlas.class);
        uiTextureAtlas[UI_TREASURE] = assetManager.get("UI/ui-treasure.txt", TextureAtlas.class);

        // Slots 46 to 52 are filled here, except UI_PAPER (49), which is assigned among the news
        // atlases above. Where a slot is filled depends only on its number.
        uiTextureAtlas[UI_TRAIN] = assetManager.get("UI/ui-train.txt", TextureAtlas.class);
        uiTextureAtlas[UI_LEADER] = assetManager.get("UI/ui-leader.txt", TextureAtlas.class);
        uiTextureAtlas[UI_GIFT] = assetManager.get("UI/ui-gift.txt", TextureAtlas.class);
        uiTextureAtlas[UI_LETTER] = assetManager.get("UI/ui-letter.txt", TextureAtlas.class);
        uiTextureAtlas[UI_GIFT_B] = assetManager.get("UI/ui-gift-b.txt", TextureAtlas.class);
        uiTextureAtlas[UI_SALE] = assetManager.get("UI/ui-sale.txt", TextureAtlas.class);

        uiTextureAtlas[UI_LEVEL_INFO] = assetManager.get("UI/ui-levelInfo.txt", TextureAtlas.class);
        uiTextureAtlas[UI_AD] = assetManager.get("UI/ui-ad.txt", TextureAtlas.class);
        uiTextureAtlas[UI_PRODUCT_I] = assetManager.get("item/product-i.txt", TextureAtlas.class);
        uiTextureAtlas[UI_DIA_UNLOCK] = assetManager.get("UI/ui-dia-mine-unlock.txt", TextureAtlas.class);
        uiTextureAtlas[UI_GAME_PROMO] = assetManager.get("UI/ui-game-promo.txt", TextureAtlas.class);        
    }

    private void setupNPCGraphic(){
    }

    public void generalSetup(){
        // Of these calls, only the last depends on order: setCGraphicBundleData hands this manager
        // to the bundle data after the UI atlases and pools exist.
        setupUIGraphic();
        setupNPCGraphic();
        setupParticleEffect();
        setCGraphicBundleData();
    }


    /**
     * Return animations for an animal, loading its spine on first use
     * @param animalSpine spine of the animal
     */
    public Animation[] getAnimalAnimation(AnimalSpine animalSpine){
        int index = animalSpine.getIndex();
        // The constructor gives every index its own Animation[16] row, and nothing in this class
        // replaces a row, so this test is false and the row is returned at once. Its entries stay
        // null until AnimalSpine.setData runs through getAnimalSkeletonData or
        // getAnimalTextureAtlas. Because the same row object is filled in place, a caller that
        // kept the row sees the animations once that happens.
        if(animalAnimations[index] == null){
            if (!assetManager.isLoaded(animalSpine.getFilePath())){
                animalSpine.setAssetLoader(assetManager);
                assetManager.finishLoading();
                animalSpine.setData(this, assetManager);
            }
            if(animalAnimations[index]== null){
                animalSpine.setData(this, assetManager);

            }

        }

        // Column meaning depends on the entry. For example, column 0 is starve_A for the chicken
        // but Big_Idle_1 for a horse, and any column an entry never fills is null.
        return animalAnimations[index];
    }

    /**
     * Return skeleton data for an animal, loading its spine on first use
     * @param animalSpine spine of the animal
     */
    public SkeletonData getAnimalSkeletonData(AnimalSpine animalSpine) {
        int index = animalSpine.getIndex();
        // Worked case, ANIMAL_COW_SPINE: index 1 is null on the first call. If character/ranch-cow
        // is not loaded, setAssetLoader queues character/ranch-cow.txt and the skeleton at scale
        // 1.0, finishLoading completes them, and setData stores slot 1 and animation columns 0 to
        // 7. Later calls find slot 1 set and return it without touching the asset manager.
        if (animalSkeletonDatas[index] == null) {
            // The check uses the bare entry path, which is the key setAssetLoader loads the
            // skeleton under; the atlas is loaded under the same path plus .txt.
            if (!assetManager.isLoaded(animalSpine.getFilePath())){
                animalSpine.setAssetLoader(assetManager);
                // finishLoading has to complete the queued files before setData runs, because
                // setData reads them with get.
                assetManager.finishLoading();
                animalSpine.setData(this, assetManager);
            }
            // This covers a skeleton file that was already loaded elsewhere: the branch above was
            // skipped, but the slot is still empty, so setData reads the loaded skeleton and fills
            // the slot. After setData has filled the slot in the branch above, this test is false
            // and setData does not run twice.
            if(animalSkeletonDatas[index]== null){
                animalSpine.setData(this, assetManager);

            }

        }
        return animalSkeletonDatas[index];
    }

    /**
     * Return atlas
     * @param animalSpine spine of the animal
     */
    public TextureAtlas getAnimalTextureAtlas(AnimalSpine animalSpine){
        
        
        // This check is keyed on the skeleton path, not the atlas. When the skeleton is absent,
        // both files are queued, and setData also fills the animal's skeleton slot and animation
        // row as a side effect. When the skeleton is already loaded, nothing is queued and the
        // atlas is read directly.
        if(!assetManager.isLoaded(animalSpine.getFilePath())){
            animalSpine.setAssetLoader(assetManager);
            assetManager.finishLoading();
            animalSpine.setData(this, assetManager);

        }
        
        // The atlas is stored under the entry path plus .txt, the name setAssetLoader loaded it
        // under.
        return assetManager.get(animalSpine.getFilePath()+".txt", TextureAtlas.class);
    }

    public Animation[] getDecorAnimation(DecorationSpine decorationSpine){
        int index = decorationSpine.getIndex();
        // Rows here are pre-allocated Animation[5] arrays, so this test is false and the row is
        // returned at once. Columns 0 and 1 are set only after getDecorSkeletonData has run the
        // entry's setData.
        if(decorAnimations[index] == null){
            if (!assetManager.isLoaded(decorationSpine.getFilePath())){
                decorationSpine.setAssetLoader(assetManager);
                assetManager.finishLoading();
                decorationSpine.setData(this, assetManager);
            }
            if(decorAnimations[index]== null){
                decorationSpine.setData(this, assetManager);

            }

        }

        return decorAnimations[index];
    }

    /**
     * Return skeleton data for a decoration
     * @param decorationSpine spine of the decoration
     */
    public SkeletonData getDecorSkeletonData(DecorationSpine decorationSpine) {
        int index = decorationSpine.getIndex();
        // The first call for an entry loads its atlas and skeleton and runs setData. DE_V_WAGON
        // also loads and pools its particle effect along this same path.
        if (decorSkeletonDatas[index] == null) {
            if (!assetManager.isLoaded(decorationSpine.getFilePath())){
                decorationSpine.setAssetLoader(assetManager);
                assetManager.finishLoading();
                decorationSpine.setData(this, assetManager);
            }
            if(decorSkeletonDatas[index]== null){
                decorationSpine.setData(this, assetManager);

            }

        }
        return decorSkeletonDatas[index];
    }


    /**
     * Return the loaded asset of the big head
     * @param filePath path of head
     */
    public com.badlogic.gdx.graphics.Texture getFishBigHead(String filePath){

        // No loading happens here: get needs the texture at filePath to be loaded already.
        return assetManager.get(filePath, com.badlogic.gdx.graphics.Texture.class);
    }


    public Animation[] getGenBuildingAnimation(GeneralBuildingSpine general) {
        int index = general.getIndex();
        // The constructor allocates every row, so this returns the Animation[5] row at once.
        // getGenBuildingSkeletonData or getGenBuildingTextureAtlas fills it for the entry.
        if(genBuildingAnimations[index] == null){
            if (!assetManager.isLoaded(general.getFilePath())){
                general.setAssetLoader(assetManager);
                assetManager.finishLoading();
                general.setData(this, assetManager);
            }
            if(genBuildingAnimations[index]== null){
                general.setData(this, assetManager);

            }

        }

        return genBuildingAnimations[index];
    }

    /**
     * Return skeleton data for a general building
     * @param general spine of the building
     */
    public SkeletonData getGenBuildingSkeletonData(GeneralBuildingSpine general) {
        int index = general.getIndex();
        // Example, SILO_SPINE at index 3: the first call queues building/silo.txt and
        // building/silo at scale 1.25, waits for them, and setData fills slot 3 with idle_a in
        // column 0 and push in column 1. Columns 2 to 4 stay null.
        if (genBuildingSkeletonDatas[index] == null) {
            if (!assetManager.isLoaded(general.getFilePath())){
                general.setAssetLoader(assetManager);
                assetManager.finishLoading();
                general.setData(this, assetManager);
            }
            if(genBuildingSkeletonDatas[index]== null){
                general.setData(this, assetManager);

            }

        }
        return genBuildingSkeletonDatas[index];
    }


    public TextureAtlas getGenBuildingTextureAtlas(GeneralBuildingSpine filePath) {
        // The parameter is the enum entry despite its name. As in the animal version, this checks
        // the skeleton path, and when it loads, setData also fills the building's skeleton slot
        // and animation row.
        if (!assetManager.isLoaded(filePath.getFilePath())){
            filePath.setAssetLoader(assetManager);
            assetManager.finishLoading();
            filePath.setData(this, assetManager);
        }
        return assetManager.get(filePath.getFilePath()+".txt", TextureAtlas.class);
    }


    /**
     * Return the region of an item, or the default product region when the item has no atlas
     */
    public Sprite getItemGraphic(String itemId) {
        Sprite atlasRegion;

        // The item data is looked up again on every call. A null result goes to the fallback
        // branch.
        ItemDataHolder itemDataHolder = game.getDataManager().getDynamicDataManager().getItemData(itemId);
        // An atlasId of 0 is treated as "no atlas", which also means slot 0 (UI_FANS) can never be
        // reached through item data. Example: an item with atlasId 72 takes its graphicName from
        // the item/product-e.txt atlas, while atlasId 0 or a missing item falls back to region
        // product-01-01 of item/product-a.txt.
        if (itemDataHolder != null && itemDataHolder.atlasId != 0) {
            String graphicName = itemDataHolder.graphicName;
            // createSprite builds a new Sprite on each call and returns null if the atlas has no
            // region with that name. An atlasId that points at an unfilled slot throws
            // NullPointerException, and one of 110 or more throws ArrayIndexOutOfBoundsException.
            atlasRegion = uiTextureAtlas[itemDataHolder.atlasId].createSprite(graphicName);
        } else {
            // The fallback requires slot 1 to have been filled by setupUIGraphic.
            atlasRegion = uiTextureAtlas[GraphicManager.UI_PRODUCT_A].createSprite("product-01-01");
        }
        return atlasRegion;
    }



    /**
     * Return the sprite of an item, or the default product sprite when the item has no atlas
     */
    public TextureRegion getItemGraphic_TR(String itemId) {
        TextureRegion atlasRegion;

        ItemDataHolder itemDataHolder = game.getDataManager().getDynamicDataManager().getItemData(itemId);
        if (itemDataHolder != null && itemDataHolder.atlasId != 0) {
            String graphicName = itemDataHolder.graphicName;
            // findRegion returns the atlas's own region object rather than a new one, so a change
            // a caller makes to it affects every other user of that region. It returns null when
            // the name is missing. Fallback and index handling match getItemGraphic.
            atlasRegion = uiTextureAtlas[itemDataHolder.atlasId].findRegion(graphicName);
        } else {
            atlasRegion = uiTextureAtlas[GraphicManager.UI_PRODUCT_A].findRegion("product-01-01");
        }
        return atlasRegion;
    }



    /**
     * Return animations for each machine
     * @param machineSpine this is enum help return index for array on machine graphic bundle data
     */
    public Animation[] getMachineAnimation(MachineSpine machineSpine){
        int index = machineSpine.getIndex();
        // Rows are pre-allocated four-column arrays, so the row comes back at once and is filled
        // only after getMachineSkeletonData has run setData for this machine. Apart from the two
        // beehive entries, column 0 is idle, columns 1 and 2 hold push animations, and column 3 is
        // working.
        if(machineAnimations[index] == null){
            if (!assetManager.isLoaded(machineSpine.getFilePath())){
                machineSpine.setAssetLoader(assetManager);
                assetManager.finishLoading();
                machineSpine.setData(this, assetManager);
            }
            if(machineAnimations[index]== null){
                machineSpine.setData(this, assetManager);

            }

        }
        return machineAnimations[index];
    }

    /**
     * Return skeleton data for each machine
     * @param machineSpine this is enum help return index for array on machine graphic bundle data
     */
    public SkeletonData getMachineSkeletonData(MachineSpine machineSpine) {
        int index = machineSpine.getIndex();
        // The first call for an index loads the machine's atlas and skeleton and runs setData.
        // That override calls setData3, setData3Special or setData4, or, for the two beehive
        // entries, fills its own columns inline.
        if (machineSkeletonDatas[index] == null) {
            if (!assetManager.isLoaded(machineSpine.getFilePath())){
                machineSpine.setAssetLoader(assetManager);
                assetManager.finishLoading();
                machineSpine.setData(this, assetManager);

            }

            if(machineSkeletonDatas[index]== null){
                machineSpine.setData(this, assetManager);

            }

        }
        return machineSkeletonDatas[index];
    }

    /**
     * Return animations for an npc
     * @param filePath spine of the npc
     */
    public Animation[] getNPCAnimation(NPCSpine filePath){

        int index = filePath.getIndex();
        // The constructor allocates all five rows, and the array is exposed only through
        // getNPCAnimations. A row is therefore null here only if a caller replaced it; otherwise
        // the row is returned at once and getNPCSkeletonData fills it.
        if(npcAnimations[index] == null){
            if (!assetManager.isLoaded(filePath.getFilePath())){
                filePath.setAssetLoader(assetManager);
                assetManager.finishLoading();
                filePath.setData(this, assetManager);
            }
            if(npcAnimations[index]== null){
                filePath.setData(this, assetManager);

            }

        }

        return npcAnimations[index];
    }

    /**
     * Return animations
     */
    public Animation[][] getNPCAnimations(){
        // Returns the live array. NPCSpine.setData writes through it, and any write a caller makes
        // changes what getNPCAnimation returns.
        return npcAnimations;
    }

    /**
     * Return skeleton data for each npc
     * @param filePath spine of the npc
     */
    public SkeletonData getNPCSkeletonData(NPCSpine filePath) {
        int index = filePath.getIndex();

        // Example, NPC_TOM_SPINE at index 3: the first call queues character/npc_04.txt and
        // character/npc_04 at scale 0.7, then fills slot 3 and columns 0 to 4.
        if (npcSkeletonDatas[index] == null) {
            if (!assetManager.isLoaded(filePath.getFilePath())){
                filePath.setAssetLoader(assetManager);
                assetManager.finishLoading();
                filePath.setData(this, assetManager);
            }
            if(npcSkeletonDatas[index]== null){
                filePath.setData(this, assetManager);
            }

        }

        return npcSkeletonDatas[index];
    }

    /**
     * Return array skeleton datas
     */
    public SkeletonData[] getNPCSkeletonDatas(){
        // Live array that NPCSpine.setData uses to store each loaded skeleton.
        return npcSkeletonDatas;
    }

    /**
     * Return a pooled particle effect
     */
    public ParticleEffectPool.PooledEffect getParticleEffect(int index){
        // obtain hands out a free effect from the pool, or builds a new copy of the template when
        // none is free. The caller returns it with free() on the effect so it can be reused. An
        // index whose slot is still null (8 before DE_V_WAGON loads, or 11 to 14) throws
        // NullPointerException, and one outside 0 to 14 throws ArrayIndexOutOfBoundsException.
        return particleEffectPools[index].obtain();
    }

    /**
     * Return effect pool
     */
    public ParticleEffectPool[] getParticleEffectPool(){
        // Live array; DE_V_WAGON.setData writes its pool into slot 8 through this.
        return particleEffectPools;
    }

    /**
     * Return SkeletonData by path, make sure is was been load before calling this func
     * @param path path to file
     */
    public SkeletonData getSkeletonData(String path){
        // This bypasses the enum slots entirely, so nothing it returns is stored in the skeleton
        // arrays.
        return assetManager.get(path, SkeletonData.class);
    }


    /**
     * Return single renderer
     */
    public SkeletonRenderer getSkeletonRenderer(){
        return skeletonRenderer;
    }

    /**
     * Return atlas
     */
    public TextureAtlas getTextureAtlas(String filePath){
        // The atlas is loaded on demand but not stored in any slot, so every call goes back to the
        // asset manager.
        if(!assetManager.isLoaded(filePath)){
            assetManager.load(filePath, TextureAtlas.class);
        }
        // finishLoading runs on every call, even when the atlas was already loaded, before the
        // get.
        assetManager.finishLoading();
        return assetManager.get(filePath, TextureAtlas.class);
    }

    public ParticleEffect getTreasureEffect() {
        // Returns the loaded effect asset itself, not a pooled copy, and expects
        // particle/star-effect to be loaded already.
        return assetManager.get("particle/star-effect", ParticleEffect.class);
    }


    /**
     * Return atlas
     */
    public TextureAtlas getUITextureAtlas(int index){
        // A plain array read with no loading. Slots filled by setupUIGraphic are ready after
        // generalSetup, but the DECORATOR_ and DE_ slots stay null until
        // getUITextureAtlas(UITextureAtlas) runs for them.
        return uiTextureAtlas[index];
    }

    /**
     * Return all texture atlas used for UI
     */
    public TextureAtlas[] getUITextureAtlases(){
        // Live array; UITextureAtlas.setData stores loaded atlases into it.
        return uiTextureAtlas;
    }

    public TextureAtlas getWorldTextureAtlas(WorldTextureAtlas atlas){
        int index = atlas.getIndex();
        // World atlas slots start out null, so unlike the animation getters, this on-demand path
        // really runs. Example, ROAD at index 4: if not loaded, it queues environment/road.txt,
        // waits, and stores the atlas in slot 4; later calls return slot 4 directly.
        if(worldTextureAtlas[index] == null){
            if (!assetManager.isLoaded(atlas.getFilePath())){
                atlas.setAssetLoader(assetManager);
                assetManager.finishLoading();
                atlas.setData(this, assetManager);
            }
            if(worldTextureAtlas[index]== null){
                atlas.setData(this, assetManager);

            }

        }
        return worldTextureAtlas[index];
    }

    public void startGameSetup(){
        // Fills only the base atlas and three share atlases, so it can run before the full UI set
        // is loaded. A later generalSetup assigns these same four paths again along with the rest.
        uiTextureAtlas[UI_BASE] = assetManager.get("UI/ui-base.txt", TextureAtlas.class);
        uiTextureAtlas[UI_SHARE_C] = assetManager.get("UI/ui-share-c.txt", TextureAtlas.class);
        uiTextureAtlas[UI_SHARE_A] = assetManager.get("UI/ui-share-a.txt", TextureAtlas.class);
        uiTextureAtlas[UI_SHARE_B] = assetManager.get("UI/ui-share-b.txt", TextureAtlas.class);
    }

    public WorldObjectGraphicPart tryCreateWOGraphicPart(int graphicPartId){
        // Delegates to the bundle data; this throws NullPointerException if setCGraphicBundleData
        // has not yet found its file.
        return cGraphicBundleData.createGraphicPart(graphicPartId);
    }

    public TextureAtlas getUITextureAtlas(UITextureAtlas ta){
        int index = ta.getIndex();
        // Same on-demand path as getWorldTextureAtlas, but writing into uiTextureAtlas. Example:
        // DE_BENCH_U at index 63 queues decoration/de-bench.txt and stores it in slot 63, after
        // which getUITextureAtlas(DE_BENCH) returns it too.
        if(uiTextureAtlas[index] == null){
            if (!assetManager.isLoaded(ta.getFilePath())){
                ta.setAssetLoader(assetManager);
                assetManager.finishLoading();
                ta.setData(this, assetManager);
            }
            if(uiTextureAtlas[index]== null){
                ta.setData(this, assetManager);

            }

        }
        return uiTextureAtlas[index];
    }

    /**
     * Each entry pairs an atlas file with its slot in worldTextureAtlas. The path already ends in
     * .txt and is used as-is for isLoaded, load and get, whereas the spine enums append .txt only
     * for their atlas.
     */
    public enum WorldTextureAtlas{
        FARM_A("building/farm.txt", 0),
        FARM_B("building/farmB.txt", 1),
        ENVIRONMENT_A("environment/environment.txt", 2),
        GRASSSKIN("environment/grassSkin.txt", 3),
        ROAD("environment/road.txt", 4),
        PLANT_APPLE("plant/appleTree.txt", 5),
        PLANT_BLACKBERRY("plant/blackbush.txt", 6),
        PLANT_CHERRY("plant/cherryTree.txt", 7),
        PLANT_RASPBERRY("plant/raspbush.txt", 8),
        PLANT_CACAO("plant/cacaoTree.txt", 9),
        PLANT_COFFEE("plant/coffeeBush.txt", 10),
        RANCH_A("building/ranch-a.txt", 11),
        RANCH_B("building/ranch-b.txt", 12),
        RANCH_C("building/ranch-c.txt", 13),
        ENVIRONMENT_C("environment/environment-c.txt", 14),
        ENVIRONMENT_D("environment/ground.txt", 15),
        PIER("building/pier.txt",16),
        /**
         * Indexes jump from 16 to 24 and skip 25, so slots 17 to 23, 25 and 37 to 39 are filled by
         * no entry.
         */
        OVERLAY("environment/environment-square.txt",24),
        MISSIONBOARD("building/missionBoard.txt",26),
        TOM_BOX("building/tom_box.txt",27),
        MINE("building/mine.txt",28),
        PLANT_OLIVE("plant/oliveTree.txt",29),
        PLANT_LEMON("plant/lemonTree.txt",30),
        FARM_PLOT("building/farm_plot.txt",31),
        FOG("environment/fog.txt",32),
        BROKEN_FISHPOND_PIER("building/brokenFishPondPier.txt",33),
        FISHPOND_PIER("building/fishPondPier.txt",34),
        PLANT_ORANGE("plant/orangeTree.txt", 35),
        PLANT_PEACH("plant/peachTree.txt", 36);

        private final String filePath;
        private int index;

        WorldTextureAtlas(String filePath, int index){
            this.filePath = filePath;
            this.index = index;
        }

        public String getFilePath(){
            return filePath;
        }
        public int getIndex(){
            return index;
        }
        /**
         * This only queues the atlas. Loading must finish before setData, because setData reads
         * the atlas with get.
         */
        public void setAssetLoader(CAssetManager assetManager){
            assetManager.load(filePath, TextureAtlas.class);
        }
        public void setData(GraphicManager graphicManager, CAssetManager assetManager){
            TextureAtlas[] textureAtlases = graphicManager.getWorldTextureAtlases();
            // Writes through the live array from getWorldTextureAtlases, so the slot is filled in
            // the manager itself.
            textureAtlases[index] = assetManager.get(filePath, TextureAtlas.class);
        }
    }

    public enum UITextureAtlas{
        /**
         * Entries load atlases into uiTextureAtlas on demand. From 40 to 64 their indexes match
         * the DECORATOR_ and DE_ constants, so either form of getUITextureAtlas reaches the same
         * atlas once it is loaded.
         */
        DECORATOR_A_U("decoration/decoration-a.txt", 40),
        DECORATOR_B_U("decoration/decoration-b.txt", 41),
        DECORATOR_C_U("decoration/decoration-c.txt", 42),
        DECORATOR_D_U("decoration/decoration-d.txt", 43),
        DECORATOR_E_U("decoration/decoration-e.txt", 53),
        DECORATOR_G_U("decoration/decoration-g.txt", 54),
        DECORATOR_F_U("decoration/decoration-f.txt", 55),
        DECORATOR_H_U("decoration/decoration-h.txt", 56),
        DECORATOR_I_U("decoration/decoration-i.txt", 57),
        DECORATOR_J_U("decoration/decoration-j.txt", 58),
        DECORATOR_K_U("decoration/decoration-k.txt", 59),
        DE_PAVILION_A_U("decoration/de-pavilion_a.txt", 60),
        DE_PAVILION_B_U("decoration/de-pavilion_b.txt", 61),
        DE_G_BENCH_U("decoration/de-g-bench.txt", 62),
        DE_BENCH_U("decoration/de-bench.txt", 63),
        DE_TOTAM_U("decoration/totem.txt", 64),
        DE_TRAIL_U("decoration/trail.txt", 65),
        DE_WATER_TRAIL_U("decoration/waterTrail.txt", 66),
        DECORATOR_01_U("decoration/decoration-01.txt", 67),
        DECORATOR_HW_A_U("decoration/decoration-HW-a.txt", 68),
        DECORATOR_HW_B_U("decoration/decoration-HW-b.txt", 69),
        /**
         * Not every entry lives under decoration/. UI_EVENT_DECOR, UI_SPECIAL_PACKAGE and
         * UI_BONUS_DIAMOND load from UI/ but take the same on-demand path.
         */
        UI_EVENT_DECOR("UI/ui-event-decor.txt", 73),
        DECORATOR_CH_A_U("decoration/decoration-CH-a.txt", 74),
        DECORATOR_CH_B_U("decoration/decoration-CH-b.txt", 75),
        DECORATOR_CH_C_U("decoration/decoration-CH-c.txt", 76),
        DECORATOR_CH_TREE_U("decoration/christmasTree.txt", 77),
        DECORATOR_CH_D_U("decoration/decoration-CH-d.txt", 83),
        DECORATOR_V_A_U("decoration/decoration-V-a.txt", 86),
        DECORATOR_V_B_U("decoration/decoration-V-b.txt", 87),
        DECORATOR_S_A_U("decoration/decoration-S-a.txt", 90),
        DECORATOR_02_U("decoration/decoration-02.txt", 91),
        DECORATOR_03_U("decoration/decoration-03.txt", 92),
        DECORATOR_WHITE_PATH_U("decoration/whitePath.txt", 93),
        DECORATOR_BROWN_PATH_U("decoration/brownPath.txt", 94),
        DECORATOR_BRIGHT_PATH_U("decoration/brightPath.txt", 95),
        DECORATOR_ROCK_ECHIBIT_U("decoration/de-rockExhibit.txt", 96),
        DECORATOR_ROPE_FENCE_U("decoration/rope-fence.txt", 97),
        DECORATOR_HW_C_U("decoration/decoration-HW-c.txt", 99),
        UI_SPECIAL_PACKAGE("UI/ui-special-sale.txt", 103),
        UI_BONUS_DIAMOND("UI/ui-bonus-diamond.txt", 104),
        DECORATOR_S_001_U("decoration/decoration-S-001.txt", 105);

        private final String filePath;
        private int index;

        UITextureAtlas(String filePath, int index){
            this.filePath = filePath;
            this.index = index;
        }

        public String getFilePath(){
            return filePath;
        }
        public int getIndex(){
            return index;
        }
        public void setAssetLoader(CAssetManager assetManager){
            assetManager.load(filePath, TextureAtlas.class);
        }
        public void setData(GraphicManager graphicManager, CAssetManager assetManager){
            TextureAtlas[] textureAtlases = graphicManager.getUITextureAtlases();
            textureAtlases[index] = assetManager.get(filePath, TextureAtlas.class);
        }
    }

    /**
     * Each entry overrides setData to fill its own animation columns, so column meaning is per
     * entry: column 0 is walk for the first four NPCs and empty for the postman. The paths have no
     * extension; setAssetLoader adds .txt for the atlas.
     */
    public enum NPCSpine{
        NPC_01_SPINE("character/npc_01", 1.05f, 0){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] npcSkeletonDatas = graphicManager.getNPCSkeletonDatas();
                Animation[][] npcAnimations = graphicManager.getNPCAnimations();
                int index = getIndex();

                npcSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);

                // findAnimation returns null for a name the skeleton lacks, so a misspelt name
                // leaves that column null without any error here.
                npcAnimations[index][0] = npcSkeletonDatas[index].findAnimation("walk");
                npcAnimations[index][1] = npcSkeletonDatas[index].findAnimation("idle_A");
                npcAnimations[index][2] = npcSkeletonDatas[index].findAnimation("idle_B");
                npcAnimations[index][3] = npcSkeletonDatas[index].findAnimation("idle_C");
            }
        },
        /**
         * Same columns as NPC_01_SPINE, plus idle_D in column 4.
         */
        NPC_02_SPINE("character/npc_02", 1.05f, 1){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] npcSkeletonDatas = graphicManager.getNPCSkeletonDatas();
                Animation[][] npcAnimations = graphicManager.getNPCAnimations();
                int index = getIndex();

                npcSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);

                npcAnimations[index][0] = npcSkeletonDatas[index].findAnimation("walk");
                npcAnimations[index][1] = npcSkeletonDatas[index].findAnimation("idle_A");
                npcAnimations[index][2] = npcSkeletonDatas[index].findAnimation("idle_B");
                npcAnimations[index][3] = npcSkeletonDatas[index].findAnimation("idle_C");
                npcAnimations[index][4] = npcSkeletonDatas[index].findAnimation("idle_D");
            }
        },
        NPC_03_SPINE("character/npc_03", 0.75f, 2){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] npcSkeletonDatas = graphicManager.getNPCSkeletonDatas();
                Animation[][] npcAnimations = graphicManager.getNPCAnimations();
                int index = getIndex();

                npcSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);

                npcAnimations[index][0] = npcSkeletonDatas[index].findAnimation("walk");
                npcAnimations[index][1] = npcSkeletonDatas[index].findAnimation("idle_A");
                npcAnimations[index][2] = npcSkeletonDatas[index].findAnimation("idle_B");
                npcAnimations[index][3] = npcSkeletonDatas[index].findAnimation("idle_C");
            }
        },
        /**
         * Column order differs from the generic NPCs: 1 is stick, 2 jump, 3 wave2 and 4 lie, and
         * the skeleton file is npc_04.
         */
        NPC_TOM_SPINE("character/npc_04", 0.7f, 3){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] npcSkeletonDatas = graphicManager.getNPCSkeletonDatas();
                Animation[][] npcAnimations = graphicManager.getNPCAnimations();
                int index = getIndex();

                npcSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);

                npcAnimations[index][0] = npcSkeletonDatas[index].findAnimation("walk");
                npcAnimations[index][1] = npcSkeletonDatas[index].findAnimation("stick");
                npcAnimations[index][2] = npcSkeletonDatas[index].findAnimation("jump");
                npcAnimations[index][3] = npcSkeletonDatas[index].findAnimation("wave2");
                npcAnimations[index][4] = npcSkeletonDatas[index].findAnimation("lie");
            }
        },
        /**
         * The postman's column 0 is empty and its walk is in column 3, so code that plays column 0
         * as the walk for the other NPCs gets a different animation here.
         */
        NPC_POSTMAN_SPINE("character/postman", 1f, 4){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] npcSkeletonDatas = graphicManager.getNPCSkeletonDatas();
                Animation[][] npcAnimations = graphicManager.getNPCAnimations();
                int index = getIndex();

                npcSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);

                npcAnimations[index][0] = npcSkeletonDatas[index].findAnimation("empty");
                npcAnimations[index][1] = npcSkeletonDatas[index].findAnimation("letter");
                npcAnimations[index][2] = npcSkeletonDatas[index].findAnimation("searching");
                npcAnimations[index][3] = npcSkeletonDatas[index].findAnimation("walk");
                npcAnimations[index][4] = npcSkeletonDatas[index].findAnimation("walk2");
            }
        };

        private final String filePath;
        /**
         * This value is passed to the skeleton loader's parameter, and it is the only per-entry
         * value besides the path and index.
         */
        private final float scale;

        private int index;


        NPCSpine(String filePath, float scale, int index){
            this.filePath = filePath;
            this.scale = scale;
            this.index = index;
        }

        public String getFilePath(){
            return filePath;
        }
        public int getIndex(){
            return index;
        }
        public abstract void setData(GraphicManager graphicManager, CAssetManager assetManager);
        public void setAssetLoader(CAssetManager assetManager){
            // Queues two assets for one entry: the atlas at the path plus .txt, and the skeleton
            // at the bare path with a SkeletonDataParameter built from this entry's scale. The
            // getters test isLoaded on the bare path, so the skeleton is what marks an entry as
            // loaded.
            assetManager.load(filePath+".txt", TextureAtlas.class);
            assetManager.load(filePath, SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(scale, "", true));
        }
    }

    /**
     * Entries either fill their columns inline or share a helper by species. The helpers read the
     * calling entry's own index and filePath fields, so one helper serves every variant, for
     * example dogOne, dogTwo and dogThree in rows 5, 6 and 7.
     */
    public enum AnimalSpine{

        /**
         * Its scale of 0.36 is the smallest given to any entry in these enums.
         */
        ANIMAL_CHICKEN_SPINE("character/ranch-chicken", 0.36f, 0){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] animalSkeletonDatas = graphicManager.getAnimalSkeletonDatas();
                Animation[][] animalAnimations = graphicManager.getAnimalAnimations();
                int index = getIndex();

                animalSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);

                // Chicken layout: 0 starve_A, 1 walk, 2 and 3 stands, 4 eat, 5 and 6 finish, 7
                // harvest, 8 activate. Other farm animals keep this order but drop the animations
                // they lack, so the same column can mean different things; column 3 is stand_B
                // here but eat for the cow.
                animalAnimations[index][0] = animalSkeletonDatas[index].findAnimation("starve_A");
                animalAnimations[index][1] = animalSkeletonDatas[index].findAnimation("walk");
                animalAnimations[index][2] = animalSkeletonDatas[index].findAnimation("stand_A");
                animalAnimations[index][3] = animalSkeletonDatas[index].findAnimation("stand_B");

                animalAnimations[index][4] = animalSkeletonDatas[index].findAnimation("eat");
                animalAnimations[index][5] = animalSkeletonDatas[index].findAnimation("finish_A");
                animalAnimations[index][6] = animalSkeletonDatas[index].findAnimation("finish_B");

                animalAnimations[index][7] = animalSkeletonDatas[index].findAnimation("harvest");
                animalAnimations[index][8] = animalSkeletonDatas[index].findAnimation("activate");
            }
        },
        /**
         * The cow has no stand_B, so everything from eat onward sits one column lower than for the
         * chicken, ending with activate in column 7.
         */
        ANIMAL_COW_SPINE("character/ranch-cow", 1.0f, 1){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] animalSkeletonDatas = graphicManager.getAnimalSkeletonDatas();
                Animation[][] animalAnimations = graphicManager.getAnimalAnimations();
                int index = getIndex();

                animalSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);

                animalAnimations[index][0] = animalSkeletonDatas[index].findAnimation("starve_A");
                animalAnimations[index][1] = animalSkeletonDatas[index].findAnimation("walk");
                animalAnimations[index][2] = animalSkeletonDatas[index].findAnimation("stand_A");

                animalAnimations[index][3] = animalSkeletonDatas[index].findAnimation("eat");
                animalAnimations[index][4] = animalSkeletonDatas[index].findAnimation("finish_A");
                animalAnimations[index][5] = animalSkeletonDatas[index].findAnimation("finish_B");

                animalAnimations[index][6] = animalSkeletonDatas[index].findAnimation("harvest");
                animalAnimations[index][7] = animalSkeletonDatas[index].findAnimation("activate");
            }
        },
        /**
         * The pig uses starve rather than starve_A and has no eat, so harvest moves to column 5
         * and activate to column 6.
         */
        ANIMAL_PIG_SPINE("character/ranch-pig", 1.0f, 2){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] animalSkeletonDatas = graphicManager.getAnimalSkeletonDatas();
                Animation[][] animalAnimations = graphicManager.getAnimalAnimations();
                int index = getIndex();

                animalSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);

                animalAnimations[index][0] = animalSkeletonDatas[index].findAnimation("starve");
                animalAnimations[index][1] = animalSkeletonDatas[index].findAnimation("walk");
                animalAnimations[index][2] = animalSkeletonDatas[index].findAnimation("stand_A");
                animalAnimations[index][3] = animalSkeletonDatas[index].findAnimation("stand_B");

                animalAnimations[index][4] = animalSkeletonDatas[index].findAnimation("finish_A");

                animalAnimations[index][5] = animalSkeletonDatas[index].findAnimation("harvest");
                animalAnimations[index][6] = animalSkeletonDatas[index].findAnimation("activate");
            }
        },
        /**
         * The sheep mirrors the chicken layout, except that column 8 uses activate_A.
         */
        ANIMAL_SHEEP_SPINE("character/ranch-sheep", 0.85f, 3){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] animalSkeletonDatas = graphicManager.getAnimalSkeletonDatas();
                Animation[][] animalAnimations = graphicManager.getAnimalAnimations();
                int index = getIndex();

                animalSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);

                animalAnimations[index][0] = animalSkeletonDatas[index].findAnimation("starve_A");
                animalAnimations[index][1] = animalSkeletonDatas[index].findAnimation("walk");
                animalAnimations[index][2] = animalSkeletonDatas[index].findAnimation("stand_A");
                animalAnimations[index][3] = animalSkeletonDatas[index].findAnimation("stand_B");

                animalAnimations[index][4] = animalSkeletonDatas[index].findAnimation("eat");
                animalAnimations[index][5] = animalSkeletonDatas[index].findAnimation("finish_A");
                animalAnimations[index][6] = animalSkeletonDatas[index].findAnimation("finish_B");

                animalAnimations[index][7] = animalSkeletonDatas[index].findAnimation("harvest");
                animalAnimations[index][8] = animalSkeletonDatas[index].findAnimation("activate_A");
            }
        },
        ANIMAL_GOAT_SPINE("character/ranch-goat", 1.0f, 4){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] animalSkeletonDatas = graphicManager.getAnimalSkeletonDatas();
                Animation[][] animalAnimations = graphicManager.getAnimalAnimations();
                int index = getIndex();

                animalSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);

                animalAnimations[index][0] = animalSkeletonDatas[index].findAnimation("starve_A");
                animalAnimations[index][1] = animalSkeletonDatas[index].findAnimation("walk");
                animalAnimations[index][2] = animalSkeletonDatas[index].findAnimation("stand_A");

                animalAnimations[index][3] = animalSkeletonDatas[index].findAnimation("eat");
                animalAnimations[index][4] = animalSkeletonDatas[index].findAnimation("finishA");

                animalAnimations[index][5] = animalSkeletonDatas[index].findAnimation("harvest");
                animalAnimations[index][6] = animalSkeletonDatas[index].findAnimation("activate");
            }
        },

        ANIMAL_DOGONE_SPINE("character/dogOne", 1.0f, 5){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForDog(graphicManager, assetManager);
            }
        },
        ANIMAL_DOGTWO_SPINE("character/dogTwo", 1.0f, 6){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForDog(graphicManager, assetManager);
            }
        },
        ANIMAL_DOGTHREE_SPINE("character/dogThree", 1.0f, 7){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForDog(graphicManager, assetManager);
            }
        },
        ANIMAL_CATONE_SPINE("character/catOne", 1.0f, 8){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForCat(graphicManager, assetManager);
            }
        },
        ANIMAL_CATTWO_SPINE("character/catTwo", 1.0f, 9){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForCat(graphicManager, assetManager);
            }
        },
        ANIMAL_CATTHREE_SPINE("character/catThree", 1.0f, 10){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForCat(graphicManager, assetManager);
            }
        },
        ANIMAL_HORSEONE_SPINE("character/horseOne", 1.15f,11){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForHorse(graphicManager, assetManager);
            }
        },
        ANIMAL_HORSETWO_SPINE("character/horseTwo", 1.15f,12){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForHorse(graphicManager, assetManager);
            }
        },
        ANIMAL_HORSETHREE_SPINE("character/horseThree", 1.15f,13){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForHorse(graphicManager, assetManager);
            }
        },
        ANIMAL_HORSEFOUR_SPINE("character/horseFour", 1.15f,14){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForHorse(graphicManager, assetManager);
            }
        },
        ANIMAL_DONKEYONE_SPINE("character/donekeyOne", 1f,15){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {

            }
        },
        ANIMAL_DONKEYTWO_SPINE("character/donekeyTwo", 1f,16){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {

            }
        },
        ANIMAL_DONKEYTHREE_SPINE("character/donekeyThree", 1f,17){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {

            }
        },
        /**
         * The first two rabbits use scale 0.85, while rabbitThree at index 32 uses 1.0; all three
         * share setDataForRabbit.
         */
        ANIMAL_RABBITONE_SPINE("character/rabbitOne", 0.85f,18){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForRabbit(graphicManager, assetManager);
            }
        },
        ANIMAL_RABBITTWO_SPINE("character/rabbitTwo", 0.85f,19){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForRabbit(graphicManager, assetManager);
            }
        },
        ANIMAL_PARROTONE_SPINE("character/parrotOne", 1f,20){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForParrot(graphicManager, assetManager);
            }
        },
        ANIMAL_PARROTTWO_SPINE("character/parrotTwo", 1f,21){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForParrot(graphicManager, assetManager);
            }
        },
        ANIMAL_PARROTTHREE_SPINE("character/parrotThree", 1f,22){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForParrot(graphicManager, assetManager);
            }
        },
        /**
         * The seagull holds four idles in columns 0 to 3, followed by flight animations in plain
         * and glide pairs for down, right, up and down-right, 12 columns in all.
         */
        ANIMAL_SEAGULL_SPINE("character/seagull", 1f,23){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] animalSkeletonDatas = graphicManager.getAnimalSkeletonDatas();
                Animation[][] animalAnimations = graphicManager.getAnimalAnimations();
                int index = getIndex();

                animalSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);

                // The parentheses are part of the names as they are passed to findAnimation().
                animalAnimations[index][0] = animalSkeletonDatas[index].findAnimation("idle(idle)");
                animalAnimations[index][1] = animalSkeletonDatas[index].findAnimation("idle2(idle)");
                animalAnimations[index][2] = animalSkeletonDatas[index].findAnimation("idle3(idle)");
                animalAnimations[index][3] = animalSkeletonDatas[index].findAnimation("idle4(idle)");
                animalAnimations[index][4] = animalSkeletonDatas[index].findAnimation("fly_down");
                animalAnimations[index][5] = animalSkeletonDatas[index].findAnimation("fly_down_glide");
                animalAnimations[index][6] = animalSkeletonDatas[index].findAnimation("fly_right");
                animalAnimations[index][7] = animalSkeletonDatas[index].findAnimation("fly_right_glide");
                animalAnimations[index][8] = animalSkeletonDatas[index].findAnimation("fly_up");
                animalAnimations[index][9] = animalSkeletonDatas[index].findAnimation("fly_up_glide");
                animalAnimations[index][10] = animalSkeletonDatas[index].findAnimation("fly_down_right");
                animalAnimations[index][11] = animalSkeletonDatas[index].findAnimation("fly_down_right_glide");

            }
        },
        /**
         * The bee fills every one of the 16 columns the constructor gives each animal row, at
         * scale 1.25.
         */
        ANIMAL_BEE_SPINE("character/bee",1.25f,24){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] animalSkeletonDatas = graphicManager.getAnimalSkeletonDatas();
                Animation[][] animalAnimations = graphicManager.getAnimalAnimations();
                int index = getIndex();

                animalSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);

                animalAnimations[index][0] = animalSkeletonDatas[index].findAnimation("tree_idle1");
                animalAnimations[index][1] = animalSkeletonDatas[index].findAnimation("tree_idle2");
                animalAnimations[index][2] = animalSkeletonDatas[index].findAnimation("tree_full_idle1");
                animalAnimations[index][3] = animalSkeletonDatas[index].findAnimation("tree_full_idle2");
                animalAnimations[index][4] = animalSkeletonDatas[index].findAnimation("tree_full_idle3");
                animalAnimations[index][5] = animalSkeletonDatas[index].findAnimation("fly_up_empty");
                animalAnimations[index][6] = animalSkeletonDatas[index].findAnimation("fly_up_full");
                animalAnimations[index][7] = animalSkeletonDatas[index].findAnimation("fly_empty");
                animalAnimations[index][8] = animalSkeletonDatas[index].findAnimation("fly_full");
                animalAnimations[index][9] = animalSkeletonDatas[index].findAnimation("flower_work1");
                animalAnimations[index][10] = animalSkeletonDatas[index].findAnimation("flower_work2");
                animalAnimations[index][11] = animalSkeletonDatas[index].findAnimation("flower_work3");
                animalAnimations[index][12] = animalSkeletonDatas[index].findAnimation("flower_work4");
                animalAnimations[index][13] = animalSkeletonDatas[index].findAnimation("fly_dive_empty");
                animalAnimations[index][14] = animalSkeletonDatas[index].findAnimation("fly_dive_full1");
                animalAnimations[index][15] = animalSkeletonDatas[index].findAnimation("fly_dive_full2");
                
            }
        },
        ANIMAL_BEARONE_SPINE("character/bearOne", 1.0f, 25){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForBear(graphicManager, assetManager);
            }
        },
        ANIMAL_BEARTWO_SPINE("character/bearTwo", 1.0f, 26){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForBear(graphicManager, assetManager);
            }
        },
        
        ANIMAL_DEERONE_SPINE("character/deerOne", 0.95f, 27){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {

                setDataForDeer(graphicManager, assetManager);
          }
        },
        ANIMAL_DEERTWO_SPINE("character/deerTwo", 1.0f, 28){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {

                setDataForDeer(graphicManager, assetManager);
          }
        },
        ANIMAL_BEARTHREE_SPINE("character/bearThree", 1.0f, 29){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForBear(graphicManager, assetManager);
            }
        },
        /**
         * Row 30 uses setDataForDeerSpeical instead of setDataForDeer, unlike deerOne and deerTwo.
         */
        ANIMAL_DEERTHREE_SPINE("character/deerThree", 1.0f,30){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {

                setDataForDeerSpeical(graphicManager, assetManager);
          }
        },
        /**
         * Horse five uses scale 1.0 where the other four horses use 1.15, but shares
         * setDataForHorse with them.
         */
        ANIMAL_HORSEFIVE_SPINE("character/horseFive", 1.0f,31){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForHorse(graphicManager, assetManager);
            }
        },
        ANIMAL_RABBITTHREE_SPINE("character/rabbitThree", 1.0f,32){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataForRabbit(graphicManager, assetManager);
            }
        };

        private final String filePath;
        private final float scale;

        private int index;


        AnimalSpine(String filePath, float scale, int index){
            this.filePath = filePath;
            this.scale = scale;
            this.index = index;
        }

        public String getFilePath(){
            return filePath;
        }
        public int getIndex(){
            return index;
        }
        public abstract void setData(GraphicManager graphicManager, CAssetManager assetManager);
        /**
         * Queues the same way as the other spine enums: the atlas at the path plus .txt, and the
         * skeleton at the bare path with this entry's scale.
         */
        public void setAssetLoader(CAssetManager assetManager){
            assetManager.load(filePath+".txt", TextureAtlas.class);
            assetManager.load(filePath, SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(scale, "", true));
        }

        /**
         * Bear layout: idles in columns 0 to 4, walk, walk2 and run in 5 to 7, eat in 8, sleep in
         * 9. Used by rows 25, 26 and 29.
         */
        public void setDataForBear(GraphicManager graphicManager, CAssetManager assetManager){
            SkeletonData[] animalSkeletonDatas = graphicManager.getAnimalSkeletonDatas();
            Animation[][] animalAnimations = graphicManager.getAnimalAnimations();

            animalSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);

            animalAnimations[index][0] = animalSkeletonDatas[index].findAnimation("idle");
            animalAnimations[index][1] = animalSkeletonDatas[index].findAnimation("idle2");
            animalAnimations[index][2] = animalSkeletonDatas[index].findAnimation("idle3");
            animalAnimations[index][3] = animalSkeletonDatas[index].findAnimation("idle4");
            animalAnimations[index][4] = animalSkeletonDatas[index].findAnimation("idle5");

            animalAnimations[index][5] = animalSkeletonDatas[index].findAnimation("walk");
            animalAnimations[index][6] = animalSkeletonDatas[index].findAnimation("walk2");
            animalAnimations[index][7] = animalSkeletonDatas[index].findAnimation("run");

            animalAnimations[index][8] = animalSkeletonDatas[index].findAnimation("eat");

            animalAnimations[index][9] = animalSkeletonDatas[index].findAnimation("sleep");
        }

        /**
         * Cat animation names start with a capital letter, and findAnimation matches names
         * exactly, so Idle1 and idle1 are different names. The layout is three idles, then Walk,
         * Run, Eat and Sleep in columns 3 to 6.
         */
        public void setDataForCat(GraphicManager graphicManager, CAssetManager assetManager){
            SkeletonData[] animalSkeletonDatas = graphicManager.getAnimalSkeletonDatas();
            Animation[][] animalAnimations = graphicManager.getAnimalAnimations();

            animalSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);

            animalAnimations[index][0] = animalSkeletonDatas[index].findAnimation("Idle1");
            animalAnimations[index][1] = animalSkeletonDatas[index].findAnimation("Idle2");
            animalAnimations[index][2] = animalSkeletonDatas[index].findAnimation("Idle3");

            animalAnimations[index][3] = animalSkeletonDatas[index].findAnimation("Walk");
            animalAnimations[index][4] = animalSkeletonDatas[index].findAnimation("Run");

            animalAnimations[index][5] = animalSkeletonDatas[index].findAnimation("Eat");

            animalAnimations[index][6] = animalSkeletonDatas[index].findAnimation("Sleep");
        }

        /**
         * Deer layout: idle_1 to idle_5 in columns 0 to 4, walk 5, run 6, eat 7, sleep 8. Used by
         * rows 27 and 28.
         */
        public void setDataForDeer(GraphicManager graphicManager, CAssetManager assetManager){
            SkeletonData[] animalSkeletonDatas = graphicManager.getAnimalSkeletonDatas();
            Animation[][] animalAnimations = graphicManager.getAnimalAnimations();
            
            animalSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);

            animalAnimations[index][0] = animalSkeletonDatas[index].findAnimation("idle_1");
            animalAnimations[index][1] = animalSkeletonDatas[index].findAnimation("idle_2");
            animalAnimations[index][2] = animalSkeletonDatas[index].findAnimation("idle_3");
            animalAnimations[index][3] = animalSkeletonDatas[index].findAnimation("idle_4");
            animalAnimations[index][4] = animalSkeletonDatas[index].findAnimation("idle_5");

            animalAnimations[index][5] = animalSkeletonDatas[index].findAnimation("walk");
            animalAnimations[index][6] = animalSkeletonDatas[index].findAnimation("run");

            animalAnimations[index][7] = animalSkeletonDatas[index].findAnimation("eat");

            animalAnimations[index][8] = animalSkeletonDatas[index].findAnimation("sleep");
        }

        public void setDataForDeerSpeical(GraphicManager graphicManager, CAssetManager assetManager){
            SkeletonData[] animalSkeletonDatas = graphicManager.getAnimalSkeletonDatas();
            Animation[][] animalAnimations = graphicManager.getAnimalAnimations();
            
            animalSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);

            animalAnimations[index][0] = animalSkeletonDatas[index].findAnimation("idle_1");
            animalAnimations[index][1] = animalSkeletonDatas[index].findAnimation("idle_2");
            animalAnimations[index][2] = animalSkeletonDatas[index].findAnimation("idle_3");
            animalAnimations[index][3] = animalSkeletonDatas[index].findAnimation("idle_4");
            // This differs from setDataForDeer only here: column 4 takes idle_4, the same
            // animation as column 3, instead of idle_5.
            animalAnimations[index][4] = animalSkeletonDatas[index].findAnimation("idle_4");

            animalAnimations[index][5] = animalSkeletonDatas[index].findAnimation("walk");
            animalAnimations[index][6] = animalSkeletonDatas[index].findAnimation("run");

            animalAnimations[index][7] = animalSkeletonDatas[index].findAnimation("eat");

            animalAnimations[index][8] = animalSkeletonDatas[index].findAnimation("sleep");
        }

        public void setDataForDog(GraphicManager graphicManager, CAssetManager assetManager){
            SkeletonData[] animalSkeletonDatas = graphicManager.getAnimalSkeletonDatas();
            Animation[][] animalAnimations = graphicManager.getAnimalAnimations();

            animalSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);

            // Dog columns start at Idle2, so column 0 is the second idle animation. Idle3 to
            // Idle5, Walk, Walk2, Run, Eat and Sleep follow in columns 1 to 8.
            animalAnimations[index][0] = animalSkeletonDatas[index].findAnimation("Idle2");
            animalAnimations[index][1] = animalSkeletonDatas[index].findAnimation("Idle3");
            animalAnimations[index][2] = animalSkeletonDatas[index].findAnimation("Idle4");
            animalAnimations[index][3] = animalSkeletonDatas[index].findAnimation("Idle5");

            animalAnimations[index][4] = animalSkeletonDatas[index].findAnimation("Walk");
            animalAnimations[index][5] = animalSkeletonDatas[index].findAnimation("Walk2");
            animalAnimations[index][6] = animalSkeletonDatas[index].findAnimation("Run");

            animalAnimations[index][7] = animalSkeletonDatas[index].findAnimation("Eat");

            animalAnimations[index][8] = animalSkeletonDatas[index].findAnimation("Sleep");
        }

        public void setDataForHorse(GraphicManager graphicManager, CAssetManager assetManager){
            SkeletonData[] animalSkeletonDatas = graphicManager.getAnimalSkeletonDatas();
            Animation[][] animalAnimations = graphicManager.getAnimalAnimations();

            animalSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);

            // Horse names carry a Big_ prefix. Columns 4 and 5 hold the two caress animations,
            // which no other helper has.
            animalAnimations[index][0] = animalSkeletonDatas[index].findAnimation("Big_Idle_1");
            animalAnimations[index][1] = animalSkeletonDatas[index].findAnimation("Big_Idle_2");
            animalAnimations[index][2] = animalSkeletonDatas[index].findAnimation("Big_Idle_3");
            animalAnimations[index][3] = animalSkeletonDatas[index].findAnimation("Big_Idle_4");

            animalAnimations[index][4] = animalSkeletonDatas[index].findAnimation("Big_Caress");
            animalAnimations[index][5] = animalSkeletonDatas[index].findAnimation("Big_Caress_2");

            animalAnimations[index][6] = animalSkeletonDatas[index].findAnimation("Big_Walk");
            animalAnimations[index][7] = animalSkeletonDatas[index].findAnimation("Big_Run");

            animalAnimations[index][8] = animalSkeletonDatas[index].findAnimation("Big_Eat");

            animalAnimations[index][9] = animalSkeletonDatas[index].findAnimation("Big_Sleep");
        }

        public void setDataForParrot(GraphicManager graphicManager, CAssetManager assetManager){
            SkeletonData[] animalSkeletonDatas = graphicManager.getAnimalSkeletonDatas();
            Animation[][] animalAnimations = graphicManager.getAnimalAnimations();

            animalSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);

            // Parrot rows begin with three flight animations, then walk, five idles in columns 4
            // to 8, then eat and sleep, 11 columns in all.
            animalAnimations[index][0] = animalSkeletonDatas[index].findAnimation("fly_down");
            animalAnimations[index][1] = animalSkeletonDatas[index].findAnimation("fly_up");
            animalAnimations[index][2] = animalSkeletonDatas[index].findAnimation("fly_right");

            animalAnimations[index][3] = animalSkeletonDatas[index].findAnimation("walk");

            animalAnimations[index][4] = animalSkeletonDatas[index].findAnimation("idle");
            animalAnimations[index][5] = animalSkeletonDatas[index].findAnimation("idle2");
            animalAnimations[index][6] = animalSkeletonDatas[index].findAnimation("idle3");
            animalAnimations[index][7] = animalSkeletonDatas[index].findAnimation("idle4");
            animalAnimations[index][8] = animalSkeletonDatas[index].findAnimation("idle5");

            animalAnimations[index][9] = animalSkeletonDatas[index].findAnimation("eat");

            animalAnimations[index][10] = animalSkeletonDatas[index].findAnimation("sleep");
        }

        public void setDataForRabbit(GraphicManager graphicManager, CAssetManager assetManager){
            SkeletonData[] animalSkeletonDatas = graphicManager.getAnimalSkeletonDatas();
            Animation[][] animalAnimations = graphicManager.getAnimalAnimations();

            animalSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);

            animalAnimations[index][0] = animalSkeletonDatas[index].findAnimation("Big_Idle_1");
            animalAnimations[index][1] = animalSkeletonDatas[index].findAnimation("Big_Idle_2");
            animalAnimations[index][2] = animalSkeletonDatas[index].findAnimation("Big_Idle_3");
            animalAnimations[index][3] = animalSkeletonDatas[index].findAnimation("Big_Idle_4");

            // Column 4 repeats Big_Idle_4 from column 3, and column 5 holds Big_Hungry_Lie. The
            // remaining columns line up with setDataForHorse: walk 6, run 7, eat 8, sleep 9.
            animalAnimations[index][4] = animalSkeletonDatas[index].findAnimation("Big_Idle_4");
            animalAnimations[index][5] = animalSkeletonDatas[index].findAnimation("Big_Hungry_Lie");

            animalAnimations[index][6] = animalSkeletonDatas[index].findAnimation("Big_Walk");
            animalAnimations[index][7] = animalSkeletonDatas[index].findAnimation("Big_Run");

            animalAnimations[index][8] = animalSkeletonDatas[index].findAnimation("Big_Eat");

            animalAnimations[index][9] = animalSkeletonDatas[index].findAnimation("Big_Sleep");
        }


    }

    /**
     * Almost every entry fills columns 0 and 1 through setDataDefault with idle and push. Three
     * entries pass idle and click instead, and DE_V_WAGON also sets up a particle pool. Rows use
     * indexes 0 to 99 in order.
     */
    public enum DecorationSpine{

        DE_BANNER_A_SPINE("decoration/banner-a", 1.25f, 0){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_BANNER_B_SPINE("decoration/banner-b", 1.25f, 1){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_BANNER_C_SPINE("decoration/banner-c", 1.25f, 2){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_POOL_SPINE("decoration/pool", 1f, 3){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_SWING_SPINE("decoration/de-swing", 1.25f, 4){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_BRIDGE_SPINE("decoration/de-bridge", 1.17f, 5){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_G_CHICKEN_SPINE("decoration/gold_chicken", 1.25f, 6){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_G_COW_SPINE("decoration/gold_cow", 1.25f, 7){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_G_PIG_SPINE("decoration/gold_pig", 1.25f, 8){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_G_GOAT_SPINE("decoration/gold_goat", 1.25f, 9){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_GIRL_STATUE_SPINE("decoration/girl_statue", 1f, 10){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_WATERFALL_SPINE("decoration/waterfall", 1.25f, 11){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_FOUNTAIN_SPINE("decoration/fountain", 1.25f, 12){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_GOLD_SWING_SPINE("decoration/de-glod-swing", 1.25f, 13){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_HW_TREE_SPINE("decoration/hw-tree", 1.25f, 14){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_SECRET_COFFIN_SPINE("decoration/secret_coffin", 1.25f, 15){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_TOMBSTONE_SPINE("decoration/tombstone", 1.1f,16){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_CAROUSEL_SPINE("decoration/carousel", 1.25f, 17){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_SNOWBALL("decoration/snowball", 1.25f, 18){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_SNOWGLOBE("decoration/snowglobe", 1.25f, 19){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_CMAX_FENCE_LIGHT("decoration/ch_light_fence", 1f, 20){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_HEART_POOL("decoration/v_heart_pool", 1f, 21){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_HAMMOCK("decoration/hammock", 1f, 22){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_PEARLOFOCEAN("decoration/pearlOfSea", 1f, 23){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_ANIMAL_FLAG("decoration/flag", 1.2f, 24){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                // For this entry, column 1 gets the click animation, so a caller reading column 1
                // gets click here and push for most other decorations.
                setDataDefault(graphicManager, assetManager, "idle", "click");
            }
        },
        DE_BAMBOO_FOUNTAIN("decoration/bambooFountain", 1f, 25){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager, "idle", "click");
            }
        },
        DE_GARDEN_TORCH("decoration/gardenTorch", 1f, 26){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager, "idle", "click");
            }
        },
        DE_CELLO("decoration/cello", 1f, 27){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_BATHOUSE("decoration/batHouse", 1f, 28){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_PUMKIN_LIGHT("decoration/pumkinLight", 1f, 29){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_CHRISTMAS_BELL("decoration/holiday_bell", 1f, 30){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },       
        DE_CHRISTMAS_CANDYHOUSE("decoration/candyhouse", 1f, 31){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_V_WAGON("decoration/valentine_wagon", 1f, 32){
            // Loads two more assets alongside the atlas and skeleton. The effect's parameter names
            // the particle atlas that is queued just before it.
            @Override
            public void setAssetLoader(CAssetManager assetManager){
                // Keeps the standard atlas and skeleton queuing, so the on-demand getters still
                // find the skeleton at the bare path.
                super.setAssetLoader(assetManager);

                assetManager.load("particle/valentine_wagon.txt", TextureAtlas.class);
                assetManager.load("particle/valentine_wagon_effect", ParticleEffect.class, new ParticleEffectLoader.ParticleEffectParameter("particle/valentine_wagon.txt"));

            }
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                // Fills the decor slots first, then builds the pool. Both steps need the assets
                // from this entry's setAssetLoader to have finished loading.
                setDataDefault(graphicManager, assetManager);

                ParticleEffectPool[] particleEffectPool = graphicManager.getParticleEffectPool();
                ParticleEffect particleEffect = assetManager.get("particle/valentine_wagon_effect", ParticleEffect.class);
                // The pool for V_WAGON_EFFECT exists only after this decoration's setData has run.
                // setupParticleEffect leaves slot 8 empty, and each run of setData puts a new ParticleEffectPool in
                // the slot, replacing the one before.
                particleEffectPool[V_WAGON_EFFECT] = new ParticleEffectPool(particleEffect, 1, 1);

            }
        },
        DE_V_TABLE("decoration/valentine_table", 1f, 33){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_S_FLOWER_TOWER("decoration/summer_flower", 1f, 34){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_S_DUCK_POOL("decoration/duck_pool", 1f, 35){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_BLUE_FLOWER("decoration/blueflower", 1f, 36){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_YELLOW_FLOWER("decoration/yellowflower", 1f, 37){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_WHITE_CHAIR("decoration/whitechair", 1f, 38){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_GOlDEN_ANIMAL("decoration/golden_animal_fountain", 1f, 39){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_GOLDEN_TREE("decoration/goldentree", 1f, 40){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        /**
         * The Halloween skeleton's scale of 0.8 is the smallest among the decorations.
         */
        DE_HW_SKELETON("decoration/halloween_skeleton", 0.8f, 41){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_HW_PIANO("decoration/halloween_piano", 1f, 42){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_C_RED_TREE("decoration/christmas_tree_red", 1f, 43){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_C_HOT_AIR_BALLOON("decoration/christmas_hot_air_balloon", 1f, 44){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_C_DEER("decoration/christmas_deer", 1f, 45){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_V_LOVE_LADDER("decoration/love_ladder", 1f, 46){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_V_BIRDHOUSE("decoration/birdhouse", 1f, 47){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_E_CHOCOLATE_BUNNY("decoration/Chocolate_Bunny", 1f, 48){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_E_EASTER_TREE("decoration/easter_tree", 1f, 49){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_S_SURFING_CHICKEN("decoration/summer_chicken", 1f, 50){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_S_CANOE_PIG("decoration/summer_VF_pig", 1f, 51){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_H_MR_PLANT("decoration/mr_plant", 1f, 52){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_H_SPOOKY_PLANT("decoration/spooky_plant", 1f, 53){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_H_CANVAS_TENT("decoration/canvas_tent", 1f, 54){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_H_CAMPFIRE_KETTLE("decoration/Campfire_Kettle", 1f, 55){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_C_IGLOO("decoration/igloo", 1f, 56){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_C_SNOW_ROYALTY("decoration/snowlover_VF", 1f, 57){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_V_PLACARD("decoration/wooden_placard", 1f, 58){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_V_HEART_GATE("decoration/heart_gate", 1f, 59){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_E_EGGS("decoration/easter_egg", 1f, 60){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_E_BIG_TREE("decoration/BigEasterTree", 1f, 61){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_S_SANDPATH("decoration/VF_sandpath", 1f, 62){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_S_PINWHEELS("decoration/pinwheels", 1f, 63){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_H_WITCH_CAT("decoration/witch_cat", 1f, 64){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_H_PUMPKIN_CAR("decoration/pumpkin_car", 1f, 65){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_C_GINGERBREAD_MAN("decoration/gingerbread_man", 1f, 66){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_C_FESTIVE_SWING("decoration/FestiveSwing", 1f, 67){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_COLUMN_POT("decoration/Column_Pot", 1f, 68){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_ROCKING_HORSE("decoration/rocking_horse", 1f, 69){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_MAPLE_BONSAI("decoration/Maple_Bonsai", 1f, 70){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_PINE_BONSAI("decoration/Pine_Bonsai", 1f, 71){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_AXE_STUMP("decoration/Axe_stump", 1f, 72){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_LARGE_POT("decoration/Large_Pot", 1f, 73){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_RUSTIC_POT("decoration/Rustic_Pot", 1f, 74){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_V_CHOCOLATE_PIG("decoration/chocolate_pig", 1f, 75){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_V_POND_OF_LOVE("decoration/lovely_bridge", 1f, 76){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_E_BIG_EASTER_EGG("decoration/big_easter_egg", 1f, 77){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_E_BUNNY_FLOWERPOT("decoration/bunny_flowerpot", 1f, 78){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_S_GOALPOST("decoration/goalpost", 1f, 79){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_S_BEACH_TOYS("decoration/beach_toys", 1f, 80){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_H_CEMETERY_LAMP("decoration/cemetery_lamp", 1f, 81){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_H_GHOST("decoration/ghost", 1f, 82){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_WINDMILL("decoration/windmill", 1f, 83){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_CHRYSANTHEMUMTIRE("decoration/RoseChrysanthemum_Basket", 1f, 84){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_ROSEIRE("decoration/RoseBasket", 1f, 85){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_FLOWERBOOTS("decoration/FlowerBoots", 1f, 86){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_FLOWERBOX("decoration/flowerbox", 1f, 87){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_C_HOLIDAYBELL("decoration/holidayBell", 1f, 88){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_C_GINDERWOMAN("decoration/gingerbread_woman", 1f, 89){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_V_THREEHEARTTOPIARY("decoration/Three_Heart_Topiary", 1f, 90){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_V_HEARTBENCH("decoration/heart_banch", 1f, 91){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_E_BASKET("decoration/easter_basket", 1f, 92){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_E_POND("decoration/easter_pond", 1f, 93){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_S_PODIUM("decoration/podium", 1f, 94){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },
        DE_S_GOLDTORCH("decoration/gold_torch", 1f, 95){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_H_PUMPKIN_CANDLE("decoration/pumpkin_candle", 1f, 96){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_H_PUMPKIN_PILLAR("decoration/pumpkin_pillar", 1f, 97){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_C_XMAX_2021_1("decoration/xmax_2021_1", 1.25f, 98){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        DE_C_XMAX_2021_2("decoration/xmax_2021_2", 1.0f, 99){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setDataDefault(graphicManager, assetManager);
            }
        },

        ;

        private final String filePath;
        private final float scale;

        private int index;


        DecorationSpine(String filePath, float scale, int index){
            this.filePath = filePath;
            this.scale = scale;
            this.index = index;
        }

        public String getFilePath(){
            return filePath;
        }
        public int getIndex(){
            return index;
        }
        /**
         * Every constant must supply its own body for this. The body decides which of the two
         * setDataDefault forms fills its row.
         */
        public abstract void setData(GraphicManager graphicManager, CAssetManager assetManager);
        public void setAssetLoader(CAssetManager assetManager){
            assetManager.load(filePath+".txt", TextureAtlas.class);
            assetManager.load(filePath, SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(scale, "", true));
        }

        /**
         * Writes the skeleton and two animations, idle in column 0 and push in column 1. Columns 2
         * to 4 of the five-column row stay null.
         */
        public void setDataDefault(GraphicManager graphicManager, CAssetManager assetManager){
            SkeletonData[] skeletonDatas = graphicManager.getDecorSkeletonDatas();
            Animation[][] animations = graphicManager.getDecorAnimations();
            int ind = getIndex();

            skeletonDatas[ind] = assetManager.get(getFilePath(), SkeletonData.class);
            animations[ind][0] = skeletonDatas[ind].findAnimation("idle");
            animations[ind][1] = skeletonDatas[ind].findAnimation("push");
        }

        /**
         * Same as the two-argument form, but with caller-chosen names. Used by the entries whose
         * second animation is called click.
         */
        public void setDataDefault(GraphicManager graphicManager, CAssetManager assetManager, String idle, String push){
            SkeletonData[] skeletonDatas = graphicManager.getDecorSkeletonDatas();
            Animation[][] animations = graphicManager.getDecorAnimations();
            int ind = getIndex();

            skeletonDatas[ind] = assetManager.get(getFilePath(), SkeletonData.class);
            animations[ind][0] = skeletonDatas[ind].findAnimation(idle);
            animations[ind][1] = skeletonDatas[ind].findAnimation(push);
        }
    }

    /**
     * Buildings and scenery with Spine skeletons, each with its own column layout; the pet houses
     * share setPetHouseData. Paths come from building/, environment/, plant/ and fishWorld/, and
     * indexes run 0 to 21.
     */
    public enum GeneralBuildingSpine{

        /**
         * Layout shared by the home and the barn: 0 idle_a, 1 idle_b, 2 push.
         */
        ACHIEVEMENTCENTER_SPINE("building/home", 1.25f, 0){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] generalBuildingSkeletonDatas = graphicManager.getGenBuildingSkeletonDatas();
                Animation[][] genBuildingAnimations = graphicManager.getGenBuildingAnimations();
                int index = getIndex();

                generalBuildingSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);
                genBuildingAnimations[index][0] = generalBuildingSkeletonDatas[index].findAnimation("idle_a");
                genBuildingAnimations[index][1] = generalBuildingSkeletonDatas[index].findAnimation("idle_b");
                genBuildingAnimations[index][2] = generalBuildingSkeletonDatas[index].findAnimation("push");
            }
        },
        /**
         * The roadside shop has a single animation, so columns 1 to 4 of its row stay null.
         */
        ROADSIDE_SPINE("building/roadside_shop", 1.25f, 1){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] generalBuildingSkeletonDatas = graphicManager.getGenBuildingSkeletonDatas();
                Animation[][] genBuildingAnimations = graphicManager.getGenBuildingAnimations();
                int index = getIndex();

                generalBuildingSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);
                genBuildingAnimations[index][0] = generalBuildingSkeletonDatas[index].findAnimation("idle");
            }
        },
        BARN_SPINE("building/barn", 1.25f, 2){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] generalBuildingSkeletonDatas = graphicManager.getGenBuildingSkeletonDatas();
                Animation[][] genBuildingAnimations = graphicManager.getGenBuildingAnimations();
                int index = getIndex();

                generalBuildingSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);
                genBuildingAnimations[index][0] = generalBuildingSkeletonDatas[index].findAnimation("idle_a");
                genBuildingAnimations[index][1] = generalBuildingSkeletonDatas[index].findAnimation("idle_b");
                genBuildingAnimations[index][2] = generalBuildingSkeletonDatas[index].findAnimation("push");
            }
        },
        SILO_SPINE("building/silo", 1.25f, 3){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] generalBuildingSkeletonDatas = graphicManager.getGenBuildingSkeletonDatas();
                Animation[][] genBuildingAnimations = graphicManager.getGenBuildingAnimations();
                int index = getIndex();

                generalBuildingSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);
                genBuildingAnimations[index][0] = generalBuildingSkeletonDatas[index].findAnimation("idle_a");
                genBuildingAnimations[index][1] = generalBuildingSkeletonDatas[index].findAnimation("push");
            }
        },
        /**
         * Newspaper stand: 0 idle_A, 1 throw, 2 wave, at scale 1.05.
         */
        NEWSPAPERSTAND_SPINE("building/newspaper_stand", 1.05f, 4){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] generalBuildingSkeletonDatas = graphicManager.getGenBuildingSkeletonDatas();
                Animation[][] genBuildingAnimations = graphicManager.getGenBuildingAnimations();
                int index = getIndex();

                generalBuildingSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);
                genBuildingAnimations[index][0] = generalBuildingSkeletonDatas[index].findAnimation("idle_A");
                genBuildingAnimations[index][1] = generalBuildingSkeletonDatas[index].findAnimation("throw");
                genBuildingAnimations[index][2] = generalBuildingSkeletonDatas[index].findAnimation("wave");
            }
        },

        /**
         * Treasure box: 0 stop, 1 open, 2 close, at scale 0.8.
         */
        TREASURE_BOX_SPINE("building/treasure", 0.8f, 5){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] generalBuildingSkeletonDatas = graphicManager.getGenBuildingSkeletonDatas();
                Animation[][] genBuildingAnimations = graphicManager.getGenBuildingAnimations();
                int index = getIndex();

                generalBuildingSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);
                genBuildingAnimations[index][0] = generalBuildingSkeletonDatas[index].findAnimation("stop");
                genBuildingAnimations[index][1] = generalBuildingSkeletonDatas[index].findAnimation("open");
                genBuildingAnimations[index][2] = generalBuildingSkeletonDatas[index].findAnimation("close");
            }
        },

        /**
         * The dog, cat, horse, rabbit, parrot, bear and deer houses all use setPetHouseData.
         */
        DOG_HOUSE_SPINE("building/doghouse", 1.25f, 6){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setPetHouseData(graphicManager, assetManager);
            }
        },

        CAT_HOUSE_SPINE("building/cathouse", 1.25f, 7){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setPetHouseData(graphicManager, assetManager);
            }
        },

        HORSE_HOUSE_SPINE("building/stable", 1.25f, 8){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setPetHouseData(graphicManager, assetManager);
            }
        },
        RABBIT_HOUSE_SPINE("building/rabbitHouse",1.25f, 9){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setPetHouseData(graphicManager, assetManager);
            }
        },
        PARROT_HOUSE_SPINE("building/birdhouse",1.25f, 10){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setPetHouseData(graphicManager, assetManager);
            }
        },
        /**
         * The gift box fills four columns: the plain idle and close in 0 and 1, and the sp
         * variants in 2 and 3.
         */
        GIFT_BOX_SPINE("building/giftBox", 1.0f, 11){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] generalBuildingSkeletonDatas = graphicManager.getGenBuildingSkeletonDatas();
                Animation[][] genBuildingAnimations = graphicManager.getGenBuildingAnimations();
                int index = getIndex();

                generalBuildingSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);
                genBuildingAnimations[index][0] = generalBuildingSkeletonDatas[index].findAnimation("box_idle");
                genBuildingAnimations[index][1] = generalBuildingSkeletonDatas[index].findAnimation("box_close");
                genBuildingAnimations[index][2] = generalBuildingSkeletonDatas[index].findAnimation("box_sp_idle");
                genBuildingAnimations[index][3] = generalBuildingSkeletonDatas[index].findAnimation("box_sp_close");
            }
        },
        GIFTCARD_STAND_SPINE("building/giftcard_stand", 1.25f, 12){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] generalBuildingSkeletonDatas = graphicManager.getGenBuildingSkeletonDatas();
                Animation[][] genBuildingAnimations = graphicManager.getGenBuildingAnimations();
                int index = getIndex();

                generalBuildingSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);
                genBuildingAnimations[index][0] = generalBuildingSkeletonDatas[index].findAnimation("idle");
                genBuildingAnimations[index][1] = generalBuildingSkeletonDatas[index].findAnimation("idle_letter");
            }
        },
        /**
         * The nectar plant is the only entry that uses all five columns: idle and push for the
         * first stage, then idle, push and cut for stage 2.
         */
        PLANT_NECTAR_SPINE("building/nectar", 1f, 13){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] generalBuildingSkeletonDatas = graphicManager.getGenBuildingSkeletonDatas();
                Animation[][] genBuildingAnimations = graphicManager.getGenBuildingAnimations();
                int index = getIndex();

                generalBuildingSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);
                genBuildingAnimations[index][0] = generalBuildingSkeletonDatas[index].findAnimation("idle");
                genBuildingAnimations[index][1] = generalBuildingSkeletonDatas[index].findAnimation("push");
                genBuildingAnimations[index][2] = generalBuildingSkeletonDatas[index].findAnimation("idle_stage2");
                genBuildingAnimations[index][3] = generalBuildingSkeletonDatas[index].findAnimation("push_stage2");
                genBuildingAnimations[index][4] = generalBuildingSkeletonDatas[index].findAnimation("cut_stage2");
            }
        },
        BEAR_HOUSE_SPINE("building/bearhouse",1.0f, 14){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setPetHouseData(graphicManager, assetManager);
            }
        },

        /**
         * Water spray and sea stone each have one animation, named animation, in column 0.
         */
        WATER_SPRAY("environment/waterSpray",1.0f, 15){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] generalBuildingSkeletonDatas = graphicManager.getGenBuildingSkeletonDatas();
                Animation[][] genBuildingAnimations = graphicManager.getGenBuildingAnimations();
                int index = getIndex();

                generalBuildingSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);
                genBuildingAnimations[index][0] = generalBuildingSkeletonDatas[index].findAnimation("animation");
            }
        },

        SEA_STONE("environment/seaStone",1.0f, 16){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] generalBuildingSkeletonDatas = graphicManager.getGenBuildingSkeletonDatas();
                Animation[][] genBuildingAnimations = graphicManager.getGenBuildingAnimations();
                int index = getIndex();

                generalBuildingSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);
                genBuildingAnimations[index][0] = generalBuildingSkeletonDatas[index].findAnimation("animation");
            }
        },
        DEER_HOUSE_SPINE("building/deerHouse",1.25f, 17){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setPetHouseData(graphicManager, assetManager);
            }
        },
        ADTICKET_SPINE("building/ad_ticket",0.9f, 18){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] generalBuildingSkeletonDatas = graphicManager.getGenBuildingSkeletonDatas();
                Animation[][] genBuildingAnimations = graphicManager.getGenBuildingAnimations();
                int index = getIndex();

                // getAnimations().get(0) throws IndexOutOfBoundsException if the skeleton has no
                // animations. Otherwise, whichever animation the file lists first ends up in
                // column 0.
                generalBuildingSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);
                // the ticket uses the first animation of its skeleton
                genBuildingAnimations[index][0] = (Animation) generalBuildingSkeletonDatas[index].getAnimations().get(0);
            }
        },

        PIER_BOAT_SPINE("fishWorld/boat",1f, 19){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] generalBuildingSkeletonDatas = graphicManager.getGenBuildingSkeletonDatas();
                Animation[][] genBuildingAnimations = graphicManager.getGenBuildingAnimations();
                int index = getIndex();

                generalBuildingSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);
                genBuildingAnimations[index][0] = generalBuildingSkeletonDatas[index].findAnimation("idle");
                genBuildingAnimations[index][1] = generalBuildingSkeletonDatas[index].findAnimation("idle2");
            }
        },

        PLANT_BANANA_SPINE("plant/banana_tree", 1f, 20){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] generalBuildingSkeletonDatas = graphicManager.getGenBuildingSkeletonDatas();
                Animation[][] genBuildingAnimations = graphicManager.getGenBuildingAnimations();
                int index = getIndex();

                generalBuildingSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);
                genBuildingAnimations[index][0] = generalBuildingSkeletonDatas[index].findAnimation("stage1_idle");
                
            }
        },

         /**
          * Diamond mine: 0 lock, 1 work, 2 full.
          */
         DIAMOND_MINE_SPINE("building/diamond_mine",1f, 21){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] generalBuildingSkeletonDatas = graphicManager.getGenBuildingSkeletonDatas();
                Animation[][] genBuildingAnimations = graphicManager.getGenBuildingAnimations();
                int index = getIndex();

                generalBuildingSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);
                genBuildingAnimations[index][0] = generalBuildingSkeletonDatas[index].findAnimation("lock");
                genBuildingAnimations[index][1] = generalBuildingSkeletonDatas[index].findAnimation("work");
                genBuildingAnimations[index][2] = generalBuildingSkeletonDatas[index].findAnimation("full");
            }
        },

        ;

        private final String filePath;
        private final float scale;

        private int index;


        GeneralBuildingSpine(String filePath, float scale, int index){
            this.filePath = filePath;
            this.scale = scale;
            this.index = index;
        }

        public String getFilePath(){
            return filePath;
        }
        public int getIndex(){
            return index;
        }
        public abstract void setData(GraphicManager graphicManager, CAssetManager assetManager);
        public void setAssetLoader(CAssetManager assetManager){
            assetManager.load(filePath+".txt", TextureAtlas.class);
            assetManager.load(filePath, SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(scale, "", true));
        }

        /**
         * Reads the entry's own index and filePath fields, so the same body serves every pet
         * house, with stop in column 0 and push in column 1.
         */
        public void setPetHouseData(GraphicManager graphicManager, CAssetManager assetManager){
            SkeletonData[] generalBuildingSkeletonDatas = graphicManager.getGenBuildingSkeletonDatas();
            Animation[][] genBuildingAnimations = graphicManager.getGenBuildingAnimations();

            generalBuildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
            genBuildingAnimations[index][0] = generalBuildingSkeletonDatas[index].findAnimation("stop");
            genBuildingAnimations[index][1] = generalBuildingSkeletonDatas[index].findAnimation("push");
        }


    }


    /**
     * Machines share four-column layouts through setData3, setData3Special and setData4, each
     * entry choosing one in its override; the two beehive entries fill their columns inline.
     * Indexes are 0 and 2 to 33.
     */
    public enum MachineSpine{

        MA_BAKERY_SPINE("building/bakery", 1.25f, 0){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData4(graphicManager, assetManager);
            }
        },
        MA_FEEDMILL_SPINE("building/feedmill", 1.25f, 2){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },
        MA_DAIRY_SPINE("building/dairy", 1.25f, 3){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData4(graphicManager, assetManager);
            }
        },
        MA_SUGARMILL_SPINE("building/sugar_mill", 1.25f, 4){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },
        MA_POPCORN_SPINE("building/popcorn", 1.25f, 5){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },
        MA_BBQ_SPINE("building/bbq", 1.25f, 6){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData4(graphicManager, assetManager);
            }
        },
        MA_PIEOVEN_SPINE("building/pie_oven", 1.25f, 7){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData4(graphicManager, assetManager);
            }
        },
        MA_LOOM_SPINE("building/loom", 1.25f, 8){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },
        MA_CAKE_SPINE("building/cake_oven", 1.15f, 9){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData4(graphicManager, assetManager);
            }
        },
        MA_SMELTER_SPINE("building/smelter", 1.25f, 10){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData4(graphicManager, assetManager);
            }
        },
        MA_JUICEPRESS_SPINE("building/juicePress", 1.25f, 11){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },
        /**
         * The ice cream maker and the sewing machine use setData3Special, whose push columns are
         * push_idle and push_working.
         */
        MA_ICECREAM_SPINE("building/ice_cream_maker", 1.25f, 12){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3Special(graphicManager, assetManager);
            }
        },
        MA_JAMMAKER_SPINE("building/jam_maker", 1.25f, 13){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },
        MA_JEWELWER_SPINE("building/jeweler", 1.25f, 14){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },
        MA_COFFEE_SPINE("building/coffee", 1.25f, 15){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },
        MA_SEWING_SPINE("building/sewing", 1.25f, 16){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3Special(graphicManager, assetManager);
            }
        },
        /**
         * The beehive tree's columns hold four level animations, lv1 to lv4, instead of the idle,
         * push and working layout.
         */
        MA_BEEHIVETREE_SPINE("building/beehiveTree",1f, 17){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
            
                SkeletonData[] machineSkeletonDatas = graphicManager.getMachineSkeletonDatas();
                Animation[][] machineAnimations = graphicManager.getMachineAnimations();
                int index = getIndex();

                machineSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);

                machineAnimations[index][0] = machineSkeletonDatas[index].findAnimation("lv1");
                machineAnimations[index][1] = machineSkeletonDatas[index].findAnimation("lv2");
                machineAnimations[index][2] = machineSkeletonDatas[index].findAnimation("lv3");
                machineAnimations[index][3] = machineSkeletonDatas[index].findAnimation("lv4");

            }
        },
        
       
        /**
         * The beehive fills three columns, empty, empty_move and full; column 3 stays null.
         */
        MA_BEEHIVE_SPINE("building/beehive",1f, 18){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                SkeletonData[] machineSkeletonDatas = graphicManager.getMachineSkeletonDatas();
                Animation[][] machineAnimations = graphicManager.getMachineAnimations();
                int index = getIndex();

                machineSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);

                machineAnimations[index][0] = machineSkeletonDatas[index].findAnimation("empty");
                machineAnimations[index][1] = machineSkeletonDatas[index].findAnimation("empty_move");
                machineAnimations[index][2] = machineSkeletonDatas[index].findAnimation("full");
                
            }
        },

        MA_HONEYEXTACTOR_SPINE("building/honeyExtractor", 1.25f, 19){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },
        MA_SOUPKITCHEN_SPINE("building/soupKitchen", 1.25f, 20){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },

        MA_CANDLEMAKER_SPINE("building/candleMaker", 1.25f, 21){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData4(graphicManager, assetManager);
            }
        },
        
        MA_CANNDYMACHINE_SPINE("building/candyMachine", 1.25f, 22){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },

        MA_SAUCEMAKER_SPINE("building/sauceMaker", 1.25f, 23){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },

        MA_SUSHIBAR_SPINE("building/sushiBar", 1f, 24){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },

        MA_SALADBAR_SPINE("building/saladBar", 1.1f, 25){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },
        
         MA_SANDWICHBAR_SPINE("building/sandwichBar", 1f, 26){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },

        MA_SMOOTHIEMIXER_SPINE("building/smoothieMixer", 1f, 27){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },

        MA_PASTAMAKER_SPINE("building/pastaMaker", 1.1f, 28){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },

        MA_HATMAKER_SPINE("building/hatMaker", 1f, 29){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },

        MA_PASTAKITCHEN_SPINE("building/pastaKitchen", 1f, 30){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },

        MA_HOTDOG_SPINE("building/hotDogStand", 1f, 31){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },

        MA_TACOKITCHEN_SPINE("building/tacoKitchen", 1f, 32){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },

        MA_TEASTAND_SPINE("building/teaStand", 1f, 33){
            @Override
            public void setData(GraphicManager graphicManager, CAssetManager assetManager) {
                setData3(graphicManager, assetManager);
            }
        },
        
        ;

        private final String filePath;
        private final float scale;

        private int index;

        MachineSpine(String filePath, float scale, int index){
            this.filePath = filePath;
            this.scale = scale;
            this.index = index;
        }

        public String getFilePath(){
            return filePath;
        }
        public int getIndex(){
            return index;
        }
        public abstract void setData(GraphicManager graphicManager, CAssetManager assetManager);
        public void setAssetLoader(CAssetManager assetManager){
            assetManager.load(filePath+".txt", TextureAtlas.class);
            assetManager.load(filePath, SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(scale, "", true));
        }

        /**
         * Column 0 is idle, columns 1 and 2 both hold push, and column 3 is working. A caller that
         * picks column 1 or 2 by machine state gets the same animation for these machines.
         */
        public void setData3(GraphicManager graphicManager, CAssetManager assetManager){
            SkeletonData[] machineSkeletonDatas = graphicManager.getMachineSkeletonDatas();
            Animation[][] machineAnimations = graphicManager.getMachineAnimations();

            machineSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
            machineAnimations[index][0] = machineSkeletonDatas[index].findAnimation("idle");
            machineAnimations[index][1] = machineSkeletonDatas[index].findAnimation("push");
            machineAnimations[index][2] = machineSkeletonDatas[index].findAnimation("push");
            machineAnimations[index][3] = machineSkeletonDatas[index].findAnimation("working");
        }

        /**
         * Like setData3, but with distinct push_idle and push_working animations in columns 1 and
         * 2.
         */
        public void setData3Special(GraphicManager graphicManager, CAssetManager assetManager){
            SkeletonData[] machineSkeletonDatas = graphicManager.getMachineSkeletonDatas();
            Animation[][] machineAnimations = graphicManager.getMachineAnimations();

            machineSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
            machineAnimations[index][0] = machineSkeletonDatas[index].findAnimation("idle");
            machineAnimations[index][1] = machineSkeletonDatas[index].findAnimation("push_idle");
            machineAnimations[index][2] = machineSkeletonDatas[index].findAnimation("push_working");
            machineAnimations[index][3] = machineSkeletonDatas[index].findAnimation("working");
        }

        /**
         * Four-column layout for machines with separate push_open and push_close animations, such
         * as the bakery, dairy and smelter.
         */
        public void setData4(GraphicManager graphicManager, CAssetManager assetManager){
            SkeletonData[] machineSkeletonDatas = graphicManager.getMachineSkeletonDatas();
            Animation[][] machineAnimations = graphicManager.getMachineAnimations();

            machineSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
            machineAnimations[index][0] = machineSkeletonDatas[index].findAnimation("idle");
            machineAnimations[index][1] = machineSkeletonDatas[index].findAnimation("push_open");
            machineAnimations[index][2] = machineSkeletonDatas[index].findAnimation("push_close");
            machineAnimations[index][3] = machineSkeletonDatas[index].findAnimation("working");
        }
    }

    
}
