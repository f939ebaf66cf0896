/*
 * Typed read and write helpers over one private SharedPreferences file, with the key names the app
 * stores under. Every setter writes with commit(), which saves synchronously before returning, and
 * every getter returns a fixed default when the key is absent: "" for strings, false for booleans,
 * true for getEnableBooleanPrefs, 0 for long and int. Reading a key with a getter of a different
 * type from the one it was written with throws ClassCastException.
 */
package com.lanvelin.appbox.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceData {
	
	/**
	 * Renaming the file name or any key below strands values already saved under the old name.
	 */
	public static final String PREFS_SETTINGS 	= "AppBoxPref";

	public static final String KEY_IS_DEEPLINK_USER 	= "isDeeplinkUser";
	public static final String KEY_THANK_YOU_URL 		= "thankYouUrl";
	public static final String KEY_REFERRING_LINK 		= "referringLink";
	public static final String KEY_IS_PREMIUM 			= "isPremium";
	public static final String KEY_DEVICE_ID			= "deviceId";
	public static final String KEY_PACKAGE_ID			= "packageId";
	public static final String KEY_OPENEXT				= "openExt";
	public static final String KEY_ADVERTISING_ID		= "AdvertisingId";
    public static final String KEY_ENDP            		= "endpoint";
    public static final String KEY_ID_INSTALL           = "idinstall";
    public static final String KEY_ADD_TO_INSTALLS      = "addtoinstall";
	public static final String KEY_DEEPLINK_OBJECT 		= "deeplinkObject";
	public static final String KEY_LOAD_URL 			= "loadUrl";

	/**
	 * Removes every key in this file, so cached values such as the device and package IDs are
	 * fetched again by Utility on their next read.
	 */
	public static void clearPreference(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		// commit() blocks on disk I/O and its success result is ignored.
		editor.commit();
	}

	public static void setStringPrefs(String key, Context context, String content) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, content);
		editor.commit();
	}

	public static String getStringPrefs(String key, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
		// An absent key and a stored empty string both come back as "".
		return prefs.getString(key, "");
	}

	/**
	 * content is unboxed for putBoolean, so a null Boolean throws NullPointerException.
	 */
	public static void setBooleanPrefs(String key, Context context, Boolean content) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, content);
		editor.commit();
	}

	public static boolean getBooleanPrefs(String key, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, false);
	}

	/**
	 * Same as getBooleanPrefs except that an unset key reads as true, for flags that default to
	 * enabled.
	 */
	public static boolean getEnableBooleanPrefs(String key, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, true);
	}

	public static void setLongPref(String key, Context context, long content) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, content);
		editor.commit();
	}

	public static long getLongPref(String key, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
		return prefs.getLong(key, 0);
	}

	public static void setIntPref(String key, Context context, int content) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, content);
		editor.commit();
	}

	public static int getIntPref(String key, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
		return prefs.getInt(key, 0);
	}

}
