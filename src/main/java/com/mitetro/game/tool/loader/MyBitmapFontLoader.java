/*
 * Builds a FreeType bitmap font for a chosen language and wraps it in a BitmapFontHolder for the
 * AssetManager. loadAsync picks the glyph string for the language code in the parameter and opens
 * a generator on the font file. loadSync, which the manager runs afterwards on the rendering
 * thread, generates the font from those two fields and disposes the generator. Because the fields
 * carry state from one call to the next, one load must finish before the next begins.
 */
package com.mitetro.game.tool.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.tool.BitmapFontHolder;
import com.mitetro.game.tool.LabelManager;

public class MyBitmapFontLoader extends AsynchronousAssetLoader<BitmapFontHolder, MyBitmapFontLoader.MyBitmapFontParameter>
{
    private String chars;
    private FreeTypeFontGenerator generator = null;
    private BitmapFontHolder bitmapFontHolder;

    public static class MyBitmapFontParameter extends AssetLoaderParameters<BitmapFontHolder> {
        public final int languageType;
        public MyBitmapFontParameter(int type) {
            languageType = type;
        }
    }

    public MyBitmapFontLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, MyBitmapFontParameter parameter) {
        // The parameter is read without a null check below, so a MyBitmapFontParameter must be
        // supplied; codes with no case of their own fall to default and keep this value.
        chars = "";
        // Picks the extra glyph set to generate for the given language type
        switch (parameter.languageType){
            case 0 :
            case 2 :
            case 3 :
            case 4 :
            case 5 :
            case 6 :
            case 7 :
            case 8 :
            case 9 :
                chars = "";
                break;
            // For example, code 1 selects CHINESE_CHARS and code 24 selects SIM_CHINESE_CHARS,
            // while codes 0, 2 to 9 and 14 to 21 get the same string as unknown codes.
            case 1 :
                chars = LabelManager.CHINESE_CHARS;
                break;
            case 10 :
                chars = LabelManager.JAPANESE_CHARS;
                break;
            case 11 :
                chars = LabelManager.KOREAN_CHARS;
                break;
            case 12 :
                chars = LabelManager.RUSSIAN_CHARS;
                break;
            case 13 :
                chars = LabelManager.ARABIC_CHARS;
                break;
            case 14 :
            case 15 :
            case 16 :
            case 17 :
            case 18 :
            case 19 :
            case 20 :
            case 21 :
                chars = "";
                break;
            case 22 :
                chars = LabelManager.THAI_CHARS;
                break;
            case 23 :
                chars = LabelManager.VIET_CHARS;
                break;
            case 24 :
                chars = LabelManager.SIM_CHINESE_CHARS;
                break;
            default:
                break;
        }
        // The font is opened with Gdx.files.internal instead of the loader's resolver, so fileName
        // must be an internal path.
        generator = new FreeTypeFontGenerator(Gdx.files.internal(fileName));
    }

    @Override
    public BitmapFontHolder loadSync(AssetManager manager, String fileName, FileHandle file, MyBitmapFontParameter parameter) {
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        BitmapFont[] ftArray = new BitmapFont[2];
        // Every font is generated at a fixed 24 pixels, using the glyphs chosen in loadAsync.
        param.size = 24;
        param.characters = chars;
        ftArray[0] = generator.generateFont(param);

        bitmapFontHolder = new BitmapFontHolder(ftArray);
        // The generator is released once the font exists, so each load opens a new one in
        // loadAsync.
        generator.dispose();

        return bitmapFontHolder;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, MyBitmapFontParameter parameter)  {
        return null;
    }
}
