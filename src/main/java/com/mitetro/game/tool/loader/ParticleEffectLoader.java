package com.mitetro.game.tool.loader;

import c.a.a.r.AssetDescriptor;
import c.a.a.r.AssetLoaderParameters;
import c.a.a.r.AssetManager;
import c.a.a.r.g.AsynchronousAssetLoader;
import c.a.a.r.g.FileHandleResolver;
import c.a.a.u.FileHandle;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class ParticleEffectLoader extends AsynchronousAssetLoader<ParticleEffect, ParticleEffectLoader.ParticleEffectParameter>{
    private ParticleEffect effect = null;

    public static class ParticleEffectParameter extends AssetLoaderParameters<ParticleEffect> {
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
            atlas = manager.get(parameter.fileName, TextureAtlas.class);
        }
        else{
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
