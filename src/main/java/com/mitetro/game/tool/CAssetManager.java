/*
 * Keeps one libgdx AssetManager with custom loaders for Spine skeleton data, text files, particle
 * effects and FreeType fonts, and queues fixed groups of assets on it for each part of the game.
 * loadStartGameAssets blocks until its fonts and four UI atlases are ready. setLoadMainGameAsset,
 * setLoadStoryAsset and setLoadFishPondAsset only queue, so callers must drive update or
 * finishLoading before calling get. The fish-pond group is described by JSON in
 * gameData/loadingAsset.txt, parsed once into four lists of AssetData records that each queue and
 * release their own keys. The main-game group is queued at most once per instance, and its
 * tutorial assets depend on the user level held in shared preferences.
 */
package com.mitetro.game.tool;

import com.badlogic.gdx.assets.AssetManager;
import com.esotericsoftware.spine.SkeletonData;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.platformAPI.SharePreferenceUtil;
import com.mitetro.game.tool.loader.ParticleEffectLoader;
import com.mitetro.game.tool.loader.SkeletonDataLoader;
import com.mitetro.game.tool.loader.TextFileLoader;

/**
 * Wraps AssetManager with fixed lists of paths for the start screen, the main farm, the story intro and the
 * fish pond. Each skeleton or particle key is queued with an explicit atlas path or, for
 * skeletons, with "".
 */
public class CAssetManager {
    /**
     * The single manager that owns every asset queued here. Its reference counts decide when an
     * asset is really freed, and dispose releases everything it still holds.
     */
    private AssetManager       assetManager;
    /**
     * Set on the first call to setLoadMainGameAsset, before any asset is queued, so each later
     * call returns at once. Nothing in this class resets it.
     */
    private boolean hasSetMainAsssetToLoad = false;
    /**
     * Null until the first setLoadFishPondAsset call. That null test marks whether
     * loadingAsset.txt has been parsed, and unloadFishPondAsset uses it to skip work. The other
     * three lists are created in the same block, so all four are null or non-null together.
     */
    private Array<TextureAtlasCombineData> textureAtlasCombineDatas;
    /**
     * These parsed records are kept after unloadFishPondAsset, so a later fish-pond load reuses
     * them without reading the JSON again.
     */
    private Array<TextureCombineData> textureCombineDatas;
    private Array<CSkeletonData> cSkeletonDatas;
    private Array<CSkeletonCombineData> cSkeletonCombineDatas;

    /**
     * One loader per custom type used below: SkeletonData for skeletons, String for text files, ParticleEffect for
     * particle effects, and FreetypeFontLoader for BitmapFont fonts tied to ".ttf". Each receives its own new
     * com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver.
     */
    public CAssetManager(){
        // Created here and owned for the object's whole life; every method below works on this one
        // instance.
        assetManager = new AssetManager();
        assetManager.setLoader(SkeletonData.class, new SkeletonDataLoader(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver()));
        // Every text key queued as String goes through this loader, including the gameData tables
        // and the shader sources, and is read back with get(key, String.class).
        assetManager.setLoader(String.class, new TextFileLoader(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver()));
        // The ParticleEffect keys below always pass a ParticleEffectParameter naming the atlas the
        // effect draws from.
        assetManager.setLoader(ParticleEffect.class, new ParticleEffectLoader(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver()));
        // FreetypeFontLoader depends on a FreeTypeFontGenerator asset for the font file, so this
        // generator loader has to be registered for the font keys to load at all.
        assetManager.setLoader(com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver()));
        // Registered only for the ".ttf" suffix, so a BitmapFont key reaches FreetypeFontLoader
        // only when it ends in .ttf. Other BitmapFont keys keep the default loader, so the keys in
        // loadFontAsset need that ending to get their FreeType parameters.
        assetManager.setLoader(com.badlogic.gdx.graphics.g2d.BitmapFont.class, ".ttf", new FreetypeFontLoader(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver()));
    }

    /**
     * Builds four FreeType fonts: two from GameSetting.fontFileName at size 36 and two from
     * GameSetting.combinedFontFileName at size 24. Each size comes in a plain form and in a form
     * with a border and a shadow that share one color. The method blocks at the end, so every font
     * is usable through get once it returns; only loadStartGameAssets calls it.
     */
    private void loadFontAsset(){
        {//normal 36
            // The key is tested with the same check isLoaded uses and passed to unload before being
            // added again, so a second run of this method re-creates each font with the parameters
            // below.
            if( assetManager.isLoaded(LabelManager.CustomLabelStyle.increase_normal_36.assetKey) )
                assetManager.unload(LabelManager.CustomLabelStyle.increase_normal_36.assetKey);

            // Each block builds a fresh parameter object, so settings from one font never carry
            // into another, even where two blocks use the same local name.
            FreetypeFontLoader.FreeTypeFontLoaderParameter normalParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
            normalParams.fontFileName = GameSetting.fontFileName;
            normalParams.fontParameters.size = 36;
            normalParams.fontParameters.magFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
            normalParams.fontParameters.minFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
            // Incremental mode makes glyphs on demand instead of all up front, and spaceY adds 5
            // pixels of extra space between lines; all four styles share both settings.
            normalParams.fontParameters.incremental = true;
            normalParams.fontParameters.spaceY = 5;

            // Added under type BitmapFont with FreetypeFontLoader.FreeTypeFontLoaderParameter parameters, the type the constructor registers FreetypeFontLoader
            // for.
            assetManager.load(LabelManager.CustomLabelStyle.increase_normal_36.assetKey, com.badlogic.gdx.graphics.g2d.BitmapFont.class, normalParams);
        }

        {//outdrop 36
            // Same unload-then-requeue pattern as the first block. A key that is queued but not
            // yet loaded fails isLoaded, so it is queued again without an unload first.
            if( assetManager.isLoaded(LabelManager.CustomLabelStyle.increase_outdrop_36.assetKey) )
                assetManager.unload(LabelManager.CustomLabelStyle.increase_outdrop_36.assetKey);

            FreetypeFontLoader.FreeTypeFontLoaderParameter bookmanParams_shadow = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
            bookmanParams_shadow.fontFileName = GameSetting.fontFileName;
            bookmanParams_shadow.fontParameters.size = 36;
            // This is the only difference from the plain style: a border 2 pixels wide plus a
            // shadow offset by 2 pixels on each axis, both in the same color.
            bookmanParams_shadow.fontParameters.borderWidth = 2;
            bookmanParams_shadow.fontParameters.borderColor = new com.badlogic.gdx.graphics.Color(0.289f,0.164f,0f,1f);
            bookmanParams_shadow.fontParameters.shadowColor = new com.badlogic.gdx.graphics.Color(0.289f,0.164f,0f,1f);
            bookmanParams_shadow.fontParameters.shadowOffsetX = 2;
            bookmanParams_shadow.fontParameters.shadowOffsetY = 2;
            bookmanParams_shadow.fontParameters.magFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
            bookmanParams_shadow.fontParameters.minFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
            bookmanParams_shadow.fontParameters.incremental = true;
            bookmanParams_shadow.fontParameters.spaceY = 5;

            assetManager.load(LabelManager.CustomLabelStyle.increase_outdrop_36.assetKey, com.badlogic.gdx.graphics.g2d.BitmapFont.class, bookmanParams_shadow);
        }

        {//combine normal 24
            if( assetManager.isLoaded(LabelManager.CustomLabelStyle.increase_combine_normal_24.assetKey) )
                assetManager.unload(LabelManager.CustomLabelStyle.increase_combine_normal_24.assetKey);

            FreetypeFontLoader.FreeTypeFontLoaderParameter normalParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
            // The 24-size styles read GameSetting.combinedFontFileName, a different setting from
            // the one the 36-size styles use.
            normalParams.fontFileName = GameSetting.combinedFontFileName;
            normalParams.fontParameters.size = 24;
            normalParams.fontParameters.magFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
            normalParams.fontParameters.minFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
            normalParams.fontParameters.incremental = true;
            normalParams.fontParameters.spaceY = 5;

            assetManager.load(LabelManager.CustomLabelStyle.increase_combine_normal_24.assetKey, com.badlogic.gdx.graphics.g2d.BitmapFont.class, normalParams);
        }

        {//combine outdrop 24
            if( assetManager.isLoaded(LabelManager.CustomLabelStyle.increase_combine_outdrop_24.assetKey) )
                assetManager.unload(LabelManager.CustomLabelStyle.increase_combine_outdrop_24.assetKey);

            FreetypeFontLoader.FreeTypeFontLoaderParameter bookmanParams_shadow = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
            bookmanParams_shadow.fontFileName = GameSetting.combinedFontFileName;
            bookmanParams_shadow.fontParameters.size = 24;
            bookmanParams_shadow.fontParameters.borderWidth = 2;
            bookmanParams_shadow.fontParameters.borderColor = new com.badlogic.gdx.graphics.Color(0.289f,0.164f,0f,1f);
            bookmanParams_shadow.fontParameters.shadowColor = new com.badlogic.gdx.graphics.Color(0.289f,0.164f,0f,1f);
            bookmanParams_shadow.fontParameters.shadowOffsetX = 2;
            bookmanParams_shadow.fontParameters.shadowOffsetY = 2;
            bookmanParams_shadow.fontParameters.magFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
            bookmanParams_shadow.fontParameters.minFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
            bookmanParams_shadow.fontParameters.incremental = true;
            bookmanParams_shadow.fontParameters.spaceY = 5;

            assetManager.load(LabelManager.CustomLabelStyle.increase_combine_outdrop_24.assetKey, com.badlogic.gdx.graphics.g2d.BitmapFont.class, bookmanParams_shadow);
        }

        // Blocks until the whole queue is empty. That also finishes anything else already queued
        // on this manager, not just the four fonts.
        assetManager.finishLoading();
    }

    public void dispose(){
        // Releases every asset the manager still holds, whatever its reference count. Objects
        // obtained through get should not be used after this.
        assetManager.dispose();
    }

    public void finishLoading(){
        // Blocks the calling thread until every queued asset has loaded. The setLoad methods leave
        // their queues to be finished here or through update.
        assetManager.finishLoading();
    }

    /**
     * Returns what get gives for the key and type; the key must match the string it was queued
     * under, with or without ".txt".
     */
    public <T>T get(String fileName, Class<T> type){
        // AssetManager throws if the key has not finished loading. Callers should first see update
        // return true, call finishLoading, or check isLoaded.
        return assetManager.get(fileName, type);
    }

    public AssetManager getLibgdxAssetManager(){
        // Assets loaded or unloaded directly through the returned manager share the same reference
        // counts as those queued by this class.
        return assetManager;
    }

    public float getProgress(){
        // The fraction of queued work done so far, from 0 to 1. It only advances while update or
        // finishLoading runs.
        return assetManager.getProgress();
    }

    public boolean isLoaded(String key){
        // True only once the asset has fully loaded; a key that is merely queued returns false.
        return assetManager.isLoaded(key);
    }

    public <T>void load(String fileName, Class<T> type){
        // Queues without loader parameters, so the registered loader's defaults apply. Nothing is
        // loaded until update or finishLoading runs.
        assetManager.load(fileName, type);
    }

    public void loadStartGameAssets(){
        // Loads fonts first. loadFontAsset already blocks, so the fonts are ready before the UI
        // atlases are queued.
        this.loadFontAsset();

        // ui-base and ui-share-a, b and c are queued again in setLoadMainGameAsset. Each extra
        // load of a key already held raises its reference count, so the asset stays in memory
        // until unload has been called as many times.
        assetManager.load("UI/ui-base.txt", TextureAtlas.class);
        assetManager.load("UI/ui-share-c.txt", TextureAtlas.class);
        assetManager.load("UI/ui-share-a.txt", TextureAtlas.class);
        assetManager.load("UI/ui-share-b.txt", TextureAtlas.class);

        // Blocking here means every start-screen asset is available through get when this method
        // returns, unlike the other setLoad methods.
        assetManager.finishLoading();
    }

    /**
     * Queues the fish-pond group described under "fish_world_graphics" in
     * gameData/loadingAsset.txt. The JSON is read and turned into records only while the lists are
     * still null, which makes it a one-time step; later calls reuse the records. Nothing is waited
     * for at the end, so the caller must drive the queue before using get.
     */
    public void setLoadFishPondAsset(JsonParser json, com.google.gson.Gson gson){
        if( textureAtlasCombineDatas == null ){
            textureAtlasCombineDatas = new Array<TextureAtlasCombineData>(4);
            textureCombineDatas = new Array<TextureCombineData>(4);
            cSkeletonDatas = new Array<CSkeletonData>(4);
            cSkeletonCombineDatas = new Array<CSkeletonCombineData>(4);

            // This one file is loaded synchronously because its text is needed right away to know
            // what else to queue. finishLoading also completes any other assets already in the
            // queue.
            assetManager.load("gameData/loadingAsset.txt", String.class);
            assetManager.finishLoading();

            // Gson's get returns null for a missing member, so "fish_world_graphics" and each of
            // the four arrays read below must exist or a NullPointerException is thrown before any
            // list is complete.
            com.google.gson.JsonObject rootJson = json.parse(assetManager.get("gameData/loadingAsset.txt", String.class)).getAsJsonObject().get("fish_world_graphics").getAsJsonObject();

            for(JsonElement item : rootJson.get("textureAtlas_combine").getAsJsonArray()){
                // Gson maps each array element onto the record's private fields by name. A field
                // absent from the JSON keeps its default: null for strings and arrays, 0 for
                // floats.
                TextureAtlasCombineData obj = gson.fromJson(item, TextureAtlasCombineData.class);
                textureAtlasCombineDatas.add( obj );
            }

            for(JsonElement item : rootJson.get("texture_combine").getAsJsonArray()){
                TextureCombineData obj = gson.fromJson(item, TextureCombineData.class);
                textureCombineDatas.add( obj );
            }

            // Entries under "skeleton" describe one skeleton each, while "skeleton_combine"
            // entries group several skeletons under one base directory.
            for(JsonElement item : rootJson.get("skeleton").getAsJsonArray()){
                CSkeletonData obj = gson.fromJson(item, CSkeletonData.class);
                cSkeletonDatas.add( obj );
            }

            for(JsonElement item : rootJson.get("skeleton_combine").getAsJsonArray()){
                CSkeletonCombineData obj = gson.fromJson(item, CSkeletonCombineData.class);
                cSkeletonCombineDatas.add( obj );
            }
        }

        {//Texture combine.
            // On every call each record queues its own keys in a fixed order: textures first, then
            // atlases, single skeletons and skeleton groups.
            int size = textureCombineDatas.size;
            for(int i=0;i<size;i++){
                textureCombineDatas.get(i).load(assetManager);
            }
        }
        {//atlas combine.
            int size = textureAtlasCombineDatas.size;
            for(int i=0;i<size;i++){
                textureAtlasCombineDatas.get(i).load(assetManager);
            }
        }
        {//spine
            int size = cSkeletonDatas.size;
            for(int i=0;i<size;i++){
                cSkeletonDatas.get(i).load(assetManager);
            }
        }
        {//spine combine
            int size = cSkeletonCombineDatas.size;
            for(int i=0;i<size;i++){
                cSkeletonCombineDatas.get(i).load(assetManager);
            }
        }

        // These six text files are queued on every call, unlike the JSON-described records above,
        // and unloadFishPondAsset releases each one that has loaded.
        assetManager.load("gameData/fishData.txt", String.class);
        assetManager.load("gameData/fishWorldData.txt", String.class);
        assetManager.load("gameData/fishWorldLockData.txt", String.class);
        assetManager.load("gameData/fishPondWaterSprayBound.txt", String.class);
        assetManager.load("gameData/fishBookUIData.txt", String.class);
        assetManager.load("gameData/fishNetUIData.txt", String.class);

        assetManager.load("particle/fish_photo_effect.txt", TextureAtlas.class);
        // The effect key has no ".txt" while its atlas key does, so the two are separate assets.
        // The parameter names the atlas queued on the line above.
        assetManager.load("particle/fish_photo_effect", ParticleEffect.class, new ParticleEffectLoader.ParticleEffectParameter("particle/fish_photo_effect.txt"));
    }

    /**
     * Queues the main farm group once per instance. The user level read from shared preferences
     * decides which tutorial groups join the queue; all other assets are queued unconditionally.
     * Nothing is waited for here.
     */
    public void setLoadMainGameAsset(SharePreferenceUtil sharePreferenceutil){
        // The flag is set before anything is queued. If queueing throws part way through, a second
        // call still returns without queueing the rest.
        if( hasSetMainAsssetToLoad == true )
            return;
        else
            hasSetMainAsssetToLoad = true;

        // The level is read only here, once. A later change to the stored level does not alter
        // what was already queued.
        int user_lv = sharePreferenceutil.getSharePreferencesIntValue("user_level");
        FarmLog.log("User level (in cache) : " + user_lv);

        assetManager.load("gameData/mapImageOne.txt", String.class);
        assetManager.load("gameData/mapImageTwo.txt", String.class);
        assetManager.load("shaderScript/shaderScriptOne.vert", String.class);
        assetManager.load("shaderScript/shaderScriptOne.frag", String.class);
        assetManager.load("shaderScript/shaderScriptTwo.frag", String.class);
        assetManager.load("gameData/shopMenuSetting.txt", String.class);
        assetManager.load("gameData/SaleList.txt", String.class);

        //environment images
        assetManager.load("environment/environment-grass.txt", TextureAtlas.class);
        assetManager.load("environment/road.txt", TextureAtlas.class);
        assetManager.load("environment/environment-c.txt", TextureAtlas.class);
        assetManager.load("environment/environment-b.txt", TextureAtlas.class);
        assetManager.load("environment/environment-square.txt", TextureAtlas.class);
        assetManager.load("environment/grassSkin.txt", TextureAtlas.class);
        assetManager.load("environment/ground.txt", TextureAtlas.class);

        //building images
        assetManager.load("building/home_repaire.txt", TextureAtlas.class);
        assetManager.load("building/home_normal.txt", TextureAtlas.class);
        // Unlike the other buildings, the home skeleton names its atlas, home_normal.txt.
        // home_repaire.txt is queued as a separate atlas and is not passed to any skeleton here.
        assetManager.load("building/home", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1.25f, "building/home_normal.txt", true));

        assetManager.load("building/roadside_shop.txt", TextureAtlas.class);
        // Each skeleton key is its atlas key without ".txt", so the two are distinct assets. The
        // first parameter is a per-asset scale, 1.25 here as for most buildings, 1.05 for the
        // newspaper stand and 0.8 for the treasure.
        assetManager.load("building/roadside_shop", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1.25f, "", true));
        assetManager.load("building/barn.txt", TextureAtlas.class);
        assetManager.load("building/barn", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1.25f, "", true));
        assetManager.load("building/silo.txt", TextureAtlas.class);
        assetManager.load("building/silo", SkeletonData.class,
                new SkeletonDataLoader.SkeletonDataParameter(1.25f, "", true));
        assetManager.load("building/newspaper_stand.txt", TextureAtlas.class);
        assetManager.load("building/newspaper_stand", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1.05f, "", true));
        assetManager.load("building/construction.txt", TextureAtlas.class);
        assetManager.load("building/construction", SkeletonData.class,
                new SkeletonDataLoader.SkeletonDataParameter(1, "", true));
        assetManager.load("building/treasure.txt", TextureAtlas.class);
        assetManager.load("building/treasure", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(0.8f, "", true));
        assetManager.load("building/giftBox.txt", TextureAtlas.class);
        assetManager.load("building/giftBox", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
        assetManager.load("building/ad_ticket.txt", TextureAtlas.class);
        assetManager.load("building/ad_ticket", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
        assetManager.load("building/diamond_mine.txt", TextureAtlas.class);
        assetManager.load("building/diamond_mine", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));

        //character images
        assetManager.load("character/npc_talk_01.txt", TextureAtlas.class);
        // The talk NPCs use much larger scales than the buildings: 5, 5.5, 3.5 and 3.0, against
        // 1.05 for npc_05 and 2.0 for fisherman_talk.
        assetManager.load("character/npc_talk_01", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(5, "", true));
        assetManager.load("character/npc_talk_02.txt", TextureAtlas.class);
        assetManager.load("character/npc_talk_02", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(5.5f, "", true));
        assetManager.load("character/npc_talk_03.txt", TextureAtlas.class);
        assetManager.load("character/npc_talk_03", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(3.5f, "", true));
        assetManager.load("character/npc_talk_04.txt", TextureAtlas.class);
        assetManager.load("character/npc_talk_04", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(3.0f, "", true));
        assetManager.load("character/npc_05.txt", TextureAtlas.class);
        assetManager.load("character/npc_05", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1.05f, "", true));
        assetManager.load("character/fisherman_talk.txt", TextureAtlas.class);
        assetManager.load("character/fisherman_talk", SkeletonData.class,
                new SkeletonDataLoader.SkeletonDataParameter(2.0f, "", true));

        // Hands this wrapper to five GraphicManager.NPCSpine entries. At this point their
        // skeletons are only queued, not loaded.
        GraphicManager.NPCSpine.NPC_01_SPINE.setAssetLoader(this);
        GraphicManager.NPCSpine.NPC_02_SPINE.setAssetLoader(this);
        GraphicManager.NPCSpine.NPC_03_SPINE.setAssetLoader(this);
        GraphicManager.NPCSpine.NPC_TOM_SPINE.setAssetLoader(this);
        GraphicManager.NPCSpine.NPC_POSTMAN_SPINE.setAssetLoader(this);

        //truck images
        assetManager.load("character/truck.txt", TextureAtlas.class);
        assetManager.load("character/truck", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1.25f, "", true));
        assetManager.load("character/wheelTruck.txt", TextureAtlas.class);
        assetManager.load("character/wheelTruck", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1.25f, "", true));
        assetManager.load("character/ship.txt", TextureAtlas.class);
        assetManager.load("character/ship", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1.25f, "", true));

        assetManager.load("character/butterflyOne.txt", TextureAtlas.class);
        assetManager.load("character/butterflyOne", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
        assetManager.load("character/butterflyTwo.txt", TextureAtlas.class);
        assetManager.load("character/butterflyTwo", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
        assetManager.load("character/butterflyThree.txt", TextureAtlas.class);
        assetManager.load("character/butterflyThree", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
        assetManager.load("character/bird.txt", TextureAtlas.class);
        assetManager.load("character/bird", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
        assetManager.load("character/bat.txt", TextureAtlas.class);
        assetManager.load("character/bat", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
        assetManager.load("character/seagull.txt", TextureAtlas.class);
        assetManager.load("character/seagull", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));

        // Ten crops with one atlas each. The loop below derives both keys from the name; for
        // example, "harvest_wheat" gives the atlas special_animation/harvest_wheat.txt and the
        // skeleton special_animation/harvest_wheat.
        String[] harvestArray = {"harvest_wheat","harvest_sugarcane","harvest_carrot","harvest_pumpkin",
                                 "harvest_rice","harvest_lettuce","harvest_onion","harvest_tealeaf",
                                 "harvest_sesame","harvest_pineapple",};
        // Nine crops with no atlas of their own. The second loop queues only skeleton keys such as
        // special_animation/harvest_corn and passes the fixed atlas path as the parameter.
        String[] harvestComboArray = {"harvest_corn","harvest_soybean","harvest_indigo","harvest_chili",
                                        "harvest_potato","harvest_tomato","harvest_strawberry","harvest_cotton",
                                        "harvest_grape"};
        int harvestArraySize = harvestArray.length;
        int harvestComboArraySize = harvestComboArray.length;
        for(int i=0;i<harvestArraySize;i++){
            assetManager.load("special_animation/" + harvestArray[i] + ".txt", TextureAtlas.class);
            assetManager.load("special_animation/" + harvestArray[i], SkeletonData.class,
                    new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
        }
        // the combo harvest animations share one atlas
        assetManager.load("special_animation/harvest_combine.txt", TextureAtlas.class);
        for(int i=0;i<harvestComboArraySize;i++){
            assetManager.load("special_animation/" + harvestComboArray[i], SkeletonData.class,
                    new SkeletonDataLoader.SkeletonDataParameter(1f, "special_animation/harvest_combine.txt", true));
        }


        // One atlas serves all five obstacle-removal skeletons, each with its own scale: 0.8 for
        // re-axe and 1 for the other four.
        assetManager.load("special_animation/obs-remove.txt", TextureAtlas.class);
        assetManager.load("special_animation/re-axe", SkeletonData.class,
                new SkeletonDataLoader.SkeletonDataParameter(0.8f, "special_animation/obs-remove.txt", true));
        assetManager.load("special_animation/re-bomb", SkeletonData.class,
                new SkeletonDataLoader.SkeletonDataParameter(1, "special_animation/obs-remove.txt", true));
        assetManager.load("special_animation/re-saw", SkeletonData.class,
                new SkeletonDataLoader.SkeletonDataParameter(1, "special_animation/obs-remove.txt", true));
        assetManager.load("special_animation/re-spade", SkeletonData.class,
                new SkeletonDataLoader.SkeletonDataParameter(1, "special_animation/obs-remove.txt", true));
        assetManager.load("special_animation/re-tnt", SkeletonData.class,
                new SkeletonDataLoader.SkeletonDataParameter(1, "special_animation/obs-remove.txt", true));

        assetManager.load("special_animation/cloudEffect.txt", TextureAtlas.class);
        assetManager.load("special_animation/cloudEffect", SkeletonData.class,
                new SkeletonDataLoader.SkeletonDataParameter(1, "", true));

        //ui images
        assetManager.load("UI/ui-fans.txt", TextureAtlas.class);
        // ui-share-a, b and c and ui-base were also queued by loadStartGameAssets. Queueing them
        // again adds a reference rather than a second copy.
        assetManager.load("UI/ui-share-a.txt", TextureAtlas.class);
        assetManager.load("UI/ui-share-b.txt", TextureAtlas.class);
        assetManager.load("UI/ui-share-c.txt", TextureAtlas.class);
        assetManager.load("UI/ui-share-d.txt", TextureAtlas.class);
        assetManager.load("UI/ui-share-little.txt", TextureAtlas.class);
        assetManager.load("UI/ui-info.txt", TextureAtlas.class);
        assetManager.load("UI/ui-shop.txt", TextureAtlas.class);
        assetManager.load("UI/ui-base.txt", TextureAtlas.class);
        assetManager.load("UI/ui-levelup.txt", TextureAtlas.class);
        assetManager.load("UI/ui-truck-order.txt", TextureAtlas.class);
        assetManager.load("UI/ui-friend.txt", TextureAtlas.class);
        assetManager.load("UI/ui-road-shop.txt", TextureAtlas.class);
        assetManager.load("UI/ui-achi.txt", TextureAtlas.class);
        assetManager.load("UI/ui-mastery.txt", TextureAtlas.class);
        assetManager.load("UI/ui-wof.txt", TextureAtlas.class);

        assetManager.load("UI/ui-wof-ani.txt", TextureAtlas.class);
        assetManager.load("UI/ui-wof-ani", SkeletonData.class,
                new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));

        assetManager.load("UI/preview-animal.txt", TextureAtlas.class);
        assetManager.load("UI/preview-ranch.txt", TextureAtlas.class);
        assetManager.load("UI/preview-machine.txt", TextureAtlas.class);
        assetManager.load("UI/preview-plant.txt", TextureAtlas.class);
        assetManager.load("UI/preview-decoration-a.txt", TextureAtlas.class);
        assetManager.load("UI/preview-decoration-b.txt", TextureAtlas.class);
        assetManager.load("UI/preview-decoration-c.txt", TextureAtlas.class);
        assetManager.load("UI/preview-decoration-d.txt", TextureAtlas.class);
        assetManager.load("UI/preview-decoration-e.txt", TextureAtlas.class);
        assetManager.load("UI/preview-decoration-f.txt", TextureAtlas.class);
        assetManager.load("UI/preview-decoration-g.txt", TextureAtlas.class);
        assetManager.load("UI/preview-machine-b.txt", TextureAtlas.class);
        assetManager.load("UI/ui-tom.txt", TextureAtlas.class);
        assetManager.load("UI/ui-paper.txt", TextureAtlas.class);
        assetManager.load("UI/ui-news-a.txt", TextureAtlas.class);

        assetManager.load("UI/ui-news-b.txt", TextureAtlas.class);

        assetManager.load("UI/ui-news-c.txt", TextureAtlas.class);

        assetManager.load("UI/ui-news-d.txt", TextureAtlas.class);
        assetManager.load("UI/ui-payment.txt", TextureAtlas.class);
        assetManager.load("UI/ui-discount.txt", TextureAtlas.class);
        assetManager.load("UI/ui-fb-en.txt", TextureAtlas.class);
        assetManager.load("UI/ui-setting.txt", TextureAtlas.class);
        assetManager.load("UI/ui-flag.txt", TextureAtlas.class);
        assetManager.load("UI/ui-treasure.txt", TextureAtlas.class);
        assetManager.load("UI/ui-train.txt", TextureAtlas.class);
        assetManager.load("UI/ui-leader.txt", TextureAtlas.class);

        assetManager.load("UI/ui-gift.txt", TextureAtlas.class);

        assetManager.load("UI/ui-gift-b.txt", TextureAtlas.class);
        assetManager.load("UI/ui-letter.txt", TextureAtlas.class);
        assetManager.load("UI/ui-letter-s.txt", TextureAtlas.class);
        // The letter and achievement-popup skeletons each take their own atlas key without ".txt",
        // at scales 1.2 and 1.
        assetManager.load("UI/ui-letter-s", SkeletonData.class,
                new SkeletonDataLoader.SkeletonDataParameter(1.2f, "", true));

        assetManager.load("UI/ui-sale.txt", TextureAtlas.class);
        assetManager.load("UI/ui-achi-popup.txt", TextureAtlas.class);

        assetManager.load("UI/ui-achi-popup", SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));

        assetManager.load("UI/ui-share-e.txt", TextureAtlas.class);
        assetManager.load("UI/ui-levelInfo.txt", TextureAtlas.class);
        assetManager.load("UI/ui-ad.txt", TextureAtlas.class);
        assetManager.load("UI/ui-dia-mine-unlock.txt", TextureAtlas.class);
        assetManager.load("UI/diamond_mine_popup.txt", TextureAtlas.class);

        assetManager.load("UI/diamond_mine_popup", SkeletonData.class,
                new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));

        assetManager.load("UI/ui-game-promo.txt", TextureAtlas.class);

        //item images
        assetManager.load("item/product-a.txt", TextureAtlas.class);
        assetManager.load("item/product-b.txt", TextureAtlas.class);
        assetManager.load("item/product-c.txt", TextureAtlas.class);
        assetManager.load("item/product-d.txt", TextureAtlas.class);
        assetManager.load("item/product-e.txt", TextureAtlas.class);
        assetManager.load("item/product-exp.txt", TextureAtlas.class);
        assetManager.load("item/product-g.txt", TextureAtlas.class);
        assetManager.load("item/product-h.txt", TextureAtlas.class);
        assetManager.load("item/product-i.txt", TextureAtlas.class);

        //farm images
        assetManager.load("building/farm.txt", TextureAtlas.class);
        assetManager.load("building/farmB.txt", TextureAtlas.class);
        assetManager.load("building/farm_plot.txt", TextureAtlas.class);

        //environment images
        assetManager.load("environment/environment.txt", TextureAtlas.class);

        //ranch images
        assetManager.load("building/ranch-a.txt", TextureAtlas.class);
        assetManager.load("building/ranch-b.txt", TextureAtlas.class);
        assetManager.load("building/ranch-c.txt", TextureAtlas.class);
        assetManager.load("building/missionBoard.txt", TextureAtlas.class);
        assetManager.load("building/tom_box.txt", TextureAtlas.class);

        assetManager.load("building/mine.txt", TextureAtlas.class);
        assetManager.load("building/pier.txt", TextureAtlas.class);
        assetManager.load("building/brokenFishPondPier.txt", TextureAtlas.class);

        //decoration images
        assetManager.load("decoration/decoration-a.txt", TextureAtlas.class);

        // Plain .png files are queued as com.badlogic.gdx.graphics.Texture, the same type TextureCombineData uses.
        assetManager.load("ui_image/cursor.png", com.badlogic.gdx.graphics.Texture.class);
        assetManager.load("ui_image/selection.png", com.badlogic.gdx.graphics.Texture.class);

        //effect images
        assetManager.load("particle/vfx.txt", TextureAtlas.class);
        // star-effect and useDiamond-effect both name particle/vfx.txt, queued on the line above,
        // so they share one atlas.
        assetManager.load("particle/star-effect", ParticleEffect.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/vfx.txt"));
        assetManager.load("particle/useDiamond-effect", ParticleEffect.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/vfx.txt"));

        assetManager.load("particle/launch-effect.txt", TextureAtlas.class);
        assetManager.load("particle/launch-effect", ParticleEffect.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/launch-effect.txt"));

        assetManager.load("particle/c-pro-effect.txt", TextureAtlas.class);
        // The two c-pro effects share c-pro-effect.txt in the same way, and bubble_idle and
        // bubble_push below share bubble_fx.txt.
        assetManager.load("particle/c-pro-effect-a", ParticleEffect.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/c-pro-effect.txt"));
        assetManager.load("particle/c-pro-effect-b", ParticleEffect.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/c-pro-effect.txt"));

        assetManager.load("particle/bomb-effect.txt", TextureAtlas.class);
        assetManager.load("particle/bomb-effect", ParticleEffect.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/bomb-effect.txt"));

        assetManager.load("particle/firework-effect.txt", TextureAtlas.class);
        assetManager.load("particle/firework-effect", ParticleEffect.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/firework-effect.txt"));

        assetManager.load("particle/chimney-effect.txt", TextureAtlas.class);
        assetManager.load("particle/chimney-effect", ParticleEffect.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/chimney-effect.txt"));

        assetManager.load("particle/snow-effect.txt", TextureAtlas.class);
        assetManager.load("particle/snow-effect", ParticleEffect.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/snow-effect.txt"));

        assetManager.load("particle/bubble_fx.txt", TextureAtlas.class);
        assetManager.load("particle/bubble_idle", ParticleEffect.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/bubble_fx.txt"));
        assetManager.load("particle/bubble_push", ParticleEffect.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/bubble_fx.txt"));

        // tutorial assets are only needed up to certain user levels
        if( user_lv <= 1 ){
            // Only players at level 1 or below queue the construction_chicken atlas and skeleton,
            // at scale 1.2.
            assetManager.load("tutorial/construction_chicken.txt", TextureAtlas.class);
            assetManager.load("tutorial/construction_chicken",
                    SkeletonData.class,
                    new SkeletonDataLoader.SkeletonDataParameter(1.2f, "", true));
        }

        // The limits nest, so a lower level queues a superset. Level 1 queues all four tutorial
        // groups, level 5 the last three, level 10 the last two, level 14 only tutorial-d, and
        // level 15 or above none.
        if (user_lv <= 7){
            assetManager.load("tutorial/tutorial-a.txt", TextureAtlas.class);
            assetManager.load("tutorial/tutorial-b.txt", TextureAtlas.class);

            // tutorial-001-002 uses atlas a, while tutorial-003-005 and tutorial-006 share atlas
            // b, all at scale 1.2.
            assetManager.load("tutorial/tutorial-001-002",
                    SkeletonData.class,
                    new SkeletonDataLoader.SkeletonDataParameter(1.2f, "tutorial/tutorial-a.txt", true));
            assetManager.load("tutorial/tutorial-003-005",
                    SkeletonData.class,
                    new SkeletonDataLoader.SkeletonDataParameter(1.2f, "tutorial/tutorial-b.txt", true));
            assetManager.load("tutorial/tutorial-006",
                    SkeletonData.class,
                    new SkeletonDataLoader.SkeletonDataParameter(1.2f, "tutorial/tutorial-b.txt", true));
        }

        if (user_lv <= 13){
            assetManager.load("tutorial/tutorial-e.txt", TextureAtlas.class);
            assetManager.load("tutorial/tutorial-009",
                    SkeletonData.class,
                    new SkeletonDataLoader.SkeletonDataParameter(1f, "tutorial/tutorial-e.txt", true));
        }

        if (user_lv <= 14){
            assetManager.load("tutorial/tutorial-d.txt", TextureAtlas.class);
            assetManager.load("tutorial/tutorial-008",
                    SkeletonData.class,
                    new SkeletonDataLoader.SkeletonDataParameter(0.8f, "tutorial/tutorial-d.txt", true));
        }

        // The event decoration atlas is queued for every level, after the tutorial checks.
        assetManager.load("UI/ui-event-decor.txt", TextureAtlas.class);
    }

    /**
     * Queues the intro story atlas and skeleton without waiting; uploadStoryAsset releases the
     * same two keys.
     */
    public void setLoadStoryAsset(){
        assetManager.load("loading/intro_story.txt", TextureAtlas.class);

        assetManager.load("loading/intro_story",
                       SkeletonData.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
    }

    /**
     * Releases the fish-pond assets but keeps the four parsed record lists, so the next
     * setLoadFishPondAsset queues them again without parsing.
     */
    public void unloadFishPondAsset(){
        // Null means setLoadFishPondAsset never ran, so there is nothing to release.
        if( textureAtlasCombineDatas == null ){
            //Not loading
        }
        else{
            {//texture combine.
                // Each record checks isLoaded itself before unloading. An entry still in the queue
                // is skipped, and it will finish loading later.
                int size = textureCombineDatas.size;
                for(int i=0;i<size;i++){
                    textureCombineDatas.get(i).unload(assetManager);
                }
            }
            {//atlas combine.
                int size = textureAtlasCombineDatas.size;
                for(int i=0;i<size;i++){
                    textureAtlasCombineDatas.get(i).unload(assetManager);
                }
            }
            {//spine
                int size = cSkeletonDatas.size;
                for(int i=0;i<size;i++){
                    cSkeletonDatas.get(i).unload(assetManager);
                }
            }
            {//spine combine
                int size = cSkeletonCombineDatas.size;
                for(int i=0;i<size;i++){
                    cSkeletonCombineDatas.get(i).unload(assetManager);
                }
            }

            // Each key is passed to unload only when the isLoaded check holds it.
            // gameData/loadingAsset.txt is not in this list and stays on the manager.
            if( assetManager.isLoaded("gameData/fishData.txt") )
                assetManager.unload("gameData/fishData.txt");
            if( assetManager.isLoaded("gameData/fishWorldData.txt") )
                assetManager.unload("gameData/fishWorldData.txt");
            if( assetManager.isLoaded("gameData/fishWorldLockData.txt") )
                assetManager.unload("gameData/fishWorldLockData.txt");
            if( assetManager.isLoaded("gameData/fishPondWaterSprayBound.txt") )
                assetManager.unload("gameData/fishPondWaterSprayBound.txt");
            if( assetManager.isLoaded("gameData/fishBookUIData.txt") )
                assetManager.unload("gameData/fishBookUIData.txt");
            if( assetManager.isLoaded("gameData/fishNetUIData.txt") )
                assetManager.unload("gameData/fishNetUIData.txt");

            // The particle atlas and the effect are released as two keys, matching the two load
            // calls that queued them.
            if( assetManager.isLoaded("particle/fish_photo_effect.txt") )
                assetManager.unload("particle/fish_photo_effect.txt");
            if( assetManager.isLoaded("particle/fish_photo_effect") )
                assetManager.unload("particle/fish_photo_effect");
        }
    }

    public boolean update(){
        // Advances the queue by one step and returns true once nothing is left. Keep calling it
        // until it does before reading assets with get.
        return assetManager.update();
    }

    public boolean update(int time){
        // Keeps loading for up to the given number of milliseconds, returning true once the queue
        // is empty.
        return assetManager.update(time);
    }

    public void uploadStoryAsset(){
        // Unlike unloadFishPondAsset, neither key is checked with isLoaded first. This expects
        // setLoadStoryAsset to have queued both, since AssetManager throws on a key it does not
        // know.
        assetManager.unload("loading/intro_story.txt");
        assetManager.unload("loading/intro_story");
    }

    /**
     * Parameters are passed unchanged; the skeleton and particle entries in this class go through
     * the same load call.
     */
    public <T>void load(String fileName, Class<T> type, com.badlogic.gdx.assets.AssetLoaderParameters<T> parameter){
        assetManager.load(fileName, type, parameter);
    }

    /**
     * Common shape of the four JSON record kinds. It lets the fish-pond methods queue and release
     * each list with the same calls on the shared manager.
     */
    private static abstract class AssetData{
        public abstract void load(AssetManager assetManager);
        public abstract void unload(AssetManager assetManager);
    }

    /**
     * Filled only by gson.fromJson from the "textureAtlas_combine" array; the private no-argument
     * constructor exists for that, and no shown code assigns the fields.
     */
    private static class TextureAtlasCombineData extends AssetData{
        private String base_dir;
        private String[] names;

        private TextureAtlasCombineData(){

        }

        @Override
        public void load(AssetManager assetManager) {
            // Keys are base_dir and a name joined with no separator, so base_dir must end in "/":
            // "fish/" with "a.txt" gives fish/a.txt. If the JSON lacks names, the null array
            // throws here.
            int len = names.length;
            for(int i=0;i<len;i++){
                assetManager.load(base_dir + names[i], TextureAtlas.class);
            }
        }

        @Override
        public void unload(AssetManager assetManager) {
            // Rebuilds each key exactly as load does, so base_dir and names must be the same in
            // both calls. Entries that are not loaded are skipped.
            int len = names.length;
            for(int i=0;i<len;i++){
                if( assetManager.isLoaded(base_dir + names[i]) )
                    assetManager.unload(base_dir + names[i]);
            }
        }
    }

    /**
     * Filled by gson.fromJson from "texture_combine"; same layout as TextureAtlasCombineData, but each
     * name is queued as com.badlogic.gdx.graphics.Texture.
     */
    private static class TextureCombineData extends AssetData{
        private String base_dir;
        private String[] names;

        private TextureCombineData(){

        }

        @Override
        public void load(AssetManager assetManager) {
            // Keys are built exactly as in TextureAtlasCombineData.load, joined with no separator.
            int len = names.length;
            for(int i=0;i<len;i++){
                assetManager.load(base_dir + names[i], com.badlogic.gdx.graphics.Texture.class);
            }
        }

        @Override
        public void unload(AssetManager assetManager) {
            int len = names.length;
            for(int i=0;i<len;i++){
                if( assetManager.isLoaded(base_dir + names[i]) )
                    assetManager.unload(base_dir + names[i]);
            }
        }
    }

    /**
     * One Spine skeleton read from a "skeleton" entry. filename is the key, TA_name goes to the
     * loader as the atlas path, and scale as the loader scale; a scale absent from the JSON stays
     * 0.
     */
    private static class CSkeletonData extends AssetData{
        private String filename;

        private String TA_name; //textureAtlas_name

        private float scale;

        private CSkeletonData(){

        }

        @Override
        public void load(AssetManager assetManager) {
            // filename is used exactly as given, with no base directory, and it is the same key
            // that unload checks.
            assetManager.load(filename, SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(scale, TA_name, true));
        }

        @Override
        public void unload(AssetManager assetManager) {
            if( assetManager.isLoaded(filename) )
                assetManager.unload(filename);
        }
    }

    /**
     * Several skeletons under one base directory. textureAtlas_names, names and scale are read as
     * parallel arrays indexed together.
     */
    private static class CSkeletonCombineData extends AssetData{
        private String base_dir;

        private String[] textureAtlas_names; //textureAtlas_name

        private String[] names;

        private float[] scale;

        private CSkeletonCombineData(){

        }

        @Override
        public void load(AssetManager assetManager) {
            // Only names sets the loop length, so textureAtlas_names and scale need at least as
            // many entries or an ArrayIndexOutOfBoundsException is thrown. Example: base_dir
            // "fish/", names ["a","b"], textureAtlas_names ["a.txt",""], scale [1, 0.5] queues
            // fish/a with atlas fish/a.txt at scale 1, and fish/b with atlas "" at scale 0.5.
            int size = names.length;
            for(int i=0;i<size;i++){
                String atlasPath = "";
                // An empty atlas name is passed on as "", not as base_dir alone, which the plain
                // concatenation would give. A null entry throws here.
                if( textureAtlas_names[i].equals("") == false )
                    atlasPath = base_dir + textureAtlas_names[i];
                assetManager.load(base_dir + names[i], SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(scale[i], atlasPath, true));
            }
        }

        @Override
        public void unload(AssetManager assetManager) {
            // Only the skeleton keys are released; the atlas paths built in load are not touched
            // here.
            int size = names.length;
            for(int i=0;i<size;i++){
                if( assetManager.isLoaded(base_dir + names[i]) )
                    assetManager.unload(base_dir + names[i]);
            }
        }
    }
}
