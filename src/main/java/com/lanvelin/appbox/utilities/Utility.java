/*
 * Collects small app helpers: a connectivity check, named accessors that map each setting to its
 * PreferenceData key and type, device facts, a log switch read from JSON, loading JSON from assets
 * and pulling the referring link from a deep-link object. getPackageName and getDeviceIdFromDevice
 * act as caches: they return the stored value when present and otherwise fetch it from the system
 * and store it. The string getters return "" and the boolean getters false when nothing was saved.
 */
package com.lanvelin.appbox.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import java.io.InputStream;
import java.net.URLEncoder;

import org.json.JSONObject;

public class Utility {
	
	/**
	 * 
	 * @param context
	 * @return true if network available
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager 
			= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// False when the service is missing or no network is active; isConnectedOrConnecting also
		// counts a network that is still connecting as available.
		return((connectivityManager != null)&&(connectivityManager.getActiveNetworkInfo() != null))?
			connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting(): false;
	}
	
	public static void setDeeplinkUser(Context context, boolean content) {
		PreferenceData.setBooleanPrefs(PreferenceData.KEY_IS_DEEPLINK_USER, context, content);
	}
	
	public static boolean isDeeplinkUser(Context context) {
		return PreferenceData.getBooleanPrefs(PreferenceData.KEY_IS_DEEPLINK_USER, context);
	}
	
	public static void setThankYouURL(Context context, String content) {
		PreferenceData.setStringPrefs(PreferenceData.KEY_THANK_YOU_URL, context, content);
	}
	
	public static String getThankYouURL(Context context) {
		return PreferenceData.getStringPrefs(PreferenceData.KEY_THANK_YOU_URL, context);
	}
	
	public static void setReferringLink(Context context, String content) {
		PreferenceData.setStringPrefs(PreferenceData.KEY_REFERRING_LINK, context, content);
	}
	
	public static String getReferringLink(Context context) {
		return PreferenceData.getStringPrefs(PreferenceData.KEY_REFERRING_LINK, context);
	}
	
	public static void setPremiumUser(Context context, boolean content) {
		PreferenceData.setBooleanPrefs(PreferenceData.KEY_IS_PREMIUM, context, content);
	}
	
	public static boolean isPremiumUser(Context context) {
		return PreferenceData.getBooleanPrefs(PreferenceData.KEY_IS_PREMIUM, context);
	}
	
	public static void setDeviceID(Context context, String content) {
		PreferenceData.setStringPrefs(PreferenceData.KEY_DEVICE_ID, context, content);
	}
	
	public static String getDeviceID(Context context) {
		return PreferenceData.getStringPrefs(PreferenceData.KEY_DEVICE_ID, context);
	}
	
	public static void setPackageID(Context context, String content) {
		PreferenceData.setStringPrefs(PreferenceData.KEY_PACKAGE_ID, context, content);
	}
	
	public static String getPackageID(Context context) {
		return PreferenceData.getStringPrefs(PreferenceData.KEY_PACKAGE_ID, context);
	}

	public static int getAppVersionCode() {
		return 3;
	}

	public static void setOpenExt(Context context, boolean content) {
		PreferenceData.setBooleanPrefs(PreferenceData.KEY_OPENEXT, context, content);
	}
	
	public static boolean isOpenExt(Context context) {
		return PreferenceData.getBooleanPrefs(PreferenceData.KEY_OPENEXT, context);
	}
	
	public static void setAdvertisingID(Context context, String content) {
		PreferenceData.setStringPrefs(PreferenceData.KEY_ADVERTISING_ID, context, content);
	}
	
	public static String getAdvertisingID(Context context) {
		return PreferenceData.getStringPrefs(PreferenceData.KEY_ADVERTISING_ID, context);
	}

    // Stores the endpoint host prefixed with "https://"
    public static void saveEndp(Context context, String endp) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_ENDP, context, "https://" + endp);
    }

    public static String getEndp(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_ENDP, context);
    }

    public static String getIdInstall(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_ID_INSTALL, context);
    }

    public static void setIdInstall(Context context, String id_install) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_ID_INSTALL, context, id_install);
    }

    /**
     * Returns false, not null, when the flag was never stored.
     */
    public static Boolean getAddToInstall(Context context) {
        return PreferenceData.getBooleanPrefs(PreferenceData.KEY_ADD_TO_INSTALLS, context);
    }

    /**
     * add_to_install must not be null; it is unboxed for putBoolean.
     */
    public static void setAddToInstall(Context context, Boolean add_to_install) {
        PreferenceData.setBooleanPrefs(PreferenceData.KEY_ADD_TO_INSTALLS, context, add_to_install);
    }

	public static void setDeeplinkObject(Context context, String content) {
		PreferenceData.setStringPrefs(PreferenceData.KEY_DEEPLINK_OBJECT, context, content);
	}

	public static String getDeeplinkObject(Context context) {
		return PreferenceData.getStringPrefs(PreferenceData.KEY_DEEPLINK_OBJECT, context);
	}

	public static void setLoadURL(Context context, String content) {
		PreferenceData.setStringPrefs(PreferenceData.KEY_LOAD_URL, context, content);
	}

	public static String getLoadURL(Context context) {
		return PreferenceData.getStringPrefs(PreferenceData.KEY_LOAD_URL, context);
	}

	/**
	 * Enables logging only when "logs" is present and its string form equals "true" ignoring case,
	 * so both the boolean true and the string "TRUE" turn it on; a null object, missing key, other
	 * value or exception turns it off.
	 */
	public static void setLogs(JSONObject json) {
		try{
			if (json != null && json.has("logs") && json.get("logs").toString().equalsIgnoreCase("true")) {
				Logcat.ALLOW_LOG = true;
			} else {
				Logcat.ALLOW_LOG = false;
			}
		} catch (Exception e){
            Logcat.ALLOW_LOG = false;
		}
	}

	/**
	 * Reads an asset file as UTF-8 and parses it as one JSON object; returns null when the file
	 * cannot be opened or read or is not a JSON object.
	 */
	public static JSONObject loadJSONFromAsset(Context context, String json_filename) {

		JSONObject json_obj = null;

		try {
			InputStream is = context.getAssets().open(json_filename);

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			String jsonStr = new String(buffer, "UTF-8");


			json_obj = new JSONObject(jsonStr);

			// Logs the whole parsed document at error level while ALLOW_LOG is true.
			Logcat.e("tag", "json:" + json_obj.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
            Logcat.e("tag", "loadJSONFromAsset:" + ex.toString());

		}

		return json_obj;
	}

	/**
	 * Returns the raw "~referring_link" value, or "" when the object is null or lacks that key,
	 * and as a side effect stores the URL-encoded link when it is non-empty.
	 */
	public static String getReferringLinkFromDeeplink(JSONObject deeplinkObj, Context context) {
		String referringLink = "";
		String encoded_referring_link = "";

		try {
			if (deeplinkObj != null && deeplinkObj.has("~referring_link")) {

				referringLink = deeplinkObj.getString("~referring_link");

				if (referringLink != null && (!referringLink.equalsIgnoreCase(""))) {
					// The stored copy is URL-encoded; the raw link is returned
					try {
						// URLEncoder uses form encoding: "a b&c" is stored as "a+b%26c".
						encoded_referring_link = URLEncoder.encode(referringLink, "UTF-8");
						setReferringLink(context, encoded_referring_link);
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e){
            Logcat.e("getReferringLinkFromDeeplink", "Exception: " + e.toString());
		}

		// If encoding or storing fails, the raw link is still returned, just not saved.
		return referringLink;
	}
	
	/**
	 * Returns the package name stored in preferences, or on first use reads it from the context
	 * and stores it; any exception inside the try yields "".
	 */
	public static String getPackageName(Context context) {
		String app_package_name = getPackageID(context);

		try{
			if(app_package_name==null || app_package_name.isEmpty()) {
				app_package_name = "";
				
				if(context!=null) {
					app_package_name = context.getPackageName();
					setPackageID(context, app_package_name);
				}
			}
		}
		catch(Exception ex) {
            Logcat.e("getPackageName error", "" + ex.toString());
            app_package_name = "";
		}

		return app_package_name;
	}	
	
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
	
	public static String getModel() {
		return Build.MODEL;
	}
	
	/**
	 * Returns the stored device ID, or reads ANDROID_ID from Settings.Secure and stores it; an
	 * empty or null system value is not stored, so it is queried again on the next call, and null
	 * is returned as "".
	 */
	public static String getDeviceIdFromDevice(Context context) {
		String deviceId = getDeviceID(context);
			
		if(deviceId==null || deviceId.isEmpty()) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

			if(deviceId!=null && deviceId.isEmpty()==false) {
				setDeviceID(context, deviceId);
			}
		}
		if(deviceId==null) { deviceId=""; }
		return deviceId;
	}

    public static int getTypeOfBuild() {
        return 1;
    }

    /**
     * Looks up the advertising ID on each call without storing it; any exception is printed and ""
     * is returned.
     */
    public static String generateAdvertisingId(Context context) {
        String go_advertisingId = "";
        try {
            go_advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return go_advertisingId;
    }

}
