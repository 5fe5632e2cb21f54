/*
 * Builds scene2d ShadowLabel text labels from four bitmap fonts taken from the game's asset
 * manager, scales each font to a requested size, and keeps eight prebuilt labels for drawing
 * strings straight into a batch. initialSetting must run before any create or draw call, because
 * it fills the font fields that the create methods read and builds the defaultLabels array that
 * drawStr indexes. Every create method follows one pattern: an empty-text label whose style pairs
 * a font with a colour, a font scale of the requested size divided by that font's base size, and
 * zero width and height.
 */
package com.mitetro.game.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class LabelManager implements Manager
{
	/**
	 * Components are red, green, blue and alpha in the 0 to 1 range, with alpha 1 fully opaque;
	 * libGDX Color fields are public and mutable, so changing one of these shared static instances
	 * changes it for every holder of the reference.
	 */
	public static final Color orangeColor  = new Color(0.89f, 0.375f, 0.133f, 1.0f);
	public static final Color orangeDropColor  = new Color(0.629f, 0.28f, 0.117f, 1.0f);
	public static final Color defaultColor = new Color(0.375f, 0.172f, 0.0156f, 1.0f);
	public static final Color d_1e4700 = new Color(0.12f, 0.277f, 0f, 1.0f);
	public static final Color d_803d06 = new Color(0.5f, 0.238f, 0.0234f, 1.0f);
	public static final Color d_5c0e03 = new Color(0.359f, 0.055f, 0.0112f, 1.0f);
	public static final Color d_354f6e = new Color(0.207f, 0.308f, 0.429f, 1.0f);
	
	
	public static final Color d_980000 = new Color(0.594f, 0f, 0f, 1.0f);
	public static final Color d_6b2b00 = new Color(0.418f, 0.168f, 0f, 1.0f);
	public static final Color d_59D6FD = new Color(0.348f, 0.441f, 0.707f, 1.0f);
	public static final Color d_215A01 = new Color(0.129f, 0.351f, 0f, 1.0f);
	
	public static final Color c_613f03 = new Color(0.379f, 0.246f, 0.011f, 1.0f);
	public static final Color c_c5933b = new Color(0.769f, 0.574f, 0.230f, 1.0f);
	public static final Color c_206103 = new Color(0.125f, 0.379f, 0.0117f, 1.0f);
	public static final Color c_2871B5 = new Color(0.156f, 0.441f, 0.707f, 1.0f);	
	public static final Color c_57B528 = new Color(0.340f, 0.707f, 0.156f, 1.0f);	
	/**
	 * Colour given to the CARTOON_FONT_24R and CARTOON_FONT_33R default labels in initialSetting.
	 */
	public static final Color c_e10000 = new Color(0.878f, 0f, 0f, 1.0f);			
	public static final Color c_50646f = new Color(0.313f, 0.390f, 0.551f, 1.0f);
	public static final Color c_ed9231 = new Color(0.918f, 0.570f, 0.190f, 1.0f);
	public static final Color c_847965 = new Color(0.516f, 0.473f, 0.395f, 1.0f);
	
	public static final boolean isFontHightQua = true;
	
	/**
	 * Pairs each font's asset key, the name it is fetched under from the asset manager, with a
	 * size; the 36 and 24 values equal fixFontSize and fixCombinedFontSize, the bases the create
	 * methods divide by.
	 */
	public enum CustomLabelStyle
	{
		increase_normal_36("increase_normal_36.ttf", 36),
		increase_outdrop_36("increase_outdrop_36.ttf", 36),
		increase_combine_normal_24("increase_combine_normal.ttf", 24),
		increase_combine_outdrop_24("increase_combine_outdrop.ttf", 24);
		
		public final String assetKey;
		public final int fontSize;
		
		CustomLabelStyle(String assetKey, int fontSize) {
			this.assetKey = assetKey;
			this.fontSize = fontSize;
		}
	}
	
	private MedievalFarmGame game;
	
	private FreeTypeFontGenerator increaseFontGenerator;
	
	/**
	 * Filled in initialSetting; a label created before that call gets a null font in its style.
	 */
	private com.badlogic.gdx.graphics.g2d.BitmapFont increaseFont, normalFont, outDropFont, combinedFont, combinedOutDropFont;
	
	/**
	 * Scale bases: a normal or outline label asked for size 24 gets scale 24/36, about 0.667, and
	 * a combined label asked for 30 gets 30/24 = 1.25.
	 */
	public static final int fixFontSize = 36;
	public static final int fixCombinedFontSize = 24;
	
	/**
	 * Indices into defaultLabels, 0 to 7, matching its length of 8; any other value passed to
	 * drawStr throws ArrayIndexOutOfBoundsException.
	 */
	public static final int CARTOON_FONT_24 = 0;
	public static final int CARTOON_FONT_33 = 1;
	public static final int CARTOON_FONT_24R = 2;
	public static final int CARTOON_FONT_24W = 3;
	public static final int CARTOON_FONT_33R = 4;
	public static final int CARTOON_FONT_33W = 5;
	public static final int CARTOON_FONT_33W_S = 6;
	public static final int CARTOON_FONT_24W_S = 7;
	
	private ShadowLabel[] defaultLabels;
	private ShadowLabel newspaperLabel;
	private ShadowLabel settingMenuLabel;
	private ShadowLabel leaderBoardLabel;
	
	public static final String DEFAULT_CHARS = "";
		
		public static String SIM_CHINESE_CHARS = "";
		
		public static String CHINESE_CHARS = "";
			
		public static String JAPANESE_CHARS = "";
		
		public static String KOREAN_CHARS = "";
		
		public static String THAI_CHARS = "";
		
		public static String ARABIC_CHARS = "";
		
		public static String VIET_CHARS = "";
				
		public static String RUSSIAN_CHARS = "";
	
	public LabelManager(MedievalFarmGame game)
	{
		this.game = game;
	}
	
	/**
	 * Same as createLabel but uses combinedFont and a base of 24, so the scale is fontSize /
	 * fixCombinedFontSize.
	 */
	public ShadowLabel createCombinedFontLabel(int fontSize, Color color)
	{
		ShadowLabel returnLabel = new ShadowLabel("",
				new Label.LabelStyle(combinedFont, color));
		
		returnLabel.setFontScale(fontSize*1.0f / fixCombinedFontSize);
		returnLabel.setSize(0f, 0f);
		
		return returnLabel;
	}
	
	public ShadowLabel createCombinedFontOutlineLabel(int fontSize, Color color)
	{
		ShadowLabel returnLabel = new ShadowLabel("",
				new Label.LabelStyle(combinedOutDropFont, color));
		
		returnLabel.setFontScale(fontSize*1.0f / fixCombinedFontSize);
		returnLabel.setSize(0f, 0f);
		
		return returnLabel;
	}
	
	public ShadowLabel createLabel(int fontSize)
	{
		return createLabel(fontSize, defaultColor);
	}
	
	public ShadowLabel createOutlineLabel(int fontSize)
	{
		return createOutlineLabel(fontSize, Color.WHITE);
	}

	/**
	 * Reuses the one shared label for the given type and overwrites its text and position on each
	 * call, so the string is drawn at once rather than kept. As with any libGDX Batch drawing, the
	 * call belongs between batch.begin() and batch.end(). A parent alpha of 1 leaves the label
	 * colour's opacity unchanged.
	 */
	public void drawStr(String str, com.badlogic.gdx.graphics.g2d.Batch batch,
			int type, float x, float y)
	{
		defaultLabels[type].setText(str);
		defaultLabels[type].setPosition(x, y);
		defaultLabels[type].draw(batch, 1);
	}
	
	@Override
	public void initialSetting() {
		// AssetManager.get fails if a key has not finished loading, so all four fonts must already
		// be loaded when this runs.
		normalFont = game.getAssetManager().get(CustomLabelStyle.increase_normal_36.assetKey, com.badlogic.gdx.graphics.g2d.BitmapFont.class);

		outDropFont = game.getAssetManager().get(CustomLabelStyle.increase_outdrop_36.assetKey, com.badlogic.gdx.graphics.g2d.BitmapFont.class);

		combinedFont = game.getAssetManager().get(CustomLabelStyle.increase_combine_normal_24.assetKey, com.badlogic.gdx.graphics.g2d.BitmapFont.class);

		combinedOutDropFont = game.getAssetManager().get(CustomLabelStyle.increase_combine_outdrop_24.assetKey, com.badlogic.gdx.graphics.g2d.BitmapFont.class);

		// Must come after the four font lookups above, because createLabel and createOutlineLabel
		// read normalFont and outDropFont when each label is built.
		defaultLabels = new ShadowLabel[8];
		defaultLabels[CARTOON_FONT_24] = createLabel(24, LabelManager.defaultColor);
		defaultLabels[CARTOON_FONT_33] = createLabel(33, LabelManager.defaultColor);
		defaultLabels[CARTOON_FONT_24R] = createLabel(24, LabelManager.c_e10000);
		defaultLabels[CARTOON_FONT_24W] = createLabel(24, Color.WHITE);
		defaultLabels[CARTOON_FONT_33R] = createLabel(33, LabelManager.c_e10000);
		defaultLabels[CARTOON_FONT_33W] = createLabel(33, Color.WHITE);
		defaultLabels[CARTOON_FONT_33W_S] = createOutlineLabel(33, Color.WHITE);
		defaultLabels[CARTOON_FONT_24W_S] = createOutlineLabel(24, Color.WHITE);
		
	}

	@Override
	public void setData() {
	}

	/**
	 * Releases nothing; the fonts came from the asset manager and are not disposed here.
	 */
	@Override
	public void dispose() {
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	/**
	 * Base label: normalFont in the given colour, scaled by fontSize / 36, so 33 gives about
	 * 0.917.
	 */
	public ShadowLabel createLabel(int fontSize, Color color) 
	{
		ShadowLabel returnLabel = new ShadowLabel("",
				new Label.LabelStyle(normalFont, color));
		returnLabel.setFontScale(fontSize*1.0f / fixFontSize);
		returnLabel.setSize(0f, 0f);
		return returnLabel;
	}

	/**
	 * Same scaling as createLabel, using the outDropFont family instead.
	 */
	public ShadowLabel createOutlineLabel(int fontSize, Color color) 
	{
		ShadowLabel returnLabel =  new ShadowLabel("", new Label.LabelStyle(outDropFont, color));
		returnLabel.setFontScale(fontSize*1.0f /fixFontSize);
		returnLabel.setSize(0f, 0f);
		return returnLabel;
	}

	@Override
	public void worldChangedUpdate() {
	}
}
