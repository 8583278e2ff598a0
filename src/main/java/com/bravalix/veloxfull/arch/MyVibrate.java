/*
 * Vibrates the device for 200 ms through the Vibrator that TrackRenderer's constructor stores
 * here.
 */
package com.bravalix.veloxfull.arch;

import android.os.Vibrator;

public class MyVibrate {

	static Vibrator vibrator;
	public static void Vibrate() {
		vibrator.vibrate(200);
	}
	
	public static void inverseVibrateDebug() {
	}
}
