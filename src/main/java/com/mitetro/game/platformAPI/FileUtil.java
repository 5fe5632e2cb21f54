package com.mitetro.game.platformAPI;

import c.c.d.e_2;
import c.c.d.j;
import c.c.d.m;
import c.c.d.o;

public interface FileUtil {
	public String readAssets(String fileName) ;

	public String getPrivateKey();

	public String createPrivateKey();

	/**
	 * Internal files are addressed by userId plus fileName, and external files by fileName with an
	 * explicit charset.
	 */
	public void writeInternalFile(String userId, String fileName, e_2 userInfo, m userInfoSaver);

	public j readInternalFile(String userId, String fileName, o userInfoCreator);
	/**
	 * Text written here only reads back unchanged through readExtFile when both calls use the same
	 * charsetName.
	 */
	public void writeExtFile(String fileName, String fileData, String charsetName);

	public void updateUserId(String newUserId);
	public void savePrivateKey(String privateKey);

	public String readEncryptedFileFromAsset(String fileName);

	public String readExtFile(String fileName, String charsetName);

	public void releaseReference();

	public String getPrefsString(String key, String defaultValue);

	public void writePrefsString(String key, String value);
}
