/*
 * Places a banner ad in the overlay's ad container and exposes static calls to show, hide and
 * destroy it. The single AdView is held in a static field that only init assigns, so inVisible,
 * Visible and onDestroy need init to have run first.
 */
package com.bravalix.veloxfull.arch;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bravalix.veloxfull.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MyAdmob {
	static AdView adView;
	
	public static void init(Context con,LinearLayout LayoutSurfaceViewOverlay) {
		LinearLayout layout = LayoutSurfaceViewOverlay.findViewById(R.id.my_ad_mob);
        // Create the adView
        adView = new AdView((Activity) con, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        layout.addView(adView);
        
        // Initiate a generic request to load it with an ad
        AdRequest request = new AdRequest();
        // Devices registered on the request receive test ads instead of live ones: here, the
        // emulator plus one named device.
        request.addTestDevice(AdRequest.TEST_EMULATOR); 
        request.addTestDevice("YOUR_TEST_DEVICE_ID");
        adView.loadAd(request);
        Visible();
        layout.setVisibility(View.VISIBLE);
	}
	
	public static void inVisible() {
		adView.setVisibility(View.GONE);
	}
	
	public static void Visible() {
		adView.setVisibility(View.VISIBLE);
	}
	
	public static void onDestroy() {
		adView.destroy();
	}
}
