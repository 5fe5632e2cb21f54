/*
 * Loads a JSON bundle of sprite descriptions as a CGraphicBundleData through libGDX's
 * AssetManager. loadAsync parses the file on the manager's loader thread and fills a fresh bundle
 * held in a field, then loadSync hands that same object back; the manager calls them in that order
 * for each asset.
 */
package com.mitetro.game.tool.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.tool.CGraphicBundleData;

import java.util.Map;

public class CGraphicBundleDataLoader extends AsynchronousAssetLoader<CGraphicBundleData, CGraphicBundleDataLoader.CGraphicBundleDataParameter>{
    /**
     * Built in loadAsync and returned by loadSync, so it only holds a meaningful value between
     * those two calls of one load.
     */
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

        // The file is found again through the resolver from fileName, and the file argument is not
        // read; the top level must be a JSON object.
        root = parser.parse(resolve(fileName).readString()).getAsJsonObject();
        // Only the WorldObjectSprite member is read; if it is absent, get returns null and this
        // line throws.
        sub = root.get("WorldObjectSprite").getAsJsonObject();
        for(Map.Entry<String, JsonElement> entry : sub.entrySet()){
            // Each entry value is mapped by Gson onto WorldObjectSpriteData and stored under the
            // entry's key.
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
