/*
 * Loads a libGDX ParticleEffect whose images come from a TextureAtlas already held by the
 * AssetManager. loadAsync does all the work and stores the effect in a field that loadSync
 * returns.
 */
package com.mitetro.game.tool.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class ParticleEffectLoader extends AsynchronousAssetLoader<ParticleEffect, ParticleEffectLoader.ParticleEffectParameter>{
    private ParticleEffect effect = null;

    public static class ParticleEffectParameter extends AssetLoaderParameters<ParticleEffect> {
        /**
         * Name of the atlas to take images from, as registered in the AssetManager.
         */
        public final String fileName;
        public ParticleEffectParameter (String atlasName){
            fileName = atlasName;
        }
    }

    public ParticleEffectLoader(FileHandleResolver resolver)
    {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, ParticleEffectParameter parameter) {
        TextureAtlas atlas;
        if(parameter != null){
            // manager.get fails if the atlas is not loaded yet, and getDependencies declares none,
            // so the atlas has to be loaded before this effect is queued.
            atlas = manager.get(parameter.fileName, TextureAtlas.class);
        }
        else{
            // Without a parameter, the atlas name is the effect path plus .txt, so effect fx/fire
            // uses atlas fx/fire.txt.
            atlas = manager.get(fileName + ".txt", TextureAtlas.class);
        }
        FileHandle particleFile = resolve(fileName);

        effect = new ParticleEffect();
        effect.load(particleFile, atlas);
    }

    @Override
    public ParticleEffect loadSync(AssetManager manager, String fileName, FileHandle file, ParticleEffectParameter parameter) {
        return effect;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ParticleEffectParameter parameter) {
        return null;
    }
}
