/*
 * Drives MainActivity under Robolectric with native graphics. The tests cover the launcher entry,
 * bolts drawn on touch, looping sound, vibration, interstitial requests, the options menu and
 * GenerateLight.buildBolt. Each test builds the activity, takes the touch panel as the last child
 * of the content view and feeds it MotionEvents through touch. Results are read back through a
 * drawn bitmap, the MediaPlayer taken by reflection, the shadow Vibrator and log lines under the
 * RAmanager tag. SettingsClassTest also reuses freshProcess and the static helpers, so changes
 * here reach both classes.
 */
package com.zentatix.phoneelectricdisplayjoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;


import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/** Host setup for a fresh process: Robolectric's MediaPlayer knows zapp2, nothing is loaded. */
	@Before
	public void freshProcess() {
		Context app = RuntimeEnvironment.getApplication();
		// Registers the zapp2 raw resource URI with ShadowMediaPlayer as 400 ms long with no
		// preparation delay; without this the shadow player has no media info for that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ app.getPackageName() + "/" + R.raw.zapp2), new ShadowMediaPlayer.MediaInfo(400, 0));
		// Clears PreferenceSettings' static prefs field, since static state can outlive a single
		// test in Robolectric's sandbox.
		ReflectionHelpers.setStaticField(PreferenceSettings.class, "prefs", null);
	}

	/**
	 * Relies on the panel being added after the other content; the launch test shows a black
	 * background child at index 0 before it.
	 */
	static View panel(MainActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1);
	}

	static void touch(View panel, int action) {
		long now = SystemClock.uptimeMillis();
		// Every event lands at (100, 150) with its down time equal to its event time, so a MOVE
		// sent without a DOWN reaches the panel as a plain event.
		panel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, 150, 0));
	}

	/** Pixels the panel draws whose colour is near the given glow colour. */
	static int glowPixels(View panel, int color) {
		// The bitmap takes the panel's laid-out size, so the panel must already have a width and
		// height; a zero size makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
		panel.draw(new Canvas(bitmap));
		int n = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++) {
				int p = bitmap.getPixel(x, y);
				// A pixel counts when it is not fully transparent and its summed red, green and
				// blue distance from the colour is under 40; for example, 0xff2048cb against
				// 0xff1146cb gives 15 + 2 + 0 = 17, so it counts.
				if (Color.alpha(p) > 0 && Math.abs(Color.red(p) - Color.red(color))
						+ Math.abs(Color.green(p) - Color.green(color))
						+ Math.abs(Color.blue(p) - Color.blue(color)) < 40)
					n++;
			}
		return n;
	}

	static MediaPlayer player(MainActivity activity) {
		// Reads the private mMediaPlayer field by reflection; it is null once the activity has
		// released the player, as the sound test shows after pause.
		return ReflectionHelpers.getField(activity, "mMediaPlayer");
	}

	static ShadowVibrator vibrator() {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
	}

	static List<String> interstitials() {
		List<String> asked = new ArrayList<>();
		// RAmanager.showInterstitial logs "showInterstitial <trigger>" under this tag, so this
		// list records the requests in order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RAmanager"))
			asked.add(item.msg);
		return asked;
	}

	@Test
	public void startsFromLauncherWithLayoutPanelAndDefaultSettings() {
		Context app = RuntimeEnvironment.getApplication();
		// The application object must be PreferenceSettings, and the package's launcher intent
		// must name MainActivity.
		assertTrue(app instanceof PreferenceSettings);
		android.content.Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(2, content.getChildCount());
		assertEquals(Color.BLACK, ((android.graphics.drawable.ColorDrawable) content.getChildAt(0)
				.getBackground()).getColor());
		assertEquals(content.getWidth(), panel(activity).getWidth());
		// These are the values expected when nothing has been saved yet.
		assertTrue(PreferenceSettings.enablesound);
		assertTrue(PreferenceSettings.enablevibr);
		assertEquals(0xff1146cb, PreferenceSettings.background);
	}

	@Test
	public void pressDrawsBoltsInGlowColourUntilRelease() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View panel = panel(activity);
		// Before any touch, nothing on the panel is near the glow colour.
		assertEquals(0, glowPixels(panel, 0xff1146cb));

		touch(panel, MotionEvent.ACTION_DOWN);
		assertTrue(glowPixels(panel, 0xff1146cb) > 500);
		touch(panel, MotionEvent.ACTION_MOVE);
		assertTrue(glowPixels(panel, 0xff1146cb) > 500);
		touch(panel, MotionEvent.ACTION_UP);
		assertEquals(0, glowPixels(panel, 0xff1146cb));

		// CANCEL must clear the bolts just as UP does.
		touch(panel, MotionEvent.ACTION_DOWN);
		touch(panel, MotionEvent.ACTION_CANCEL);
		assertEquals(0, glowPixels(panel, 0xff1146cb));
	}

	@Test
	public void soundPlaysWhilePressedAndLoopsUntilRelease() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MediaPlayer player = player(controller.get());
		View panel = panel(controller.get());

		touch(panel, MotionEvent.ACTION_DOWN);
		assertEquals(State.STARTED, shadowOf(player).getState());
		// Firing the completion listener simulates the clip ending; the player must still be
		// STARTED, so the sound repeats while the finger stays down.
		shadowOf(player).invokeCompletionListener();
		assertEquals(State.STARTED, shadowOf(player).getState());
		touch(panel, MotionEvent.ACTION_UP);
		// Release pauses the player and rewinds it to position 0 instead of stopping it.
		assertEquals(State.PAUSED, shadowOf(player).getState());
		assertEquals(0, player.getCurrentPosition());

		// Pausing the activity releases the player: the field becomes null and the shadow reports
		// END.
		controller.pause();
		assertNull(player(controller.get()));
		assertEquals(State.END, shadowOf(player).getState());
	}

	@Test
	public void vibratesWhileTouchedUntilReleaseOrPause() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		View panel = panel(controller.get());

		touch(panel, MotionEvent.ACTION_DOWN);
		assertTrue(vibrator().isVibrating());
		// Each press asks for a 10000 ms vibration, which UP cancels.
		assertEquals(10000, vibrator().getMilliseconds());
		touch(panel, MotionEvent.ACTION_UP);
		assertFalse(vibrator().isVibrating());

		// A MOVE with no DOWN before it also starts vibration, and pausing stops it.
		touch(panel, MotionEvent.ACTION_MOVE);
		assertTrue(vibrator().isVibrating());
		controller.pause();
		assertFalse(vibrator().isVibrating());
		controller.resume();
		touch(panel, MotionEvent.ACTION_DOWN);
		// Destroying the activity while pressed also leaves the vibrator stopped.
		controller.pause().stop().destroy();
		assertFalse(vibrator().isVibrating());
	}

	@Test
	public void interstitialOnSecondAndEveryFifthReleaseAndOnBack() {
		// touch_cnt is static, so it is reset before the activity is built; a count left by
		// another test would shift which releases ask for an ad.
		ReflectionHelpers.setStaticField(MainActivity.class, "touch_cnt", 0);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View panel = panel(activity);
		String win = "showInterstitial GAME_LEVEL_END_WIN";
		// Entry i is the running total expected after release i + 1: requests come on releases 2,
		// 5 and 10, so after release 4 the total is still 1 and after release 5 it is 2.
		int[] asked = { 0, 1, 1, 1, 2, 2, 2, 2, 2, 3 };
		for (int release = 1; release <= 10; release++) {
			touch(panel, MotionEvent.ACTION_DOWN);
			touch(panel, MotionEvent.ACTION_UP);
			assertEquals("after release " + release, asked[release - 1],
					java.util.Collections.frequency(interstitials(), win));
		}

		// Back must ask for the APP_EXIT interstitial as its latest request, and the activity must
		// not finish.
		activity.onBackPressed();
		assertEquals("showInterstitial APP_EXIT", interstitials().get(interstitials().size() - 1));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void optionsMenuOpensPreferencesAndExits() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(2, menu.size());
		assertEquals("Preferences", menu.findItem(R.id.preferences).getTitle().toString());
		assertEquals("Exit", menu.findItem(R.id.exit).getTitle().toString());

		// Preferences starts SettingsClass while the activity stays open; Exit then finishes it.
		activity.onOptionsItemSelected(menu.findItem(R.id.preferences));
		assertEquals(SettingsClass.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(activity.isFinishing());
		activity.onOptionsItemSelected(menu.findItem(R.id.exit));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void boltRunsFromStartToEndInShortSegments() {
		Point start = new Point(10, 20);
		Point end = new Point(300, 700);
		// From (10, 20) to (300, 700) the distance is about 739, so the bolt needs many points,
		// and no step between neighbours may exceed 50.
		ArrayList<Point> bolt = GenerateLight.buildBolt(start, end);
		// The first point is the very instance passed in, while the last point need only be equal
		// to the end.
		assertSame(start, bolt.get(0));
		assertEquals(end, bolt.get(bolt.size() - 1));
		assertTrue(bolt.size() > 2);
		for (int i = 1; i < bolt.size(); i++)
			assertTrue(Math.hypot(bolt.get(i).x - bolt.get(i - 1).x,
					bolt.get(i).y - bolt.get(i - 1).y) <= 50);

		// Here the distance is hypot(30, 40) = 50, exactly the step limit, so the bolt is just
		// start and end.
		ArrayList<Point> shortBolt = GenerateLight.buildBolt(start, new Point(40, 60));
		assertEquals(2, shortBolt.size());
		assertEquals(new Point(40, 60), shortBolt.get(1));
	}
}
