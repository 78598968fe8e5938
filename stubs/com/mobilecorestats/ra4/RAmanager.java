package com.mobilecorestats.ra4;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mobilcore.MobileCore;

/**
 * Stand-in for the ad SDK's RAmanager, which is not served here. It sets the activity's content
 * and shows no ad: an interstitial request is only logged with its trigger.
 */
public class RAmanager {
	public static final String TAG = "RAmanager";

	public static void setContentView(Activity activity, int layoutId, boolean showAds) {
		activity.setContentView(layoutId);
	}

	public static void showInterstitial(Activity activity,
			MobileCore.AD_UNIT_SHOW_TRIGGER trigger, Object callback) {
		Log.i(TAG, "showInterstitial " + trigger);
	}
}
