package com.ironsource.mobilcore;

/**
 * Stand-in for the ad SDK's MobileCore, which is not served here: only the interstitial
 * triggers that the app names.
 */
public class MobileCore {
	public enum AD_UNIT_SHOW_TRIGGER {
		GAME_LEVEL_END_WIN, APP_EXIT
	}
}
