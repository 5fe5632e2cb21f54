/*
 * Declares typed read and write access to preference values keyed by label; only the boolean
 * getter has an overload with a default.
 */
package com.mitetro.game.platformAPI;

public interface SharePreferenceUtil {
	boolean getSharePreferenceBooleanValue(String label, boolean defaultValue);

	boolean getSharePreferenceBooleanValue(String label);

	float getSharePreferenceFloatValue(String label);

	long getSharePreferencesLongValue(String label);

	String getSharePreferencesStringValue(String label);

	int getSharePreferencesIntValue(String label);

	/**
	 * Overloaded by value type, so the argument's static type picks the stored type: 5 uses int,
	 * 5L uses long, 5f uses float.
	 */
	void editSharePreferences(String label, boolean value);

	void editSharePreferences(String label, float value);

	void editSharePreferences(String label, long value);

	void editSharePreferences(String label, String value);

	void editSharePreferences(String label, int value);
}
