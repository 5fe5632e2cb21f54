package com.mitetro.game.tool;

import c.a.a.r.e_2;
import c.b.a.m;
import c.c.d.j;
import c.c.d.o;

import com.badlogic.gdx.graphics.g2d.f;
import com.badlogic.gdx.graphics.g2d.freetype.b_2;
import com.badlogic.gdx.graphics.g2d.freetype.c_2;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.utils.a_2;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.platformAPI.SharePreferenceUtil;
import com.mitetro.game.tool.loader.ParticleEffectLoader;
import com.mitetro.game.tool.loader.SkeletonDataLoader;
import com.mitetro.game.tool.loader.TextFileLoader;

/**
 * Wraps e_2 with fixed lists of paths for the start screen, the main farm, the story intro and the
 * fish pond. Each skeleton or particle key is queued with an explicit atlas path or, for
 * skeletons, with "".
 */
public class CAssetManager {
    private e_2       assetManager;
    private boolean hasSetMainAsssetToLoad = false;
    private a_2<TextureAtlasCombineData> textureAtlasCombineDatas;
    private a_2<TextureCombineData> textureCombineDatas;
    private a_2<CSkeletonData> cSkeletonDatas;
    private a_2<CSkeletonCombineData> cSkeletonCombineDatas;

    /**
     * One loader per custom type used below: m for skeletons, String for text files, f for
     * particle effects, and c_2 for b_2 fonts tied to ".ttf". Each receives its own new
     * c.a.a.r.g.q.a_2.
     */
    public CAssetManager(){
        assetManager = new e_2();
        assetManager.a(m.class, new SkeletonDataLoader(new c.a.a.r.g.q.a_2()));
        assetManager.a(String.class, new TextFileLoader(new c.a.a.r.g.q.a_2()));
        assetManager.a(f.class, new ParticleEffectLoader(new c.a.a.r.g.q.a_2()));
        assetManager.a(com.badlogic.gdx.graphics.g2d.freetype.a_2.class, new b_2(new c.a.a.r.g.q.a_2()));
        assetManager.a(com.badlogic.gdx.graphics.g2d.b_2.class, ".ttf", new c_2(new c.a.a.r.g.q.a_2()));
    }

    private void loadFontAsset(){
        {//normal 36
            // The key is tested with the same check isLoaded uses and passed to e before being
            // added again, so a second run of this method re-creates each font with the parameters
            // below.
            if( assetManager.d(LabelManager.CustomLabelStyle.increase_normal_36.assetKey) )
                assetManager.e(LabelManager.CustomLabelStyle.increase_normal_36.assetKey);

            c_2.a_2 normalParams = new c_2.a_2();
            normalParams.a = GameSetting.fontFileName;
            normalParams.b.a = 36;
            normalParams.b.z = c.a.a.v.m.b_2.Linear;
            normalParams.b.y = c.a.a.v.m.b_2.Linear;
            normalParams.b.A = true;
            normalParams.b.o = 5;

            // Added under type b_2 with c_2.a_2 parameters, the type the constructor registers c_2
            // for.
            assetManager.a(LabelManager.CustomLabelStyle.increase_normal_36.assetKey, com.badlogic.gdx.graphics.g2d.b_2.class, normalParams);
        }

        {//outdrop 36
            if( assetManager.d(LabelManager.CustomLabelStyle.increase_outdrop_36.assetKey) )
                assetManager.e(LabelManager.CustomLabelStyle.increase_outdrop_36.assetKey);

            c_2.a_2 bookmanParams_shadow = new c_2.a_2();
            bookmanParams_shadow.a = GameSetting.fontFileName;
            bookmanParams_shadow.b.a = 36;
            bookmanParams_shadow.b.g = 2;
            bookmanParams_shadow.b.h = new c.a.a.v.b_2(0.289f,0.164f,0f,1f);
            bookmanParams_shadow.b.m_2 = new c.a.a.v.b_2(0.289f,0.164f,0f,1f);
            bookmanParams_shadow.b.k = 2;
            bookmanParams_shadow.b.l = 2;
            bookmanParams_shadow.b.z = c.a.a.v.m.b_2.Linear;
            bookmanParams_shadow.b.y = c.a.a.v.m.b_2.Linear;
            bookmanParams_shadow.b.A = true;
            bookmanParams_shadow.b.o = 5;

            assetManager.a(LabelManager.CustomLabelStyle.increase_outdrop_36.assetKey, com.badlogic.gdx.graphics.g2d.b_2.class, bookmanParams_shadow);
        }

        {//combine normal 24
            if( assetManager.d(LabelManager.CustomLabelStyle.increase_combine_normal_24.assetKey) )
                assetManager.e(LabelManager.CustomLabelStyle.increase_combine_normal_24.assetKey);

            // Same settings as the normal 36 block except the combined font file and size 24;
            // change both blocks together to keep the styles alike.
            c_2.a_2 normalParams = new c_2.a_2();
            normalParams.a = GameSetting.combinedFontFileName;
            normalParams.b.a = 24;
            normalParams.b.z = c.a.a.v.m.b_2.Linear;
            normalParams.b.y = c.a.a.v.m.b_2.Linear;
            normalParams.b.A = true;
            normalParams.b.o = 5;

            assetManager.a(LabelManager.CustomLabelStyle.increase_combine_normal_24.assetKey, com.badlogic.gdx.graphics.g2d.b_2.class, normalParams);
        }

        {//combine outdrop 24
            if( assetManager.d(LabelManager.CustomLabelStyle.increase_combine_outdrop_24.assetKey) )
                assetManager.e(LabelManager.CustomLabelStyle.increase_combine_outdrop_24.assetKey);

            // Same settings as the outdrop 36 block except the combined font file and size 24;
            // keep the two in step.
            c_2.a_2 bookmanParams_shadow = new c_2.a_2();
            bookmanParams_shadow.a = GameSetting.combinedFontFileName;
            bookmanParams_shadow.b.a = 24;
            bookmanParams_shadow.b.g = 2;
            bookmanParams_shadow.b.h = new c.a.a.v.b_2(0.289f,0.164f,0f,1f);
            bookmanParams_shadow.b.m_2 = new c.a.a.v.b_2(0.289f,0.164f,0f,1f);
            bookmanParams_shadow.b.k = 2;
            bookmanParams_shadow.b.l = 2;
            bookmanParams_shadow.b.z = c.a.a.v.m.b_2.Linear;
            bookmanParams_shadow.b.y = c.a.a.v.m.b_2.Linear;
            bookmanParams_shadow.b.A = true;
            bookmanParams_shadow.b.o = 5;

            assetManager.a(LabelManager.CustomLabelStyle.increase_combine_outdrop_24.assetKey, com.badlogic.gdx.graphics.g2d.b_2.class, bookmanParams_shadow);
        }

        // The same call finishLoading makes, so the fonts are complete before loadStartGameAssets
        // queues its UI atlases.
        assetManager.u();
    }

    public void dispose(){
        assetManager.dispose();
    }

    public void finishLoading(){
        assetManager.u();
    }

    /**
     * Returns what a gives for the key and type; the key must match the string it was queued
     * under, with or without ".txt".
     */
    public <T>T get(String fileName, Class<T> type){
        return assetManager.a(fileName, type);
    }

    public e_2 getLibgdxAssetManager(){
        return assetManager;
    }

    public float getProgress(){
        return assetManager.w();
    }

    public boolean isLoaded(String key){
        return assetManager.d(key);
    }

    public <T>void load(String fileName, Class<T> type){
        assetManager.b(fileName, type);
    }

    public void loadStartGameAssets(){
        this.loadFontAsset();

        // These four atlases are queued again by setLoadMainGameAsset.
        assetManager.b("UI/ui-base.txt", p.class);
        assetManager.b("UI/ui-share-c.txt", p.class);
        assetManager.b("UI/ui-share-a.txt", p.class);
        assetManager.b("UI/ui-share-b.txt", p.class);

        // Ends with the same call finishLoading makes.
        assetManager.u();
    }

    public void setLoadFishPondAsset(o json, c.c.d.e_2 gson){
        // The four lists are created and filled only on the first call; textureAtlasCombineDatas
        // doubles as the "already parsed" marker for this method and unloadFishPondAsset, so all
        // four must be created together or the loops below would hit a null list.
        if( textureAtlasCombineDatas == null ){
            textureAtlasCombineDatas = new a_2<TextureAtlasCombineData>(4);
            textureCombineDatas = new a_2<TextureCombineData>(4);
            cSkeletonDatas = new a_2<CSkeletonData>(4);
            cSkeletonCombineDatas = new a_2<CSkeletonCombineData>(4);

            assetManager.b("gameData/loadingAsset.txt", String.class);
            // The same call finishLoading makes, so the text is complete before it is read on the
            // next line; it also completes anything else already queued on this manager.
            assetManager.u();

            // Expects a top-level object with a "fish_world_graphics" object holding the four
            // arrays read below.
            c.c.d.m rootJson = json.a(assetManager.a("gameData/loadingAsset.txt", String.class)).j().a("fish_world_graphics").j();

            for(j item : rootJson.a("textureAtlas_combine").i()){
                TextureAtlasCombineData obj = gson.a(item, TextureAtlasCombineData.class);
                textureAtlasCombineDatas.add( obj );
            }

            for(j item : rootJson.a("texture_combine").i()){
                TextureCombineData obj = gson.a(item, TextureCombineData.class);
                textureCombineDatas.add( obj );
            }

            for(j item : rootJson.a("skeleton").i()){
                CSkeletonData obj = gson.a(item, CSkeletonData.class);
                cSkeletonDatas.add( obj );
            }

            for(j item : rootJson.a("skeleton_combine").i()){
                CSkeletonCombineData obj = gson.a(item, CSkeletonCombineData.class);
                cSkeletonCombineDatas.add( obj );
            }
        }

        {//Texture combine.
            int size = textureCombineDatas.m;
            for(int i=0;i<size;i++){
                textureCombineDatas.get(i).load(assetManager);
            }
        }
        {//atlas combine.
            int size = textureAtlasCombineDatas.m;
            for(int i=0;i<size;i++){
                textureAtlasCombineDatas.get(i).load(assetManager);
            }
        }
        {//spine
            int size = cSkeletonDatas.m;
            for(int i=0;i<size;i++){
                cSkeletonDatas.get(i).load(assetManager);
            }
        }
        {//spine combine
            int size = cSkeletonCombineDatas.m;
            for(int i=0;i<size;i++){
                cSkeletonCombineDatas.get(i).load(assetManager);
            }
        }

        assetManager.b("gameData/fishData.txt", String.class);
        assetManager.b("gameData/fishWorldData.txt", String.class);
        assetManager.b("gameData/fishWorldLockData.txt", String.class);
        assetManager.b("gameData/fishPondWaterSprayBound.txt", String.class);
        assetManager.b("gameData/fishBookUIData.txt", String.class);
        assetManager.b("gameData/fishNetUIData.txt", String.class);

        assetManager.b("particle/fish_photo_effect.txt", p.class);
        assetManager.a("particle/fish_photo_effect", f.class, new ParticleEffectLoader.ParticleEffectParameter("particle/fish_photo_effect.txt"));
    }

    public void setLoadMainGameAsset(SharePreferenceUtil sharePreferenceutil){
        // The flag is set before any work, so only the first call queues anything, even if a later
        // step throws; a level change stored afterwards is not picked up by later calls.
        if( hasSetMainAsssetToLoad == true )
            return;
        else
            hasSetMainAsssetToLoad = true;

        int user_lv = sharePreferenceutil.getSharePreferencesIntValue("user_level");
        FarmLog.log("User level (in cache) : " + user_lv);

        assetManager.b("gameData/mapImageOne.txt", String.class);
        assetManager.b("gameData/mapImageTwo.txt", String.class);
        assetManager.b("shaderScript/shaderScriptOne.vert", String.class);
        assetManager.b("shaderScript/shaderScriptOne.frag", String.class);
        assetManager.b("shaderScript/shaderScriptTwo.frag", String.class);
        assetManager.b("gameData/shopMenuSetting.txt", String.class);
        assetManager.b("gameData/SaleList.txt", String.class);

        //environment images
        assetManager.b("environment/environment-grass.txt", p.class);
        assetManager.b("environment/road.txt", p.class);
        assetManager.b("environment/environment-c.txt", p.class);
        assetManager.b("environment/environment-b.txt", p.class);
        assetManager.b("environment/environment-square.txt", p.class);
        assetManager.b("environment/grassSkin.txt", p.class);
        assetManager.b("environment/ground.txt", p.class);

        //building images
        assetManager.b("building/home_repaire.txt", p.class);
        assetManager.b("building/home_normal.txt", p.class);
        // This skeleton names home_normal.txt as its atlas; home_repaire.txt is queued on the line
        // before but not tied to it.
        assetManager.a("building/home", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1.25f, "building/home_normal.txt", true));

        assetManager.b("building/roadside_shop.txt", p.class);
        // In this method every skeleton passing "" as atlas path has a ".txt" atlas of the same
        // base name queued just before it; keep that pairing when adding entries.
        assetManager.a("building/roadside_shop", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1.25f, "", true));
        assetManager.b("building/barn.txt", p.class);
        assetManager.a("building/barn", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1.25f, "", true));
        assetManager.b("building/silo.txt", p.class);
        assetManager.a("building/silo", m.class,
                new SkeletonDataLoader.SkeletonDataParameter(1.25f, "", true));
        assetManager.b("building/newspaper_stand.txt", p.class);
        assetManager.a("building/newspaper_stand", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1.05f, "", true));
        assetManager.b("building/construction.txt", p.class);
        assetManager.a("building/construction", m.class,
                new SkeletonDataLoader.SkeletonDataParameter(1, "", true));
        assetManager.b("building/treasure.txt", p.class);
        assetManager.a("building/treasure", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(0.8f, "", true));
        assetManager.b("building/giftBox.txt", p.class);
        assetManager.a("building/giftBox", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
        assetManager.b("building/ad_ticket.txt", p.class);
        assetManager.a("building/ad_ticket", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
        assetManager.b("building/diamond_mine.txt", p.class);
        assetManager.a("building/diamond_mine", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));

        //character images
        assetManager.b("character/npc_talk_01.txt", p.class);
        assetManager.a("character/npc_talk_01", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(5, "", true));
        assetManager.b("character/npc_talk_02.txt", p.class);
        assetManager.a("character/npc_talk_02", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(5.5f, "", true));
        assetManager.b("character/npc_talk_03.txt", p.class);
        assetManager.a("character/npc_talk_03", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(3.5f, "", true));
        assetManager.b("character/npc_talk_04.txt", p.class);
        assetManager.a("character/npc_talk_04", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(3.0f, "", true));
        assetManager.b("character/npc_05.txt", p.class);
        assetManager.a("character/npc_05", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1.05f, "", true));
        assetManager.b("character/fisherman_talk.txt", p.class);
        assetManager.a("character/fisherman_talk", m.class,
                new SkeletonDataLoader.SkeletonDataParameter(2.0f, "", true));

        // Passes this wrapper to the five NPC spines once the character skeletons above are
        // queued.
        GraphicManager.NPCSpine.NPC_01_SPINE.setAssetLoader(this);
        GraphicManager.NPCSpine.NPC_02_SPINE.setAssetLoader(this);
        GraphicManager.NPCSpine.NPC_03_SPINE.setAssetLoader(this);
        GraphicManager.NPCSpine.NPC_TOM_SPINE.setAssetLoader(this);
        GraphicManager.NPCSpine.NPC_POSTMAN_SPINE.setAssetLoader(this);

        //truck images
        assetManager.b("character/truck.txt", p.class);
        assetManager.a("character/truck", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1.25f, "", true));
        assetManager.b("character/wheelTruck.txt", p.class);
        assetManager.a("character/wheelTruck", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1.25f, "", true));
        assetManager.b("character/ship.txt", p.class);
        assetManager.a("character/ship", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1.25f, "", true));

        assetManager.b("character/butterflyOne.txt", p.class);
        assetManager.a("character/butterflyOne", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
        assetManager.b("character/butterflyTwo.txt", p.class);
        assetManager.a("character/butterflyTwo", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
        assetManager.b("character/butterflyThree.txt", p.class);
        assetManager.a("character/butterflyThree", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
        assetManager.b("character/bird.txt", p.class);
        assetManager.a("character/bird", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
        assetManager.b("character/bat.txt", p.class);
        assetManager.a("character/bat", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
        assetManager.b("character/seagull.txt", p.class);
        assetManager.a("character/seagull", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));

        // The trailing comma is legal in a Java array initializer; harvestArray has 10 entries and
        // harvestComboArray 9.
        String[] harvestArray = {"harvest_wheat","harvest_sugarcane","harvest_carrot","harvest_pumpkin",
                                 "harvest_rice","harvest_lettuce","harvest_onion","harvest_tealeaf",
                                 "harvest_sesame","harvest_pineapple",};
        String[] harvestComboArray = {"harvest_corn","harvest_soybean","harvest_indigo","harvest_chili",
                                        "harvest_potato","harvest_tomato","harvest_strawberry","harvest_cotton",
                                        "harvest_grape"};
        int harvestArraySize = harvestArray.length;
        int harvestComboArraySize = harvestComboArray.length;
        for(int i=0;i<harvestArraySize;i++){
            assetManager.b("special_animation/" + harvestArray[i] + ".txt", p.class);
            assetManager.a("special_animation/" + harvestArray[i], m.class,
                    new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
        }
        // the combo harvest animations share one atlas
        assetManager.b("special_animation/harvest_combine.txt", p.class);
        // All nine combo skeletons pass the same atlas path, queued once above the loop.
        for(int i=0;i<harvestComboArraySize;i++){
            assetManager.a("special_animation/" + harvestComboArray[i], m.class,
                    new SkeletonDataLoader.SkeletonDataParameter(1f, "special_animation/harvest_combine.txt", true));
        }


        assetManager.b("special_animation/obs-remove.txt", p.class);
        // The five removal skeletons share obs-remove.txt; only re-axe uses scale 0.8, the rest 1.
        assetManager.a("special_animation/re-axe", m.class,
                new SkeletonDataLoader.SkeletonDataParameter(0.8f, "special_animation/obs-remove.txt", true));
        assetManager.a("special_animation/re-bomb", m.class,
                new SkeletonDataLoader.SkeletonDataParameter(1, "special_animation/obs-remove.txt", true));
        assetManager.a("special_animation/re-saw", m.class,
                new SkeletonDataLoader.SkeletonDataParameter(1, "special_animation/obs-remove.txt", true));
        assetManager.a("special_animation/re-spade", m.class,
                new SkeletonDataLoader.SkeletonDataParameter(1, "special_animation/obs-remove.txt", true));
        assetManager.a("special_animation/re-tnt", m.class,
                new SkeletonDataLoader.SkeletonDataParameter(1, "special_animation/obs-remove.txt", true));

        assetManager.b("special_animation/cloudEffect.txt", p.class);
        assetManager.a("special_animation/cloudEffect", m.class,
                new SkeletonDataLoader.SkeletonDataParameter(1, "", true));

        //ui images
        assetManager.b("UI/ui-fans.txt", p.class);
        // ui-share-a, ui-share-b, ui-share-c and ui-base were already queued by
        // loadStartGameAssets.
        assetManager.b("UI/ui-share-a.txt", p.class);
        assetManager.b("UI/ui-share-b.txt", p.class);
        assetManager.b("UI/ui-share-c.txt", p.class);
        assetManager.b("UI/ui-share-d.txt", p.class);
        assetManager.b("UI/ui-share-little.txt", p.class);
        assetManager.b("UI/ui-info.txt", p.class);
        assetManager.b("UI/ui-shop.txt", p.class);
        assetManager.b("UI/ui-base.txt", p.class);
        assetManager.b("UI/ui-levelup.txt", p.class);
        assetManager.b("UI/ui-truck-order.txt", p.class);
        assetManager.b("UI/ui-friend.txt", p.class);
        assetManager.b("UI/ui-road-shop.txt", p.class);
        assetManager.b("UI/ui-achi.txt", p.class);
        assetManager.b("UI/ui-mastery.txt", p.class);
        assetManager.b("UI/ui-wof.txt", p.class);

        assetManager.b("UI/ui-wof-ani.txt", p.class);
        assetManager.a("UI/ui-wof-ani", m.class,
                new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));

        assetManager.b("UI/preview-animal.txt", p.class);
        assetManager.b("UI/preview-ranch.txt", p.class);
        assetManager.b("UI/preview-machine.txt", p.class);
        assetManager.b("UI/preview-plant.txt", p.class);
        assetManager.b("UI/preview-decoration-a.txt", p.class);
        assetManager.b("UI/preview-decoration-b.txt", p.class);
        assetManager.b("UI/preview-decoration-c.txt", p.class);
        assetManager.b("UI/preview-decoration-d.txt", p.class);
        assetManager.b("UI/preview-decoration-e.txt", p.class);
        assetManager.b("UI/preview-decoration-f.txt", p.class);
        assetManager.b("UI/preview-decoration-g.txt", p.class);
        assetManager.b("UI/preview-machine-b.txt", p.class);
        assetManager.b("UI/ui-tom.txt", p.class);
        assetManager.b("UI/ui-paper.txt", p.class);
        assetManager.b("UI/ui-news-a.txt", p.class);

        assetManager.b("UI/ui-news-b.txt", p.class);

        assetManager.b("UI/ui-news-c.txt", p.class);

        assetManager.b("UI/ui-news-d.txt", p.class);
        assetManager.b("UI/ui-payment.txt", p.class);
        assetManager.b("UI/ui-discount.txt", p.class);
        assetManager.b("UI/ui-fb-en.txt", p.class);
        assetManager.b("UI/ui-setting.txt", p.class);
        assetManager.b("UI/ui-flag.txt", p.class);
        assetManager.b("UI/ui-treasure.txt", p.class);
        assetManager.b("UI/ui-train.txt", p.class);
        assetManager.b("UI/ui-leader.txt", p.class);

        assetManager.b("UI/ui-gift.txt", p.class);

        assetManager.b("UI/ui-gift-b.txt", p.class);
        assetManager.b("UI/ui-letter.txt", p.class);
        assetManager.b("UI/ui-letter-s.txt", p.class);
        assetManager.a("UI/ui-letter-s", m.class,
                new SkeletonDataLoader.SkeletonDataParameter(1.2f, "", true));

        assetManager.b("UI/ui-sale.txt", p.class);
        assetManager.b("UI/ui-achi-popup.txt", p.class);

        assetManager.a("UI/ui-achi-popup", m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));

        assetManager.b("UI/ui-share-e.txt", p.class);
        assetManager.b("UI/ui-levelInfo.txt", p.class);
        assetManager.b("UI/ui-ad.txt", p.class);
        assetManager.b("UI/ui-dia-mine-unlock.txt", p.class);
        assetManager.b("UI/diamond_mine_popup.txt", p.class);

        assetManager.a("UI/diamond_mine_popup", m.class,
                new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));

        assetManager.b("UI/ui-game-promo.txt", p.class);

        //item images
        assetManager.b("item/product-a.txt", p.class);
        assetManager.b("item/product-b.txt", p.class);
        assetManager.b("item/product-c.txt", p.class);
        assetManager.b("item/product-d.txt", p.class);
        assetManager.b("item/product-e.txt", p.class);
        assetManager.b("item/product-exp.txt", p.class);
        assetManager.b("item/product-g.txt", p.class);
        assetManager.b("item/product-h.txt", p.class);
        assetManager.b("item/product-i.txt", p.class);

        //farm images
        assetManager.b("building/farm.txt", p.class);
        assetManager.b("building/farmB.txt", p.class);
        assetManager.b("building/farm_plot.txt", p.class);

        //environment images
        assetManager.b("environment/environment.txt", p.class);

        //ranch images
        assetManager.b("building/ranch-a.txt", p.class);
        assetManager.b("building/ranch-b.txt", p.class);
        assetManager.b("building/ranch-c.txt", p.class);
        assetManager.b("building/missionBoard.txt", p.class);
        assetManager.b("building/tom_box.txt", p.class);

        assetManager.b("building/mine.txt", p.class);
        assetManager.b("building/pier.txt", p.class);
        assetManager.b("building/brokenFishPondPier.txt", p.class);

        //decoration images
        assetManager.b("decoration/decoration-a.txt", p.class);

        // Plain .png files are queued as c.a.a.v.m, the same type TextureCombineData uses.
        assetManager.b("ui_image/cursor.png", c.a.a.v.m.class);
        assetManager.b("ui_image/selection.png", c.a.a.v.m.class);

        //effect images
        assetManager.b("particle/vfx.txt", p.class);
        // star-effect and useDiamond-effect both read the vfx.txt atlas queued on the line before.
        assetManager.a("particle/star-effect", f.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/vfx.txt"));
        assetManager.a("particle/useDiamond-effect", f.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/vfx.txt"));

        assetManager.b("particle/launch-effect.txt", p.class);
        assetManager.a("particle/launch-effect", f.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/launch-effect.txt"));

        assetManager.b("particle/c-pro-effect.txt", p.class);
        assetManager.a("particle/c-pro-effect-a", f.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/c-pro-effect.txt"));
        assetManager.a("particle/c-pro-effect-b", f.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/c-pro-effect.txt"));

        assetManager.b("particle/bomb-effect.txt", p.class);
        assetManager.a("particle/bomb-effect", f.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/bomb-effect.txt"));

        assetManager.b("particle/firework-effect.txt", p.class);
        assetManager.a("particle/firework-effect", f.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/firework-effect.txt"));

        assetManager.b("particle/chimney-effect.txt", p.class);
        assetManager.a("particle/chimney-effect", f.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/chimney-effect.txt"));

        assetManager.b("particle/snow-effect.txt", p.class);
        assetManager.a("particle/snow-effect", f.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/snow-effect.txt"));

        assetManager.b("particle/bubble_fx.txt", p.class);
        assetManager.a("particle/bubble_idle", f.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/bubble_fx.txt"));
        assetManager.a("particle/bubble_push", f.class,
                new ParticleEffectLoader.ParticleEffectParameter("particle/bubble_fx.txt"));

        // tutorial assets are only needed up to certain user levels
        if( user_lv <= 1 ){
            assetManager.b("tutorial/construction_chicken.txt", p.class);
            assetManager.a("tutorial/construction_chicken",
                    m.class,
                    new SkeletonDataLoader.SkeletonDataParameter(1.2f, "", true));
        }

        // The thresholds nest: level 1 or below queues all four tutorial groups, level 10 only
        // tutorial-e and tutorial-d, level 14 only tutorial-d, and level 15 and above none.
        if (user_lv <= 7){
            assetManager.b("tutorial/tutorial-a.txt", p.class);
            assetManager.b("tutorial/tutorial-b.txt", p.class);

            assetManager.a("tutorial/tutorial-001-002",
                    m.class,
                    new SkeletonDataLoader.SkeletonDataParameter(1.2f, "tutorial/tutorial-a.txt", true));
            assetManager.a("tutorial/tutorial-003-005",
                    m.class,
                    new SkeletonDataLoader.SkeletonDataParameter(1.2f, "tutorial/tutorial-b.txt", true));
            assetManager.a("tutorial/tutorial-006",
                    m.class,
                    new SkeletonDataLoader.SkeletonDataParameter(1.2f, "tutorial/tutorial-b.txt", true));
        }

        if (user_lv <= 13){
            assetManager.b("tutorial/tutorial-e.txt", p.class);
            assetManager.a("tutorial/tutorial-009",
                    m.class,
                    new SkeletonDataLoader.SkeletonDataParameter(1f, "tutorial/tutorial-e.txt", true));
        }

        if (user_lv <= 14){
            assetManager.b("tutorial/tutorial-d.txt", p.class);
            assetManager.a("tutorial/tutorial-008",
                    m.class,
                    new SkeletonDataLoader.SkeletonDataParameter(0.8f, "tutorial/tutorial-d.txt", true));
        }

        assetManager.b("UI/ui-event-decor.txt", p.class);
    }

    public void setLoadStoryAsset(){
        assetManager.b("loading/intro_story.txt", p.class);

        assetManager.a("loading/intro_story",
                       m.class,
                       new SkeletonDataLoader.SkeletonDataParameter(1f, "", true));
    }

    public void unloadFishPondAsset(){
        // Null means setLoadFishPondAsset has never run. The lists stay set after unloading, so a
        // later setLoadFishPondAsset re-queues from them without parsing again.
        if( textureAtlasCombineDatas == null ){
            //Not loading
        }
        else{
            {//texture combine.
                int size = textureCombineDatas.m;
                for(int i=0;i<size;i++){
                    textureCombineDatas.get(i).unload(assetManager);
                }
            }
            {//atlas combine.
                int size = textureAtlasCombineDatas.m;
                for(int i=0;i<size;i++){
                    textureAtlasCombineDatas.get(i).unload(assetManager);
                }
            }
            {//spine
                int size = cSkeletonDatas.m;
                for(int i=0;i<size;i++){
                    cSkeletonDatas.get(i).unload(assetManager);
                }
            }
            {//spine combine
                int size = cSkeletonCombineDatas.m;
                for(int i=0;i<size;i++){
                    cSkeletonCombineDatas.get(i).unload(assetManager);
                }
            }

            // Each key is passed to e only when the isLoaded check holds it.
            // gameData/loadingAsset.txt is not in this list and stays on the manager.
            if( assetManager.d("gameData/fishData.txt") )
                assetManager.e("gameData/fishData.txt");
            if( assetManager.d("gameData/fishWorldData.txt") )
                assetManager.e("gameData/fishWorldData.txt");
            if( assetManager.d("gameData/fishWorldLockData.txt") )
                assetManager.e("gameData/fishWorldLockData.txt");
            if( assetManager.d("gameData/fishPondWaterSprayBound.txt") )
                assetManager.e("gameData/fishPondWaterSprayBound.txt");
            if( assetManager.d("gameData/fishBookUIData.txt") )
                assetManager.e("gameData/fishBookUIData.txt");
            if( assetManager.d("gameData/fishNetUIData.txt") )
                assetManager.e("gameData/fishNetUIData.txt");

            if( assetManager.d("particle/fish_photo_effect.txt") )
                assetManager.e("particle/fish_photo_effect.txt");
            // The effect key has no ".txt" and is separate from the atlas key above; both are
            // checked and removed.
            if( assetManager.d("particle/fish_photo_effect") )
                assetManager.e("particle/fish_photo_effect");
        }
    }

    public boolean update(){
        return assetManager.x();
    }

    public boolean update(int time){
        return assetManager.a(time);
    }

    /**
     * Pairs with setLoadStoryAsset: the same two keys, the atlas ".txt" and the skeleton without
     * extension.
     */
    public void uploadStoryAsset(){
        assetManager.e("loading/intro_story.txt");
        assetManager.e("loading/intro_story");
    }

    /**
     * Parameters are passed unchanged; the skeleton and particle entries in this class go through
     * the same a call.
     */
    public <T>void load(String fileName, Class<T> type, c.a.a.r.c_2<T> parameter){
        assetManager.a(fileName, type, parameter);
    }

    /**
     * load and unload must build the same keys from the same fields, or unloading misses what
     * loading queued.
     */
    private static abstract class AssetData{
        public abstract void load(e_2 assetManager);
        public abstract void unload(e_2 assetManager);
    }

    /**
     * Filled only by gson.a from the "textureAtlas_combine" array; the private no-argument
     * constructor exists for that, and no shown code assigns the fields.
     */
    private static class TextureAtlasCombineData extends AssetData{
        private String base_dir;
        private String[] names;

        private TextureAtlasCombineData(){

        }

        @Override
        public void load(e_2 assetManager) {
            // A missing "names" entry leaves the array null and throws NullPointerException here;
            // an empty array queues nothing.
            int len = names.length;
            for(int i=0;i<len;i++){
                // Keys are plain concatenation: "fish/" + "pond.txt" gives "fish/pond.txt", while
                // "fish" + "pond.txt" gives "fishpond.txt", so base_dir carries its own trailing
                // separator.
                assetManager.b(base_dir + names[i], p.class);
            }
        }

        @Override
        public void unload(e_2 assetManager) {
            int len = names.length;
            for(int i=0;i<len;i++){
                if( assetManager.d(base_dir + names[i]) )
                    assetManager.e(base_dir + names[i]);
            }
        }
    }

    /**
     * Filled by gson.a from "texture_combine"; same layout as TextureAtlasCombineData, but each
     * name is queued as c.a.a.v.m.
     */
    private static class TextureCombineData extends AssetData{
        private String base_dir;
        private String[] names;

        private TextureCombineData(){

        }

        @Override
        public void load(e_2 assetManager) {
            int len = names.length;
            for(int i=0;i<len;i++){
                assetManager.b(base_dir + names[i], c.a.a.v.m.class);
            }
        }

        @Override
        public void unload(e_2 assetManager) {
            int len = names.length;
            for(int i=0;i<len;i++){
                if( assetManager.d(base_dir + names[i]) )
                    assetManager.e(base_dir + names[i]);
            }
        }
    }

    /**
     * One skeleton per "skeleton" entry; the key is filename as given, with no base directory.
     */
    private static class CSkeletonData extends AssetData{
        private String filename;

        private String TA_name; //textureAtlas_name

        private float scale;

        private CSkeletonData(){

        }

        @Override
        public void load(e_2 assetManager) {
            // TA_name is passed unchanged; "" behaves like the hand-written entries that pass "".
            assetManager.a(filename, m.class, new SkeletonDataLoader.SkeletonDataParameter(scale, TA_name, true));
        }

        @Override
        public void unload(e_2 assetManager) {
            if( assetManager.d(filename) )
                assetManager.e(filename);
        }
    }

    /**
     * Filled from "skeleton_combine"; names, textureAtlas_names and scale are parallel arrays
     * indexed together.
     */
    private static class CSkeletonCombineData extends AssetData{
        private String base_dir;

        private String[] textureAtlas_names; //textureAtlas_name

        private String[] names;

        private float[] scale;

        private CSkeletonCombineData(){

        }

        @Override
        public void load(e_2 assetManager) {
            // names drives the loop, while textureAtlas_names and scale are read at the same
            // index, so both must be at least as long as names or this throws
            // ArrayIndexOutOfBoundsException; a null atlas entry throws NullPointerException at
            // equals.
            int size = names.length;
            for(int i=0;i<size;i++){
                String atlasPath = "";
                // An empty atlas name gives "" rather than base_dir alone, matching the "" passed
                // by the hand-written skeleton entries; with base_dir "fish/", names {"a"} and
                // textureAtlas_names {""}, the key is "fish/a" and the atlas path "".
                if( textureAtlas_names[i].equals("") == false )
                    atlasPath = base_dir + textureAtlas_names[i];
                assetManager.a(base_dir + names[i], m.class, new SkeletonDataLoader.SkeletonDataParameter(scale[i], atlasPath, true));
            }
        }

        @Override
        public void unload(e_2 assetManager) {
            // Only names is used here, so an atlas entry listed in textureAtlas_names is not
            // removed by this class.
            int size = names.length;
            for(int i=0;i<size;i++){
                if( assetManager.d(base_dir + names[i]) )
                    assetManager.e(base_dir + names[i]);
            }
        }
    }
}
