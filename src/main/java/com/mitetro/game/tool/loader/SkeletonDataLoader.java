/*
 * Reads Spine skeleton data from a binary .skel or JSON .json file named after fileName, resolving
 * attachments from a TextureAtlas already in the AssetManager. loadAsync reads the data into a
 * field, and loadSync returns it.
 */
package com.mitetro.game.tool.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, SkeletonDataLoader.SkeletonDataParameter>{
    private SkeletonData skeletonData = null;

    public static class SkeletonDataParameter extends AssetLoaderParameters<SkeletonData> {
        public final float scale;
        public final String atlasName;
        /**
         * Selects the .skel reader; otherwise the .json reader is used.
         */
        public final boolean isBinary;

        public SkeletonDataParameter(float scale, String atlasName, boolean isBinary){
            this.scale = scale;
            this.atlasName = atlasName;
            this.isBinary = isBinary;
        }
    }

    public SkeletonDataLoader(FileHandleResolver resolver){
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
        TextureAtlas atlas;
        // A blank atlasName falls back like a missing parameter, so for fileName hero the atlas is
        // hero.txt.
        if(parameter != null && !parameter.atlasName.equals("")){
            atlas = manager.get(parameter.atlasName, TextureAtlas.class);
        }
        else{
            atlas = manager.get(fileName + ".txt", TextureAtlas.class);
        }
        // A null parameter always means JSON.
        if(parameter != null && parameter.isBinary) {
            SkeletonBinary skeletonBinary = new SkeletonBinary(atlas);
            skeletonBinary.setScale(parameter.scale);
            // The skeleton files are opened with Gdx.files.internal rather than the resolver, and
            // fileName carries no extension: hero reads hero.skel here or hero.json below.
            skeletonData = skeletonBinary.readSkeletonData(Gdx.files.internal(fileName + ".skel"));
        }
        else{
            SkeletonJson skeletonJson = new SkeletonJson(atlas);
            // Without a parameter, the reader keeps its own default scale.
            if(parameter != null) {
                skeletonJson.setScale(parameter.scale);
            }
            skeletonData = skeletonJson.readSkeletonData(Gdx.files.internal(fileName + ".json"));
        }
    }

    @Override
    public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
        return skeletonData;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonDataParameter parameter) {
        // No dependencies are declared, so the atlas must be loaded before this asset is queued.
        return null;
    }
}
