package com.mitetro.game.tool.loader;

import c.a.a.r.AssetDescriptor;
import c.a.a.r.AssetLoaderParameters;
import c.a.a.r.AssetManager;
import c.a.a.r.g.AsynchronousAssetLoader;
import c.a.a.r.g.FileHandleResolver;
import c.a.a.u.FileHandle;
import c.c.d.Gson;
import c.c.d.JsonElement;
import c.c.d.JsonObject;
import c.c.d.JsonParser;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.tool.CGraphicBundleData;

import java.util.Map;

public class CGraphicBundleDataLoader extends AsynchronousAssetLoader<CGraphicBundleData, CGraphicBundleDataLoader.CGraphicBundleDataParameter>{
    private CGraphicBundleData cGraphicBundleData;
    public static class CGraphicBundleDataParameter extends AssetLoaderParameters<CGraphicBundleData> {
    }

    public CGraphicBundleDataLoader(FileHandleResolver resolver){
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, CGraphicBundleDataParameter parameter) {
        JsonParser parser = new JsonParser();
        Gson gson = new Gson();
        cGraphicBundleData = new CGraphicBundleData();

        JsonObject root, sub;
        CGraphicBundleData.CGraphicData cGraphicData;

        root = parser.parse(resolve(fileName).readString()).getAsJsonObject();
        sub = root.get("WorldObjectSprite").getAsJsonObject();
        for(Map.Entry<String, JsonElement> entry : sub.entrySet()){
            cGraphicData = gson.fromJson(entry.getValue(), CGraphicBundleData.WorldObjectSpriteData.class);
            cGraphicBundleData.addCGraphicData(entry.getKey(), cGraphicData);
        }
    }

    @Override
    public CGraphicBundleData loadSync(AssetManager manager, String fileName, FileHandle file, CGraphicBundleDataParameter parameter) {
        return cGraphicBundleData;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, CGraphicBundleDataParameter parameter) {
        return null;
    }
}
