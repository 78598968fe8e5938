/*
 * Settings screen for the vibration and sound toggles, a store rating link and the lightning glow
 * color. onCreate loads PreferenceSettings and shows the current values. Each control writes
 * straight through a PreferenceSettings setter, so changes persist immediately and are read by
 * MainActivity's static lookups. A new color reaches the lightning only when MainActivity.onResume
 * rebuilds GenerateLight.
 */
package com.zentatix.phoneelectricdisplayjoke;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SettingsClass extends Activity {

	private CheckBox mVibrateBox, mSoundBox;
	private LinearLayout mRateLayout;
	private LinearLayout mBackgroundLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings);

		PreferenceSettings.init(this);

		mVibrateBox = (CheckBox) findViewById(R.id.settings_cb_vibrate);
		mSoundBox = (CheckBox) findViewById(R.id.settings_cb_sound);
		mRateLayout = (LinearLayout) findViewById(R.id.settings_ll_rate);
		mBackgroundLayout = (LinearLayout) findViewById(R.id.settings_ll_background);

		// The boxes are checked before their listeners are attached, so restoring the saved state
		// does not trigger a write.
		mVibrateBox.setChecked(PreferenceSettings.enablevibr);
		mSoundBox.setChecked(PreferenceSettings.enablesound);

		mVibrateBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						PreferenceSettings.setEnablevibr(isChecked);

					}
				});
		mSoundBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				PreferenceSettings.setEnablesound(isChecked);

			}
		});

		mRateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final String appPackageName = getPackageName();
				System.out.println("appppppppp   " + appPackageName);
				// The store app's market URI is tried first; if no activity can handle it, the web
				// store page for the same package id is opened instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ appPackageName)));
				}

			}
		});

		mBackgroundLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The picker opens on the currently saved color. Only onOk stores a new one, and
				// cancelling leaves the setting unchanged.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(
						SettingsClass.this, PreferenceSettings.background,
						new AmbilWarnaDialog.OnAmbilWarnaListener() {
							@Override
							public void onOk(AmbilWarnaDialog dialog, int color) {

								// Store the color picked when the user confirms
								PreferenceSettings.setBackground(color);
								System.out.println(color);
							}

							@Override
							public void onCancel(AmbilWarnaDialog dialog) {
							}
						});

				dialog.show();

			}
		});
	}
}
