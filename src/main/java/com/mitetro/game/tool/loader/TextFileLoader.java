/*
 * Loads a whole text file as a String asset through the AssetManager: loadAsync reads it off the
 * rendering thread and loadSync returns the stored text.
 */
package com.mitetro.game.tool.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.utils.Array;

public class TextFileLoader extends AsynchronousAssetLoader<String, TextFileLoader.TextFileParameter>{
    /**
     * Holds the text of the most recent loadAsync until loadSync returns it.
     */
    private String content = null;

    public static class TextFileParameter extends AssetLoaderParameters<String> {
    }

    public TextFileLoader(FileHandleResolver resolver)
    {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextFileParameter parameter) {
        // The file is located through the resolver from fileName, and readString without a charset
        // uses the platform default.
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
