/*
 * Caches three user settings in public static fields backed by a private SharedPreferences file.
 * init opens the file once and loads sound, vibration and background color, falling back to
 * defaults. Each setter writes and commits its value before updating the matching static field, so
 * the fields and the file stay equal. Every setter uses prefs, so init must run before any of
 * them.
 */
package com.zentatix.phoneelectricdisplayjoke;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceSettings extends Application {
	private static SharedPreferences prefs;

	private static final String PREFS_KEY = "SMWS";
	private static final String PREFS_KEY_ENABLE_SOUND = "enablesound";
	private static final String PREFS_KEY_ENABLE_VIBR = "enablevibr";
	private static final String PREFS_KEY_BACKGROUND = "background";

	public static Boolean enablesound;
	public static Boolean enablevibr;
	public static int background;

	public static void init(Context con) {
		// The null guard makes repeat calls from each activity's onCreate cheap, and only the
		// first call loads values.
		if (prefs == null) {
			prefs = con.getSharedPreferences(PREFS_KEY, MODE_PRIVATE);
			// Loading goes through the setters, so on first run the defaults (true, true and the
			// given color) are written back to the file.
			setEnablesound(prefs.getBoolean(PREFS_KEY_ENABLE_SOUND, true));
			setEnablevibr(prefs.getBoolean(PREFS_KEY_ENABLE_VIBR, true));
			setBackground(prefs.getInt(PREFS_KEY_BACKGROUND, 0xff1146cb));
		}
	}

	/**
	 * commit writes synchronously before the static field changes, so a value is stored before
	 * other code sees it.
	 */
	public static void setEnablesound(Boolean enablesound) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(PREFS_KEY_ENABLE_SOUND, enablesound);
		edit.commit();
		PreferenceSettings.enablesound = enablesound;
	}

	public static void setEnablevibr(Boolean enablevibr) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(PREFS_KEY_ENABLE_VIBR, enablevibr);
		edit.commit();
		PreferenceSettings.enablevibr = enablevibr;
	}

	public static void setBackground(int background) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(PREFS_KEY_BACKGROUND, background);
		edit.commit();
		PreferenceSettings.background = background;
	}
}
