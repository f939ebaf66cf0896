/*
 * Wraps each android.util.Log level in a check of the shared static ALLOW_LOG flag, so one switch
 * silences all output routed through here.
 */
package com.lanvelin.appbox.utilities;

import android.util.Log;

public class Logcat {

	/**
	 * Starts true; Utility.setLogs overwrites it from a JSON config.
	 */
	public static boolean ALLOW_LOG = true;
	
	public static void e(String tag, String msg)  {
	    if (ALLOW_LOG)
	    	Log.e(tag, msg);
	}
	
	public static void d(String tag, String msg) {
	    if (ALLOW_LOG)
	    	Log.d(tag, msg);
	}

	public static void v(String tag, String msg) {
	    if (ALLOW_LOG)
	    	Log.v(tag, msg);
	}
	
	public static void i(String tag, String msg)  {
	    if (ALLOW_LOG)
	    	Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
	    if (ALLOW_LOG)
	    	Log.w(tag, msg);
	}

	public static void wtf(String tag, String msg) {
	    if (ALLOW_LOG)
	    	Log.wtf(tag, msg);
	}
	
}
