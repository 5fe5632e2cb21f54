/*
 * Gathers device and install identifiers and screen-size figures. getUniqueInstallID keeps a
 * random UUID in shared preferences and mirrors it to a text file on external storage, so it can
 * be recovered from either copy; readExtFile and writeExtFile choose the file's directory by API
 * level. The device-id methods build UUIDs from hash codes of the Android ID, Build.SERIAL and
 * other Build fields, and the diagonal methods estimate the screen size in inches.
 */
package com.mitetro.game.medievalFarm.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.tool.FarmLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

public class UniqueIdTool {
	static private final String sharePreUserIdKey = "install_user_id";
	static private final String extFileDir = "Android/data/com.mitetro.farm";
	static private final String extFileUserIdName = "installUserId.txt";
	
	/**
	 * Below API 29 the file sits under the shared external storage root; from 29 on it sits under
	 * the app's own external files directory.
	 */
	static private boolean canUseExternalDir() {
		if (Build.VERSION.SDK_INT < 29)
			return true;
		return false;
	}
	
	public static String getAndroidId(Context context) {
		String android_id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		
		// A null Android ID is replaced so callers can always hash the result.
		if (android_id == null)
			android_id = "empty-id";

		return android_id;
	}
	
	public static float getDiagonalInch(Activity activity) {
		//screen method
		float d1 = getSimpleDiagonalInch(activity);
		
		// The simple estimate is always computed first, which also sets GameSetting.densityDpi;
		// from API 17 on, the real-size estimate replaces it unless that call throws.
		if(Build.VERSION.SDK_INT >= 17) {
			try {
				float realInch = getRealDiagonalInch(activity);
				return realInch;
				
			} catch (Exception e) {
				return d1;
			}
		}
		
		return d1;
	}

	private static float getRealDiagonalInch(Activity activity) {
		Point p = new Point();
		WindowManager window = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		
		window.getDefaultDisplay().getRealSize(p);
		
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		double x = p.x;
		double y = p.y;
		// Dividing the real pixel size by the per-axis dpi gives the physical width and height in
		// inches.
		x = x / dm.xdpi;
		y = y / dm.ydpi;

		double sInch = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
		// Rounds to one decimal, and the cast below then cuts to two; for example, a diagonal of
		// 5.46 becomes 55 tenths, which is 5.5.
		double roundInch = Math.round(sInch * 10);
		roundInch = roundInch / 10.0;

		float resultInch = (float) roundInch;
		resultInch = (int) (resultInch * 100) * 1.0f / 100;

		return resultInch;
	}

	public static String getScreenTypeInPrefs(Context context) {
		String returnStr = null;
		try {
			SharedPreferences prefs = context.getSharedPreferences(
					"medievalFarmGame.mitetro.com.data", Context.MODE_PRIVATE);

			// Returns null when the key is missing or the preferences cannot be read.
			returnStr = prefs.getString("oScreenType", null);
		} catch (Exception e) {
			returnStr = null;
		}

		return returnStr;
	}

	private static float getSimpleDiagonalInch(Activity activity) {
		WindowManager windowManager = activity.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		int px = dm.heightPixels;
		int py = dm.widthPixels;
		// Uses the single densityDpi for both axes; for 1080 by 1920 at 480 dpi the diagonal is
		// about 2202.9 pixels, or 4.589 inches, which is truncated to 4.58.
		float diagonalPixels = (float) Math.sqrt(px * px + py * py);
		int inDpi = dm.densityDpi;
		GameSetting.densityDpi = inDpi;

		float screenInches = diagonalPixels / inDpi;

		return (int) (screenInches * 100) * 1.0f / 100;
	}
	
	@SuppressLint("NewApi")
	public static String getUniqueDeviceIdA (Context mContext) {
		
		String androidId = getAndroidId(mContext);
		String serialNum = null;
		
		// backward compatibility to api 8
		if (Build.VERSION.SDK_INT > 8){
			try {
				serialNum = Build.SERIAL;
			} catch (Exception e) {
				serialNum = "serial";
				e.printStackTrace();
			}
			
		}

		if (androidId != null) {
			FarmLog.log("ID(android) : " + androidId);
		}
		
		if (serialNum != null) {
			FarmLog.log("ID(serial) : " + serialNum);
		}

		// Both int hash codes are widened to long with sign extension, so a negative hash fills
		// the upper 32 bits of its half with ones.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				serialNum.hashCode());
		FarmLog.log("ID : " + deviceUuid);
		return deviceUuid.toString();
	}
	
	@SuppressLint("NewApi")
	public static String getUniqueDeviceIdB(Context mContext)
	{
		// Two fixed digits plus the last digit of ten field lengths make a 12-character string,
		// and only its hash code is used.
		String id = "35" + (Build.BOARD.length() % 10)
				+ (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
				+ (Build.DEVICE.length() % 10)
				+ (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
				+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
				// 12 digits
		UUID deviceUuid;
		try
		{
			String serial = Build.SERIAL;
			String manufact = "build";
			if(Build.MANUFACTURER != null)
				manufact = Build.MANUFACTURER;
			// The id hash fills the upper 32 bits of the low half and the serial hash the lower
			// 32; the mask stops a negative serial hash from sign-extending over the id hash when
			// the two are ORed.
			deviceUuid = new UUID(manufact.hashCode(), ((long) id.hashCode() << 32) | (serial.hashCode() & 0xffffffffL));
		}
		catch (Exception e)
		{
			String manufact = "build";
			if(Build.MANUFACTURER != null)
				manufact = Build.MANUFACTURER;
			// Uses the same layout with the literal serial text when reading Build.SERIAL throws.
			deviceUuid = new UUID(manufact.hashCode(), ((long) id.hashCode() << 32) | ("serial".hashCode() & 0xffffffffL));
		}
				    
		return deviceUuid.toString();
    }
	
	@SuppressLint("NewApi")
	public static String getUniqueDeviceIdC(Context mContext)
	{
		// Only seven field lengths are used here, giving a 9-character string, so the result
		// differs from getUniqueDeviceIdB on the same device.
		String id = "35" + (Build.BOARD.length() % 10)
				+ (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
				+ (Build.DEVICE.length() % 10)
				+ (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
		UUID deviceUuid;
		try
		{
			String serial = Build.SERIAL;
			FarmLog.log("ID : " + serial);
			deviceUuid = new UUID(id.hashCode(), serial.hashCode());
			FarmLog.log("ID : " + deviceUuid.toString());
			return deviceUuid.toString();
		}
		catch (Exception e)
		{
			String serial = "serial";
			deviceUuid = new UUID(id.hashCode(), serial.hashCode());
			return deviceUuid.toString();
		}

	}
	
	public static String getUniqueInstallID(Context context) {
		String StoreUserId;
		boolean isLocalIdFile = false;

		android.content.SharedPreferences sp = context.getSharedPreferences(
				"medievalFarmGame.mitetro.com.data", 0);
		StoreUserId = sp.getString(sharePreUserIdKey, null);

		// Preferences are checked first, and the external file is read only when they hold no id.
		if (StoreUserId == null) {
			isLocalIdFile = true;
			StoreUserId = UniqueIdTool.readExtFile(context, extFileDir,
					extFileUserIdName);
		}

		// readExtFile returns an empty string rather than null when the file is missing or
		// unreadable, which is why both checks are needed.
		if (StoreUserId == null || StoreUserId.equals("")) {
			// A new random id is stored in both places so either copy can restore it later.
			StoreUserId = UUID.randomUUID().toString();
			sp.edit().putString(sharePreUserIdKey, StoreUserId).commit();

			UniqueIdTool.writeExtFile(context, extFileDir, extFileUserIdName,
					StoreUserId);
		} else {
			// An id recovered from the file is copied back into preferences so later calls skip
			// the file.
			if (isLocalIdFile) {
				sp.edit().putString(sharePreUserIdKey, StoreUserId).commit();
			}
		}

		FarmLog.log("User id : " + StoreUserId);
		return StoreUserId;
	}
	
	/**
	 * Overwrites both stored copies, so the next getUniqueInstallID returns this id.
	 */
	public static void updateUniqueInstallID(Context context,String id) {
		android.content.SharedPreferences sp = context.getSharedPreferences(
				"medievalFarmGame.mitetro.com.data", 0);
		sp.edit().putString(UniqueIdTool.sharePreUserIdKey, id).commit();

		UniqueIdTool.writeExtFile(context, UniqueIdTool.extFileDir, UniqueIdTool.extFileUserIdName,
				id);
		
	}
	
	/**
	 * Reads only the external file, returning an empty string when the file is missing or storage
	 * is unavailable.
	 */
	public static String getUniqueInstallID_debug(Context context) {
		String StoreUserId;
		
		StoreUserId = UniqueIdTool.readExtFile(context, extFileDir,
					extFileUserIdName);

		FarmLog.log("User id : " + StoreUserId);
		return StoreUserId;
	}
	
	/**
	 * Lines are joined without separators, and any failure is logged while keeping whatever was
	 * read up to that point.
	 */
	private static String readExtFile(Context context,String dirName,String fileName) {
		String result = "";
		
		if(GameSetting.externalStorageAvailable) {
			FileInputStream fis = null;
			try {
				File SDCardRoot;
				if (canUseExternalDir()) {
					SDCardRoot = new File(Environment.getExternalStorageDirectory() + "/"
							+ dirName);
				} else {
					SDCardRoot = new File(context.getExternalFilesDir(null) + "/"
							+ dirName);
				}
				// mkdirs runs before the read, so reading can create the directory even when the
				// file does not exist.
				SDCardRoot.mkdirs();
				
				File file = new File(SDCardRoot, fileName);

				fis = new FileInputStream(file);
				BufferedReader r = new BufferedReader(new InputStreamReader(fis));

				String line = null;
				while ((line = r.readLine()) != null) {
					result += line;
				}
				r.close();
				fis.close();

			} catch (Exception exception) {
				FarmLog.log("Read file error : " + exception);
			} finally {
				if (fis != null) try { fis.close(); } catch (Exception e) {}
			}
		}
		
		return result;
	}
	
	private static void writeExtFile(Context context,String dirName,String fileName,String data) {
		if (GameSetting.externalStorageWriteable) {
			FileOutputStream fOut = null;
			try {
				File SDCardRoot;
				if (canUseExternalDir()) {
					SDCardRoot = new File(Environment.getExternalStorageDirectory() + "/"
							+ dirName);
				} else {
					SDCardRoot = new File(context.getExternalFilesDir(null) + "/"
							+ dirName);
				}
				SDCardRoot.mkdirs();
				File file = new File(SDCardRoot, fileName);
				// FileOutputStream truncates an existing file, so the data replaces any previously
				// stored id.
				file.createNewFile();

				fOut = new FileOutputStream(file);
				OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
				myOutWriter.write(data);

				myOutWriter.close();
				fOut.close();
			} catch (Exception exception) {
				FarmLog.log("Write file error : " + exception);
			} finally {
				if (fOut != null) try { fOut.close(); } catch (Exception e) {}
			}
		}
	}
}
