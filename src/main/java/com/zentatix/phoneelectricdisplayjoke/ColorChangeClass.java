/*
 * Implements ColorChangeListener with a constructor that takes an Activity; both the constructor
 * and colorChanged have empty bodies, so calls change nothing.
 */
package com.zentatix.phoneelectricdisplayjoke;

import android.app.Activity;

public class ColorChangeClass implements ColorChangeListener {

	ColorChangeClass(Activity mActivity) {

	}

	@Override
	public void colorChanged(String key, int color) {

	}

}
