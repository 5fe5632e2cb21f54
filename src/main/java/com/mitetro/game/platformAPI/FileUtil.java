/*
 * Declares storage access for bundled assets, per-user internal JSON files, external files read
 * and written with an explicit charset name, a private key, and string preferences.
 */
package com.mitetro.game.platformAPI;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public interface FileUtil {
	public String readAssets(String fileName) ;

	public String getPrivateKey();

	public String createPrivateKey();

	/**
	 * The caller supplies both the Gson instance and the JsonObject to write; reading takes a
	 * JsonParser and returns a JsonElement.
	 */
	public void writeInternalFile(String userId, String fileName, Gson userInfo, JsonObject userInfoSaver);

	public JsonElement readInternalFile(String userId, String fileName, JsonParser userInfoCreator);
	public void writeExtFile(String fileName, String fileData, String charsetName);

	public void updateUserId(String newUserId);
	public void savePrivateKey(String privateKey);

	public String readEncryptedFileFromAsset(String fileName);

	public String readExtFile(String fileName, String charsetName);

	public void releaseReference();

	public String getPrefsString(String key, String defaultValue);

	public void writePrefsString(String key, String value);
}
