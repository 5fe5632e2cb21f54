/*
 * Turns a language code string into three static GameSetting values: language, a numeric
 * languageType, and the path of the TrueType font to use. setLanguageType first resets all three
 * to defaults (type 0 with font/english_euro.ttf). It then walks a single if-else chain in which
 * only the first matching branch overwrites them; if none matches, the defaults stay. Because the
 * results live in shared static fields, code that reads languageType or fontFileName sees the
 * chosen values only after this call.
 */
package com.mitetro.game.tool;

import com.mitetro.game.medievalFarm.GameSetting;

import java.util.Locale;

public class LanguageHelper {
	/**
	 * Matching uses String.equals, so it is exact and case sensitive, and a null language throws
	 * NullPointerException at the first comparison.
	 */
	public static void setLanguageType(String language) {
		// Defaults are written before any test so that an unmatched code never leaves values from
		// an earlier call.
		GameSetting.language = "";
		GameSetting.languageType = 0;
		GameSetting.fontFileName = "font/english_euro.ttf";
		// Locale.CHINESE.toString() is the bare language code "zh", so a value with a country part
		// such as "zh_CN" does not match here. Both inner branches assign type 1 and the chinese
		// font.
		if (language.equals(Locale.CHINESE.toString())) {
			if (!GameSetting.localeZone.equals("") && GameSetting.localeZone.equals("")) {
				GameSetting.language = "";
				GameSetting.languageType = 1;
				GameSetting.fontFileName = "font/chinese.ttf";
			} else {
				GameSetting.language = "";
				GameSetting.languageType = 1;
				GameSetting.fontFileName = "font/chinese.ttf";
			}
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 3;
			GameSetting.fontFileName = "font/english_euro.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 4;
			GameSetting.fontFileName = "font/english_euro.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 5;
			GameSetting.fontFileName = "font/english_euro.ttf";
		} else if (language.equals(Locale.GERMAN.toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 2;
			GameSetting.fontFileName = "font/english_euro.ttf";
		} else if (language.equals(Locale.FRENCH.toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 6;
			GameSetting.fontFileName = "font/english_euro.ttf";
		} else if (language.equals(Locale.ITALIAN.toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 7;
			GameSetting.fontFileName = "font/english_euro.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 8;
			GameSetting.fontFileName = "font/english_euro.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 9;
			GameSetting.fontFileName = "font/english_euro.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			// Type 12 is the only branch that selects the russian font.
			GameSetting.language = "";
			GameSetting.languageType = 12;
			GameSetting.fontFileName = "font/russian.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			// Types 13 and 23 share the arabic_vietnam font file.
			GameSetting.language = "";
			GameSetting.languageType = 13;
			GameSetting.fontFileName = "font/arabic_vietnam.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			// Types 10, 11 and 22 each get their own font file: japan, korean and thai.
			GameSetting.language = "";
			GameSetting.languageType = 10;
			GameSetting.fontFileName = "font/japan.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 11;
			GameSetting.fontFileName = "font/korean.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 14;
			GameSetting.fontFileName = "font/english_euro.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 15;
			GameSetting.fontFileName = "font/english_euro.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 16;
			GameSetting.fontFileName = "font/english_euro.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 17;
			GameSetting.fontFileName = "font/english_euro.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 18;
			GameSetting.fontFileName = "font/english_euro.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 19;
			GameSetting.fontFileName = "font/english_euro.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 20;
			GameSetting.fontFileName = "font/english_euro.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 21;
			GameSetting.fontFileName = "font/english_euro.ttf";
		}  else if (language.equals(new Locale("", "").getLanguage().toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 22;
			GameSetting.fontFileName = "font/thai.ttf";
		} else if (language.equals(new Locale("", "").getLanguage().toString())) {
			GameSetting.language = "";
			GameSetting.languageType = 23;
			GameSetting.fontFileName = "font/arabic_vietnam.ttf";
		}
	}
}
