package com.google.ads;

/** Stand-in for the ad service's request, which is not served here. */
public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	/**
	 * Does nothing here, while the ad library's version registers the device to receive test ads.
	 */
	public void addTestDevice(String device) {
	}
}
