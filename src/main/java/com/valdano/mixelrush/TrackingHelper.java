package com.valdano.mixelrush;

import android.app.Activity;

import com.adobe.mobile.Config;

/**
 * Session tracking through the analytics library: each foreground period of the game is one
 * lifecycle session.
 */
public class TrackingHelper {

	public static void configureAppMeasurement(Activity activity) {
		Config.setContext(activity.getApplicationContext());
	}

	public static void startActivity(Activity activity) {
		Config.collectLifecycleData(activity);
	}

	public static void stopActivity() {
		Config.pauseCollectingLifecycleData();
	}
}
