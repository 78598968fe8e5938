/*
 * Exercises SettingsClass: the vibrate and sound checkboxes, the rate row and the background
 * colour picker, and checks that MainActivity obeys what they store. Stored values are read back
 * from PreferenceSettings' static fields and from the private SMWS SharedPreferences file.
 * MainActivityTest's helpers are reused to touch the panel and to inspect sound, vibration and
 * drawn pixels.
 */
package com.zentatix.phoneelectricdisplayjoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsClassTest {

	@Before
	public void freshProcess() {
		// Reuses the media registration and the clearing of the cached preferences from
		// MainActivityTest.
		new MainActivityTest().freshProcess();
	}

	private static SettingsClass settings() {
		return Robolectric.buildActivity(SettingsClass.class).setup().get();
	}

	private static void touch(View view, float x, float y) {
		// A lone ACTION_DOWN at a view-local point is all that pick sends to the picker's hue bar
		// and square.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/**
	 * Opens the picker from the background row, touches the top (red) of its hue bar and the point
	 * of its saturation and brightness square at the given fractions of its width and height.
	 */
	private static AlertDialog pick(SettingsClass settings, float saturation, float darkness) {
		settings.findViewById(R.id.settings_ll_background).performClick();
		// Runs the posted work so that the dialog shown by the click becomes the latest
		// AlertDialog.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Before any touch, the old-colour swatch must show the current background.
		assertEquals(PreferenceSettings.background, ((android.graphics.drawable.ColorDrawable) dialog
				.findViewById(yuku.ambilwarna.R.id.ambilwarna_oldColor).getBackground()).getColor());
		View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		touch(dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue), 0, 0);
		// The fractions scale the square's measured size, so saturation 1 and darkness 0 touch its
		// top-right corner.
		touch(square, saturation * square.getMeasuredWidth(), darkness * square.getMeasuredHeight());
		return dialog;
	}

	@Test
	public void checkboxesShowAndStoreSettingsThatMainActivityObeys() {
		SettingsClass settings = settings();
		CheckBox vibrate = settings.findViewById(R.id.settings_cb_vibrate);
		CheckBox sound = settings.findViewById(R.id.settings_cb_sound);
		assertTrue(vibrate.isChecked());
		assertTrue(sound.isChecked());

		// Each click clears its box and saves false under enablevibr or enablesound in SMWS; the
		// true default in getBoolean means a missing key fails the check.
		vibrate.performClick();
		sound.performClick();
		android.content.SharedPreferences prefs = settings.getSharedPreferences("SMWS", Context.MODE_PRIVATE);
		assertFalse(prefs.getBoolean("enablevibr", true));
		assertFalse(prefs.getBoolean("enablesound", true));
		// A freshly built SettingsClass must show the stored state.
		assertFalse(((CheckBox) settings().findViewById(R.id.settings_cb_sound)).isChecked());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A press on a new MainActivity must then neither play sound nor vibrate.
		MainActivityTest.touch(MainActivityTest.panel(main), MotionEvent.ACTION_DOWN);
		assertFalse(MainActivityTest.player(main).isPlaying());
		assertFalse(MainActivityTest.vibrator().isVibrating());
	}

	@Test
	public void rateOpensStoreOrFallsBackToWebPage() {
		SettingsClass settings = settings();
		String id = "details?id=" + settings.getPackageName();
		settings.findViewById(R.id.settings_ll_rate).performClick();
		Intent market = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://" + id, market.getDataString());

		// With checkActivities(true), startActivity throws for intents that nothing resolves; only
		// the web store URL is given a handler, so the market intent fails and the row falls back
		// to the web page.
		shadowOf(settings.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/" + id)), browser);
		settings.findViewById(R.id.settings_ll_rate).performClick();
		assertEquals("http://play.google.com/store/apps/" + id,
				shadowOf(settings).getNextStartedActivity().getDataString());
	}

	@Test
	public void pickedGlowColourIsStoredAndUsedAfterResume() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		SettingsClass settings = settings();

		// The bottom-left point followed by Cancel must leave the stored background at its
		// default.
		pick(settings, 0, 1).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xff1146cb, PreferenceSettings.background);
		// Top-right on the red hue gives full saturation and brightness, 0xffff0000; OK stores it
		// both in the static field and under background in SMWS.
		pick(settings, 1, 0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xffff0000, PreferenceSettings.background);
		assertEquals(0xffff0000, settings.getSharedPreferences("SMWS", Context.MODE_PRIVATE)
				.getInt("background", 0));

		// Pausing and resuming the MainActivity built earlier makes it use the new colour: the
		// press draws red bolts and none in the old colour.
		main.pause().resume();
		View panel = MainActivityTest.panel(main.get());
		MainActivityTest.touch(panel, MotionEvent.ACTION_DOWN);
		assertTrue(MainActivityTest.glowPixels(panel, 0xffff0000) > 500);
		assertEquals(0, MainActivityTest.glowPixels(panel, 0xff1146cb));
	}
}
