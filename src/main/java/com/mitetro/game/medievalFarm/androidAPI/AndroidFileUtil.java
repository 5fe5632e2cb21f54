/*
 * Stores game data on Android in three places: string pairs in one private SharedPreferences file,
 * JSON objects in files under the app's internal files directory, and plain text on external
 * storage. The external storage root depends on the SDK level. A private key string is kept in
 * both the preferences and an external file, and getPrivateKey refills the preferences from the
 * file when they are empty. Failures are logged or ignored rather than thrown, and reads fall back
 * to null or "" when that happens.
 */
package com.mitetro.game.medievalFarm.androidAPI;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.badlogic.gdx.Gdx;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonWriter;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.android.UniqueIdTool;
import com.mitetro.game.platformAPI.FileUtil;
import com.mitetro.game.tool.FarmLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

public class AndroidFileUtil implements FileUtil {

	/**
	 * Cleared by releaseReference; the preference and file methods then fail inside their try
	 * blocks and return their fallback results.
	 */
	private Activity activity;

	final private String prefsIdKeyName = "id_privateKey";
	/**
	 * Relative to the external root that writeExtFile and readExtFile pick, not an absolute path.
	 */
	final private String pKeydir = "Android/data/com.mitetro.farm";
	final private String pKeyfileName = "pidkey.txt";

	public AndroidFileUtil(Activity Activity)
	{
		activity = Activity;
	}

	@Override
	public void releaseReference() {
		activity = null;
	}

	@Override
	public void writePrefsString(String key, String value) {
		try {
			// Mode 0 is MODE_PRIVATE, and commit writes synchronously before returning.
			activity
					.getApplicationContext()
					.getSharedPreferences("medievalFarmGame.mitetro.com.data", 0)
					.edit()
					.putString(key, value)
					.commit();
		}
		catch (Exception e) {
		}
	}

	@Override
	public String getPrefsString(String key, String defaultValue) {
		try {
			SharedPreferences spref = activity
					.getApplicationContext()
					.getSharedPreferences("medievalFarmGame.mitetro.com.data", 0);

			return spref.getString(key, defaultValue);
		}
		catch (Exception e) {
			// Returns null rather than defaultValue on failure, which is why getPrivateKey checks
			// for null as well as "".
			return null;
		}
	}

	@Override
	public void writeInternalFile(String dir, String fileName, Gson serializer,
			JsonObject data) {
		OutputStreamWriter outputStreamWriter;
		FileOutputStream fos = null;
		try {
			String directory = activity
						.getFilesDir()
					+ "/" + dir;
			File file = new File(directory);
			// mkdirs creates any missing parent folders and does nothing when they already exist.
			file.mkdirs();
			file = new File(file, fileName);
			file.createNewFile();
			// FileOutputStream truncates an existing file, so each write replaces the previous
			// content.
			fos = new FileOutputStream(file);
			outputStreamWriter = new OutputStreamWriter(fos);

			JsonWriter json = new JsonWriter(
					outputStreamWriter
					);

			// The file holds {"JsonDataObj": data}; readInternalFile returns that whole wrapper,
			// so callers must read the JsonDataObj member themselves.
			json.beginObject();

			json.name("JsonDataObj");
			serializer.toJson(data, json);
			json.endObject();

			// Closing the JsonWriter flushes and closes the writer chain; without it the buffered
			// JSON could stay unwritten.
			json.close();
			fos.close();
		} catch (Exception e) {
			FarmLog.log("Write file error : " + e);
		} finally {
			closeQuietly(fos);
		}
	}


	@Override
	public JsonElement readInternalFile(String dir, String fileName, JsonParser reader) {

		FileInputStream fis = null;
		JsonElement ele = null;

		try {
			String directory = activity
						.getFilesDir()
					+ "/" + dir;
			File file = new File(directory);
			file.mkdirs();
			file = new File(file, fileName);
			// A missing file throws FileNotFoundException here, which is logged, and the method
			// returns null.
			fis = new FileInputStream(file);


			BufferedReader bis = new BufferedReader(new InputStreamReader(fis));

			ele = reader.parse(bis);

			bis.close();
			fis.close();
		}
		catch (Exception e) {
			FarmLog.log("Read file error : " + e);
		}
		finally {
			closeQuietly(fis);
		}

		return ele;
	}

	@Override
	public void writeExtFile(String dir, String fileName, String data) {

		// When the flag is false the write is skipped with no log.
		if (GameSetting.externalStorageWriteable)
		{
			OutputStreamWriter outputStreamWriter;
			FileOutputStream fos = null;
			try {

				File file;
				// SDK < 29
				if (canUseExternalDir()) {
					file = new File(
							Environment.getExternalStorageDirectory() + "/" +
									dir);
				} else {
					file = new File(
							activity.getExternalFilesDir(null)
									+ "/" + dir);
				}
				file.mkdirs();
				file = new File(file, fileName);
				file.createNewFile();

				fos = new FileOutputStream(file);
				outputStreamWriter = new OutputStreamWriter(fos);

				// Encoded with the platform default charset.
				outputStreamWriter.write(data);

				outputStreamWriter.close();
				fos.close();

			} catch (Exception e) {
				FarmLog.log("Write file error : " + e);
			} finally {
				closeQuietly(fos);
			}
		}
	}

	@Override
	public String readExtFile(String dir, String fileName) {
		String data = "";
		// Checks a different flag from writeExtFile, which uses externalStorageWriteable.
		if (GameSetting.externalStorageAvailable)
		{
			FileInputStream fis = null;

			try {
				File file;

				// SDK < 29
				if (canUseExternalDir()) {
					file = new File(
							Environment.getExternalStorageDirectory() + "/" +
									dir);
				} else {
					file = new File(
							activity.getExternalFilesDir(null)
									+ "/" + dir);
				}
				file.mkdirs();
				file = new File(file, fileName);

				fis = new FileInputStream(file);
				BufferedReader bis = new BufferedReader(new InputStreamReader(fis));

				String line;
				// readLine drops line terminators, so a file containing "a\nb" comes back as "ab".
				while ((line = bis.readLine()) != null) {
					data += line;
				}

				bis.close();
				fis.close();
			} catch (Exception e) {
				FarmLog.log("Read file error : " + e);
			} finally {
				closeQuietly(fis);
			}
		}

		// Returns "" when storage is unavailable, when the file is missing, or when reading fails
		// before any line.
		return data;
	}

	////////////////// others //////////////////////////////////////////

	private boolean canUseExternalDir()
	{
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q);
	}

	private void closeQuietly(Closeable c)
	{
		// fos or fis is null when opening the stream failed, so there is nothing to close.
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				FarmLog.log("Close file error : " + e);
			}
		}
	}

	//////////////////// unique id ///////////////////////////////////////////

	public String createPrivateKey() {
		// A random version-4 UUID in its 36-character text form.
		return UUID.randomUUID().toString();
	}

	@Override
	public String getPrivateKey() {
		String pKey = getPrefsString(prefsIdKeyName, "");
		// When the preferences are empty or unreadable, the key is taken from the external file
		// and copied into the preferences. This copy happens even when the file read gives "", so
		// later calls repeat the external read.
		if (pKey == null || pKey.equals("")) {
			// try to get the key from outside flash ...
			pKey = readExtFile(pKeydir, pKeyfileName);

			writePrefsString(prefsIdKeyName, pKey);
		}
		return pKey;
	}

	@Override
	public void savePrivateKey(String key) {
		// Written to both stores so that getPrivateKey can recover the key from the external file
		// if the preferences entry is gone.
		writePrefsString(prefsIdKeyName, key);
		writeExtFile(pKeydir, pKeyfileName, key);
	}

	@Override
	public void updateUserId(String userId) {
		UniqueIdTool.updateUniqueInstallID(activity.getApplicationContext(), userId);
	}

	@Override
	public String readAssets(String fileAddr) {
		// A libGDX internal file handle, which on Android resolves to the APK assets.
		return Gdx.files.internal(fileAddr).readString();
	}

	@Override
	public String readEncryptedFileFromAsset(String addr) {
		return null;
	}
}
