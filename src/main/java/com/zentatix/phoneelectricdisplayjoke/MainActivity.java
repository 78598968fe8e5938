/*
 * Full-screen activity that draws lightning while a finger is on the screen. onCreate loads
 * preferences before building GenerateLight, so the glow color is already set, then attaches a
 * custom View panel whose touches go to onTouch. onTouch records the finger position, sets
 * mPressed, starts sound and vibration, and invalidates the panel, whose draw then paints eight
 * fresh bolts. onResume creates the MediaPlayer and a new GenerateLight, and onPause and onDestroy
 * release the player and set it to null, so onTouch checks for null before using it. Each lifted
 * finger counts toward interstitials shown through RAmanager.
 */
package com.zentatix.phoneelectricdisplayjoke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ironsource.mobilcore.MobileCore;
import com.mobilecorestats.ra4.RAmanager;

import java.util.Random;

public class MainActivity extends Activity implements View.OnTouchListener,
		SurfaceHolder.Callback {

	private static final String TAG = "MainActivity";
	/**
	 * This is static, so the count persists across activity instances within the same process.
	 */
	private static int touch_cnt = 0;

	private float x;
	private float y;
	/**
	 * This flag is set by onTouch and read by the panel's draw; bolts appear only while it is
	 * true.
	 */
	private Boolean mPressed = false;
	private GenerateLight mGenerateLight;
	private MediaPlayer mMediaPlayer = null;
	private Vibrator vb = null;
	private MyCustomPanel view = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// RAmanager installs the layout first, and createSurfaceView then adds the lightning panel
		// as extra content over it.
		RAmanager.setContentView(this, R.layout.activity_main, true);

		// This must run before new GenerateLight, whose constructor reads
		// PreferenceSettings.background.
		PreferenceSettings.init(this);

		vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		createSurfaceView();

		mGenerateLight = new GenerateLight();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

	}

	/**
	 * The first call creates the panel, attaches it and wires its touch listener; later calls only
	 * reapply full-size layout params, so the panel is never added twice.
	 */
	private void createSurfaceView() {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		if (view == null) {
			view = new MyCustomPanel(this);
			addContentView(view, params);
			view.setOnTouchListener(this);
		} else {
			view.setLayoutParams(params);
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e(TAG, "surfaceCreated");

		createSurfaceView();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		Log.e(TAG, "surfaceChanged");

		createSurfaceView();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e(TAG, "surfaceDestroyed");
	}

	private void showAdsAfterTouch() {
		touch_cnt++;
		// An ad shows at the second release and at every multiple of five; over ten releases that
		// means counts 2, 5 and 10.
		if (touch_cnt > 1)
			if (touch_cnt == 2 || touch_cnt % 5 == 0) {
				RAmanager.showInterstitial(this,
						MobileCore.AD_UNIT_SHOW_TRIGGER.GAME_LEVEL_END_WIN,
						null);
			}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// This request covers ten seconds and is issued on every touch event; UP and CANCEL call
		// cancel so it stops when the finger lifts.
		if (PreferenceSettings.enablevibr)
			vb.vibrate(10000);

		x = event.getX();
		y = event.getY();

		switch (event.getAction()) {

		// Pausing and seeking to 0 makes the next press replay the clip from its start.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mMediaPlayer != null) {
				mMediaPlayer.pause();
				mMediaPlayer.seekTo(0);
			}

			vb.cancel();
			mPressed = false;
			showAdsAfterTouch();
			break;
		case MotionEvent.ACTION_DOWN:
			if (PreferenceSettings.enablesound) {
				if (mMediaPlayer != null) {
					mMediaPlayer.start();
				}
			}
			// Returning true for DOWN claims the gesture, which is what lets the MOVE and UP
			// events of the same touch reach this listener.
			v.invalidate();
			mPressed = true;
			return true;
		case MotionEvent.ACTION_MOVE:
			v.invalidate();
			mPressed = true;
			break;
		// Other actions are not consumed and trigger no redraw.
		default:
			return false;
		}
		v.invalidate();
		return true;
	}

	/**
	 * A plain View that paints only when mPressed is true, reading x, y and mGenerateLight from
	 * the enclosing activity.
	 */
	private class MyCustomPanel extends View {
		Random rnd = new Random();

		public MyCustomPanel(Context context) {
			super(context);
		}

		@Override
		public void draw(Canvas canvas) {

			if (mPressed) {
				int i = rnd.nextInt(20);
				int j = rnd.nextInt(40);
				// The first four calls run a bolt along each screen edge, corner to corner.
				mGenerateLight.drawLightning(0, 0, getWidth(), 0, j, canvas,
						false, true);
				mGenerateLight.drawLightning(0, 0, 0, getHeight(), i, canvas,
						false, true);
				mGenerateLight.drawLightning(getWidth(), 0, getWidth(),
						getHeight(), i, canvas, false, true);
				mGenerateLight.drawLightning(0, getHeight(), getWidth(),
						getHeight(), j, canvas, false, true);

				// These four calls run a bolt from the finger to each screen corner.
				mGenerateLight.drawLightning(x, y, 0, 0, j, canvas, true, true);
				mGenerateLight.drawLightning(x, y, getWidth(), 0, j, canvas,
						true, true);
				mGenerateLight.drawLightning(x, y, getWidth(), getHeight(), j,
						canvas, true, true);
				mGenerateLight.drawLightning(x, y, 0, getHeight(), j, canvas,
						true, true);
			}

		}

	}

	@Override
	public void onBackPressed() {
		RAmanager.showInterstitial(this,
				MobileCore.AD_UNIT_SHOW_TRIGGER.APP_EXIT, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.layout.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Exit finishes this activity and Preferences opens SettingsClass; every item returns
		// true.
		if (item.getItemId() == R.id.exit)
			finish();

		else if (item.getItemId() == R.id.preferences) {

			Intent i = new Intent(this, SettingsClass.class);
			startActivity(i);

		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new player is created on each resume because onPause releases and nulls the previous
		// one.
		mMediaPlayer = MediaPlayer.create(this, R.raw.zapp2);
		// When the clip finishes, it restarts while sound is enabled, so a held press hears it
		// loop.
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				if (PreferenceSettings.enablesound)
					mMediaPlayer.start();
			}
		});

		// Rebuilding here picks up a background color changed in SettingsClass while this activity
		// was paused.
		mGenerateLight = new GenerateLight();
	}

	@Override
	public void onPause() {
		super.onPause();

		vb.cancel();

		// The player is released and set to null so that onTouch and onDestroy skip it until
		// onResume creates a new one.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		vb.cancel();

		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

}
