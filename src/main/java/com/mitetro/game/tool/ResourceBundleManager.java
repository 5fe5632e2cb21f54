/*
 * Loads one language's strings from an internal JSON text file into a key-to-text map and serves
 * lookups by key. switchLanguage maps an integer language code to a locale file, replaces the
 * whole map and updates the shared isNormalChar flag; the constructor runs it once. Missing keys
 * and unknown codes both yield empty strings rather than errors.
 */
package com.mitetro.game.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class ResourceBundleManager {
	/**
	 * False for Chinese, Simplified Chinese, Japanese and Korean, true otherwise; it is recomputed
	 * on every switchLanguage call.
	 */
	public static boolean isNormalChar = false;
	
	private Map<String, String> resource;
	
	private MedievalFarmGame game;
	private char[] tempChars;
	private char[] tempWord;
	
	private int language;
	private int lineStringLength;
    private int currentStringIndex;
	
	public ResourceBundleManager(MedievalFarmGame game, int language){
		this.game = game;
		this.language = language;
		
		switchLanguage(language);
		
		tempChars = new char[2500];
		tempWord = new char[400];
	}

    /**
     * Reads locale/lang_<key>.txt as a JSON object and copies each child's name and string value
     * into the map; a repeated name keeps its last value.
     */
    private void getGsonLocale(String key) {
        FileHandle locale = Gdx.files.internal("locale/lang_" + key + ".txt");
        final JsonReader json = new JsonReader();
        final JsonValue localeData = json.parse(locale);

        for(int i=0; i<localeData.size; ++i){
            resource.put(localeData.get(i).name, localeData.getString(i));
        }
    }
	
	public void dispose(){
		// Clears the JDK ResourceBundle cache; the map loaded here is left in place.
		ResourceBundle.clearCache();
	}
    /**
     * Returns an empty string for an unknown key, and also if the lookup throws.
     */
    public String getString(final String key) {
        try {
            if(resource.containsKey(key))
                return resource.get(key);
        }catch (Exception e){}
        return "";
    }
	
	public void switchLanguage(int language){
		this.language = language;
        // A fresh map is built before loading, so no key from the previous language survives; a
        // code outside the cases below leaves the map empty.
        resource = new HashMap<String, String>();

		switch(this.language){
		case ENGLISH:        getGsonLocale("en_us"); break;
		case CHINESE:        getGsonLocale("zh_hk"); break;
		case DEUTSCH:        getGsonLocale("de_de");	break;
		case SPANISH:        getGsonLocale("es_es");	break;
		case INDONESIAN:     getGsonLocale("in_id");	break;
		case PORTUGUESE:     getGsonLocale("pt_pt"); break;
		case FRENCH:         getGsonLocale("fr_fr");	break;
		case ITALIAN:        getGsonLocale("it_it");	break;
		case TURKISH:        getGsonLocale("tr_tr");	break;
		case DUTCH:          getGsonLocale("nl_nl");	break;
		case JAPANESE:       getGsonLocale("ja_jp");	break;
		case KOREAN:         getGsonLocale("ko_kr");	break;
		case RUSSIAN:        getGsonLocale("ru_ru");	break;
		case ARABIC:         getGsonLocale("ar_il");	break;
		case CZECH_REPUBLIC: getGsonLocale("cs_cz");	break;
		case DENMARK:        getGsonLocale("da_dk");	break;
		case HUNGARY:        getGsonLocale("hu_hu");	break;
		case MALAYSIA:       getGsonLocale("ms_my");	break;
		case NORWAY:         getGsonLocale("nb_no");	break;
		case POLAND:         getGsonLocale("pl_pl");	break;
		case SLOVAKIA:       getGsonLocale("sk_sk");	break;
		case SWEDEN:         getGsonLocale("sv_se");	break;
		case THAILAND:       getGsonLocale("th_th");	break;
		case VIETNAM:        getGsonLocale("vi_vn");	break;
		case SIMPLE_CHINESE: getGsonLocale("zh_cn");	break;
		default:
			break;
		}
		
		// Reads GameSetting.languageType rather than the language argument, so the flag follows
		// that setting.
		isNormalChar = GameSetting.languageType != CHINESE && GameSetting.languageType != KOREAN && GameSetting.languageType != JAPANESE && GameSetting.languageType != SIMPLE_CHINESE;
	}
	
	/**
	 * Returns str unchanged; the length and coordinate arguments are not used.
	 */
	public String getBoundString(String str, int lineStringLength, int x, int y){
		return str;
	}
	
	/**
	 * Language codes accepted by switchLanguage, each mapped there to one locale file.
	 */
	public static final int ENGLISH = 0;
	public static final int CHINESE = 1;
	public static final int DEUTSCH = 2;
	public static final int SPANISH = 3;
	public static final int INDONESIAN = 4;
	public static final int PORTUGUESE = 5;
	public static final int FRENCH = 6;
	public static final int ITALIAN = 7;
	public static final int TURKISH = 8;
	public static final int DUTCH = 9;
	public static final int JAPANESE = 10;
	public static final int KOREAN = 11;
	public static final int RUSSIAN = 12;
	public static final int ARABIC = 13;
	public static final int CZECH_REPUBLIC = 14;
	public static final int DENMARK = 15;
	public static final int HUNGARY = 16;
	public static final int MALAYSIA = 17;
	public static final int NORWAY = 18;
	public static final int POLAND = 19;
	public static final int SLOVAKIA = 20;
	public static final int SWEDEN = 21;
	public static final int THAILAND = 22;
	public static final int VIETNAM = 23;
	public static final int SIMPLE_CHINESE = 24;
}
