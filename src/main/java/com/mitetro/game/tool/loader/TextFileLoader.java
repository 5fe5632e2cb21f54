package com.mitetro.game.tool.loader;

import c.a.a.r.AssetDescriptor;
import c.a.a.r.AssetLoaderParameters;
import c.a.a.r.AssetManager;
import c.a.a.r.g.AsynchronousAssetLoader;
import c.a.a.r.g.FileHandleResolver;
import c.a.a.u.FileHandle;

import com.badlogic.gdx.utils.Array;

public class TextFileLoader extends AsynchronousAssetLoader<String, TextFileLoader.TextFileParameter>{
    private String content = null;

    public static class TextFileParameter extends AssetLoaderParameters<String> {
    }

    public TextFileLoader(FileHandleResolver resolver)
    {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextFileParameter parameter) {
        content = resolve(fileName).readString();
    }

    @Override
    public String loadSync(AssetManager manager, String fileName, FileHandle file, TextFileParameter parameter) {
        return content;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextFileParameter parameter) {
        return null;
    }
}
