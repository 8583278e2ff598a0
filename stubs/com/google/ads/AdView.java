package com.google.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

/** Stand-in for the ad service's banner, which is not served here: a grey bar that says it holds no ad. */
public class AdView extends TextView {
	public AdView(Activity activity, AdSize size, String publisherID) {
		super(activity);
		setMinHeight(size.height);
		setBackgroundColor(0xFF404040);
		setTextColor(0xFFFFFFFF);
	}

	/**
	 * Ignores the request and only shows text, where the ad library's AdView fetches and shows an
	 * ad.
	 */
	public void loadAd(AdRequest request) {
		setText("Ad placeholder");
	}

	/** Leaves the layout that holds it. */
	public void destroy() {
		((ViewGroup) getParent()).removeView(this);
	}
}
