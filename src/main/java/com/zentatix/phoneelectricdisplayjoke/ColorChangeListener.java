/*
 * Callback contract with a single method that receives a string key and an int color value.
 */
package com.zentatix.phoneelectricdisplayjoke;

public interface ColorChangeListener {
    public void colorChanged(String key, int color);
}
